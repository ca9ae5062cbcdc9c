/*
 * Shows a row of round channel icons and fades each icon by its distance from a chosen index, as
 * if the list wrapped around at its ends. setData swaps the list, and setPosition or
 * setTransparency moves choose_index. Both call notifyDataSetChanged, so visible holders rerun
 * refreshUi with the new index. The holder reads choose_index and list from the outer adapter, so
 * the alpha rules use the current state. A ChoosePositionListener can be stored through
 * setChoosePosition.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;

import java.util.List;

public class VojsHomeChannelAdapter extends BaseViewHolderAdapter {
    List<NewsListBean> list;
    /**
     * Index of the chosen channel. Icons two places from it are drawn at 0.5 alpha and icons three
     * places from it at 0.2; all others stay at full alpha.
     */
    private int choose_index = 0;
    public VojsHomeChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsHomeChannelHolder(context,View.inflate(context, R.layout.vojs_home_channel_item,null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // An empty list binds nothing. position % list.size() keeps the index inside the list.
        if (list.size() > 0) {
            holder.refreshUi(position, list.get(position % list.size()));
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The list is held by reference, not copied, so later changes by the caller appear after the
     * next notify.
     */
    public void setData(List<NewsListBean> channelListBeans) {
        this.list = channelListBeans;
        notifyDataSetChanged();
    }

    public void setPosition(int index) {
        choose_index = index;
        notifyDataSetChanged();
    }

    public ChoosePositionListener choosePositionListener;

    public void setChoosePosition(ChoosePositionListener listener) {
        choosePositionListener = listener;
    }

    /**
     * Same effect as setPosition: stores the index and rebinds all items.
     */
    public void setTransparency(int index) {
        choose_index = index;
        notifyDataSetChanged();
    }

    public class VojsHomeChannelHolder extends BaseViewHolder {
        View itemView;
        public String imageUrl;
        private ItemGifColorFilterImageView vojs_item_channel;

        private View vojs_image_choose_bg;

        public VojsHomeChannelHolder(Context context,View itemView) {
            super(context,itemView);
            this.itemView = itemView;
            vojs_item_channel = (ItemGifColorFilterImageView) itemView.findViewById(R.id.vojs_item_channel);
            vojs_image_choose_bg = getView(itemView, R.id.vojs_image_choose_bg);
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            NewsListBean channel = (NewsListBean) baseBean;
            if (channel.thumbnailsJson!=null&&channel.thumbnailsJson.size()>0){
                imageUrl= channel.thumbnailsJson.get(0);
            }else {
                imageUrl = "";
            }
           if (channel!=null){
               NewsHolderUtil.showCircleImage(context,vojs_item_channel,imageUrl,30);
           }

            // fade items two and three places away from the chosen one, wrapping around the list ends
            vojs_item_channel.setAlpha(1f);
            // Middle case, where c is at least 3 and at most size-3. Here c-3 through c+3 all
            // exist, except that when c is size-3, c+3 equals size and wraps to 0. Example with 10
            // items and c 7: positions 5 and 9 get 0.5, and positions 4 and 0 get 0.2.
            if (choose_index >= 3 && choose_index <= list.size() - 3) {
                if (position == choose_index-2||position== choose_index+2){
                    vojs_item_channel.setAlpha(0.5F);
                }
                if (position == choose_index-3||position== choose_index+3){
                    vojs_item_channel.setAlpha(0.2f);
                }
                if (choose_index == list.size()-3&&position== 0){
                    vojs_item_channel.setAlpha(0.2f);
                }

            } else if (choose_index < 3){
                if (position== choose_index+2){
                    vojs_item_channel.setAlpha(0.5F);
                }
                if (position== choose_index+3){
                    vojs_item_channel.setAlpha(0.2f);
                }
                if (choose_index==0){
                    if (position==list.size()-2){
                        vojs_item_channel.setAlpha(0.5F);
                    }
                    if (position==list.size()-3){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }
                if (choose_index==1){
                    if (position==list.size()-1){
                        vojs_item_channel.setAlpha(0.5F);
                    }
                    if (position==list.size()-2){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }
                if (choose_index==2){
                    if (position==0){
                        vojs_item_channel.setAlpha(0.5F);
                    }
                    if (position==list.size()-1){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

            }else if (choose_index > list.size()-3){
                if (position == choose_index-2){
                    vojs_item_channel.setAlpha(0.5F);
                }
                if (position == choose_index-3){
                    vojs_item_channel.setAlpha(0.2f);
                }
                if (choose_index==list.size()-1){
                    if (position==1){
                        vojs_item_channel.setAlpha(0.5F);
                    }
                    if (position==2){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }
                if (choose_index==list.size()-2){
                    if (position==0){
                        vojs_item_channel.setAlpha(0.5F);
                    }
                    if (position==1){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }
                if (choose_index==list.size()-3){
                    if (position==list.size()-1){
                        vojs_item_channel.setAlpha(0.5F);
                    }
                    if (position==0){
                        vojs_item_channel.setAlpha(0.2f);
                    }
                }

            }
        }
    }

    /**
     * Callback type for reporting a chosen position. The adapter only stores the instance set
     * through setChoosePosition.
     */
    public interface ChoosePositionListener {
        void choosePosition(int position);
    }
}
