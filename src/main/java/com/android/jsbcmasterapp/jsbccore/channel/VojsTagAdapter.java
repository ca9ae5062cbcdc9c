/*
 * Feeds a grid with the names in list, one reused vojs_channel_item row each; while edit_flag is
 * set every name is prefixed with "+ ", and the row's delete icon is always hidden.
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
 * The other channels in the management screen; while editing each shows an add mark.
 */
public class VojsTagAdapter extends BaseAdapter {

    private final Context context;
    public List<ChannelItem> list;
    /**
     * Read on each getView call, so a change shows only after the grid redraws, for example after
     * notifyDataSetChanged.
     */
    public boolean edit_flag;

    public VojsTagAdapter(Context context, List<ChannelItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no rows instead of failing.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("vojs_channel_item"), parent, false);
        }
        TextView name = convertView.findViewById(Res.getWidgetID("tv_channel_name"));
        name.setText((edit_flag ? "+ " : "") + list.get(position).getName());
        name.setTextColor(Res.getColor("channel_text"));
        // The shared row layout has a delete icon that this grid never shows, so a reused row
        // cannot keep it visible.
        convertView.findViewById(Res.getWidgetID("iv_channel_delete")).setVisibility(View.GONE);
        return convertView;
    }
}
