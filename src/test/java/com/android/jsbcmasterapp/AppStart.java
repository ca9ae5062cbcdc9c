package com.android.jsbcmasterapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Starts the app as a user does: the stub server comes up, Welcome is launched, the privacy dialog is
 * accepted and MainActivity shows the home tab. Prints the texts on screen and saves a PNG of each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        idle(500);
        Dialog secret = ShadowDialog.getLatestDialog();
        show("privacy dialog", secret.getWindow().getDecorView());
        secret.findViewById(Res.getWidgetID("tv_sure")).performClick();
        idle(8000);
        Activity main = next(welcome);
        idle(8000);
        show("main screen", main.getWindow().getDecorView());
    }

    /** The stub server with no newer release and no popup ad to offer, so that no dialog comes up over what a test looks at. */
    static StubServer serverWithoutUpdate() {
        StubServer server = StubServer.start();
        server.store().getAsJsonObject("appVersion").addProperty("version", "1.0.0");
        for (java.util.Iterator<com.google.gson.JsonElement> ads = server.store().getAsJsonArray("ads").iterator(); ads.hasNext(); ) {
            if ("popupAd".equals(ads.next().getAsJsonObject().get("position").getAsString())) ads.remove();
        }
        return server;
    }

    /** Launches the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The app-wide TokenUtils outlives a test here (not the app): a token request still under way is
     * let finish, as its answer would not reach the next test's looper, and the next test's requests
     * would wait on it for good.
     */
    static void letTokenRequestFinish() throws Exception {
        com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils tokens = com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils.getInstance();
        java.lang.reflect.Field requesting = tokens.getClass().getDeclaredField("isRequesting");
        requesting.setAccessible(true);
        idleUntil(() -> { try { return !requesting.getBoolean(tokens); } catch (IllegalAccessException e) { throw new AssertionError(e); } });
    }

    /** Runs the main looper until the condition holds, at most thirty seconds (the machine may be busy). */
    static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) idle(50);
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void show(String name, View root) throws Exception {
        System.out.println("SCREEN " + name + ":" + texts(root));
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name.replace(' ', '_') + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("PNG " + out.getAbsolutePath());
    }

    /** The texts of the views shown under root, one a line. */
    static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        return texts.toString();
    }

    private static void collect(View v, StringBuilder texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
