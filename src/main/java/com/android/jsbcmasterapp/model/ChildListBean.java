package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * One block of a nav page: its node (navInfo), its articles and its sub-blocks.
 */
public class ChildListBean extends NewsListBean {

    public NavInfoBean navInfo;
    public ArrayList<NewsListBean> articles;
    public ArrayList<ChildListBean> subList;
    public int totalCount;
}
