/*
 * Shows a list of videos (NewsListBean) in one of two row layouts, chosen by the public `type`
 * field, and highlights the row that is currently playing. The two holders share the adapter's
 * state: `onPlayVideoId` marks the playing row and `playStauts` picks its animation. A tap resets
 * `playStauts` to 0, notifies the ChangePerspectiveListener, records the tapped item's id, then
 * redraws every row. On that redraw, each holder compares its bean's globalId with
 * `onPlayVideoId`. Matching rows show the selected frame, red title and Lottie animation, and all
 * others reset to the idle look.
 */
package com.android.jsbcmasterapp.videodetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

public class VideoMoreAdapter extends BaseViewHolderAdapter {

    /**
     * Replaced through setList, which triggers a full redraw; only the type-0 count checks it for
     * null.
     */
    public List<NewsListBean> list;
    /**
     * Position of the most recently tapped item, written on each tap.
     */
    public int playPosition = 0;
    /**
     * globalId of the item drawn as playing; null until the first tap, so at first no row matches.
     */
    public String onPlayVideoId;
    public ChangePerspectiveListener changePerspectiveListener;
    /**
     * 0 selects the item_sprout layout and caps the count at showCount; any other value selects
     * item_more with every item. Read in onCreateViewHolder and getItemCount, so set it before the
     * list is bound.
     */
    public int type = 0;
    /**
     * Upper bound on type-0 rows; with the default of 0, a type-0 adapter shows nothing.
     */
    public int showCount;
    /**
     * Animation state for the playing row: 0 plays frames 0–108, 1 plays frames 108–148, and any
     * other value draws even the playing row as idle.
     */
    public int playStauts;

    public VideoMoreAdapter(Context context) {
        super(context);
    }

    /**
     * Swaps the backing list by reference and redraws all rows.
     */
    public void setList(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    public void chooseListener(ChangePerspectiveListener listener) {
        this.changePerspectiveListener = listener;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored; the layout depends only on the adapter-wide type.
        if (type == 0) {
            return new VideoAlbumHolder(context, LayoutInflater.from(context).inflate(R.layout.item_sprout, parent, false));
        } else {
            return new VideoMoreHolder(context, LayoutInflater.from(context).inflate(R.layout.item_more, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {

        holder.onUpdateUi(position, list.get(position));

    }

    @Override
    public int getItemCount() {
        if (type == 0) {
            // Shows the smaller of list size and showCount; for example, 8 items with showCount 4
            // gives 4 rows, and 3 items gives 3.
            return list == null ? 0 : list.size() > showCount ? showCount : list.size();
        } else {
            return list.size();
        }
    }


    /**
     * Type-0 row: thumbnail from the bean's first thumbnail, a title clipped to two lines and a
     * playing indicator.
     */
    public class VideoAlbumHolder extends BaseViewHolder {

        private View img_item;
        private ItemColorFilterImageView iv_rec;
        private TextView tv_name;
        private View playing_layout;
        private LottieAnimationView image_choose;



        public VideoAlbumHolder(Context context, View itemView) {
            super(context, itemView);
            img_item = getView(itemView, Res.getWidgetID("img_item"));
            iv_rec = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("iv_rec"));
            // Same 4dp radius that refreshUi passes to showCircleImage, so view and image corners
            // match.
            iv_rec.setCornerRadius(Utils.dip2px(context, 4));
            tv_name = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            image_choose = (LottieAnimationView) getView(itemView, Res.getWidgetID("image_choose"));
            playing_layout = getView(itemView, Res.getWidgetID("playing_layout"));
        }


        @Override
        public void refreshUi(final int position, BaseBean baseBean) {

            NewsListBean bean = (NewsListBean) baseBean;

            tv_name.setText(bean.title);
            // Posted so the check runs after layout, when getLineCount reflects the wrapped text;
            // before layout the count is not yet known.
            tv_name.post(new Runnable() {
                @Override
                public void run() {
                    if (tv_name.getLineCount() > 2) {
                        tv_name.setMaxLines(2);
                        tv_name.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });


            // Expects thumbnailsJson to hold at least one entry, since it reads index 0.
            NewsHolderUtil.showCircleImage(context, iv_rec, bean.thumbnailsJson.get(0), Utils.dip2px(context, 4), Res.getMipMapID("img_default"));

            // `position` is captured at bind time, so the listener receives the index this row had
            // when last bound.
            img_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (changePerspectiveListener != null) {

                        // Reset before the listener runs, so a tap always starts from the 0–108
                        // segment unless the listener changes playStauts again before the redraw
                        // below.
                        playStauts = 0;
                        changePerspectiveListener.changePerspective(bean, position);
                        playPosition = position;
                        onPlayVideoId = bean.globalId;
                        // A full redraw is needed so the previously playing row, not just this
                        // one, is re-evaluated and loses its highlight.
                        notifyDataSetChanged();
                    }
                }
            });

            // Called on bean.globalId, so that id must be non-null; a null onPlayVideoId simply
            // matches nothing.
            if (bean.globalId.equals(onPlayVideoId)) {

                if (playStauts == 0) {
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_selected_around"));
                    playing_layout.setVisibility(View.VISIBLE);
                    tv_name.setTextColor(Color.parseColor("#EF3939"));
                    image_choose.setMinAndMaxFrame(0, 108);
                    image_choose.playAnimation();
                } else if (1 == playStauts) {
                    image_choose.setMinAndMaxFrame(108, 148);
                    image_choose.playAnimation();
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_selected_around"));
                    tv_name.setTextColor(Color.parseColor("#EF3939"));
                    playing_layout.setVisibility(View.VISIBLE);
                } else {
                    // Any state other than 0 or 1: the playing row is drawn exactly like an idle
                    // row.
                    image_choose.setMinAndMaxFrame(0, 0);
                    image_choose.cancelAnimation();
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                    tv_name.setTextColor(Color.parseColor("#000000"));
                    playing_layout.setVisibility(View.GONE);
                }
            } else {
                // Rows are recycled, so every idle bind must undo the background, colour,
                // indicator and animation a previous bind may have set.
                img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                tv_name.setTextColor(Color.parseColor("#000000"));
                playing_layout.setVisibility(View.GONE);
                image_choose.setMinAndMaxFrame(0, 0);
                image_choose.cancelAnimation();
            }
        }
    }

    /**
     * Non-zero-type row: adds a formatted publish time and takes its image from extraJsonBean
     * rather than the thumbnail list.
     */
    public class VideoMoreHolder extends BaseViewHolder {

        private View img_item;
        private ItemColorFilterImageView iv_rec;
        private TextView tv_tile;
        private TextView tv_time;
        private View playing_layout;
        private LottieAnimationView image_choose;

        public VideoMoreHolder(Context context, View itemView) {
            super(context, itemView);
            img_item = getView(itemView, Res.getWidgetID("img_item"));
            iv_rec = (ItemColorFilterImageView) getView(itemView, Res.getWidgetID("iv_rec"));
            iv_rec.setCornerRadius(Utils.dip2px(context, 4));
            tv_tile = (TextView) getView(itemView, Res.getWidgetID("tv_title"));
            tv_time = (TextView) getView(itemView, Res.getWidgetID("tv_more_time"));
            image_choose = (LottieAnimationView) getView(itemView, Res.getWidgetID("image_choose"));
            playing_layout = getView(itemView, Res.getWidgetID("playing_layout"));
        }

        @Override
        public void refreshUi(final int position, BaseBean baseBean) {

            NewsListBean bean = (NewsListBean) baseBean;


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

            // publishTime is turned into a string and formatted by changeTimestamp2Date in mode 1.
            tv_time.setText(Utils.changeTimestamp2Date(String.valueOf(bean.publishTime), 1));
            // extraJsonBean must be non-null here.
            NewsHolderUtil.showCircleImage(context, iv_rec, bean.extraJsonBean.imageUrl, Utils.dip2px(context, 4), Res.getMipMapID("img_default"));

            // Unlike the album row, the click is bound to the holder's `item` view rather than to
            // img_item.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (changePerspectiveListener != null) {
                        playStauts = 0;
                        changePerspectiveListener.changePerspective(bean, position);
                        playPosition = position;
                        onPlayVideoId = bean.globalId;
                        notifyDataSetChanged();
                    }
                }
            });

            // Same three-way state logic as VideoAlbumHolder, with identical frame ranges and
            // colours.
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
                    image_choose.setMinAndMaxFrame(0, 0);
                    image_choose.cancelAnimation();
                    img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                    tv_tile.setTextColor(Color.parseColor("#000000"));
                    playing_layout.setVisibility(View.GONE);
                }
            } else {
                img_item.setBackgroundResource(Res.getDrawableID("livevideo_unselected_around"));
                playing_layout.setVisibility(View.GONE);
                image_choose.setMinAndMaxFrame(0, 0);
                tv_tile.setTextColor(Color.parseColor("#000000"));
                image_choose.cancelAnimation();
            }

        }
    }


    /**
     * Receives the tapped bean and the position it was bound at, before the adapter records it as
     * playing.
     */
    public interface ChangePerspectiveListener {
        void changePerspective(NewsListBean bean, int position);
    }
}
