/*
 * Binds a header section that shows a horizontal strip of articles below a title bar. refreshUi
 * lets the base class bind first, then reads navInfo from the inherited childListBean. From it the
 * method sets the title, the icon and the visibility of the header, the more button and the live
 * marker, and it finally hands the articles to the strip's adapter. The more button opens either a
 * common fragment host or a section detail screen, chosen by node type. Header views such as
 * rl_enter, ll_more, iv_icon and item come from WosuHeaderBaseViewHolder.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsActivityNumberAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class AiLizhiHostViewHolder extends WosuHeaderBaseViewHolder {
    /**
     * Created once per holder and attached in the constructor. Each bind only replaces its data.
     */
    private VojsActivityNumberAdapter vojsActivityNumberAdapter;
    private RecyclerView ailizhi_host_recyclerView;

    public AiLizhiHostViewHolder(Context context, View itemView) {
        super(context, itemView);
        vojsActivityNumberAdapter = new VojsActivityNumberAdapter(context);
        ailizhi_host_recyclerView = itemView.findViewById(Res.getWidgetID("ailizhi_host_recyclerView"));
        // The horizontal layout is set before the adapter is attached.
        ViewTool.setListviewStyleHorizontal(context, ailizhi_host_recyclerView);
        ailizhi_host_recyclerView.setAdapter(vojsActivityNumberAdapter);
    }

    @Override
    public void refreshUi(final int position, BaseBean bean) {
        super.refreshUi(position, bean);
        ChildListBean localBean = (ChildListBean) bean;
        // Header work reads childListBean rather than localBean and is skipped entirely when
        // navInfo is missing. The strip still receives the articles at the end of the method.
        if (childListBean.navInfo != null) {
            // A hideTitle of 1 always hides the header. Otherwise the header shows only when the
            // section has articles.
            if (childListBean.navInfo.hideTitle == 1) {
                rl_enter.setVisibility(View.GONE);
            } else {
                rl_enter.setVisibility((childListBean.articles == null || childListBean.articles.size() <= 0) ? View.GONE : View.VISIBLE);
            }
            // The whole row collapses when the section has no articles.
            item.setVisibility((childListBean.articles == null || childListBean.articles.size() <= 0) ? View.GONE : View.VISIBLE);
            ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Utils.isNotFastClick drops repeated quick taps.
                    if (Utils.isNotFastClick()) {
                        Bundle bundle = new Bundle();
                        NavInfoBean bean = new NavInfoBean();
                        bean.nodeName = childListBean.navInfo.nodeName;
                        // The bean that is passed on keeps only the name and id from navInfo and
                        // always carries nodeType 3, whatever the section's own type is.
                        bean.nodeType = 3;
                        bean.id = childListBean.navInfo.id;
                        bundle.putSerializable("bean", bean);
                        Intent intent = new Intent();
                        // Node type 206 opens CommonActivity hosting WosuCommonFragment, and every
                        // other type opens SectionDetailActivity. Both receive the same bean
                        // bundle.
                        if (childListBean.navInfo.nodeType == 206) {
                            intent.setClassName(context, "com.android.jsbcmasterapp.activity.common.CommonActivity").putExtra("fragment_path", "com.android.jsbcmasterapp.wosuhome.WosuCommonFragment");
                        } else
                            intent.setClassName(context, "com.android.jsbcmasterapp.sectionlist.SectionDetailActivity");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            if (childListBean.navInfo.nodeExtend != null) {
                // The more button shows unless nodeExtend marks it hidden with 1. Without
                // nodeExtend it stays hidden.
                ll_more.setVisibility(childListBean.navInfo.nodeExtend.getHiddenMore() == 1 ? View.GONE : View.VISIBLE);
            } else {
                ll_more.setVisibility(View.GONE);
            }
            // The live marker is shown only for node type 401.
            ll_wosu_living.setVisibility(childListBean.navInfo.nodeType == 401 ? View.VISIBLE : View.GONE);
            tv_icon.setText(childListBean.navInfo.nodeName);
            if (!TextUtils.isEmpty(childListBean.navInfo.nodePic)) {
                iv_icon.setVisibility(View.VISIBLE);
                // Captures the requested URL so the callback can tell whether the holder was
                // rebound to another section while the image was loading.
                final String requestedPic = childListBean.navInfo.nodePic;
                Glide.with(context).asBitmap().load(childListBean.navInfo.nodePic).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Drops the bitmap when the holder now shows a different nodePic, so a
                        // recycled row never gets a stale icon.
                        if (resource != null && childListBean != null && childListBean.navInfo != null
                                && TextUtils.equals(requestedPic, childListBean.navInfo.nodePic)) {
                            try {
                                iv_icon.setImageBitmap(resource);
                                if (resource.getWidth() != 0) {
                                    ViewGroup.LayoutParams layoutParams = iv_icon.getLayoutParams();
                                    // Keeps the icon 22dp high and scales its width by the
                                    // bitmap's aspect ratio. If 22dp is 44px, a 120x40 bitmap
                                    // gives 44*120/40 = 132px.
                                    layoutParams.width = (int) ((Utils.dip2px(context, 22) * 1.0 * resource.getWidth()) / resource.getHeight());
                                    iv_icon.setLayoutParams(layoutParams);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                iv_icon.setVisibility(View.GONE);
            }
        }
        // Runs even without navInfo, so the strip always reflects the current bean's articles.
        vojsActivityNumberAdapter.setData(localBean.articles);
    }
}
