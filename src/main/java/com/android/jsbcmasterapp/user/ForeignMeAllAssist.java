/*
 * Base of the foreign user centre. It holds the fragment and the avatar and name views that a
 * subclass finds with initViews. A subclass's onCreateView inflates its own layout and must call
 * initViews before setListener, because setListener uses both views without a check. refreshData
 * returns early until the views exist. Otherwise it shows the logged-out placeholder, or it shows
 * the cached user at once and replaces it with the server's copy when that arrives.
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
 * Base of the foreign user centre: the header with the user's avatar and name, which opens login
 * (request code 0) or the personal information (request code 1).
 */
public abstract class ForeignMeAllAssist {
    /**
     * Activities are started through the fragment, so request codes 0 and 1 come back to its
     * onActivityResult. The fragment is also the lifecycle Glide loads are bound to.
     */
    protected ForeignUserFragment context;
    protected ImageView iv_head;
    protected TextView tv_name;

    /**
     * The views stay null until initViews runs.
     */
    public ForeignMeAllAssist(ForeignUserFragment context) {
        this.context = context;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    protected void initViews(View view) {
        iv_head = (ImageView) view.findViewById(Res.getWidgetID("iv_head"));
        tv_name = (TextView) view.findViewById(Res.getWidgetID("tv_name"));
    }

    protected void setListener() {
        View.OnClickListener headListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, isLogin is false and this click opens nothing more. When logged
                // in, the personal information page opens with request code 1.
                if (Configs.isLogin(context.getActivity(), 0)) {
                    context.startActivityForResult(new Intent(context.getActivity(), CommonActivity.class)
                            .putExtra("fragment_path", "com.android.jsbcmasterapp.user.fragment.PersonalInformationFragment"), 1);
                }
            }
        };
        // The avatar and the name share one listener, so either one opens the same page.
        iv_head.setOnClickListener(headListener);
        tv_name.setOnClickListener(headListener);
    }

    /** Shows the stored user, then reloads it from the server while logged in. */
    public void refreshData() {
        // Covers a fragment that is detached, or views not yet found by initViews.
        if (context.getActivity() == null || tv_name == null) {
            return;
        }
        if (!Configs.isLogin(context.getActivity())) {
            tv_name.setText(Res.getString("me_click_login"));
            iv_head.setImageResource(Res.getMipMapID("icon_default_head"));
            return;
        }
        // The cached user fills the header at once, so the name does not flash the placeholder
        // while the request runs.
        showUser(MyApplication.userInfoBean);
        MeBiz.getInstance().getUserInfo(context.getActivity(), new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean bean) {
                // Only a 200 answer while the fragment is still attached replaces the header. Any
                // other answer leaves the cached user shown.
                if (code == 200 && context.getActivity() != null) {
                    showUser(bean);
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
        // The name falls back to the phone number when userName is empty. The avatar uses the
        // thumbnail, or the portrait when the thumbnail is empty. It is cropped to a circle and
        // shows the default head while loading.
        tv_name.setText(TextUtils.isEmpty(user.userName) ? user.phone : user.userName);
        Glide.with(context).load(TextUtils.isEmpty(user.userThumbnail) ? user.userPortrait : user.userThumbnail)
                .apply(RequestOptions.circleCropTransform().placeholder(Res.getMipMapID("icon_default_head")))
                .into(iv_head);
    }
}
