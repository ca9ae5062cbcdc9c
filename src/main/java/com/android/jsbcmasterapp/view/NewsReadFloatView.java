/*
 * Builds in code a floating frame pinned to the bottom end of its parent, with a row of two white
 * text buttons. Its background is either a picture loaded by Glide or a dark translucent colour.
 * The play button reports a request based on the current playing flag but does not change that
 * flag; the host updates the label through startAnim, pauseAnim or changePlayBtn. The close button
 * reports first and then removes the view from its parent.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * Floating bar shown while an article is read aloud: play/pause and close. The listener gets 0 to
 * resume, 1 to pause and -1 to stop.
 */
public class NewsReadFloatView extends FrameLayout {

    public OnNewsReadStatusListener newsReadStatusListener;
    private final TextView playBtn;
    /**
     * Starts as true, matching the label set in the constructor; only changePlayBtn changes it.
     */
    private boolean playing = true;

    public NewsReadFloatView(Context context, String bgImg) {
        super(context);
        int pad = Utils.dip2px(context, 8);
        // Gravity and the bottom margin are FrameLayout params, so they take effect as set when
        // the parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.bottomMargin = Utils.dip2px(context, 80);
        setLayoutParams(params);
        if (!TextUtils.isEmpty(bgImg)) {
            ImageView bg = new ImageView(context);
            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(context).load(bgImg).into(bg);
        } else {
            setBackgroundColor(Color.parseColor("#CC333333"));
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        playBtn = new TextView(context);
        playBtn.setTextColor(Color.WHITE);
        playBtn.setPadding(pad, pad, pad, pad);
        TextView closeBtn = new TextView(context);
        closeBtn.setTextColor(Color.WHITE);
        closeBtn.setPadding(pad, pad, pad, pad);
        closeBtn.setText("关闭");
        bar.addView(playBtn);
        bar.addView(closeBtn);
        addView(bar);
        changePlayBtn(true);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsReadStatusListener != null) {
                    // While playing, the tap asks for a pause (1), otherwise for a resume (0).
                    newsReadStatusListener.onNewsReadStatus(playing ? 1 : 0);
                }
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsReadStatusListener != null) {
                    newsReadStatusListener.onNewsReadStatus(-1);
                }
                // Runs after the listener, so the listener sees the view still attached.
                stopPlay();
            }
        });
    }

    public void startAnim() {
        changePlayBtn(true);
    }

    public void pauseAnim() {
        changePlayBtn(false);
    }

    /** Shows the button for the state: playing shows pause, else play. */
    public void changePlayBtn(boolean playing) {
        this.playing = playing;
        playBtn.setText(playing ? "暂停" : "播放");
    }

    /** Takes the bar off the screen. */
    public void stopPlay() {
        // Does nothing when the view has no ViewGroup parent, so a second call removes nothing.
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public interface OnNewsReadStatusListener {
        void onNewsReadStatus(int code);
    }
}
