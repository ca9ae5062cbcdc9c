package com.android.jsbcmasterapp.onscene.activitys;

import com.android.jsbcmasterapp.activity.common.SpecialColumnActivity;

/**
 * A reporter's page (publisherType 2001), which a publisher's route starts with the publisherId as
 * the "id" extra: the same page as SpecialColumnActivity.
 */
public class ReporterDetailActivity extends SpecialColumnActivity {
}
