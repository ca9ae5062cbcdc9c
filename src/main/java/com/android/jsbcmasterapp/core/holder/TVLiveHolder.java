/*
 * Binds a TV live row. The parent fills the title, source, time, picture and tap, and then one
 * line shows the programme on air from extraJsonBean.playing, hidden when there is none.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Broadcast and TV live row (show type 200): the channel's picture beside its name and the
 * programme on air now.
 */
public class TVLiveHolder extends NormalImageHolder {

    private TextView tv_playing;

    public TVLiveHolder(Context context, View itemView) {
        super(context, itemView);
        tv_playing = itemView.findViewById(Res.getWidgetID("tv_playing"));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        NewsListBean item = (NewsListBean) data;
        // A missing extraJsonBean is treated the same as having no programme.
        String playing = item.extraJsonBean != null ? item.extraJsonBean.playing : null;
        // Visibility alone decides whether the line shows; the text below is set in either case.
        tv_playing.setVisibility(TextUtils.isEmpty(playing) ? View.GONE : View.VISIBLE);
        tv_playing.setText("正在播出: " + playing);
    }
}
