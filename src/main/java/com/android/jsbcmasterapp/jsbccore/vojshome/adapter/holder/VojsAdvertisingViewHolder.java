/*
 * Binds a single advertisement row made of a rounded image, an optional footer tag and a tap that
 * opens the ad URL in a web activity. The image width follows the screen width at a fixed aspect
 * ratio. refreshUi takes the first thumbnail, footer, imageUrl and globalId from the news bean and
 * passes them to setAdvertValue, which callers can also invoke directly. setAdvertTopMargin
 * adjusts the spacing above the ad container.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.IntentCheckRepeatClickUtil;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 列表广告图指定尺寸
 */
public class VojsAdvertisingViewHolder extends BaseViewHolder {
    /**
     * Its scale type is set to center crop once in the constructor, and the Glide transform also
     * center-crops.
     */
    private ItemGifColorFilterImageView vojs_advertising_image;
    private RelativeLayout relate_advert;
    private TextView adtag_tv;

    public VojsAdvertisingViewHolder(Context context, View itemView) {
        super(context, itemView);
        vojs_advertising_image = (ItemGifColorFilterImageView) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.vojs_advertising_image);
        vojs_advertising_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        relate_advert = (RelativeLayout) getView(itemView, com.android.jsbcmasterapp.jsbccore.R.id.relate_advert);
        adtag_tv = (TextView) getView(itemView, com.android.jsbcmasterapp.Res.getWidgetID("adtag_tv"));
    }

    @Override
    public void refreshUi(int pos, BaseBean baseBean) {
        // Any exception, including a bean that is not a NewsListBean, is swallowed, and the row
        // keeps what it showed at its last bind.
        try {
            NewsListBean bean = (NewsListBean) baseBean;
            // Only the first thumbnail is used. With no thumbnails the image source is an empty
            // string.
            String img = bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0 ? bean.thumbnailsJson.get(0) : "";
            setAdvertValue(img, bean.footer, bean.imageUrl, bean.globalId);
        } catch (Exception e) {

        }

    }

    public void setAdvertValue(String img, String footer, String imageUrl, String globalId) {
        // The tag is shown only when the footer has text.
        adtag_tv.setVisibility(TextUtils.isEmpty(footer) ? View.GONE : View.VISIBLE);
        adtag_tv.setText(footer);
        // Center-crops the image, rounds its corners by 6dp, and shows img_default while loading
        // and on failure.
        Glide.with(context).load(img).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(context, 6)))).placeholder(Res.getMipMapID("img_default")).error(Res.getMipMapID("img_default")).into(vojs_advertising_image);
        ViewGroup.LayoutParams layoutParams = vojs_advertising_image.getLayoutParams();
        // The width is the screen width minus 30dp, and the height keeps an 85:343 ratio.
        // Multiplying before dividing keeps integer precision: at 3x density a 1080px screen gives
        // a width of 990 and a height of 85*990/343 = 245.
        layoutParams.width = MyApplication.width - (Utils.dip2px(context, 30));
        layoutParams.height = 85*layoutParams.width/343;
        vojs_advertising_image.setLayoutParams(layoutParams);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The web activity is looked up by class name. If that lookup or the start
                    // fails, the exception is swallowed and the tap does nothing.
                    Class<?> c = Class.forName("com.android.jsbcmasterapp.activity.common.WebJSActivity");
                    Intent intent = new Intent(context, c);
                    // The ad target is sent as url and the id as globalId_string, and
                    // IntentCheckRepeatClickUtil starts the activity.
                    intent.putExtra("globalId_string", globalId);
                    intent.putExtra("url", imageUrl);
                    IntentCheckRepeatClickUtil.startActivity(context, intent);
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Requires relate_advert to sit in a RelativeLayout, because its layout params are cast to
     * RelativeLayout.LayoutParams. topMargin is given in pixels.
     */
    public void setAdvertTopMargin(int topMargin){
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) relate_advert.getLayoutParams();
        layoutParams.topMargin = topMargin;
        relate_advert.setLayoutParams(layoutParams);

    }
}
