/*
 * Immutable event object carrying a single progress value as a string.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

public class AiLichiPrograssMessageEvent {
    public final String prograss;

    public AiLichiPrograssMessageEvent(String prograss) {
        this.prograss = prograss;
    }
}
