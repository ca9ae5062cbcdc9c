/*
 * A RecyclerView adapter for the room's lines (perspectives). Each line is a plain TextView built
 * in code. The caller sets selectedPosition and playStauts; bind then colours the selected line
 * red and adds a play mark while playStauts is 1. A tap passes that line's bean and position to
 * the listener.
 */
package com.android.jsbcmasterapp.livehddetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines (perspectives) of a live room in a row; a tap plays that line. The selected line is
 * red, and while it plays (playStauts 1) it is marked as playing.
 */
public class PerspectiveAdapter extends RecyclerView.Adapter<PerspectiveAdapter.Holder> {

    public interface ChangePerspectiveListener {
        /**
         * Receives the tapped line's bean and its adapter position at bind time.
         */
        void changePerspective(FlowInfoBean flowInfoBean, int position);
    }

    private final Context context;
    private List<FlowInfoBean> list;
    /**
     * Without a listener, taps on the lines do nothing.
     */
    private ChangePerspectiveListener listener;
    /**
     * Public and not refreshed by the adapter. The caller must notify after changing it or
     * playStauts.
     */
    public int selectedPosition;
    /** 1 while the selected line plays, -1 when it failed. */
    public int playStauts;

    public PerspectiveAdapter(Context context, List<FlowInfoBean> list) {
        this.context = context;
        // The list is kept as given and may be null; getItemCount then reports 0.
        this.list = list;
    }

    public void chooseListener(ChangePerspectiveListener listener) {
        this.listener = listener;
    }

    public void setList(List<FlowInfoBean> list) {
        // Null becomes an empty list, and every row is redrawn.
        this.list = list == null ? new ArrayList<FlowInfoBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each line is a bare TextView with no layout file.
        TextView view = new TextView(context);
        int p = Utils.dip2px(context, 8);
        // Horizontal padding is p and vertical padding is half of it, so 8 dp on the sides and 4
        // dp above and below.
        view.setPadding(p, p / 2, p, p / 2);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final FlowInfoBean bean = list.get(position);
        TextView view = (TextView) holder.itemView;
        boolean selected = position == selectedPosition;
        // An item with a null or empty title gets a numbered label from its position, e.g.
        // position 0 shows "视角1".
        String title = bean.title == null || bean.title.length() == 0 ? "视角" + (position + 1) : bean.title;
        // The mark needs both conditions. A playStauts of -1 or 0 shows the plain title even on
        // the selected line.
        view.setText(selected && playStauts == 1 ? title + " ▶" : title);
        view.setTextColor(selected ? Color.parseColor("#EF3939") : Color.parseColor("#626262"));
        // A new click listener is set on each bind, capturing the bean and position of that bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.changePerspective(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The holder keeps no view fields; its item view is the TextView itself, which bind casts
     * back.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
