/*
 * Static helpers that bind a news-list item (NewsListBean) to its row views: read count, publish
 * time, source, footer tag, selection checkbox, divider and images. Visibility and styling follow
 * the global switches in AppSettingConfig (corner, isShowReadCount, isShowPublishTime,
 * cellLineStyle) and the DevConfig.isFilter flag, which swaps in grey night colors. Most image
 * helpers build a Glide request whose corner radius comes from getRadius, with img_default as
 * placeholder and error image. Non-GIF thumbnails in the bean-based loaders go through Universal
 * Image Loader instead. setRefreshData and setNewRefreshData reshape a fetched page so that two
 * neighbouring items of a pairable showType become one row item, which showRightImage later reads.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.Lottie;
import com.airbnb.lottie.LottieConfig;
import com.airbnb.lottie.network.DefaultLottieFetchResult;
import com.airbnb.lottie.network.LottieFetchResult;
import com.airbnb.lottie.network.LottieNetworkFetcher;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.glide.GlideCircleTransform;
import com.android.jsbcmasterapp.utils.retrofit.config.SSLSocketClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds no state: every method is static and reads shared configuration from AppSettingConfig,
 * DevConfig and MyApplication at call time, so a changed setting shows up on the next bind.
 */
public class NewsHolderUtil {

    /**
     * 添加 lottie Https 支持.
     *
     * @param context 上下文.
     */
    public static void initLottieConfig(final Context context) {
        // Installs a global Lottie config, so it takes effect for animations fetched after this
        // call. The anonymous fetcher captures the given context for every later fetch, so an
        // application context avoids holding a screen alive.
        Lottie.initialize(
                new LottieConfig.Builder()
                        .setNetworkFetcher(new LottieNetworkFetcher() {
                            @Override
                            public LottieFetchResult fetchSync(String url) throws IOException {
                                URL mURL = new URL(url);
                                // The cast means the URL must use https; a plain http URL returns
                                // a connection that is not an HttpsURLConnection, and the cast
                                // fails with an exception thrown from fetchSync.
                                HttpsURLConnection connection = (HttpsURLConnection) mURL.openConnection();
                                connection.setRequestMethod("GET");
                                // The socket factory and hostname verifier must be set before
                                // connect(), because the TLS handshake runs when the connection
                                // opens.
                                connection.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory(context));//建立SSL链接，使用之前 初始化
                                connection.setHostnameVerifier(SSLSocketClient.getHostnameVerifier());
                                connection.connect();
                                // The open connection is handed to Lottie's
                                // DefaultLottieFetchResult, which reads the body and owns closing
                                // it.
                                return new DefaultLottieFetchResult(connection);
                            }
                        })
                        .build()
        );
    }

    /**
     * 设置阅读数
     *
     * @param llReadCount
     * @param tvReadCount
     * @param newsListBean
     */
    public static void showReadCount(LinearLayout llReadCount, TextView tvReadCount, NewsListBean newsListBean) {
        // Type 90 ignores the isShowReadCount setting and shows the count whenever it is non-zero.
        // For other types the count shows only when the setting is 1 and the count is non-zero. In
        // every other case the whole row container is hidden, not just the text.
        if (newsListBean.articleType == 90) {
            //专题 始终显示阅读数
            if (newsListBean.viewCount == 0) {
                llReadCount.setVisibility(View.GONE);
            } else {
                llReadCount.setVisibility(View.VISIBLE);
                tvReadCount.setText(String.valueOf(newsListBean.viewCount));
            }
        } else if (AppSettingConfig.isShowReadCount == 1) {
            //相关设置为显示   显示阅读数
            if (newsListBean.viewCount != 0) {
                llReadCount.setVisibility(View.VISIBLE);
                tvReadCount.setText(String.valueOf(newsListBean.viewCount));
            } else {
                llReadCount.setVisibility(View.GONE);
            }
        } else {
            llReadCount.setVisibility(View.GONE);
        }
    }

    /**
     * 设置发布时间
     *
     * @param tvTime
     * @param newsListBean
     */
    public static void showPublishTime(TextView tvTime, NewsListBean newsListBean) {
        // For type 90, and otherwise only when isShowPublishTime is 1, the view is made visible. A
        // publishTime of 0 or less is not formatted: the view stays visible with empty text.
        if (newsListBean.articleType == 90) {
            //专题 始终显示时间
            tvTime.setText(newsListBean.publishTime > 0 ? Utils.getTimeValueForNews(String.valueOf(newsListBean.publishTime)) : "");
            // Visibility is set on every path because recycled list views may still carry GONE
            // from a previous item.
            tvTime.setVisibility(View.VISIBLE);
        } else if (AppSettingConfig.isShowPublishTime == 1) {
            //相关设置为显示时间
            tvTime.setText(newsListBean.publishTime > 0 ? Utils.getTimeValueForNews(String.valueOf(newsListBean.publishTime)) : "");
            tvTime.setVisibility(View.VISIBLE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * 设置 新闻源
     *
     * @param tvSource     展示新闻源的控件
     * @param newsListBean 实体类
     */
    public static void showSource(TextView tvSource, NewsListBean newsListBean) {
        // An empty or null articleFrom hides the view. Otherwise the text passes through
        // Utils.handleText with a limit of 7 before display.
        if (!TextUtils.isEmpty(newsListBean.articleFrom)) {
            tvSource.setText(Utils.handleText(newsListBean.articleFrom, 7));
            tvSource.setVisibility(View.VISIBLE);
        } else {
            tvSource.setVisibility(View.GONE);
        }
    }

    /**
     * 设置多选逻辑
     *
     * @param cb
     * @param bean
     * @param checkAllChooseListener
     */
    public static void setCheckedLogic(CheckBox cb, NewsListBean bean, CheckAllChooseListener checkAllChooseListener) {

        // Checkbox visibility follows bean.isVisible, which the list toggles when it enters or
        // leaves multi-select mode.
        if (bean.isVisible) {
            cb.setVisibility(View.VISIBLE);
        } else {
            cb.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked below, so the syncing setChecked call can
        // only reach this bean's listener, never one left over from the item this recycled view
        // showed before.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.isSelected = true;
                } else {
                    bean.isSelected = false;
                }
                if (checkAllChooseListener != null) {
                    checkAllChooseListener.checkAllChoose(isChecked);
                }
            }
        });
        // CompoundButton fires the listener only when the checked state actually changes. A flip
        // here therefore writes the same value back to bean.isSelected and still calls
        // checkAllChoose with it.
        if (bean.isSelected) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
    }

    /**
     * 展示图片
     *
     * @param context
     * @param ivImage
     * @param newsListBean
     */
    public static void showImage(Context context, ItemColorFilterImageView ivImage, NewsListBean newsListBean, boolean showRound) {
        // Uses diskCache false, so the URL is loaded as stored, without a cache-busting parameter.
        showImage(context, ivImage, newsListBean, showRound, false);
    }

    /**
     * Loads the thumbnail of the paired item that setRefreshData or setNewRefreshData stored in
     * multiNewsListBeanArr, not the bean's own thumbnail.
     */
    public static void showRightImage(Context context, ItemColorFilterImageView ivImage, NewsListBean newsListBean, boolean showRound) {
        showRightImage(context, ivImage, newsListBean, showRound, false);
    }

    /**
     * Because ItemGifColorFilterImageView matches the overload taking that exact type, this
     * resolves to the thumbnail-URL path below, which ends in the rounded Glide request.
     */
    public static void showGifImage(Context context, ItemGifColorFilterImageView ivImage, NewsListBean newsListBean, boolean showRound) {
        showImage(context, ivImage, newsListBean, showRound, false);
    }

    public static void showGifImage(Context context, ItemColorFilterImageView ivImage, NewsListBean newsListBean, boolean showRound) {
        showImage(context, ivImage, newsListBean, showRound, false);
    }

    /**
     * Only the first entry of thumbnailsJson is used, trimmed of whitespace. A null or empty list
     * falls through to the empty-URL branch, which shows img_default. Exceptions are printed and
     * swallowed, so a failure leaves the view unchanged.
     */
    public static void showImage(Context context, ItemColorFilterImageView ivImage, NewsListBean newsListBean, boolean showRound, boolean diskCache) {
        try {
            //判断是否有图片
            if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() > 0) {
                String url = newsListBean.thumbnailsJson.get(0).trim();
                String loadUrl = url;

                if (diskCache) {
                    // Appending t=<current millis> makes the URL different on each call, so caches
                    // keyed by URL miss and the image is fetched again.
                    loadUrl = Utils.getUrlAppendParam(url, "t=" + System.currentTimeMillis());
                }

                // The GIF test uses the trimmed original url, not loadUrl, because the appended
                // query parameter would stop loadUrl from ending in .gif.
                if (url.endsWith(".gif")) {
                    GlideApp.with(ivImage)
                            .load(loadUrl)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, showRound ? DisplayUtil.px2dp(context, getRadius(context)) : 0))
                            .skipMemoryCache(url.endsWith(".gif"))
                            .placeholder(Res.getMipMapID("img_default"))
                            .error(Res.getMipMapID("img_default"))
                            .into(ivImage);
                } else {
                    // Non-GIF images are rounded by the view itself through setCornerRadius and
                    // loaded with the app-wide Universal Image Loader options. Only GIFs go
                    // through Glide with a rounding transform.
                    ivImage.setCornerRadius(getRadius(context));
                    ImageLoader.getInstance().displayImage(loadUrl, ivImage, MyApplication.initDisplayImageOptions(context));
                }
            } else {
                // Loading an empty string makes Glide fail the request and show the error
                // drawable, so a bean with no image still gets a rounded img_default rather than a
                // stale bitmap.
                ivImage.setCornerRadius(getRadius(context));
                GlideApp.with(ivImage)
                        .load("")
                        .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(ivImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showImage, applied to the paired inner bean.
     */
    public static void showRightImage(Context context, ItemColorFilterImageView ivImage, NewsListBean newsListBean, boolean showRound, boolean diskCache) {
        try {
            // Starting from an empty bean makes the no-pair case flow into the placeholder branch,
            // since a fresh bean's thumbnailsJson is checked for null and empty before use.
            NewsListBean innerNewsListBean = new NewsListBean();
            // Only the first paired item is read; the pairing methods in this class put at most
            // one item in multiNewsListBeanArr.
            if (newsListBean.multiNewsListBeanArr != null && newsListBean.multiNewsListBeanArr.size() > 0) {
                innerNewsListBean = newsListBean.multiNewsListBeanArr.get(0);
            }
            //判断是否有图片
            if (innerNewsListBean.thumbnailsJson != null && innerNewsListBean.thumbnailsJson.size() > 0) {
                String url = innerNewsListBean.thumbnailsJson.get(0).trim();
                String loadUrl = url;

                if (diskCache) {
                    loadUrl = Utils.getUrlAppendParam(url, "t=" + System.currentTimeMillis());
                }

                if (url.endsWith(".gif")) {
                    GlideApp.with(ivImage)
                            .load(loadUrl)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, showRound ? DisplayUtil.px2dp(context, getRadius(context)) : 0))
                            .skipMemoryCache(url.endsWith(".gif"))
                            .placeholder(Res.getMipMapID("img_default"))
                            .error(Res.getMipMapID("img_default"))
                            .into(ivImage);
                } else {
                    ivImage.setCornerRadius(getRadius(context));
                    ImageLoader.getInstance().displayImage(loadUrl, ivImage, MyApplication.initDisplayImageOptions(context));
                }
            } else {
                ivImage.setCornerRadius(getRadius(context));
                GlideApp.with(ivImage)
                        .load("")
                        .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                        .placeholder(Res.getMipMapID("img_default"))
                        .error(Res.getMipMapID("img_default"))
                        .into(ivImage);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain load with no transform or rounding. The context argument is not read; the request is
     * bound to the view's lifecycle.
     */
    public static void showImage(Context context, ImageView ivImage, String url) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, but the caller's drawable res serves as both placeholder and
     * error image.
     */
    public static void showImage(Context context, ImageView ivImage, String url, int res) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .placeholder(res)
                    .error(res)
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the first trimmed thumbnail, or passes null when there is none, so Glide shows the
     * error drawable.
     */
    public static void showImage(Context context, ItemGifColorFilterImageView ivImage, NewsListBean newsListBean, boolean showRound, boolean diskCache) {
        //判断是否有图片
        String url = null;
        if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() > 0) {
            url = newsListBean.thumbnailsJson.get(0).trim();
        }
        showImage(context, ivImage, url, showRound, diskCache);
    }

    /**
     * A radius of 1 stands in for no rounding, because Glide's RoundedCorners rejects a radius of
     * 0. Rounding applies only when showRound is true and AppSettingConfig.corner is non-zero.
     */
    public static void showListSmallImage(Context context, ItemGifColorFilterImageView ivImage, String url, boolean showRound, boolean diskCache) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((AppSettingConfig.corner == 0 || !showRound) ? 1 : getRadius(context))))
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as showListSmallImage.
     */
    public static void showListBigImage(Context context, ItemGifColorFilterImageView ivImage, String url, boolean showRound, boolean diskCache) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((AppSettingConfig.corner == 0 || !showRound) ? 1 : getRadius(context))))
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the ImageView overload without diskCache, so URLs here are never cache-busted.
     */
    public static void showImage(Context context, ItemGifColorFilterImageView ivImage, String url, boolean showRound, boolean diskCache) {
        showImage(context, ivImage, url, showRound);
    }

    /**
     * The thumbnail request shows a copy of img_default with the same corner treatment, so the
     * placeholder looks rounded while the real image loads.
     */
    public static void showImage(Context context, ImageView ivImage, String url, boolean showRound) {
        try {
            // Example: with corner 1 and showRound true, getRadius gives 10, so both thumbnail and
            // image get 10 px corners. With corner 0, both get radius 1.
            GlideApp.with(ivImage)
                    .load(url)
                    .thumbnail(loadTransform(context, Res.getMipMapID("img_default"), AppSettingConfig.corner == 1 ? 10 : 1))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((AppSettingConfig.corner == 0 || !showRound) ? 1 : getRadius(context))))
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, with the caller's drawable res used for the thumbnail,
     * placeholder and error image.
     */
    public static void showImage(Context context, ImageView ivImage, String url, boolean showRound, int res) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .thumbnail(loadTransform(context, res, AppSettingConfig.corner == 1 ? 10 : 1))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((AppSettingConfig.corner == 0 || !showRound) ? 1 : getRadius(context))))
                    .placeholder(res)
                    .error(res)
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a request for a local drawable resource, for use as a thumbnail. The request is bound
     * to the context, not a view. A corner of 0 becomes 1 because RoundedCorners needs a positive
     * radius.
     */
    public static RequestBuilder<Drawable> loadTransform(Context context, int res, int corner) {
        return Glide.with(context)
                .load(res)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(corner == 0 ? 1 : corner)));
    }

    /**
     * override fixes the decoded size to width by height, in pixels, before the crop and rounding
     * run, which keeps memory use bounded for known view sizes.
     */
    public static void showImage(Context context, ItemGifColorFilterImageView ivImage, String url, boolean showRound, int width, int height) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .override(width, height)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((AppSettingConfig.corner == 0 || !showRound) ? 1 : getRadius(context))))
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showImage(Context context, ImageView ivImage, String url, boolean showRound, RequestListener<Drawable> requestListener) {
        // Rounding here is applied to the view through ViewTool.setViewRound, not as a bitmap
        // transform, and is skipped when showRound is false or corner is 0.
        if (showRound && AppSettingConfig.corner != 0) {
            ViewTool.setViewRound(ivImage, getRadius(context));
        }
        // Not wrapped in try/catch, unlike the other loaders, so exceptions reach the caller. The
        // listener sees load success or failure and may consume it.
        Glide.with(context)
                .load(url)
                .placeholder(Res.getMipMapID("img_default"))
                .error(Res.getMipMapID("img_default"))
                .addListener(requestListener)
                .into(ivImage);
    }

    /**
     * Applies GlideCircleTransform after CenterCrop, so the image is cropped to fill the view
     * before that transform runs.
     */
    public static void showCircleImage(Context context, ItemGifColorFilterImageView ivImage, String url) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .apply(new RequestOptions().transform(new CenterCrop(), new GlideCircleTransform()))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this produces rounded corners: getRadius when showRound is true, otherwise
     * 0, which the five-argument overload turns into 1.
     */
    public static void showCircleImage(Context context, ItemGifColorFilterImageView ivImage, String url, boolean showRound) {
        showCircleImage(context, ivImage, url,  showRound ? getRadius(context) : 0, Res.getMipMapID("img_default"));
    }

    public static void showCircleImage(Context context, ImageView ivImage, String url, boolean showRound) {
        // Below API 21 nothing is loaded at all. The delegate calls setOutlineProvider and
        // setClipToOutline, which exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showCircleImage(context, ivImage, url,  showRound ? getRadius(context) : 0, Res.getMipMapID("img_default"));
        }
    }

    public static void showCircleImage(Context context, ItemGifColorFilterImageView ivImage, String url, int corner) {
        showCircleImage(context, ivImage, url, corner, Res.getMipMapID("img_default"));
    }

    /**
     * The placeholder thumbnail is rounded with the same corner as the final image, so corners do
     * not jump when the real image arrives.
     */
    public static void showCircleImage(Context context, ItemGifColorFilterImageView ivImage, String url, int corner, int res) {
        // 0 is remapped to 1 because RoundedCorners requires a radius greater than 0.
        corner = corner == 0 ? 1 : corner;
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .placeholder(res)
                    .error(res)
                    .thumbnail(loadTransform(context, res, corner))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(corner)))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCircleImage(Context context, ImageView ivImage, String url, int corner) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            showCircleImage(context, ivImage, url, corner, Res.getMipMapID("img_default"));
        }
    }

    /**
     * Rounds twice: through the Glide transform, and by clipping the view to a rounded outline so
     * the placeholder and any padding area are clipped too.
     */
    public static void showCircleImage(Context context, ImageView ivImage, String url, int corner, int res) {
        corner = corner == 0 ? 1 : corner;
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .placeholder(res)
                    .error(res)
                    .thumbnail(loadTransform(context, res, corner))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(corner)))
                    .into(ivImage);

            // The lambda-style callback needs an effectively final copy, since corner was
            // reassigned above.
            final int finalCorner = corner;
            if (finalCorner > 0) {
                // The outline is computed from the view's current size on each query, so it
                // follows layout changes. The radius is in pixels, the same units RoundedCorners
                // uses.
                ivImage.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), finalCorner);
                    }
                });
                ivImage.setClipToOutline(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales a length given for a 375-unit-wide design to the actual width in MyApplication.width.
     * Example: width 1080 and f 10 give 1080 × 10 / 375 = 28.8.
     */
    public static float screenFix(float f) {
        return (MyApplication.width * f) / 375.0f;
    }

    /**
     * Builds the same rounded request as showListBigImage; diskCache and imageSize do not change
     * the request.
     */
    public static void showBannerImage(Context context, ItemGifColorFilterImageView ivImage, String url, boolean showRound, boolean diskCache, String imageSize) {
        try {
            GlideApp.with(ivImage)
                    .load(url)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((AppSettingConfig.corner == 0 || !showRound) ? 1 : getRadius(context))))
                    .placeholder(Res.getMipMapID("img_default"))
                    .error(Res.getMipMapID("img_default"))
                    .into(ivImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounding uses GlideRoundTransform with getRadius converted from px to dp, or 0 when
     * showRound is false. GIFs skip Glide's memory cache; other images use it. A null url throws
     * at endsWith and is swallowed by the catch.
     */
    public static void showPicWithUrl(Context context, String url, ItemColorFilterImageView newsImageView, boolean showRound) {
        try {
            if (showRound) {
                if (url.endsWith(".gif")) {
                    Glide.with(context)
                            .load(url)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                            .skipMemoryCache(true)
                            .placeholder(Res.getMipMapID("img_default"))
                            .error(Res.getMipMapID("img_default"))
                            .into(newsImageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, DisplayUtil.px2dp(context, getRadius(context))))
                            .skipMemoryCache(false)
                            .placeholder(Res.getMipMapID("img_default"))
                            .error(Res.getMipMapID("img_default"))
                            .into(newsImageView);
                }
            } else {
                if (url.endsWith(".gif")) {
                    Glide.with(context)
                            .load(url)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, 0))
                            .skipMemoryCache(true)
                            .placeholder(Res.getMipMapID("img_default"))
                            .error(Res.getMipMapID("img_default"))
                            .into(newsImageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .transform(new CenterCrop(), new GlideRoundTransform(context, 0))
                            .skipMemoryCache(false)
                            .placeholder(Res.getMipMapID("img_default"))
                            .error(Res.getMipMapID("img_default"))
                            .into(newsImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * type  ==  0   描边
     * type  ==  2   背景
     * type  ==  3   橙色 描边
     * type  ==  4  蓝色 描边
     *
     * @param tvFooter
     * @param from
     */
    public static void setFooter(Context context, String from, TextView tvFooter, int type) {
        // An empty or null source hides the footer. Otherwise one style branch runs and the view
        // is made visible.
        if (TextUtils.isEmpty(from)) {
            tvFooter.setVisibility(View.GONE);
        } else {
            // Each branch pairs a day shape and color with the grey night shape and color;
            // setFooterFilterColor picks one pair. Type 2 uses the filled grey shape in both modes
            // and a text limit of 5 instead of 4.
            if (type == 0) {
                setFooterFilterColor(tvFooter,
                        Res.getDrawableID("red_empty_textview_shape"),
                        Res.getColor("main_red"),
                        Res.getDrawableID("gray_empty_textview_shape"),
                        Res.getColor("list_news_source_night"));
                tvFooter.setText(Utils.handleText(from, 4));
            } else if (type == 2) {
                setFooterFilterColor(tvFooter,
                        Res.getDrawableID("gray_full_textview_shape"),
                        Res.getColor("main_red"),
                        Res.getDrawableID("gray_full_textview_shape"),
                        Res.getColor("list_news_source_night"));
                tvFooter.setText(Utils.handleText(from, 5));
            } else if (type == 3) {
                setFooterFilterColor(tvFooter,
                        Res.getDrawableID("orange_empty_textview_shape"),
                        Res.getColor("ap_orange"),
                        Res.getDrawableID("gray_empty_textview_shape"),
                        Res.getColor("list_news_source_night"));
                tvFooter.setText(Utils.handleText(from, 4));
            } else if (type == 4) {
                setFooterFilterColor(tvFooter,
                        Res.getDrawableID("blue_empty_textview_shape"),
                        Res.getColor("ap_blue"),
                        Res.getDrawableID("gray_empty_textview_shape"),
                        Res.getColor("list_news_source_night"));
                tvFooter.setText(Utils.handleText(from, 4));
            } else if (type == 5) {
                setFooterFilterColor(tvFooter,
                        Res.getDrawableID("dark_green_empty_textview_shape"),
                        Res.getColor("ap_dark_green"),
                        Res.getDrawableID("gray_empty_textview_shape"),
                        Res.getColor("list_news_source_night"));
                tvFooter.setText(Utils.handleText(from, 4));
            } else if (type == 6) {
                setFooterFilterColor(tvFooter,
                        Res.getDrawableID("green_empty_textview_shape"),
                        Res.getColor("ap_green"),
                        Res.getDrawableID("gray_empty_textview_shape"),
                        Res.getColor("list_news_source_night"));
                tvFooter.setText(Utils.handleText(from, 4));
            } else {
                // Any type without its own branch, including 1, gets the red outlined style, the
                // same as type 0.
                setFooterFilterColor(tvFooter,
                        Res.getDrawableID("red_empty_textview_shape"),
                        Res.getColor("main_red"),
                        Res.getDrawableID("gray_empty_textview_shape"),
                        Res.getColor("list_news_source_night"));
                tvFooter.setText(Utils.handleText(from, 4));
            }
            tvFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the default red outlined footer style. The displayed text ends up as handleText's
     * result with a limit of 4.
     */
    public static void setFooterCommon(String from, TextView tvFooter) {
        if (TextUtils.isEmpty(from)) {
            tvFooter.setVisibility(View.GONE);
        } else {
            setFooterFilterColor(tvFooter,
                    Res.getDrawableID("red_empty_textview_shape"),
                    Res.getColor("main_red"),
                    Res.getDrawableID("gray_empty_textview_shape"),
                    Res.getColor("list_news_source_night"));
            tvFooter.setText(from);
            tvFooter.setText(Utils.handleText(from, 4));
            tvFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the divider to have layout params already, since params is used without a null check.
     * The width is always set to the full screen width from MyApplication.
     */
    public static void setDividerHeight(Context context, View divider) {
        if (divider != null) {
            ViewGroup.LayoutParams params = divider.getLayoutParams();
            int cellLineStyle = AppSettingConfig.cellLineStyle;
            params.width = MyApplication.width;
            // Style 0 gives a 1 dp line, style 1 a 4 dp band, and any unknown style falls back to
            // 1 dp.
            if (cellLineStyle == 0) {
                params.height = Utils.dip2px(context, 1);
            } else if (cellLineStyle == 1) {
                params.height = Utils.dip2px(context, 4);
            } else if (cellLineStyle == 2) {
                // Style 2 hides the divider. The height is left unchanged, and the params are
                // still written back below.
                divider.setVisibility(View.GONE);
            } else {
                params.height = Utils.dip2px(context, 1);
            }
            divider.setLayoutParams(params);
        }
    }

    /**
     * When DevConfig.isFilter is set, the second drawable and color pair (the night style in
     * callers here) is used. The color arguments are passed straight to setTextColor, so they must
     * be resolved color values, not resource IDs.
     */
    public static void setFooterFilterColor(TextView tvFooter, int drawableID1, int colorID1, int drawableID2, int colorID2) {
        if (DevConfig.isFilter) {
            tvFooter.setBackgroundResource(drawableID2);
            tvFooter.setTextColor(colorID2);
        } else {
            tvFooter.setBackgroundResource(drawableID1);
            tvFooter.setTextColor(colorID1);
        }
    }

    /**
     * The same int means different things by view type: a TextView gets it as a background
     * resource ID, any other view as a color value. Callers must pass the kind that matches the
     * view.
     */
    public static void setBackgroundFilterColor(View view, int colorID1, int colorID2) {
        if (DevConfig.isFilter) {
            if (view instanceof TextView) {
                view.setBackgroundResource(colorID2);
            } else {
                view.setBackgroundColor(colorID2);
            }
        } else {
            if (view instanceof TextView) {
                view.setBackgroundResource(colorID1);
            } else {
                view.setBackgroundColor(colorID1);
            }
        }
    }

    /**
     * Chooses colorID2 when DevConfig.isFilter is set, else colorID1. The value goes to
     * setTextColor, so it must be a color value.
     */
    public static void setTextFilterColor(TextView tv, int colorID1, int colorID2) {
        if (DevConfig.isFilter) {
            tv.setTextColor(colorID2);
        } else {
            tv.setTextColor(colorID1);
        }
    }

    /**
     * Radius in pixels for rounded images: 10 when AppSettingConfig.corner is 1, otherwise 1, the
     * smallest value Glide's RoundedCorners accepts.
     */
    public static int getRadius(Context context) {
        return AppSettingConfig.corner == 1 ? 10 : 1;
    }

    /**
     * Builds an upload file name from the current time in millis, a five-digit random number and
     * the path's extension. Example: millis 123, random 45678 and extension jpg give 12345678.jpg.
     */
    public static String getQiNiuKey(String path, int source) {
        String extensionName = Utils.getExtensionName(path);
        // nextInt(90000) yields 0 to 89999; adding 10000 keeps the suffix between 10000 and 99999,
        // always five digits.
        String rannum = String.valueOf(new Random().nextInt(90000) + 10000);
        return System.currentTimeMillis() + rannum + "." + extensionName;
    }

    /**
     * 列表项初始数据处理.
     *
     * @param isLoadMore 是否是加载更多.
     * @param oldList    加载前显示的数据.
     * @param newList    请求后新返回的数据.
     * @return 返回一个多类型按 icon icon +1等递增的新list.
     */
    public static ArrayList<NewsListBean> setRefreshData(Boolean isLoadMore, List<NewsListBean> oldList, List<NewsListBean> newList) {

        // isLoadMore is a Boolean, so passing null throws on unboxing. newList must be non-null
        // and mutable, since it is read below and may have an item inserted at its head.
        if (isLoadMore) {
            // A 999 at the tail of the old page is a 210 item left unpaired by the previous call.
            // If the new page starts with 210, that item is restored to 210 and moved from oldList
            // to the head of newList, so it can pair across the page boundary.
            if (oldList != null && !oldList.isEmpty() && !newList.isEmpty() &&
                    oldList.get(oldList.size() - 1).showType == 999) {

                if (newList.get(0).showType == 210) {
                    oldList.get(oldList.size() - 1).showType = 210;

                    newList.add(0, oldList.get(oldList.size() - 1));
                    oldList.remove(oldList.size() - 1);
                }
            }
        }

        // Example: showTypes [210, 210, 210, 5] produce three entries: the first 210 holding the
        // second in multiNewsListBeanArr, the third 210 changed to 999, then the 5.
        ArrayList<NewsListBean> mFilteredList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).showType == 210) {
                // Only two consecutive 210 items merge. The first keeps its place and its type,
                // and the second is stored in its multiNewsListBeanArr, where showRightImage reads
                // it.
                if (i + 1 < newList.size() && newList.get(i + 1).showType == 210) {
                    NewsListBean mBean = newList.get(i);

                    mBean.multiNewsListBeanArr = new ArrayList<>();
                    mBean.multiNewsListBeanArr.add(newList.get(i + 1));
                    mFilteredList.add(mBean);
                    // Together with the loop's own increment this skips the partner, so it never
                    // appears as its own list entry.
                    i++;
                } else {
                    // A 210 with no 210 right after it is retagged 999, so it renders as a single
                    // item and can be reclaimed by the next load-more call.
                    newList.get(i).showType = 999;
                    mFilteredList.add(newList.get(i));
                }
            } else {
                mFilteredList.add(newList.get(i));
            }
        }


        return mFilteredList;
    }

    /**
     * 列表项初始数据处理.
     *
     * @param isLoadMore 是否是加载更多.
     * @param oldList    加载前显示的数据.
     * @param newList    请求后新返回的数据.
     * @return 返回一个多类型按 icon icon +1等递增的新list.
     */
    public static ArrayList<NewsListBean> setNewRefreshData(Boolean isLoadMore, List<NewsListBean> oldList, List<NewsListBean> newList) {

        // Same merge as setRefreshData, generalised to seven pairable showTypes. Unpaired items
        // are tagged 999 (from 210) or 1000 (from the other six), and both input lists may be
        // mutated.
        if (isLoadMore) {
            if (oldList != null && !oldList.isEmpty() && !newList.isEmpty() &&
                    (oldList.get(oldList.size() - 1).showType == 999 || oldList.get(oldList.size() - 1).showType == 1000)) {

                // The carried-over tail item takes the first new item's showType, whatever its own
                // type was before tagging, so it always matches and pairs with that first new item
                // below.
                if (newList.get(0).showType == 210 || newList.get(0).showType == 23010
                        || newList.get(0).showType == 23011 || newList.get(0).showType == 23012
                        || newList.get(0).showType == 23013 || newList.get(0).showType == 23020
                        || newList.get(0).showType == 24001) {
                    // Example: the old tail 1000 (from 23010) and a new page [23010, 7] give a
                    // carried item set back to 23010. The new list becomes [23010, 23010, 7] and
                    // yields one pair plus the 7.
                    oldList.get(oldList.size() - 1).showType = newList.get(0).showType;

                    newList.add(0, oldList.get(oldList.size() - 1));
                    oldList.remove(oldList.size() - 1);
                }
            }
        }

        ArrayList<NewsListBean> mFilteredList = new ArrayList<>();
        // Items whose showType is outside the pairable set pass through unchanged and in order.
        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).showType != 210 && newList.get(i).showType != 23010
                    && newList.get(i).showType != 23011 && newList.get(i).showType != 23012
                    && newList.get(i).showType != 23013 && newList.get(i).showType != 23020
                    && newList.get(i).showType != 24001) {
                mFilteredList.add(newList.get(i));
            } else {
                // A pair forms only when both neighbours have the same pairable type; for example,
                // 23010 followed by 24001 does not merge.
                if (i + 1 < newList.size() && newList.get(i).showType == newList.get(i + 1).showType &&
                        (newList.get(i + 1).showType == 210 || newList.get(i + 1).showType == 23010
                                || newList.get(i + 1).showType == 23011 || newList.get(i + 1).showType == 23012
                                || newList.get(i + 1).showType == 23013 || newList.get(i + 1).showType == 23020
                                || newList.get(i + 1).showType == 24001)) {
                    NewsListBean mBean = newList.get(i);

                    mBean.multiNewsListBeanArr = new ArrayList<>();
                    mBean.multiNewsListBeanArr.add(newList.get(i + 1));
                    mFilteredList.add(mBean);
                    // Skips the partner just stored in multiNewsListBeanArr.
                    i++;
                } else {
                    // The unpaired marker depends on the type: 210 becomes 999, the other pairable
                    // types become 1000. The load-more check above accepts both markers.
                    if (newList.get(i).showType == 210) {
                        newList.get(i).showType = 999;
                    } else {
                        newList.get(i).showType = 1000;
                    }
                    mFilteredList.add(newList.get(i));
                }
            }
        }


        return mFilteredList;
    }
}
