/*
 * Shows one community user's profile and posts. onViewCreated reads "uid" from the host activity's
 * intent, hides the follow toggle on one's own page and loads the follow info. Every successful
 * load refreshes the avatar, badge, name, title, counts and toggle label, but only the first
 * builds the post pager, with the profile fields fed into the last tab. The toggle, the fans and
 * follows rows and a returning result with request code 200 all end in another load, so userInfo
 * holds the latest successful reply. Clicks are routed in onClick by comparing view ids with this
 * module's R ids.
 */
package com.example.community.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.example.community.adapter.CommunityFragmentAdapter;
import com.example.community.model.MenuBean;
import com.example.community.model.UserInfoBean;
import com.example.community.model.biz.CommunityBiz;
import com.example.community.util.MenuUtils;

import java.util.List;

/**
 * A community user (the host activity's "uid" extra): avatar, name, fans and follows counts with
 * their lists (FollowActivity), the follow toggle, and the pages of the user's posts.
 */
public class UserDetailsFragment extends BaseFragment {
    private String uid;
    /**
     * Null until the first successful load; the toggle does nothing until then, because follow
     * reads the followed flag from it.
     */
    private UserInfoBean userInfo;
    private ImageView riHeader;
    private ImageView ivIsVip;
    private TextView tvName;
    private TextView tvUserTitle;
    private TextView tvFans;
    private TextView tvFollows;
    private TextView tvFollow;
    private XTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("comm_user_details_fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uid = getActivity().getIntent().getStringExtra("uid");
        riHeader = (ImageView) getView(view, Res.getWidgetID("ri_header"));
        ivIsVip = (ImageView) getView(view, Res.getWidgetID("iv_isvip"));
        tvName = (TextView) getView(view, Res.getWidgetID("tv_name"));
        tvUserTitle = (TextView) getView(view, Res.getWidgetID("tv_user_title"));
        tvFans = (TextView) getView(view, Res.getWidgetID("tv_fans_count"));
        tvFollows = (TextView) getView(view, Res.getWidgetID("tv_follows_count"));
        tvFollow = (TextView) getView(view, Res.getWidgetID("tv_follow"));
        tabLayout = (XTabLayout) getView(view, Res.getWidgetID("tablayout"));
        viewPager = (ViewPager) getView(view, Res.getWidgetID("viewPager"));
        getView(view, Res.getWidgetID("iv_head_back")).setOnClickListener(this);
        getView(view, Res.getWidgetID("ll_fans")).setOnClickListener(this);
        getView(view, Res.getWidgetID("ll_follows")).setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        // one's own page has no follow toggle
        tvFollow.setVisibility(uid != null && uid.equals(Utils.obtainData(getActivity(), "uid", null)) ? View.GONE : View.VISIBLE);
        initData();
    }

    private void initData() {
        CommunityBiz.getInstance().getUserFollowInfo(getActivity(), uid, new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String message, UserInfoBean data) {
                // The reply may outlive the page; without both the activity and the view, nothing
                // is touched.
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // A reply without userId counts as failed: the message, or the no_net string, is
                // shown and the previous profile stays on screen.
                if (code != 200 || data == null || data.userId == null) {
                    ToastUtils.showShort(getActivity(), message != null ? message : getString(Res.getStringID("no_net")));
                    return;
                }
                // Captured before userInfo is overwritten, so it is true only on the first
                // success; later reloads after a follow or a return refresh the header without
                // rebuilding the pages.
                boolean first = userInfo == null;
                userInfo = data;
                // The default person icon serves both while loading and on a failed load;
                // dontAnimate drops Glide's transition so the round header swaps in directly.
                Glide.with(getActivity()).load(data.userAvatar).placeholder(Res.getMipMapID("icon_comm_person_default"))
                        .error(Res.getMipMapID("icon_comm_person_default")).dontAnimate().into(riHeader);
                // An isV of 1 shows the badge; any other value hides it.
                ivIsVip.setVisibility(data.isV == 1 ? View.VISIBLE : View.GONE);
                tvName.setText(data.userName);
                tvUserTitle.setText(data.userTitle);
                tvFans.setText(String.valueOf(data.fanCount));
                tvFollows.setText(String.valueOf(data.followCount));
                // followed 1 means already followed, so the label offers to cancel; follow()
                // chooses its request from the same flag.
                tvFollow.setText(data.followed == 1 ? "取消关注" : "关注");
                if (first) {
                    // the 资料 page shows the profile loaded here
                    List<MenuBean> tabs = MenuUtils.getUserDetailsTab(uid);
                    // tabs.size() - 1 takes the last entry as the 资料 page, index 2 of three tabs,
                    // so MenuUtils must put that page last and return at least one tab.
                    MenuBean personal = tabs.get(tabs.size() - 1);
                    personal.gender = data.gender;
                    personal.birthday = data.birthday;
                    personal.address = data.address;
                    // The profile fields are set on the MenuBean before the adapter is built, so
                    // the page can receive them when it is created.
                    viewPager.setAdapter(new CommunityFragmentAdapter(getChildFragmentManager(), tabs));
                    tabLayout.setupWithViewPager(viewPager);
                }
            }
        });
    }

    private void follow() {
        //关注或取消关注1文章，2用户
        OnHttpRequestListener<BaseBean> listener = new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean data) {
                // The server's message is shown for success and failure alike.
                ToastUtils.showShort(getActivity(), message);
                if (code == 200) {
                    // Only a success reloads, which updates the counts and flips the label to the
                    // server's new state.
                    initData();
                }
            }
        };
        // The request is chosen from the last loaded state, not the label: followed 1 cancels,
        // anything else adds and sends the viewer's stored name and photo along with the user id.
        if (userInfo.followed == 1) {
            CommunityBiz.getInstance().cancelFollow(getActivity(), uid, 2, listener);
        } else {
            CommunityBiz.getInstance().addFollow(getActivity(), Utils.obtainData(getActivity(), "username", null),
                    Utils.obtainData(getActivity(), "user_photo", null), uid, 2, listener);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The branches compare against this module's R ids, while the views were found through
        // Res.getWidgetID, so both must resolve to the same ids.
        if (id == com.example.community.R.id.iv_head_back) {
            getActivity().finish();
        } else if (id == com.example.community.R.id.ll_fans || id == com.example.community.R.id.ll_follows) {
            Intent intent = new Intent().setClassName(getActivity(), "com.example.community.activity.FollowActivity");
            // One screen serves both lists: the title is 粉丝 for fans and 关注 for follows, and uid
            // goes as "userId".
            intent.putExtra("title", id == com.example.community.R.id.ll_fans ? "粉丝" : "关注");
            intent.putExtra("userId", uid);
            // Started with request code 200, the code that onActivityResult reloads on.
            getActivity().startActivityForResult(intent, 200);
        } else if (id == com.example.community.R.id.tv_follow) {
            // Passes 200 to isLogin as well, matching the code checked on return; the follow is
            // sent only when a profile is loaded and the check passes.
            if (userInfo != null && Configs.isLogin(getActivity(), 200)) {
                follow();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from a fans or follows list, or from signing in: the counts may have changed
        if (requestCode == 200) {
            // Reloads whatever the result code, even on cancel; the pages are not rebuilt, because
            // userInfo is already set by then.
            initData();
        }
    }
}
