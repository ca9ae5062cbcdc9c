/*
 * Builds one edge of the player controller from a list of config units and keeps its seek bar, if
 * it has one, in step with the player through MediaEventBus. Each call to setControllerBean
 * rebuilds the children. Progress messages move the bar unless the user is dragging it, and
 * letting go sends a seek message back. The view is registered on the bus only while it is
 * attached. Subclasses fix the orientation and read the screen state and parent size stored here.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.utils.SmallestViewKeys;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One edge of the player controller: lays out the controls of its config in a row or column.
 * The title and the seek bar take the free space; the seek bar follows the progress and a drag
 * on it sends a "seek" message.
 */
public abstract class BaseControllerView extends LinearLayout {
    protected boolean fullScreen;
    protected boolean portrait = true;
    protected int parentWidth, parentHeight;
    private SeekBar seekBar;
    /**
     * True from touch start to touch stop on the seek bar. While it is set, incoming progress is
     * ignored so the thumb stays under the finger.
     */
    private boolean tracking;

    public BaseControllerView(Context context, AttributeSet attrs, int orientation) {
        super(context, attrs);
        setOrientation(orientation);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
    }

    public void setControllerBean(List<SmallestUnitBean> units) {
        removeAllViews();
        // Cleared along with the old views, so an edge whose new config has no seek bar stops
        // reacting to progress. A null list leaves the edge empty.
        seekBar = null;
        if (units == null) {
            return;
        }
        for (SmallestUnitBean unit : units) {
            View view;
            if (SmallestViewKeys.VIEW_TYPE_SEEK_BAR.equals(unit.viewType)) {
                view = seekBar = createSeekBar();
            } else {
                BaseSmallestUnitView unitView = SmallestViewKeys.getSmallestView(unit);
                // Units that SmallestViewKeys cannot turn into a view are skipped, and nothing
                // takes their place.
                if (unitView == null) {
                    continue;
                }
                view = unitView;
            }
            addView(view, layoutParams(unit));
        }
    }

    private LayoutParams layoutParams(SmallestUnitBean unit) {
        boolean stretch = SmallestViewKeys.TITLE.equals(unit.key) || SmallestViewKeys.VIEW_TYPE_SEEK_BAR.equals(unit.viewType);
        int width = unit.width > 0 ? Utils.dip2px(getContext(), unit.width) : LayoutParams.WRAP_CONTENT;
        int height = unit.height > 0 ? Utils.dip2px(getContext(), unit.height) : LayoutParams.WRAP_CONTENT;
        LayoutParams params;
        // In a row, the title and the seek bar get width 0 with weight 1, so they share whatever
        // space the fixed controls leave. In a column they keep their configured width. A unit
        // with width 40 gets 40 dp through dip2px, and width 0 means WRAP_CONTENT.
        if (stretch && getOrientation() == HORIZONTAL) {
            params = new LayoutParams(0, height, 1);
        } else {
            params = new LayoutParams(width, height);
        }
        int margin = Utils.dip2px(getContext(), 5);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private SeekBar createSeekBar() {
        SeekBar bar = new SeekBar(getContext());
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                try {
                    // seekTo is the bar's progress. It is in the same units as the duration of the
                    // last progress message, because that duration became the bar's max.
                    MediaEventBus.sendMessage(new JSONObject().put("type", "seek").put("seekTo", seekBar.getProgress()).toString());
                } catch (JSONException e) {
                }
            }
        });
        return bar;
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        if (seekBar == null || tracking) {
            return;
        }
        try {
            JSONObject object = new JSONObject(event.toString());
            if ("progress".equals(object.optString("type"))) {
                // The max is set before the progress because SeekBar clamps progress to its max.
                // With duration 120000 and progress 30000, the thumb sits at a quarter of the bar.
                seekBar.setMax(object.optInt("duration"));
                seekBar.setProgress(object.optInt("progress"));
            }
        } catch (JSONException e) {
        }
    }

    public void setVideoCurrentState(boolean fullScreen, boolean portrait) {
        this.fullScreen = fullScreen;
        this.portrait = portrait;
    }

    public void showSelf(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setParentSize(int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaEventBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MediaEventBus.unRegister(this);
        super.onDetachedFromWindow();
    }
}
