/*
 * Binds each NewsListBean of the given list to a cell inflated from
 * left_two_column_right_image_item. The cell shows the title, the summary and thumbnail 0, and a
 * tap routes the bean with its position set.
 */
package com.android.jsbcmasterapp.core.adapter;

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
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

import java.util.List;

/**
 * Section of two columns whose cells hold the title and summary on the left and a small image on
 * the right.
 */
public class LeftTwoColumnRightImageAdapter extends BaseViewHolderAdapter {

    private List<NewsListBean> list;

    /**
     * The list is kept by reference and this adapter never notifies, so the caller must report any
     * later change; a null list shows no cells.
     */
    public LeftTwoColumnRightImageAdapter(Context context, List<NewsListBean> list) {
        super(context);
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the root's layout attributes;
        // RecyclerView attaches the view itself.
        return new CellHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("left_two_column_right_image_item"), parent, false));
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

    class CellHolder extends BaseViewHolder {
        private ImageView iv_image;
        private TextView tv_title, tv_subtitle;

        CellHolder(Context context, View itemView) {
            super(context, itemView);
            iv_image = getView(itemView, Res.getWidgetID("iv_image"));
            tv_title = getView(itemView, Res.getWidgetID("tv_title"));
            tv_subtitle = getView(itemView, Res.getWidgetID("tv_subtitle"));
        }

        @Override
        public void refreshUi(final int position, BaseBean model) {
            final NewsListBean bean = (NewsListBean) model;
            tv_title.setText(bean.title);
            tv_subtitle.setText(bean.summary);
            NewsHolderUtil.showImage(context, iv_image, bean.getThumbnailsJson(0));
            // The listener is set again on every bind, so a recycled cell routes the bean it now
            // shows and not the one it showed before.
            item.setOnClickListener(new NoDoubleListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The position captured at this bind is set through setPosInList before Route
                    // opens the bean.
                    bean.setPosInList(position).Route(context, bean);
                }
            });
        }
    }
}
