/*
 * Binds a news bean to a search-result row. It loads the first thumbnail with Glide, marks the
 * keyword in the title, and shows the source and the publish date. The widgets are looked up by
 * name through Res, and the bean must be a NewsListBean or the cast fails.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * A news row of the search results: picture on the left, the title with the keyword marked, the
 * source and the time; a tap opens the article.
 */
public class VojsNormalImageHolder extends VojsBaseViewHolder {

    private final ImageView image;
    private final TextView title;
    private final TextView source;
    private final TextView time;

    public VojsNormalImageHolder(Context context, View item) {
        super(context, item);
        image = getView(item, Res.getWidgetID("iv_image"));
        title = getView(item, Res.getWidgetID("tv_title"));
        source = getView(item, Res.getWidgetID("tv_source"));
        time = getView(item, Res.getWidgetID("tv_time"));
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        // Clearing Glide's target when there is no thumbnail keeps a recycled row from showing
        // another bean's picture.
        if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty()) {
            Glide.with(context).load(bean.thumbnailsJson.get(0)).into(image);
        } else {
            Glide.with(context).clear(image);
        }
        searchKey(title, bean.title, keyword);
        source.setText(bean.articleFrom);
        // A publish time of zero or less leaves the time empty instead of formatting the epoch.
        time.setText(bean.publishTime > 0 ? Utils.changeTimestamp2Date(String.valueOf(bean.publishTime), "yyyy-MM-dd") : "");
        // Records the row's position on the bean before routing to the article.
        itemView.setOnClickListener(v -> bean.setPosInList(position).Route(context, bean));
    }
}
