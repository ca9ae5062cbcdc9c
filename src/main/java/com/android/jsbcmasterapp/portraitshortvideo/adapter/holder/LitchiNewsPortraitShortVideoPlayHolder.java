/*
 * Drives one page of a portrait short-video feed. The constructor wires the favourite, full-play,
 * collapse and seek-drag views. refreshUi, startVideo, setWaterMark, setVideoContent and setLikded
 * override base steps to fill those views from the current video bean. The title is shown clipped
 * with a clickable suffix: tapping the suffix expands it to ten lines, and the hide control
 * collapses it again using the clipped text kept in content. Favouriting goes through doCollect,
 * which checks login and network and then calls collect or cancalCollect; on code 200 these update
 * the bean's isFavourite flag and the button icon.
 */
package com.android.jsbcmasterapp.portraitshortvideo.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.portraitshortvideo.utils.ShortVideoPlayTools;
import com.android.jsbcmasterapp.portraitshortvideo.utils.ShortVideoStatistic;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jstv.mystat.model.JSBCUserBehavior;

import java.util.ArrayList;

/**
 * 荔枝新闻竖版短视频播放的holder
 */

public class LitchiNewsPortraitShortVideoPlayHolder extends PortraitShortVideoPlayHolder {


    /**
     * Read only by changeFullPlay; when false, the full-play button never switches to landscape
     * and only toggles the overlay views.
     */
    protected boolean canChange2Landscape;//是否可以转横屏

    ImageView fav_btn;//收藏按钮
    ImageView fullplay_img;//全画面播放按钮
    View hidecontent_tv;//隐藏内容按钮
    TextView publisher_tv;//发布者名字
    ImageView publisher_img;//发布者头像
    ImageView watermark_view;//水印view

    /**
     * Reused list that cancalCollect clears and refills with the single id of the current video
     * before each delete request.
     */
    ArrayList<String> globalIds = new ArrayList<>();

    /**
     * Last clipped title passed to setContent, without the suffix. The hide button re-applies it,
     * and setVideoContent compares it with the title to avoid clipping twice.
     */
    String content;

    public LitchiNewsPortraitShortVideoPlayHolder(Context context, View root) {
        super(context, root);
        fav_btn = (ImageView) getView(root, Res.getWidgetID("fav_btn"));

        ((LinearLayout.LayoutParams) seekbar_layout.getLayoutParams()).bottomMargin = 0; //去掉拖动条离底部的距离
        fullplay_img = (ImageView) getView(root, Res.getWidgetID("fullplay_img"));
        fullplay_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFullPlay();
            }
        });
        // Forces the full-play button into a 31dp square, overriding the layout's size.
        fullplay_img.getLayoutParams().width = fullplay_img.getLayoutParams().height = Utils.dip2px(context, 31);
        hidecontent_tv = getView(root, Res.getWidgetID("hidecontent_tv"));
        hidecontent_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the expanded title: restores the full-play button, hides this control,
                // limits the title to two lines and re-applies the stored clipped text with its
                // clickable suffix.
                fullplay_img.setVisibility(View.VISIBLE);
                hidecontent_tv.setVisibility(View.INVISIBLE);
                videocontent_tv.setMaxLines(2);
                setContent(videocontent_tv, content);
            }
        });

        publisher_img = (ImageView) getView(root, Res.getWidgetID("publisher_img"));
        publisher_tv = (TextView) getView(root, Res.getWidgetID("publisher_tv"));

        ((RelativeLayout.LayoutParams) seekbar_expand_layout.getLayoutParams()).height = Utils.dip2px(context, 80);

        watermark_view = (ImageView) getView(root, Res.getWidgetID("watermark_view"));
        // Hidden until setWaterMark finds a watermark URL on the bean.
        watermark_view.setVisibility(View.GONE);


        // Dragging anywhere in the expanded strip moves the seek bar by distance rather than by
        // absolute position, and the listener returns true so every event in the gesture is
        // consumed here.
        seekbar_expand_layout.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            int progress;
            boolean isChangeProgress;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                findParent(itemView.getParent());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isChangeProgress = false;
                        startX = event.getX();
                        progress = shortvideo_seekbar.getProgress();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Offset is measured from the down point, so progress changes relative to
                        // where the drag began.
                        float width = event.getX() - startX;
                        if (Math.abs(width) > 0) {
                            //滑动时暂停监测进度
                            ShortVideoPlayTools.getInstance().setPauseChangeProgress(true);
                            isChangeProgress = true;
                            // Maps horizontal pixels to seek-bar units over the full app width.
                            // Example: width 1080, max 1000, a 108px drag right adds 100 to the
                            // starting progress; the int cast truncates fractions.
                            int i = progress + (int) (width / MyApplication.width * shortvideo_seekbar.getMax());
                            shortvideo_seekbar.setProgress(i);
                            seekBarChangeListener.onProgressChanged(shortvideo_seekbar, i, true);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A plain tap without movement does not seek, but progress monitoring is
                        // resumed in every case.
                        if (isChangeProgress) {
                            seekBarChangeListener.onStopTrackingTouch(shortvideo_seekbar);
                        }
                        ShortVideoPlayTools.getInstance().setPauseChangeProgress(false);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 更改全屏播放
     */
    protected void changeFullPlay() {

        //如果是可以切横屏，并且确定是横屏视频，则点击按钮事件是切横屏；其他情况，则控制屏幕上部分UI的隐藏和显示
        if (canChange2Landscape && shortvideo_player.mVideoWidth > shortvideo_player.mVideoHeight) {

            // Example: a 1920x1080 video with landscape allowed takes this branch; a 1080x1920
            // video only toggles the title and publisher views.
            changeToFullScreen();

        } else {

            if (videocontent_tv.getVisibility() == View.VISIBLE) {
                // The icon shows the state the next tap will produce: zoom-in while the overlay is
                // hidden, zoom-out while it is shown.
                fullplay_img.setImageResource(Res.getDrawableID("icon_lz_video_zoomin"));

                videocontent_tv.setVisibility(View.INVISIBLE);
                publisher_img.setVisibility(View.GONE);
                publisher_tv.setVisibility(View.GONE);
            } else {
                fullplay_img.setImageResource(Res.getDrawableID("icon_lz_video_zoomout"));
                videocontent_tv.setVisibility(View.VISIBLE);
                publisher_img.setVisibility(View.VISIBLE);
                publisher_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setRightlayoutPosition() {
        // Fixes the right-hand layout at 50dp high instead of the base holder's sizing.
        rightlayout.getLayoutParams().height = Utils.dip2px(context, 50);
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        // The favourite listener is reattached on every refresh after the base has bound the new
        // bean, so doCollect always reads the bound video.
        super.refreshUi(position, bean);
        //点击收藏
        fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollect();
            }
        });

    }

    @Override
    public void startVideo(NewsListBean listBean, int position) {
        // Hides any watermark left from the previously played item before the base starts
        // playback; setWaterMark shows it again only if the new bean has a watermark URL.
        if (watermark_view != null)
            watermark_view.setVisibility(View.GONE);
        super.startVideo(listBean, position);
    }

    @Override
    public void setWaterMark() {

        if (null != video) {
            if (TextUtils.isEmpty(video.waterMarkPic)) {

                watermark_view.setVisibility(View.GONE);
            } else {
                watermark_view.setVisibility(View.VISIBLE);
                // Loads the watermark into the view and resizes the view to the image's aspect
                // ratio once the image arrives.
                Glide.with(context).load(video.waterMarkPic).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Skips resizing when the drawable has no usable intrinsic size, avoiding
                        // a division by zero.
                        if (null != resource && resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) watermark_view.getLayoutParams();
                            layoutParams.topMargin = layoutParams.rightMargin = Utils.dip2px(context, 10);
                            layoutParams.height = Utils.dip2px(context, 19);
                            // Keeps the fixed 19dp height and scales the width by aspect ratio.
                            // Example: a 200x50 image gives a width of four times the height; the
                            // multiplication comes first so integer division loses less precision.
                            layoutParams.width = layoutParams.height * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                            watermark_view.setLayoutParams(layoutParams);
                        }

                        // Returning false in both callbacks lets Glide still set the drawable or
                        // failure state on the view itself.
                        return false;
                    }
                }).into(watermark_view);
            }
        }

        // The base step runs after this holder's own watermark handling.
        super.setWaterMark();
    }

    @Override
    protected void setReplyNum() {
    }

    @Override
    protected void setVideoContent() {
        if (video.publisher != null) {
            NewsHolderUtil.showCircleImage(context, publisher_img, video.publisher.photo, Utils.dip2px(context, 35));
            publisher_tv.setText(video.publisher.title);
        }

        // Text that already ends with the suffix from setContent for this same title is left alone,
        // so a refresh does not truncate it again.
        String title = video.title;
        if (!videocontent_tv.getText().toString().endsWith("详情>>") || title == null || content == null || !title.startsWith(content)) {
            videocontent_tv.setText(video.title);
            // Deferred with post because getLayout and the line count come from the layout pass
            // that follows setText; before that pass, getLayout can be null.
            videocontent_tv.post(new Runnable() {
                @Override
                public void run() {
                    // Counts characters ellipsized on the last visible line; zero means the whole
                    // title fits.
                    int moreLen = videocontent_tv.getLayout().getEllipsisCount(videocontent_tv.getLineCount() - 1);
                    if (moreLen > 0) {
                        // Cuts the ellipsized count plus five more characters from the end to make
                        // room for the suffix. Example: 12 ellipsized characters in a 60-character
                        // title leave the first 43 characters, followed by the suffix.
                        setContent(videocontent_tv, videocontent_tv.getText().toString().substring(0, videocontent_tv.getText().toString().length() - (moreLen + 5)));
                    }
                }
            });
        }


    }

    private void setContent(TextView tv, String content) {

        // Stored before rendering so the collapse button and later refreshes can reuse the clipped
        // text.
        this.content = content;
        String clickStr = "... 详情>>";
        String colorStr = Utils.getTextHtml(clickStr, "#C8C8C8");
        // Appends the grey suffix as HTML; the click handler expands the title only while the
        // collapse control is hidden, so repeated taps while expanded do nothing.
        Utils.setTextHtml(tv, content + colorStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hidecontent_tv.getVisibility() == View.INVISIBLE) {
                    fullplay_img.setVisibility(View.GONE);
                    hidecontent_tv.setVisibility(View.VISIBLE);
                    videocontent_tv.setMaxLines(10);
                    videocontent_tv.setText(video.title);
                }
            }
        });
    }

    protected void doCollect() {

        // Returns early when the login check fails. The video check also returns early, with the
        // same toast as the network check.
        if (!Configs.isLoginProxy(context, 10000, null, "收藏")) {
            return;
        }

        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
            ToastUtils.showToast(context, "无网络");
            return;
        }

        if (video == null) {
            ToastUtils.showToast(context, "无网络");
            return;
        }

        // Any nonzero isFavourite counts as favourited and triggers removal.
        if (!(video.isFavourite == 0)) {
            // 取消收藏
            cancalCollect();
        } else {
            //收藏
            collect();
        }
    }

    //收藏
    private void collect() {
        OnHttpRequestListener<BaseBean> listener = new OnHttpRequestListener<BaseBean>() {
            public void onResult(int code, String msg, BaseBean bb) {
                ToastUtils.toast(context, msg);
                if (code == 200) {
                    // The local flag and icon change only on code 200; other codes only show the
                    // server message.
                    video.isFavourite = 1;
                    ShortVideoStatistic.uploadPrise(context, (video), JSBCUserBehavior.DetailCollect);
                    //收藏成功
                    changeCollectBtn(1);
                }
            }
        };
        HomBiz.getInstance().collection(context, (video).globalId, 0, listener);
    }

    //取消收藏
    private void cancalCollect() {
        globalIds.clear();
        globalIds.add(video.globalId);
        OnHttpRequestListener<BaseBean> listener = new OnHttpRequestListener<BaseBean>() {
            public void onResult(int code, String msg, BaseBean bb) {

                ToastUtils.toast(context, msg);
                if (code == 200) {
                    video.isFavourite = 0;
                    ShortVideoStatistic.uploadPrise(context, (video), JSBCUserBehavior.DetailCollect);
                    //取消收藏成功
                    changeCollectBtn(0);
                }
            }
        };
        // Removal goes through a batch delete call that takes a list of ids, here holding exactly
        // one.
        MeBiz.getInstance().deleteRecord(context, 3, globalIds, listener);
    }

    protected void changeCollectBtn(int shoucangStatus) {
        // Any nonzero status shows the favourited icon, matching the test in doCollect.
        fav_btn.setImageResource(Res.getMipMapID(shoucangStatus == 0 ? "icon_lz_shortvideo_unfav" : "icon_lz_shortvideo_faved"));
    }

    @Override
    protected void setLikded() {
        // Syncs both the favourite and like icons with the bean's flags; like_tv must be an
        // ImageView in this layout or the cast fails.
        changeCollectBtn(video.isFavourite);
        ((ImageView) like_tv).setImageResource(Res.getMipMapID(video.isLiked == 1 ? "icon_lz_shortvideo_prised" : "icon_lz_shortvideo_unprise"));
    }
}
