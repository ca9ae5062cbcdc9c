/*
 * Builds a dark translucent centred box holding an image above a white text line, hidden until
 * show is called. A caller sets the arrow with setImageResource, the length once with setDuration
 * and each target position with setProgress. delayHide posts one shared hide Runnable and show
 * cancels it, so a new seek within the delay keeps the box up.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Utils;

/**
 * The seek preview in the middle of the radio player: a forward or back arrow and the target
 * position over the length ("mm:ss/mm:ss"). It hides itself a moment after delayHide.
 */
public class ShowChangeLayout extends LinearLayout {

    /**
     * Milliseconds from the last delayHide call until the box is gone.
     */
    private static final int HIDE_DELAY = 1000;

    private final ImageView image;
    private final TextView text;
    private int duration;
    /**
     * A single instance is kept so removeCallbacks can find and drop a hide that is already
     * pending.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowChangeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        int p = Utils.dip2px(context, 10);
        setPadding(p, p, p, p);
        image = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(image);
        addView(text);
        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void show() {
        removeCallbacks(hide);
        setVisibility(VISIBLE);
    }

    public void delayHide() {
        // Removing first restarts the delay, so repeated calls hide the box one second after the
        // last call rather than the first.
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        // Duration comes from the last setDuration, 0 before it; e.g. progress 65000 with duration
        // 200000 gives "01:05/03:20".
        text.setText(Timeutil.stringForTime(progress) + "/" + Timeutil.stringForTime(duration));
    }
}
