/*
 * Lines of one live source; ChannelPlayBean.data holds one of these per source.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The play lines of one live source.
 */
public class PlayInfosBean extends BaseBean {

    public List<ChannelUrlBean> playInfos;

    /**
     * Creates the list on the first add, so a bean read without playInfos can still take lines;
     * duplicates are kept.
     */
    public void addPlayInfos(ChannelUrlBean channelUrlBean) {
        if (playInfos == null) {
            playInfos = new ArrayList<>();
        }
        playInfos.add(channelUrlBean);
    }
}
