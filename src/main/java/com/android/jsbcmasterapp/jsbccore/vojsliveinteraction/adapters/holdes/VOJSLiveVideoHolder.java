/*
 * Binds a live-video card from a NewsListBean: the cover image comes from the first thumbnail, an
 * optional tag from the footer, and the title has the holder's search keyword applied. Tapping the
 * card routes to the bean's target and then blocks further taps for one second. setHolderSize lets
 * the caller resize the card, the cover and the title block, and give the first card a leading
 * margin. It changes only layout params, which refreshUi does not touch.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.view.baseview.CTextView;

import demo.android.com.devlib.utils.DevConfig;

public class VOJSLiveVideoHolder extends VojsBaseViewHolder {

    private RelativeLayout linear_parent_body;    //最外层自定义父节点
    private LinearLayout linear_live_video;       //标题、标签父节点
    private ItemGifColorFilterImageView videoCover;    //封面图
    private TextView videoTag;                    //标签文字
    private CTextView videoTitle;                 //标题
    private View item;
    /**
     * Holds the cover URL of the last bound bean. It is reset to null when a bean has no
     * thumbnails, so the cover load for a recycled card is not given the previous bean's URL.
     */
    private String imageUrl;

    public VOJSLiveVideoHolder(Context context, View view) {
        super(context, view);
        this.item = view;
        linear_parent_body = getView(view, Res.getWidgetID("linear_parent_body"));
        linear_live_video = getView(view, Res.getWidgetID("linear_live_video"));
        videoCover = getView(view, Res.getWidgetID("video_cover"));
        videoTag = getView(view, Res.getWidgetID("video_tag"));
        videoTitle = getView(view, Res.getWidgetID("video_title"));
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        // Beans of any other type are ignored, which leaves the views as they were last bound.
        if (baseBean instanceof NewsListBean) {
            final NewsListBean bean = (NewsListBean) baseBean;

            if (bean.thumbnailsJson != null && bean.thumbnailsJson.size() > 0) {
                imageUrl = bean.thumbnailsJson.get(0);
            } else {
                imageUrl = null;
            }


            removeLine();

            //显示视频封面图
            NewsHolderUtil.showListBigImage(context, videoCover, imageUrl, true, false);

            //视频标签是否显示
            if (!TextUtils.isEmpty(bean.footer)) {
                videoTag.setText(bean.footer);
                videoTag.setVisibility(View.VISIBLE);
            } else
                videoTag.setVisibility(View.GONE);
            if (DevConfig.isFilter) {
                // In filter mode the tag background must be a GradientDrawable; it is filled grey
                // and its stroke width is set to 0.
                GradientDrawable background = (GradientDrawable) videoTag.getBackground();
                background.setColor(Color.parseColor("#9D9D9D"));
                background.setStroke(0, AppSettingConfig.getsTabJSONTextColor("#9D9D9D"));
            }

            //标题搜索关键字
            searchKey(videoTitle, bean.title, keyword);

            item.setOnClickListener(new View.OnClickListener() {    //点击事件
                @Override
                public void onClick(View view) {
                    // Records the list position on the bean before routing, then disables the card
                    // for 1000 ms so that a quick second tap cannot route twice.
                    bean.setPosInList(position).Route(context, bean);
                    item.setClickable(false);
                    item.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            item.setClickable(true);
                        }
                    }, 1000);
                }
            });

        }
    }


    /**
     * 修改尺寸大小
     */
    public void setHolderSize(int cardWidth, int coverWidth, int coverHeight, int titleTopMargin, int firstLeftMargin, int position) {
        // coverWidth is also the title block's width. Any zero width skips resizing entirely.
        if (cardWidth == 0 || coverWidth == 0 || coverHeight == 0)
            return;

        //设置外层自定义父节点大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_parent_body.getLayoutParams();
        // The cast to LinearLayout params means this card's parent must be a LinearLayout.
        layoutParams.width = cardWidth;
        // Only the first card gets the leading margin firstLeftMargin; other cards have none. For
        // the first card, a zero firstLeftMargin leaves the margin as it was.
        if (position == 0 && firstLeftMargin != 0) {
            // For example, position 0 with a firstLeftMargin of 24 gets a margin of 24, while
            // position 3 gets 0.
            layoutParams.leftMargin = firstLeftMargin;
        } else if (position != 0) {
            layoutParams.leftMargin = 0;
        }
        linear_parent_body.setLayoutParams(layoutParams);

        //设置封面图大小
        videoCover.getLayoutParams().width = coverWidth;
        videoCover.getLayoutParams().height = coverHeight;

        //设置标题和标签父节点大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_live_video.getLayoutParams();
        // The title block matches the cover width and sits titleTopMargin from the top. Its params
        // are cast to RelativeLayout params, which matches linear_parent_body being a
        // RelativeLayout.
        params.width = coverWidth;
        params.topMargin = titleTopMargin;
        linear_live_video.setLayoutParams(params);

    }


}
