/*
 * Fragment that only supplies activity_layout from this module's resources to BaseFragment.
 */
package com.android.jsbcmasterapp.activity.postshare;

import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcpostershare.R;

public class MicroradioPosterFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_layout;
    }

}
