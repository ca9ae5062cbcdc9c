package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One control of the player skin. A tap sends {"type":"action","key":key} on MediaEventBus; while
 * attached it follows the player's messages ("unitVisible" for its key shows or hides it), and on
 * attaching it takes the last visibility sent to its key while its skin was off screen.
 */
public abstract class BaseSmallestUnitView extends FrameLayout {
    protected SmallestUnitBean unitBean;

    public BaseSmallestUnitView(Context context) {
        super(context);
    }

    public BaseSmallestUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnitData(SmallestUnitBean bean) {
        this.unitBean = bean;
        initUnit(bean);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MediaEventBus.sendMessage(new JSONObject().put("type", "action").put("key", unitBean.key).toString());
                } catch (JSONException e) {
                }
            }
        });
    }

    public void showSelf(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    protected abstract void initUnit(SmallestUnitBean bean);

    /**
     * A player message for this control, already parsed.
     */
    protected abstract void onUnitEvent(JSONObject event);

    protected boolean isMyKey(JSONObject event) {
        return unitBean != null && unitBean.key.equals(event.optString("key"));
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object event) {
        try {
            JSONObject object = new JSONObject(event.toString());
            if ("unitVisible".equals(object.optString("type")) && isMyKey(object)) {
                showSelf(object.optBoolean("value"));
            } else {
                onUnitEvent(object);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaEventBus.register(this);
        Boolean visible = unitBean == null ? null : SmallestUnitInteractiveManager.visibleValue.get(unitBean.key);
        if (visible != null) {
            showSelf(visible);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        MediaEventBus.unRegister(this);
        super.onDetachedFromWindow();
    }
}
