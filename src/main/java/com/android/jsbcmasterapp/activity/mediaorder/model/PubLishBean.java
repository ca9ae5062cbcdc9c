/*
 * Holds one publisher entry (identity, ordering, display text, episode info and subscription
 * state) as a serializable bean, and routes to a detail screen chosen by its publisher type. Route
 * names each target activity within the app's own package and adds the new-task flag so a
 * non-activity context can start it.
 */
package com.android.jsbcmasterapp.activity.mediaorder.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.EpInfoBean;

import java.io.Serializable;

public class PubLishBean extends BaseBean implements Serializable {

    public String globalId;
    public String categoryId;
    public int channelId;
    public long orderIndex;
    public long updateTime;
    public int publisherType;
    public String publisherId;
    public String title;
    public String author;
    public String photo;
    public String introduction;
    public String summary;
    public int verified;
    public int epCount;
    public int isSubscribe;
    public EpInfoBean epInfo;
    public String backgroundImage;
    public int totalCount;

    /**
     * Reads only the bean argument, not this. Type 2001 opens the reporter detail with the whole
     * bean plus its id. Type 2000 opens the local matrix detail with just publisherId. Any other
     * type starts nothing.
     */
    public void Route(Context context, PubLishBean bean) {
        try {
            if (bean.publisherType == 2001) {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.onscene.activitys.ReporterDetailActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                bundle.putString("id", bean.publisherId + "");
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (bean.publisherType == 2000) {
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity");
                intent.putExtra("extraId", bean.publisherId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Skips starting silently when no activity matches. The 2001 branch has no such
                // check, so a missing target there throws and falls into the catch below.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Fall back to the generic item page when routing fails
            Intent intent = new Intent();
            // The fallback opens the generic item page with a fixed title and a freshly
            // constructed ChannelItem under the "channel" key.
            intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.activity.common.ItemActivity");
            intent.putExtra("title", "记者详情");
            Bundle bundle = new Bundle();
            ChannelItem item = new ChannelItem();
            bundle.putSerializable("channel", item);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
