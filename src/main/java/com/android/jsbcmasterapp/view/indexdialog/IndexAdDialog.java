/*
 * Shows a popup advert for one NewsListBean, with an image sized from the screen width, a detail
 * button and a close button. Construction records an impression statistic and stores the bean's
 * global id under a configured key, so both happen even if the dialog is never shown. onCreate
 * parses the image size from its URL and loads the image with Glide. Once the image arrives, the
 * heights of the image and its container are set from the dialog width and that size. Tapping the
 * image dismisses the dialog, records a click statistic and routes through the bean.
 */
package com.android.jsbcmasterapp.view.indexdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jstv.mystat.model.JSBCStatisticCarouselsInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import demo.android.com.devlib.BorderImager;

public class IndexAdDialog extends Dialog {

    private BorderImager ad_image;
    Context context;
    public NewsListBean bean;

    /**
     * Width and height parsed from the image URL in onCreate. Zero means no size was found, and
     * resetImgSize then falls back to the drawable's intrinsic size.
     */
    private int imageWidth;
    private int imageHight;
    /**
     * Dialog content width in pixels, set in onCreate and read by resetImgSize.
     */
    int width;
    View img_layout;

    public IndexAdDialog(Context context, NewsListBean bean) {
        super(context, Res.getStyleID("DialogStyle"));
        this.context = context;
        this.bean = bean;
        adShowUpLoad(bean);
        // Only outside taps are blocked. setCancelable is left unchanged, so the back key can
        // still cancel the dialog.
        setCanceledOnTouchOutside(false);
        Utils.saveData(context, AppSettingConfig.indexPopupAdIdKey(), bean.getGlobalId());
    }

    private void adShowUpLoad(NewsListBean bean){
        JSBCStatisticCarouselsInteractModel model = new JSBCStatisticCarouselsInteractModel();
        model.userBehavior = JSBCUserBehavior.JSBCUserBehaviorAdPopupImp;
        model.globalId = bean.globalId;
        model.articleType = bean.articleType;
        model.title = bean.title;
        model.docFrom = bean.articleFrom;
        model.reporterChannel = bean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("index_ad_dialog"));
        View view = findViewById(Res.getWidgetID("maincontent"));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width is 510/750 of the screen width; for example, 1080 * 510 / 750 = 734 after
        // integer division. It is also kept in the width field for the later image-height
        // calculation.
        layoutParams.width = width = MyApplication.width * 510 / 750;
        view.setLayoutParams(layoutParams);

        img_layout = findViewById(Res.getWidgetID("img_layout"));

        ad_image = (BorderImager) findViewById(Res.getWidgetID("ad_image"));
        ad_image.setRectAdius(Utils.dip2px(context, 4));
        String imageUrl = bean.getThumbnailsJson(0);
        // image size is encoded in the file name as "..._WIDTHxHEIGHT.ext"
        String[] szs = imageUrl.split("\\.");
        // E.g. ".../ad_640x960.jpg": the piece before the last dot ends in "_640x960", giving 640
        // and 960. Earlier dots in the URL do not matter. A non-numeric size such as "_axb" leaves
        // both fields 0, as does no match.
        if (szs != null && szs.length > 1){
            String[] sz = szs[szs.length - 2].split("_");
            if (sz != null && sz.length > 1) {
                String[] wh = sz[sz.length - 1].split("x");
                if (wh.length > 1) {
                    try {
                        imageWidth = Integer.parseInt(wh[0]);
                        imageHight = Integer.parseInt(wh[1]);
                    } catch (NumberFormatException e) {
                        imageWidth = 0;
                        imageHight = 0;
                    }
                }
            }
        }
        // Both listener methods return false, so Glide still handles the result itself and sets
        // the drawable into ad_image. The listener only adds the view resizing when a load
        // succeeds.
        Glide.with(context).load(imageUrl).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource == null){
                    return false;
                }
                if (resource != null) {
                    resetImgSize(resource, ad_image);
                    resetImgSize(resource, img_layout);
                }
                return false;
            }
        }).into(ad_image);

        View showdetail_tv = findViewById(Res.getWidgetID("showdetail_tv"));
        showdetail_tv.setBackground(Res.getDrawable(ColorFilterImageView.isFilter?
                "index_ad_dialog_showdetail_grey_btn":"index_ad_dialog_showdetail_btn"));
        ViewGroup.LayoutParams showdetail_tv_layoutParams = showdetail_tv.getLayoutParams();
        // The detail button is 320/750 of the screen width; for example, 1080 * 320 / 750 = 460 px
        // after integer division.
        showdetail_tv_layoutParams.width = MyApplication.width * 320 / 750;
        showdetail_tv.setLayoutParams(showdetail_tv_layoutParams);

        // The dialog is dismissed first, and the click is recorded before Route runs.
        ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                adClickUpLoad(bean);
                bean.Route(context, bean);
            }
        });

        findViewById(Res.getWidgetID("close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void adClickUpLoad(NewsListBean bean){
        JSBCStatisticCarouselsInteractModel model = new JSBCStatisticCarouselsInteractModel();
        model.userBehavior = JSBCUserBehavior.JSBCUserBehaviorAdPopupClick;
        model.globalId = bean.globalId;
        model.articleType = bean.articleType;
        model.title = bean.title;
        model.docFrom = bean.articleFrom;
        model.interactionName = "点击查看";
        model.reporterChannel = bean.ReporterChannel;
        BehaviourUtil.collectBehaviour(context, model);
    }

    /**
     * Sets the view's height so the image keeps its aspect ratio at the fixed dialog width, and
     * leaves the view's width unchanged. For example, with a parsed 640x960 size and a width of
     * 734, the height is 734 * 960 / 640 = 1101. The parsed size is used only when both values are
     * non-zero; otherwise the drawable's intrinsic size is used.
     */
    private void resetImgSize(Drawable resource, View view){
        int image_width = resource.getIntrinsicWidth();
        int image_height = resource.getIntrinsicHeight();
        if (imageWidth != 0 && imageHight != 0){
            image_width = imageWidth;
            image_height = imageHight;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int image_h = (int) (width * image_height * 1.0 / image_width);
        params.height = image_h;
        view.setLayoutParams(params);
    }
}
