/*
 * Implements a RecyclerView adapter that delegates item layout, holder creation and binding to a
 * supplied IAdapter and owns only the data list. The list is kept by reference, so callers that
 * change it must notify the adapter themselves.
 */
package com.android.jsbcplayer.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter whose item layout, holders and binding come from an IAdapter.
 */
public class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> mData;
    private final IAdapter<T, VH> iAdapter;

    public BaseRecyclerViewAdapter(List<T> data, IAdapter<T, VH> iAdapter) {
        this.mData = data;
        this.iAdapter = iAdapter;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item layout; viewType only reaches createVH.
        View view = LayoutInflater.from(parent.getContext()).inflate(iAdapter.getItemLayoutId(), parent, false);
        return iAdapter.createVH(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The position passed here is the one at bind time; a handler that stores it keeps that
        // value until the row is bound again.
        iAdapter.onBindVH(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never requested for it; an empty list
        // gives zero as well.
        return mData == null ? 0 : mData.size();
    }

    public interface IAdapter<T, VH extends BaseViewHolder> {
        int getItemLayoutId();

        VH createVH(View itemView, int viewType);

        void onBindVH(VH vh, T data, int position);
    }

    public interface ItemClickListener<T> {
        void onItemClick(View itemView, T data, int position);
    }
}
