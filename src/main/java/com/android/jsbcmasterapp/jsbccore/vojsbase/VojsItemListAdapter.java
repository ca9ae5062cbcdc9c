/*
 * Shows one row per bean from a shared list, capped by maxSize. replace swaps the whole list and
 * redraws, and the subclasses feed it through their own setters or constructors. On each bind the
 * adapter hands the current search keyword to the ItemHolder, then asks it to draw the bean at
 * that position. The holder reads picture, title and summary from whichever of four bean types it
 * gets. Rows for any other type show no text and no picture.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.VojsBannerBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsHost;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's plain lists: one row a bean, with its picture, title and summary; a tap on an
 * article opens it. The lists below differ only in what they are given.
 */
public class VojsItemListAdapter extends BaseViewHolderAdapter {

    /**
     * Holds the rows in display order. Only replace changes it, and every change is followed by a
     * full redraw.
     */
    protected final List<BaseBean> data = new ArrayList<>();
    /** The search keyword, marked in the titles. */
    public String key;
    /** At most this many rows; -1 shows all. */
    public int maxSize = -1;

    public VojsItemListAdapter(Context context) {
        super(context);
    }

    /**
     * Clears first and then copies, so a null list leaves the adapter empty instead of keeping the
     * old rows. Copying means later changes to the caller's list do not reach the adapter until
     * replace is called again.
     */
    protected void replace(List<? extends BaseBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return new ItemHolder(context, View.inflate(context, R.layout.vojs_list_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((ItemHolder) holder).key = key;
        holder.refreshUi(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        // A negative maxSize means no cap. For example, maxSize 3 with 5 beans gives 3 rows, and
        // with 2 beans gives 2, so bind never reads past the end of the list.
        return maxSize >= 0 ? Math.min(maxSize, data.size()) : data.size();
    }

    static class ItemHolder extends BaseViewHolder {
        private final ItemGifColorFilterImageView image;
        private final TextView title;
        private final TextView summary;
        String key;

        ItemHolder(Context context, View item) {
            super(context, item);
            image = getView(item, R.id.vojs_item_image);
            title = getView(item, R.id.vojs_item_title);
            summary = getView(item, R.id.vojs_item_summary);
        }

        @Override
        public void refreshUi(final int position, BaseBean bean) {
            String picture = null;
            String text = null;
            String more = null;
            // Live beans use the collect topic as their title when it has text and fall back to
            // the plain title otherwise. The channel name replaces the summary whenever channel
            // data is present.
            if (bean instanceof VojsLJBean) {
                VojsLJBean live = (VojsLJBean) bean;
                picture = live.programPhoto;
                text = TextUtils.isEmpty(live.collectTopic) ? live.title : live.collectTopic;
                more = live.channelData == null ? live.summary : live.channelData.channelName;
            } else if (bean instanceof NewsListBean) {
                NewsListBean news = (NewsListBean) bean;
                // The first thumbnail wins over imageUrl, but only when the thumbnail list is
                // non-null and not empty.
                picture = news.thumbnailsJson != null && !news.thumbnailsJson.isEmpty() ? news.thumbnailsJson.get(0) : news.imageUrl;
                text = news.title;
                more = news.summary;
            } else if (bean instanceof VojsBannerBean) {
                picture = ((VojsBannerBean) bean).imageUrl;
            } else if (bean instanceof VojsHost) {
                picture = ((VojsHost) bean).photo;
                text = ((VojsHost) bean).title;
                more = ((VojsHost) bean).summary;
            }
            // Clearing the drawable when there is no picture stops a recycled row from keeping the
            // previous bean's image.
            if (!TextUtils.isEmpty(picture)) {
                NewsHolderUtil.showBannerImage(context, image, picture, true, false, "");
            } else {
                image.setImageDrawable(null);
            }
            // Matches of the key in the text are marked in the given colour. Title and summary are
            // each hidden when empty, so a banner bean shows only its picture.
            title.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), text, key));
            title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            summary.setText(more);
            summary.setVisibility(TextUtils.isEmpty(more) ? View.GONE : View.VISIBLE);
            // The listener is set again on every bind, so it always holds this bean and position.
            // Only news beans are routed, after their list position is recorded, so taps on other
            // beans do nothing.
            itemView.setOnClickListener(v -> {
                if (bean instanceof NewsListBean) {
                    NewsListBean news = (NewsListBean) bean;
                    news.setPosInList(position).Route(context, news);
                }
            });
        }
    }
}
