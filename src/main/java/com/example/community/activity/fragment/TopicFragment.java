/*
 * Shows one topic's header and its tabbed post pages. onViewCreated reads "extraId" from the
 * arguments, binds the header views and the back button, then requests the header through
 * getRecommendPosting. Only a successful reply fills the header and builds the pager, whose tabs
 * MenuUtils makes from the reply's topicId and globalId. isCircle is the one switch subclasses
 * flip: it drops the # marks around the title and is passed on to the tab builder.
 */
package com.example.community.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.androidkun.xtablayout.XTabLayout;
import com.example.community.adapter.CommunityFragmentAdapter;
import com.example.community.model.TopicAndCirclesHeadBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.util.MenuUtils;
import com.example.community.util.Utils;

/**
 * A topic: its header (picture, title, description, counts) over the 最新 and 最热 pages of its
 * posts. The topic id comes as the "extraId" argument (TopicActivity).
 */
public class TopicFragment extends BaseFragment {
    /**
     * Null when the fragment has no arguments, and it is then passed as null in the request.
     */
    protected String extraId;
    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvCount;
    private XTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("comm_topic_fragment");
    }

    /** A circle shows its posts through the same pages, marked as a circle's. */
    protected boolean isCircle() {
        // Topics answer false, so the title gets # marks and the tabs are built for a topic.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            extraId = getArguments().getString("extraId");
        }
        ivImage = (ImageView) getView(view, Res.getWidgetID("iv_image"));
        tvTitle = (TextView) getView(view, Res.getWidgetID("tv_topic_title"));
        tvDescription = (TextView) getView(view, Res.getWidgetID("tv_topic_description"));
        tvCount = (TextView) getView(view, Res.getWidgetID("tv_topic_count"));
        tabLayout = (XTabLayout) getView(view, Res.getWidgetID("tablayout"));
        viewPager = (ViewPager) getView(view, Res.getWidgetID("viewPager"));
        getView(view, Res.getWidgetID("iv_head_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initData();
    }

    private void initData() {
        CommunityBiz.getInstance().getRecommendPosting(getActivity(), extraId, new OnHttpRequestListener<TopicAndCirclesHeadBean>() {
            @Override
            public void onResult(int code, String message, TopicAndCirclesHeadBean data) {
                // The reply can arrive after the fragment has left its activity or lost its view;
                // returning early leaves the views untouched then.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // A topicId of 0 counts as no topic even with code 200; the server's message is
                // shown, or the no_net string when none came.
                if (code != 200 || data == null || data.topicId == 0) {
                    ToastUtils.showShort(getActivity(), message != null ? message : getString(Res.getStringID("no_net")));
                    return;
                }
                // For a title "Travel", a topic shows "#Travel#" and a circle shows "Travel".
                tvTitle.setText(isCircle() ? data.title : "#" + data.title + "#");
                tvDescription.setText(data.description);
                // Two spaces separate the counts: 12 posts and 3 follows show as "12帖子  3关注".
                tvCount.setText(data.postingCount + "帖子  " + data.followedCount + "关注");
                Utils.setGlide(getActivity(), ivImage, data.imageUrl);
                // The tabs are built only here, after a successful header; a failed reply leaves
                // the pager without an adapter. The child fragment manager keeps the tab pages
                // owned by this fragment.
                viewPager.setAdapter(new CommunityFragmentAdapter(getChildFragmentManager(),
                        MenuUtils.getTopicAndSocialCirleTab(data.topicId, data.globalId, isCircle())));
                // Linked after the adapter is set, so the tabs are made from the pages just
                // supplied.
                tabLayout.setupWithViewPager(viewPager);
            }
        });
    }
}
