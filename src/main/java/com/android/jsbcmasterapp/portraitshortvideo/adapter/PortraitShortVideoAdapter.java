/*
 * Binds a list of NewsListBean videos to grid cells and opens the player screen on a tap.
 * setVideos swaps in the caller's list by reference and redraws everything. Each bind reads the
 * bean at its position and sets a click that puts the tapped position and the current list into an
 * Intent for CommonActivity, with the player fragment's class name as the fragment to host.
 */
package com.android.jsbcmasterapp.portraitshortvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.portraitshortvideo.PortraitShortVideoPlayFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of short videos: cover, title and likes. A tap opens the full-screen player on that
 * video, with the list loaded so far to swipe through.
 */
public class PortraitShortVideoAdapter extends RecyclerView.Adapter<PortraitShortVideoAdapter.VideoHolder> {
    private final Context context;
    /**
     * Never null, because setVideos turns a null argument into an empty list.
     */
    private List<NewsListBean> videos = new ArrayList<>();

    public PortraitShortVideoAdapter(Context context) {
        this.context = context;
    }

    public void setVideos(List<NewsListBean> videos) {
        this.videos = videos == null ? new ArrayList<NewsListBean>() : videos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root are not applied
        // and RecyclerView supplies default layout params.
        return new VideoHolder(View.inflate(context, Res.getLayoutID("portraitshortvideo_item"), null));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
        final NewsListBean bean = videos.get(position);
        holder.title.setText(bean.title);
        holder.likes.setText(String.valueOf(bean.likeCount));
        // The cover falls back from bean.imageUrl to extraJsonBean.imageUrl, and is null when
        // neither exists.
        String cover = bean.imageUrl != null ? bean.imageUrl : bean.extraJsonBean != null ? bean.extraJsonBean.imageUrl : null;
        Glide.with(context).load(cover).placeholder(Res.getMipMapID("img_default")).into(holder.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommonActivity.class);
                intent.putExtra("fragment_path", PortraitShortVideoPlayFragment.class.getName());
                intent.putExtra("id", bean.globalId);
                intent.putExtra("channelId", bean.channelId);
                // position indexes the videos extra, so the player can open on the tapped item
                // within that list.
                intent.putExtra("position", position);
                // A new ArrayList copies the list as it is at the tap and goes in as a
                // Serializable extra.
                intent.putExtra("videos", new ArrayList<>(videos));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView likes;

        VideoHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(Res.getWidgetID("image_cover"));
            title = itemView.findViewById(Res.getWidgetID("tv_title"));
            likes = itemView.findViewById(Res.getWidgetID("tv_like_count"));
        }
    }
}
