/*
 * Draws one image control that swaps between its normal image and its select image. For play/pause
 * the starting state comes from the player, and for other keys it comes from
 * SmallestUnitInteractiveManager.selectValue. After that, player messages flip the state: "state"
 * for play/pause, "screen" for full screen and "unitChange" for the control's own key.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import org.json.JSONObject;

/**
 * An image control. It shows its select image while selected: play/pause while playing, full
 * screen while in full screen, toggles such as the lock while on.
 */
public class ControllerSmallestImageView extends BaseSmallestUnitView {
    private ImageView imageView;

    public ControllerSmallestImageView(Context context) {
        super(context);
    }

    @Override
    protected void initUnit(SmallestUnitBean bean) {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (SmallestViewKeys.PLAY_OR_PAUSE.equals(bean.key)) {
            setSelect(JSBCMediaPlayer.getInstance().isPlaying());
        } else {
            // A key missing from the map starts unselected.
            Boolean selected = SmallestUnitInteractiveManager.selectValue.get(bean.key);
            setSelect(selected != null && selected);
        }
    }

    private void setSelect(boolean selected) {
        // setUnitData sets unitBean before initUnit runs, so this read works during setup. When no
        // select image is configured it falls back to the normal image, and with neither image the
        // view is left as it was.
        String name = selected && !TextUtils.isEmpty(unitBean.selectImage) ? unitBean.selectImage : unitBean.image;
        if (!TextUtils.isEmpty(name)) {
            imageView.setImageResource(Res.getMipMapID(name));
        }
    }

    @Override
    protected void onUnitEvent(JSONObject event) {
        String type = event.optString("type");
        if ("state".equals(type) && SmallestViewKeys.PLAY_OR_PAUSE.equals(unitBean.key)) {
            int value = event.optInt("value");
            // Value 2 selects; 1, 3, 4 and -1 deselect; any other value leaves the image
            // unchanged.
            if (value == 2) {
                setSelect(true);
            } else if (value == 1 || value == 3 || value == 4 || value == -1) {
                setSelect(false);
            }
        } else if ("screen".equals(type) && SmallestViewKeys.FULL_SCREEN.equals(unitBean.key)) {
            setSelect(event.optBoolean("fullScreen"));
        } else if ("unitChange".equals(type) && isMyKey(event)) {
            setSelect(event.optBoolean("value"));
        }
    }
}
