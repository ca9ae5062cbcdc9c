/*
 * Robolectric tests that drive the app's community tab and its screens against a local stub
 * server. Each test then checks two things: what the screen shows, and what the server stored,
 * read back over HTTP through list(). setUp gives each test a fresh server and tearDown stops it.
 * openCommunityTab walks from Welcome into MainActivity, optionally signs a user in after the
 * start-up guest token is set, and taps the tab. Most tests reach their screens from there, or
 * build an activity directly with the extras it reads. The static helpers find shown views by text
 * or icon, tap the nearest clickable ancestor, idle the main looper after taps, and clear the
 * app's double-tap guard between quick taps.
 */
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The 社区 tab: home, post comments, posting, topics, fans and follows, the place search. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Created in setUp and stopped in tearDown, so each test has its own server; tests edit its
     * store() to shape what the endpoints answer before the app asks.
     */
    private StubServer server;
    /**
     * The Robolectric application: token, role, uid and username saved through Utils land in its
     * storage, where the app reads them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so the server exists before any activity is built.
     */
    @Before
    public void setUp() {
        // AppStart supplies the running stub server that the app's requests go to.
        server = AppStart.serverWithoutUpdate();
        // Stored before any activity is built, so the app finds it already set at start-up.
        Utils.saveBooleanData(context, "showSecret", true);
    }

    /**
     * Runs after every test, even a failing one, so the next test gets its own server.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs the user in as the app keeps it: the server's token and the passport role. */
    private String login(String uid, String name) throws Exception {
        // after the start's guest token is in, whose answer would otherwise replace the user's
        AppStart.idleUntil(() -> Utils.obtainData(context, "token", null) != null);
        // Asks the stub server for tokens for this uid, client "stubapp" and role "user"; the
        // access token sits under data.accessToken of the answer.
        JsonObject tokens = server.issueTokens(uid, "stubapp", "user");
        String token = tokens.getAsJsonObject("data").get("accessToken").getAsString();
        // Saved under the key the app reads, so later requests go as this user; the start-up guest
        // token is overwritten here, which is why the wait above comes first.
        Utils.saveData(context, "token", token);
        // Role "passport" and uid/username are stored next to the token, matching how a real
        // sign-in leaves them.
        Utils.saveData(context, "role", "passport");
        Utils.saveData(context, "uid", uid);
        Utils.saveData(context, "username", name);
        // Returned so a test can call list() as the same user, for answers such as isLiked that
        // depend on who asks.
        return token;
    }

    /** The data of a community endpoint of the stub server, as the given user sees it. */
    private static JsonArray list(String pathAndQuery, String token) throws Exception {
        // Every endpoint read here lies under /community/ on the stub's local port 18180;
        // pathAndQuery carries the query too, e.g. "posting/list?type=1&orderIndex=0&pageSize=20".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18180/community/" + pathAndQuery).openConnection();
        // A null token sends the request without Authorization, as a guest; used where the answer
        // does not depend on the user.
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        // Reads the whole body as UTF-8 and returns its "data" array; an error status makes
        // getInputStream throw, which fails the calling test.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data");
        }
    }

    /** MainActivity with the 社区 tab tapped. */
    private MainActivity openCommunityTab(String uid, String name) throws Exception {
        // Builds the launch screen through create, start and resume, as the app starts on a
        // device.
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Waits until Welcome has started its next activity, which only happens once its start-up
        // work is done.
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // AppStart.next launches the activity Welcome started; the cast holds because that
        // activity is the main screen.
        MainActivity main = (MainActivity) AppStart.next(welcome);
        // Four seconds of idling lets the start-up requests, including the guest token, finish
        // before anything is overwritten.
        AppStart.idle(4000);
        // signed in once the start has set the device's guest token
        if (uid != null) {
            // A null uid leaves the guest signed in, for tests that check guest behaviour.
            login(uid, name);
        }
        // Child index 2 of the bottom menu is the third item, the community tab; the click goes to
        // its menu_item view, which holds the listener.
        ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        menu.getChildAt(2).findViewById(Res.getWidgetID("menu_item")).performClick();
        // The seeded post 玄武湖夜跑打卡 appears only once the tab's recommended list has loaded, so
        // callers start from a filled screen.
        AppStart.idleUntil(() -> AppStart.texts(main.getWindow().getDecorView()).contains("玄武湖夜跑打卡"));
        return main;
    }

    /**
     * Signed in as 60002, who follows 60001; the 推荐 page and the 关注 page are checked against the
     * seeded data.
     */
    @Test
    public void communityTabShowsCirclesTopicsAndPosts() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        String screen = AppStart.texts(main.getWindow().getDecorView());
        // circles in the banner grid, topics in the row, recommended posts newest first
        assertTrue(screen, screen.contains("美食圈") && screen.contains("跑步圈"));
        assertTrue(screen, screen.contains("#城市马拉松#"));
        // AppStart.texts joins the screen's texts, and the test reads an earlier position as a
        // higher row: 晒出你家的年夜饭, the newer post, must come before 玄武湖夜跑打卡.
        assertTrue(screen, screen.indexOf("晒出你家的年夜饭") < screen.indexOf("玄武湖夜跑打卡"));
        // a tap on a circle opens that circle, a tap on a topic that topic
        tapRow(withText(main.getWindow().getDecorView(), "美食圈"));
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later read after
        // the topic tap sees only that tap's intent.
        Intent circle = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.community.activity.SocialCircleActivity", circle.getComponent().getClassName());
        // The circle id travels as the string extra "id"; 61001 is the seeded 美食圈.
        assertEquals("61001", circle.getStringExtra("id"));
        tapRow(withText(main.getWindow().getDecorView(), "#城市马拉松#"));
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.community.activity.TopicActivity", topic.getComponent().getClassName());
        assertEquals("62001", topic.getStringExtra("id"));
        // the 关注 page lists only the posts of the users followed (60002 follows 60001)
        Fragment community = shown(main);
        // The tab's own pager, which holds the 推荐 and 关注 pages, not the banner.
        androidx.viewpager.widget.ViewPager pager = community.getView().findViewById(Res.getWidgetID("viewPager"));
        // Position 1 is the 关注 page; the idle that follows lets its list load.
        pager.setCurrentItem(1);
        AppStart.idle(1500);
        // For a pager adapter of fragments, instantiateItem returns the fragment already made for
        // that position, so its view holds the loaded page.
        Fragment follow = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        String page = AppStart.texts(follow.getView());
        assertTrue(page, page.contains("鸭血粉丝汤哪家强") && page.contains("赛前补给怎么吃"));
        // A post by a user 60002 does not follow must be absent, which shows the page is filtered
        // and not the whole feed.
        assertFalse(page, page.contains("玄武湖夜跑打卡"));
    }

    /**
     * Checks that the banner's page dots follow the banner's page, both after a switch of the
     * tab's pages and after a pull-to-refresh that changes the page count.
     */
    @Test
    public void theBannersDotsFollowItsPagesThroughTabsAndRefreshes() throws Exception {
        // 25 circles: three banner pages of ten
        JsonArray circles = server.store().getAsJsonArray("communityTopics");
        // The 3 seeded circles plus 22 copies make 25, and ten to a page gives ceil(25/10) = 3
        // dots.
        for (int i = 0; i < 22; i++) {
            // deepCopy gives each added circle its own object; adding circle 0 itself would share
            // one object, so every id change would hit them all.
            JsonObject circle = circles.get(0).getAsJsonObject().deepCopy();
            circle.addProperty("id", 61100 + i);
            circle.addProperty("title", "圈子" + i);
            // orderIndex 0 for every copy, so they sort together with no order of their own.
            circle.addProperty("orderIndex", 0);
            circles.add(circle);
        }
        // The store is changed before the tab opens, so its first load already sees 25 circles.
        Fragment community = shown(openCommunityTab("60002", "秦淮看客"));
        ViewGroup dots = community.getView().findViewById(Res.getWidgetID("ll_dot"));
        com.youth.banner.Banner banner = community.getView().findViewById(Res.getWidgetID("recommend_viewPager"));
        // Three dots, one per banner page, as worked out above.
        assertEquals(3, dots.getChildCount());
        // The test expects banner item n to light dot n - 1: item 3 lights dot 2, the last page,
        // and later item 2 lights dot 1.
        banner.setCurrentItem(3);
        AppStart.idleUntil(() -> lit(dots) == 2);
        // the 关注 tab leaves the dots at the banner's last page
        ((androidx.viewpager.widget.ViewPager) community.getView().findViewById(Res.getWidgetID("viewPager"))).setCurrentItem(1);
        AppStart.idle(500);
        assertEquals(2, lit(dots));
        // a pull that brings two pages starts the dots at the first, and the banner scrolls on
        for (int i = 0; i < 10; i++) circles.remove(circles.size() - 1);
        // The reload runs the listener directly, so the tab fetches the circles again from the
        // edited store.
        pull(community);
        // The dot row is rebuilt with the new page count; the wait ends once it holds 2.
        AppStart.idleUntil(() -> dots.getChildCount() == 2);
        AppStart.idle(500);
        // After a reload the lit dot starts over at the first page, even though the banner was
        // left on page 3.
        assertEquals(0, lit(dots));
        // Item 2 lights dot 1, so the dots still follow the banner after the reload.
        banner.setCurrentItem(2);
        AppStart.idleUntil(() -> lit(dots) == 1);
    }

    /** The index of the banner's dot that is lit, or -1. */
    private static int lit(ViewGroup dots) {
        // Checks each dot in order and returns the first whose iv_dot background was loaded from
        // line_red_shape; -1 lets an assert fail with a number no dot has.
        for (int i = 0; i < dots.getChildCount(); i++) {
            View dot = dots.getChildAt(i).findViewById(Res.getWidgetID("iv_dot"));
            // Robolectric's shadow records which resource a drawable was created from, which is
            // how a lit dot is told from an unlit one.
            if (shadowOf(dot.getBackground()).getCreatedFromResId() == Res.getDrawableID("line_red_shape")) return i;
        }
        return -1;
    }

    /** Pulls the tab down to reload it. */
    private static void pull(Fragment community) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection runs the reload without a touch gesture, and a rename in the library would
        // make getDeclaredField throw.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(
                community.getView().findViewById(Res.getWidgetID("swipe_refresh_layout")))).onRefresh();
    }

    /**
     * As 60002, opens the user's own post 老门东的下午, deletes it through the more menu and its
     * confirmation, then checks the server's list no longer holds it.
     */
    @Test
    public void ownPostOffersDeleteWhichRemovesItFromTheServer() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        View decor = main.getWindow().getDecorView();
        View list = withText(decor, "玄武湖夜跑打卡");
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) list = (View) list.getParent();
        // The post may be below the fold: the list is scrolled to positions 0 to 9 in turn until a
        // shown view carries its title, at most ten tries.
        for (int i = 0; withText(decor, "老门东的下午") == null && i < 10; i++) {
            ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(i);
            AppStart.idle(100);
        }
        // tapRow climbs from the title to the row that takes the tap, which opens the post
        // details.
        tapRow(withText(decor, "老门东的下午"));
        Activity details = open(main);
        // The details screen loads its post after start, so the test waits for the title before
        // looking for the menu.
        AppStart.idleUntil(() -> screen(details).contains("老门东的下午"));
        // The more button has no text, so it is found by the icon it shows and by taking taps.
        View more = withIcon(details.getWindow().getDecorView(), Res.getMipMapID("more"));
        more.performClick();
        // The menu is the latest dialog Robolectric saw; the idle lets its rows be laid out before
        // they are searched.
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppStart.idle(500);
        // 删除 in the menu opens a confirmation, and its positive button carries out the delete.
        tapRow(withText(menu.getWindow().getDecorView(), "删除"));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The details screen finishes once the delete has gone through.
        AppStart.idleUntil(details::isFinishing);
        // Read as a guest with page size 20; the title must not be in the list any more.
        assertFalse(list("posting/list?type=1&orderIndex=0&pageSize=20", null).toString().contains("老门东的下午"));
    }

    /** The shown image view under root that takes taps and shows that image. */
    private static View withIcon(View root, int resId) {
        // A match must be an ImageView that is shown, takes taps and has a drawable created from
        // resId; hidden copies and plain images are passed over.
        if (root instanceof android.widget.ImageView && root.isShown() && root.hasOnClickListeners() && ((android.widget.ImageView) root).getDrawable() != null
                && shadowOf(((android.widget.ImageView) root).getDrawable()).getCreatedFromResId() == resId) return root;
        // Depth-first in child order, so the first match in layout order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withIcon(((ViewGroup) root).getChildAt(i), resId);
                if (found != null) return found;
            }
        }
        // null when nothing under root matches.
        return null;
    }

    /** Taps the row that holds the view: its nearest parent that takes taps. */
    private static void tapRow(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The climb stops at the first ancestor with a click listener, and that view gets the
        // click.
        view.performClick();
    }

    /** The shown text view under root with that text. */
    private static TextView withText(View root, String text) {
        // contentEquals compares against any CharSequence, spanned text included; isShown excludes
        // views that are hidden themselves or under a hidden parent.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        // Searched depth-first in child order, so the first shown match in layout order is
        // returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // null when no shown TextView under root has exactly that text.
        return null;
    }

    /** The fragment of the tab shown. */
    private static Fragment shown(MainActivity main) {
        // home_content holds the fragment of the bottom tabs, whose child fragments are the tabs
        // themselves.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(Res.getWidgetID("home_content"));
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // Only the selected tab is visible, so the first visible child is the one on screen;
            // null if none is.
            if (f.isVisible()) return f;
        }
        return null;
    }

    /**
     * The like count of the newest post is read on the list, liked once, and checked on the
     * server; a second tap must be refused locally.
     */
    @Test
    public void aPostIsLikedOnceFromTheList() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        // The token login() saved, read back so list() can ask as this user.
        String token = Utils.obtainData(context, "token", "");
        View row = withText(main.getWindow().getDecorView(), "晒出你家的年夜饭");
        while (row.findViewById(Res.getWidgetID("new_recommend_prise")) == null) row = (View) row.getParent();
        // The row is found by climbing from the title until a parent holds new_recommend_prise,
        // the like count that sits beside it.
        TextView like = row.findViewById(Res.getWidgetID("new_recommend_prise"));
        // The newest seeded post starts with 3 likes.
        assertEquals("3", like.getText().toString());
        like.performClick();
        // The count only changes once the server has answered, hence the wait for 4.
        AppStart.idleUntil(() -> "4".contentEquals(like.getText()));
        // Page size 1 returns only the newest post, the one just liked; the token makes isLiked
        // describe this user.
        JsonObject post = list("posting/list?type=1&orderIndex=0&pageSize=1", token).get(0).getAsJsonObject();
        assertTrue(post.get("isLiked").getAsBoolean());
        assertEquals(4, post.get("likeCount").getAsInt());
        // a second tap asks nothing of the server
        like.performClick();
        // The refusal shows at once as a toast, with no server round trip.
        assertEquals("已点赞", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Still 4 on the server, so the second tap sent no like.
        assertEquals(4, list("posting/list?type=1&orderIndex=0&pageSize=1", token).get(0).getAsJsonObject().get("likeCount").getAsInt());
    }

    /**
     * Checks that the start-up broadcast's receiver builds the community module's addresses from
     * the app's server map.
     */
    @Test
    public void startupBroadcastSetsTheCommunityAddresses() {
        // the receiver the manifest registers for the app's start-up broadcast
        Intent startup = new Intent(context.getPackageName() + ".startup");
        // The receiver builds its addresses from this entry, so it has to be in place before
        // onReceive runs.
        com.android.jsbcmasterapp.utils.Urls.serverMap.put("community", "http://127.0.0.1:18180/community/");
        // Asks Robolectric which registered receivers match the intent; exactly one must take the
        // start-up action.
        java.util.List<android.content.BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(startup);
        assertEquals(1, receivers.size());
        // Called directly, as the system would deliver the broadcast.
        receivers.get(0).onReceive(context, startup);
        assertTrue(com.example.community.Urls.POSTING_POSTINGSAVE.equals("http://127.0.0.1:18180/community/posting/save"));
    }

    /** The activity that the given one started last, launched. */
    private static Activity open(Activity from) throws Exception {
        // AppStart.next launches whatever the given activity started last; the idle lets its first
        // requests finish before the caller reads it.
        Activity next = AppStart.next(from);
        AppStart.idle(1500);
        return next;
    }

    /**
     * Sets the text without key events, which is all the form reads on publish.
     */
    private static void type(Activity activity, String id, String text) {
        ((TextView) activity.findViewById(Res.getWidgetID(id))).setText(text);
    }

    /**
     * Clicks and then idles half a second, so work the click posts has run before the caller
     * checks.
     */
    private static void tap(Activity activity, String id) {
        activity.findViewById(Res.getWidgetID(id)).performClick();
        AppStart.idle(500);
    }

    /**
     * Posts from the tab's upload button with a title, text and a topic picked from the server's
     * list, then checks the stored post and that a pull shows it in the tab.
     */
    @Test
    public void postingFromTheTabSavesThePostAndListsIt() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        Fragment community = shown(main);
        // The tab's upload button starts the posting screen, which open() then launches.
        community.getView().findViewById(Res.getWidgetID("iv_open_upload")).performClick();
        Activity posting = open(main);
        type(posting, "et_title", "雨花台赏梅");
        type(posting, "et_content", "梅花开了，人不多。");
        // the topic is picked from the server's topic list
        tap(posting, "tv_choice_topic");
        // Tapping the topic field opens a dialog whose ListView fills from the server.
        android.app.Dialog topics = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = topics.findViewById(Res.getWidgetID("topic_list"));
        // The server holds three topics; the wait ends once the list has loaded them.
        AppStart.idleUntil(() -> list.getAdapter().getCount() == 3);
        // Position 1 is the second topic, 周末去哪儿, stored as topicId 62002.
        list.performItemClick(list, 1, 1);
        // The picked topic's name replaces the field's text.
        assertEquals("周末去哪儿", ((TextView) posting.findViewById(Res.getWidgetID("tv_choice_topic"))).getText().toString());
        tap(posting, "publish_tv");
        // The posting screen finishes only after the save succeeded.
        AppStart.idleUntil(posting::isFinishing);
        assertEquals("发布成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Read as a guest; the first entry of the list is the newest post, the one just saved.
        JsonObject saved = list("posting/list?type=1&orderIndex=0&pageSize=10", null).get(0).getAsJsonObject();
        assertEquals("雨花台赏梅", saved.get("postTitle").getAsString());
        assertEquals(62002, saved.get("topicId").getAsInt());
        // The post is saved under the uid of the signed-in user.
        assertEquals("60002", saved.get("uid").getAsString());
        // contains, not equals, because the stored content is not only the typed text.
        assertTrue(saved.get("content").getAsString().contains("梅花开了，人不多。"));
        // a pull on the tab reloads its pages, and the new post leads the list
        pull(community);
        AppStart.idleUntil(() -> AppStart.texts(community.getView()).contains("雨花台赏梅"));
    }

    /**
     * A post with one picture: the picture must go to the upload host first, and the saved post
     * must point to the uploaded copy.
     */
    @Test
    public void aPostWithAPictureUploadsItFirst() throws Exception {
        // Only the sign-in is needed; the posting screen is built directly below.
        openCommunityTab("60002", "秦淮看客");
        Activity posting = postingTitled("梅花照片");
        // the gallery hands back the picture picked
        Intent gallery = pick(posting, "iv_import_image", "select_result", picture("plum.png", 64, 48, false));
        // The gallery is the multi-image selector's activity; its paths come back under
        // "select_result".
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", gallery.getComponent().getClassName());
        tap(posting, "publish_tv");
        AppStart.idleUntil(posting::isFinishing);
        JsonObject saved = list("posting/list?type=1&orderIndex=0&pageSize=1", null).get(0).getAsJsonObject();
        assertEquals("梅花照片", saved.get("postTitle").getAsString());
        // The first image's imageUrl of the saved post.
        String url = saved.getAsJsonArray("images").get(0).getAsJsonObject().get("imageUrl").getAsString();
        // The address lies under /upload/files/, so the post refers to the uploaded file, not the
        // local path.
        assertTrue(url, url.contains("/upload/files/"));
        // The same address is also written into the post's content.
        assertTrue(saved.get("content").getAsString().contains(url));
    }

    /**
     * A video the upload refuses stops the post: publish is enabled again and nothing is saved.
     */
    @Test
    public void aVideoWhoseUploadIsRefusedIsNotPosted() throws Exception {
        openCommunityTab("60002", "秦淮看客");
        Activity posting = postingTitled("夜跑视频");
        // the picker hands back the video picked: an empty recording, which the upload refuses
        pick(posting, "iv_import_video", "selectItems", video("empty.mp4", 0));
        tap(posting, "publish_tv");
        // showedToast looks through all toasts shown, not only the latest.
        AppStart.idleUntil(() -> ShadowToast.showedToast("上传失败"));
        // publish can be tapped again, and nothing was posted
        assertTrue(posting.findViewById(Res.getWidgetID("publish_tv")).isEnabled());
        // Read as a guest with page size 20; the title is nowhere in the list.
        assertFalse(list("posting/list?type=1&orderIndex=0&pageSize=20", null).toString().contains("夜跑视频"));
    }

    /**
     * The form's own checks run before any request: each refusal is a toast, and the server's post
     * count stays the same.
     */
    @Test
    public void postingRefusesWhatTheFormChecks() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        // Built directly with type 2, a form that asks for a topic.
        Activity posting = Robolectric.buildActivity(com.example.community.activity.PostingDetailActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        AppStart.idle(1000);
        // Nothing typed: the title check comes first.
        tap(posting, "publish_tv");
        assertEquals("请填写标题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(posting, "et_title", "无话题的帖子");
        type(posting, "et_content", "正文");
        // Title and text but no topic: the topic check refuses next.
        tap(posting, "publish_tv");
        assertEquals("请选择话题", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // where no topic is asked for (type 0), a title without any text is still refused
        Activity plain = Robolectric.buildActivity(com.example.community.activity.PostingDetailActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // Gives the type 0 form time to set up before it is read.
        AppStart.idle(1000);
        // For type 0 the topic field is hidden.
        assertFalse(plain.findViewById(Res.getWidgetID("tv_choice_topic")).isShown());
        type(plain, "et_title", "只有标题");
        tap(plain, "publish_tv");
        // Title but no text: refused with 请输入内容.
        assertEquals("请输入内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Still the 6 seeded posts, so none of the refused taps saved anything.
        assertEquals(6, list("posting/list?type=1&orderIndex=0&pageSize=20", null).size());
    }

    /** The posting screen where no topic is asked for (type 0), storage granted, its title typed. */
    private static Activity postingTitled(String title) {
        // Storage is granted beforehand, so picking files does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Type 0 hides the topic field, so a post needs no topic.
        Activity posting = Robolectric.buildActivity(com.example.community.activity.PostingDetailActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        // Idles before typing, so the screen is set up and its fields are there.
        AppStart.idle(1000);
        type(posting, "et_title", title);
        return posting;
    }

    /**
     * Picks the files in the picker that the button opens, which hands them back under that extra;
     * returns the picker's intent.
     */
    private static Intent pick(Activity posting, String button, String extra, java.io.File... files) {
        // The button starts a picker for a result, which the test answers itself.
        tap(posting, button);
        // getNextStartedActivityForResult gives the picker's intent, which receiveResult uses to
        // find the matching request.
        Intent picker = shadowOf(posting).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        // Absolute paths, as the app reads the picked files from disk.
        for (java.io.File file : files) picked.add(file.getAbsolutePath());
        // Delivers RESULT_OK with the paths under the given extra, as if the user had picked these
        // files.
        shadowOf(posting).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(extra, picked));
        // Gives the posting screen time to handle the result before the caller taps on.
        AppStart.idle(500);
        return picker;
    }

    /** A 1280x720 video file of that many (zero) bytes, its metadata readable. */
    private java.io.File video(String name, int length) throws Exception {
        // Written into the app's cache directory, under the given name.
        java.io.File clip = new java.io.File(context.getCacheDir(), name);
        // length zero bytes, e.g. 0 for an empty recording, 2048 for a file the upload takes.
        java.nio.file.Files.write(clip.toPath(), new byte[length]);
        // The shadow retriever keys its metadata by data source, so the same path must be used
        // when the app reads the file.
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(clip.getAbsolutePath());
        // 1280 wide, 720 high and not rotated; the zero bytes hold no real video, so these values
        // are all there is to read.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return clip;
    }

    /** A PNG of the size; noise makes it (and its compressed copy) large. */
    private java.io.File picture(String name, int width, int height, boolean noise) throws Exception {
        // ARGB_8888 allows the full colours set below.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // Seed 1 gives the same noise on every run, so the file size stays the same.
        java.util.Random random = new java.util.Random(1);
        // The noise check sits in the outer condition, so a plain picture skips the loop;
        // 0xFF000000 makes every random pixel opaque.
        for (int x = 0; noise && x < width; x++) for (int y = 0; y < height; y++) bitmap.setPixel(x, y, 0xFF000000 | random.nextInt());
        // Written into the app's cache directory, under the given name.
        java.io.File picture = new java.io.File(context.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // PNG is lossless and ignores the quality value; a single-colour picture packs small,
            // while 400x300 = 120000 random pixels stay far above 4 KB.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /**
     * Two pictures where the upload refuses the second: the post stops, then, once the host takes
     * it, the next tap saves both.
     */
    @Test
    public void aPictureWhoseUploadIsRefusedStopsThePostAndTheNextTapSendsAll() throws Exception {
        openCommunityTab("60002", "秦淮看客");
        // the upload host takes files of up to 4 KB: the plain picture fits, the noisy one not
        server.store().addProperty("uploadSizeLimit", 4096);
        Activity posting = postingTitled("两张梅花");
        // The plain 64x48 picture first, then the noisy 400x300 one.
        pick(posting, "iv_import_image", "select_result", picture("plain.png", 64, 48, false), picture("noisy.png", 400, 300, true));
        tap(posting, "publish_tv");
        AppStart.idleUntil(() -> ShadowToast.showedToast("上传失败"));
        // Publish is enabled again after the refusal.
        assertTrue(posting.findViewById(Res.getWidgetID("publish_tv")).isEnabled());
        // No post with this title was saved.
        assertFalse(list("posting/list?type=1&orderIndex=0&pageSize=20", null).toString().contains("两张梅花"));
        // once the host takes it, the next tap sends both pictures, the first as uploaded before
        server.store().remove("uploadSizeLimit");
        // The same screen, the same pictures, a second tap.
        tap(posting, "publish_tv");
        AppStart.idleUntil(posting::isFinishing);
        JsonObject saved = list("posting/list?type=1&orderIndex=0&pageSize=1", null).get(0).getAsJsonObject();
        assertEquals("两张梅花", saved.get("postTitle").getAsString());
        JsonArray images = saved.getAsJsonArray("images");
        // Both pictures are in the saved post.
        assertEquals(2, images.size());
        // Width 64 shows the first entry is the plain picture, uploaded on the first tap and kept
        // in its place.
        assertEquals(64, images.get(0).getAsJsonObject().get("imageWidth").getAsInt());
        // Both upload addresses are written into the content.
        for (int i = 0; i < 2; i++) {
            assertTrue(saved.get("content").getAsString().contains(images.get(i).getAsJsonObject().get("imageUrl").getAsString()));
        }
    }

    /**
     * A guest post is refused after its picture and video were uploaded; signed in, the next tap
     * saves the post with both files.
     */
    @Test
    public void aPostRefusedAfterItsUploadsIsSentWithThemOnTheNextTap() throws Exception {
        // A null uid leaves the guest token in place, so the save is refused.
        openCommunityTab(null, null);
        Activity posting = postingTitled("梅花与夜跑");
        pick(posting, "iv_import_image", "select_result", picture("plum.png", 64, 48, false));
        // 2048 bytes, so the upload takes the video, unlike the empty one.
        pick(posting, "iv_import_video", "selectItems", video("run.mp4", 2048));
        // a guest's post is refused after both files are uploaded; signed in, the next tap sends them
        tap(posting, "publish_tv");
        // The refusal comes as the toast 请先登录.
        AppStart.idleUntil(() -> ShadowToast.showedToast("请先登录"));
        // Signing in only changes the stored token, so the same screen keeps its picked files.
        login("60002", "秦淮看客");
        // Second tap, now as 60002.
        tap(posting, "publish_tv");
        AppStart.idleUntil(posting::isFinishing);
        JsonObject saved = list("posting/list?type=1&orderIndex=0&pageSize=1", null).get(0).getAsJsonObject();
        assertEquals("梅花与夜跑", saved.get("postTitle").getAsString());
        JsonObject image = saved.getAsJsonArray("images").get(0).getAsJsonObject();
        // Width and height are those of the 64x48 picture.
        assertEquals(64, image.get("imageWidth").getAsInt());
        assertEquals(48, image.get("imageHeight").getAsInt());
        // The video address lies under the upload host's files.
        assertTrue(saved.get("videoUrl").getAsString().contains("/upload/files/"));
    }

    /**
     * A place picked from the nearby list and then closed off the post must not be sent with it.
     */
    @Test
    public void aPlaceClosedOffThePostIsNotSent() throws Exception {
        openCommunityTab("60002", "秦淮看客");
        // Location is granted, so the place picker is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.android.jsbcmasterapp.utils.Configs.PERMESSION_LOCATION);
        // The static coordinates set here are the device's position for the nearby search.
        com.android.jsbcmasterapp.service.LocalService.longitude = 118.7969;
        com.android.jsbcmasterapp.service.LocalService.latitude = 32.0584;
        // Text is typed below as well, since a post with a title alone is refused.
        Activity posting = postingTitled("不带位置");
        type(posting, "et_content", "正文");
        tap(posting, "tv_choice_location");
        // The place list is the latest dialog.
        com.android.jsbcmasterapp.view.MapAddressDialog places = (com.android.jsbcmasterapp.view.MapAddressDialog) ShadowDialog.getLatestDialog();
        // Calls getAddress directly so the dialog asks the server for places near the set
        // coordinates.
        places.getAddress();
        AppStart.idleUntil(() -> AppStart.texts(places.getWindow().getDecorView()).contains("玄武湖小区"));
        // OtherTest.clickText taps the entry with that text.
        OtherTest.clickText(places.getWindow().getDecorView(), "玄武湖小区");
        // The picked place's name replaces the field's text.
        assertEquals("玄武湖小区", ((TextView) posting.findViewById(Res.getWidgetID("tv_choice_location"))).getText().toString());
        // image_close removes the place from the post again.
        tap(posting, "image_close");
        tap(posting, "publish_tv");
        AppStart.idleUntil(posting::isFinishing);
        // The saved post's position is an empty string, so the closed place was not sent.
        assertEquals("", list("posting/list?type=1&orderIndex=0&pageSize=1", null).get(0).getAsJsonObject().get("position").getAsString());
    }

    /**
     * A 100 MB video with no readable metadata: compression is tried, fails, and the video is not
     * added to the post.
     */
    @Test
    public void aLargeVideoThatCannotBeReadIsReportedAndNotAdded() throws Exception {
        // A guest, since nothing is posted here.
        openCommunityTab(null, null);
        // 100 MB (sparse) with no metadata to read: compression is tried, and fails
        java.io.File clip = new java.io.File(context.getCacheDir(), "big.mp4");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(clip, "rw")) {
            // setLength sets 100 * 1024 * 1024 = 104857600 bytes without writing them.
            file.setLength(100L * 1024 * 1024);
        }
        Activity posting = postingTitled("大视频");
        // Picked like any other video.
        pick(posting, "iv_import_video", "selectItems", clip);
        // The failure is reported as a toast.
        AppStart.idleUntil(() -> ShadowToast.showedToast("视频过大,压缩失败"));
        // The list of picked media has no items, so the video was not added.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) posting.findViewById(Res.getWidgetID("recyclerView_data"))).getAdapter().getItemCount());
        // The large file is removed from the cache, and the deletion must succeed.
        assertTrue(clip.delete());
    }

    /**
     * A recording made on the posting screen is uploaded, and its duration is saved as shown.
     */
    @Test
    public void aRecordedVoiceIsUploadedWithThePost() throws Exception {
        openCommunityTab("60002", "秦淮看客");
        // The microphone is granted, so recording is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Activity posting = postingTitled("一段语音");
        type(posting, "et_content", "听听这段");
        // Opens the sound panel.
        tap(posting, "iv_import_sound");
        // a recording of some seconds
        tap(posting, "animation_view");
        AppStart.idle(2000);
        tap(posting, "animation_view");
        // the microphone's bytes, which no recorder writes here
        for (java.io.File f : new java.io.File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "jsbcSounds").listFiles()) {
            java.nio.file.Files.write(f.toPath(), new byte[512]);
        }
        // iv_audio_end ends the recording; the length shown is read just after.
        tap(posting, "iv_audio_end");
        // The length text, read before publishing, is compared with the server afterwards.
        String length = ((TextView) posting.findViewById(Res.getWidgetID("tv_audio_alltime"))).getText().toString();
        tap(posting, "publish_tv");
        AppStart.idleUntil(posting::isFinishing);
        JsonObject saved = list("posting/list?type=1&orderIndex=0&pageSize=1", null).get(0).getAsJsonObject();
        assertEquals("一段语音", saved.get("postTitle").getAsString());
        // The sound went through the upload host.
        assertTrue(saved.get("audioUrl").getAsString().contains("/upload/files/"));
        assertTrue(length, saved.get("audioDuration").getAsInt() > 0);
        // The screen shows the saved whole seconds with an "s", e.g. 2 seconds is shown as "2s".
        assertEquals(length, saved.get("audioDuration").getAsInt() + "s");
    }

    /**
     * Lists a post's comments, then writes one with an emoticon from the panel and checks its text
     * and author on the server.
     */
    @Test
    public void commentsAreListedAndWrittenWithEmoticons() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        // postId goes as a number and globalId as a string; both name post 63001.
        Activity comments = Robolectric.buildActivity(com.example.community.activity.DetailsListActivity.class,
                new Intent().putExtra("postId", 63001).putExtra("globalId", "63001")).setup().get();
        // The list has loaded once the older comment 太厉害了！ shows.
        AppStart.idleUntil(() -> AppStart.texts(comments.getWindow().getDecorView()).contains("太厉害了！"));
        // newest first
        String screen = AppStart.texts(comments.getWindow().getDecorView());
        // The newer comment 明年一起跑 comes before the older one.
        assertTrue(screen, screen.indexOf("明年一起跑") < screen.indexOf("太厉害了！"));
        // view_input opens the comment dialog.
        tap(comments, "view_input");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View send = dialog.findViewById(Res.getWidgetID("tv_send_out"));
        // an empty comment cannot be sent
        assertFalse(send.isEnabled());
        TextView input = dialog.findViewById(Res.getWidgetID("reply_edittext"));
        // Spaces alone still leave send disabled.
        input.setText("   ");
        assertFalse(send.isEnabled());
        input.setText("加油");
        // an emoticon from the panel goes into the text
        dialog.findViewById(Res.getWidgetID("iv_show_image")).performClick();
        AppStart.idle(500);
        // The emoticon list is the RecyclerView inside ll_expression.
        androidx.recyclerview.widget.RecyclerView emojis = dialog.findViewById(Res.getWidgetID("ll_expression")).findViewById(Res.getWidgetID("recyclerview"));
        // Measured and laid out at a fixed 1080x640, so the list lays out its items; before layout
        // it holds no children to tap.
        emojis.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        emojis.layout(0, 0, 1080, 640);
        // Child 9 is the tenth emoticon shown.
        emojis.getChildAt(9).performClick();
        assertEquals("加油\uD83D\uDC4D", input.getText().toString());
        // what is typed next goes after the emoticon
        assertEquals(input.getText().length(), input.getSelectionStart());
        // Text with an emoticon enables send.
        assertTrue(send.isEnabled());
        send.performClick();
        // The dialog closes once the comment is sent.
        AppStart.idleUntil(() -> !dialog.isShowing());
        // Read as a guest: the first page of post 63001's comments, newest first.
        JsonArray stored = list("comment/list?extraId=63001&pageIndex=1&pageSize=10", null);
        // The emoticon is stored as is, not swapped for a placeholder.
        assertEquals("加油\uD83D\uDC4D", stored.get(0).getAsJsonObject().get("commentContent").getAsString());
        assertEquals("60002", stored.get(0).getAsJsonObject().get("uid").getAsString());
        // The new comment also appears in the list on screen.
        AppStart.idleUntil(() -> AppStart.texts(comments.getWindow().getDecorView()).contains("加油"));
    }

    /**
     * Lists 60001's fans as seen by 60002, follows and unfollows one of them, and checks the
     * server's follow list each time; the list's refresh must also end once the server is gone.
     */
    @Test
    public void fansAreListedAndFollowedAndUnfollowed() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        String token = Utils.obtainData(context, "token", "");
        // The list is chosen by the title extra 粉丝 and whose fans by userId.
        Activity fans = Robolectric.buildActivity(com.example.community.activity.FollowActivity.class,
                new Intent().putExtra("title", "粉丝").putExtra("userId", "60001")).setup().get();
        AppStart.idleUntil(() -> AppStart.texts(fans.getWindow().getDecorView()).contains("跑步的阿强"));
        String screen = AppStart.texts(fans.getWindow().getDecorView());
        // 60001's fans: 60002 (the user, no button) and 60003, whom the user does not follow yet
        assertTrue(screen, screen.contains("秦淮看客") && screen.contains("关注"));
        // No one on the list is followed yet, so 取消关注 is absent.
        assertFalse(screen, screen.contains("取消关注"));
        // Climbs from 60003's name to the row holding tv_follow.
        View follow = withText(fans.getWindow().getDecorView(), "跑步的阿强");
        while (follow.findViewById(Res.getWidgetID("tv_follow")) == null) follow = (View) follow.getParent();
        // The button itself, whose text changes with the follow state.
        follow = follow.findViewById(Res.getWidgetID("tv_follow"));
        follow.performClick();
        // The server's answer shows as the toast 关注成功.
        AppStart.idleUntil(() -> "关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The button now offers the unfollow.
        assertEquals("取消关注", ((TextView) follow).getText().toString());
        // 60002 already follows 60001, so the new follow of 60003 is the second entry, index 1.
        assertEquals("60003", list("user/follows?userId=60002&pageIndex=1&pageSize=10", token).get(1).getAsJsonObject().get("userId").getAsString());
        // A second tap on the same button unfollows.
        follow.performClick();
        AppStart.idleUntil(() -> "取消关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The button offers the follow again.
        assertEquals("关注", ((TextView) follow).getText().toString());
        // Back to the single follow of 60001.
        assertEquals(1, list("user/follows?userId=60002&pageIndex=1&pageSize=10", token).size());
        // with the server gone, a pull on the list ends its refresh all the same
        server.stop();
        // FeedTest.pull starts the list's refresh as a pull would.
        FeedTest.pull(fans.findViewById(Res.getWidgetID("recyclerview")));
        // The refresh header shows 正在刷新... while the request is open.
        assertTrue(screen(fans).contains("正在刷新..."));
        // The header goes away although the request failed.
        AppStart.idleUntil(() -> !screen(fans).contains("正在刷新..."));
    }

    /**
     * Calls the place search with and without a map key, with paging, with its own keyword, and
     * with a service that answers with an error; every call reports back to the listener.
     */
    @Test
    public void placeSearchFindsTheNearestPlacesOfTheKindsAsked() throws Exception {
        openCommunityTab(null, null);
        // The listener may be called on another thread; the queue hands each answer to the test,
        // and poll waits up to five seconds, so a missing callback fails the test instead of
        // blocking it.
        java.util.concurrent.BlockingQueue<Object> results = new java.util.concurrent.LinkedBlockingQueue<>();
        com.example.community.util.LocationAddressUtil.OnResultAddressListener listener = new com.example.community.util.LocationAddressUtil.OnResultAddressListener() {
            @Override
            public void onGetError(String e) {
                results.add(e);
            }

            @Override
            public void onGetSuccess(com.android.jsbcmasterapp.utils.search.ResultAdress resultAdress) {
                results.add(resultAdress);
            }
        };
        // without a key nothing is asked
        com.example.community.util.LocationAddressUtil.initMapKey("");
        com.example.community.util.LocationAddressUtil.getAdressesForCoordinateKeyWords(118.785, 32.040, 1, 2, listener);
        // The error arrives as a String through onGetError.
        assertTrue(results.poll(5, java.util.concurrent.TimeUnit.SECONDS) instanceof String);
        // With a key, the search goes to the stub's map service.
        com.example.community.util.LocationAddressUtil.initMapKey("stubkey");
        // the default kinds (office buildings, housing, schools) within 10 km of 新街口, nearest first, two a page
        com.example.community.util.LocationAddressUtil.getAdressesForCoordinateKeyWords(118.785, 32.040, 1, 2, listener);
        com.android.jsbcmasterapp.utils.search.ResultAdress first = (com.android.jsbcmasterapp.utils.search.ResultAdress) results.poll(5, java.util.concurrent.TimeUnit.SECONDS);
        // count is the total as a string: 3 places match, so page 1 holds two and page 2 the
        // third.
        assertEquals("3", first.count);
        // Nearest first on page 1.
        assertEquals("新街口写字楼", first.pois.get(0).name);
        assertEquals("南京第一中学", first.pois.get(1).name);
        // Page 2 of the same search.
        com.example.community.util.LocationAddressUtil.getAdressesForCoordinateKeyWords(118.785, 32.040, 2, 2, listener);
        // Page 2 holds only the third place.
        assertEquals("玄武湖小区", ((com.android.jsbcmasterapp.utils.search.ResultAdress) results.poll(5, java.util.concurrent.TimeUnit.SECONDS)).pois.get(0).name);
        // a keyword of its own narrows the kinds
        com.example.community.util.LocationAddressUtil.getAdressesForCoordinateKeyWords(118.785, 32.040, 1, 10, listener, "体育馆");
        // With the keyword, the first result is the sports venue.
        assertEquals("奥体中心", ((com.android.jsbcmasterapp.utils.search.ResultAdress) results.poll(5, java.util.concurrent.TimeUnit.SECONDS)).pois.get(0).name);
        // an error status from the service is reported, not left unanswered
        String amap = com.android.jsbcmasterapp.utils.Urls.serverMap.get("amap");
        // Appending missing/ sends the search to a path the stub answers with an error status.
        com.android.jsbcmasterapp.utils.Urls.serverMap.put("amap", amap + "missing/");
        com.example.community.util.LocationAddressUtil.getAdressesForCoordinateKeyWords(118.785, 32.040, 1, 2, listener);
        // The error status is reported through onGetError with 未获取到数据.
        assertEquals("未获取到数据", results.poll(5, java.util.concurrent.TimeUnit.SECONDS));
        // serverMap is static, so the address is put back for the calls after this one.
        com.android.jsbcmasterapp.utils.Urls.serverMap.put("amap", amap);
    }

    /**
     * The review screen sizes a landscape clip to the screen width, plays it, and pauses it on a
     * tap.
     */
    @Test
    public void pickedVideoIsPlayedForReviewAndPausedByATap() throws Exception {
        openCommunityTab(null, null);
        // Only a path: no file is written, as the shadows answer for it.
        String clip = context.getCacheDir() + "/clip.mp4";
        // Metadata and media info are both keyed by this data source.
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(clip);
        // The clip reads as 1280 wide, 720 high, not rotated.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // MediaInfo(8000, 0): the clip lasts 8000 ms and is ready with no delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(source, new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(8000, 0));
        // The clip's path goes in the videoUrl extra.
        Activity review = Robolectric.buildActivity(com.example.community.activity.VideoReviewActivity.class,
                new Intent().putExtra("videoUrl", clip)).setup().get();
        // The TextureView the clip is drawn on.
        android.view.TextureView video = review.findViewById(Res.getWidgetID("video_view"));
        // a landscape clip fills the width at its own proportions
        assertEquals(com.android.jsbcmasterapp.application.MyApplication.width * 720 / 1280, video.getLayoutParams().height);
        // No real surface appears under Robolectric, so the listener is called by hand with a new
        // texture, which lets playback start.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1280, 720);
        // Gives playback time to start before the taps.
        AppStart.idle(500);
        // play_btn shows while the clip is paused.
        View play = review.findViewById(Res.getWidgetID("play_btn"));
        // A tap pauses, and the play button appears.
        video.performClick();
        assertTrue(play.isShown());
        // Another tap plays on, and the button hides.
        video.performClick();
        assertFalse(play.isShown());
    }

    private static String screen(Activity activity) {
        // All texts of the activity's window, as AppStart.texts joins them.
        return AppStart.texts(activity.getWindow().getDecorView());
    }

    /** The page of the activity's pager at that position, once shown. */
    private static String page(Activity activity, int position) {
        // The activity's own pager of pages, found by the id viewPager.
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(Res.getWidgetID("viewPager"));
        // Selecting the page before reading it gives it time to load.
        pager.setCurrentItem(position);
        AppStart.idle(1500);
        // instantiateItem returns the fragment already made for that position, whose view holds
        // the page's texts.
        return AppStart.texts(((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView());
    }

    /**
     * The topic list opens a topic whose 最新 and 最热 pages sort its posts differently; a recreated
     * topic screen holds its page fragment once.
     */
    @Test
    public void theTopicListOpensATopicWithItsNewAndHotPosts() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        // tv_topic_more on the tab opens the list of all topics.
        shown(main).getView().findViewById(Res.getWidgetID("tv_topic_more")).performClick();
        Activity more = open(main);
        // The list has loaded once 我家的年夜饭's topic shows.
        AppStart.idleUntil(() -> screen(more).contains("#我家的年夜饭#"));
        // The other topics are listed as well.
        assertTrue(screen(more).contains("#周末去哪儿#"));
        // Opens the 城市马拉松 topic.
        tapRow(withText(more.getWindow().getDecorView(), "#城市马拉松#"));
        Activity topic = open(more);
        // The topic screen has loaded once one of its posts shows.
        AppStart.idleUntil(() -> screen(topic).contains("第一次跑完全马"));
        String head = screen(topic);
        // The head shows the name, the description and the count "2帖子" for the topic's two posts.
        assertTrue(head, head.contains("#城市马拉松#") && head.contains("说说你的马拉松故事") && head.contains("2帖子"));
        // 最新: newest first; 最热: most liked first
        String newest = page(topic, 0);
        // Newest first: 赛前补给怎么吃 above 第一次跑完全马.
        assertTrue(newest, newest.indexOf("赛前补给怎么吃") < newest.indexOf("第一次跑完全马"));
        // A post outside the topic is not on the page.
        assertFalse(newest, newest.contains("玄武湖夜跑打卡"));
        // Page 1, 最热.
        String hot = page(topic, 1);
        // Most liked first, which here turns the order round.
        assertTrue(hot, hot.contains("赛前补给怎么吃") && hot.indexOf("第一次跑完全马") < hot.indexOf("赛前补给怎么吃"));
        // turned, the topic's page is there once, its posts shown again
        androidx.fragment.app.FragmentActivity turned = (androidx.fragment.app.FragmentActivity) Robolectric.buildActivity(topic.getClass(), topic.getIntent()).setup().recreate().get();
        // After the recreate, the posts load again.
        AppStart.idleUntil(() -> screen(turned).contains("第一次跑完全马"));
        // Exactly one fragment in home_content, so the recreate did not add a second page over the
        // restored one.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == Res.getWidgetID("home_content")).count());
    }

    /**
     * The circle list opens a circle that lists only its own posts; a recreated circle screen
     * holds its page fragment once.
     */
    @Test
    public void theCircleListOpensACircleWithItsPosts() throws Exception {
        MainActivity main = openCommunityTab("60002", "秦淮看客");
        // 更多圈子 on the tab opens the list of all circles.
        tapRow(withText(main.getWindow().getDecorView(), "更多圈子"));
        Activity more = open(main);
        // The list has loaded once 摄影圈 shows.
        AppStart.idleUntil(() -> screen(more).contains("摄影圈"));
        tapRow(withText(more.getWindow().getDecorView(), "美食圈"));
        // Opens the 美食圈 circle.
        Activity circle = open(more);
        // The circle has loaded once its post shows.
        AppStart.idleUntil(() -> screen(circle).contains("鸭血粉丝汤哪家强"));
        String head = screen(circle);
        // The head shows the name, the description and "1帖子" for the circle's single post.
        assertTrue(head, head.contains("美食圈") && head.contains("吃在江苏") && head.contains("1帖子"));
        // A post of another circle is absent.
        assertFalse(head, head.contains("赛前补给怎么吃"));
        // turned, the circle's page is there once
        androidx.fragment.app.FragmentActivity turned = (androidx.fragment.app.FragmentActivity) Robolectric.buildActivity(circle.getClass(), circle.getIntent()).setup().recreate().get();
        // Gives the recreated screen time to load its pages.
        AppStart.idle(1500);
        // One page fragment, not two, after the recreate.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == Res.getWidgetID("home_content")).count());
    }

    /**
     * A commenter's page shows her fan and follow counts and her posts; following changes the fan
     * count on screen and on the server; the fans count, profile and album pages are checked too.
     */
    @Test
    public void aCommentersPageShowsHerCountsAndPostsAndIsFollowedAndUnfollowed() throws Exception {
        openCommunityTab("60002", "秦淮看客");
        String token = Utils.obtainData(context, "token", "");
        // Opens the comments of post 63001.
        Activity comments = Robolectric.buildActivity(com.example.community.activity.DetailsListActivity.class,
                new Intent().putExtra("postId", 63001).putExtra("globalId", "63001")).setup().get();
        AppStart.idleUntil(() -> screen(comments).contains("明年一起跑"));
        // Climbs from the commenter's name to the row that holds her avatar, ri_header.
        View row = withText(comments.getWindow().getDecorView(), "江南小记者");
        while (row.findViewById(Res.getWidgetID("ri_header")) == null) row = (View) row.getParent();
        // A tap on the avatar opens the commenter's page.
        row.findViewById(Res.getWidgetID("ri_header")).performClick();
        Activity user = open(comments);
        // Her page has loaded once one of her posts shows.
        AppStart.idleUntil(() -> screen(user).contains("鸭血粉丝汤哪家强"));
        String head = screen(user);
        // 60001: fans 60002 and 60003, follows 60003; her posts only
        assertTrue(head, head.contains("热爱生活的记者") && head.contains("赛前补给怎么吃") && !head.contains("第一次跑完全马"));
        TextView fans = user.findViewById(Res.getWidgetID("tv_fans_count"));
        TextView follow = user.findViewById(Res.getWidgetID("tv_follow"));
        // 2 fans: 60002 and 60003.
        assertEquals("2", fans.getText().toString());
        // 1 follow: 60003.
        assertEquals("1", ((TextView) user.findViewById(Res.getWidgetID("tv_follows_count"))).getText().toString());
        // The user already follows her, so the button offers the unfollow.
        assertEquals("取消关注", follow.getText().toString());
        // The fan count drops from 2 to 1 once the server has answered.
        follow.performClick();
        AppStart.idleUntil(() -> "1".contentEquals(fans.getText()));
        assertEquals("关注", follow.getText().toString());
        // 60003 is the only fan left.
        assertEquals("60003", list("user/fans?userId=60001&pageIndex=1&pageSize=10", token).get(0).getAsJsonObject().get("userId").getAsString());
        // Following again brings the count back to 2.
        follow.performClick();
        AppStart.idleUntil(() -> "2".contentEquals(fans.getText()));
        // Two fans again on the server.
        assertEquals(2, list("user/fans?userId=60001&pageIndex=1&pageSize=10", token).size());
        // the fans count opens her fans list
        user.findViewById(Res.getWidgetID("ll_fans")).performClick();
        Intent fansList = shadowOf(user).getNextStartedActivityForResult().intent;
        // The same extras the fans list test builds by hand: title 粉丝 and userId 60001.
        assertEquals("粉丝", fansList.getStringExtra("title"));
        assertEquals("60001", fansList.getStringExtra("userId"));
        // 资料: her profile; 相册: the two pictures of her posts
        String profile = page(user, 2);
        assertTrue(profile, profile.contains("男") && profile.contains("南京"));
        // Selects page 1, the album, so it loads before its list is read.
        page(user, 1);
        androidx.viewpager.widget.ViewPager pager = user.findViewById(Res.getWidgetID("viewPager"));
        // The album page's list of pictures.
        ViewGroup photos = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(Res.getWidgetID("recyclerview"));
        int shown = 0;
        for (int i = 0; i < photos.getChildCount(); i++) {
            // Only children holding iv_image count as pictures.
            if (photos.getChildAt(i).findViewById(Res.getWidgetID("iv_image")) != null) shown++;
        }
        // Two pictures, those of her posts.
        assertEquals(2, shown);
    }

    /**
     * A post shows its three newest comments and the row to all of them; the list of all reaches
     * the oldest once scrolled.
     */
    @Test
    public void aPostShowsThreeCommentsAndARowThatListsThemAll() throws Exception {
        // Signed in as 60003, the post's author.
        MainActivity main = openCommunityTab("60003", "跑步的阿强");
        tapRow(withText(main.getWindow().getDecorView(), "玄武湖夜跑打卡"));
        Activity post = open(main);
        // The row's text comes from the app's resources, so the test does not depend on its
        // wording.
        String more = Res.getString("comment_more");
        // The post's comments have loaded once the row shows.
        AppStart.idleUntil(() -> screen(post).contains(more));
        // newest first: three of the four comments, then the row
        String head = screen(post);
        // Three of the four comments come before the row; the oldest, 配速很稳, is not on the post
        // screen.
        assertTrue(head, head.contains("夜跑注意安全") && head.indexOf("夜跑注意安全") < head.indexOf(more) && !head.contains("配速很稳"));
        // The row opens the list of all comments.
        tapRow(withText(post.getWindow().getDecorView(), more));
        Activity all = open(post);
        // The list has loaded once 明晚我也去, the newest comment, shows.
        AppStart.idleUntil(() -> screen(all).contains("明晚我也去"));
        // the oldest, last of the four, once scrolled to
        androidx.recyclerview.widget.RecyclerView list = all.findViewById(Res.getWidgetID("recyclerview"));
        // The last position holds the oldest comment.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.idleUntil(() -> screen(all).contains("配速很稳"));
    }

    /** The post 玄武湖夜跑打卡 opened from the tab, its three newest comments shown. */
    private Activity openPost(String uid, String name) throws Exception {
        // Opens the tab as the given user and taps post 63005 on it.
        MainActivity main = openCommunityTab(uid, name);
        tapRow(withText(main.getWindow().getDecorView(), "玄武湖夜跑打卡"));
        Activity post = open(main);
        // Waits for 打卡活动加一, one of the three newest comments, so the comments are there for
        // callers.
        AppStart.idleUntil(() -> screen(post).contains("打卡活动加一"));
        // The caller gets the post details screen.
        return post;
    }

    /** The part of the comment row with that text that holds its author, text and reply count. */
    private static View comment(Activity activity, String text) {
        // Starts at the shown text that matches.
        View row = withText(activity.getWindow().getDecorView(), text);
        while (row.findViewById(Res.getWidgetID("tv_reply")) == null) row = (View) row.getParent();
        // The nearest ancestor that holds tv_reply, the reply count of the same comment.
        return row;
    }

    private static String text(View root, String id) {
        // The view must be a TextView; the id is looked up under root.
        return ((TextView) root.findViewById(Res.getWidgetID(id))).getText().toString();
    }

    /** Answers the comment through its row's 回复 and the reply box. */
    private static void replyTo(Activity post, String comment, String text) throws Exception {
        // Cleared first, so this tap is not taken for a double tap of an earlier one.
        pause();
        // The reply count of a comment with no replies opens the reply box directly.
        comment(post, comment).findViewById(Res.getWidgetID("tv_reply")).performClick();
        // The reply box is the latest dialog.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(Res.getWidgetID("reply_edittext"))).setText(text);
        dialog.findViewById(Res.getWidgetID("tv_send")).performClick();
        // The box closes once the reply has been sent.
        AppStart.idleUntil(() -> !dialog.isShowing());
    }

    /** The user's next tap comes after the app's one-second guard against double taps. */
    private static void pause() throws Exception {
        // Sets the static lastClickTime to 0, so the next tap lies far past the last recorded one.
        java.lang.reflect.Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * A reply lands under its comment and raises the comment's count; a comment that already has
     * replies opens an action dialog whose 回复 answers it again.
     */
    @Test
    public void aReplyToACommentIsNestedUnderItWithItsCount() throws Exception {
        // As 60003.
        Activity post = openPost("60003", "跑步的阿强");
        // the seeded comment with six replies: the first five under it, its count and the link to all
        String head = screen(post);
        // The seeded comment has six replies: the first five show as "name：text", the sixth, 安全第一,
        // does not, and "共6条回复>" links to all.
        assertTrue(head, head.contains("跑步的阿强：谢谢提醒") && head.contains("秦淮看客：湖边路灯挺亮") && !head.contains("安全第一") && head.contains("共6条回复>"));
        // The reply count reads 6.
        assertEquals("6", text(comment(post, "夜跑注意安全"), "tv_reply"));
        // 打卡活动加一 has no replies yet, so 回复 opens the reply box.
        replyTo(post, "打卡活动加一", "一起打卡");
        // Its count goes from none to 1.
        assertEquals("1", text(comment(post, "打卡活动加一"), "tv_reply"));
        // now 回复 opens the comment dialog, whose 回复 answers the comment again
        pause();
        // With a reply, the same tap now opens the action dialog.
        comment(post, "打卡活动加一").findViewById(Res.getWidgetID("tv_reply")).performClick();
        android.app.Dialog actions = ShadowDialog.getLatestDialog();
        // 回复 in the action dialog opens the reply box again.
        actions.findViewById(Res.getWidgetID("tv_reply")).performClick();
        // The reply box is now the latest dialog.
        android.app.Dialog again = ShadowDialog.getLatestDialog();
        ((TextView) again.findViewById(Res.getWidgetID("reply_edittext"))).setText("明早再来");
        // Sends the second reply.
        again.findViewById(Res.getWidgetID("tv_send")).performClick();
        // Waits until the box has closed.
        AppStart.idleUntil(() -> !again.isShowing());
        // The count is now 2.
        assertEquals("2", text(comment(post, "打卡活动加一"), "tv_reply"));
        // The action dialog stays open until cancelled.
        actions.findViewById(Res.getWidgetID("tv_cancel")).performClick();
        assertFalse(actions.isShowing());
        // all comments, as the server now lists them: both replies under their comment
        tapRow(withText(post.getWindow().getDecorView(), Res.getString("comment_more")));
        Activity all = open(post);
        // Replies show as "author：text".
        AppStart.idleUntil(() -> screen(all).contains("跑步的阿强：明早再来"));
        // The first reply is listed as well.
        assertTrue(screen(all).contains("跑步的阿强：一起打卡"));
        // The count 2 also on the list of all.
        assertEquals("2", text(comment(all, "打卡活动加一"), "tv_reply"));
    }

    /**
     * A reply with a "<" in it shows unchanged in the list of all comments.
     */
    @Test
    public void aReplyShowsAsTyped() throws Exception {
        Activity post = openPost("60003", "跑步的阿强");
        // The text holds a "<" followed by more characters.
        replyTo(post, "打卡活动加一", "配速<6分钟");
        tapRow(withText(post.getWindow().getDecorView(), Res.getString("comment_more")));
        Activity all = open(post);
        AppStart.idleUntil(() -> screen(all).contains("打卡活动加一"));
        // The reply shows with the "<" and what follows, exactly as typed.
        assertTrue(screen(all), screen(all).contains("跑步的阿强：配速<6分钟"));
    }

    /**
     * Deleting another user's comment is refused with a toast, while one's own comment is deleted
     * on screen and on the server.
     */
    @Test
    public void oneDeletesOnesOwnCommentButNotAnothers() throws Exception {
        // As 60002.
        Activity post = openPost("60002", "秦淮看客");
        pause();
        // The comment 打卡活动加一 is not 60002's; tapping it opens the action dialog.
        tapRow(withText(post.getWindow().getDecorView(), "打卡活动加一"));
        android.app.Dialog others = ShadowDialog.getLatestDialog();
        // Delete in that dialog is refused.
        others.findViewById(Res.getWidgetID("tv_delete")).performClick();
        // The refusal shows as 只能删除自己的评论.
        AppStart.idleUntil(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()));
        // Cancel closes the dialog before the next tap.
        others.findViewById(Res.getWidgetID("tv_cancel")).performClick();
        pause();
        // 明晚我也去 is 60002's own comment.
        tapRow(withText(post.getWindow().getDecorView(), "明晚我也去"));
        // Delete in its action dialog removes it.
        ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_delete")).performClick();
        // the next older comment takes its place
        AppStart.idleUntil(() -> screen(post).contains("配速很稳"));
        // The deleted comment is gone from the screen.
        assertFalse(screen(post).contains("明晚我也去"));
        // Post 63005's comments on the server still hold the other comment and no longer the
        // deleted one.
        String left = list("comment/list?extraId=63005&pageIndex=1&pageSize=10", null).toString();
        assertTrue(left, left.contains("打卡活动加一") && !left.contains("明晚我也去"));
    }

    /**
     * Authors of posts and comments show their level, level name and place, each in their level's
     * colour; a user with no level shows no badge.
     */
    @Test
    public void authorsShowTheirLevelAndPlace() throws Exception {
        // As a guest.
        Activity post = openPost(null, null);
        // the post's author, 60003
        assertEquals("Lv2", text(post.getWindow().getDecorView(), "tv_user_level"));
        assertEquals("跑步达人", text(post.getWindow().getDecorView(), "tv_user_levelname"));
        assertEquals("来自江苏", text(post.getWindow().getDecorView(), "tv_ipAddr"));
        // The colour of the level text.
        assertEquals(android.graphics.Color.parseColor("#2E9E5B"), ((TextView) post.findViewById(Res.getWidgetID("tv_user_level"))).getCurrentTextColor());
        // a comment of 60001, and one of 60002, who has no level
        View comment = comment(post, "夜跑注意安全");
        // 60001 is at level 3.
        assertEquals("Lv3", text(comment, "tv_user_level"));
        assertEquals("美食达人", text(comment, "tv_user_levelname"));
        assertEquals("来自江苏", text(comment, "tv_ipAddr"));
        // Her level name is in another colour.
        assertEquals(android.graphics.Color.parseColor("#E8541E"), ((TextView) comment.findViewById(Res.getWidgetID("tv_user_levelname"))).getCurrentTextColor());
        // 60002 has no level, so the badge is hidden.
        assertFalse(comment(post, "明晚我也去").findViewById(Res.getWidgetID("tv_user_level")).isShown());
    }

    /**
     * A new comment's level badge takes its author's colour, not that of a row shown before.
     */
    @Test
    public void aNewCommentsLevelKeepsItsOwnColour() throws Exception {
        // As 60003.
        Activity post = openPost("60003", "跑步的阿强");
        // Opens the comment box.
        tap(post, "view_input");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(Res.getWidgetID("reply_edittext"))).setText("今晚继续");
        // Sends the comment.
        dialog.findViewById(Res.getWidgetID("tv_send_out")).performClick();
        // The comment appears in the list.
        AppStart.idleUntil(() -> screen(post).contains("今晚继续"));
        // his Lv2 badge in his green, though rows of other colours were shown after it
        View level = comment(post, "今晚继续").findViewById(Res.getWidgetID("tv_user_level"));
        // Shown, since 60003 has a level.
        assertTrue(level.isShown());
        // The badge colour sits in its GradientDrawable background; the default colour of its
        // colour list is compared.
        assertEquals(android.graphics.Color.parseColor("#2E9E5B"), ((android.graphics.drawable.GradientDrawable) level.getBackground()).getColor().getDefaultColor());
    }

    /**
     * A sticker picked in the comment box is sent with the comment, shows in the list and is
     * stored as an image address on the server.
     */
    @Test
    public void aStickerSentInACommentShowsInTheList() throws Exception {
        // As 60002.
        Activity post = openPost("60002", "秦淮看客");
        tap(post, "view_input");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Opens the emoticon panel.
        dialog.findViewById(Res.getWidgetID("iv_show_image")).performClick();
        // the settings offer the sticker tab, whose pages come from the server's ten emoticons
        View tab = dialog.findViewById(Res.getWidgetID("tv_gif"));
        // The sticker tab is shown.
        assertTrue(tab.isShown());
        androidx.viewpager.widget.ViewPager pages = dialog.findViewById(Res.getWidgetID("viewpager"));
        // Taps the tab on each try until the pager holds 2 pages of stickers; && only checks the
        // count after a tap.
        AppStart.idleUntil(() -> tab.performClick() && pages.getAdapter().getCount() == 2);
        // Gives the sticker pages time to show.
        AppStart.idle(500);
        // The sticker list of the current page.
        androidx.recyclerview.widget.RecyclerView stickers = pages.findViewById(Res.getWidgetID("recyclerview"));
        // Measured and laid out at a fixed 1080x640, so the list lays out its stickers and has
        // children to tap.
        stickers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 1080, 640);
        // The first sticker.
        stickers.getChildAt(0).performClick();
        ((TextView) dialog.findViewById(Res.getWidgetID("reply_edittext"))).setText("夜跑表情");
        // Sends the comment with the sticker.
        dialog.findViewById(Res.getWidgetID("tv_send_out")).performClick();
        // The comment appears in the list.
        AppStart.idleUntil(() -> screen(post).contains("夜跑表情"));
        // Its row shows the sticker image.
        assertTrue(comment(post, "夜跑表情").findViewById(Res.getWidgetID("iv_gif_image")).isShown());
        JsonObject sent = list("comment/list?extraId=63005&pageIndex=1&pageSize=10", null).get(0).getAsJsonObject();
        // The newest comment of post 63005 holds the sticker's address in imgs, ending in
        // /img/e65001.gif.
        assertTrue(sent.toString(), sent.getAsJsonArray("imgs").get(0).getAsString().endsWith("/img/e65001.gif"));
    }
}
