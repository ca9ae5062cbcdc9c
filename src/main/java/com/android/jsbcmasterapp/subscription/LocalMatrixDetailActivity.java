package com.android.jsbcmasterapp.subscription;

import com.android.jsbcmasterapp.activity.common.SpecialColumnActivity;

/**
 * The publisher page under the name that the shortcut, a publisher's route and the web page's
 * publisher call start, with the "extraId" extra: the same page as SpecialColumnActivity.
 */
public class LocalMatrixDetailActivity extends SpecialColumnActivity {
}
