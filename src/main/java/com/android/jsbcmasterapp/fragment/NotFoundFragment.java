/*
 * Replaces whatever the base fragment put in contentLayout with a single centred notice that fills
 * the area.
 */
package com.android.jsbcmasterapp.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseFragment;

/**
 * Stands where the page asked for is not part of this build: a plain notice.
 */
public class NotFoundFragment extends BaseFragment {

    @Override
    public void onViewCreated(View layout, Bundle savedInstanceState) {
        super.onViewCreated(layout, savedInstanceState);
        // Cleared after the base setup so that the notice is the only child.
        contentLayout.removeAllViews();
        TextView text = new TextView(getActivity());
        text.setText("页面暂不可用");
        text.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions, together with centre gravity, puts the text in the
        // middle of the whole area.
        contentLayout.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
