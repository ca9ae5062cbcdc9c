/*
 * Adapter for a horizontal strip of channel images that dims items by their circular distance from
 * a selected index. setData stores the list and refreshes the whole strip, and each bound holder
 * shows the first thumbnail of its NewsListBean. setPosition and setTransparency both set
 * choose_index and rebind everything, so every holder's alpha is worked out again from that one
 * shared field. Positions two steps from the selection get alpha 0.5 and three steps get 0.2,
 * wrapping across the ends of the list. All other positions stay at 1.0.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.List;

public class LichiHomeChannelAdapter extends BaseViewHolderAdapter {

    List<NewsListBean> list;
    /**
     * Selected index read by every holder during binding. It starts at 0 until setPosition or
     * setTransparency sets it.
     */
    private int choose_index;

    public LichiHomeChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LichiHomeChannelAdapter.LichiHomeChannelHolder(context, View.inflate(context,R.layout.lichi_home_channel_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Guards an empty list, so no holder is given a bean when there is nothing to show.
        if (list.size() > 0){
            // The modulo keeps the lookup index inside the list bounds.
            holder.refreshUi(position,list.get(position%list.size()));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class LichiHomeChannelHolder extends BaseViewHolder {

        private ItemGifColorFilterImageView vojs_item_channel;
        private View itemView;
        public String imageUrl;

        public LichiHomeChannelHolder(Context context, View itemView) {
            super(context, itemView);
            this.itemView = itemView;
            vojs_item_channel = (ItemGifColorFilterImageView) itemView.findViewById(R.id.vojs_item_channel);
        }

        @Override

        public void refreshUi(int position, BaseBean news) {

            NewsListBean newsListBean = (NewsListBean) news;
            // Uses the first thumbnail only. A missing or empty thumbnail list gives an empty URL
            // rather than keeping the previous item's value.
            if (newsListBean.thumbnailsJson!=null&&newsListBean.thumbnailsJson.size()>0){
                imageUrl = newsListBean.thumbnailsJson.get(0);
            }else {
                imageUrl = "";
            }

            if (newsListBean!=null){
                NewsHolderUtil.showBannerImage(context,vojs_item_channel,imageUrl,true,false,"");
            }

            // Resets alpha before applying the dimming rules, so a holder bound again does not
            // keep the dim level from its earlier position.
            vojs_item_channel.setAlpha(1.0f);

            // Near the start of the list, the two and three steps backwards wrap to the end. For
            // size 10 and choose_index 0, positions 2 and 8 get 0.5, and positions 3 and 7 get
            // 0.2.
            if (choose_index < 3){
                if (position == choose_index+2){
                    vojs_item_channel.setAlpha(0.5f);
                }
                if (position == choose_index+3){
                    vojs_item_channel.setAlpha(0.2f);
                }

                if (choose_index == 0){
                    if (position == list.size()-2){
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == list.size()-3){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

                // With choose_index 1 and size 10, going back two steps from 1 reaches 9, which
                // gets 0.5. Going back three steps reaches 8, which gets 0.2.
                if (choose_index == 1){
                    if (position == list.size()-1){
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == list.size()-2){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

                if (choose_index == 2){
                    if (position == 0){
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == list.size()-1){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

            }else if (choose_index >= 3 && choose_index <= list.size()-3){
                if (position == choose_index-2 || position == choose_index+2){
                    vojs_item_channel.setAlpha(0.5f);
                }
                if (position == choose_index-3 || position == choose_index+3){
                    vojs_item_channel.setAlpha(0.2f);
                }
                // At choose_index size-3, three steps forward wraps to position 0. For size 10 and
                // choose_index 7, 7+3 = 10 wraps to 0.
                if (choose_index == list.size()-3 && position == 0){
                    vojs_item_channel.setAlpha(0.2f);
                }
            }else if (choose_index > list.size()-3){
                if (position == choose_index-2){
                    vojs_item_channel.setAlpha(0.5f);
                }
                if (position == choose_index-3){
                    vojs_item_channel.setAlpha(0.2f);
                }
                if (choose_index == list.size()-1){
                    if (position == 1){
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == 2){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }
                // With choose_index 8 and size 10, going forward two steps from 8 reaches 0, which
                // gets 0.5. Going forward three steps reaches 1, which gets 0.2.
                if (choose_index == list.size()-2){
                    if (position == 0){
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == 1){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }
                if (choose_index == list.size()-3){
                    if (position == list.size()-1){
                        vojs_item_channel.setAlpha(0.5f);
                    }
                    if (position == 0){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }
            }
        }
    }

    /**
     * Holds the callback registered through setChoosePosition.
     */
    public ChoosePositionListener choosePositionListener;

    /**
     * Sets the selected index and rebinds every item, so the dimming moves to match the new
     * selection. It behaves the same as setTransparency.
     */
    public void setPosition(int index) {
        this.choose_index = index;
        notifyDataSetChanged();
    }

    public void setChoosePosition(ChoosePositionListener listener) {
        this.choosePositionListener = listener;
    }

    public interface ChoosePositionListener {

        public void choosePosition(int index);

    }

    public void setTransparency(int index){
        this.choose_index = index;
        notifyDataSetChanged();
    }
}
