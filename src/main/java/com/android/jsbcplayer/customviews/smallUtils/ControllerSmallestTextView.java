/*
 * Builds a single-line, white, 13sp TextView that ellipsizes at the end. Its first text comes from
 * the shared cacheValue map, falling back to the bean's own text. Bus messages update it: a "text"
 * message for its key, or a "progress" message when its key is the progress key. Each update calls
 * showSelf(true), which the override turns into hiding while the text is empty.
 */
package com.android.jsbcplayer.customviews.smallUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.utils.PlayerSettingUtil;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import org.json.JSONObject;

/**
 * A text control: shows the last text sent to its key (also one sent while its skin was off screen)
 * and is shown only while that is not empty.
 * The progress key shows "position/duration".
 */
public class ControllerSmallestTextView extends BaseSmallestUnitView {
    private TextView textView;

    public ControllerSmallestTextView(Context context) {
        super(context);
    }

    @Override
    protected void initUnit(SmallestUnitBean bean) {
        textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String text = SmallestUnitInteractiveManager.cacheValue.get(bean.key);
        // An empty cached string counts as missing here, so bean.text is used instead.
        textView.setText(TextUtils.isEmpty(text) ? bean.text : text);
    }

    @Override
    public void showSelf(boolean show) {
        // With no TextView yet, or with empty text, the unit is hidden even when asked to show.
        super.showSelf(show && textView != null && !TextUtils.isEmpty(textView.getText()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String text = SmallestUnitInteractiveManager.cacheValue.get(unitBean.key);
        // Only null is skipped here. A cached empty string is still set, and showSelf then hides
        // the unit.
        if (text != null) {
            textView.setText(text);
            showSelf(true);
        }
    }

    @Override
    protected void onUnitEvent(JSONObject event) {
        String type = event.optString("type");
        if ("text".equals(type) && isMyKey(event)) {
            textView.setText(event.optString("text"));
            showSelf(true);
        } else if ("progress".equals(type) && SmallestViewKeys.PROGRESS.equals(unitBean.key)) {
            int duration = event.optInt("duration");
            // Progress and duration arrive in ms. For example, progress 65000 and duration 3600000
            // give "01:05/01:00:00", while duration 0 shows only "01:05".
            String text = PlayerSettingUtil.getTimeString(event.optInt("progress") / 1000, false);
            if (duration > 0) {
                text += "/" + PlayerSettingUtil.getTimeString(duration / 1000, false);
            }
            textView.setText(text);
            showSelf(true);
        }
    }
}
