package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * What the live-interaction codes mean: the labels of post types, and where a broadcast opens.
 */
public class DictionaryValues {

    /** Post types 1 text, 2 pictures, 3 video, 4 audio, 5 vote. */
    private static final String[] POST_TYPES = {"", "话题", "图文", "视频", "音频", "投票"};

    /**
     * Writes the label of postType; small gives the short form (its first character).
     */
    public static void initPostType(Context context, int postType, TextView label, boolean small) {
        String text = postType > 0 && postType < POST_TYPES.length ? POST_TYPES[postType] : POST_TYPES[1];
        label.setText(small ? text.substring(0, 1) : text);
    }

    /**
     * Opens the broadcast globalId of list at its own detail page, as a tap on it in a list does.
     * playType 0 is the live stream.
     */
    public static void startBCPlayerDetail(Context context, String globalId, int playType, List<? extends NewsListBean> list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            NewsListBean bean = list.get(i);
            if (bean != null && TextUtils.equals(globalId, bean.globalId)) {
                bean.setPosInList(i).Route(context, bean);
                return;
            }
        }
    }
}
