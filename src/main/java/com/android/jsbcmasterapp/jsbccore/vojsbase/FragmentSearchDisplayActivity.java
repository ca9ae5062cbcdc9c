/*
 * Opens this page through FragmentDisplayActivity's shared start with a fragment path and its
 * arguments; the three-argument form always slides in.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.content.Context;
import android.os.Bundle;

/**
 * The fragment page opened from search results and host lists.
 */
public class FragmentSearchDisplayActivity extends FragmentDisplayActivity {

    public static void start(Context context, String fragmentPath, Bundle bundle) {
        start(context, fragmentPath, bundle, true);
    }

    public static void start(Context context, String fragmentPath, Bundle bundle, boolean slideIn) {
        start(context, FragmentSearchDisplayActivity.class, fragmentPath, bundle, slideIn);
    }
}
