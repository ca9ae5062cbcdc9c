/*
 * Binds one ChannelItem to a tab label and handles taps on it. The selected index lives in
 * NodesTabsAdapter, which the holder reaches through its adapter field. A tap on another tab
 * updates that index, redraws all tabs, and then reports the new position to the listener.
 */
package com.android.jsbcmasterapp.navitems.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * One node tab in the bar of a nested node page: its name, in the selected colour when chosen.
 */
public class NodesTabsViewHolder extends BaseViewHolder {

    public interface OnNodeTabSelectListener {
        void onNodeTabSelect(int position);
    }

    private TextView tv_name;
    /**
     * Assigned by NodesTabsAdapter.onCreateViewHolder right after construction. refreshUi
     * dereferences it, so it must be set before binding.
     */
    NodesTabsAdapter adapter;

    public NodesTabsViewHolder(Context context, View itemView) {
        super(context, itemView);
        tv_name = getView(itemView, Res.getWidgetID("tv_name"));
    }

    @Override
    public void refreshUi(final int position, BaseBean model) {
        ChannelItem channel = (ChannelItem) model;
        tv_name.setText(channel.getName());
        // Both the selected state and an explicit colour are set on every bind, so a recycled view
        // never keeps the highlight of its previous position.
        tv_name.setSelected(position == adapter.selected);
        tv_name.setTextColor(position == adapter.selected ? AppSettingConfig.getsTextColor() : AppSettingConfig.getTextColor());
        // The listener is replaced on each bind so that it captures the position currently bound.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing and fires no callback.
                if (adapter.selected == position) {
                    return;
                }
                adapter.selected = position;
                // The whole list is redrawn because both the old tab and the new tab change
                // appearance.
                adapter.notifyDataSetChanged();
                if (adapter.nodeTabSelectListener != null) {
                    adapter.nodeTabSelectListener.onNodeTabSelect(position);
                }
            }
        });
    }
}
