/*
 * Builds one LottieAnimationView that fills the unit and loads the animation chosen by the bean's
 * key. Any key other than play/pause, light or volume falls back to the loading animation. Looping
 * animations start at once. The play/pause one holds still at the end that matches the current
 * playing state. It moves only when onUnitEvent gets a "state" message from the bus: forward on
 * start, and backward on complete, pause, stop or error.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import org.json.JSONObject;

/**
 * An animated control (play/pause, loading, light, volume) from the Lottie files of
 * SmallestViewKeys. Play/pause runs to its end while playing and back to its start otherwise;
 * the others loop.
 */
public class ControllerSmallestLottieView extends BaseSmallestUnitView {
    private LottieAnimationView lottieView;

    public ControllerSmallestLottieView(Context context) {
        super(context);
    }

    @Override
    protected void initUnit(SmallestUnitBean bean) {
        lottieView = new LottieAnimationView(getContext());
        // A failed load is passed to this empty listener, so nothing more happens here.
        lottieView.setFailureListener(result -> {
        });
        addView(lottieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (SmallestViewKeys.PLAY_OR_PAUSE.equals(bean.key)) {
            lottieView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_PLAY_OR_PAUSE_FOLDER);
            lottieView.setAnimation(SmallestViewKeys.LOTTIE_PLAY_OR_PAUSE);
            // Progress 1 is the end frame and 0 the start frame, so the icon matches the playing
            // state without animating. The return skips the looping setup below.
            lottieView.setProgress(JSBCMediaPlayer.getInstance().isPlaying() ? 1f : 0f);
            return;
        }
        if (SmallestViewKeys.LIGHT.equals(bean.key)) {
            lottieView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LIGHT_FOLDER);
            lottieView.setAnimation(SmallestViewKeys.LOTTIE_LIGHT);
        } else if (SmallestViewKeys.VOLUME.equals(bean.key)) {
            lottieView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_VOLUME_FOLDER);
            lottieView.setAnimation(SmallestViewKeys.LOTTIE_VOLUME);
        } else {
            lottieView.setImageAssetsFolder(SmallestViewKeys.LOTTIE_LOADING_FOLDER);
            lottieView.setAnimation(SmallestViewKeys.LOTTIE_LOADING);
        }
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
    }

    @Override
    protected void onUnitEvent(JSONObject event) {
        if ("state".equals(event.optString("type")) && SmallestViewKeys.PLAY_OR_PAUSE.equals(unitBean.key)) {
            int value = event.optInt("value");
            // State 2 (start) plays forward to the end frame. Speed -1 plays back toward the start
            // frame for complete, pause, stop or error. Other states, such as 0, 5 to 9 or 100,
            // leave the icon as it is.
            if (value == 2) {
                lottieView.setSpeed(1f);
                lottieView.playAnimation();
            } else if (value == 1 || value == 3 || value == 4 || value == -1) {
                lottieView.setSpeed(-1f);
                lottieView.playAnimation();
            }
        }
    }
}
