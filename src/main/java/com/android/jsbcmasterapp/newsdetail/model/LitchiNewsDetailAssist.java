/*
 * Sets up a litchi-styled news detail screen on top of NewsBottoomBarAssist: it restyles the
 * inherited views, inserts its own column and share layouts, and loads the recommendation and
 * column images with sizes taken from the real image proportions. In the bottom bar, the draw
 * button opens all comments, the reply button shares, and the collect button opens a
 * FunctionDialog. That dialog reports back through the IFunctionDialog callbacks here, which route
 * to inherited actions such as collecting, playing and reloading content. The dialog is kept in a
 * field so that onActivityResult can pass activity results to its report bean before the base
 * class handles them.
 */
package com.android.jsbcmasterapp.newsdetail.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.adapter.NewDetailRecommdAdapter;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.newsdetail.listeners.IFunctionDialog;
import com.android.jsbcmasterapp.newsdetail.views.FunctionDialog;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.GlideApp;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.gif.GifDrawable;
import com.github.penfeizhou.animation.webp.WebPDrawable;
import com.jstv.mystat.model.JSBCUserBehavior;

import demo.android.com.devlib.utils.TextFontUtils;

/**
 * 新闻详情页面
 */
public class LitchiNewsDetailAssist extends NewsBottoomBarAssist implements IFunctionDialog {

    /**
     * 更多功能弹出框
     */
    private FunctionDialog functionDialog;

    /**
     * Only passes the activity and url to the base class; all the setup happens in the overridden
     * hooks below.
     */
    public LitchiNewsDetailAssist(AppCompatActivity context, String url) {
        super(context, url);
    }

    @Override
    protected void getSpecialColumnLayout() {
        // The layout is inflated without a parent, so layout params come from the container it is
        // added to.
        View rl_column = View.inflate(context, Res.getLayoutID("special_column_litchinews_layout"), null);
        // Inserts the column ahead of the last two children of content_layout; with 5 children it
        // goes in at index 3.
        content_layout.addView(rl_column, content_layout.getChildCount() - 2);
    }

    @Override
    protected void initViews(View view) {
        // Base setup runs first, so every change below is applied on top of what it set.
        super.initViews(view);

        tv_form_and_time.setTextColor(Color.parseColor("#505661"));
        tv_newstime.setTextColor(Color.parseColor("#7B828E"));
        Utils.setDrawable(context, 0, tv_newstime, Res.getDrawableID("leftline_lz_newsdeail_time"));
        tv_newstime.setCompoundDrawablePadding(Utils.dip2px(context, 5));

        // The cast requires ll_spread to sit in a LinearLayout, otherwise it throws
        // ClassCastException; the margin is changed in place and applies at the next layout pass.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_spread.getLayoutParams();
        layoutParams.bottomMargin = Utils.dip2px(context, 15);


        type_tv.setBgStyle(0, Utils.dip2px(context, 64), Utils.dip2px(context, 1), Color.parseColor("#FF8888"));
        type_tv.setTextColor(Color.parseColor("#FF8888"));

        // Sets the listen icon once at start-up, because that override ignores its argument.
        changeTopRadioPlayImg(0);
        share_btn.setVisibility(View.GONE);
        reply_tv.setBgStyle(Color.parseColor("#F5F6F7"), Utils.dip2px(context, 64), 0, 0);
        reply_tv.setText("我来说两句...");
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) reply_tv.getLayoutParams();
        lp2.leftMargin = Utils.dip2px(context, 6.5f);

        //底部按钮图标
        btn_draw.setImageResource(Res.getDrawableID("icon_lz_newsdetail_reply"));
        // The icons are reassigned to match the click handlers in setBottomClickListener: draw
        // opens comments, reply shares, collect opens the more-functions dialog.
        allreply_btn.setImageResource(Res.getDrawableID("icon_lz_newsdetail_share"));
        allreply_btn.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), 0);
        btn_collect.setImageResource(Res.getDrawableID("icon_lz_newsdetail_more"));
        //隐藏评论头部左边的线
        ll_recomment_title.getChildAt(0).setVisibility(View.GONE);

        // Must be assigned here, because initSpecialColumn uses it later without another lookup.
        specialcolumn_img = view.findViewById(Res.getWidgetID("specialcolumn_img"));
        //设置专栏的高度
        View specialcolumn_layout = view.findViewById(Res.getWidgetID("specialcolumn_layout"));
        ViewGroup.LayoutParams params = specialcolumn_layout.getLayoutParams();
        // Gives the column a fixed height of 110dp whatever its content.
        params.height = Utils.dip2px(context, 110);

    }

    @Override
    protected void setTitleFont() {
        // The title gets a 26sp size and the heavy font; the source line shares the same font.
        Utils.setTextSizeSP(tv_title, 26);
        TextFontUtils.setFonts(context, tv_title, "lz_pingfang_heavy.ttf");
        TextFontUtils.setFonts(context, tv_form_and_time, "lz_pingfang_heavy.ttf");

    }

    @Override
    protected void getRecommendAdapter() {
        // Anonymous subclass, so the adapter's own type selection is replaced.
        newsAdapter = new NewDetailRecommdAdapter(context) {
            @Override
            public int getItemViewType(int position) {
                // Every row returns the same type, the sum of two config values, so all
                // recommended items use one layout whatever their position.
                return AppSettingConfig.defaultShowType + AppSettingConfig.imagePos;
            }
        };
    }

    @Override
    public void noPublisher(final NewsDetailBean newsGloableBean) {
        // Used when the article has no publisher: the source line is hidden if articleFrom is
        // empty, and the time is always shown.
        showTopLogo();
        tv_form_and_time.setVisibility(TextUtils.isEmpty(newsGloableBean.articleFrom) ? View.GONE : View.VISIBLE);
        tv_newstime.setVisibility(View.VISIBLE);
        tv_form_and_time.setText(newsGloableBean.articleFrom);
        // The time is read from detailBean rather than the parameter, so detailBean must already
        // be set and be a NewsDetailBean.
        tv_newstime.setText(
                Utils.changeTimestamp2Date(
                        String.valueOf(((NewsDetailBean) detailBean).publishTime),
                        "yyyy/MM/dd HH:mm:ss"));

    }


    @Override
    protected void loadRecommend(String url) {
        int radius = NewsHolderUtil.getRadius(context);
        // Rounding is applied only for a positive radius; zero or a negative value leaves square
        // corners.
        if (radius > 0) {
            ViewTool.setViewRound(spread_img, radius);
        }
        // The same default image serves as placeholder and error image.
        GlideApp.with(spread_img).load(url).error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                // Returning false lets Glide show the error image itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Sizes stay 0 for any drawable type not listed, which leaves the layout
                // untouched.
                int intrinsicWidth = 0;
                int intrinsicHeight = 0;
                if (drawable instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    intrinsicWidth = gifDrawable.getIntrinsicWidth();
                    intrinsicHeight = gifDrawable.getIntrinsicHeight();

                } else if (drawable instanceof APNGDrawable) {
                    APNGDrawable apngDrawable = (APNGDrawable) drawable;
                    intrinsicWidth = apngDrawable.getIntrinsicWidth();
                    intrinsicHeight = apngDrawable.getIntrinsicHeight();

                } else if (drawable instanceof WebPDrawable) {
                    WebPDrawable webPDrawable = (WebPDrawable) drawable;
                    intrinsicWidth = webPDrawable.getIntrinsicWidth();
                    intrinsicHeight = webPDrawable.getIntrinsicHeight();

                } else if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    intrinsicWidth = bitmap.getWidth();
                    intrinsicHeight = bitmap.getHeight();
                }

                // This guard also keeps the height formula from dividing by zero.
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {

                    //自适应高度
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spread_img.getLayoutParams();
                    layoutParams.topMargin = Utils.dip2px(context, 25);
                    layoutParams.leftMargin = layoutParams.rightMargin = Utils.dip2px(context, 15);
                    // Fills the screen width minus the 15dp side margins. Example: width 1080px at
                    // density 3 gives 1080 - 90 = 990; a 600x300 image then gets height
                    // 990*300/600 = 495.
                    layoutParams.width = MyApplication.width - Utils.dip2px(context, 30);
                    // Multiplying before dividing keeps the integer result accurate, and any
                    // remainder is cut off.
                    layoutParams.height = layoutParams.width * intrinsicHeight / intrinsicWidth;
                    spread_img.setLayoutParams(layoutParams);
                }
                // False, so Glide still puts the drawable into spread_img after resizing.
                return false;
            }
        }).into(spread_img);
    }


    @Override
    protected void loadDataComplate() {
        // Hides the reply count and the recommend top line before the base completion logic runs.
        replynum_tv.setVisibility(View.GONE);
        recomment_topline.setVisibility(View.GONE);
        super.loadDataComplate();

    }

    /**
     * Left empty, so this screen loads no comments through this hook.
     */
    @Override
    protected void getComment() {

    }

    /**
     * Font size changes go through loadinghml instead, so nothing is done here.
     */
    @Override
    public void changeSize(int changeNum) {

    }

    @Override
    public void changeViewTheme() {

    }

    @Override
    protected void initShareInContent(View content) {
        ViewGroup other_layout = content.findViewById(Res.getWidgetID("other_layout"));
        View share = View.inflate(context, Res.getLayoutID("newsdetail_litchi_share_layout"), null);
        // Adds the share block at index 2 of other_layout, which needs at least two existing
        // children.
        other_layout.addView(share, 2);

        // ll_prise is sized below, after this call on the share view.
        initPrisedView(share);
        share.findViewById(Res.getWidgetID("ll_share")).setVisibility(View.VISIBLE);
        //微信
        image_wechat = share.findViewById(Res.getWidgetID("image_wechat"));
        ((ImageView) image_wechat.getChildAt(0)).setImageResource(Res.getDrawableID("icon_lz_detail_wechat"));
        ((TextView) image_wechat.getChildAt(1)).setTextColor(Color.parseColor("#7B828E"));
        //朋友圈
        image_wechatmoments = share.findViewById(Res.getWidgetID("image_wechatmoments"));
        ((TextView) image_wechatmoments.getChildAt(1)).setTextColor(Color.parseColor("#7B828E"));
        ((ImageView) image_wechatmoments.getChildAt(0)).setImageResource(Res.getDrawableID("icon_lz_newsdetail_wechatmoments"));
        ViewGroup.LayoutParams params1 = image_wechat.getLayoutParams();
        ViewGroup.LayoutParams params2 = image_wechatmoments.getLayoutParams();
        ViewGroup.LayoutParams params3 = ll_prise.getLayoutParams();
        int screenWidth = Utils.dip2px(context, 110.5f);
        // The WeChat, moments and like buttons all get the same fixed width of 110.5dp.
        params3.width = params2.width = params1.width = screenWidth;
        image_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moments shares with type 1 and WeChat with type 0, both directly and without
                // opening the share dialog.
                shareWithoutDialog(detailBean, 1);
            }
        });
        image_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWithoutDialog(detailBean, 0);

            }
        });
    }

    @Override
    protected void setShareDialogFilter() {
        super.setShareDialogFilter();
        // Adds three more platform ids to the filter on top of those the base sets.
        shareDialog.addFilterPlatform(26)
                .addFilterPlatform(30)
                .addFilterPlatform(27);
    }

    @Override
    protected void setBottomClickListener() {
        //底部区域点击
        btn_draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAllComments();
            }
        });
        allreply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseShare();
            }
        });
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only once detail data exists; each click creates a new one and
                // replaces the field that onActivityResult reads.
                if (detailBean != null) {
                    // Passes the current favourite state and this object as the callback for the
                    // dialog's actions.
                    functionDialog = new FunctionDialog(context, 0, ((NewsDetailBean) detailBean).isFavourite, LitchiNewsDetailAssist.this, detailBean);
                    functionDialog.show();
                }
            }
        });
        btn_news_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollect();
            }
        });

    }

    @Override
    protected void changeTopRadioPlayImg(int barState) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radio_play.getLayoutParams();
        // The 10dp right margin is set in place on the existing params.
        params.rightMargin = Utils.dip2px(context, 10);
        // The argument is ignored. The same listen icon and margin apply whatever the bar state.
        radio_play.setImageResource(Res.getDrawableID("icon_lz_listen"));
    }

    @Override
    protected void changeCollectBtn(int isCollect) {
        // Only delegates; the collect icon keeps the base behaviour.
        super.changeCollectBtn(isCollect);
    }

    @Override
    protected void changePrisedState(int isPrised) {
        // The like count text is blank when the count is 0 or less.
        tv_prise.setText(detailBean.likeCount > 0 ? detailBean.likeCountStr : "");
        // Only 0 means not liked; any other value shows the liked icon.
        if (isPrised == 0) {
            image_prise.setImageResource(Res.getDrawableID("icon_lz_unprised"));
        } else {
            image_prise.setImageResource(Res.getDrawableID("icon_lz_prised"));
        }
    }


    ImageView specialcolumn_img;

    @Override
    protected void initSpecialColumn(String columnImage, final PubLishBean publisher) {
        // Shows the column block; rl_column is the inherited field, not the local view from
        // getSpecialColumnLayout.
        rl_column.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(columnImage)) {
            // Falls back to the publisher photo when no column image is given; publisher must not
            // be null, as it is also read below.
            columnImage = publisher.photo;
        }

        if (TextUtils.isEmpty(columnImage)) {
            specialcolumn_img.setVisibility(View.GONE);
        } else {
            specialcolumn_img.setVisibility(View.VISIBLE);
            // Corners are rounded by 8dp before loading.
            ViewTool.setViewRound(specialcolumn_img, Utils.dip2px(context, 8));
            GlideApp.with(specialcolumn_img).asBitmap().load(columnImage).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        specialcolumn_img.setImageBitmap(resource);
                        // The bitmap is scaled to the screen width minus 30dp, with the same ratio
                        // formula as the recommendation image: 990 wide by 400 tall for an 800x...
                        specialcolumn_img.getLayoutParams().width = MyApplication.width - Utils.dip2px(context, 30);
                        // Height = width * bitmapHeight / bitmapWidth; for width 990 and an
                        // 800x400 bitmap that is 495.
                        specialcolumn_img.getLayoutParams().height = specialcolumn_img.getLayoutParams().width * resource.getHeight() / resource.getWidth();
                    }
                }
            });

        }

        tv_column_title.setText(publisher.title);
        tv_column_sub.setText(publisher.summary);

        rl_column.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast is shown and no navigation happens.
                if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                    ToastUtils.toast(context, "无网络");
                } else {
                    try {
                        // Creates a list bean of the class that TypeUtils maps to the publisher
                        // type and routes through it; any failure, such as no class or a wrong
                        // cast, is printed and the click does nothing.
                        NewsListBean newslistBean = (NewsListBean) TypeUtils.getBean(publisher.publisherType).newInstance();
                        newslistBean.publisher = publisher;
                        newslistBean.globalId = publisher.globalId;
                        newslistBean.articleType = publisher.publisherType;
                        newslistBean.Route(context, newslistBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void loadinghml() {
        // Turns the stored text size into a step: the default 14 gives (14-12)/2 = 1, 18 gives 3,
        // and 13 gives 0 by integer division.
        loadContent((Utils.obtainIntData(context, "news_content_textsize", 14) - 12) / 2);//加载网页
    }


    @Override
    public void scollToTop() {
        if (scrollview != null)
            scrollview.scrollTo(0, 0);
    }

    @Override
    public void loadWebContent() {
        // The font event is sent only when the click is not too fast, but the content is reloaded
        // every time.
        if (Utils.isNotFastClick()) {
            upload(JSBCUserBehavior.DetailFont);
        }
        loadinghml();
    }

    @Override
    public void favNews() {
        doCollect();
    }

    @Override
    public void playNews() {
        radioPlay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends the result to the report bean of the last dialog opened, packed in a Bundle; this
        // is skipped if no dialog was opened or it has no report bean, and the base class always
        // handles the result afterwards.
        if (functionDialog != null && functionDialog.reportBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", requestCode);
            bundle.putInt("resultCode", resultCode);
            bundle.putParcelable("data", data);
            functionDialog.reportBean.setParams(bundle, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
