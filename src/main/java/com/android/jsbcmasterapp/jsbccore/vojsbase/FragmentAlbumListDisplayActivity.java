/*
 * Opens the album-detail page through FragmentDisplayActivity's shared start, with this class as
 * the activity launched, so the fragment path, arguments and slide-in behave as there.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.content.Context;
import android.os.Bundle;

/**
 * The fragment page opened for an album's detail.
 */
public class FragmentAlbumListDisplayActivity extends FragmentDisplayActivity {

    public static void start(Context context, String fragmentPath, Bundle bundle, boolean slideIn) {
        start(context, FragmentAlbumListDisplayActivity.class, fragmentPath, bundle, slideIn);
    }
}
