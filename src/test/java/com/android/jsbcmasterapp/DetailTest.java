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
 * Article detail area: comments, likes, reports and favourites against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private StubServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    /** Starts the app as a reader does and waits for the home screen. */
    private void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_sure")).performClick();
        idleUntil(() -> org.robolectric.Shadows.shadowOf(welcome).peekNextStartedActivity() != null);
        main = next(welcome);
        idle(1000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An access token of the app for the user with the role. */
    private String token(String uid, String role) {
        return server.issueTokens(uid, "stubapp", role).getAsJsonObject("data").get("accessToken").getAsString();
    }

    /** Signs a user in the way the app keeps a login: the token and role in its settings. */
    private String login(String uid, String name) {
        String token = token(uid, "passport");
        Utils.saveData(main, "token", token);
        Utils.saveData(main, "role", "passport");
        UserInfoBean user = new UserInfoBean();
        user.uid = uid;
        user.userName = name;
        MyApplication.userInfoBean = user;
        Utils.saveData(main, "username", name);
        return token;
    }

    private Activity openComments(String globalId) {
        Activity list = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(main, CommentListActivity.class).putExtra("globalId", globalId)).setup().get();
        idle(500);
        return list;
    }

    private void write(Activity list, String text) {
        list.findViewById(Res.getWidgetID("reply_tv")).performClick();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(Res.getWidgetID("reply_edittext"))).setText(text);
        dialog.findViewById(Res.getWidgetID("tv_send")).performClick();
        idle(800);
    }

    /** Posts to the stub server as the given token, as another device would. */
    private JsonObject post(String token, String action, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/statistic/api/ArticleStatistic/" + action).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Taps the home list's row that shows the title, as a reader does, and opens what it starts. */
    private Activity tapFeedItem(String title) throws Exception {
        idleUntil(() -> texts(main.getWindow().getDecorView()).contains("2024"));
        View row = findRow(main.getWindow().getDecorView(), title);
        for (int i = 0; row == null && i < 30; i++) {
            scrollLists(main.getWindow().getDecorView());
            idle(100);
            row = findRow(main.getWindow().getDecorView(), title);
        }
        assertTrue("no row " + title + " in" + texts(main.getWindow().getDecorView()), row != null);
        row.performClick();
        idle(300);
        Activity detail = next(main);
        idle(1500);
        return detail;
    }

    /** Scrolls each shown list down by a row, as a reader does to reach the next item. */
    private static void scrollLists(View v) {
        if (!v.isShown()) return;
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            v.scrollBy(0, v.getHeight() / 3);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                scrollLists(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static View findRow(View v, String title) {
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

    @Test
    public void imageSetShowsSwipesAndSaves() throws Exception {
        start();
        Activity set = tapFeedItem("图集：初冬的古城墙");
        View root = set.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("清晨的城墙笼罩在薄雾中"));
        assertEquals("3", ((android.widget.TextView) set.findViewById(Res.getWidgetID("tvtotal"))).getText().toString());
        androidx.viewpager.widget.ViewPager pager = set.findViewById(Res.getWidgetID("viewpager"));
        pager.setCurrentItem(1);
        idle(300);
        assertTrue(texts(root).contains("城墙下的银杏叶铺满小路"));
        assertEquals("2", ((android.widget.TextView) set.findViewById(Res.getWidgetID("tvcurrent"))).getText().toString());
        View page = ((android.view.ViewGroup) pager.getChildAt(1)).findViewById(Res.getWidgetID("imageview"));
        page.performLongClick();
        idle(200);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存图片"));
    }

    @Test
    public void shareShowsConfiguredPlatformsCopiesLinkAndOpensPoster() throws Exception {
        com.google.gson.JsonArray control = new com.google.gson.JsonArray();
        control.add(1);
        server.store().getAsJsonObject("settings").add("shareControl", control);
        server.store().getAsJsonObject("appVersion").addProperty("version", "1.0.0"); // no update dialog over the share panel
        start();
        Activity set = tapFeedItem("图集：初冬的古城墙");
        View root = set.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("清晨的城墙笼罩在薄雾中"));
        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String offered = texts(panel);
        assertTrue(offered, offered.contains("微信好友") && offered.contains("朋友圈") && offered.contains("复制链接"));
        assertFalse(offered.contains("QQ") || offered.contains("微博"));
        clickText(panel, "微信好友");
        idle(300);
        assertEquals(Res.getString("wechat_client_inavailable"), ShadowToast.getTextOfLatestToast());

        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        android.content.ClipboardManager clip = (android.content.ClipboardManager) set.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("/web/1003.html"));

        set.findViewById(Res.getWidgetID("share_btn")).performClick();
        idle(300);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生成海报");
        Activity poster = next(set);
        idle(1000);
        View posterRoot = poster.getWindow().getDecorView();
        assertTrue(texts(posterRoot).contains("图集：初冬的古城墙"));
        android.widget.ImageView qr = posterRoot.findViewById(R.id.qr_code);
        assertEquals(140, ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            View target = v;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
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

    @Test
    public void commentWrittenIsStoredAndListed() throws Exception {
        start();
        login("50001", "读者甲");
        Activity list = openComments("1000");
        assertTrue(texts(list.getWindow().getDecorView()).contains(Res.getString("comment_none")));
        write(list, "步道真漂亮");
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains("步道真漂亮"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("读者甲"));
    }

    @Test
    public void emptyCommentIsRefusedAndNotStored() throws Exception {
        start();
        login("50001", "读者甲");
        Activity list = openComments("1000");
        write(list, "   ");
        assertEquals(Res.getString("comment_empty"), ShadowToast.getTextOfLatestToast());
        Activity again = openComments("1000");
        assertEquals(0, ((ListView) again.findViewById(Res.getWidgetID("list_comment"))).getCount());
    }

    @Test
    public void commentsPageByTenAndShowReplies() throws Exception {
        start();
        String other = token("50002", "passport");
        for (int i = 1; i <= 12; i++) {
            post(other, "Comment", "{\"globalId\":\"1000\",\"commentContent\":\"第" + i + "条\",\"userName\":\"读者乙\"}");
        }
        post(other, "Comment", "{\"globalId\":\"1000\",\"commentId\":\"12\",\"commentContent\":\"同意\",\"userName\":\"读者丙\"}");
        login("50001", "读者甲");
        Activity list = openComments("1000");
        ListView listView = list.findViewById(Res.getWidgetID("list_comment"));
        assertEquals(10, listView.getCount());
        assertTrue(texts(list.getWindow().getDecorView()).contains("读者丙：同意"));
        list.findViewById(Res.getWidgetID("tv_more")).performClick();
        idleUntil(() -> listView.getCount() == 12);
        assertEquals(View.GONE, list.findViewById(Res.getWidgetID("tv_more")).getVisibility());
    }

    @Test
    public void likeOnceDeleteOwnReportOthers() throws Exception {
        start();
        String other = token("50002", "passport");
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
        others.findViewById(Res.getWidgetID("tv_like")).performClick();
        idle(500);
        assertEquals(400, post(mine, "Like", "{\"commentId\":\"1\"}").get("code").getAsInt());
        assertEquals(403, post(mine, "DelComment", "{\"commentId\":\"1\"}").get("code").getAsInt());
        assertEquals(400, post(mine, "ReportComment", "{\"commentId\":\"1\",\"globalId\":\"1000\"}").get("code").getAsInt());
        own.findViewById(Res.getWidgetID("tv_delete")).performClick();
        idleUntil(() -> listView.getCount() == 1);
        assertFalse(texts(list.getWindow().getDecorView()).contains("我的评论"));
    }

    @Test
    public void guestCannotWriteAndFavouritesNeedAStoredOne() throws Exception {
        start();
        String guest = token("g1", "guest");
        assertEquals(401, post(guest, "Comment", "{\"globalId\":\"1000\",\"commentContent\":\"x\"}").get("code").getAsInt());
        String user = token("50003", "passport");
        assertEquals(400, post(user, "CancelFavourite", "{\"globalId\":\"1000\"}").get("code").getAsInt());
        assertEquals(200, post(user, "Favourite", "{\"globalId\":\"1000\",\"isSubscribe\":0}").get("code").getAsInt());
        assertEquals(200, post(user, "CancelFavourite", "{\"globalIds\":[\"1000\"]}").get("code").getAsInt());
        assertEquals(400, post(user, "Favourite", "{\"globalId\":\"nope\"}").get("code").getAsInt());
    }

    @Test
    public void articleShowsTitleSourceTimeAndBody() throws Exception {
        start();
        Activity article = tapFeedItem("全市推进老旧小区改造");
        idleUntil(() -> texts(article.getWindow().getDecorView()).contains("城建频道"));
        String shown = texts(article.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全市推进老旧小区改造") && shown.contains("2024/12/01"));
        android.webkit.WebView web = findWeb(article.getWindow().getDecorView());
        assertTrue(org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("今年计划改造小区120个"));
    }

    @Test
    public void linkLoadsItsPageAndAnswersThePageCalls() throws Exception {
        start();
        login("50001", "读者甲");
        Activity link = tapFeedItem("便民服务指南");
        android.webkit.WebView web = findWeb(link.getWindow().getDecorView());
        org.robolectric.shadows.ShadowWebView shadow = org.robolectric.Shadows.shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<h1>便民服务指南</h1>") && page.contains("便民服务 2024-12-01") && page.contains("办事大厅工作时间"));
        com.jstv.mystat.webjs.WebJsBase bridge = (com.jstv.mystat.webjs.WebJsBase) shadow.getJavascriptInterface("jsbc");

        bridge.invoke("getUserInfo", "{\"callBackKey\":\"u1\"}");
        idle(300);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "允许");
        idle(600);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:appCallback(\"u1\"") && shadow.getLastLoadedUrl().contains("读者甲"));

        bridge.invoke("previewImage", "{\"current\":\"http://127.0.0.1/img/b.jpg\",\"urls\":\"[\\\"http://127.0.0.1/img/a.jpg\\\",\\\"http://127.0.0.1/img/b.jpg\\\"]\"}");
        Intent images = org.robolectric.Shadows.shadowOf(link).getNextStartedActivity();
        assertEquals(1, images.getIntExtra("select_index", -1));
        assertEquals(2, images.getStringArrayListExtra("images").size());

        bridge.invoke("openArticle", "{\"type\":10,\"sourceId\":\"1001\"}");
        Intent other = org.robolectric.Shadows.shadowOf(link).getNextStartedActivity();
        assertEquals("1001", other.getStringExtra("globalId_string"));

        bridge.invoke("openShareMenu", "{\"callBackKey\":\"s1\"}");
        idle(300);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("复制链接"));
        ShadowDialog.getLatestDialog().dismiss();

        bridge.invoke("closePage", "{\"callBackKey\":\"c1\"}");
        idle(300);
        assertTrue(link.isFinishing());
    }

    private static android.webkit.WebView findWeb(View v) {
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
