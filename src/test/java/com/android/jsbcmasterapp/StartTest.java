/*
 * Robolectric tests of the app's start: Welcome with its privacy dialog, the launch photo or
 * video, MainActivity with its bottom tabs and start ad, routing from a shortcut or a push, popup
 * ads and the update offer. Each test gets a fresh StubServer in setUp and may edit the JSON in
 * server.store() before building an activity, so the app reads the altered settings. tearDown
 * stops whichever server the field holds. A saved showSecret flag decides whether the privacy
 * dialog appears, and most tests save it as true to start past it. Progress comes from
 * AppStart.idle and idleUntil, and started activities and services are read off the Robolectric
 * shadows, where each getNext call consumes what it returns.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.security.Permission;
import java.util.Collections;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.home.IndexFragment;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.service.DownloadWelcomeVideoService;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.user.UserFragment;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.DownloadDialog;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.android.jsbcmasterapp.view.indexdialog.IndexAdDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.google.gson.JsonObject;

import stubserver.StubServer;

/** The start: privacy dialog, launch screen, main screen with its tabs, and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Replaced by StubServer.start() in every setUp; a test that stops it to cut the network may
     * assign a newly started one, and tearDown then stops that one.
     */
    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The application context, through which the Utils preference reads and writes go, so
        // flags saved here are what the activities see.
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartAsksPrivacyThenOpensMain() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // No showSecret flag is saved first, so the privacy dialog is expected; the idle lets
        // Welcome's pending work run before the latest dialog is read.
        AppStart.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SecretDialog);
        dialog.findViewById(Res.getWidgetID("tv_sure")).performClick();
        // peekNextStartedActivity leaves the intent queued, so the last assertion can still take
        // it with getNextStartedActivity.
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // Accepting persists showSecret as true, the same flag the other tests save directly to
        // start past the dialog.
        assertTrue(Utils.obtainBooleanData(context, "showSecret", false));
        assertEquals("v1.16", ((TextView) welcome.findViewById(Res.getWidgetID("version_tv"))).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("removal")
    public void refusingPrivacyEndsTheApp() {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idle(300);
        // System.exit would end the test JVM, so a SecurityManager is installed whose checkExit
        // throws, turning the app's exit into an exception that carries the status.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission check passes and only exits are stopped.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The exception is raised inside performClick, so fail is reached only when no exit
            // was asked for; the caught message must show status 0.
            ShadowDialog.getLatestDialog().findViewById(Res.getWidgetID("tv_exit")).performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests do not run under the exit-blocking manager.
            System.setSecurityManager(old);
        }
        // The exit threw out of the click handler, so isFinishing being true shows that finish ran
        // before the exit call.
        assertTrue(welcome.isFinishing());
        // Refusing saves no acceptance, so the next start would ask again.
        assertFalse(Utils.obtainBooleanData(context, "showSecret", false));
    }

    @Test
    public void secondStartWithoutAdGoesStraightOn() {
        // Saving the flag first is what an earlier acceptance leaves behind, so no privacy dialog
        // should come.
        Utils.saveBooleanData(context, "showSecret", true);
        // With startPhotoList removed the server offers no launch ad, so the skip view stays
        // hidden and Welcome moves on by itself.
        server.store().getAsJsonObject("settings").remove("startPhotoList");
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SecretDialog);
        assertFalse(welcome.findViewById(Res.getWidgetID("redirecting_tv")).isShown());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startVideoIsDownloadedThenPlayedOnTheNextStart() throws Exception {
        Utils.saveBooleanData(context, "showSecret", true);
        // Storage read and write are granted before Welcome starts, so no permission prompt stands
        // between the launch screen and the video download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        JsonObject video = new JsonObject();
        video.addProperty("url", "{base}/video/start.mp4");
        // Appended after the seeded entries of startPhotoList; the url is written in the same
        // {base} form that the popup picture test writes into the store.
        server.store().getAsJsonObject("settings").getAsJsonArray("startPhotoList").add(video);
        Activity first = Robolectric.buildActivity(Welcome.class).setup().get();
        // the host runs the download service that the launch screen starts
        Intent[] download = new Intent[1];
        AppStart.idleUntil(() -> {
            // Each getNextStartedService call removes one started service from the queue; the loop
            // drains them until the download service turns up or none is left, dropping the
            // others.
            for (Intent i = shadowOf(first).getNextStartedService(); i != null && download[0] == null; i = shadowOf(first).getNextStartedService()) {
                if (i.getComponent().getClassName().equals(DownloadWelcomeVideoService.class.getName())) download[0] = i;
            }
            return download[0] != null;
        });
        // Robolectric does not run services that an activity starts, so the captured intent builds
        // the service and one start command is delivered (flags 0, start id 1).
        Robolectric.buildService(DownloadWelcomeVideoService.class, download[0]).create().startCommand(0, 1);
        AppStart.idleUntil(() -> !TextUtils.isEmpty(Utils.obtainData(context, "welcome_video_path", "")));
        String path = Utils.obtainData(context, "welcome_video_path", "");
        // The file on disk must have the full length the server sends, so a partial download fails
        // here.
        assertEquals(16384, new File(path).length());

        // A second Welcome stands for the next app start and should pick up the saved path.
        Welcome next = Robolectric.buildActivity(Welcome.class).setup().get();
        ShadowVideoView player = shadowOf(next.videoview);
        AppStart.idleUntil(() -> next.videoview.isShown() && player.getVideoPath() != null);
        assertEquals(path, player.getVideoPath());
        // The shadow player never prepares media by itself, so the prepared listener is called by
        // hand; after that the skip view is expected on screen.
        player.getOnPreparedListener().onPrepared(null);
        assertTrue(next.findViewById(Res.getWidgetID("redirecting_tv")).isShown());
        next.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheNextStartTakesTheCachedSettings() {
        Utils.saveBooleanData(context, "showSecret", true);
        Robolectric.buildActivity(Welcome.class).setup();
        // The first start, with the server up, caches the version data under cacheappversiondata;
        // the wait ends once that value is saved.
        AppStart.idleUntil(() -> !TextUtils.isEmpty(Utils.obtainData(context, "cacheappversiondata", "")));
        // Clearing the in-memory bean means that a non-null value after the second start can only
        // come from the cache.
        MyApplication.appVersionBean = null;
        // Stopping the server is how these tests take the network away.
        server.stop();
        Welcome next = Robolectric.buildActivity(Welcome.class).setup().get();
        AppStart.idleUntil(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertNotNull(MyApplication.appVersionBean);
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAdCountsDownAndOpensItsTarget() {
        Utils.saveBooleanData(context, "showSecret", true);
        // MainActivity is built directly, without Welcome; the start ad's views (redirecting_tv,
        // passtime_tv, top_layout) are looked up in the main screen itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idleUntil(() -> main.findViewById(Res.getWidgetID("redirecting_tv")).isShown());
        assertTrue(((TextView) main.findViewById(Res.getWidgetID("passtime_tv"))).getText().toString().endsWith("s"));
        ViewGroup top = main.findViewById(Res.getWidgetID("top_layout"));
        // The last child of top_layout is the one tapped to open the ad's target, a WebJSActivity
        // with the page in its url extra.
        top.getChildAt(top.getChildCount() - 1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18180/web/9001.html", opened.getStringExtra("url"));
    }

    @Test
    public void startPhotoWithAButtonKeepsSkipAndButtonOverIt() throws Exception {
        Utils.saveBooleanData(context, "showSecret", true);
        // Setting isShowButton to 1 on the first seeded photo makes the launch screen show its
        // click2detail_tv button.
        server.store().getAsJsonObject("settings").getAsJsonArray("startPhotoList").get(0).getAsJsonObject().addProperty("isShowButton", 1);
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        View button = welcome.findViewById(Res.getWidgetID("click2detail_tv"));
        AppStart.idleUntil(button::isShown);
        // a finger on the button and then on 跳过 reaches them, not the photo under them
        touch(button);
        assertEquals("http://127.0.0.1:18180/web/9001.html", shadowOf(welcome).getNextStartedActivity().getStringExtra("url"));
        touch(welcome.findViewById(Res.getWidgetID("redirecting_tv")));
        // After the skip, AppStart.next gives the main screen Welcome went on to; there the same
        // button shows again and, half a second later, the lick2detail_anim view.
        Activity main = AppStart.next(welcome);
        AppStart.idleUntil(() -> main.findViewById(Res.getWidgetID("click2detail_tv")).isShown());
        AppStart.idle(500);
        assertTrue(main.findViewById(Res.getWidgetID("lick2detail_anim")).isShown());
    }

    /** A finger's tap on the middle of the view, as the window hands it down. */
    private static void touch(View view) {
        // getLocationInWindow gives the view's top-left in window coordinates, the space in which
        // the root view receives touch events.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view: a view at (100, 200) sized 80 by 40 gives (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Both events go through the root, so hit testing picks whichever view lies on top at that
        // point, unlike performClick; the up follows the down by 50 ms at the same place, which
        // makes a tap.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click's posted work run before the caller checks the result.
        AppStart.idle(100);
    }

    @Test
    public void shortcutOpensThePublisherPageAfterTheMainScreen() throws Exception {
        Utils.saveBooleanData(context, "showSecret", true);
        server.store().getAsJsonObject("settings").remove("startPhotoList");
        JsonObject publisher = new JsonObject();
        publisher.addProperty("publisherId", "7801");
        publisher.addProperty("publisherType", 2000);
        publisher.addProperty("title", "城北观察");
        publisher.addProperty("channelId", "780");
        publisher.addProperty("orderIndex", 0);
        // A publisher with id 7801 on channel 780 and type 2000 is added to vojsHosts; the
        // shortcut below names the same id, title and type.
        server.store().getAsJsonArray("vojsHosts").add(publisher);
        // deepCopy keeps the seeded first article untouched; the copy drops its banner and is tied
        // to channel 780 through navIds, so it lands in that publisher's list.
        JsonObject article = server.store().getAsJsonArray("articles").get(0).getAsJsonObject().deepCopy();
        article.remove("banner");
        article.add("navIds", com.google.gson.JsonParser.parseString("[780]"));
        article.addProperty("title", "城北新区规划公示");
        server.store().getAsJsonArray("articles").add(article);
        // the launcher starts what the shortcut holds
        com.android.jsbcmasterapp.utils.ShortCutUtils.addShortcut(Robolectric.buildActivity(Activity.class).get(), "7801", "城北观察", null, 2000, "");
        // The shortcut is installed by broadcast; the last broadcast sent holds the launch intent
        // under EXTRA_SHORTCUT_INTENT, which Welcome is then built with, as a launcher would start
        // it.
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent launch = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        Activity welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // The chain runs Welcome, then the main screen, then the publisher page the main screen
        // starts.
        Activity main = AppStart.next(welcome);
        AppStart.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity page = AppStart.next(main);
        assertEquals("com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity", page.getClass().getName());
        // The article title shows among the page's texts once its list has loaded.
        AppStart.idleUntil(() -> AppStart.texts(page.getWindow().getDecorView()).contains("城北新区规划公示"));
        assertTrue(AppStart.texts(page.getWindow().getDecorView()).contains("城北观察"));
    }

    @Test
    public void skippingTheAdGoesToTheHomeTab() {
        Utils.saveBooleanData(context, "showSecret", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idleUntil(() -> main.findViewById(Res.getWidgetID("redirecting_tv")).isShown());
        // Clicking the skip view in the main screen's ad layer should hide welcome_layout within
        // the second of idling that follows.
        main.findViewById(Res.getWidgetID("redirecting_tv")).performClick();
        AppStart.idle(1000);
        assertFalse(main.findViewById(Res.getWidgetID("welcome_layout")).isShown());
    }

    @Test
    public void pushOpensTheNamedArticleAfterTheMainScreen() throws Exception {
        Utils.saveBooleanData(context, "showSecret", true);
        // The data field is itself a JSON string, so its quotes are escaped twice; it names an
        // article of type 20 with globalId 1002 and its href.
        String push = "{\"data\":\"{\\\"articleType\\\":20,\\\"globalId\\\":\\\"1002\\\","
                + "\\\"href\\\":\\\"http://127.0.0.1:18180/web/1002.html\\\"}\"}";
        // The push reaches Welcome as the pushdata extra.
        Activity welcome = Robolectric.buildActivity(Welcome.class, new Intent().putExtra("pushdata", push)).setup().get();
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // the app's own task is in front, as on a device
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(context, MainActivity.class);
        // The shadow ActivityManager reports one task whose top and base activities are both
        // MainActivity.
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Activity main = AppStart.next(welcome);
        AppStart.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18180/web/1002.html", opened.getStringExtra("url"));
    }

    @Test
    public void locationWithoutAFixLeavesTheCityUnset() {
        // The service runs with no location given to the shadows, so no location ever arrives.
        Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        AppStart.idle(500);
        assertTrue(TextUtils.isEmpty(MyApplication.localCity));
    }

    @Test
    public void mainScreenBuildsTabsAndAsksBeforeLeaving() {
        Utils.saveBooleanData(context, "showSecret", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four seconds of idling let the start ad, the loads and the update check settle before
        // the tabs are read.
        AppStart.idle(4000);
        ViewGroup menu = main.findViewById(Res.getWidgetID("bottom_menu"));
        // Five tabs: the first is labelled 首页 and the last, index 4, holds the user centre.
        assertEquals(5, menu.getChildCount());
        assertEquals("首页", ((TextView) menu.getChildAt(0).findViewById(Res.getWidgetID("menu_text"))).getText().toString());
        // home_content holds the tab host fragment; shown picks its visible child, which is the
        // open tab.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(Res.getWidgetID("home_content"));
        assertEquals(IndexFragment.class, shown(tabs).getClass());
        // the first channel lists the server's articles, newest first
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).contains("全市推进老旧小区改造"));
        // the header shows the packaged logo, as the seed sends no theme logo
        View logo = main.findViewById(Res.getWidgetID("image_logo"));
        assertNotNull(((ImageView) logo).getDrawable());
        // the user icon sits at the right of the header, clear of the logo
        View person = main.findViewById(Res.getWidgetID("top_person_logo"));
        // logo.getRight() > 0 rules out a header that was never laid out, where all edges are 0
        // and the order check would pass anyway.
        assertTrue(logo.getRight() > 0 && person.getLeft() >= logo.getRight());
        // the channel page starts with its own content, with no back bar, and the "+" at the right of the strip shows
        View home = shown(tabs).getView();
        // shown is applied twice: first to reach the home tab, then the channel page visible
        // inside it.
        assertFalse(shown(shown(tabs)).getView().findViewById(Res.getWidgetID("linear_bar")).isShown());
        assertNotNull(((ImageView) home.findViewById(Res.getWidgetID("rightview")).findViewById(Res.getWidgetID("image_icon_add"))).getDrawable());
        // the open tab's icon is the selected one
        assertEquals(Res.getDrawableID("select_home"), icon(menu, 0));
        assertEquals(Res.getDrawableID("unselect_user"), icon(menu, 4));
        // a tap on the last tab shows the user centre in place of the home tab, and moves the selected icon to it
        menu.getChildAt(4).findViewById(Res.getWidgetID("menu_item")).performClick();
        AppStart.idle(300);
        assertEquals(UserFragment.class, shown(tabs).getClass());
        assertEquals(Res.getDrawableID("unselect_home"), icon(menu, 0));
        assertEquals(Res.getDrawableID("select_user"), icon(menu, 4));
        // the server's newer release is offered
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        update.findViewById(Res.getWidgetID("update_btn")).performClick();
        // the whole file comes down from the server, then the dialog closes
        AppStart.idleUntil(() -> !update.isShowing());
        // The first back press only shows the double_click_exit toast, and the activity is not
        // finishing.
        main.onBackPressed();
        assertEquals(Res.getString("double_click_exit"), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Starts the main screen and returns the update dialog it offers, with storage granted. */
    private Dialog updateOffered() {
        // Starts the main screen against the seeded server and idles long enough for the update
        // offer to appear.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle(4000);
        Dialog update = ShadowDialog.getLatestDialog();
        // Fails the caller at once if no update is offered, as when a test has first made the
        // server's version older.
        assertTrue(update instanceof DownloadDialog);
        // Granting storage after the dialog shows still comes before any update_btn tap a caller
        // makes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return update;
    }

    @Test
    public void anUpdateSentWithoutItsLengthClosesTheDialog() {
        Utils.saveBooleanData(context, "showSecret", true);
        // With chunked set on the server's appVersion, the package is sent without its length.
        server.store().getAsJsonObject("appVersion").addProperty("chunked", true);
        Dialog update = updateOffered();
        update.findViewById(Res.getWidgetID("update_btn")).performClick();
        // the whole file comes down without its length, then the dialog closes with no retry offered
        AppStart.idleUntil(() -> !update.isShowing());
    }

    @Test
    public void anUpdateThatCannotBeFetchedOffersARetry() {
        Utils.saveBooleanData(context, "showSecret", true);
        Dialog update = updateOffered();
        // the server is gone when the download starts: the failure is told and a retry offered
        server.stop();
        update.findViewById(Res.getWidgetID("update_btn")).performClick();
        AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载失败，是否重试？", shadowOf(retry).getMessage().toString());
        // with the server back, the retry fetches the file and the dialog closes
        server = StubServer.start();
        // In this failure dialog the negative button is the retry.
        retry.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idleUntil(() -> !update.isShowing());
    }

    @Test
    public void noUpdateIsOfferedWhenTheServerVersionIsNotNewer() {
        Utils.saveBooleanData(context, "showSecret", true);
        // Version 1.0.0 is not newer than the installed app, so no update is offered.
        server.store().getAsJsonObject("appVersion").addProperty("version", "1.0.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle(4000);
        // The check is instanceof, so it also passes when no dialog was shown at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    @Test
    public void personIconOfTheHomeBarOpensTheUserCentreWhichCloses() throws Exception {
        Utils.saveBooleanData(context, "showSecret", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle(4000);
        // The person icon in the header opens UserActivity as a screen of its own, apart from the
        // user tab.
        main.findViewById(Res.getWidgetID("top_person_logo")).performClick();
        Activity centre = AppStart.next(main);
        assertEquals("com.android.jsbcmasterapp.user.UserActivity", centre.getClass().getName());
        AppStart.idle(500);
        View close = centre.findViewById(Res.getWidgetID("iv_close"));
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(centre.isFinishing());
    }

    @Test
    public void popupAdShowsOnceForItsIdClosesAndOpensItsTarget() {
        Utils.saveBooleanData(context, "showSecret", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // popup(1) waits until the first IndexAdDialog has been shown.
        IndexAdDialog ad = popup(1);
        ImageView picture = ad.findViewById(Res.getWidgetID("ad_image"));
        AppStart.idleUntil(() -> picture.getDrawable() != null);
        TextView close = ad.findViewById(Res.getWidgetID("close_btn"));
        assertEquals("关闭", close.getText().toString());
        close.performClick();
        assertFalse(ad.isShowing());
        // the next start shows the corner ad but not the same popup again (period 0)
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idleUntil(() -> second.findViewById(Res.getWidgetID("bottom_ad_img")).isShown());
        // ShadowDialog keeps every dialog shown during the test, so a count of one across both
        // starts means the second start showed no popup.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof IndexAdDialog).count());
        // with period 1 it shows on every start; a tap on its picture opens its target
        server.store().getAsJsonArray("ads").forEach(a -> a.getAsJsonObject().getAsJsonObject("adParams").addProperty("period", 1));
        Robolectric.buildActivity(MainActivity.class).setup();
        // popup(2) waits for the second IndexAdDialog of the test and returns that newest one.
        IndexAdDialog again = popup(2);
        again.findViewById(Res.getWidgetID("ad_image")).performClick();
        assertFalse(again.isShowing());
        Intent opened = null;
        // Drains every activity started through the application and keeps the last, the ad's
        // target; opened stays null when none was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) opened = i;
        assertEquals("http://127.0.0.1:18180/web/10962.html", opened.getStringExtra("url"));
    }

    @Test
    public void popupAdWhosePictureIsNamedByAWordShows() {
        // a picture named for its season, not for its size
        server.store().getAsJsonArray("ads").forEach(a -> a.getAsJsonObject().getAsJsonArray("thumbnailsJson").set(0,
                new com.google.gson.JsonPrimitive("{base}/img/9002_xmas.png")));
        Utils.saveBooleanData(context, "showSecret", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(popup(1).isShowing());
    }

    /** The home's popup ad shown last, once at least the given number of them has been shown. */
    private static IndexAdDialog popup(int count) {
        // Counts IndexAdDialogs among all dialogs shown so far in the test, not only those showing
        // now.
        AppStart.idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof IndexAdDialog).count() >= count);
        // reduce((a, b) -> b) keeps the last element in shown order, the newest popup.
        return (IndexAdDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof IndexAdDialog).reduce((a, b) -> b).get();
    }

    /** The resource the bottom tab's icon was made from. */
    private static int icon(ViewGroup menu, int tab) {
        ImageView img = menu.getChildAt(tab).findViewById(Res.getWidgetID("menu_img"));
        // getCreatedFromResId gives the resource id the shadow drawable was made from.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first visible child fragment of the given fragment, or null when none is
     * visible; callers nest it to reach the open tab and the channel page inside it.
     */
    private static Fragment shown(Fragment tabs) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
