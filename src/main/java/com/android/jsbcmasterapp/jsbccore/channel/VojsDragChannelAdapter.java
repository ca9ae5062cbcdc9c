/*
 * Supplies the cells of the channel grid from a public list that callers change through remove and
 * addData. Three public fields steer each cell: currentIndex marks the selected channel, edit_flag
 * turns on the remove marks, and minImmobilizationNum is the first position that may get one.
 * Changes show only when cells are rebound, for example after notifyDataSetChanged.
 */
package com.android.jsbcmasterapp.jsbccore.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ChannelItem;

import java.util.List;

/**
 * The user's channels in the management grid: the current channel in the selected colour, and
 * while editing a remove mark on every channel that may go.
 */
public class VojsDragChannelAdapter extends BaseAdapter {

    private final Context context;
    public List<ChannelItem> list;
    public int currentIndex;
    /**
     * Positions below this never show the remove mark, even while editing.
     */
    public int minImmobilizationNum;
    public boolean edit_flag;

    public VojsDragChannelAdapter(Context context, List<ChannelItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(ChannelItem item) {
        // List.remove(Object) drops the first element equal to item; the grid is not notified.
        list.remove(item);
    }

    public void addData(int index, ChannelItem item) {
        // Inserts at index and shifts later channels right; index must lie in 0..size.
        list.add(index, item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("vojs_channel_item"), parent, false);
        }
        TextView name = convertView.findViewById(Res.getWidgetID("tv_channel_name"));
        View delete = convertView.findViewById(Res.getWidgetID("iv_channel_delete"));
        name.setText(list.get(position).getName());
        // Selected state and colour are both set on every call, because a recycled cell may still
        // carry the previous channel's state.
        name.setSelected(position == currentIndex);
        name.setTextColor(Res.getColor(position == currentIndex ? "channel_current_text" : "channel_text"));
        // With minImmobilizationNum 2 while editing, positions 0 and 1 show no mark and positions
        // 2 onward do.
        delete.setVisibility(edit_flag && position >= minImmobilizationNum ? View.VISIBLE : View.GONE);
        // Resets alpha, since the grid's long press dims a picked-up cell and that view can be
        // recycled.
        convertView.setAlpha(1f);
        return convertView;
    }
}
