/*
 * Binds one live-stream news item to a card view. The constructor looks up the child views once,
 * and refreshUi fills the title, summary, first thumbnail and a footer badge from a NewsListBean
 * each time the row is bound. The badge is styled one of two ways, depending on whether the footer
 * equals a fixed live-status text. DevConfig.isFilter swaps the colored styling for gray drawables
 * and text. Tapping the whole row routes the bean with its list position attached.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.view.baseview.CTextView;

import demo.android.com.devlib.utils.DevConfig;

public class VojsLiveItemViewHolder extends VojsBaseViewHolder {

    private ItemGifColorFilterImageView vojs_live_image;
    private CTextView vojs_live_title;
    private CTextView vojs_live_subtitle;
    private LottieAnimationView vojs_living;
    private TextView vojs_to_watch;
    private TextView tv_live_type;
    /**
     * Default text colors of tv_live_type, captured in the constructor before any binding so the
     * non-live branch can restore them after a recycled view was painted white.
     */
    private ColorStateList tv_live_type_colors;
    private LinearLayout ll_bg;
    public RelativeLayout rl_home_live;
    /**
     * URL of the current bean's first thumbnail, or null when it has none; it is reset on every
     * bind so a recycled holder does not keep the previous item's image.
     */
    public String imageUrl = null;
    public View item;

    public VojsLiveItemViewHolder(Context context, View convertView) {
        super(context, convertView);
        item = convertView;
        vojs_to_watch = getView(convertView, Res.getWidgetID("vojs_to_watch"));
        tv_live_type = getView(convertView, Res.getWidgetID("tv_live_type"));
        tv_live_type_colors = tv_live_type.getTextColors();
        ll_bg = getView(item, Res.getWidgetID("ll_bg"));
        vojs_living = getView(item, Res.getWidgetID("vojs_living"));
        rl_home_live = getView(item, Res.getWidgetID("rl_home_live"));
        vojs_live_image = getView(convertView, R.id.vojs_live_image);
        vojs_live_title = getView(convertView, Res.getWidgetID("vojs_live_title"));
        vojs_live_subtitle = getView(convertView, Res.getWidgetID("vojs_live_subtitle"));
    }

    @Override
    public void refreshUi(final int position, BaseBean bean) {
        super.refreshUi(position, bean);
        // The caller must pass a NewsListBean; any other BaseBean subtype fails this cast.
        final NewsListBean newsBean = (NewsListBean) bean;
        rl_home_live.setVisibility(View.VISIBLE);
        vojs_live_title.setText(newsBean.title);
        vojs_live_subtitle.setText(newsBean.summary);
        if (newsBean.thumbnailsJson != null && newsBean.thumbnailsJson.size() > 0) {
            this.imageUrl = newsBean.thumbnailsJson.get(0);
        } else {
            this.imageUrl = null;
        }

        // Only the gray case is set here; when isFilter is false the text color is left as it
        // already is.
        if (DevConfig.isFilter) {
            vojs_to_watch.setTextColor(context.getResources().getColor(R.color.gray_text));
        }

        if (!TextUtils.isEmpty(newsBean.footer)) {
            ll_bg.setVisibility(View.VISIBLE);
            tv_live_type.setText(newsBean.footer);
            // Only the exact live-status text shows the animation, white text and a red background
            // (gray under isFilter); any other footer hides the animation and restores the
            // captured default colors.
            if (newsBean.footer.equals("直播中")) {
                vojs_living.setVisibility(View.VISIBLE);
                tv_live_type.setTextColor(Color.parseColor("#ffffff"));
                if (DevConfig.isFilter) {
                    ll_bg.setBackgroundResource(R.drawable.vojs_bg_like_gray_shape);
                } else {
                    ll_bg.setBackgroundResource(R.drawable.red_full_textview_shape);

                }
            } else {
                vojs_living.setVisibility(View.GONE);
                tv_live_type.setTextColor(tv_live_type_colors);
                ll_bg.setBackgroundResource(R.drawable.vojs_bg_like_gray_shape);

            }

        } else {
            ll_bg.setVisibility(View.GONE);
        }

        // A null imageUrl is passed through when the bean has no thumbnails.
        NewsHolderUtil.showListBigImage(context, vojs_live_image, imageUrl, true, false);
        // A new listener is set on each bind, so a click routes the bean and position of the
        // latest bind.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsBean.setPosInList(position).Route(context, newsBean);
            }
        });
    }
}
