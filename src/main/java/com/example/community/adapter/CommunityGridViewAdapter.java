/*
 * Shows one page of a paged grid of CirclesBean items. The constructor copies a fixed-size slice
 * of the full list, getView binds each item's title and small image into a recycled cell, and taps
 * are passed to the optional OnItemClickListener.
 */
package com.example.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.example.community.model.CirclesBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityGridViewAdapter extends BaseAdapter {

    private int number_columns;
    private List<CirclesBean> dataList;
    private Context context;
    private String imgUrl;
    public OnItemClickListener itemClickListener;

    /**
     * currentCount is the zero-based page index and number is the page size.
     */
    public CommunityGridViewAdapter(Context context, List<CirclesBean> allData, int currentCount, int numOfColumns, int number){
        this.number_columns = numOfColumns;
        this.context = context;
        dataList=new ArrayList<>();
        // take the slice of items belonging to page currentCount
        int i = currentCount*number;
        // The slice stops at whichever comes first, the page end or allData.size(). With number 10
        // and 23 items, page 2 holds indices 20 to 22 and page 3 is empty.
        while (i< number+currentCount*number&&i<allData.size()){
            dataList.add(allData.get(i));
            i++;
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Only a freshly inflated cell looks up its views. A recycled convertView reuses the
        // ViewHolder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("item_circles_header_gridview"), parent, false);

            holder.iv_img = (ItemGifColorFilterImageView) view.findViewById(Res.getWidgetID("iv_image"));
            holder.tv_text = (TextView) view.findViewById(Res.getWidgetID("tv_title"));

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // CirclesBean values are read here as NewsListBean, so this assignment compiles only while
        // CirclesBean is a NewsListBean.
        final NewsListBean item = dataList.get(position);
        holder.tv_text.setText(item.title);
        NewsHolderUtil.showListSmallImage(this.context,holder.iv_img, item.imageUrl, true, false);
        // A new listener is attached on every bind, so a recycled cell reports the position and
        // item it currently shows, not the ones it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after the grid is shown still
                // takes effect. With no listener, taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView tv_text;
        private ItemGifColorFilterImageView iv_img;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommunityGridViewAdapter setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, NewsListBean data);
    }

}
