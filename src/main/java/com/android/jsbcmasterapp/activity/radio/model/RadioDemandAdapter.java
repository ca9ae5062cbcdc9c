/*
 * RecyclerView adapter over a public list of AudioBean tracks; each row shows a title and a state
 * text. On every bind it asks the RadioPlayManager singleton for the current track. If that track
 * matches by globalId and live mode is off, the title turns red and the state reads paused or
 * playing. A tap turns live mode off, hands the manager a copy of the list with the tapped
 * position, and starts the player activity by class name.
 */
package com.android.jsbcmasterapp.activity.radio.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.RadioPlayManager;

import java.util.ArrayList;

/**
 * The tracks of an audio album. The track playing is marked red; a tap plays the album from that
 * track on, in order, and opens the radio player.
 */
public class RadioDemandAdapter extends RecyclerView.Adapter<RadioDemandAdapter.Holder> {

    private final Context context;
    /**
     * Set by the caller before binding; null counts as empty in getItemCount.
     */
    public ArrayList<AudioBean> list;

    public RadioDemandAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(Res.getLayoutID("radio_demand_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        AudioBean bean = list.get(position);
        AudioBean nowPlay = RadioPlayManager.getInstance().getNowPlay();
        // A track without a globalId never matches, and no row is marked while live mode is on.
        boolean playing = nowPlay != null && !RadioPlayManager.getInstance().isLive()
                && nowPlay.globalId != null && nowPlay.globalId.equals(bean.globalId);
        holder.title.setText(bean.title);
        holder.title.setTextColor(playing ? Color.parseColor("#EF3939") : Color.parseColor("#333333"));
        holder.state.setText(playing ? (RadioPlayManager.getInstance().isPause() ? "已暂停" : "播放中") : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioPlayManager.getInstance().setLive(false);
                // A shallow copy is passed, so later changes to this adapter's list do not alter
                // the queue handed to the manager.
                RadioPlayManager.getInstance().playMusic(new ArrayList<AudioBean>(list), position);
                context.startActivity(new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.audio.RadioPlayerActivity"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title, state;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(Res.getWidgetID("demand_title_tv"));
            state = itemView.findViewById(Res.getWidgetID("demand_state_tv"));
        }
    }
}
