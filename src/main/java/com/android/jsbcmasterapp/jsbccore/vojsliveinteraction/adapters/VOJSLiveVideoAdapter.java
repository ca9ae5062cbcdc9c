/*
 * Shows live video cards from its own list, filled from the caller's, each bound by a
 * VOJSLiveVideoHolder that is also handed the adapter's keyword. setShowType picks the
 * RecyclerView's layout, and setVideoData swaps the list and redraws every row.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes.VOJSLiveVideoHolder;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Live video cards: showType 1 lays them out in two columns, any other in a row that scrolls
 * sideways.
 */
public class VOJSLiveVideoAdapter extends BaseViewHolderAdapter {

    public String keyword;
    private final List<NewsListBean> videos = new ArrayList<>();

    public VOJSLiveVideoAdapter(Context context) {
        super(context);
    }

    public void setShowType(Context context, RecyclerView recyclerView, int showType) {
        // Sets the given RecyclerView's layout manager directly, so it must be the view showing
        // this adapter; the adapter itself keeps no showType.
        recyclerView.setLayoutManager(showType == 1 ? new GridLayoutManager(context, 2)
                : new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }

    public void setVideoData(List<NewsListBean> list) {
        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows; a null list leaves it empty.
        videos.clear();
        if (list != null) {
            videos.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VOJSLiveVideoHolder(context, View.inflate(context, Res.getLayoutID("vojs_live_video_item"), null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((VOJSLiveVideoHolder) holder).keyword = keyword;
        // keyword is read at each bind, so a new value shows only on rows bound after it is set.
        holder.refreshUi(position, videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
