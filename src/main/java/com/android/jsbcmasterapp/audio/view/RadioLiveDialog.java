/*
 * Lists the programmes of the EPG day now playing in RadioPlayManager, one row per programme with
 * its start hour and name. Each row's state is computed once, when the dialog is built, by
 * TvLiveContentAdapter.getState against the time at that moment. A tap dispatches on that state to
 * playLiveBack or playLive, passing the channel, the day's index in the channel's EPG and the row
 * index. Nothing is listed unless the playing item has an EPG day with data and a
 * ChannelDetailBean.
 */
package com.android.jsbcmasterapp.audio.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * The guide of the day being played on the radio player. The programme playing is red; a tap on
 * a past programme plays it back, on the one on air plays live. Programmes to come can't be
 * played.
 */
public class RadioLiveDialog extends Dialog {

    public RadioLiveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Res.getLayoutID("live_list_dialog"));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(Res.getWidgetID("list_dialog_title"))).setText("节目单");
        LinearLayout content = findViewById(Res.getWidgetID("list_dialog_content"));
        final AudioBean nowPlay = RadioPlayManager.getInstance().getNowPlay();
        // Guards every field the loop needs; channelDetailBean is checked by type because it is
        // cast below.
        if (nowPlay == null || nowPlay.epgBean == null || nowPlay.epgBean.Data == null
                || !(nowPlay.channelDetailBean instanceof ChannelDetailBean)) {
            return;
        }
        final ChannelDetailBean channel = (ChannelDetailBean) nowPlay.channelDetailBean;
        // Position of the playing day in the channel's EPG list; indexOf gives -1 if that day
        // object is not in the list, and the value is passed on as is.
        final int dateIndex = channel.epg.EPG.indexOf(nowPlay.epgBean);
        int playing = RadioPlayManager.getInstance().getCurrenPlayIndex();
        // One timestamp for all rows keeps their states consistent with each other; a programme
        // that ends while the dialog is open keeps its earlier state.
        long now = System.currentTimeMillis();
        for (int i = 0; i < nowPlay.epgBean.Data.size(); i++) {
            final int index = i;
            final EPGDetailBean detail = nowPlay.epgBean.Data.get(i);
            final int state = TvLiveContentAdapter.getState(detail, now);
            TextView item = new TextView(getContext());
            int p = Utils.dip2px(getContext(), 12);
            item.setPadding(p, p, p, p);
            item.setText(detail.StartTimeHour + "  " + detail.ProgramName);
            // Colour order: the playing row first, then grey for programmes still to come, else
            // dark text.
            item.setTextColor(i == playing ? Color.parseColor("#EF3939")
                    : state == TvLiveContentAdapter.STATE_COMING ? Color.parseColor("#C7C6C6") : Color.parseColor("#333333"));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == TvLiveContentAdapter.STATE_PAST) {
                        RadioPlayManager.getInstance().playLiveBack(channel, detail, dateIndex, index);
                    } else if (state == TvLiveContentAdapter.STATE_LIVE) {
                        RadioPlayManager.getInstance().playLive(channel, dateIndex, index);
                    } else {
                        // A programme still to come returns before dismiss, so the tap does
                        // nothing and the dialog stays open.
                        return;
                    }
                    dismiss();
                }
            });
            content.addView(item);
        }
    }
}
