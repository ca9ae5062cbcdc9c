/*
 * Keeps two parallel lists, the pictures and their url strings, both rebuilt by setList and
 * followed by notifyDataSetChanged. Each holder sizes its image as a square from the screen width
 * and loads it through Utils.setGlide. A tap passes the full url list and the tapped position to
 * the abstract onclick.
 */
package com.example.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.example.community.model.ImagesBean;
import com.example.community.util.ScreenUtils;
import com.example.community.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The square pictures of a post in a grid; a tap hands all the addresses and the tapped index to
 * onclick.
 */
public abstract class ImageAdapter extends BaseViewHolderAdapter {
    /**
     * list and urls stay parallel: urls.get(i) is list.get(i).imageUrl, so the index given to
     * onclick matches the picture tapped.
     */
    private final List<ImagesBean> list = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();

    public ImageAdapter(Context context) {
        super(context);
    }

    public abstract void onclick(List<String> imagesList, int index);

    /**
     * Copies the given list, so later changes to the caller's list do not show until setList is
     * called again; null clears the grid.
     */
    public void setList(List<ImagesBean> images) {
        list.clear();
        urls.clear();
        if (images != null) {
            list.addAll(images);
            for (ImagesBean bean : images) {
                urls.add(bean.imageUrl);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("comm_image_adapter_item"), parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.refreshUi(position, list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same urls instance is passed on every tap, and setList clears and refills
                // it, so a receiver that keeps it will see later changes.
                onclick(urls, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends BaseViewHolder {
        private final ImageView image;

        ViewHolder(Context context, View view) {
            super(context, view);
            image = (ImageView) getView(view, Res.getWidgetID("iv_image"));
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // If the inflated image has no layout params, it keeps the size given by its layout.
            if (params != null) {
                // Multiplying before dividing keeps integer math from turning 200 / 750 into 0. A
                // 1080 px wide screen gives 1080 * 200 / 750 = 288 px per side.
                params.width = params.height = ScreenUtils.getScreenWidth(context) * 200 / 750;
                image.setLayoutParams(params);
            }
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            Utils.setGlide(context, image, ((ImagesBean) bean).imageUrl);
        }
    }
}
