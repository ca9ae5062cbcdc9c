/*
 * Hands each NewsListBean of a fixed list to a TwoColumnGridHolder built on the
 * two_column_image_item layout, whose refreshUi does all the binding.
 */
package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.core.holder.TwoColumnGridHolder;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;

/**
 * Image list of a section in two columns: each article as a picture with its title on it.
 */
public class TwoColumnImageAdapter extends BaseViewHolderAdapter {

    private List<NewsListBean> list;

    /**
     * The list is kept by reference and never notified here, so the caller must report changes;
     * null shows nothing.
     */
    public TwoColumnImageAdapter(Context context, List<NewsListBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder looks up its views in this layout, so the layout must hold the ids that
        // TwoColumnGridHolder reads.
        return new TwoColumnGridHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("two_column_image_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // position is below getItemCount, so list is non-null here.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
