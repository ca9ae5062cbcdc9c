/*
 * Immutable carrier for one url string, set once in the constructor.
 */
package com.android.jsbcmasterapp.model;

public class AiLichiHeaderBgMessageEvent {
    public final String url;

    public AiLichiHeaderBgMessageEvent(String url) {
        this.url = url;
    }
}
