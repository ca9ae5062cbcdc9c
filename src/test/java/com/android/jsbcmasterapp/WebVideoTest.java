package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.webvideo.UsualPlayerController;
import com.android.jsbcmasterapp.view.webvideo.WebMountPlayerView;
import com.android.jsbcmasterapp.view.webvideo.WebPlayerCrossYearController;
import com.android.jsbcmasterapp.view.webvideo.utils.WebVideoPlayUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The web page's player: a page mounts it through the bridge, plays it, and switches lines and seats. */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {
    private static final String HOST = "http://127.0.0.1:18180";
    private StubServer server;
    private Activity page;
    private WebView web;
    private WebJsAssist bridge;

    @Before
    public void setUp() {
        server = StubServer.start();
        Utils.saveBooleanData(RuntimeEnvironment.getApplication(), "showSecret", true);
        page = Robolectric.buildActivity(WebJSActivity.class,
                new Intent().putExtra(WebJSActivity.WEB_TYPE, WebJSActivity.WEB_TYPE_O)).setup().get();
        web = new WebView(page);
        ((ViewGroup) page.findViewById(android.R.id.content)).addView(web);
        bridge = new WebJsAssist(page, web);
        // As the web fragment hands them to each other.
        bridge.cVideoPlayUtil = new WebVideoPlayUtil(page, web).setWebJsAssist(bridge);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the page sends through the bridge's invoke(name, json). */
    private void pageCalls(String name, String json) {
        bridge.invoke(name, json);
        AppStart.idle(300);
    }

    private void addPlayer(String tag, String type, String url) {
        pageCalls("addPlayer", "{\"tag\":\"" + tag + "\",\"type\":\"" + type + "\",\"url\":\"" + url
                + "\",\"isLive\":\"1\",\"isAutoPlay\":\"1\",\"w\":360,\"h\":203,\"x\":0,\"y\":120,\"thumb\":\"" + HOST + "/img/stage.jpg\"}");
    }

    /** The player asks the page first; the page allows it, and the player tells it what was picked. */
    private String pageAllows() {
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        AppStart.idle(200);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pagePlayerPlaysAndItsLinesAndSeatsSwitchTheAddress() {
        addPlayer("gala", "3", HOST + "/live/gala-line1.m3u8");
        WebMountPlayerView player = bridge.cVideoPlayUtil.getcVideoPlayView("gala");
        assertSame(web, player.getParent().getParent());
        assertTrue(player.getController() instanceof WebPlayerCrossYearController);
        pageCalls("playerPlay", "{\"tag\":\"gala\"}");
        AppStart.idleUntil(player::isPlaying);
        assertEquals(HOST + "/live/gala-line1.m3u8", player.getPlayer().getDataSource());

        pageCalls("setMenu", "{\"tag\":\"gala\",\"line\":[\"主线路\",\"备用线路\"],\"lineSelectIndex\":0,"
                + "\"subScreenSelect\":\"subScreen\",\"subScreenSelectIndex\":0,\"subScreen\":["
                + "{\"title\":\"全景\",\"thumb\":\"" + HOST + "/img/seat1.jpg\"},"
                + "{\"title\":\"舞台\",\"thumb\":\"" + HOST + "/img/seat2.jpg\"},"
                + "{\"title\":\"后台\",\"thumb\":\"" + HOST + "/img/seat3.jpg\",\"needLogin\":true}]}");
        View root = page.getWindow().getDecorView();
        VideoTest.tap(root, "主线路");
        AppStart.idle(300);
        VideoTest.tap(root, "备用线路");
        assertEquals("javascript:playerMenuBeforeSelect(Line,备用线路)", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals("javascript:lineSelect('setMenu','备用线路')", pageAllows());
        pageCalls("playerSetUrl", "{\"tag\":\"gala\",\"url\":\"" + HOST + "/live/gala-line2.m3u8\",\"encryptType\":0}");
        pageCalls("playerPlay", "{\"tag\":\"gala\"}");
        AppStart.idleUntil(player::isPlaying);
        assertEquals(HOST + "/live/gala-line2.m3u8", player.getPlayer().getDataSource());

        VideoTest.tap(root, "全景");
        AppStart.idle(300);
        VideoTest.tap(root, "舞台");
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:playerMenuBeforeSelect(SubScreen,{\"title\":\"舞台\""));
        assertTrue(pageAllows().startsWith("javascript:subScreenSelect('setMenu',{\"title\":\"舞台\""));
        pageCalls("playerSetUrl", "{\"tag\":\"gala\",\"url\":\"" + HOST + "/live/gala-stage.m3u8\",\"encryptType\":0}");
        assertEquals(HOST + "/live/gala-stage.m3u8", player.getPlayUrl());

        // A seat that needs a login, tapped while logged out, is not switched to: the page is not asked.
        String asked = shadowOf(web).getLastEvaluatedJavascript();
        VideoTest.tap(root, "舞台");
        AppStart.idle(300);
        VideoTest.tap(root, "后台");
        assertSame(asked, shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(HOST + "/live/gala-stage.m3u8", player.getPlayUrl());
    }

    @Test
    public void pageTypePicksTheController() {
        addPlayer("news", "1", HOST + "/live/news.m3u8");
        WebMountPlayerView usual = bridge.cVideoPlayUtil.getcVideoPlayView("news");
        assertTrue(usual.getController() instanceof UsualPlayerController);
        usual.getController().findViewById(R.id.iv_half_play).performClick();
        AppStart.idleUntil(usual::isPlaying);

        addPlayer("news", "3", HOST + "/live/news.m3u8");
        WebMountPlayerView cross = bridge.cVideoPlayUtil.getcVideoPlayView("news");
        assertNotSame(usual, cross);
        assertTrue(cross.getController() instanceof WebPlayerCrossYearController);

        addPlayer("plain", "2", HOST + "/live/plain.m3u8");
        assertNull(bridge.cVideoPlayUtil.getcVideoPlayView("plain").getController());
    }
}
