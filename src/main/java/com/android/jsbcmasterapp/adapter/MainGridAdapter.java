/*
 * Shows news items in one of two cell layouts, chosen at construction: MainGridHolder over
 * main_grid_item when isGrid, MainStaggeredGridHolder over main_staggered_grid_item otherwise. The
 * public ratio is copied into each holder when it is created, so it must be set before the list
 * first lays out; holders created earlier keep the old value.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.core.holder.MainGridHolder;
import com.android.jsbcmasterapp.core.holder.MainStaggeredGridHolder;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * Grid list of articles: three-column cells when isGrid, otherwise two-column staggered cells.
 */
public class MainGridAdapter extends BaseViewHolderAdapter {

    private List<NewsListBean> list;
    private boolean isGrid;
    public double ratio;

    public MainGridAdapter(Context context, List<NewsListBean> list, boolean isGrid) {
        super(context);
        this.list = list;
        this.isGrid = isGrid;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseViewHolder holder;
        if (isGrid) {
            holder = new MainGridHolder(context, inflater.inflate(Res.getLayoutID("main_grid_item"), parent, false));
        } else {
            holder = new MainStaggeredGridHolder(context, inflater.inflate(Res.getLayoutID("main_staggered_grid_item"), parent, false));
        }
        holder.ratio = ratio;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Set again on every bind so a listener assigned later also reaches reused holders.
        holder.setOnViewHolderClickListener(onViewHolderClickListener);
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return list == null ? 0 : list.size();
    }
}
