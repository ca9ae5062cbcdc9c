package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The 社区 tab: home, post comments, posting, topics, fans and follows, the place search. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = StubServer.start();
        Utils.saveBooleanData(context, "showSecret", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs the user in as the app keeps it: the server's token and the passport role. */
    private String login(String uid, String name) throws Exception {
        Method issue = StubServer.class.getDeclaredMethod("issueTokens", String.class, String.class, String.class);
        issue.setAccessible(true);
        JsonObject tokens = (JsonObject) issue.invoke(server, uid, "stubapp", "user");
        String token = tokens.getAsJsonObject("data").get("accessToken").getAsString();
        Utils.saveData(context, "token", token);
        Utils.saveData(context, "role", "passport");
        Utils.saveData(context, "uid", uid);
        Utils.saveData(context, "username", name);
        return token;
    }

    /** The data of a community endpoint of the stub server, as the given user sees it. */
    private static JsonArray list(String pathAndQuery, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18180/community/" + pathAndQuery).openConnection();
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data");
        }
    }

    /** MainActivity with the 社区 tab tapped. */
    private MainActivity openCommunityTab(String uid, String name) throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) AppStart.next(welcome);
        AppStart.idle(4000);
        // signed in once the start has set the device's guest token
        if (uid != null) {
            login(uid, name);
        }
        ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        menu.getChildAt(2).findViewById(Res.getWidgetID("menu_item")).performClick();
        AppStart.idleUntil(() -> AppStart.texts(main.getWindow().getDecorView()).contains("玄武湖夜跑打卡"));
        return main;
    }

    @Test
    public void communityTabShowsCirclesTopicsAndPosts() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        String screen = AppStart.texts(main.getWindow().getDecorView());
        // circles in the banner grid, topics in the row, recommended posts newest first
        assertTrue(screen, screen.contains("美食圈") && screen.contains("跑步圈"));
        assertTrue(screen, screen.contains("#城市马拉松#"));
        assertTrue(screen, screen.indexOf("晒出你家的年夜饭") < screen.indexOf("玄武湖夜跑打卡"));
        // the 关注 page lists only the posts of the users followed (60002 follows 60001)
        Fragment community = shown(main);
        androidx.viewpager.widget.ViewPager pager = community.getView().findViewById(Res.getWidgetID("viewPager"));
        pager.setCurrentItem(1);
        AppStart.idle(1500);
        Fragment follow = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        String page = AppStart.texts(follow.getView());
        assertTrue(page, page.contains("鸭血粉丝汤哪家强") && page.contains("赛前补给怎么吃"));
        assertFalse(page, page.contains("玄武湖夜跑打卡"));
    }

    /** The fragment of the tab shown. */
    private static Fragment shown(MainActivity main) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(Res.getWidgetID("home_content"));
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void startupBroadcastSetsTheCommunityAddresses() {
        // the receiver the manifest registers for the app's start-up broadcast
        Intent startup = new Intent(context.getPackageName() + ".startup");
        com.android.jsbcmasterapp.utils.Urls.serverMap.put("community", "http://127.0.0.1:18180/community/");
        java.util.List<android.content.BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(startup);
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(context, startup);
        assertTrue(com.example.community.Urls.POSTING_POSTINGSAVE.equals("http://127.0.0.1:18180/community/posting/save"));
    }
}
