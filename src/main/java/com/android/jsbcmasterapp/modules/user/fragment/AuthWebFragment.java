/*
 * Shows a read-only summary of the current user's third-party authorisation record. getLayoutId
 * asks for the back button and centred title before it returns the layout, and onViewCreated fills
 * that title and one text view from the shared MyApplication.userInfoBean. Any field that is null
 * prints as an empty string through valueOf, so a partial record still shows all four labelled
 * lines.
 */
package com.android.jsbcmasterapp.modules.user.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.me.UserThirdPartyAuthInfo;

/**
 * What a third party was given when the logged-in user authorised it: the number, name, phone and
 * unit in the user's third-party record, or a note that there is none.
 */
public class AuthWebFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        addLeftBackCenterTitle();
        return Res.getLayoutID("auth_info_layout");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title.setText(Res.getString("user_info_list_auth_title"));
        TextView tv_content = view.findViewById(Res.getWidgetID("tv_content"));
        // A missing user bean and a user without a third-party record both lead to the "none"
        // note.
        UserThirdPartyAuthInfo info = MyApplication.userInfoBean != null ? MyApplication.userInfoBean.userThirdPartyAuthInfo : null;
        if (info == null) {
            tv_content.setText(Res.getString("user_info_list_auth_none"));
            return;
        }
        // The four fields always appear in this order, joined by newlines. Only the name and phone
        // labels get a full-width colon here; the number and unit labels are used as they are.
        tv_content.setText(Res.getString("user_info_list_auth_no") + valueOf(info.userNo) + "\n"
                + Res.getString("user_info_list_nickname") + "：" + valueOf(info.userName) + "\n"
                + Res.getString("user_info_list_phone_number") + "：" + valueOf(info.phone) + "\n"
                + Res.getString("user_info_list_auth_department") + valueOf(info.department));
    }

    /**
     * Maps null to an empty string, because string concatenation would otherwise print the text
     * "null".
     */
    private static String valueOf(String text) {
        return text == null ? "" : text;
    }
}
