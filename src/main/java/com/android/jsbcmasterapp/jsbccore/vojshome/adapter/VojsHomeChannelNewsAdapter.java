/*
 * Shows a list of news items as rounded images inside cards, where one position gets a raised card
 * shadow and the images around a chosen position fade by distance. Callers supply data with
 * setData, move the shadow with setIndex, and move the chosen position with setPosition or
 * setTransparency; each setter stores its value and rebinds every item. The inner holder's
 * refreshUi reads the adapter's index, choose_index and list directly, so each visible item is
 * recomputed from that shared state on every rebind. Distances wrap around the ends of the list,
 * as if it were a loop.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.List;

public class VojsHomeChannelNewsAdapter extends BaseViewHolderAdapter {

    List<NewsListBean> list;

    private int choose_index = 0;//当前选择的

    private int index = 0;//显示阴影的位置

    public VojsHomeChannelNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsHomeChannelHolder(context, View.inflate(context, R.layout.vojs_home_channel_news_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // getItemCount returns 0 while list is null, so binding only happens once setData has
        // supplied items; the modulo keeps the index inside the list, and since the count equals
        // list.size() it leaves position unchanged.
        if (list.size() > 0) {
            holder.refreshUi(position, list.get(position % (list.size())));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * setPosition and setTransparency do the same thing: both move choose_index, from which
     * refreshUi derives each image's alpha, and then rebind all items.
     */
    public void setPosition(int position) {
        this.choose_index = position;
        notifyDataSetChanged();
    }


    public void setTransparency(int position) {
        this.choose_index = position;
        notifyDataSetChanged();
    }


    /**
     * Holder for one item; it keeps the inflated view and looks up the image, the shade view and
     * the CardView once, at construction.
     */
    public class VojsHomeChannelHolder extends BaseViewHolder {
        private ImageView vojs_item_channel;//资讯频道

        public String imageUrl;
        private View vojs_image_choose_bg;
        private CardView rlTop;

        public float elevation = 30;

        private View itemView;

        public VojsHomeChannelHolder(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
            this.vojs_item_channel = itemView.findViewById(R.id.vojs_item_channel);
            this.vojs_image_choose_bg = getView(itemView, R.id.vojs_image_choose_bg);
            this.rlTop = (CardView) getView(itemView, R.id.rl_top);
        }


        /**
         * 刷新频道
         *
         * @param position 当前位置
         * @param baseBean 频道数据
         */
        @Override
        public void refreshUi(final int position, BaseBean baseBean) {
            // The shadow is set on every bind so a recycled card never keeps a raised elevation
            // from an earlier position: only position == index gets 10, all others 0, under a
            // maximum of 20.
            rlTop.setMaxCardElevation(20);
            rlTop.setCardElevation(position == index ? 10 : 0);
            NewsListBean newsListBean = (NewsListBean) baseBean;
            // The first thumbnail is the image; with no thumbnails the URL becomes an empty string
            // rather than the previous item's URL.
            if (newsListBean.thumbnailsJson != null && newsListBean.thumbnailsJson.size() > 0) {
                imageUrl = newsListBean.thumbnailsJson.get(0);
            } else {
                imageUrl = "";
            }
            if (newsListBean != null) {
                NewsHolderUtil.showCircleImage(context, vojs_item_channel, imageUrl, 20);
            }

            // Alpha is reset to full before the rules below, so a recycled view never keeps an
            // earlier fade; items zero or one step from choose_index stay at 1.0, two steps away
            // get 0.5 and three steps away get 0.2.
            vojs_item_channel.setAlpha(1.0f);
            // Middle case, where neighbours two and three steps away exist on both sides without
            // wrapping. Example with 10 items and choose_index 5: positions 3 and 7 get 0.5,
            // positions 2 and 8 get 0.2.
            if (choose_index >= 3 && choose_index <= list.size() - 3) {
                if (position == choose_index - 2 || position == choose_index + 2) {
                    vojs_item_channel.setAlpha(0.5f);
                }
                if (position == choose_index - 3 || position == choose_index + 3) {
                    vojs_item_channel.setAlpha(0.2f);
                }
                //如果当前到最后一页，
                if (choose_index == list.size() - 3 && position == 0) {
                    // At choose_index == size - 3 the step of +3 lands on size, which wraps to
                    // position 0; with 10 items, choose_index 7 fades position 0 to 0.2.
                    vojs_item_channel.setAlpha(0.2f);
                }
            } else if (choose_index < 3) {
                if (position == choose_index + 2) {
                    vojs_item_channel.setAlpha(0.5f);
                }
                if (position == choose_index + 3) {
                    vojs_item_channel.setAlpha(0.2f);
                }

                // With 10 items and choose_index 0: positions 2 and 8 (0 - 2 wrapped) get 0.5,
                // positions 3 and 7 (0 - 3 wrapped) get 0.2.
                if (choose_index == 0) {
                    if (position == list.size() - 2) {
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == list.size() - 3) {
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

                // For choose_index 1, 1 - 2 wraps to size - 1 and 1 - 3 wraps to size - 2.
                if (choose_index == 1) {
                    if (position == list.size() - 1) {
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == list.size() - 2) {
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

                // For choose_index 2, 2 - 2 is position 0 without wrapping, and 2 - 3 wraps to
                // size - 1.
                if (choose_index == 2) {
                    if (position == 0) {
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == list.size() - 1) {
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

            } else if (choose_index > list.size() - 3) {
                if (position == choose_index - 2) {
                    vojs_item_channel.setAlpha(0.5f);
                }
                if (position == choose_index - 3) {
                    vojs_item_channel.setAlpha(0.2f);
                }

                if (choose_index == list.size() - 1) {
                    if (position == 1) {
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == 2) {
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

                if (choose_index == list.size() - 2) {
                    if (position == 0) {
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == 1) {
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

                if (choose_index == list.size() - 3) {
                    if (position == list.size() - 1) {
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == 0) {
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

            }

        }

    }

    public VojsHomeChannelAdapter.ChoosePositionListener choosePositionListener;

    /**
     * Stores the callback in the public field; its type is the ChoosePositionListener of
     * VojsHomeChannelAdapter, not the interface declared in this class.
     */
    public void setChoosePosition(VojsHomeChannelAdapter.ChoosePositionListener choosePositionListener){
        this.choosePositionListener = choosePositionListener;

    }

    public interface ChoosePositionListener{
        void choosePosition(int index);
    }
}
