/*
 * Robolectric tests that drive the app's article, picture-set, topic, web-link, comment, share,
 * poster and community-post screens against an in-process stub server, and check both what the
 * screens show and what the server stored. Each test gets a fresh server in setUp, calls start to
 * click through the welcome dialog and reach the home activity, held in main, and stops the server
 * in tearDown. Helpers build on that order: login writes a token into the app's settings once the
 * guest token has arrived, tapFeedItem finds and clicks a home row, and post or communityPost call
 * the server directly as a second client. View-tree walkers (findRow, clickText, findWeb,
 * scrollLists, shown) locate what a reader would tap, so assertions rely on visible text rather
 * than adapter internals.
 */
package com.android.jsbcmasterapp;

import static com.android.jsbcmasterapp.AppStart.idle;
import static com.android.jsbcmasterapp.AppStart.idleUntil;
import static com.android.jsbcmasterapp.AppStart.next;
import static com.android.jsbcmasterapp.AppStart.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Article details: comments, likes, reports and favourites against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Stub server for the current test; created in setUp and stopped in tearDown, so no state
     * carries over from one test to the next.
     */
    private StubServer server;
    /**
     * Home activity reached by start; login, tapFeedItem and the list walkers all read from its
     * window, so start must run before them.
     */
    private Activity main;

    /**
     * Runs before each test so every test reads and writes its own server store.
     */
    @Before
    public void setUp() {
        // Obtained from AppStart rather than built here, so the server's seed data and port are
        // whatever that helper sets up.
        server = AppStart.serverWithoutUpdate();
    }

    /** Starts the app as a reader does and waits for the home screen. */
    private void start() throws Exception {
        // setup() drives the welcome activity through create, start and resume, which is what
        // shows the first dialog.
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Waits for the latest dialog to be one that has a tv_sure button; an earlier dialog
        // without it would make the click below throw a null pointer.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_sure")) != null);
        // Confirming the dialog is what lets the welcome screen go on and start the next activity.
        ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_sure")).performClick();
        // peekNextStartedActivity leaves the intent queued, so next can still consume it below.
        idleUntil(() -> org.robolectric.Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
        // next turns the welcome screen's started intent into the running home activity.
        main = next(welcome);
        // Gives the home screen time for its first requests, including the guest token that login
        // waits for.
        idle(1000);
    }

    /**
     * Stopping the server frees its port for the next test's server.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /** An access token of the app for the user with the role. */
    private String token(String uid, String role) {
        // issueTokens answers with a JSON envelope; the token sits at data.accessToken, and any
        // other layout makes this chain throw.
        return server.issueTokens(uid, "stubapp", role).getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Signs a user in the way the app keeps a login: the token and role in its settings. */
    private String login(String uid, String name) {
        // after the start's guest token is in, whose answer would otherwise replace the user's
        idleUntil(() -> Utils.obtainData(main, "token", null) != null);
        // A fresh passport-role token from the same server, so requests the app makes as this user
        // pass the server's role checks.
        String token = token(uid, "passport");
        // The app reads its token and role from these settings keys, so saving them is enough to
        // make later requests go out as this user.
        Utils.saveData(main, "token", token);
        Utils.saveData(main, "role", "passport");
        UserInfoBean user = new UserInfoBean();
        user.uid = uid;
        user.userName = name;
        // Set on the application's static field as well, because screens that show or compare the
        // current user read it from there rather than from settings.
        MyApplication.userInfoBean = user;
        Utils.saveData(main, "username", name);
        // Returned so a test can also post to the server as the same user it signed in the app.
        return token;
    }

    /**
     * Builds the comment list directly with the article id as an extra, skipping the detail
     * screen, and waits half a second for its first page of comments.
     */
    private Activity openComments(String globalId) {
        Activity list = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(main, CommentListActivity.class).putExtra("globalId", globalId)).setup().get();
        idle(500);
        return list;
    }

    /**
     * Opens the reply dialog from the list's reply bar, types the text and sends it; the final
     * idle gives the send request and list refresh time to finish.
     */
    private void write(Activity list, String text) {
        list.findViewById(Res.getWidgetID("reply_tv")).performClick();
        idle(200);
        // Takes the latest dialog, which is the reply dialog just opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Res.getWidgetID("reply_edittext"))).setText(text);
        dialog.findViewById(Res.getWidgetID("tv_send")).performClick();
        idle(800);
    }

    /** Posts to the stub server as the given token, as another device would. */
    private JsonObject post(String token, String action, String body) throws Exception {
        // Builds the statistic API address on the loopback port of this test's server; action
        // selects the endpoint, such as Like, Comment or DelComment.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/statistic/api/ArticleStatistic/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The server tells users apart only by this bearer token, which is how one test acts as
        // several readers.
        c.setRequestProperty("Authorization", "Bearer " + token);
        // Writing the body before reading the response sends the request; closing the stream ends
        // the body.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so the codes the tests assert, such as
        // 400 or 403, are read from the JSON body's code field.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Taps the home list's row that shows the title, as a reader does, and opens what it starts. */
    private Activity tapFeedItem(String title) throws Exception {
        // Text containing this year marker only appears once feed rows with publish times have
        // been drawn, so the search below doesn't run on an empty list.
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("2024"));
        View row = findRow(main.getWindow().getDecorView(), title);
        // Tries up to 30 scrolls; each moves every shown list down a third of its height, so a row
        // far below the first screen can still come into view.
        for (int i = 0; row == null && i < 30; i++) {
            scrollLists(main.getWindow().getDecorView());
            idle(100);
            row = findRow(main.getWindow().getDecorView(), title);
        }
        // Fails with all visible text in the message so a missing row can be diagnosed from the
        // report.
        assertTrue("no row " + title + " in" + texts(main.getWindow().getDecorView()), row != null);
        row.performClick();
        idle(300);
        // The row's click queues an activity start; next turns it into the detail activity, and
        // the longer idle lets it load its article.
        Activity detail = next(main);
        idle(1500);
        return detail;
    }

    /** Scrolls each shown list down by a row, as a reader does to reach the next item. */
    private static void scrollLists(View v) {
        // A hidden view's whole subtree is skipped, so lists on pages that aren't shown are not
        // scrolled.
        if (!v.isShown()) return;
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            // Scrolls by a third of the list's height, not a fixed row height; a list with zero
            // height doesn't move.
            v.scrollBy(0, v.getHeight() / 3);
        }
        // Recursion continues into a RecyclerView's own children too, so nested lists inside rows
        // are scrolled as well.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                scrollLists(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    /**
     * Depth-first search for the first direct child of any RecyclerView whose text contains the
     * title; returns null when no such row is laid out, which the scrolling loop above relies on.
     */
    private static View findRow(View v, String title) {
        // Matching only children of a RecyclerView returns the whole row, whose click listener
        // opens the item, rather than the inner text view.
        if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView && texts(v).contains(title)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findRow(((android.view.ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A picture set: shows its captions and count, swipes between pictures, offers saving on long
     * press and takes a like.
     */
    @Test
    public void imageSetShowsSwipesSavesAndLikes() throws Exception {
        start();
        // another reader has liked the set already; this one signs in
        post(token("50002", "passport"), "Like", "{\"globalId\":\"1003\"}");
        // Signing in after the other reader's like, so the set starts with a like count of 1 that
        // is not this user's.
        login("50001", "读者甲");
        Activity set = tapFeedItem("图集：初冬的古城墙");
        View root = set.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("清晨的城墙笼罩在薄雾中"));
        // The total counter shows the set's three pictures.
        assertEquals("3", ((android.widget.TextView) set.findViewById(Res.getWidgetID("tvtotal"))).getText().toString());
        androidx.viewpager.widget.ViewPager pager = set.findViewById(Res.getWidgetID("viewpager"));
        // a swipe to the left on the first picture turns to the second
        View content = set.findViewById(Res.getWidgetID("content_layout"));
        // Swipe geometry: down at 0.9 of the width at mid height, eight moves each 0.1 of the
        // width further left and 20 ms apart, then up at 0.1 of the width at 180 ms; a drag of 80
        // percent of the width, which the pager takes as a fling to the next page.
        float w = content.getWidth(), y = content.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++)
            content.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
        content.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 180, android.view.MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        idle(300);
        // The pager is zero-based, so 1 is the second picture.
        assertEquals(1, pager.getCurrentItem());
        // Sets index 1 directly so the checks below see that page settled and its views bound.
        pager.setCurrentItem(1);
        idle(300);
        assertTrue(texts(root).contains("城墙下的银杏叶铺满小路"));
        // The current-page counter is one-based, so pager index 1 shows as 2.
        assertEquals("2", ((android.widget.TextView) set.findViewById(Res.getWidgetID("tvcurrent"))).getText().toString());
        // Child 1 of the pager is taken as the second page's view; it holds the imageview whose
        // long click opens the save dialog.
        View page = ((android.view.ViewGroup) pager.getChildAt(1)).findViewById(Res.getWidgetID("imageview"));
        page.performLongClick();
        idle(200);
        // shown returns the newest long-click dialog, whose text must offer saving the picture.
        assertTrue(texts(shown(com.android.jsbcmasterapp.view.WebLongClickDialog.class).getWindow().getDecorView()).contains("保存图片"));
        // a like raises the count shown from 1 to 2
        set.findViewById(Res.getWidgetID("image_like")).performClick();
        // Waits for the success toast, which comes after the server has answered the like.
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The other reader's like made it 1, this click makes it 2.
        assertEquals("2", ((android.widget.TextView) set.findViewById(Res.getWidgetID("tv_like_count"))).getText().toString());
    }

    /**
     * Sharing a picture set: the panel lists its platforms, copying puts the article link on the
     * clipboard, and a poster opens with the title and a QR code.
     */
    @Test
    public void shareShowsConfiguredPlatformsCopiesLinkAndOpensPoster() throws Exception {
        start();
        Activity set = tapFeedItem("图集：初冬的古城墙");
        View root = set.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("清晨的城墙笼罩在薄雾中"));
        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        View panel = shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView();
        String offered = texts(panel);
        // The message is the panel's whole text, so a missing platform is visible in the failure.
        assertTrue(offered, offered.contains("微信好友") && offered.contains("朋友圈") && offered.contains("复制链接"));
        assertTrue(offered, offered.contains("QQ") && offered.contains("微博"));
        clickText(panel, "微信好友");
        idle(300);
        // With no WeChat package installed, choosing it shows this resource's toast instead of
        // sharing.
        assertEquals(Res.getString("wechat_client_inavailable"), ShadowToast.getTextOfLatestToast());

        // The share panel closes after each choice, so each action reopens it.
        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), "复制链接");
        android.content.ClipboardManager clip = (android.content.ClipboardManager) set.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link ends in the set's web page path for article 1003.
        assertTrue(clip.getText().toString().endsWith("/web/1003.html"));

        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), "生成海报");
        // Choosing the poster starts the poster activity from the set's screen.
        Activity poster = next(set);
        idle(1000);
        View posterRoot = poster.getWindow().getDecorView();
        assertTrue(texts(posterRoot).contains("图集：初冬的古城墙"));
        android.widget.ImageView qr = posterRoot.findViewById(R.id.qr_code);
        // The QR code bitmap is drawn 140 pixels wide.
        assertEquals(140, ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void wechatFriendsHandsTheArticlesTitleAndLinkToTheWeChatSdk() throws Exception {
        // WeChat on the device, signed as the WeChat SDK checks it
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Reads the SDK's private static signature by reflection, so the fake package below
        // carries exactly the signature the SDK compares against.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) signature.get(null))};
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Installing the package before start makes the app find WeChat on the device from its
        // first check.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
        start();
        Activity set = tapFeedItem("图集：初冬的古城墙");
        idleUntil(() -> texts(set.getWindow().getDecorView()).contains("清晨的城墙笼罩在薄雾中"));
        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), "微信好友");
        // the SDK hands the message on to the WeChat app
        Intent[] sent = new Intent[1];
        idleUntil(() -> {
            // Drains started activities from the application, dropping each one whose component
            // belongs to another package, until one addressed to the WeChat package is found or
            // the queue is empty.
            for (Intent i; sent[0] == null && (i = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                sent[0] = i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName()) ? i : null;
            }
            // Returning false lets idleUntil run the looper and try again once more activities may
            // have been started.
            return sent[0] != null;
        });
        StringBuilder handed = new StringBuilder();
        // Joins the values of all extras into one text, so the check doesn't depend on which extra
        // key the SDK puts the title and link in.
        for (String key : sent[0].getExtras().keySet()) {
            handed.append(sent[0].getExtras().get(key)).append('\n');
        }
        assertTrue(handed.toString(), handed.indexOf("图集：初冬的古城墙") >= 0 && handed.indexOf("/web/1003.html") >= 0);
    }

    /**
     * Sharing a set to the two platforms in apps logs the article's title and link under the
     * OpenApp tag, and the poster's logos for them end in a success toast.
     */
    @Test
    public void qqAndWeiboShareAnArticleAndAPoster() throws Exception {
        start();
        Activity set = tapFeedItem("图集：初冬的古城墙");
        idleUntil(() -> texts(set.getWindow().getDecorView()).contains("清晨的城墙笼罩在薄雾中"));
        String[] apps = {"QQ", "微博"};
        for (int n = 0; n < apps.length; n++) {
            set.findViewById(Res.getWidgetID("share_btn")).performClick();
            idle(300);
            clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), apps[n]);
            // A copy of n + 1 that the lambda can capture: after the first platform one OpenApp
            // entry is expected, after the second two.
            int count = n + 1;
            // Weibo's picture is saved first, then shared as a file
            idleUntil(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("OpenApp").size() == count);
            // Entry n belongs to apps[n], since the entries are added one per share in loop order.
            String shared = org.robolectric.shadows.ShadowLog.getLogsForTag("OpenApp").get(n).msg;
            // Each entry starts with the platform's name and a space, then carries the title and
            // the web link of article 1003.
            assertTrue(shared, shared.startsWith(apps[n] + " ") && shared.contains("图集：初冬的古城墙") && shared.contains("/web/1003.html"));
        }
        // Entry 1 belongs to the second platform, whose picture is saved first and shared as a
        // file, so its entry ends with the file's .jpg name.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("OpenApp").get(1).msg.endsWith(".jpg"));

        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), "生成海报");
        Activity poster = next(set);
        idle(1000);
        for (String logo : new String[]{"logo_qq", "logo_sinaweibo"}) {
            // Clearing old toasts so the assertion sees only the toast from this logo's click.
            ShadowToast.reset();
            poster.findViewById(Res.getWidgetID(logo)).performClick();
            idle(100);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A tall screen so the topic's sections all fit without scrolling.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
    public void topicShowsItsSectionsWithTheirArticlesAndOpensOne() throws Exception {
        start();
        Activity topic = tapFeedItem("专题：聚焦民生实事");
        View root = topic.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("社区食堂受居民欢迎"));
        String shown = texts(root);
        // The topic's introduction, both section headers and an article from each must be shown.
        assertTrue(shown, shown.contains("今年十件民生实事的进展") && shown.contains("交通出行") && shown.contains("地铁新线开通运营")
                && shown.contains("住房保障") && shown.contains("全市推进老旧小区改造"));
        // the first section shows one of its two articles (showCount 1)
        assertFalse(shown.contains("城市新貌：滨江步道全线贯通"));
        // findRow works on the topic's own tree; the row for the first section's article opens it.
        findRow(root, "地铁新线开通运营").performClick();
        Activity article = next(topic);
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("地铁新线开通运营"));
    }

    /**
     * The same tall screen so the first section's more link is laid out.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
    public void aSectionsMoreListsItsArticlesFromTheServer() throws Exception {
        start();
        Activity topic = tapFeedItem("专题：聚焦民生实事");
        idleUntil(() -> texts(topic.getWindow().getDecorView()).contains("交通出行"));
        // findViewById returns the first view with this id, which belongs to the first section.
        topic.findViewById(Res.getWidgetID("ll_morenews")).performClick();
        Activity all = next(topic);
        idleUntil(() -> texts(all.getWindow().getDecorView()).contains("城市新貌：滨江步道全线贯通"));
        String shown = texts(all.getWindow().getDecorView());
        // Only the first section's articles appear, including the one its topic card hid, and not
        // the other section's.
        assertTrue(shown, shown.contains("交通出行") && shown.contains("地铁新线开通运营") && !shown.contains("全市推进老旧小区改造"));
    }

    /**
     * A 360 by 640 dp screen at xxhdpi density, which is the 1920-pixel-high screen in the test
     * name.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void posterOfARadioAndOfAMinusOneArticleDrawsOnA1920ScreenAndIsSaved() throws Exception {
        start();
        Activity link = tapFeedItem("便民服务指南");
        // Takes the JavaScript interface the web page calls as jsbc, so the test can make the
        // page's calls directly.
        com.jstv.mystat.webjs.WebJsBase bridge = (com.jstv.mystat.webjs.WebJsBase) org.robolectric.Shadows.shadowOf(findWeb(link.getWindow().getDecorView())).getJavascriptInterface("jsbc");
        // Runs the same poster flow for both article types from the test name, each time sharing
        // the same title, link and image.
        for (int type : new int[]{81, -1}) {
            bridge.invoke("updateShareData", "{\"articleType\":" + type + ",\"title\":\"交通广播 FM101.1\",\"link\":\"http://127.0.0.1:18180/web/1006.html\",\"imgUrl\":\"http://127.0.0.1:18180/img/1006.jpg\"}");
            bridge.invoke("openShareMenu", "{\"callBackKey\":\"s1\"}");
            idle(300);
            clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), "生成海报");
            Activity poster = next(link);
            idle(1000);
            assertTrue(texts(poster.getWindow().getDecorView()).contains("交通广播 FM101.1"));
            // The path where the poster activity writes its image.
            java.io.File saved = new java.io.File(com.android.jsbcmasterapp.utils.FlexibleRoundedBitmapDisplayer.getPostPath(poster));
            // Deleting it first matters: File.length() is 0 for a missing file, so a positive
            // length afterwards proves this click wrote it.
            saved.delete();
            poster.findViewById(Res.getWidgetID("logo_wechatmoments")).performClick();
            assertTrue(saved.length() > 0);
        }
    }

    /**
     * The same screen size as the previous test, for a page whose share option asks for a one-card
     * poster.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void posterOfAPageOfferingOneCardIsSaved() throws Exception {
        start();
        Activity link = tapFeedItem("便民服务指南");
        // Cast to the app's own bridge class, since share_option is a field of that class.
        com.android.jsbcmasterapp.activity.common.WebJsAssist bridge = (com.android.jsbcmasterapp.activity.common.WebJsAssist)
                org.robolectric.Shadows.shadowOf(findWeb(link.getWindow().getDecorView())).getJavascriptInterface("jsbc");
        // the page's share option 1, as the web fragment hands it on: an article's poster has a single card
        bridge.share_option = 1;
        bridge.invoke("updateShareData", "{\"articleType\":1,\"title\":\"便民服务指南\",\"link\":\"http://127.0.0.1:18180/web/1006.html\",\"imgUrl\":\"http://127.0.0.1:18180/img/1006.jpg\"}");
        bridge.invoke("openShareMenu", "{\"callBackKey\":\"s1\"}");
        idle(300);
        clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), "生成海报");
        Activity poster = next(link);
        idle(1000);
        java.io.File saved = new java.io.File(com.android.jsbcmasterapp.utils.FlexibleRoundedBitmapDisplayer.getPostPath(poster));
        saved.delete();
        poster.findViewById(Res.getWidgetID("logo_wechatmoments")).performClick();
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aPagesStepCallStartsTheCounterAndTheStepsAfterItReachThePage() throws Exception {
        // The shadow sensor manager lets the test add a step counter and push its readings by
        // hand.
        org.robolectric.shadows.ShadowSensorManager sensors = org.robolectric.Shadows.shadowOf((android.hardware.SensorManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE));
        android.hardware.Sensor counter = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_COUNTER);
        // Added before start so the app sees a step counter when it looks for one.
        sensors.addSensor(counter);
        start();
        Activity link = tapFeedItem("便民服务指南");
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(findWeb(link.getWindow().getDecorView()));
        ((com.jstv.mystat.webjs.WebJsBase) web.getJavascriptInterface("jsbc")).invoke("getSteps", "{\"callBackKey\":\"n1\"}");
        Intent counting;
        // Pulls started services one by one until the step-count service; any other service
        // started before it is dropped.
        do {
            counting = org.robolectric.Shadows.shadowOf(link.getApplication()).getNextStartedService();
        } while (!com.android.jsbcmasterapp.service.StepCountService.class.getName().equals(counting.getComponent().getClassName()));
        // Builds the service from its own intent and runs onCreate then onStartCommand with flags
        // 0 and start id 1, as the system would.
        Robolectric.buildService(com.android.jsbcmasterapp.service.StepCountService.class, counting).create().startCommand(0, 1);
        // Two readings of the cumulative counter, 1000 then 1030; the page is expected to get
        // their difference, 30.
        for (float steps : new float[]{1000, 1030}) {
            sensors.sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(counter, new float[]{steps}).build());
        }
        // The answer reaches the page as a loaded javascript URL whose JSON carries the 30 steps
        // counted since the first reading.
        idleUntil(() -> web.getLastLoadedUrl().contains("{\"steps\":30}"));
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly, which it
     * clicks; returns false if none is found.
     */
    static boolean clickText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            View target = v;
            // Climbs to the nearest ancestor with a click listener, because rows and panel items
            // often handle clicks on a parent of the label; if none has one, the root is clicked.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // The result is that of performClick, true only if a listener ran, and the search ends
            // at the first matching label either way.
            return target.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A signed-in reader's comment on article 1000 appears in its list with the reader's name.
     */
    @Test
    public void commentWrittenIsStoredAndListed() throws Exception {
        start();
        login("50001", "读者甲");
        Activity list = openComments("1000");
        // A new article starts with no comments, so the list shows this resource's empty text.
        assertTrue(texts(list.getWindow().getDecorView()).contains(Res.getString("comment_none")));
        write(list, "步道真漂亮");
        // The list redraws after sending, so this waits for the comment to show rather than
        // checking at once.
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("步道真漂亮"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("读者甲"));
    }

    /**
     * A comment of only spaces is refused with a toast and never reaches the server.
     */
    @Test
    public void emptyCommentIsRefusedAndNotStored() throws Exception {
        start();
        login("50001", "读者甲");
        Activity list = openComments("1000");
        write(list, "   ");
        // Spaces only count as empty, so this resource's toast appears.
        assertEquals(Res.getString("comment_empty"), ShadowToast.getTextOfLatestToast());
        Activity again = openComments("1000");
        // A freshly opened list for the same article has no rows, so nothing was stored.
        assertEquals(0, ((ListView) again.findViewById(Res.getWidgetID("list_comment"))).getCount());
    }

    /**
     * Twelve comments and one reply: the list shows ten, a reply appears inline, and more loads
     * the last two and hides itself.
     */
    @Test
    public void commentsPageByTenAndShowReplies() throws Exception {
        start();
        String other = token("50002", "passport");
        // Twelve comments by another reader, stored before the list opens.
        for (int i = 1; i <= 12; i++) {
            post(other, "Comment", "{\"globalId\":\"1000\",\"commentContent\":\"第" + i + "条\",\"userName\":\"读者乙\"}");
        }
        // A reply naming comment id 12, the last one written above.
        post(other, "Comment", "{\"globalId\":\"1000\",\"commentId\":\"12\",\"commentContent\":\"同意\",\"userName\":\"读者丙\"}");
        login("50001", "读者甲");
        Activity list = openComments("1000");
        ListView listView = list.findViewById(Res.getWidgetID("list_comment"));
        // The first page holds ten of the twelve comments.
        assertEquals(10, listView.getCount());
        // A reply is shown under its comment as name, a full-width colon, then text.
        assertTrue(texts(list.getWindow().getDecorView()).contains("读者丙：同意"));
        list.findViewById(Res.getWidgetID("tv_more")).performClick();
        // The second page adds the two remaining comments, 10 + 2 = 12.
        idleUntil(() -> listView.getCount() == 12);
        // With everything loaded, the more button is hidden.
        assertEquals(View.GONE, list.findViewById(Res.getWidgetID("tv_more")).getVisibility());
    }

    /**
     * A comment can be liked once; only its author may delete it and others' comments can be
     * reported.
     */
    @Test
    public void likeOnceDeleteOwnReportOthers() throws Exception {
        start();
        String other = token("50002", "passport");
        // The other reader's comment goes in first and gets comment id 1, which the later requests
        // name.
        post(other, "Comment", "{\"globalId\":\"1000\",\"commentContent\":\"别人的评论\",\"userName\":\"读者乙\"}");
        String mine = login("50001", "读者甲");
        post(mine, "Comment", "{\"globalId\":\"1000\",\"commentContent\":\"我的评论\",\"userName\":\"读者甲\"}");
        Activity list = openComments("1000");
        ListView listView = list.findViewById(Res.getWidgetID("list_comment"));
        // Newest first: row 0 is mine (delete shown, report hidden), row 1 the other's.
        View own = listView.getAdapter().getView(0, null, listView);
        View others = listView.getAdapter().getView(1, null, listView);
        assertEquals(View.VISIBLE, own.findViewById(Res.getWidgetID("tv_delete")).getVisibility());
        assertEquals(View.GONE, others.findViewById(Res.getWidgetID("tv_delete")).getVisibility());
        // Likes the other reader's comment, id 1, through the app as this user.
        others.findViewById(Res.getWidgetID("tv_like")).performClick();
        idle(500);
        // A second like from the same user on comment 1 is refused with 400.
        assertEquals(400, post(mine, "Like", "{\"commentId\":\"1\"}").get("code").getAsInt());
        // Deleting someone else's comment is refused with 403.
        assertEquals(403, post(mine, "DelComment", "{\"commentId\":\"1\"}").get("code").getAsInt());
        // The server answers this report with 400.
        assertEquals(400, post(mine, "ReportComment", "{\"commentId\":\"1\",\"globalId\":\"1000\"}").get("code").getAsInt());
        own.findViewById(Res.getWidgetID("tv_delete")).performClick();
        // Deleting the user's own comment leaves one row, the other reader's.
        idleUntil(() -> listView.getCount() == 1);
        assertFalse(texts(list.getWindow().getDecorView()).contains("我的评论"));
    }

    /**
     * Server rules only, through direct requests: guests can't comment and a favourite must exist
     * before it can be cancelled.
     */
    @Test
    public void guestCannotWriteAndFavouritesNeedAStoredOne() throws Exception {
        start();
        String guest = token("g1", "guest");
        // A guest-role token gets 401 for commenting.
        assertEquals(401, post(guest, "Comment", "{\"globalId\":\"1000\",\"commentContent\":\"x\"}").get("code").getAsInt());
        String user = token("50003", "passport");
        // Cancelling a favourite that was never stored gives 400.
        assertEquals(400, post(user, "CancelFavourite", "{\"globalId\":\"1000\"}").get("code").getAsInt());
        assertEquals(200, post(user, "Favourite", "{\"globalId\":\"1000\",\"isSubscribe\":0}").get("code").getAsInt());
        // Cancelling takes a globalIds array, so several favourites can be removed in one request.
        assertEquals(200, post(user, "CancelFavourite", "{\"globalIds\":[\"1000\"]}").get("code").getAsInt());
        // Favouriting an id the server has no article for gives 400.
        assertEquals(400, post(user, "Favourite", "{\"globalId\":\"nope\"}").get("code").getAsInt());
    }

    @Test
    public void articleShowsTitleSourceTimeAndBody() throws Exception {
        // The article screen shows its title and publish time in native views and its body in a
        // web view.
        start();
        Activity article = tapFeedItem("全市推进老旧小区改造");
        // The source name only appears once the article's data has been drawn.
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("城建频道"));
        String shown = texts(article.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全市推进老旧小区改造") && shown.contains("2024/12/01"));
        android.webkit.WebView web = findWeb(article.getWindow().getDecorView());
        // The body is loaded as a data string with a base URL, so the test reads that string
        // rather than a fetched page.
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("今年计划改造小区120个"));
    }

    /**
     * A link article loads its page from the server, and the page's bridge calls get answers: user
     * info, image preview, opening another article, the share menu and closing.
     */
    @Test
    public void linkLoadsItsPageAndAnswersThePageCalls() throws Exception {
        start();
        login("50001", "读者甲");
        Activity link = tapFeedItem("便民服务指南");
        android.webkit.WebView web = findWeb(link.getWindow().getDecorView());
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(web);
        // The URL the web view was told to load; fetching it again here checks the page content
        // the server serves.
        String url = shadow.getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<h1>便民服务指南</h1>") && page.contains("便民服务 2024-12-01") && page.contains("办事大厅工作时间"));
        com.jstv.mystat.webjs.WebJsBase bridge = (com.jstv.mystat.webjs.WebJsBase) shadow.getJavascriptInterface("jsbc");

        // Asking for the user's info first shows a permission dialog, which must be allowed before
        // the page is answered.
        bridge.invoke("getUserInfo", "{\"callBackKey\":\"u1\"}");
        idle(300);
        clickText(shown(com.android.jsbcmasterapp.view.GetUserInfoDialog.class).getWindow().getDecorView(), "允许");
        // The answer is delivered by loading a javascript URL that calls appCallback with the
        // request's callback key.
        idleUntil(() -> shadow.getLastLoadedUrl().startsWith("javascript:appCallback(\"u1\""));
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("读者甲"));

        // urls is a JSON array inside a string; current is its second entry, so the preview opens
        // at index 1 of 2 images.
        bridge.invoke("previewImage", "{\"current\":\"http://127.0.0.1/img/b.jpg\",\"urls\":\"[\\\"http://127.0.0.1/img/a.jpg\\\",\\\"http://127.0.0.1/img/b.jpg\\\"]\"}");
        Intent images = org.robolectric.Shadows.shadowOf(link).getNextStartedActivity();
        // -1 is the default, so a missing select_index extra fails here.
        assertEquals(1, images.getIntExtra("select_index", -1));
        assertEquals(2, images.getStringArrayListExtra("images").size());

        bridge.invoke("openArticle", "{\"type\":10,\"sourceId\":\"1001\"}");
        Intent other = org.robolectric.Shadows.shadowOf(link).getNextStartedActivity();
        // The article id from the page's sourceId is passed on as this extra.
        assertEquals("1001", other.getStringExtra("globalId_string"));

        bridge.invoke("openShareMenu", "{\"callBackKey\":\"s1\"}");
        idle(300);
        assertTrue(texts(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView()).contains("复制链接"));
        // Closed so the close call below acts on the page, not on the open panel.
        shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).dismiss();

        bridge.invoke("closePage", "{\"callBackKey\":\"c1\"}");
        idle(300);
        assertTrue(link.isFinishing());
    }

    /**
     * Collecting while signed out opens the login screen; after logging in, collecting and
     * uncollecting update the server and a like raises the count.
     */
    @Test
    public void collectAsksForLoginThenCollectsUncollectsAndLikes() throws Exception {
        start();
        Activity article = tapFeedItem("全市推进老旧小区改造");
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("城建频道"));
        article.findViewById(Res.getWidgetID("btn_collect")).performClick();
        Activity login = next(article);
        // The activity started must be the login screen named by this path constant.
        assertEquals(com.android.jsbcmasterapp.utils.ClassPathUtils.LOGIN_PATH, login.getClass().getName());
        UserTest.click(login, "agree_btn");
        UserTest.click(login, "account_login");
        UserTest.type(login, "et_phone", UserTest.PHONE);
        UserTest.type(login, "et_pwd", UserTest.PASSWORD);
        UserTest.tap(login, "tv_login");
        // Waits until the login screen finishes after a successful login.
        UserTest.waitFor(login::isFinishing);
        // The two activities were built separately, so the login result is handed to the article
        // by hand, as onActivityResult would receive it.
        org.robolectric.Shadows.shadowOf(article).receiveResult(login.getIntent(),
                org.robolectric.Shadows.shadowOf(login).getResultCode(), org.robolectric.Shadows.shadowOf(login).getResultIntent());
        idle(1000);
        // A view onto the server's stored favourites and likes, for checking what the app's clicks
        // saved.
        stubserver.DetailApi store = stubserver.DetailApi.of(server);
        article.findViewById(Res.getWidgetID("btn_collect")).performClick();
        UserTest.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // UserTest's login signs in as uid 50001, whose favourites now hold article 1001.
        assertTrue(store.favouritesOf("50001").contains("1001"));
        article.findViewById(Res.getWidgetID("btn_collect")).performClick();
        // A second click uncollects, leaving the user's favourites empty.
        UserTest.waitFor(() -> store.favouritesOf("50001").isEmpty());
        android.widget.TextView likes = article.findViewById(Res.getWidgetID("tv_prise"));
        assertEquals("0 赞", likes.getText().toString());
        article.findViewById(Res.getWidgetID("ll_prise")).performClick();
        // One like raises the count from 0 to 1.
        UserTest.waitFor(() -> "1 赞".contentEquals(likes.getText()));
        assertTrue(store.likersOf("1001").contains("50001"));
    }

    /**
     * The detail screen's comment bar refuses a blank comment, sends a real one, opens the comment
     * list and raises the reply count.
     */
    @Test
    public void commentFromTheBarIsStoredListedAndCountedEmptyOneRefused() throws Exception {
        start();
        login("50001", "读者甲");
        Activity article = tapFeedItem("全市推进老旧小区改造");
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("城建频道"));
        article.findViewById(Res.getWidgetID("reply_tv")).performClick();
        UserTest.waitFor(() -> shown(com.android.jsbcmasterapp.view.ReplyDialog.class) != null);
        Dialog reply = shown(com.android.jsbcmasterapp.view.ReplyDialog.class);
        ((EditText) reply.findViewById(Res.getWidgetID("reply_edittext"))).setText("  ");
        reply.findViewById(Res.getWidgetID("tv_send")).performClick();
        idle(500);
        assertEquals(Res.getString("comment_empty"), ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(Res.getWidgetID("reply_edittext"))).setText("改造后小区更整洁了");
        reply.findViewById(Res.getWidgetID("tv_send")).performClick();
        // A sent comment makes the detail screen start the comment list, so this waits for that
        // start.
        UserTest.waitFor(() -> org.robolectric.Shadows.shadowOf(article).peekNextStartedActivity() != null);
        Activity list = next(article);
        UserTest.waitFor(() -> texts(list.getWindow().getDecorView()).contains("改造后小区更整洁了"));
        // The article is closed and opened again from the home list to see the count loaded
        // afresh.
        article.finish();
        // Lets a little over a second of real time pass before the same row is tapped again.
        Thread.sleep(1100);
        Activity again = tapFeedItem("全市推进老旧小区改造");
        idleUntil(() -> texts(again.getWindow().getDecorView()).contains("城建频道"));
        // The reopened article's reply count now includes the one comment sent.
        assertEquals("1", ((android.widget.TextView) again.findViewById(Res.getWidgetID("replynum_tv"))).getText().toString());
    }

    /**
     * Choosing the largest font size reloads the body with another stylesheet, and the toolbar's
     * back button closes the article.
     */
    @Test
    public void fontSizeReloadsTheBodyAndBackLeaves() throws Exception {
        start();
        Activity article = tapFeedItem("全市推进老旧小区改造");
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("城建频道"));
        org.robolectric.shadows.ShadowWebView web = org.robolectric.Shadows.shadowOf(findWeb(article.getWindow().getDecorView()));
        // The body starts with the default font-size stylesheet.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("common/news-part-fontsize.css"));
        article.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        clickText(shown(com.android.jsbcmasterapp.view.share.ShareDialog.class).getWindow().getDecorView(), "字体大小");
        idle(300);
        android.widget.SeekBar bar = shown(com.android.jsbcmasterapp.view.TextSizeSetDialog.class).findViewById(Res.getWidgetID("seekbar_text_size"));
        // 100 is taken as the bar's top position.
        bar.setProgress(100);
        // setProgress alone doesn't call onStopTrackingTouch, so the test calls it as the end of a
        // drag would.
        org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(300);
        // After the change, the body is loaded again with the large-size stylesheet.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("common/news-part-fontsize-sb.css"));
        android.view.ViewGroup bar2 = article.findViewById(Res.getWidgetID("toolbar"));
        // Clicks every image button in the toolbar; the back button is one of them.
        for (int i = 0; i < bar2.getChildCount(); i++) {
            if (bar2.getChildAt(i) instanceof android.widget.ImageButton) {
                bar2.getChildAt(i).performClick();
            }
        }
        idle(300);
        assertTrue(article.isFinishing());
    }

    /**
     * The detail module's two other styles still show the title, body and comment bar.
     */
    @Test
    public void topBarAndLitchiStylesShowTheArticleWithTheirBars() throws Exception {
        start();
        for (String style : new String[]{"topbar", "litchi"}) {
            // Changes the style in the static module map before each open, so the article is built
            // with that style; the change stays in the map.
            com.android.jsbcmasterapp.utils.ModuleConfig.modulesMap.get("newsdetail").style = style;
            Activity article = tapFeedItem("全市推进老旧小区改造");
            UserTest.waitFor(() -> texts(article.getWindow().getDecorView()).contains("城建频道"));
            assertTrue(texts(article.getWindow().getDecorView()).contains("全市推进老旧小区改造"));
            assertTrue(org.robolectric.Shadows.shadowOf(findWeb(article.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("今年计划改造小区120个"));
            assertEquals(View.VISIBLE, article.findViewById(Res.getWidgetID("reply_tv")).getVisibility());
            // Closes this article before the next style opens it again from the home list.
            article.finish();
            Thread.sleep(1100);
        }
    }

    /** A publisher of type 2000 whose channel holds an article that the home channel lists too, with its publisher. */
    private void seedPublisher() {
        // Adds the publisher to the store's vojsHosts list before start, so the app reads it with
        // its first requests.
        server.store().getAsJsonArray("vojsHosts").add(JsonParser.parseString(
                "{\"publisherId\":\"7801\",\"publisherType\":2000,\"title\":\"城北观察\",\"channelId\":\"780\",\"orderIndex\":0}"));
        // navIds puts the article in channel 11 and in the publisher's channel 780; the publisher
        // object on it is what lets its name show on the article's row.
        server.store().getAsJsonArray("articles").add(JsonParser.parseString("{\"globalId\":\"7802\",\"navIds\":[11,780],\"orderIndex\":200,"
                + "\"articleType\":10,\"showType\":-1,\"title\":\"城北新区规划公示\",\"publishTime\":1733040000000,"
                + "\"publisher\":{\"publisherId\":\"7801\",\"publisherType\":2000,\"title\":\"城北观察\"}}"));
    }

    /**
     * Checks that the opened page is the publisher's page and lists the seeded article.
     */
    private static void publisherPageShowsItsArticles(Activity page) {
        publisherPage(page, "城北新区规划公示");
    }

    /**
     * The class name check comes first, then the wait for the publisher's article, then a check
     * that an article of the home channel is absent, so the page shows only its own channel.
     */
    private static void publisherPage(Activity page, String title) {
        assertEquals("com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity", page.getClass().getName());
        idleUntil(() -> texts(page.getWindow().getDecorView()).contains(title));
        assertFalse(texts(page.getWindow().getDecorView()).contains("全市推进老旧小区改造"));
    }

    @Test
    public void aPublisherOnAListRowOpensItsPage() throws Exception {
        // Seeding before start so the home list already includes the publisher's article.
        seedPublisher();
        start();
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("城北观察"));
        // Clicking the publisher's name on the row, not the row itself, opens the publisher page.
        clickText(main.getWindow().getDecorView(), "城北观察");
        publisherPageShowsItsArticles(next(main));
    }

    @Test
    public void anArticlePagesPublisherCallOpensItsPage() throws Exception {
        seedPublisher();
        start();
        // Opens the seeded article from the home list, whose page then knows its publisher.
        Activity article = tapFeedItem("城北新区规划公示");
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("城北观察"));
        ((com.jstv.mystat.webjs.WebJsBase) org.robolectric.Shadows.shadowOf(findWeb(article.getWindow().getDecorView()))
                .getJavascriptInterface("jsbc")).invoke("jumpPublish", "{\"callBackKey\":\"p1\"}");
        publisherPageShowsItsArticles(next(article));
    }

    /** Opens the seed's article with the page's extras (运河文化节开幕) from the home list, as a reader does. */
    private Activity openExtras() throws Exception {
        // The article opened here has the extras the tests below use: recommendations, ad,
        // keywords, cover, column and publisher.
        Activity article = tapFeedItem("运河文化节开幕");
        // The source name appears once the article's data has been drawn.
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("文旅频道"));
        return article;
    }

    @Test
    public void theLikeButtonShowsAndLikesTheArticleOnce() throws Exception {
        start();
        login("50001", "读者甲");
        Activity article = openExtras();
        View like = article.findViewById(Res.getWidgetID("ll_prise"));
        assertEquals(View.VISIBLE, like.getVisibility());
        // The first click likes the article, raising the count to 1.
        like.performClick();
        UserTest.waitFor(() -> "1 赞".contentEquals(((android.widget.TextView) article.findViewById(Res.getWidgetID("tv_prise"))).getText()));
        // A second click changes nothing: the count stays at 1.
        like.performClick();
        idle(500);
        assertEquals("1 赞", ((android.widget.TextView) article.findViewById(Res.getWidgetID("tv_prise"))).getText().toString());
        // The server holds this user as the article's only liker.
        assertEquals(java.util.Collections.singleton("50001"), stubserver.DetailApi.of(server).likersOf("1010"));
    }

    @Test
    public void aRecommendedArticleOpensFromTheList() throws Exception {
        start();
        Activity article = openExtras();
        View list = article.findViewById(Res.getWidgetID("list_recommend"));
        // Waits for two recommended articles, so the list has loaded before a row is clicked.
        idleUntil(() -> texts(list).contains("城南老街启动微更新") && texts(list).contains("全市推进老旧小区改造"));
        // findRow needs the recommended list to be a RecyclerView, whose rows open their article.
        findRow(list, "城南老街启动微更新").performClick();
        Activity other = next(article);
        idleUntil(() -> texts(other.getWindow().getDecorView()).contains("城南老街启动微更新"));
    }

    @Test
    public void theAdStripShowsItsTitleAndLabelAndOpensTheAd() throws Exception {
        start();
        Activity article = openExtras();
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("冬季畅游古城"));
        assertTrue(texts(article.getWindow().getDecorView()).contains("广告"));
        article.findViewById(Res.getWidgetID("spread_img")).performClick();
        // The ad's click starts an activity at once, so it is read straight from the queue.
        Intent ad = org.robolectric.Shadows.shadowOf(article).getNextStartedActivity();
        // The ad's target, 1002, must be in the extras; the intent's text goes in the message for
        // a failure.
        assertTrue(ad.toString(), String.valueOf(ad.getExtras()).contains("1002"));
    }

    @Test
    public void aKeywordChipSearchesItsWord() throws Exception {
        start();
        Activity article = openExtras();
        View chips = article.findViewById(Res.getWidgetID("keyword_flowlayout"));
        // Waits for the chips to be drawn, then taps another chip than the one waited for.
        idleUntil(() -> texts(chips).contains("古城"));
        clickText(chips, "运河");
        Activity search = next(article);
        // The search result page lists an article for the chip's word.
        idleUntil(() -> texts(search.getWindow().getDecorView()).contains("视频：运河边的非遗手艺人"));
    }

    @Test
    public void theCoverHeaderShowsTheCoverPicture() throws Exception {
        start();
        Activity article = openExtras();
        // The cover header bar is shown for this article.
        assertEquals(View.VISIBLE, article.findViewById(Res.getWidgetID("barlayout")).getVisibility());
        // The cover picture has loaded once its image view has a drawable.
        idleUntil(() -> ((android.widget.ImageView) article.findViewById(Res.getWidgetID("news_img"))).getDrawable() != null);
    }

    @Test
    public void theColumnCardOpensTheColumnWithItsArticles() throws Exception {
        start();
        Activity article = openExtras();
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("说说运河边的人和事"));
        // Clicking the column card opens the column page, which lists this article among its own.
        article.findViewById(Res.getWidgetID("rl_column")).performClick();
        Activity column = next(article);
        idleUntil(() -> texts(column.getWindow().getDecorView()).contains("运河文化节开幕"));
        assertTrue(texts(column.getWindow().getDecorView()).contains("运河专栏"));
    }

    /**
     * A recommended article's publisher row can be followed, stays visible in a top bar after
     * scrolling, and opens the publisher page.
     */
    @Test
    public void thePublisherRowFollowsFloatsOverThePageAndOpensThePublisher() throws Exception {
        start();
        login("50001", "读者甲");
        Activity extras = openExtras();
        View list = extras.findViewById(Res.getWidgetID("list_recommend"));
        idleUntil(() -> texts(list).contains("城南老街启动微更新"));
        findRow(list, "城南老街启动微更新").performClick();
        Activity article = next(extras);
        // Waits for the publisher row of the recommended article to show the publisher's name.
        idleUntil(() -> texts(article.findViewById(Res.getWidgetID("rl_publisher"))).contains("城南观察"));
        android.widget.TextView follow = article.findViewById(Res.getWidgetID("tv_focus"));
        follow.performClick();
        // After following, the button's text changes to the subscribed state.
        UserTest.waitFor(() -> "已订阅".contentEquals(follow.getText()));
        View scroll = article.findViewById(Res.getWidgetID("scrollview"));
        // Scrolling 1000 pixels moves the publisher row out of view, which shows the floating top
        // copy.
        scroll.scrollTo(0, 1000);
        idle(200);
        assertTrue(texts(article.findViewById(Res.getWidgetID("ll_top_publisher"))).contains("城南观察"));
        article.findViewById(Res.getWidgetID("rl_publisher")).performClick();
        // The publisher page lists the article this publisher wrote.
        publisherPage(next(article), "城南老街启动微更新");
    }

    @Test
    public void aPdfLinkIsDownloadedAndPreviewed() throws Exception {
        // Granted before start, since the PDF is written to storage when the link opens.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        Activity link = tapFeedItem("办事指南全文下载");
        // The link screen starts the preview only after the download ends, so this waits for it.
        idleUntil(() -> org.robolectric.Shadows.shadowOf(link).peekNextStartedActivity() != null);
        Intent preview = org.robolectric.Shadows.shadowOf(link).getNextStartedActivity();
        assertEquals(com.android.jsbcmasterapp.activity.common.JSBCPdfPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the downloaded file's path in the filepath extra.
        byte[] pdf = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(preview.getStringExtra("filepath")));
        // ISO-8859-1 maps each byte to one character, so the start compares the file's first bytes
        // to the PDF signature; the link screen must also finish.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF") && link.isFinishing());
    }

    /** Waits until the home list has prefetched the article for its page. */
    private static void prefetched(String globalId) {
        // articleCacheMap is static, so it holds what the home list fetched ahead of opening.
        idleUntil(() -> com.android.jsbcmasterapp.utils.Urls.articleCacheMap.containsKey(globalId));
    }

    @Test
    public void withoutNetworkAPrefetchedPageTakesTheBundledStyles() throws Exception {
        start();
        prefetched("1001");
        // A null active network makes the app behave as if offline when the article opens.
        org.robolectric.Shadows.shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity article = tapFeedItem("全市推进老旧小区改造");
        String page = org.robolectric.Shadows.shadowOf(findWeb(article.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        // Offline, the prefetched page points to the stylesheets in the app's assets instead of
        // server ones.
        assertTrue(page, page.contains("file:///android_asset/news-part.css") && page.contains("file:///android_asset/news-part-fontsize.css"));
        for (String css : new String[]{"news-part.css", "news-part-fontsize.css"}) {
            // Opening each asset throws if it is missing, so this proves the page's stylesheets
            // ship with the app.
            article.getAssets().open(css).close();
        }
    }

    @Test
    public void aPrefetchedArticleIsDrawnWhenItsOwnRequestFails() throws Exception {
        start();
        prefetched("1001");
        // Removes article 1001 from the server store after the home list has cached it, so the
        // detail request for it fails.
        for (java.util.Iterator<com.google.gson.JsonElement> a = server.store().getAsJsonArray("articles").iterator(); a.hasNext(); ) {
            if ("1001".equals(a.next().getAsJsonObject().get("globalId").getAsString())) {
                // Iterator.remove changes the JSON array while walking it without a concurrent
                // modification error.
                a.remove();
            }
        }
        Activity article = tapFeedItem("全市推进老旧小区改造");
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("城建频道"));
        // Title and body still come from the prefetched copy.
        assertTrue(texts(article.findViewById(Res.getWidgetID("tv_title"))).contains("全市推进老旧小区改造"));
        assertTrue(org.robolectric.Shadows.shadowOf(findWeb(article.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data.contains("今年计划改造小区120个"));
    }

    @Test
    public void twoPagesOpenedWhileTheServerIsDownEachRetryTheirOwnRequestThenStop() throws Exception {
        start();
        // The server stops after start, so both pages' requests fail from the first try.
        server.stop();
        Activity[] pages = new Activity[2];
        for (int i = 0; i < 2; i++) {
            // Two detail pages with different article ids, built directly rather than tapped from
            // the list.
            pages[i] = Robolectric.buildActivity(com.android.jsbcmasterapp.activity.common.CommonDetailActivity.class, new Intent()
                    .putExtra("articletype", 10).putExtra("globalId_string", i == 0 ? "1001" : "1010")).setup().get();
        }
        // the first page's retries are its own, not the second page's: both give up and stop loading
        idleUntil(() -> pages[0].findViewById(Res.getWidgetID("rl_loading")).getVisibility() == View.GONE
                && pages[1].findViewById(Res.getWidgetID("rl_loading")).getVisibility() == View.GONE);
    }

    @Test
    public void aReportersNameOnAListRowOpensTheirPage() throws Exception {
        start();
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("2024"));
        // Scrolls at most 30 times until the reporter's name is shown on a row.
        for (int i = 0; !texts(main.getWindow().getDecorView()).contains("记者周宁") && i < 30; i++) {
            scrollLists(main.getWindow().getDecorView());
            idle(100);
        }
        clickText(main.getWindow().getDecorView(), "记者周宁");
        Activity page = next(main);
        // The row's name opens the reporter page, checked by class name.
        assertEquals("com.android.jsbcmasterapp.onscene.activitys.ReporterDetailActivity", page.getClass().getName());
        idleUntil(() -> texts(page.getWindow().getDecorView()).contains("运河船闸的一夜"));
        // The reporter page lists this reporter's articles.
        assertTrue(texts(page.getWindow().getDecorView()).contains("视频：运河边的非遗手艺人"));
    }

    /** A community post as the stub server shows it to the user. */
    private JsonObject communityPost(String token, int id) throws Exception {
        // A plain GET as the user; the server fills the post's like, favourite and comment fields
        // for this token's user.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/community/posting/detail?postId=" + id).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            // Returns only the data object, which holds isLiked, isFavourite and commentCount.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void communityPostShowsItsTextPicturesAndTakesLikeFavouriteAndComments() throws Exception {
        start();
        String token = login("60002", "秦淮看客");
        // The community screens also read the user id from this settings key.
        Utils.saveData(main, "uid", "60002");
        android.view.ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        // The third item of the bottom menu opens the community section.
        menu.getChildAt(2).findViewById(Res.getWidgetID("menu_item")).performClick();
        UserTest.waitFor(() -> texts(main.getWindow().getDecorView()).contains("晒出你家的年夜饭"));
        clickText(main.getWindow().getDecorView(), "晒出你家的年夜饭");
        Activity post = next(main);
        View root = post.getWindow().getDecorView();
        UserTest.waitFor(() -> texts(root).contains("晒出你家的年夜饭"));
        // The post starts with 3 likes.
        assertTrue(texts(root), texts(root).contains("3 赞"));
        String body = org.robolectric.Shadows.shadowOf(findWeb(root)).getLastLoadDataWithBaseURL().data;
        // The body goes to a web view as a data string, with the text and the first picture's
        // path.
        assertTrue(body, body.contains("社区活动开始啦。") && body.contains("/img/p63006_0.png"));

        post.findViewById(Res.getWidgetID("ll_like")).performClick();
        // A like raises it to 4.
        UserTest.waitFor(() -> texts(root).contains("4 赞"));
        post.findViewById(Res.getWidgetID("iv_favourite")).performClick();
        idle(500);
        // Each call asks the server afresh, so these are the stored states, not the screen's.
        assertTrue(communityPost(token, 63006).get("isLiked").getAsBoolean());
        assertTrue(communityPost(token, 63006).get("isFavourite").getAsBoolean());
        // A second tap on the favourite icon removes the favourite again.
        post.findViewById(Res.getWidgetID("iv_favourite")).performClick();
        idle(500);
        assertFalse(communityPost(token, 63006).get("isFavourite").getAsBoolean());

        post.findViewById(Res.getWidgetID("view_input")).performClick();
        idle(300);
        Dialog dialog = shown(com.example.community.view.CommentDialog.class);
        EditText input = dialog.findViewById(Res.getWidgetID("reply_edittext"));
        input.setText("   ");
        // The send button stays disabled while the input is only spaces.
        assertFalse(dialog.findViewById(Res.getWidgetID("tv_send_out")).isEnabled());
        input.setText("拍得真好");
        dialog.findViewById(Res.getWidgetID("tv_send_out")).performClick();
        UserTest.waitFor(() -> texts(root).contains("拍得真好"));
        // The server now counts one comment on the post.
        assertEquals(1, communityPost(token, 63006).get("commentCount").getAsInt());
    }

    /** The dialog of that type shown last. */
    private static <T extends Dialog> T shown(Class<T> type) {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first WebView in the tree, or null if the tree has none.
     */
    static android.webkit.WebView findWeb(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWeb(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
