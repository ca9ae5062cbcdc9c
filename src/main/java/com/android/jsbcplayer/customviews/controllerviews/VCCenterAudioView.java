/*
 * Shows the current program's cover, centred, in place of the video picture and spins it while the
 * sound plays. The cover's size follows the screen state. Its shape, round or square, follows the
 * audio type at the moment the cover loads. startAnim and stopAnim start and clear an endless
 * rotation.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.beans.PlayerBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shown instead of the picture when only the sound plays: the program's cover, turning while
 * the animation runs. Audio type 1 shows the cover round, any other square.
 */
public class VCCenterAudioView extends RelativeLayout {
    private final ImageView coverView;
    private boolean fullScreen, portrait = true;
    private int audioType;

    public VCCenterAudioView(Context context) {
        this(context, null);
    }

    public VCCenterAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView);
        setVideoCurrentState(false, false);
    }

    public void setVideoCurrentState(boolean fullScreen, boolean portrait) {
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        // The cover is 160 dp square in full screen and 100 dp otherwise, and it is re-centred
        // each time the state changes.
        int size = Utils.dip2px(getContext(), fullScreen ? 160 : 100);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        coverView.setLayoutParams(params);
        setGravity(Gravity.CENTER);
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public void setPlayerBean(PlayerBean bean) {
        if (bean == null) {
            return;
        }
        // img_default shows while the cover loads and when the load fails.
        RequestOptions options = RequestOptions.placeholderOf(Res.getMipMapID("img_default")).error(Res.getMipMapID("img_default"));
        // The shape is chosen when the image loads, so setAudioType must be called before
        // setPlayerBean to take effect.
        if (audioType == 1) {
            options = options.circleCrop();
        }
        Glide.with(getContext()).load(bean.getCoverImage()).apply(options).into(coverView);
    }

    public void startAnim() {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        // Makes one full turn every 10 seconds about the view's centre, at constant speed because
        // of the linear interpolator.
        rotate.setDuration(10000);
        rotate.setRepeatCount(Animation.INFINITE);
        coverView.startAnimation(rotate);
    }

    public void stopAnim() {
        // Clearing the animation also returns the cover to its unrotated position.
        coverView.clearAnimation();
    }
}
