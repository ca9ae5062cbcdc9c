package com.android.jsbcmasterapp.modules.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.utils.AppointmentUtils;

import java.util.List;

/**
 * The programmes of one day of the guide. By the clock a programme is past (回听: plays back), on
 * air (直播: plays live) or to come (预约 / 已预约: booking). The row playing now is marked red
 * (正在播放) when the day shown is the day played.
 */
public class TvLiveContentAdapter extends BaseAdapter {

    public interface OnPlayListener {
        void onPlay(int pos, EPGDetailBean detailBean, boolean isLive);
    }

    public interface AppointMentListener {
        /** type 0 books the programme, 1 cancels the booking. */
        void appointment(EPGDetailBean detailBean, int pos, int type);
    }

    public static final int STATE_PAST = 0;
    public static final int STATE_LIVE = 1;
    public static final int STATE_COMING = 2;

    private final Context context;
    private final OnPlayListener onPlayListener;
    private final AppointMentListener appointMentListener;
    public List<EPGDetailBean> right_list;
    public List<ChannelUrlBean> urlList;
    public boolean isRadioLive;
    /** The day shown and the day being played (indexes of the guide's days). */
    public int selectDateIndex;
    public int currentDateIndex;
    /** The row playing and the row on air on the day played. */
    public int currentPlayIndex = -1;
    public int livePlayingIndex = -1;

    public TvLiveContentAdapter(Context context, List<EPGDetailBean> right_list, OnPlayListener onPlayListener,
                                AppointMentListener appointMentListener) {
        this.context = context;
        this.right_list = right_list;
        this.onPlayListener = onPlayListener;
        this.appointMentListener = appointMentListener;
    }

    /** Past, on air or to come at the time now (milliseconds). */
    public static int getState(EPGDetailBean bean, long now) {
        if (bean.endTimeStamp > 0 && bean.endTimeStamp <= now) {
            return STATE_PAST;
        }
        return bean.timeStamp <= now ? STATE_LIVE : STATE_COMING;
    }

    @Override
    public int getCount() {
        return right_list == null ? 0 : right_list.size();
    }

    @Override
    public EPGDetailBean getItem(int position) {
        return right_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("tvlive_content_item"), parent, false);
        }
        final EPGDetailBean bean = right_list.get(position);
        TextView time = convertView.findViewById(Res.getWidgetID("content_time_tv"));
        TextView name = convertView.findViewById(Res.getWidgetID("content_name_tv"));
        TextView state = convertView.findViewById(Res.getWidgetID("content_state_tv"));
        time.setText(bean.StartTimeHour);
        name.setText(bean.ProgramName);
        final int timeState = getState(bean, System.currentTimeMillis());
        boolean playing = selectDateIndex == currentDateIndex && position == currentPlayIndex;
        final boolean booked = AppointmentUtils.getInstance().isAppointment(context, bean);
        if (playing) {
            state.setText("正在播放");
        } else if (timeState == STATE_PAST) {
            state.setText("回听");
        } else if (timeState == STATE_LIVE) {
            state.setText("直播");
        } else {
            state.setText(booked ? "已预约" : "预约");
        }
        int color = playing ? Color.parseColor("#EF3939") : Color.parseColor("#333333");
        name.setTextColor(color);
        time.setTextColor(color);
        state.setTextColor(playing ? color : Color.parseColor("#626262"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeState == STATE_COMING) {
                    if (appointMentListener != null) {
                        appointMentListener.appointment(bean, position, booked ? 1 : 0);
                    }
                } else if (onPlayListener != null) {
                    onPlayListener.onPlay(position, bean, timeState == STATE_LIVE);
                }
            }
        });
        return convertView;
    }
}
