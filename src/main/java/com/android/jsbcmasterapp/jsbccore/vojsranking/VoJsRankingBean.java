package com.android.jsbcmasterapp.jsbccore.vojsranking;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;

/**
 * One ranking list: its title, the article type it ranks and its articles in rank order.
 */
public class VoJsRankingBean extends NewsListBean {
    public ArrayList<NewsListBean> articles;
}
