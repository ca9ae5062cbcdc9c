/*
 * Builds the user centre shared by all styles. A style's onCreateView only passes its page and
 * entry layout names to createView. createView inflates the page, wires the header clicks, adds
 * one entry per UserFragment.titles element to "ll_list", and then calls refreshData. refreshData
 * reads the views that createView and addItems store in fields, so it can only reach the views
 * once createView has run. While logged in it shows the cached user, then asks the server for the
 * user and the points. The label of entry 0 doubles as the points display. The dot of entry 3 is
 * the unread marker that showCircle toggles.
 */
package com.android.jsbcmasterapp.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Base of the user centre styles: the header with the user's avatar and name, the entries of
 * UserFragment.titles/imgs, the user's points on the first entry and the unread dot on the message entry. A style only chooses the page
 * layout and the entry layout.
 */
public abstract class MeAllAssist {
    /**
     * Used for the activity, for startActivityForResult so results reach UserFragment, and as the
     * Glide lifecycle.
     */
    protected UserFragment context;
    protected ImageView iv_head;
    protected TextView tv_name;
    /**
     * Set only once an entry with index 3 has been built; until then showCircle does nothing.
     */
    protected View v_message_circle;
    /**
     * The same TextView as entry 0's title, so showing the points rewrites that entry's label.
     */
    protected TextView tv_jifen;

    public MeAllAssist(UserFragment context) {
        this.context = context;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /** Inflates the page, fills the entries into "ll_list" and shows the user. */
    protected View createView(LayoutInflater inflater, ViewGroup container, String layout, String itemLayout) {
        // The view is not attached to the container here, because it is returned to the fragment.
        View view = inflater.inflate(Res.getLayoutID(layout), container, false);
        iv_head = (ImageView) view.findViewById(Res.getWidgetID("iv_head"));
        tv_name = (TextView) view.findViewById(Res.getWidgetID("tv_name"));
        View.OnClickListener headListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 (login) and 1 (personal information) make UserFragment refresh.
                if (Configs.isLogin(context.getActivity(), 0)) {
                    context.startActivityForResult(new Intent(context.getActivity(), CommonActivity.class)
                            .putExtra("fragment_path", "com.android.jsbcmasterapp.user.fragment.PersonalInformationFragment"), 1);
                }
            }
        };
        iv_head.setOnClickListener(headListener);
        tv_name.setOnClickListener(headListener);
        // The entries must exist before refreshData, which writes to tv_jifen without a null
        // check.
        addItems(inflater, (ViewGroup) view.findViewById(Res.getWidgetID("ll_list")), itemLayout);
        // Fills the header as soon as the view exists, without waiting for a resume.
        refreshData();
        return view;
    }

    private void addItems(LayoutInflater inflater, ViewGroup parent, String itemLayout) {
        // imgs is read with the same index, so it needs at least as many elements as titles.
        for (int i = 0; i < UserFragment.titles.length; i++) {
            View item = inflater.inflate(Res.getLayoutID(itemLayout), parent, false);
            ((ImageView) item.findViewById(Res.getWidgetID("iv_icon"))).setImageResource(UserFragment.imgs[i]);
            ((TextView) item.findViewById(Res.getWidgetID("tv_name"))).setText(UserFragment.titles[i]);
            // Redirect positions start at 1: position 0 is the user header.
            final int position = i + 1;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, entry index 2 becomes position 3, which is handled as the
                    // collection page.
                    MeRedirectUtil.redirectByPosition(context.getActivity(), position);
                }
            });
            if (i == 0) {
                // Keeps the first entry's title view so the points can be appended to it later.
                tv_jifen = (TextView) item.findViewById(Res.getWidgetID("tv_name"));
            }
            if (i == 3) {
                // Entry index 3 (redirect position 4) carries the unread dot.
                v_message_circle = item.findViewById(Res.getWidgetID("v_circle"));
            }
            parent.addView(item);
        }
    }

    /** Shows the stored user, then reloads it from the server while logged in. */
    public void refreshData() {
        if (context.getActivity() == null || tv_name == null) {
            return;
        }
        if (!Configs.isLogin(context.getActivity())) {
            tv_name.setText(Res.getString("me_click_login"));
            iv_head.setImageResource(Res.getMipMapID("icon_default_head"));
            // Logging out hides the dot and puts entry 0 back to its bare title, without the
            // points.
            showCircle(false);
            tv_jifen.setText(UserFragment.titles[0]);
            return;
        }
        showUser(MyApplication.userInfoBean);
        MeBiz.getInstance().getUserInfo(context.getActivity(), new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean bean) {
                // Only a 200 answer while attached replaces the cached user in the header.
                if (code == 200 && context.getActivity() != null) {
                    showUser(bean);
                }
            }
        });
        // The points request runs alongside the user request, and the two answers can arrive in
        // either order.
        UserBiz.getInstance().getJifen(context.getActivity(), new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String msg, String jifen) {
                // On 200, entry 0 shows its title, a space and the points; any other answer leaves
                // the label as it was.
                if (code == 200 && context.getActivity() != null) {
                    tv_jifen.setText(UserFragment.titles[0] + " " + jifen);
                }
            }
        });
    }

    /**
     * A null user leaves the header as it is.
     */
    private void showUser(UserInfoBean user) {
        if (user == null) {
            return;
        }
        // The name falls back to the phone number, and the avatar falls back from the thumbnail to
        // the portrait, shown as a circle.
        tv_name.setText(TextUtils.isEmpty(user.userName) ? user.phone : user.userName);
        Glide.with(context).load(TextUtils.isEmpty(user.userThumbnail) ? user.userPortrait : user.userThumbnail)
                .apply(RequestOptions.circleCropTransform().placeholder(Res.getMipMapID("icon_default_head")))
                .into(iv_head);
    }

    /** Shows or hides the unread dot on the message entry. */
    public void showCircle(boolean isShow) {
        // Safe to call before the entries exist, or with fewer than four entries.
        if (v_message_circle != null) {
            v_message_circle.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
}
