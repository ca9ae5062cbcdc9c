/*
 * Shows one album as a row with a cover image, title, summary, episode count, update time and a
 * charge-type corner tag. refreshUi fills the views from the bean and its publisher, greys the tag
 * background when the global filter flag is on, and sets a click listener. When an album-detail
 * bean is clicked on the history screen, checkLocalPlayHistory picks which program to play. It
 * uses the bean's sub id, then the stored play history, then a reflective album lookup, and
 * goToPlay starts the player with the resulting bean. Every other click routes through the bean.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.widget.FragmentVojsHistoryDisplayActivity;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.android.jsbcplayer.utils.PlayHistoryUtils;

import demo.android.com.devlib.utils.DevConfig;

import java.lang.reflect.Method;
import java.util.Locale;

public class VojsHotAlubumHolder extends BaseViewHolder {

    private TextView album_count;
    private CTextView vojs_live_title;
    private CTextView vojs_live_subtitle;
    private CTextView vojs_hot_activity_time;
    private ItemGifColorFilterImageView vojs_hot_album_image;
    /**
     * Recomputed on each bind from the bean's first thumbnail, or null when there is none.
     */
    private String imgUrl = null;
    private View itemView;
    private TextView cornerTag;

    public VojsHotAlubumHolder(Context context, View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        album_count = (TextView) getView(itemView, Res.getWidgetID("album_count"));
        vojs_live_title = (CTextView) getView(itemView, Res.getWidgetID("vojs_live_title"));
        vojs_live_subtitle = (CTextView) getView(itemView, Res.getWidgetID("vojs_live_subtitle"));
        vojs_hot_activity_time = (CTextView) getView(itemView, Res.getWidgetID("vojs_hot_activity_time"));
        vojs_hot_album_image = itemView.findViewById(R.id.vojs_hot_album_image);
        cornerTag = (TextView) getView(itemView, Res.getWidgetID("corner_tag"));
    }

    @Override
    public void refreshUi(final int pos, final BaseBean listBean) {
        final NewsListBean bean = (NewsListBean) listBean;
        removeLine();
        vojs_live_title.setText(bean.title);
        vojs_live_subtitle.setText(bean.summary);
        // Count and update time need a publisher; when it is null these two views are cleared.
        if (bean.publisher != null) {
            // Locale.CHINA fixes the number formatting whatever the device locale is. For example,
            // a totalCount of 12 gives "12集".
            album_count.setText(String.format(Locale.CHINA, "%d集", bean.publisher.totalCount));
            // updateTime is formatted as a date and placed after a fixed label prefix.
            vojs_hot_activity_time.setText("更新时间：" + Utils.changeTimestamp2Date(String.valueOf(bean.publisher.updateTime), "yyyy-MM-dd"));
        } else {
            album_count.setText("");
            vojs_hot_activity_time.setText("");
        }
        if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
            imgUrl = bean.thumbnailsJson.get(0).trim();
        } else {
            imgUrl = null;
        }
        int chargeType = bean.chargeType;
        if (chargeType == 20) { //会员类型
            cornerTag.setVisibility(View.VISIBLE);
            cornerTag.setTextColor(context.getResources().getColor(R.color.corner_tag_vip_text));
            cornerTag.setBackgroundResource(R.drawable.shape_corner_tag_vip_bg);
            cornerTag.setText("会员");
        } else if (chargeType == 10) { //付费类型
            cornerTag.setVisibility(View.VISIBLE);
            cornerTag.setTextColor(context.getResources().getColor(R.color.white));
            cornerTag.setBackgroundResource(R.drawable.shape_corner_tag_pay_bg);
            cornerTag.setText("付费");
        } else {
            // Every chargeType other than 20 and 10 hides the tag. The tag has to be reset here
            // because a recycled row may still show the previous item's tag.
            cornerTag.setVisibility(View.GONE);
        }
        // 灰色模式 start
        if (DevConfig.isFilter) {
            boolean isFilter = true;
            if (isFilter) {
                // The cast relies on the tag background being a GradientDrawable, which is the
                // type that shape drawables like those set above inflate to.
                GradientDrawable drawable = (GradientDrawable) cornerTag.getBackground();
                drawable.setColor(Color.parseColor("#9D9D9D"));
                // A stroke width of 0 means no border is drawn, so only the grey fill shows.
                drawable.setStroke(0, AppSettingConfig.getsTabJSONTextColor("#9D9D9D"));
            }
        }
        // 灰色模式 end
        NewsHolderUtil.showListSmallImage(context, vojs_hot_album_image, imgUrl, true, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class is matched by name, so renaming it sends every click down the normal
                // route. Direct playback needs that bean type, the history screen as context and a
                // publisher.
                if (bean.getClass().getName().equals("com.vojs.enjoy.listen.album.bean.AlbumDetailBean") && context instanceof FragmentVojsHistoryDisplayActivity
                        && bean.publisher != null) {
                    checkLocalPlayHistory(bean);
                } else {
                    // The row position is recorded before routing, then the bean routes itself.
                    bean.setPosInList(pos).Route(context, bean);
                }

            }
        });
    }

    /**
     * Chooses which program of the album to play. A non-empty subGlobalId is used first. Otherwise
     * the publisher's stored play history is used. If neither exists, the album is queried for one
     * entry and its first child is played. In the first two cases bean.globalId is overwritten on
     * the bound bean, so the new id stays on it for later binds and clicks.
     */
    private void checkLocalPlayHistory(NewsListBean bean) {
        if (TextUtils.isEmpty(bean.subGlobalId)) {
            String historyGlobalId = PlayHistoryUtils.queryPlayHistory(context, bean.publisher.publisherId);
            if (TextUtils.isEmpty(historyGlobalId)) {//本地未保存播放记录
                //获取第一个节目globalId，发起播放
                try {
                    // AlbumBiz is reached only by reflection. A missing class, or a changed
                    // signature of get or getVojsNavAlbum, ends in the catch below, and the click
                    // then does nothing but print a stack trace.
                    Class<?> clzz = Class.forName("com.vojs.enjoy.listen.album.biz.AlbumBiz");
                    Method getMethod = clzz.getMethod("get");
                    getMethod.setAccessible(true);
                    // The object returned by get is the receiver for the getVojsNavAlbum call
                    // below.
                    Object albumBiz = getMethod.invoke(clzz);
                    Method method_getVojsNavAlbum = clzz.getMethod("getVojsNavAlbum", Context.class, String.class, int.class, int.class, OnHttpRequestListener.class);
                    method_getVojsNavAlbum.setAccessible(true);
                    // The request passes one less than orderIndex and a count of 1. For example,
                    // an orderIndex of 3 sends 2 and 1.
                    method_getVojsNavAlbum.invoke(albumBiz, context, bean.globalId, bean.orderIndex - 1, 1, new OnHttpRequestListener<NavChildBean>() {
                        @Override
                        public void onResult(int code, String msg, NavChildBean result) {
                            // A null result, a null child list or an empty child list all show the
                            // error toast. Otherwise only the first child is played, and the
                            // original bean is left unchanged.
                            if (result != null && result.childList != null && !result.childList.isEmpty()) {
                                goToPlay(context, result.childList.get(0));
                            } else {
                                ToastUtils.showToast(context, "数据异常");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//本地已经有播放记录
                // The history id replaces globalId so that the player receives the program last
                // played for this publisher.
                bean.globalId = historyGlobalId;
                goToPlay(context, bean);
            }
        } else {
            bean.globalId = bean.subGlobalId;
            goToPlay(context, bean);
        }
    }

    /**
     * The bean travels as the albumItemBean extra, so it must be a type that Intent.putExtra
     * accepts. The player activity is named by string and started from the context passed in,
     * which in the lookup path is the context captured when the callback was created.
     */
    private void goToPlay(Context context, NewsListBean bean) {
        Intent intent = new Intent();
        intent.putExtra("albumItemBean", bean);
        intent.setClassName(context.getPackageName(), "com.vojs.enjoy.listen.album.AlbumPlayActivity");
        context.startActivity(intent);
    }

}
