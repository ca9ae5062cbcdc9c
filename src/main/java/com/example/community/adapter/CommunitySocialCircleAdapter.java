/*
 * Shows a list of CirclesBean as items inflated from item_circles_header_gridview. Each holder
 * sets the circle's title and loads its picture through Utils.setGlide, and a tap on an item calls
 * the abstract onSelect with the circle bound to it. The caller assigns list directly, so it must
 * also tell the adapter to redraw.
 */
package com.example.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.example.community.model.CirclesBean;
import com.example.community.util.Utils;

import java.util.List;

/**
 * A row of circles (picture and title); a tap hands the circle to onSelect.
 */
public abstract class CommunitySocialCircleAdapter extends BaseViewHolderAdapter {
    /**
     * Assigned from outside with no notify here; null is allowed and gives zero items.
     */
    public List<CirclesBean> list;

    public CommunitySocialCircleAdapter(Context context) {
        super(context);
    }

    public abstract void onSelect(CirclesBean bean);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("item_circles_header_gridview"), parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Captured as final so the click listener reports the circle bound at this position; the
        // listener is set again on every bind, so reused holders report their current circle.
        final CirclesBean bean = list.get(position);
        holder.refreshUi(position, bean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends BaseViewHolder {
        private final ImageView image;
        private final TextView tvTitle;

        ViewHolder(Context context, View view) {
            super(context, view);
            image = (ImageView) getView(view, Res.getWidgetID("iv_image"));
            tvTitle = (TextView) getView(view, Res.getWidgetID("tv_title"));
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            // The cast relies on onBindViewHolder passing a CirclesBean from list.
            CirclesBean circle = (CirclesBean) bean;
            tvTitle.setText(circle.title);
            Utils.setGlide(context, image, circle.imageUrl);
        }
    }
}
