package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * The "daySelected" block of a nav page.
 */
public class DailySelectionBean extends BaseBean {

    public SquareStyleBean navInfo;
    public ArrayList<NewsListBean> daySelectedList;
}
