/*
 * Builds the settings page with a back button and a centred title, then wires two rows so that
 * each opens the shared host activity on its own fragment class.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.modules.user.fragment.CancelAccountFragment;
import com.android.jsbcmasterapp.modules.user.fragment.PersonalInfoCollectedFragment;

/**
 * The user centre's settings (entry 11): rows that open account closing and the list of the
 * personal information collected, each in CommonActivity.
 */
public class SettingsFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        addLeftBackCenterTitle();
        return Res.getLayoutID("fragment_settings");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title.setText(Res.getStringID("user_settings"));
        open(view, "tv_cancel_account", CancelAccountFragment.class.getName());
        open(view, "tv_info_collected", PersonalInfoCollectedFragment.class.getName());
    }

    /**
     * Finds the row by its widget id name and, on tap, starts CommonActivity with fragmentPath in
     * the "fragment_path" extra; fragmentPath is final so the anonymous listener can capture it.
     */
    private void open(View view, String rowId, final String fragmentPath) {
        getView(view, Res.getWidgetID(rowId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain startActivity, so no slide animation is set for this page.
                startActivity(new Intent(getActivity(), CommonActivity.class).putExtra("fragment_path", fragmentPath));
            }
        });
    }
}
