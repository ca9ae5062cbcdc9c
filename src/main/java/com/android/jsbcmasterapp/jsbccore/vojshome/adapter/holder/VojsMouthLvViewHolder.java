/*
 * Renders a titled section of image articles from a ChildListBean, using either a plain two-column
 * grid or a featured layout of one large image beside two smaller ones. The constructor fixes the
 * header label and arrow once from isShowRight. refreshUi sets the title, the header visibility
 * and the click routing, then lays out the articles. Image heights are derived from the screen
 * width and navInfo.ratio, so tiles keep that aspect. Each tile routes its own article on tap, and
 * the header opens one of two fragment screens depending on the section's article type.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.core.adapter.TwoColumnImageAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.List;

import demo.android.com.devlib.utils.DevConfig;

public class VojsMouthLvViewHolder extends VojsBaseViewHolder{
    private RecyclerView vojs_hot_activity_recyclerView;
    private View rightimages;
    private ItemColorFilterImageView iv_image_right_top;
    private ItemColorFilterImageView iv_image_right_bottom;

    private ItemGifColorFilterImageView iv_image_left;
    private ViewGroup grid_imgs;
    private TextView vojs_tv_title;
    private TextView image_enter;
    private RelativeLayout vojs_rl_enter;

    /**
     * Recreated on every bind from that bind's article list.
     */
    private TwoColumnImageAdapter twoColumnImageAdapter;

    public VojsMouthLvViewHolder(Context context, View convertView, boolean isShowRight) {
        super(context, convertView);
        iv_image_right_bottom = getView(convertView, R.id.iv_image_right_bottom);
        iv_image_right_top = getView(convertView, R.id.iv_image_right_top);
        rightimages = getView(convertView, R.id.rightimages);
        iv_image_left = getView(convertView, R.id.iv_image_left);
        grid_imgs = getView(convertView, R.id.grid_imgs);
        vojs_tv_title = getView(convertView, R.id.vojs_tv_title);
        image_enter = getView(convertView, R.id.image_enter);
        vojs_rl_enter = getView(convertView, R.id.vojs_rl_enter);
        vojs_hot_activity_recyclerView = getView(convertView, R.id.vojs_hot_activity_recyclerView);
        ViewTool.setListviewStyleVertical(context, vojs_hot_activity_recyclerView);
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);
        // With isShowRight the header shows a text label and one arrow icon; without it there is
        // no text and a different icon is loaded by name.
        image_enter.setText(isShowRight ? "更多" : null);
        Utils.setDrawable(context, 2, image_enter, Res.getMipMapID(isShowRight ? "enter_anchor_arrow" : "vojs_arrow_grey"));
    }

    @Override
    public void refreshUi(int pos, BaseBean data) {
        super.refreshUi(pos, data);
        final ChildListBean navChildBean = (ChildListBean) data;
        if (navChildBean.navInfo != null) {
            vojs_tv_title.setText(navChildBean.navInfo.nodeName);
            // hideTitle 1 hides the whole enter header; any other value shows it. Without navInfo,
            // the title and visibility are left from the previous bind.
            if (navChildBean.navInfo.hideTitle == 1) {
                vojs_rl_enter.setVisibility(View.GONE);
            } else {
                vojs_rl_enter.setVisibility(View.VISIBLE);
            }
        }
        // vojs_view_bg comes from the base holder; its width is set to the value Utils.getSize
        // reports for the title view.
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        layoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(layoutParams);
        if(DevConfig.isFilter){
            vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray);
        }

        // isVisible is inherited; when it is false the enter arrow is shown and click listeners
        // are set, otherwise the arrow is hidden and no listeners are set here.
        if (!isVisible) {
            image_enter.setVisibility(View.VISIBLE);

            image_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards to the header's listener, so both views share one navigation path.
                    vojs_rl_enter.performClick();
                }
            });
            vojs_rl_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    if (navChildBean.navInfo != null) {
                        // Article type 91 opens the public-service fragment with fixed arguments
                        // and the section name as title; any other type passes the whole navInfo
                        // to the common fragment. Nothing opens without navInfo.
                        if (navChildBean.navInfo.articleType == 91) {
                            bundle.putString("id","6559");
                            bundle.putBoolean("isShowTop",true);
                            bundle.putBoolean("isFromActivity",false);
                            bundle.putBoolean("isDalanjing",true);
                            bundle.putString("title",navChildBean.navInfo.nodeName);
                            FragmentDisplayActivity.start(context, "com.android.jsbcmasterapp.pubservices.PublicServiceFragment", bundle,true);
                        } else {
                            bundle.putSerializable("data", navChildBean.navInfo);
                            FragmentSearchDisplayActivity.start(context, "com.vojs.home.VojsCommonFragment", bundle, true);
                        }
                    }
                }
            });
        } else {
            image_enter.setVisibility(View.GONE);
        }
        // Both containers are hidden first, so each bind starts clean before the branch below
        // shows the one it needs.
        grid_imgs.setVisibility(View.GONE);
        vojs_hot_activity_recyclerView.setVisibility(View.GONE);
        int total = navChildBean.articles.size();
        // An even number of articles goes into the two-column grid; otherwise the first three are shown as a large image plus two small ones
        if ((total % 2) == 0) {
            // Even counts, including zero, take this branch: with 4 articles, all four fill two
            // rows of two, and with none the grid gets an empty adapter.
            vojs_hot_activity_recyclerView.setVisibility(View.VISIBLE);
            grid_imgs.setVisibility(View.GONE);
            vojs_hot_activity_recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

            twoColumnImageAdapter = new TwoColumnImageAdapter(context, navChildBean.articles);
            vojs_hot_activity_recyclerView.setAdapter(twoColumnImageAdapter);
        } else {
            grid_imgs.setVisibility(View.VISIBLE);
            if (total > 0) {
                NewsHolderUtil.showGifImage(context, iv_image_left, navChildBean.articles.get(0), true);
                addImageClick(iv_image_left, navChildBean.articles.get(0));
            }
            // A single article hides the right column so the left image fills the width.
            rightimages.setVisibility((total == 1) ? View.GONE : View.VISIBLE);
            if (navChildBean.articles.size() == 1 && navChildBean.navInfo != null) {
                // Height is the screen width less 30dp of margins, times ratio: with width 1080px,
                // 30dp as 90px and ratio 0.5, the image is 495px tall.
                iv_image_left.getLayoutParams().height =(int) ((BaseApplication.width - Utils.dip2px(context,30))* navChildBean.navInfo.ratio);
            }
            if (navChildBean.articles.size() > 1) {
                iv_image_right_top.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams rightTopParams = iv_image_right_top.getLayoutParams();
                if (navChildBean.navInfo != null) {
                    // Right tiles use half that width: (1080 − 90) / 2 × 0.5 gives 247 once the
                    // cast truncates. The grid is then set to two such tiles plus 10dp of gap.
                    int  rightImageHeight =(int) ((BaseApplication.width  - Utils.dip2px(context,30)) /2 * navChildBean.navInfo.ratio);
                    rightTopParams.height = rightImageHeight;
                    grid_imgs.getLayoutParams().height =  2*rightImageHeight + Utils.dip2px(context,10);
                    iv_image_right_top.setLayoutParams(rightTopParams);
                }
                NewsHolderUtil.showGifImage(context, iv_image_right_top, navChildBean.articles.get(1), true);
                addImageClick(iv_image_right_top, navChildBean.articles.get(1));
            }
            if (navChildBean.articles.size() > 2) {
                iv_image_right_bottom.setVisibility(View.VISIBLE);
                 if (navChildBean.navInfo != null) iv_image_right_bottom.getLayoutParams().height =(int) ((BaseApplication.width  - Utils.dip2px(context,30)) /2 * navChildBean.navInfo.ratio);
                NewsHolderUtil.showGifImage(context, iv_image_right_bottom, navChildBean.articles.get(2), true);
                addImageClick(iv_image_right_bottom, navChildBean.articles.get(2));
            }
            // Beyond three articles, the rest go into the two-column grid below the featured
            // block: for 7 articles, indexes 3 to 6 fill two grid rows.
            if (navChildBean.articles.size() > 3) {
                grid_imgs.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), 0);
                vojs_hot_activity_recyclerView.setVisibility(View.VISIBLE);
                vojs_hot_activity_recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                // subList is a view over articles, not a copy, so the adapter reads the same
                // backing list.
                List<NewsListBean> beans = navChildBean.articles.subList(3, navChildBean.articles.size());
                twoColumnImageAdapter = new TwoColumnImageAdapter(context, beans);
                vojs_hot_activity_recyclerView.setAdapter(twoColumnImageAdapter);
            } else {
                // With no grid below, the featured block gets 20dp of bottom padding instead.
                grid_imgs.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), Utils.dip2px(context, 20));
            }

        }
    }

    /**
     * Each tile routes the article it shows, captured when the listener is set.
     */
    private void addImageClick(View iv, final NewsListBean bean) {
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bean.Route(context, bean);
            }
        });

    }
}
