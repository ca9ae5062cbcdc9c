/*
 * convert copies one article's fields into a new PlayerBean. convertList runs each element of a
 * list through convert and keeps the original order.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.utils;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcplayer.beans.PlayerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns list articles into the player's playlist entries: title, summary, cover, play address.
 */
public class NewsPlayerBeanConverter {

    public PlayerBean convert(NewsListBean bean) {
        PlayerBean playerBean = new PlayerBean();
        playerBean.setGlobalId(bean.globalId);
        playerBean.setTitle(bean.title);
        playerBean.setSummary(bean.summary);
        // The cover is the article's first thumbnail.
        playerBean.setCoverImage(bean.getThumbnailsJson(0));
        // The list video address becomes the play address.
        playerBean.setPlayUrl(bean.listVideoUrl);
        playerBean.setPublishTime(bean.publishTime);
        playerBean.articleType = bean.articleType;
        playerBean.articleFrom = bean.articleFrom;
        playerBean.viewCount = bean.viewCount;
        return playerBean;
    }

    public List<PlayerBean> convertList(List<? extends NewsListBean> beans) {
        List<PlayerBean> list = new ArrayList<>();
        // A null list gives an empty list rather than null.
        if (beans != null) {
            for (NewsListBean bean : beans) {
                list.add(convert(bean));
            }
        }
        return list;
    }
}
