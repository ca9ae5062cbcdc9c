package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.jsbccore.vojsranking.VoJsRankingBean;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rankings block of the live-interaction home: its ranking lists side by side.
 */
public class VojsNewBroadCastLiveItemBean extends BaseBean {
    public List<VoJsRankingBean> vojsrankList = new ArrayList<>();
}
