/*
 * Keeps a static list of subscriber objects. For each message, it calls by reflection every public
 * one-argument method that carries either annotation and whose parameter type accepts the message.
 * Messages sent off the main thread are posted to the main looper, so delivery always happens on
 * the main thread, in order of registration.
 */
package com.android.jsbcplayer.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Player event bus: hands each message to the @JSBCSubscribe (or @JSBCAppSubscribe) methods of the registered objects,
 * on the main thread.
 */
public class MediaEventBus {
    private static final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void register(Object subscriber) {
        // Null and already registered objects are ignored, so each object receives a message once.
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void sendMessage(final Object message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(message);
                }
            });
        }
    }

    private static void deliver(Object message) {
        // The loop runs over a copy and re-checks membership, so a subscriber removed by an
        // earlier one during this delivery is skipped.
        for (Object subscriber : new ArrayList<>(subscribers)) {
            if (!subscribers.contains(subscriber)) {
                continue;
            }
            for (Method method : subscriber.getClass().getMethods()) {
                // getMethods lists only public methods, inherited ones included. The isInstance
                // test keeps a String message away from methods that take other types.
                if ((method.isAnnotationPresent(JSBCSubscribe.class) || method.isAnnotationPresent(com.android.jsbcmasterapp.utils.JSBCAppSubscribe.class)) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(message)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, message);
                    } catch (Exception e) {
                        // A throwing subscriber only logs the cause and does not stop delivery to
                        // the others.
                        Log.d("MediaEventBus", subscriber.getClass().getName() + ": " + e.getCause());
                    }
                }
            }
        }
    }
}
