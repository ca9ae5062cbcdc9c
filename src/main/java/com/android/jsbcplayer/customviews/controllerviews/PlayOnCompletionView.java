/*
 * Builds the end-of-video overlay on a translucent black background, with a replay text and one
 * clickable title for each related program. Each click first acts on the shared
 * JSBCMediaPlayerManager instance and then calls complete(), which hands control back through the
 * CompletionCallBack set by the owner. The direction of the related row is fixed at construction
 * from the screen state.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;

import java.util.List;

/**
 * Shown when a video has ended: "重播" and the related videos. Either choice plays and closes
 * the screen through the completion callback.
 */
public class PlayOnCompletionView extends LinearLayout {
    private final boolean fullScreen, portrait;
    private FrameLayout controller;
    private CompletionCallBack completionCallBack;
    private final LinearLayout relatedLayout;

    public PlayOnCompletionView(Context context, boolean fullScreen, boolean portrait) {
        super(context);
        this.fullScreen = fullScreen;
        this.portrait = portrait;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xcc000000);
        TextView replay = createText("重播");
        replay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeking to 0 before start() makes the replay begin from the start rather than
                // from where playback ended.
                JSBCMediaPlayerManager.getInstance().seekTo(0);
                JSBCMediaPlayerManager.getInstance().start();
                complete();
            }
        });
        addView(replay);
        relatedLayout = new LinearLayout(context);
        // Only full-screen landscape lays the related titles side by side, and every other state
        // stacks them.
        relatedLayout.setOrientation(fullScreen && !portrait ? HORIZONTAL : VERTICAL);
        relatedLayout.setGravity(Gravity.CENTER);
        addView(relatedLayout);
    }

    private TextView createText(String text) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.WHITE);
        textView.setPadding(20, 20, 20, 20);
        textView.setText(text);
        return textView;
    }

    public void setController(FrameLayout controller) {
        this.controller = controller;
    }

    public void setCompletionCallBack(CompletionCallBack completionCallBack) {
        this.completionCallBack = completionCallBack;
    }

    public void initRelatedVideos(final List<PlayerBean> relatedVideos) {
        // Clearing first lets repeated calls replace the list. A null list leaves only the replay
        // text.
        relatedLayout.removeAllViews();
        if (relatedVideos == null) {
            return;
        }
        for (final PlayerBean bean : relatedVideos) {
            TextView item = createText(bean.getTitle());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the manager to the chosen program before the callback closes the
                    // overlay.
                    JSBCMediaPlayerManager.getInstance().setProgram(bean);
                    complete();
                }
            });
            relatedLayout.addView(item);
        }
    }

    private void complete() {
        // Without a callback, clicks still act on the player but the overlay stays shown.
        if (completionCallBack != null) {
            completionCallBack.onCompletion();
        }
    }

    public interface CompletionCallBack {
        void onCompletion();
    }
}
