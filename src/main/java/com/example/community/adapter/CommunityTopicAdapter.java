/*
 * Lists at most ten TopicsBean entries as cards. Each inflated card has its top area sized from
 * the screen width. onBindViewHolder fills the card through ViewHolder.refreshUi with a #-wrapped
 * title and an image loaded by Universal Image Loader. A tap passes the topic to the abstract
 * onSelect, which a subclass supplies. The public list is set from outside, and isFalls, fixed at
 * construction, decides whether titles get a left icon.
 */
package com.example.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.example.community.model.TopicsBean;
import com.example.community.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 话题
 */
public abstract class CommunityTopicAdapter extends BaseViewHolderAdapter {

    /**
     * May stay null. getItemCount then reports zero, so no item is ever bound.
     */
    public List<TopicsBean> list;
    private boolean isFalls;

    public CommunityTopicAdapter(Context context, boolean isFalls) {
        super(context);
        this.isFalls=isFalls;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("item_comm_topic_hor_adpater"), parent, false);
        return new ViewHolder(context,view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final TopicsBean topicsBean = list.get(position);
        holder.refreshUi(position, topicsBean);

        if (holder != null) {
            // topicsBean is captured final, so the listener hands over the topic of this bind.
            // Rebinding a recycled view replaces the listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelect(topicsBean);
                }
            });
        }
    }

    public abstract void onSelect(TopicsBean bean);

    @Override
    public int getItemCount() {
        if (list != null) {
            // Caps the display at ten cards: a list of 25 topics shows 10, and a list of 4 shows
            // 4.
            if(list.size()>10){
                return 10;
            }else {
                return list.size();
            }
        }
        return 0;
    }

    public class ViewHolder extends BaseViewHolder {
        private RelativeLayout rlTop;
        private TextView tvTitle;
        private ImageView image;

        public ViewHolder(Context context, View view) {
            super(context, view);
            rlTop = (RelativeLayout) getView(view, Res.getWidgetID("rl_top"));
            tvTitle = (TextView) getView(view, Res.getWidgetID("tv_title"));
            image = (ImageView) getView(view, Res.getWidgetID("image"));
            // Width is 296/750 of the screen width and height is 41/150 of that width, using
            // truncating integer division. On a 1080-pixel screen: 319680/750 gives 426, then
            // 17466/150 gives 116.
            ViewGroup.LayoutParams params = rlTop.getLayoutParams();
            if(params!=null){
                params.width = ScreenUtils.getScreenWidth(context) * 296 / 750;
                params.height = params.width * 41 / 150;
                rlTop.setLayoutParams(params);
            }
            // The text set here is overwritten by refreshUi on every bind. Only the left icon and
            // its 1-pixel padding last when isFalls is true.
            if (isFalls){
                Drawable drawable01 = context.getResources().getDrawable(com.example.community.R.mipmap.icon_comm_topic_left);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable01, null, null, null);
                tvTitle.setCompoundDrawablePadding(1);
                tvTitle.setText("2019高考成功");
            }else tvTitle.setText("#2019高考成功");
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            final TopicsBean topicsBean = (TopicsBean)bean;
            // Wraps the title in # on both sides, so "Exams" becomes "#Exams#".
            tvTitle.setText("#"+topicsBean.title+"#");

            ImageLoader.getInstance().displayImage(topicsBean.imageUrl,image, MyApplication.initDisplayImageOptions(context));
        }
    }
}
