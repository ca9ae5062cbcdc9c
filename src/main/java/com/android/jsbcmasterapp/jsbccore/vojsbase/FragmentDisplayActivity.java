package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.jsbccore.R;

/**
 * Shows one fragment, named by its class, with the given arguments. A fragment class that this
 * program does not hold shows NotFoundFragment.
 */
public class FragmentDisplayActivity extends CommonActivity {

    /**
     * slideIn: the page comes in from the right when started from an activity.
     */
    public static void start(Context context, String fragmentPath, Bundle bundle, boolean slideIn) {
        start(context, FragmentDisplayActivity.class, fragmentPath, bundle, slideIn);
    }

    static void start(Context context, Class<? extends FragmentDisplayActivity> page, String fragmentPath, Bundle bundle, boolean slideIn) {
        Intent intent = new Intent(context, page);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("fragment_path", fragmentPath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (slideIn && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.right_slide_in, 0);
        }
    }
}
