package com.android.jsbcmasterapp.model;

import java.util.List;

/**
 * The strings of a pay-url answer.
 */
public class GetUrlBean extends BaseBean {

    public List<String> list;
}
