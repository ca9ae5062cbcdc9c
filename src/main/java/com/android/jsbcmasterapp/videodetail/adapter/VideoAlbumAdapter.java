/*
 * Adapter for a list of videos in one of two modes. With type 0 it shows album entries, using one
 * of two layouts and capping the number of rows at showCount. With any other type it shows "more"
 * entries that also include a publish time, and every row is shown. Tapping a row resets the
 * shared play status and calls the listener with the bean and its position. It then records that
 * row as playing and redraws every row. While binding, a row whose globalId matches onPlayVideoId
 * is highlighted, and its Lottie frame range depends on the static playStauts.
 */
package com.android.jsbcmasterapp.videodetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.videodetail.R;

import java.util.List;

public class VideoAlbumAdapter extends BaseViewHolderAdapter {
    /**
     * The list may be null, and getItemCount then reports 0. setList keeps the caller's list
     * itself, not a copy.
     */
    public List<NewsListBean> list;
    /**
     * Applies only when type is 0, and the row count is the smaller of the list size and this
     * value. For example, 10 items with showCount 6 give 6 rows. With the default of 0, no album
     * rows appear until this is set.
     */
    public int showCount;
    public ChangePerspectiveListener changePerspectiveListener;
    public int playPosition = 0;
    /**
     * globalId of the row currently marked as playing. While it is null, no row matches.
     */
    public String onPlayVideoId;
    /**
     * Static, so one value is shared by every adapter instance. 0 plays frames 0 to 108, 1 plays
     * frames 108 to 148, and any other value gives the playing row the unselected look. A tap
     * resets it to 0.
     */
    public static int playStauts;//播放状态
    /**
     * onCreateViewHolder ignores the view type argument and picks the holder class from this field
     * alone. Set it before any holders are created.
     */
    public int type = 0;//0：专辑条目 其他：更多条目
    /**
     * Used only in album mode, where 0 inflates item_album and any other value inflates
     * item_sprout.
     */
    private int parentViewType;//父item类型 0：item_album 其他：item_sprout

    public VideoAlbumAdapter(Context context, int parentViewType) {
        super(context);
        this.parentViewType = parentViewType;
    }

    /**
     * Stores the list and redraws every row.
     */
    public void setList(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * While this is null, taps on rows do nothing at all: no selection change and no redraw.
     */
    public void chooseListener(ChangePerspectiveListener changePerspectiveListener) {
        this.changePerspectiveListener = changePerspectiveListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup pViewGroup, int pI) {
        return type == 0 ? new VideoAlbumHolder(context, View.inflate(context, parentViewType == 0 ? R.layout.item_album : R.layout.item_sprout, null), this) :
                new VideoMoreHolder(context, View.inflate(context, R.layout.item_more, null), this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder pBaseViewHolder, int pI) {
        // onBindViewHolder only receives positions below getItemCount, so the list is non-null
        // here.
        pBaseViewHolder.onUpdateUi(pI, list.get(pI));
    }

    @Override
    public int getItemCount() {
        if (type == 0) {
            // Min of list size and showCount.
            return list != null ? list.size() > showCount ? showCount : list.size() : 0;
        }else {
            return list != null ? list.size() : 0;
        }
    }

    public class VideoAlbumHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(pContext, pView) has returned, so itemView is already
         * available. iv_rec is therefore set before the constructor body rounds its corners.
         */
        private View img_item = getView(itemView, Res.getWidgetID("img_item"));
        private ItemColorFilterImageView iv_rec = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("iv_rec"));
        private TextView tv_name;
        private LottieAnimationView image_choose;
        private View playing_layout;

        public VideoAlbumHolder(Context pContext, View pView, VideoAlbumAdapter videoAlbumAdapter) {
            super(pContext, pView);
            iv_rec.setCornerRadius(Utils.dip2px(pContext, 4));
            tv_name = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            image_choose = (LottieAnimationView) getView(itemView, Res.getWidgetID("image_choose"));
            playing_layout = getView(itemView, Res.getWidgetID("playing_layout"));
        }

        @Override
        public void refreshUi(int pI, BaseBean pM) {
            NewsListBean bean = (NewsListBean) pM;
            tv_name.setText(bean.title);
            // Posting delays the check until the text has been laid out, so getLineCount reflects
            // the wrapped text. Only titles longer than two lines are cut to two lines with an
            // ending ellipsis.
            tv_name.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_name.getLineCount() > 2) {
                        tv_name.setMaxLines(2);
                        tv_name.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });
            // Loads the first thumbnail with 4dp rounded corners, using img_default as the
            // placeholder.
            NewsHolderUtil.showCircleImage(context, iv_rec, bean.getThumbnailsJson(0), Utils.dip2px(context, 4), Res.getMipMapID("img_default"));
            img_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    // The listener is called before playPosition and onPlayVideoId change, so
                    // inside the callback they still describe the previous row. Redrawing
                    // everything afterwards removes the highlight from the old row. Example:
                    // tapping position 3 sets playPosition to 3 and onPlayVideoId to that bean's
                    // globalId.
                    if (changePerspectiveListener != null) {
                        playStauts = 0;
                        changePerspectiveListener.changePerspective(bean, pI);
                        playPosition = pI;
                        onPlayVideoId = bean.globalId;
                        notifyDataSetChanged();
                    }
                }
            });
            // bean.globalId must not be null here, because equals is called on it. A null
            // onPlayVideoId simply compares as false.
            if (bean.globalId.equals(onPlayVideoId)) {
                if (playStauts == 0) {
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_selected_around"));
                    playing_layout.setVisibility(View.VISIBLE);
                    image_choose.setMinAndMaxFrame(0, 108);
                    tv_name.setTextColor(Color.parseColor("#EF3939"));
                    image_choose.playAnimation();
                } else if (1 == playStauts) {
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_selected_around"));
                    playing_layout.setVisibility(View.VISIBLE);
                    image_choose.setMinAndMaxFrame(108, 148);
                    tv_name.setTextColor(Color.parseColor("#EF3939"));
                    image_choose.playAnimation();
                } else {
                    // The row matches onPlayVideoId but the status is neither 0 nor 1. It gets the
                    // same plain look as a row that does not match.
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                    playing_layout.setVisibility(View.GONE);
                    tv_name.setTextColor(Color.parseColor("#000000"));
                    image_choose.setMinAndMaxFrame(0, 0);
                    image_choose.cancelAnimation();
                }
            } else {
                img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                playing_layout.setVisibility(View.GONE);
                tv_name.setTextColor(Color.parseColor("#000000"));
                image_choose.setMinAndMaxFrame(0, 0);
                image_choose.cancelAnimation();
            }
        }
    }

    /**
     * Row for "more" mode. It works like VideoAlbumHolder but also shows the publish time, and the
     * tap listener sits on the whole item instead of img_item.
     */
    public class VideoMoreHolder extends BaseViewHolder {
        private View img_item = getView(itemView, Res.getWidgetID("img_item"));
        private ItemColorFilterImageView iv_rec = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("iv_rec"));
        private TextView tv_tile;
        private TextView tv_time;
        private LottieAnimationView image_choose;
        private View playing_layout;

        public VideoMoreHolder(Context pContext, View pView, VideoAlbumAdapter videoAlbumAdapter) {
            super(pContext, pView);
            iv_rec.setCornerRadius(Utils.dip2px(pContext, 4));
            tv_tile = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            tv_time = (TextView) getView(itemView, Res.getWidgetID("tv_more_time"));
            image_choose = (LottieAnimationView) getView(itemView, Res.getWidgetID("image_choose"));
            playing_layout = getView(itemView, Res.getWidgetID("playing_layout"));
        }

        @Override
        public void refreshUi(int pI, BaseBean pM) {
            NewsListBean bean = (NewsListBean) pM;
            tv_tile.setText(bean.title);
            tv_tile.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_tile.getLineCount() > 2) {
                        tv_tile.setMaxLines(2);
                        tv_tile.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });
            // publishTime is turned into a String before being passed to
            // Utils.changeTimestamp2Date with format argument 1.
            tv_time.setText(Utils.changeTimestamp2Date(String.valueOf(bean.publishTime), 1));
            NewsHolderUtil.showCircleImage(context, iv_rec, bean.getThumbnailsJson(0), Utils.dip2px(context, 4), Res.getMipMapID("img_default"));
            // item is a field inherited from BaseViewHolder, so a tap anywhere on the row selects
            // it.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    if (changePerspectiveListener != null) {
                        playStauts = 0;
                        changePerspectiveListener.changePerspective(bean, pI);
                        playPosition = pI;
                        onPlayVideoId = bean.globalId;
                        notifyDataSetChanged();
                    }
                }
            });
            // The same matching rule and status branches as in VideoAlbumHolder, applied to this
            // row's views.
            if (bean.globalId.equals(onPlayVideoId)) {
                if (playStauts == 0) {
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_selected_around"));
                    playing_layout.setVisibility(View.VISIBLE);
                    image_choose.setMinAndMaxFrame(0, 108);
                    tv_tile.setTextColor(Color.parseColor("#EF3939"));
                    image_choose.playAnimation();
                } else if (1 == playStauts) {
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_selected_around"));
                    playing_layout.setVisibility(View.VISIBLE);
                    image_choose.setMinAndMaxFrame(108, 148);
                    tv_tile.setTextColor(Color.parseColor("#EF3939"));
                    image_choose.playAnimation();
                } else {
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                    playing_layout.setVisibility(View.GONE);
                    tv_tile.setTextColor(Color.parseColor("#000000"));
                    image_choose.setMinAndMaxFrame(0, 0);
                    image_choose.cancelAnimation();
                }
            } else {
                img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                playing_layout.setVisibility(View.GONE);
                tv_tile.setTextColor(Color.parseColor("#000000"));
                image_choose.setMinAndMaxFrame(0, 0);
                image_choose.cancelAnimation();
            }
        }
    }

    /**
     * Implemented by the screen that plays videos. It receives the tapped bean and its adapter
     * position before the adapter updates its selection.
     */
    public interface ChangePerspectiveListener {
        void changePerspective(NewsListBean bean, int position);
    }
}
