/*
 * Robolectric tests of the player a web page mounts through the JS bridge, and of pages that host
 * web content. mountPage builds the app's web activity, adds a WebView, and connects a WebJsAssist
 * and a WebVideoPlayUtil to each other; pageCalls then plays the page's side by invoking bridge
 * methods with JSON. Replies to the page are read from the WebView shadow, either as javascript:
 * URLs passed to loadUrl or as evaluated scripts whose callbacks pageAllows answers. The last
 * three tests start from real activities (Welcome, the cloud page, CommonActivity) and use loaded
 * to find the address a web view in the tree opened.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.guangdianyun.GDCloudMainActivity;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AllFouseBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes.VojsAnchorVideoDemandViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsProductHolder;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.android.jsbcmasterapp.view.webvideo.UsualPlayerController;
import com.android.jsbcmasterapp.view.webvideo.WebMountPlayerView;
import com.android.jsbcmasterapp.view.webvideo.WebPlayerCrossYearController;
import com.android.jsbcmasterapp.view.webvideo.utils.WebVideoPlayUtil;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The web page's player: a page mounts it through the bridge, plays it, and switches lines and seats;
 * and the pages that host a web page: the 栏目 tab's nodes, the cloud page, the vojs product block.
 */
@RunWith(RobolectricTestRunner.class)
public class WebVideoTest {
    /**
     * The stub server's address; the player JSON uses it, and the cloud and product tests expect
     * pages under it.
     */
    private static final String HOST = "http://127.0.0.1:18180";
    private StubServer server;
    /**
     * page, web and bridge are set only by mountPage; tests that do not call it leave them null.
     */
    private Activity page;
    private WebView web;
    private WebJsAssist bridge;

    @Before
    public void setUp() {
        server = AppStart.serverWithoutUpdate();
        Utils.saveBooleanData(RuntimeEnvironment.getApplication(), "showSecret", true);
    }

    /** A page of the app's web activity, with the bridge a web page talks to. */
    private void mountPage() {
        // The web activity opened with the WEB_TYPE_O page type.
        page = Robolectric.buildActivity(WebJSActivity.class,
                new Intent().putExtra(WebJSActivity.WEB_TYPE, WebJSActivity.WEB_TYPE_O)).setup().get();
        // The web view is added to the content view, so players mounted into it sit inside the
        // activity's window.
        web = new WebView(page);
        ((ViewGroup) page.findViewById(android.R.id.content)).addView(web);
        bridge = new WebJsAssist(page, web);
        // As the web fragment hands them to each other.
        bridge.cVideoPlayUtil = new WebVideoPlayUtil(page, web).setWebJsAssist(bridge);
    }

    /** The address the first web view under root loaded last, or null. */
    static String loaded(View root) {
        // Depth-first search: the first web view, in child order, that has loaded a URL decides
        // the result.
        if (root instanceof WebView) return shadowOf((WebView) root).getLastLoadedUrl();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String url = loaded(((ViewGroup) root).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the page sends through the bridge's invoke(name, json). */
    private void pageCalls(String name, String json) {
        bridge.invoke(name, json);
        // Gives the bridge's work on the main looper time to run.
        AppStart.idle(300);
    }

    private void addPlayer(String tag, String type, String url) {
        // A live, auto-playing player of 360×203 at y 120; isLive and isAutoPlay are strings,
        // while the sizes are numbers.
        pageCalls("addPlayer", "{\"tag\":\"" + tag + "\",\"type\":\"" + type + "\",\"url\":\"" + url
                + "\",\"isLive\":\"1\",\"isAutoPlay\":\"1\",\"w\":360,\"h\":203,\"x\":0,\"y\":120,\"thumb\":\"" + HOST + "/img/stage.jpg\"}");
    }

    /** The player asks the page first; the page allows it, and the player tells it what was picked. */
    private String pageAllows() {
        // Answers the script the player evaluated last with "true", then returns the javascript:
        // URL the player loads to report the choice.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        AppStart.idle(200);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pagePlayerPlaysAndItsLinesAndSeatsSwitchTheAddress() {
        mountPage();
        addPlayer("gala", "3", HOST + "/live/gala-line1.m3u8");
        WebMountPlayerView player = bridge.cVideoPlayUtil.getcVideoPlayView("gala");
        // The player's parent sits directly in the web view.
        assertSame(web, player.getParent().getParent());
        // Page type 3 gives the cross-year controller.
        assertTrue(player.getController() instanceof WebPlayerCrossYearController);
        pageCalls("playerPlay", "{\"tag\":\"gala\"}");
        AppStart.idleUntil(player::isPlaying);
        assertEquals(HOST + "/live/gala-line1.m3u8", player.getPlayer().getDataSource());

        // Two lines, with the first selected, and three seats under subScreen; only the third
        // needs a login.
        pageCalls("setMenu", "{\"tag\":\"gala\",\"line\":[\"主线路\",\"备用线路\"],\"lineSelectIndex\":0,"
                + "\"subScreenSelect\":\"subScreen\",\"subScreenSelectIndex\":0,\"subScreen\":["
                + "{\"title\":\"全景\",\"thumb\":\"" + HOST + "/img/seat1.jpg\"},"
                + "{\"title\":\"舞台\",\"thumb\":\"" + HOST + "/img/seat2.jpg\"},"
                + "{\"title\":\"后台\",\"thumb\":\"" + HOST + "/img/seat3.jpg\",\"needLogin\":true}]}");
        View root = page.getWindow().getDecorView();
        // The current line name is tapped first, then the other line's name.
        VideoTest.tap(root, "主线路");
        AppStart.idle(300);
        VideoTest.tap(root, "备用线路");
        // Before switching, the player asks the page through playerMenuBeforeSelect, with the kind
        // "Line" and the line name.
        assertEquals("javascript:playerMenuBeforeSelect(\"Line\",\"备用线路\")", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals("javascript:lineSelect('setMenu','备用线路')", pageAllows());
        // The address changes only when the page sends it with playerSetUrl; the player does not
        // pick it itself.
        pageCalls("playerSetUrl", "{\"tag\":\"gala\",\"url\":\"" + HOST + "/live/gala-line2.m3u8\",\"encryptType\":0}");
        pageCalls("playerPlay", "{\"tag\":\"gala\"}");
        AppStart.idleUntil(player::isPlaying);
        assertEquals(HOST + "/live/gala-line2.m3u8", player.getPlayer().getDataSource());

        VideoTest.tap(root, "全景");
        AppStart.idle(300);
        VideoTest.tap(root, "舞台");
        // For a seat, the question carries the whole seat as a JSON object rather than a name.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:playerMenuBeforeSelect(\"SubScreen\",{\"title\":\"舞台\""));
        assertTrue(pageAllows().startsWith("javascript:subScreenSelect('setMenu',{\"title\":\"舞台\""));
        pageCalls("playerSetUrl", "{\"tag\":\"gala\",\"url\":\"" + HOST + "/live/gala-stage.m3u8\",\"encryptType\":0}");
        // playerSetUrl updates the play address even without a playerPlay call.
        assertEquals(HOST + "/live/gala-stage.m3u8", player.getPlayUrl());

        // A seat that needs a login, tapped while logged out, is not switched to: the page is not asked,
        // and the login page opens.
        String asked = shadowOf(web).getLastEvaluatedJavascript();
        VideoTest.tap(root, "舞台");
        AppStart.idle(300);
        VideoTest.tap(root, "后台");
        // assertSame checks identity: no new script was evaluated, so the page was not asked.
        assertSame(asked, shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(HOST + "/live/gala-stage.m3u8", player.getPlayUrl());
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ClassPathUtils.LOGIN_PATH, login.intent.getComponent().getClassName());
        // The login page is started for a result with request code 801044.
        assertEquals(801044, login.requestCode);
        // once logged in, the seat is sent to the page
        Utils.saveData(page, Configs.ROLE, Configs.TOKEN_ROLE_PASSPORTUSER);
        VideoTest.tap(root, "后台");
        // Once the role is saved, the same tap asks the page, and the allowed seat is reported
        // with subScreenSelect.
        assertTrue(pageAllows().startsWith("javascript:subScreenSelect('setMenu',{\"title\":\"后台\""));
    }

    @Test
    public void pageAskingForPayAndForPicturesWithoutASourceGetsItsAnswers() {
        mountPage();
        // Asks whether the jsbcPay feature is available; the answer comes back through appCallback
        // with key c1 and lists the pay options.
        pageCalls("jsbcJSSDKCanIUse", "{\"schema\":\"jsbcPay\",\"callBackKey\":\"c1\"}");
        String answer = shadowOf(web).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:appCallback(\"c1\"") && answer.contains("\"payUtil\":{\"weixinPay\":"));
        // a call this app does not have is answered as failed, so the page does not wait on it
        pageCalls("getBluetoothState", "{\"callBackKey\":\"c3\"}");
        // An unknown call is answered with appFailCallback and an empty object, under the same
        // key.
        assertEquals("javascript:appFailCallback(\"c3\",{})", shadowOf(web).getLastLoadedUrl());
        // sourceType is optional: without it the picker opens, offering the album and the camera
        shadowOf(page.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Activities started earlier are cleared, so the check below sees only what chooseImage
        // starts.
        shadowOf(page).clearNextStartedActivities();
        // Three images, with no sourceType given.
        pageCalls("chooseImage", "{\"count\":3,\"callBackKey\":\"c2\"}");
        assertTrue(shadowOf(page).getNextStartedActivity() != null);
    }

    @Test
    public void pageSavingAPictureThatCannotBeFetchedIsToldItFailed() {
        mountPage();
        // Write permission is granted, so the download reaches the fetch and fails there rather
        // than at a permission prompt.
        shadowOf(page.getApplication()).grantPermissions(Configs.PERMESSION_WRITE);
        pageCalls("downloadImage", "{\"imageUrl\":\"file:///sdcard/gone.jpg\",\"callBackKey\":\"d1\"}");
        // String.valueOf turns a null URL into "null", so the wait never calls startsWith on null.
        AppStart.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:appCallback(\"d1\""));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("下载失败"));
    }

    @Test
    public void pageTypePicksTheController() {
        mountPage();
        // Page type 1 gives the usual controller; its half-screen play button starts playback.
        addPlayer("news", "1", HOST + "/live/news.m3u8");
        WebMountPlayerView usual = bridge.cVideoPlayUtil.getcVideoPlayView("news");
        assertTrue(usual.getController() instanceof UsualPlayerController);
        usual.getController().findViewById(R.id.iv_half_play).performClick();
        AppStart.idleUntil(usual::isPlaying);

        // Adding the same tag again with type 3 replaces the player: a new view, while the web
        // view still holds exactly one child.
        addPlayer("news", "3", HOST + "/live/news.m3u8");
        WebMountPlayerView cross = bridge.cVideoPlayUtil.getcVideoPlayView("news");
        assertNotSame(usual, cross);
        assertEquals(1, web.getChildCount());
        assertTrue(cross.getController() instanceof WebPlayerCrossYearController);

        addPlayer("plain", "2", HOST + "/live/plain.m3u8");
        // Page type 2 mounts a player with no controller.
        assertNull(bridge.cVideoPlayUtil.getcVideoPlayView("plain").getController());
    }

    @Test
    public void onDemandPlayerPlaysAndATapOnItsBarKeepsItsPlace() {
        mountPage();
        // Types 1 and 3 are tried under separate tags, so the two players do not replace each
        // other.
        for (String type : new String[]{"1", "3"}) {
            // an on-demand video: the page gives no live flag
            pageCalls("addPlayer", "{\"tag\":\"film" + type + "\",\"type\":\"" + type + "\",\"url\":\"" + HOST + "/vod/film.mp4\","
                    + "\"isAutoPlay\":\"1\",\"w\":360,\"h\":203,\"x\":0,\"y\":120,\"thumb\":\"" + HOST + "/img/film.jpg\"}");
            WebMountPlayerView player = bridge.cVideoPlayUtil.getcVideoPlayView("film" + type);
            pageCalls("playerPlay", "{\"tag\":\"film" + type + "\"}");
            AppStart.idleUntil(player::isPlaying);
            SeekBar bar = player.getController().findViewById(R.id.sb_cy_progress);
            // Waits until the seek bar's progress has passed 2000.
            AppStart.idleUntil(() -> bar.getProgress() > 2000);
            // the thumb touched and let go without a drag
            SeekBar.OnSeekBarChangeListener touch = shadowOf(bar).getOnSeekBarChangeListener();
            touch.onStartTrackingTouch(bar);
            touch.onStopTrackingTouch(bar);
            // Touching and releasing the thumb without moving it leaves the player no earlier than
            // the bar's position.
            assertTrue(player.getPlayer().getCurrentPosition() >= bar.getProgress());
        }
    }

    @Test
    public void playerSetAgainWithFewerAdsPlaysOn() {
        mountPage();
        // The JSON stops after the first ad, so callers close it either with a second ad and "]}"
        // or with just "]}".
        String news = "{\"tag\":\"news\",\"type\":\"1\",\"url\":\"" + HOST + "/live/news.m3u8\",\"isLive\":\"1\",\"isAutoPlay\":\"1\","
                + "\"w\":360,\"h\":203,\"x\":0,\"y\":120,\"thumb\":\"" + HOST + "/img/stage.jpg\",\"ads\":[{\"thumb\":\"" + HOST + "/img/ad1.jpg\",\"duration\":1}";
        pageCalls("addPlayer", news + ",{\"thumb\":\"" + HOST + "/img/ad2.jpg\",\"duration\":1}]}");
        WebMountPlayerView player = bridge.cVideoPlayUtil.getcVideoPlayView("news");
        pageCalls("playerPlay", "{\"tag\":\"news\"}");
        AppStart.idleUntil(player::isPlaying);
        // paused, the player shows its ads in turn
        pageCalls("playerPause", "{\"tag\":\"news\"}");
        // While paused, the player shows its ads in turn; the wait ends when it reaches index 1 of
        // the two ads.
        AppStart.idleUntil(() -> player.getAdvertiseIndex() == 1);
        // The same tag set again with only one ad, while index 1 is showing; the player resumes
        // playing.
        pageCalls("addPlayer", news + "]}");
        AppStart.idleUntil(player::isPlaying);
        // the page stops it
        pageCalls("playerStop", "{\"tag\":\"news\"}");
        assertFalse(player.isPlaying());
    }

    @Test
    public void nodesTabShowsTheServersNodesAndOpensANodesList() throws Exception {
        // Welcome starts the next activity itself; AppStart.next opens it as the main page.
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity main = AppStart.next(welcome);
        View root = main.getWindow().getDecorView();
        AppStart.idleUntil(() -> main.findViewById(Res.getWidgetID("bottom_menu")) != null);
        ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        // The second bottom-menu item opens the nodes tab.
        menu.getChildAt(1).findViewById(Res.getWidgetID("menu_item")).performClick();
        AppStart.idleUntil(() -> VideoTest.find(root, "本地") != null && VideoTest.find(root, "文化") != null);
        // Waits until articles have appeared under the node titles, including the 图集 article used
        // below.
        AppStart.idleUntil(() -> VideoTest.find(root, "便民服务指南") != null && VideoTest.find(root, "图集：初冬的古城墙") != null);
        // the pages of the nodes hold each node's articles; a tap on a node shows its page
        View culture = VideoTest.find(root, "图集：初冬的古城墙");
        while (!(culture.getParent() instanceof ViewPager)) culture = (View) culture.getParent();
        // The nearest ViewPager above the article is the pager of node pages.
        ViewPager pager = (ViewPager) culture.getParent();
        assertEquals(0, pager.getCurrentItem());
        VideoTest.tap(root, "文化");
        // Tapping the 文化 node moves the pager to page 1.
        AppStart.idleUntil(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void cloudPageOpensItsLinkWithTheCloudsToken() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // Tokens issued by the stub server are stored, so the cloud page has a token to add to its
        // link.
        TokenUtils.getInstance().parseToken(welcome, server.issueTokens("u5", "stubapp", "passport").toString(), 1);
        // an anchor's live item opens the cloud page
        AllFouseBean live = new AllFouseBean();
        // An article of type 70 with global id 30901 is what opens the cloud page.
        live.articleType = 70;
        live.articleGlobalId = "30901";
        live.title = "云直播间";
        VojsAnchorVideoDemandViewHolder item = new VojsAnchorVideoDemandViewHolder(welcome, new android.widget.FrameLayout(welcome));
        item.refreshUi(0, live);
        item.item.performClick();
        Intent opened = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GDCloudMainActivity.class.getName(), opened.getComponent().getClassName());
        // The cloud page is built from the exact intent the item started.
        Activity cloud = Robolectric.buildActivity(GDCloudMainActivity.class, opened).setup().get();
        View root = cloud.getWindow().getDecorView();
        AppStart.idleUntil(() -> !TextUtils.isEmpty(loaded(root)));
        // The loaded URL is the article page with from=app and a token made of word characters.
        assertTrue(loaded(root), loaded(root).matches(HOST + "/web/30901\\.html\\?from=app&token=\\w+"));
    }

    @Test
    public void productBlockOpensItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(CommonActivity.class).setup().get();
        // A product block built from JSON, with the node name shown as the header and an article
        // id of 30902.
        ChildListBean block = new Gson().fromJson("{\"navInfo\":{\"nodeName\":\"产品体验\",\"articleId\":\"30902\"},"
                + "\"articles\":[{\"globalId\":\"1001\",\"title\":\"全市推进老旧小区改造\"}]}", ChildListBean.class);
        VojsProductHolder holder = new VojsProductHolder(host, View.inflate(host, R.layout.vojs_product_item, null), 0);
        holder.refreshUi(0, block);
        assertEquals("产品体验", ((TextView) holder.itemView.findViewById(R.id.vojs_bacar_text)).getText().toString());
        // Tapping the header starts a web page, which AppStart.next opens.
        holder.itemView.findViewById(R.id.vojs_bacar).performClick();
        Activity page = AppStart.next(host);
        AppStart.idleUntil(() -> !TextUtils.isEmpty(loaded(page.getWindow().getDecorView())));
        // That page loads the web page for article 30902.
        assertTrue(loaded(page.getWindow().getDecorView()).startsWith(HOST + "/web/30902.html"));
    }
}
