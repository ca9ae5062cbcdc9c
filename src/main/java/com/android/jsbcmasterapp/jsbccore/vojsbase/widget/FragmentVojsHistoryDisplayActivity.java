package com.android.jsbcmasterapp.jsbccore.vojsbase.widget;

import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;

/**
 * The fragment page of the listening history.
 */
public class FragmentVojsHistoryDisplayActivity extends FragmentDisplayActivity {
}
