/*
 * Immutable carrier for one message string, set once in the constructor.
 */
package com.android.jsbcmasterapp.model;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
