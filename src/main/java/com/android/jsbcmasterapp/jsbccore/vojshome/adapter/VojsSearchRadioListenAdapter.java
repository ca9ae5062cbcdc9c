/*
 * Lists search results for radio listening entries, each a square channel icon and a title with
 * the search key highlighted. The icon size comes from the screen width, so about four and a half
 * icons fit across. Tapping a row opens the player detail and passes along the whole result list.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.DictionaryValues;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.KeyWordUtil;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VojsSearchRadioListenAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;
    /**
     * The search term highlighted in titles; a null or empty key shows plain titles.
     */
    public String key;

    public VojsSearchRadioListenAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsSearchRadioListenAdapterHolder(context, View.inflate(context, R.layout.vojs_radio_listen_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class VojsSearchRadioListenAdapterHolder extends BaseViewHolder {
        private TextView vojs_live_title;
        private View item;
        private ItemGifColorFilterImageView vojs_item_channel;

        public VojsSearchRadioListenAdapterHolder(Context context, View itemView) {
            super(context, itemView);
            item = itemView;
            vojs_live_title = (TextView) getView(itemView, Res.getWidgetID("vojs_live_title"));
            vojs_item_channel = (ItemGifColorFilterImageView) getView(itemView, Res.getWidgetID("vojs_item_channel"));
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            final NewsListBean bean = (NewsListBean) baseBean;
            ViewGroup.LayoutParams layoutParams = vojs_item_channel.getLayoutParams();
            // On a 1080 px wide screen at density 3, 80 dp is 240 px, so (1080 - 240) / 4.5 =
            // 186.67, cast to 186 px; height is set to the same value, which makes the icon
            // square.
            double d = MyApplication.width - Utils.dip2px(context, 80);
            layoutParams.width = (int) (d / 4.5);
            layoutParams.height = layoutParams.width;
            vojs_item_channel.setLayoutParams(layoutParams);
            searchKey(vojs_live_title, bean.title, key);
            // Without a thumbnail the icon is cleared for this row.
            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                NewsHolderUtil.showBannerImage(context, vojs_item_channel, bean.thumbnailsJson.get(0), true, false, "");
            } else {
                // With no thumbnail the image is cleared, so a recycled row does not keep the
                // previous channel's icon.
                vojs_item_channel.setImageDrawable(null);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the bean's globalId, 0 and the adapter's current list as read at tap
                    // time; the cast needs that list to be an ArrayList, or the tap throws
                    // ClassCastException.
                    DictionaryValues.startBCPlayerDetail(context, bean.globalId, 0, (ArrayList) list);
                }
            });
        }
    }

    /**
     * Colors each match of key in #276ADF through KeyWordUtil, and falls back to plain text when
     * title or key is empty.
     */
    public void searchKey(TextView vojs_live_title, String title, String key) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(key)) {
            vojs_live_title.setText(title);
        } else {
            vojs_live_title.setText(KeyWordUtil.matcherSearchTitle(Color.parseColor("#276ADF"), title, key));
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the same list is the one later
     * passed on tap; null gives zero rows.
     */
    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
