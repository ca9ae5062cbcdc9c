/*
 * Header holder for a column that reuses the base layout from BaseViewHolder's two-argument
 * constructor and looks its header views up again by name through Res.getWidgetID. Its fields hide
 * the base class fields of the same names, so its setHeaderData uses these copies, while inherited
 * methods such as setReportHeader keep using the base ones. Node type 401 swaps the more link for
 * the ll_wosu_living view. refreshUi does nothing, so a bind through onUpdateUi only changes the
 * divider and the header.
 */
package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * @des 悟宿栏目头部
 */
public class WosuHeaderBaseViewHolder extends BaseViewHolder {

    public TextView tv_more;
    //文章上层提示，来自哪个栏目
    public final RelativeLayout rl_enter;
    //文章上层提示，来自哪个栏目
    private final RelativeLayout rl_icon;
    //文章上层提示，来自哪个栏目
    public final TextView tv_icon;
    //文章上层提示，来自哪个栏目
    public final ItemColorFilterImageView iv_icon;
    public LinearLayout ll_more;
    public LinearLayout ll_wosu_living;
    /**
     * Kept apart from the base class's icon target, so this override clears only its own earlier
     * request.
     */
    private SimpleTarget<Bitmap> iconTarget;

    public WosuHeaderBaseViewHolder(Context context, View item) {
        super(context, item);
        // Runs after super has built itemView. The ids are resolved by name at runtime, so a
        // missing name only fails when the view is used.
        tv_more = (TextView) itemView.findViewById(Res.getWidgetID("tv_more"));
        rl_enter = itemView.findViewById(Res.getWidgetID("rl_enter"));

        rl_icon = itemView.findViewById(Res.getWidgetID("rl_icon"));
        tv_icon = itemView.findViewById(Res.getWidgetID("tv_icon"));
        iv_icon = itemView.findViewById(Res.getWidgetID("iv_icon"));
        ll_more = itemView.findViewById(Res.getWidgetID("ll_more"));
        ll_wosu_living = itemView.findViewById(Res.getWidgetID("ll_wosu_living"));
    }


    /**
     * Empty, so the content of the wrapped item is never set here.
     */
    @Override
    public void refreshUi(int position, BaseBean model) {

    }

    /**
     * 对从JSONFragment那边跳转过来的显示数据
     * @param headerBean
     */
    @Override
    public void setHeaderData(ChildListBean headerBean){
        // Same flow as the base version except for how the more link is shown. A null navInfo
        // leaves the header as it was.
        if (headerBean.navInfo != null) {
            if(headerBean.navInfo.hideTitle==1){
                rl_enter.setVisibility(View.GONE);
            }else {
                rl_enter.setVisibility((headerBean.articles != null && headerBean.articles.size()>0) ? View.VISIBLE : View.GONE);
            }
            item.setVisibility((headerBean.articles != null && headerBean.articles.size()>0) ? View.VISIBLE : View.GONE);
            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", headerBean.navInfo);
                        Intent intent = new Intent();
                        if (headerBean.navInfo.nodeType == 206) {
                            intent.setClassName(context, "com.android.jsbcmasterapp.activity.common.CommonActivity").putExtra("fragment_path", "com.android.jsbcmasterapp.wosuhome.WosuCommonFragment");
                        } else {
                            intent.setClassName(context, "com.android.jsbcmasterapp.sectionlist.SectionDetailActivity");
                        }
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            //是否显示栏目直达按钮，直播栏目显示直播标识
            if (headerBean.navInfo.nodeType == 401) {
                ll_more.setVisibility( View.GONE);
                ll_wosu_living.setVisibility(View.VISIBLE);
            } else {
                ll_more.setVisibility(View.VISIBLE);
                ll_wosu_living.setVisibility(View.GONE);
            }

            //头部显示栏目名称，例如，政务、推荐、视频等
            tv_icon.setText(headerBean.navInfo.nodeName);

            //判断是否有栏目图标
            Glide.with(context).clear(iconTarget);
            // The clear just above drops any pending icon load from an earlier bind before a new
            // one starts.
            if (!TextUtils.isEmpty(headerBean.navInfo.nodePic)) {
                iv_icon.setVisibility(View.VISIBLE);
                iconTarget = Glide.with(context).asBitmap().load(headerBean.navInfo.nodePic).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(resource ==null) {
                            return;
                        }
                        try {
                            iv_icon.setImageBitmap(resource);
                            if(resource.getWidth()!=0){
                                ViewGroup.LayoutParams layoutParams = iv_icon.getLayoutParams();
                                // The width keeps the aspect ratio at a fixed height. If dip2px
                                // returns 66, a 40x40 bitmap gets width 66.
                                layoutParams.width = (int) (1.0 * Utils.dip2px(context,22)*resource.getWidth()/resource.getHeight());
                                iv_icon.setLayoutParams(layoutParams);
                            }

                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                    }
                });
            }else{
                iv_icon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * model must not be null. A null or empty article list hides the item, and a holder without an
     * item is left alone.
     */
    public void setViewShowOrGone(ChildListBean model) {
        if (item != null)
            item.setVisibility((model.articles != null && model.articles.size() > 0) ? View.VISIBLE : View.GONE);
    }

}
