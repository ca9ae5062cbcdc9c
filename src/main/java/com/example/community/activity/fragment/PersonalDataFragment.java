package com.example.community.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * The 资料 page of a user: gender, birthday and address, as the arguments give them
 * (MenuUtils passes them only when the gender is known).
 */
public class PersonalDataFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return Res.getLayoutID("comm_personal_data_fragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ((TextView) getView(view, Res.getWidgetID("tv_gender"))).setText(args.getString("gender"));
            ((TextView) getView(view, Res.getWidgetID("tv_birthday"))).setText(args.getString("birthday"));
            ((TextView) getView(view, Res.getWidgetID("tv_address"))).setText(args.getString("address"));
        }
    }
}
