/*
 * Shows the user-centre screen by picking a layout helper from the module's configured style and
 * handing view creation to it. The chosen helper is kept in assist. The local broadcast receiver
 * and activity results later use it to toggle a circle indicator or reload data. The receiver is
 * registered in onViewCreated and unregistered in onDestroy, and a global flag on MyApplication is
 * set true and back to false over that same span. An optional close icon finishes the page with a
 * slide animation whose direction follows the personal-centre location setting.
 */
package com.android.jsbcmasterapp.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ModuleConfig;

public class UserFragment extends BaseFragment implements View.OnClickListener{
    public boolean isShowClose;

    private MeAllAssist assist;

    public UserFragment() {
    }

    public UserFragment(boolean isShowClose) {
        this.isShowClose = isShowClose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isNeedTopLine = false;
        // When arguments exist, their "isShowClose" boolean overrides the value given to the
        // constructor, and a missing key reads as false.
        if (getArguments() != null) {
            isShowClose = getArguments().getBoolean("isShowClose");
        }
        // With no module name the style comes from the "user" entry, and modulesMap must hold an
        // entry for the name or getStyle fails.
        if(TextUtils.isEmpty(moduleName)){
            moduleName="user";
        }
        style_2=ModuleConfig.modulesMap.get(moduleName).getStyle();

        // Each of the three known style strings gets its own helper, and any other value falls
        // back to MeDefaultAssist.
        switch (style_2) {
            case "grid":
                assist = new MeFloatAssist(this);
                break;
            case "cornerlist":
                assist = new MeListStyleAssist1(this);
                break;
            case "card":
                assist = new MeStyleAssist2(this);
                break;
            default:
                assist = new MeDefaultAssist(this);
                break;
        }
        return assist.onCreateView(inflater,container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View leftCloseIv;
        // Location 2 uses the left icon iv_left_close, and every other value uses iv_close; the
        // exit animation below follows the same choice.
        if (AppSettingConfig.personalCenterLocation == 2) {
            leftCloseIv = view.findViewById(Res.getWidgetID("iv_left_close"));
        } else {
            leftCloseIv = view.findViewById(Res.getWidgetID("iv_close"));
        }

        // The icon keeps its layout visibility and gets no listener unless it exists and closing
        // was requested.
        if (leftCloseIv != null && isShowClose) {
            leftCloseIv.setVisibility(View.VISIBLE);
            leftCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is set before the page is finished so the caller receives
                    // RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK);
                    checkPageCanFinish();
                    if (AppSettingConfig.personalCenterLocation == 2) {
                        getActivity().overridePendingTransition(Res.getAnimID("slide_in_from_left"), Res.getAnimID("slide_out_from_right"));
                    } else {
                        getActivity().overridePendingTransition(Res.getAnimID("slide_in_from_right"), Res.getAnimID("slide_out_from_left"));
                    }

                }
            });
        }

        // Only broadcasts with this action string reach the receiver, and their int "action" extra
        // decides what happens.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));

        MyApplication.canReceiverRefreshUserBroadcast = true;
    }

    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Action 101 shows or hides the circle using "isShow" (false when absent), and 112
            // reloads data. Any other value is ignored, including the default 0 for a missing
            // extra.
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case 101:
                    boolean isShow = intent.getBooleanExtra("isShow", false);
                    if (assist != null) {
                        assist.showCircle(isShow);
                    }
                    break;
                case 112:
                    if (assist != null) {
                        assist.refreshData();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        // Mirrors the true set in onViewCreated when the receiver was registered.
        MyApplication.canReceiverRefreshUserBroadcast = false;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request codes 0 and 1 reload the helper's data.
        if (resultCode ==  Activity.RESULT_OK && (requestCode == 0 || requestCode == 1)) {
            assist.refreshData();
        }
    }

    /**
     * These titles run parallel to imgs, and both arrays hold 14 entries. The same index names one
     * menu entry, so adding or reordering one array needs the same change in the other.
     */
    public static final String[] titles = {"积分", "历史", "收藏", "消息", "积分商城", "主题皮肤",
            "邀请码", "预约", "用户反馈", "关于我们", "设置", "发起直播", "我的发布", "签到"};

    public static final Integer[] imgs = {Res.getMipMapID("icon_score_shop"), Res.getMipMapID("icon_watch_history"), Res.getMipMapID("icon_me_collect"), Res.getMipMapID("icon_message"), Res.getMipMapID("icon_shopmall"),
            Res.getMipMapID("icon_theme_skin"), Res.getMipMapID("icon_invite_code"), Res.getMipMapID("icon_order"),
            Res.getMipMapID("icon_feed_back"), Res.getMipMapID("icon_about"), Res.getMipMapID("icon_setting"), Res.getMipMapID("icon_open_live"), Res.getMipMapID("icon_my_post"), Res.getMipMapID("icon_me_sign")};
}
