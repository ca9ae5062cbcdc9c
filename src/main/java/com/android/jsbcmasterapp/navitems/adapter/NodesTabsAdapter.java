/*
 * Adapter for a row of node tabs. It owns the ChannelItem list and the selected index, and gives
 * each NodesTabsViewHolder it creates a back-reference so the holder can read and change that
 * index. The caller assigns list and nodeTabSelectListener directly, and position 0 starts
 * selected.
 */
package com.android.jsbcmasterapp.navitems.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.ChannelItem;

import java.util.List;

/**
 * Node tabs of a nested node page, side by side; a tap selects one and reports its position.
 */
public class NodesTabsAdapter extends BaseViewHolderAdapter {

    /**
     * Assigned by the caller. While it is null the adapter reports zero items, so onBindViewHolder
     * is never reached without it.
     */
    public List<ChannelItem> list;
    public NodesTabsViewHolder.OnNodeTabSelectListener nodeTabSelectListener;
    /**
     * Index of the highlighted tab. Holders in this package read and write it, and it is not reset
     * when list is replaced.
     */
    int selected = 0;

    public NodesTabsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NodesTabsViewHolder holder = new NodesTabsViewHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("nodes_tabs_item"), parent, false));
        // The holder needs this reference to compare against selected and to update it on click.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
