/*
 * Binds a section bean to a header row with a title and a "more" entry, above a nested list of its
 * articles. The constructor builds one adapter with a fixed show type and attaches it. Each
 * refreshUi call feeds the adapter the keyword and the articles, trimmed during a search, and then
 * sets the header from navInfo. An empty article list hides both the header entry and the list.
 * Clicking the entry text or row opens CommonActivity with the section info, the keyword and a
 * fragment path.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.IntentCheckRepeatClickUtil;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.VOJSLiveVideoAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;

import demo.android.com.devlib.utils.DevConfig;

public class VojsWhaleHolder extends VojsBaseViewHolder {
    private RecyclerView vojs_hot_activity_recyclerView;
    private TextView vojs_tv_title;
    private RelativeLayout vojs_rl_enter;
    private TextView image_enter;
    /**
     * Created once per holder and reused; every bind replaces its data through setVideoData.
     */
    private VOJSLiveVideoAdapter vojsLiveVideoAdapter;

    private int showtype;
    /**
     * showMoreText and start are fixed at construction and only choose how the entry text and
     * arrow look.
     */
    private boolean showMoreText;
    private int start;

    public VojsWhaleHolder(Context context, View itemView, int showtype, boolean showMoreText, int start) {
        super(context, itemView);
        this.showtype = showtype;
        vojs_tv_title = (TextView) getView(itemView, R.id.vojs_tv_title);
        vojs_view_bg = getView(itemView, R.id.vojs_view_bg);
        vojs_rl_enter = (RelativeLayout) getView(itemView, R.id.vojs_rl_enter);
        image_enter = (TextView) getView(itemView, R.id.image_enter);
        vojs_hot_activity_recyclerView = (RecyclerView) getView(itemView, R.id.vojs_hot_activity_recyclerView);
        vojsLiveVideoAdapter = new VOJSLiveVideoAdapter(context);
        // The show type is applied once here, so rows needing another show type need another
        // holder.
        vojsLiveVideoAdapter.setShowType(context, vojs_hot_activity_recyclerView, showtype);
        vojs_hot_activity_recyclerView.setAdapter(vojsLiveVideoAdapter);
        // Disables nested scrolling, so the inner list does not take part in nested scrolling with
        // the outer scrolling parent.
        vojs_hot_activity_recyclerView.setNestedScrollingEnabled(false);

        this.showMoreText = showMoreText;
        this.start = start;
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        super.refreshUi(position, baseBean);
        final ChildListBean navChildBean = (ChildListBean) baseBean;
        // Made visible on every bind because an earlier bind of an empty section may have hidden
        // it.
        vojs_hot_activity_recyclerView.setVisibility(View.VISIBLE);
        if (navChildBean != null) {
            vojsLiveVideoAdapter.keyword = keyword;
            // Trims only during a search. With a keyword set, showCount 4 and 10 articles, the
            // adapter gets subList(0, 4), a view backed by the original list. With no keyword, or
            // a showCount of 0, all 10 are passed.
            if (!TextUtils.isEmpty(keyword) && navChildBean.articles != null
                    && navChildBean.navInfo != null && navChildBean.navInfo.showCount != 0
                    && navChildBean.articles.size() > navChildBean.navInfo.showCount) {
                vojsLiveVideoAdapter.setVideoData(navChildBean.articles.subList(0, navChildBean.navInfo.showCount));
            } else {
                vojsLiveVideoAdapter.setVideoData(navChildBean.articles);
            }
            if (navChildBean.navInfo != null) {
                vojs_tv_title.setText(navChildBean.navInfo.nodeName);
                // A hideTitle of 1 hides the whole entry row, while the title text above is still
                // set.
                if (navChildBean.navInfo.hideTitle == 1) {
                    vojs_rl_enter.setVisibility(View.GONE);
                } else {
                    vojs_rl_enter.setVisibility(View.VISIBLE);
                    // A start of 1 or 2 always shows "更多" with a right arrow and 5dp padding,
                    // whatever showMoreText says.
                    if (start == 1 || start == 2) {
                        image_enter.setText("更多");
                        image_enter.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                        Utils.setDrawable(context, 2, image_enter, Res.getMipMapID("icon_arrow_right"));
                    } else {
                        // When showMoreText is false the text is cleared to null and the grey
                        // arrow icon is used.
                        image_enter.setText(showMoreText ? "更多" : null);
                        Utils.setDrawable(context, 2, image_enter, Res.getMipMapID(showMoreText ? "enter_anchor_arrow" : "vojs_arrow_grey"));
                    }
                }
            }
            // Runs after the navInfo block, so a null or empty article list hides the entry row
            // even when hideTitle asked to show it.
            if (navChildBean.articles == null || navChildBean.articles.size() == 0) {
                vojs_rl_enter.setVisibility(View.GONE);
                vojs_hot_activity_recyclerView.setVisibility(View.GONE);
            }
        }
        // The width comes from Utils.getSize on the title view. It is computed after the title
        // text is set on this bind, so moving this step earlier would size it from the previous
        // section's title.
        ViewGroup.LayoutParams layoutParams = vojs_view_bg.getLayoutParams();
        layoutParams.width = Utils.getSize(vojs_tv_title, 0);
        vojs_view_bg.setLayoutParams(layoutParams);
        if (DevConfig.isFilter) {
            vojs_view_bg.setBackgroundResource(R.drawable.bg_view_gray);
        }
        // isVisible comes from the base class. When it is false the entry text is shown and both
        // click handlers are installed; when true the text is hidden.
        if (!isVisible) {
            image_enter.setVisibility(View.VISIBLE);
            image_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to the row's own handler, so tapping the text or the row opens the
                    // same screen.
                    vojs_rl_enter.performClick();
                }
            });

            vojs_rl_enter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // navInfo travels under "data" as a Serializable and the keyword under "key".
                    // The "fragment_path" extra names a fragment class as a string, and the launch
                    // goes through IntentCheckRepeatClickUtil.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", navChildBean.navInfo);
                    bundle.putString("key", keyword);
                    IntentCheckRepeatClickUtil.startActivity(context, new Intent(context, CommonActivity.class).putExtras(bundle).putExtra("fragment_path", "com.vojs.home.VojsCommonFragment"));
                }
            });
        } else {
            image_enter.setVisibility(View.GONE);
        }
    }
}
