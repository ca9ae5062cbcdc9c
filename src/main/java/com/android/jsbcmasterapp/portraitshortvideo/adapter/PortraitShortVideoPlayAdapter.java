/*
 * Backs the full-screen pager with one holder per NewsListBean. Each page fills the pager, and on
 * bind the holder's refreshUi gets the bean and its position. The list is swapped by reference.
 * setListNotifyItem can report appended pages as an insertion, so the pages already shown are not
 * rebound.
 */
package com.android.jsbcmasterapp.portraitshortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.portraitshortvideo.adapter.holder.PortraitShortVideoPlayHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the full-screen short-video pager, one video each.
 */
public class PortraitShortVideoPlayAdapter extends RecyclerView.Adapter<PortraitShortVideoPlayHolder> {
    protected final Context context;
    /**
     * Never null, because both setters replace null with an empty list.
     */
    protected List<NewsListBean> videos = new ArrayList<>();

    public PortraitShortVideoPlayAdapter(Context context) {
        this.context = context;
    }

    public void setVideos(List<NewsListBean> videos) {
        this.videos = videos == null ? new ArrayList<NewsListBean>() : videos;
        notifyDataSetChanged();
    }

    /**
     * With isMore the pages after the ones shown are inserted; otherwise the whole list is new.
     */
    public void setListNotifyItem(boolean isMore, List<NewsListBean> videos) {
        // The size before the swap marks where the appended items start.
        int shown = this.videos.size();
        this.videos = videos == null ? new ArrayList<NewsListBean>() : videos;
        // Assumes the first shown items are unchanged: with 10 shown and 15 given with isMore, 5
        // are inserted at 10. A shorter list falls back to a full refresh.
        if (isMore && this.videos.size() >= shown) {
            notifyItemRangeInserted(shown, this.videos.size() - shown);
        } else {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PortraitShortVideoPlayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself.
        View item = LayoutInflater.from(context).inflate(Res.getLayoutID("portraitshortvideo_play_item"), parent, false);
        PortraitShortVideoPlayHolder holder = new PortraitShortVideoPlayHolder(context, item);
        // The holder wraps the page in its base layout, which has to fill the pager as well.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PortraitShortVideoPlayHolder holder, int position) {
        holder.refreshUi(position, videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
