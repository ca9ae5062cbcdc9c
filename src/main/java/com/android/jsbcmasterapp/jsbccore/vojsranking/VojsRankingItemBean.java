package com.android.jsbcmasterapp.jsbccore.vojsranking;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * One entry of a live ranking list.
 */
public class VojsRankingItemBean extends NewsListBean {
}
