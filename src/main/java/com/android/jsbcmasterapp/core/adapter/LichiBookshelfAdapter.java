/*
 * Shows the books handed in through setList. Each book's cover is its verticalImage when that is
 * non-empty, otherwise thumbnail 0, drawn with corners of 4dp and img_default; a tap routes the
 * bean without a position.
 */
package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * "My bookshelf" row: the user's books side by side, each its cover over its title.
 */
public class LichiBookshelfAdapter extends BaseViewHolderAdapter {

    private List<NewsListBean> list;

    /**
     * The list starts as null, so the row shows nothing until setList is called.
     */
    public LichiBookshelfAdapter(Context context) {
        super(context);
    }

    /**
     * This does not notify, so the caller must call notifyDataSetChanged after setting the list.
     */
    public void setList(List<NewsListBean> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item root's layout_ attributes are dropped, and the layout
        // manager's default params are used instead.
        return new BookHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("broadcast_history_adpater_item"), null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class BookHolder extends BaseViewHolder {
        private TextView tv_title;
        private ItemGifColorFilterImageView cover;

        BookHolder(Context context, View itemView) {
            super(context, itemView);
            tv_title = getView(itemView, Res.getWidgetID("tv_title"));
            cover = getView(itemView, Res.getWidgetID("boradcast_history_image"));
        }

        @Override
        public void refreshUi(int position, BaseBean model) {
            final NewsListBean bean = (NewsListBean) model;
            tv_title.setText(bean.title);
            NewsHolderUtil.showCircleImage(context, cover, !android.text.TextUtils.isEmpty(bean.verticalImage) ? bean.verticalImage : bean.getThumbnailsJson(0), Utils.dip2px(context, 4), Res.getMipMapID("img_default"));
            // A plain OnClickListener, so every tap calls Route, with no setPosInList before it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.Route(context, bean);
                }
            });
        }
    }
}
