/*
 * Serializable holder for the blocks of one nav page, one field per block. No field is
 * initialised, so any block that is not filled in stays null.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

/**
 * One page of a nav node: banners, menus, square, daily selection, blocks and articles.
 */
public class NavChildBean extends BaseBean {

    public NavInfoBean menuInfo;
    public com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.MenuInfoBean menuInfoBean;
    public ArrayList<NewsListBean> menuList;
    public SquareBean square;
    public NodeButtonBean nodeButtonBean;
    public DailySelectionBean davSelected;
    /**
     * Its dateTimestamp is in seconds, unlike the millisecond stamps of the guide beans.
     */
    public CalendarData calendarData;
    public ArrayList<NewsListBean> topBanners;
    public ArrayList<NewsListBean> turnPieceList;
    public ArrayList<ChildListBean> childList;
    public ArrayList<ChildListBean> topList;
    public ArrayList<NewsListBean> childrenNav;
    public ArrayList<NewsListBean> articles;
    public ArrayList<NewsListBean> topArticles;
    public int totalCount;
}
