package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * Picture live row (show type 130): the title over the room's cover, which carries the room's
 * state (1 preview, 2 live, any other a replay), then source and time.
 */
public class InteractiveLiveHolder extends NormalImageHolder {

    private TextView tv_live_status;

    public InteractiveLiveHolder(Context context, View itemView) {
        super(context, itemView);
        tv_live_status = itemView.findViewById(Res.getWidgetID("tv_live_status"));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        super.refreshUi(position, data);
        NewsListBean item = (NewsListBean) data;
        int roomStatus = item.extraJsonBean != null ? item.extraJsonBean.roomStatus : 0;
        tv_live_status.setText(roomStatus == 1 ? "预告" : roomStatus == 2 ? "直播中" : "回看");
        Utils.setDrawable(context, Gravity.NO_GRAVITY, tv_live_status,
                Res.getDrawableID(roomStatus == 1 ? "dot_live_notice" : roomStatus == 2 ? "dot_live_ing" : "dot_live_back"));
    }
}
