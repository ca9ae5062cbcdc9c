/*
 * Binds one card of a horizontal sliding list: a news image, title, publish time and source, plus
 * a tag icon and tag title. The tag values come from the holder's imageUrl and title, not from the
 * bound item, so they must be set before binding; each is hidden when empty. Card size is scaled
 * from screen width on every bind. A click converts the item into a LateralSlidingBean and routes
 * that.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.core.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.LateralSlidingBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.baseview.CTextView;

public class LateralSelectSlidingItemHolder extends BaseViewHolder {

    private LinearLayout item_color;
    private ItemColorFilterImageView select_icon;
    private TextView tv_select_title;
    private RelativeLayout rl_select_sliding_item;
    private TextView tv_item_time;
    private TextView tv_item_from;
    private ItemGifColorFilterImageView news_image;
    private CTextView tv_title;

    public LateralSelectSlidingItemHolder(Context context, View itemView) {
        super(context, itemView);

        tv_select_title = itemView.findViewById(Res.getWidgetID("tv_select_title"));
        select_icon = itemView.findViewById(Res.getWidgetID("select_icon"));
        item_color = itemView.findViewById(Res.getWidgetID("item_color"));

        news_image = itemView.findViewById(Res.getWidgetID("iv_item_image"));
        tv_title = itemView.findViewById(Res.getWidgetID("tv_item_title"));
        rl_select_sliding_item = itemView.findViewById(Res.getWidgetID("rl_select_sliding_item"));
        tv_item_from = itemView.findViewById(Res.getWidgetID("tv_item_from"));
        tv_item_time = itemView.findViewById(Res.getWidgetID("tv_item_time"));
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        NewsListBean item = (NewsListBean) data;
        // AppSettingConfig.corner equal to 1 selects the bottom-controller background; any other
        // value selects the angle variant.
        item_color.setBackgroundResource(AppSettingConfig.corner == 1 ? R.drawable.bg_select_bottom_controller : R.drawable.bg_select_bottom_angle_controller);

        // Width scales a 321 design width against a 375 screen, and height is 165/321 of screen
        // width. At 1080 px this gives 924 by 555 px. The params are changed in place, so they
        // take effect at the next layout.
        rl_select_sliding_item.getLayoutParams().width = (int) (321 * 1.0f * MyApplication.width / 375);//可变
        rl_select_sliding_item.getLayoutParams().height = (int) (165 * 1.0f * MyApplication.width / 321);
        // The first card gets 15dp of left padding and later cards 8dp, which sets the gap before
        // each card.
        rl_select_sliding_item.setPadding(Utils.dip2px(context, position == 0 ? 15 : 8), 0, 0, 0);

        //新闻标题
        tv_title.setText(item.getTitle());

        //tag标题
        if (!TextUtils.isEmpty(imageUrl)) {
            // The icon comes from the holder's imageUrl, with img_default passed as the fallback
            // image.
            select_icon.setVisibility(View.VISIBLE);
            NewsHolderUtil.showImage(context, select_icon, imageUrl, Res.getMipMapID("img_default"));
        } else {
            select_icon.setVisibility(View.GONE);
        }

        // The tag title comes from the holder's title field, not from the item's title.
        if (!TextUtils.isEmpty(title)) {
            tv_select_title.setVisibility(View.VISIBLE);
            tv_select_title.setText(title);
        } else {
            tv_select_title.setVisibility(View.GONE);
        }


        //时间
        NewsHolderUtil.showPublishTime(tv_item_time, item);

        //来源
        if (!TextUtils.isEmpty(item.articleFrom)) {
            // The source line is shown only when articleFrom has text.
            tv_item_from.setVisibility(View.VISIBLE);
            tv_item_from.setText(item.articleFrom);
        } else {
            tv_item_from.setVisibility(View.GONE);
            tv_item_from.setText(item.articleFrom);
        }

        //图片
        NewsHolderUtil.showGifImage(context, news_image, item, true);

        // On each click, the item is serialized with HomBiz.gson and parsed back as a
        // LateralSlidingBean. Fields whose JSON names match carry over, the rest keep Gson
        // defaults, and slidingRoute runs on that copy.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempData = HomBiz.gson.toJson(item);
                LateralSlidingBean mainItem = HomBiz.gson.fromJson(tempData, LateralSlidingBean.class);
                mainItem.slidingRoute(context, mainItem);
            }
        });

    }
}
