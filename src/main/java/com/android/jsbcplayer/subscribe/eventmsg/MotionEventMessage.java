package com.android.jsbcplayer.subscribe.eventmsg;

import android.view.MotionEvent;

/**
 * A touch on the player, sent on MediaEventBus; the floating window moves by those of the small
 * player.
 */
public class MotionEventMessage {
    private final MotionEvent motionEvent;
    private final boolean smallPlayer;

    public MotionEventMessage(MotionEvent motionEvent, boolean smallPlayer) {
        this.motionEvent = motionEvent;
        this.smallPlayer = smallPlayer;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }

    public boolean isSmallPlayer() {
        return smallPlayer;
    }
}
