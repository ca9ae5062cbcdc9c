/*
 * BaseAdapter over a public list that callers assign directly, with a null list counted as zero
 * items. Cells are reused through convertView and rebound on every getView.
 */
package com.android.jsbcmasterapp.videodetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The related videos under a video, in a grid: cover and title; a tap hands the video to the
 * listener.
 */
public class VideoRecommentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Assigned by callers; after replacing it, notifyDataSetChanged is needed for the grid to
     * redraw.
     */
    public List<NewsListBean> list;
    public onCLickListener onCLickListener;

    public VideoRecommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public NewsListBean getItem(int position) {
        // No bounds or null check; the grid asks only for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled cell; later calls rebind the title, cover
            // and click on the reused view.
            convertView = View.inflate(context, Res.getLayoutID("video_recomment_item"), null);
        }
        final NewsListBean bean = getItem(position);
        ((TextView) convertView.findViewById(Res.getWidgetID("tv_title"))).setText(bean.title);
        ImageView image = convertView.findViewById(Res.getWidgetID("image_cover"));
        Glide.with(context).load(bean.imageUrl).placeholder(Res.getMipMapID("img_default")).into(image);
        // A new listener on every bind captures this position's bean, so a recycled cell never
        // reports its previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCLickListener != null) {
                    onCLickListener.click(bean);
                }
            }
        });
        return convertView;
    }

    public interface onCLickListener {
        void click(NewsListBean newsListBean);
    }
}
