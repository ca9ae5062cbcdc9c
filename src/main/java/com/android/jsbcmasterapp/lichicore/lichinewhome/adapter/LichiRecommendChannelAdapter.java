/*
 * Shows a row of channel icons in which the row at chooseIndex is drawn as selected. Each bound
 * row reads its two icons from the item's navigation node extension, shows either the normal or
 * the selected image view, and sizes both from the screen width. A tap stores the tapped position
 * in chooseIndex and rebinds every row through notifyDataSetChanged so the highlight moves. It
 * then reports the position to the OnClickItemListener, if one is set.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.lichicore.lichinewhome.utils.LichiUtils;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelNodeExtendBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

/**
 * 荔枝首页 频道recyclerview
 *
 */
public class LichiRecommendChannelAdapter extends BaseViewHolderAdapter {

    public List<NewsListBean> list;
    /**
     * Index of the highlighted row. It starts at the first item and only a tap changes it. A value
     * past the end of a newly set list leaves no row highlighted, because no position matches it.
     */
    public int chooseIndex = 0;   //当前选中的位置

    public LichiRecommendChannelAdapter(Context con) {
        super(con);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerviewChannelAdapterViewHolder(context, LayoutInflater.from(context).inflate(R.layout.lichi_recommend_channel_adapter_item, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only reached when getItemCount is above zero, so list is non-null here.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<NewsListBean> list) {
        this.list = list;
        // A full refresh, so every row checks its selected state against chooseIndex again.
        notifyDataSetChanged();
    }

    //按屏幕宽度设置imageview宽高
    public void setViewSize(View view, boolean isChosen) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width is 88/375 of the screen width, and height keeps an 88:72.6 ratio. For a 1080 px
        // screen, 1080*88/375 = 253.44 becomes 253, and 253*72.6/88 = 208.7 becomes 208. The
        // isChosen argument does not change the result, so both image views get the same size.
        params.width = (int) (MyApplication.width * 88 * 1.0 / 375);
        params.height = (int) (params.width * 72.6 * 1.0 / 88);
        view.setLayoutParams(params);
    }

    class RecyclerviewChannelAdapterViewHolder extends BaseViewHolder {

        ItemColorFilterImageView image_channel_bg;
        ItemColorFilterImageView image_channel_bg_choose;

        public RecyclerviewChannelAdapterViewHolder(Context context, View itemView) {
            super(context, itemView);

            image_channel_bg = (ItemColorFilterImageView)getView(itemView, Res.getWidgetID("image_channel_bg"));
            image_channel_bg_choose = (ItemColorFilterImageView)getView(itemView, Res.getWidgetID("image_channel_bg_choose"));
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            // Elements must be ChildListBean instances even though the list is typed as
            // NewsListBean; any other element fails this cast.
            final ChildListBean data = (ChildListBean) bean;
            final ChannelNodeExtendBean channelNodeExtendBean;
            // When navInfo or nodeExtend is missing, a new empty ChannelNodeExtendBean is used
            // instead, so the icon getters below can be called without null checks.
            if (data.navInfo != null && data.navInfo.nodeExtend != null) {
                channelNodeExtendBean = data.navInfo.nodeExtend;
            }else {
                channelNodeExtendBean = new ChannelNodeExtendBean();
            }

            // The two image views take turns: the selected icon shows only at chooseIndex, and the
            // normal icon shows at every other position. INVISIBLE rather than GONE keeps the
            // hidden view's space in the layout.
            image_channel_bg_choose.setVisibility(position == chooseIndex ? View.VISIBLE : View.INVISIBLE);
            image_channel_bg.setVisibility(position != chooseIndex ? View.VISIBLE : View.INVISIBLE);

            // Both icons are loaded on every bind with the same corner radius, LichiUtils.corner
            // converted from dp to px.
            NewsHolderUtil.showCircleImage(context, image_channel_bg, channelNodeExtendBean.getNodePicIcon(), Utils.dip2px(context, LichiUtils.corner));
            NewsHolderUtil.showCircleImage(context, image_channel_bg_choose, channelNodeExtendBean.getNodePicIconSelected(), Utils.dip2px(context, LichiUtils.corner));

            setViewSize(image_channel_bg, chooseIndex == position);
            setViewSize(image_channel_bg_choose, chooseIndex == position);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time. Because notifyDataSetChanged rebinds all
                    // rows, each listener is recreated with its row's current position.
                    chooseIndex = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.clickItem(position);
                    }
                }
            });
        }


    }

    /**
     * Optional callback. When it is unset, a tap still moves the highlight but notifies no one.
     */
    private OnClickItemListener listener;

    public interface OnClickItemListener {
        public void clickItem(int position);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }
}
