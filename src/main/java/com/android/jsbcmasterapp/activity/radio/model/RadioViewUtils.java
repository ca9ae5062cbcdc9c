/*
 * Singleton that lays two tagged TextViews over an activity's android.R.id.content frame: a play
 * bar at the bottom end and a one-off tip above it. Views are found again by tag, so addPlayView
 * can be called repeatedly without stacking duplicates. removePlayView drops both views, and
 * refreshData rewrites the bar text from the MusicPlayService pause flag. The tip is shown only
 * while a stored boolean is unset, and the flag is set as the tip appears.
 */
package com.android.jsbcmasterapp.activity.radio.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.service.MusicPlayService;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * The small "radio playing" bar laid over the bottom of a page while radio plays; a tap opens the
 * radio player. The first time it appears a one-off tip explains it.
 */
public class RadioViewUtils {
    /**
     * Tags double as lookup keys; GUIDE_VIEW is also the key of the stored shown-flag.
     */
    private static final String PLAY_VIEW = "radio_play_view";
    private static final String GUIDE_VIEW = "radio_play_guide";
    private static RadioViewUtils instance;

    /**
     * Lazily created under a lock; the instance keeps no activity, only the ones passed to each
     * call.
     */
    public static synchronized RadioViewUtils getInstance() {
        if (instance == null) {
            instance = new RadioViewUtils();
        }
        return instance;
    }

    public void addPlayView(final Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The bar and tip are built only when no bar is present, but the text below is refreshed
        // on every call.
        if (content.findViewWithTag(PLAY_VIEW) == null) {
            TextView view = label(activity, PLAY_VIEW);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent().setClassName(activity.getPackageName(), "com.android.jsbcmasterapp.audio.RadioPlayerActivity"));
                }
            });
            content.addView(view, params(activity, 60));
            // The flag is saved before the tip is shown, so leaving the page without tapping it
            // still counts as seen.
            if (!Utils.obtainBooleanData(activity, GUIDE_VIEW, false)) {
                Utils.saveBooleanData(activity, GUIDE_VIEW, true);
                final TextView guide = label(activity, GUIDE_VIEW);
                guide.setText("点击这里回到电台播放页");
                guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideGuide(activity);
                    }
                });
                // 110 dp from the bottom places the tip above the bar, which sits 60 dp up.
                content.addView(guide, params(activity, 110));
            }
        }
        refreshData(activity, RadioPlayManager.getInstance().getPlayService());
    }

    public void removePlayView(Activity activity) {
        if (activity == null) {
            return;
        }
        // The tip is removed together with the bar, so it never outlives it.
        hideGuide(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        View view = content.findViewWithTag(PLAY_VIEW);
        if (view != null) {
            content.removeView(view);
        }
    }

    public void refreshData(Activity activity, MusicPlayService service) {
        if (activity == null || service == null) {
            return;
        }
        // Does nothing when this activity shows no bar.
        TextView view = activity.findViewById(android.R.id.content).findViewWithTag(PLAY_VIEW);
        if (view != null) {
            view.setText(service.isPause ? "电台已暂停" : "电台播放中");
        }
    }

    /** Removes the tip if it shows; true when it did (the back press is then used up). */
    public boolean hideGuide(Activity activity) {
        if (activity == null) {
            return false;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        View guide = content.findViewWithTag(GUIDE_VIEW);
        if (guide == null) {
            return false;
        }
        content.removeView(guide);
        return true;
    }

    private TextView label(Activity activity, String tag) {
        TextView view = new TextView(activity);
        view.setTag(tag);
        view.setTextColor(Color.WHITE);
        // 0xCC000000 is black at 204/255, about 80% opacity.
        view.setBackgroundColor(0xCC000000);
        int p = Utils.dip2px(activity, 8);
        // Side padding is twice the top and bottom padding; e.g. if 8 dp converts to 16 px, the
        // sides get 32 px.
        view.setPadding(p * 2, p, p * 2, p);
        return view;
    }

    private FrameLayout.LayoutParams params(Activity activity, int bottomDp) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // Margins move the view 15 dp in from the end edge and bottomDp up from the bottom.
        lp.setMargins(0, 0, Utils.dip2px(activity, 15), Utils.dip2px(activity, bottomDp));
        return lp;
    }
}
