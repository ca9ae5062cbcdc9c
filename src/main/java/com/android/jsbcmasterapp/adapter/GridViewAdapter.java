/*
 * Backs one page of a paged menu grid by mapping each cell position to an index in the shared full
 * list, offset by page * pageSize. getCount, getItem, getItemId and getView all use that offset. A
 * tap reports the absolute index and its bean to the listener given to setItemClickListener.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
 * One page of the menu grid: shows the items of page {@code page} (pageSize items per page) of the menu list.
 */
public class GridViewAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, NewsListBean entity);
    }

    private Context context;
    private List<NewsListBean> list;
    private int page;
    private int pageSize;
    private OnItemClickListener itemClickListener;

    public GridViewAdapter(Context context, List<NewsListBean> list, int page, int numColumns, int pageSize) {
        this.context = context;
        this.list = list;
        this.page = page;
        this.pageSize = pageSize;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // Items left for this page, capped at pageSize and never below zero. With 10 items and
        // pageSize 8, page 0 shows 8, page 1 shows 2 and page 2 shows 0.
        return Math.max(0, Math.min(pageSize, list.size() - page * pageSize));
    }

    @Override
    public NewsListBean getItem(int position) {
        return list.get(page * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        return page * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("gridview_item"), parent, false);
        }
        final NewsListBean bean = getItem(position);
        // Absolute index in the full list, kept for the click listener. For example, page 1,
        // pageSize 8 and position 2 give 10.
        final int index = page * pageSize + position;
        ImageView iv_icon = (ImageView) convertView.findViewById(Res.getWidgetID("iv_icon"));
        TextView tv_title = (TextView) convertView.findViewById(Res.getWidgetID("tv_title"));
        tv_title.setText(bean.title);
        // Image order: the first thumbnail URL through Glide, else the bean's drawable resource,
        // else no image. Glide is cleared first so a pending load for a recycled cell can't
        // overwrite the local image.
        String url = bean.getThumbnailsJson(0);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(iv_icon);
        } else if (bean.getIcon() != 0) {
            Glide.with(context).clear(iv_icon);
            iv_icon.setImageResource(bean.getIcon());
        } else {
            Glide.with(context).clear(iv_icon);
            iv_icon.setImageDrawable(null);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the cells are built still
                // applies.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index, bean);
                }
            }
        });
        return convertView;
    }
}
