/*
 * Binds the guide's days to a RecyclerView row. selectedPosition is the only selection state:
 * onBindViewHolder colours and selects the row at that index. A tap stores the tapped index,
 * rebinds every row with notifyDataSetChanged, then passes the index to the
 * UpdateRightItemListener so the caller can show that day's programmes.
 */
package com.android.jsbcmasterapp.modules.tvlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;

import java.util.List;

/**
 * The days of a programme guide in a row (month and day); the selected day is red, and a tap on a
 * day shows its programmes.
 */
public class TvLiveTimeAdapter extends RecyclerView.Adapter<TvLiveTimeAdapter.Holder> {

    public interface UpdateRightItemListener {
        void UpdateRightItem(int pos);
    }

    private final Context context;
    public List<EPGBean> list;
    /**
     * Index into list of the highlighted day. It starts at 0, so the first day is red until a tap
     * changes it, and an index past the end highlights none.
     */
    public int selectedPosition;
    private UpdateRightItemListener listener;

    public TvLiveTimeAdapter(Context context, List<EPGBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnUpdateRightItemListener(UpdateRightItemListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(Res.getLayoutID("tvlive_time_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        EPGBean bean = list.get(position);
        boolean selected = position == selectedPosition;
        holder.month.setText(bean.month);
        holder.day.setText(bean.day);
        int color = selected ? Color.parseColor("#EF3939") : Color.parseColor("#626262");
        holder.month.setTextColor(color);
        holder.day.setTextColor(color);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinds every row so the old red day turns grey along with the new one turning
                // red; without it no row would repaint.
                notifyDataSetChanged();
                // The listener is called after selectedPosition is already updated, so it may read
                // the new index.
                if (listener != null) {
                    listener.UpdateRightItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no days.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView month, day;

        Holder(View itemView) {
            super(itemView);
            month = itemView.findViewById(Res.getWidgetID("time_month_tv"));
            day = itemView.findViewById(Res.getWidgetID("time_day_tv"));
        }
    }
}
