package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * The "square" block of a nav page.
 */
public class SquareBean extends BaseBean {

    public SquareStyleBean squareStyle;
    public ArrayList<NewsListBean> squareLines;
}
