/*
 * Binds each NewsListBean to a cell from section_grid_item that shows thumbnail 0 and the title,
 * and a tap routes the bean with its position. The columns count is used only to size the icon,
 * which is recomputed on each bind.
 */
package com.android.jsbcmasterapp.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * Section grid of four or five columns: each article as a small icon over its title, the icons
 * sized to share the screen width.
 */
public class SectionGridAdapter extends BaseViewHolderAdapter {

    private List<NewsListBean> list;
    /**
     * Must be above zero, because it divides the icon size.
     */
    private int columns;

    public SectionGridAdapter(Context context, List<NewsListBean> list, int columns) {
        super(context);
        this.list = list;
        this.columns = columns;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the root's layout attributes;
        // RecyclerView attaches the view itself.
        return new GridHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("section_grid_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class GridHolder extends BaseViewHolder {
        private ImageView iv_image;
        private TextView tv_title;

        GridHolder(Context context, View itemView) {
            super(context, itemView);
            iv_image = getView(itemView, Res.getWidgetID("iv_image"));
            tv_title = getView(itemView, Res.getWidgetID("tv_title"));
        }

        @Override
        public void refreshUi(final int position, BaseBean model) {
            final NewsListBean bean = (NewsListBean) model;
            // The icon takes half of its column: 1080px over 4 columns less 10dp gives about 120px.
            ViewGroup.LayoutParams params = iv_image.getLayoutParams();
            // Integer division truncates at each step. With width 1080, 10dp as 30px and 5
            // columns: (1080 - 30) / 5 = 210, then 210 / 2 = 105px for both sides.
            params.width = params.height = (BaseApplication.width - Utils.dip2px(context, 10)) / columns / 2;
            // Changing the fields alone does not relayout the view, so setLayoutParams is needed
            // to apply the new size.
            iv_image.setLayoutParams(params);
            NewsHolderUtil.showImage(context, iv_image, bean.getThumbnailsJson(0));
            tv_title.setText(bean.title);
            // The listener is set again on every bind, so a recycled cell routes the bean it now
            // shows with its own position.
            item.setOnClickListener(new NoDoubleListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    bean.setPosInList(position).Route(context, bean);
                }
            });
        }
    }
}
