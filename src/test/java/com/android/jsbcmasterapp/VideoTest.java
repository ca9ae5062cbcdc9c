/*
 * Robolectric tests drive the app's video features end to end against a StubServer, from the home
 * screen through detail pages, album pages, short videos, danmu, the car media session, the sleep
 * timer and the floating window. Each test builds activities, taps views found by their exact text
 * or by their skin key, then waits with AppStart.idleUntil until the objects from
 * JSBCMediaPlayerManager.getInstance(), JSBCMediaPlayer.getInstance() or
 * ShortVideoPlayTools.getInstance() reach the expected state. setUp gives each test its own
 * server, the "showSecret" flag and a Wi-Fi connection, and tearDown stops the server. The static
 * helpers each walk the view tree depth first and return the first match in child order.
 * CarSession shadows MediaSession so the car test can read the events the app sends to the car.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.viewpager2.widget.ViewPager2;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.CommonDetailActivity;
import com.android.jsbcmasterapp.application.ForegroundCallbacks;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.biz.DanmuBiz;
import com.android.jsbcmasterapp.model.DanmuBean;
import com.android.jsbcmasterapp.portraitshortvideo.utils.ShortVideoPlayTools;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.PlayerTimerService;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.beans.SmallestUnitBean;
import com.android.jsbcplayer.customviews.smallUtils.BaseSmallestUnitView;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.service.HiCarBiz;
import com.android.jsbcplayer.widget.FloatingWindowService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Video: the detail screen and its player, albums, short videos, danmu and HiCar. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * The stub server for the current test: created in setUp, stopped in tearDown, and read
     * through statistics() by the album test.
     */
    private StubServer server;
    /**
     * The Robolectric application, used for saved data, the connectivity shadow and building
     * intents.
     */
    private Context context;

    @Before
    public void setUp() {
        // A new server for every test, so what one test records on it is not seen by the next.
        server = AppStart.serverWithoutUpdate();
        context = RuntimeEnvironment.getApplication();
        // Saved before any activity is built, so the screens find the flag already set on their
        // first start.
        Utils.saveBooleanData(context, "showSecret", true);
        // Every test begins on Wi-Fi; only mobileDataAsksBeforePlaying switches to mobile data,
        // and it does so before it opens the video.
        wifi(true);
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test even when the test fails, so no server outlives its
        // test.
        server.stop();
    }

    private void wifi(boolean on) {
        // The shadow of the system ConnectivityManager holds the network the app sees when it asks
        // for the active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments in order: detailed state CONNECTED, type Wi-Fi or mobile, subtype 0, available
        // true, state CONNECTED; only the type differs between on and off.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The view under root showing exactly text, or null. */
    static View find(View root, String text) {
        // A match needs the exact full text and isShown(), which is true only when the view and
        // all its ancestors are visible, so copies of the text on hidden pages or tabs are
        // skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            // Depth first in child order: the first matching descendant wins, even if the same
            // text appears again further on.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null when nothing matches; callers either assert on it or use it as the condition to
        // wait on.
        return null;
    }

    /** Taps the text, or the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View v = find(root, text);
        // Fails at once with the missing text in the message, instead of throwing a
        // NullPointerException in the loop below.
        assertNotNull("not on screen: " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The loop climbs from the text to the first ancestor that has a click listener; if none
        // has one, it stops at the top view and clicks that, which then has no listener to call.
        v.performClick();
    }

    /** From the home screen, the "视听" channel, the video's row: the video detail screen. */
    private Activity openVideo(String title) throws Exception {
        // setup() runs create, start, postCreate, resume and makes the activity visible, so the
        // home screen starts loading its tabs from the stub server.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The channel tabs come from the server, so the tab text is not on screen until that load
        // has finished.
        AppStart.idleUntil(() -> find(root, "视听") != null);
        tap(root, "视听");
        // the user scrolls the channel down to the video
        AppStart.idleUntil(() -> find(root, title) != null || scroll(root) && false);
        tap(root, title);
        // The activity that the tap started from main, which must be the common detail page.
        Activity detail = AppStart.next(main);
        assertEquals(CommonDetailActivity.class, detail.getClass());
        // the page has its article (its summary), so what plays from here on is this video
        AppStart.idleUntil(() -> ((TextView) detail.findViewById(Res.getWidgetID("tv_summary"))).length() > 0);
        return detail;
    }

    /** The shown view of that class under root, or null. */
    static View ofClass(View root, Class<?> type) {
        // Like find, but matched by type: isInstance also accepts subclasses, and only a shown
        // view counts.
        if (type.isInstance(root) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = ofClass(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the shown lists under root down by half their height; false. */
    static boolean scroll(View root) {
        // Each shown RecyclerView moves by half of its own height; the recursion still continues
        // into its children, so nested shown lists scroll as well.
        if (root instanceof androidx.recyclerview.widget.RecyclerView && root.isShown()) root.scrollBy(0, root.getHeight() / 2);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scroll(((ViewGroup) root).getChildAt(i));
        }
        // Always false, so the call can sit inside a wait condition without ever ending the wait.
        return false;
    }

    @Test
    public void videoItemOpensDetailThatPlaysWithRelatedVideosAndComments() throws Exception {
        Activity detail = openVideo("视频：江畔晨练的人们");
        View root = detail.getWindow().getDecorView();
        // Playback starts on its own after the page opens; the waits below run only once the
        // player reports playing.
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying());
        assertEquals("视频：江畔晨练的人们", ((TextView) detail.findViewById(Res.getWidgetID("tv_title"))).getText().toString());
        // The player's current program carries global id 30001, the same id the danmu test sends
        // to.
        assertEquals("30001", JSBCMediaPlayerManager.getInstance().getCurrentProgram().getGlobalId());
        // A comment and a related video from the server both appear on the same detail page; the
        // comment may arrive later, so it is waited for.
        AppStart.idleUntil(() -> find(root, "每天都在这里跑步，拍得真好") != null);
        assertNotNull(find(root, "视频：老街里的修鞋匠"));
        AppStart.show("video detail", root);
    }

    /** The control of the player skin with that key (a tap on it sends the key's action). */
    static View unit(View root, String key) throws Exception {
        // The skin keeps each control's SmallestUnitBean in the private field unitBean, and that
        // bean's key names the control; unlike find, no isShown check is made, so hidden controls
        // are returned too.
        if (root instanceof BaseSmallestUnitView) {
            // The field is looked up on BaseSmallestUnitView itself, where it is declared, so the
            // lookup also works for any subclass instance.
            java.lang.reflect.Field bean = BaseSmallestUnitView.class.getDeclaredField("unitBean");
            bean.setAccessible(true);
            // A control whose unitBean is null throws a NullPointerException here instead of being
            // skipped.
            if (key.equals(((SmallestUnitBean) bean.get(root)).key)) return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = unit(((ViewGroup) root).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    static SeekBar seekBar(View root) {
        // The first shown SeekBar in child order; which bar that is depends on which skin is
        // visible at the time.
        if (root instanceof SeekBar && root.isShown()) return (SeekBar) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SeekBar found = seekBar(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void playerControlsPauseSeekFullScreenTimerAndMore() throws Exception {
        Activity detail = openVideo("视频：江畔晨练的人们");
        View root = detail.getWindow().getDecorView();
        JSBCMediaPlayerManager player = JSBCMediaPlayerManager.getInstance();
        AppStart.idleUntil(player::isPlaying);
        // The same "playOrPause" control pauses here and resumes three lines below.
        unit(root, "playOrPause").performClick();
        AppStart.idle(300);
        assertFalse(player.isPlaying());
        unit(root, "playOrPause").performClick();
        AppStart.idleUntil(player::isPlaying);
        // a tap in the middle of the seek bar seeks to half the video
        SeekBar bar = seekBar(root);
        long t = SystemClock.uptimeMillis();
        // Down and up at the bar's centre, 50 ms apart. With a width of 400 the touch lands at x =
        // 200, about half the bar's range.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        AppStart.idle(300);
        // The bound is a third of the duration, not half, so the position need not fall exactly at
        // the midpoint. With a 60000 ms video it must be at least 20000.
        assertTrue(JSBCMediaPlayer.getInstance().getCurrentPosition() >= JSBCMediaPlayer.getInstance().getDuration() / 3);
        // full screen, where the timer is: 30 minutes starts the sleep timer service
        unit(root, "fullScreen").performClick();
        AppStart.idle(300);
        // The "fullScreen" control switches the skin's state, which the skin reports through
        // getStateFullScreen.
        assertTrue(player.getPlayerSkinView().getStateFullScreen());
        unit(root, "timer").performClick();
        AppStart.idle(300);
        // The option label is "30" followed by the minute string resource, so the test stays
        // correct whatever text that resource holds.
        tap(root, "30" + Res.getString("player_scheduled_minute"));
        // getNextStartedService takes services off the queue in start order, so the loop drops
        // earlier starts until it reaches the timer service, or runs out and gets null.
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (timer != null && !PlayerTimerService.class.getName().equals(timer.getComponent().getClassName()))
            timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(timer);
        // 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000, carried as an int extra; a
        // missing extra would read as the default 0.
        assertEquals(30 * 60 * 1000, timer.getIntExtra(PlayerTimerService.TIMER_KEY, 0));
        unit(root, "speed").performClick();
        AppStart.idle(300);
        tap(root, "1.5X");
        // Compared with a tolerance of 0.01, because the speed is a float.
        assertEquals(1.5f, JSBCMediaPlayer.getInstance().getPlaySpeed(), 0.01f);
        // back leaves full screen; in landscape "more" opens its panel
        unit(root, "back").performClick();
        AppStart.idle(300);
        assertFalse(player.getPlayerSkinView().getStateFullScreen());
        // "+land" switches the configuration to landscape, where the "more" control opens its
        // panel; "+port" afterwards returns the configuration to portrait.
        RuntimeEnvironment.setQualifiers("+land");
        unit(root, "more").performClick();
        AppStart.idle(300);
        assertNotNull(find(root, Res.getString("player_auto_size")));
        RuntimeEnvironment.setQualifiers("+port");
    }

    @Test
    public void projectionListsTheDevicesFound() throws Exception {
        Activity detail = openVideo("视频：江畔晨练的人们");
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying());
        // projection is for users who signed in
        Utils.saveData(context, Configs.ROLE, Configs.TOKEN_ROLE_PASSPORTUSER);
        View root = detail.getWindow().getDecorView();
        // The device named "客厅的电视" may show either in the player's own view tree or in a shown
        // dialog, so the wait accepts either place.
        unit(root, "tvProject").performClick();
        // a panel over the player in landscape, a dialog in portrait
        AppStart.idleUntil(() -> find(root, "客厅的电视") != null || ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> find(d.getWindow().getDecorView(), "客厅的电视") != null));
    }


    @Test
    public void theFullScreenPlayersMorePanelOpensThePoster() throws Exception {
        // the image loader that Welcome sets up, which the poster uses
        com.android.jsbcmasterapp.application.MyApplication.initImageLoader(context);
        Activity detail = openVideo("视频：江畔晨练的人们");
        View root = detail.getWindow().getDecorView();
        AppStart.idleUntil(JSBCMediaPlayerManager.getInstance()::isPlaying);
        RuntimeEnvironment.setQualifiers("+land");
        unit(root, "more").performClick();
        AppStart.idle(300);
        // The panel is found through its auto-size text, then the loop below climbs parents until
        // it reaches the MoreFunView that holds it.
        View panel = find(root, Res.getString("player_auto_size"));
        while (!(panel instanceof com.android.jsbcplayer.widget.MoreFunView)) panel = (View) panel.getParent();
        // no icon of the panel offers the poster item, so it goes to the panel's item handler directly
        Class<?> item = Class.forName(com.android.jsbcplayer.widget.MoreFunView.class.getName() + "$ShareItemBean");
        // ShareItemBean is a nested class whose no-argument constructor is not accessible from
        // here, so reflection opens it.
        java.lang.reflect.Constructor<?> make = item.getDeclaredConstructor();
        make.setAccessible(true);
        Object photo = make.newInstance();
        java.lang.reflect.Field type = item.getDeclaredField("type");
        type.setAccessible(true);
        // The raw Class cast lets Enum.valueOf return ShareType.PHOTO without a generic type for
        // the nested enum.
        type.set(photo, Enum.valueOf((Class) Class.forName(com.android.jsbcplayer.widget.MoreFunView.class.getName() + "$ShareType"), "PHOTO"));
        // Calls the panel's public onItemClick with the panel as the view, the PHOTO item and 3 as
        // the position argument, as a tap on that item would.
        com.android.jsbcplayer.widget.MoreFunView.class.getMethod("onItemClick", View.class, item, int.class).invoke(panel, panel, photo, 3);
        Activity poster = AppStart.next(detail);
        // The poster opens as its own activity, started from the detail page.
        assertEquals(com.android.jsbcmasterapp.activity.postshare.PosterActivity.class, poster.getClass());
        AppStart.idleUntil(() -> find(poster.getWindow().getDecorView(), "视频：江畔晨练的人们") != null);
    }

    @Test
    public void mobileDataAsksBeforePlaying() throws Exception {
        wifi(false);
        Activity detail = openVideo("视频：江畔晨练的人们");
        View root = detail.getWindow().getDecorView();
        // On mobile data the player waits behind the keep-playing prompt; the assertion below
        // checks that nothing plays before the user agrees.
        AppStart.idleUntil(() -> find(root, Res.getString("video_keep_play")) != null);
        assertFalse(JSBCMediaPlayerManager.getInstance().isPlaying());
        // Agreeing is the step that starts playback.
        tap(root, Res.getString("video_keep_play"));
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying());
    }

    @Test
    public void shortVideosPlaySwipeLikeAndComment() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        AppStart.idleUntil(() -> find(home, "短视频") != null);
        tap(home, "短视频");
        // The short video tab loads its list from the server before the item can be tapped.
        AppStart.idleUntil(() -> find(home, "短视频：一分钟学包馄饨") != null);
        tap(home, "短视频：一分钟学包馄饨");
        Activity play = AppStart.next(main);
        View root = play.getWindow().getDecorView();
        // Position 0 is the tapped video, the first page of the pager.
        AppStart.idleUntil(() -> ShortVideoPlayTools.getInstance().isPlaying() && ShortVideoPlayTools.getInstance().getPosition() == 0);
        ViewPager2 pager = play.findViewById(Res.getWidgetID("shortvideo_detail_listview"));
        // Moving the ViewPager2 to its second page stands for the user's swipe; the play tools
        // then follow it to position 1.
        pager.setCurrentItem(1);
        AppStart.idleUntil(() -> ShortVideoPlayTools.getInstance().isPlaying() && ShortVideoPlayTools.getInstance().getPosition() == 1);
        AppStart.idleUntil(() -> find(root, "点赞") != null);
        // After one like, a shown text of exactly "1" appears, the like count on the page.
        tap(root, "点赞");
        AppStart.idleUntil(() -> find(root, "1") != null);
        tap(root, "评论");
        AppStart.idle(300);
        // The latest dialog at this point is the comments list; the input opens as a second dialog
        // on top of it.
        Dialog comments = ShadowDialog.getLatestDialog();
        comments.findViewById(Res.getWidgetID("comment_input_tv")).performClick();
        AppStart.idle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with an empty input shows the comment_empty toast instead of posting anything.
        input.findViewById(Res.getWidgetID("send_tv")).performClick();
        AppStart.idle(300);
        assertEquals(Res.getString("comment_empty"), ShadowToast.getTextOfLatestToast());
        comments.findViewById(Res.getWidgetID("comment_input_tv")).performClick();
        AppStart.idle(300);
        // The input dialog is fetched again after reopening instead of reusing the earlier one, so
        // the text goes into the dialog that is now shown.
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(Res.getWidgetID("content_edittext"))).setText("城墙上的雪真好看");
        input.findViewById(Res.getWidgetID("send_tv")).performClick();
        // The new comment is looked for in the comments dialog's own window, not on the activity.
        View list = comments.getWindow().getDecorView();
        AppStart.idleUntil(() -> find(list, "城墙上的雪真好看") != null);
    }

    @Test
    public void danmuSentIsStoredAndReplayedByItsSecond() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The send URL is null until the app has loaded its URLs, so sending any earlier would
        // have nowhere to go.
        AppStart.idleUntil(() -> Urls.sendVideoDanmu != null);
        // The array lets the lambdas store each reply code; 0 means that reply has not come back
        // yet.
        int[] codes = new int[3];
        // Arguments: activity, video global id, text, the second of playback it belongs to, and
        // the reply callback.
        DanmuBiz.sendDanmu(main, "30001", "好看", 12, (code, msg, o) -> codes[0] = code);
        DanmuBiz.sendDanmu(main, "30001", "再来一遍", 5, (code, msg, o) -> codes[1] = code);
        // Text of spaces only: the server answers it with 400, as the assertion below checks.
        DanmuBiz.sendDanmu(main, "30001", "  ", 7, (code, msg, o) -> codes[2] = code);
        AppStart.idleUntil(() -> codes[0] != 0 && codes[1] != 0 && codes[2] != 0);
        assertEquals(200, codes[0]);
        assertEquals(400, codes[2]);
        // queryDanmu fills this map, keyed by the playback second as a string, with the danmu sent
        // at that second.
        Map<String, List<DanmuBean>> replay = new HashMap<>();
        boolean[] done = new boolean[1];
        // The whole video's danmu is read back, with 0 as the third argument; done turns true only
        // when the callback's map is not null.
        DanmuBiz.queryDanmu(main, "30001", 0, replay, map -> done[0] = map != null);
        AppStart.idleUntil(() -> done[0]);
        assertEquals("再来一遍", replay.get("5").get(0).content);
        assertEquals("好看", replay.get("12").get(0).content);
        // Only the two accepted danmu come back, under "5" and "12"; the blank one rejected with
        // 400 is not stored.
        assertEquals(2, replay.size());
    }

    /** The callback the app installed on the car's session. */
    static MediaSession.Callback callbackOf(MediaSession session) throws Exception {
        // MediaSession keeps the callback wrapped in a handler object in its private mCallback
        // field, and that handler holds the app's Callback in its own mCallback field, so two
        // reflective reads are needed.
        java.lang.reflect.Field handler = MediaSession.class.getDeclaredField("mCallback");
        handler.setAccessible(true);
        Object callbackHandler = handler.get(session);
        java.lang.reflect.Field callback = callbackHandler.getClass().getDeclaredField("mCallback");
        callback.setAccessible(true);
        return (MediaSession.Callback) callback.get(callbackHandler);
    }

    /** The car's end of the session: it keeps the events the app sends it. */
    @Implements(MediaSession.class)
    public static class CarSession extends ShadowMediaSession {
        /**
         * Static because Robolectric creates the shadow for each session object; the test reads
         * the list through the class without reaching the shadow.
         */
        static final List<Bundle> events = new ArrayList<>();

        @Implementation
        protected void sendSessionEvent(String event, Bundle extras) {
            // Only the extras are kept and the event name is dropped; the test later picks events
            // by the parent id inside the extras.
            events.add(extras);
        }
    }

    // One test: the app serves one car session a process (HiCarBiz takes the first only).
    @Test
    @Config(shadows = CarSession.class)
    public void carGetsTheRadiosAndAlbumsAndDrivesThePlayer() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the server map has entries, so that the calls HiCarBiz makes have server
        // addresses to use.
        AppStart.idleUntil(() -> Urls.serverMap != null && !Urls.serverMap.isEmpty());
        // the player as the app starts it: no programs, on the application in audio mode
        JSBCMediaPlayerManager.getInstance().release();
        JSBCMediaPlayerManager.getInstance().initContext(main.getApplication(), JSBCMediaPlayerManager.PLAYER_TYPE_AUDIO);
        // the car's session: the app serves it, the car calls its callback
        MediaSession session = new MediaSession(main, "car");
        HiCarBiz.getInstance().setHasHiCar(true);
        // Marks a car as present, then installs the app's callback on the session with 0 as the
        // last argument.
        HiCarBiz.getInstance().setCallback(main, session, 0);
        // the car's next key before the app has told it a station does nothing
        callbackOf(session).onSkipToNext();
        JSBCMediaPlayerManager player = JSBCMediaPlayerManager.getInstance();
        // The app then loads three programs into the player: the first is titled "新闻早班车" and the
        // third has global id 34003.
        AppStart.idleUntil(() -> player.getPrograms() != null && player.getPrograms().size() == 3);
        assertEquals("新闻早班车", player.getPrograms().get(0).getTitle());
        assertEquals("34003", player.getPrograms().get(2).getGlobalId());
        MediaSession.Callback car = callbackOf(session);
        Bundle mode = new Bundle();
        mode.putInt("hicar.media.bundle.PLAY_MODE", 1);
        // A PLAY_MODE value of 1 from the car arrives as play mode 22 on the player.
        car.onCustomAction("hicar.media.action.PLAY_MODE_CHANGE", mode);
        assertEquals(22, player.getPlayMode());
        // a station played by its media id: its stream and guide come from the server's station
        Bundle station = new Bundle();
        station.putString("extraId", "r34002");
        station.putString("globalId", "34002");
        station.putInt("isLive", 1);
        // The media id "tab_0_34002" names the station, while the extras carry its extra id,
        // global id and live flag.
        car.onPlayFromMediaId("tab_0_34002", station);
        AppStart.idleUntil(player::isPlaying);
        // Summary and play URL both come from the server's record for station 34002.
        assertEquals("交通广播", player.getCurrentProgram().getSummary());
        assertEquals("http://127.0.0.1:18180/video/live34002.m3u8", player.getCurrentProgram().getPlayUrl());
        // The car's pause and play go to the same player the app uses.
        car.onPause();
        AppStart.idle(300);
        assertFalse(player.isPlaying());
        car.onPlay();
        AppStart.idleUntil(player::isPlaying);
        // the album tab lists its albums
        Bundle load = new Bundle();
        load.putString("hicar.media.bundle.PARENT_ID", "tab_1");
        // Asks for the queue of tab_1; the app answers with a session event whose extras carry the
        // same parent id and the result list.
        car.onCustomAction("hicar.media.action.LOAD_QUEUE", load);
        // Each call reads the events anew and returns the first one for tab_1, so the wait below
        // can poll it until the app's answer has arrived.
        java.util.function.Supplier<Bundle> tab = () -> CarSession.events.stream()
                .filter(e -> "tab_1".equals(e.getString("hicar.media.bundle.PARENT_ID"))).findFirst().orElse(null);
        AppStart.idleUntil(() -> tab.get() != null);
        List<String> albums = new ArrayList<>();
        // The QUEUE_RESULT list holds QueueItems, and their description titles are collected in
        // order.
        for (MediaSession.QueueItem item : tab.get().<MediaSession.QueueItem>getParcelableArrayList("hicar.media.bundle.QUEUE_RESULT")) {
            albums.add(item.getDescription().getTitle().toString());
        }
        // Both the album titles and their order are checked.
        assertEquals(List.of("城市故事会", "江南小调"), albums);
        // Releases the session at the end, so it does not stay registered after the test.
        session.release();
    }

    @Test
    public void sleepTimerPausesWhenItRunsOut() throws Exception {
        openVideo("视频：江畔晨练的人们");
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying());
        // A timer of 1000 ms, passed under the same extra key the full-screen timer option uses.
        Intent timer = new Intent(context, PlayerTimerService.class).putExtra(PlayerTimerService.TIMER_KEY, 1000);
        // Builds the service with that intent, then create and onStartCommand with flags 0 and
        // start id 1, as the system would.
        Robolectric.buildService(PlayerTimerService.class, timer).create().startCommand(0, 1);
        AppStart.idleUntil(() -> !JSBCMediaPlayerManager.getInstance().isPlaying());
        // Once the timer has paused the player, the service no longer reports a running timer.
        assertFalse(PlayerTimerService.isTimerRunnable());
    }

    @Test
    public void onDemandProgramResumesWhereItWasLeft() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JSBCMediaPlayerManager player = JSBCMediaPlayerManager.getInstance();
        // An audio player on the activity, in on-demand mode with publisher "3900", holding no
        // program yet.
        player.initContext(main, JSBCMediaPlayerManager.PLAYER_TYPE_AUDIO);
        player.setPlayType(JSBCMediaPlayerManager.PLAY_TYPE_DEMAND);
        player.setPublisherId("3900", false);
        PlayerBean episode = new PlayerBean();
        episode.setGlobalId("30201");
        episode.setTitle("运河故事 第1集");
        episode.setPlayUrl("http://127.0.0.1:18180/video/30201.mp4");
        // Only playable beans are played, hence the true here.
        episode.setCanPlay(true);
        player.setProgram(episode);
        AppStart.idleUntil(player::isPlaying);
        // After seeking to 20000 ms, AppStart.idle(1500) gives the player time to move past that
        // point before the pause.
        player.seekTo(20000);
        AppStart.idle(1500);
        player.pause();
        AppStart.idle(300);
        // After release, the same bean is set again; a position of at least 20000 ms shows the
        // player resumed where it stopped rather than at zero.
        player.release();
        player.setProgram(episode);
        AppStart.idleUntil(() -> JSBCMediaPlayer.getInstance().getCurrentPosition() >= 20000);
    }

    @Test
    public void albumShowsItsStripsPlaysTheTappedVideoAndReportsTheTimeWatched() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        AppStart.idleUntil(() -> find(home, "视听") != null);
        tap(home, "视听");
        AppStart.idleUntil(() -> find(home, "专辑：运河故事") != null);
        tap(home, "专辑：运河故事");
        // The album page's class is read from the intent the tap started, so the test builds
        // whichever activity the app chose.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
        Activity album = page.get();
        View root = album.getWindow().getDecorView();
        JSBCMediaPlayerManager player = JSBCMediaPlayerManager.getInstance();
        // Opening the album plays its first episode, 30201, without any tap.
        AppStart.idleUntil(() -> player.isPlaying() && "30201".equals(player.getCurrentProgram().getGlobalId()));
        assertNotNull(find(root, "运河故事"));
        assertNotNull(find(root, "第一季"));
        AppStart.idleUntil(() -> find(root, "运河故事 第2集") != null);
        // the episode's picture is what takes the tap
        View episode = find(root, "运河故事 第2集");
        while (episode.findViewById(Res.getWidgetID("img_item")) == null) episode = (View) episode.getParent();
        // The loop climbs from the episode's title to the first ancestor holding an img_item view,
        // because the image, not the title, takes the tap.
        episode.findViewById(Res.getWidgetID("img_item")).performClick();
        AppStart.idleUntil(() -> player.isPlaying() && "30202".equals(player.getCurrentProgram().getGlobalId()));
        AppStart.show("video album", root);
        // the user watches a moment (the page counts whole seconds of the clock) and closes the album
        long watching = System.currentTimeMillis();
        // 1500 ms of wall clock ensures at least one whole second has passed, so the reported time
        // watched cannot round to zero.
        AppStart.idleUntil(() -> System.currentTimeMillis() - watching >= 1500);
        // Closing the page through pause, stop and destroy is what makes it report the watch to
        // the server.
        page.pause().stop().destroy();
        // From the bodies the server recorded, only ArticleBehavior events with userBehavior 3 are
        // kept, and the first of them is checked.
        java.util.function.Supplier<com.google.gson.JsonObject> watched = () -> server.statistics().stream()
                .map(s -> s.getAsJsonObject("body")).filter(b -> b.has("event") && "ArticleBehavior".equals(b.get("event").getAsString()))
                .filter(b -> b.get("userBehavior").getAsInt() == 3).findFirst().orElse(null);
        AppStart.idleUntil(() -> watched.get() != null);
        // The report is for the episode tapped last, 30202, not the first one that played
        // automatically.
        assertEquals("30202", watched.get().get("globalId").getAsString());
        assertTrue("time watched " + watched.get().get("readDuration"), watched.get().get("readDuration").getAsLong() > 0);
    }

    @Test
    public void albumVideoPlaysItsChannelsVideosWithNextAndSelection() throws Exception {
        Activity detail = openVideo("运河故事 第二季 第1集");
        View root = detail.getWindow().getDecorView();
        JSBCMediaPlayerManager player = JSBCMediaPlayerManager.getInstance();
        // Two programs: the videos of this album episode's channel, with 30203, the opened
        // episode, as the current one.
        AppStart.idleUntil(() -> player.isPlaying() && player.getPrograms().size() == 2);
        assertEquals("30203", player.getCurrentProgram().getGlobalId());
        unit(root, "fullScreen").performClick();
        AppStart.idle(300);
        // the full-screen skin shows 下一个 and 选集 at once, not only after the next video starts
        assertTrue(unit(root, "nextProgram").isShown());
        assertTrue(unit(root, "program").isShown());
        tap(root, "下一个");
        // "下一个" moves from 30203 to 30204, the next of the two programs.
        AppStart.idleUntil(() -> player.isPlaying() && "30204".equals(player.getCurrentProgram().getGlobalId()));
        tap(root, Res.getString("player_selection"));
        AppStart.idle(300);
        // The tap is limited to the selection panel, so the same title shown elsewhere on the page
        // is not the one tapped.
        tap(ofClass(root, com.android.jsbcplayer.widget.AlbumOnDemandFunView.class), "运河故事 第二季 第1集");
        AppStart.idleUntil(() -> player.isPlaying() && "30203".equals(player.getCurrentProgram().getGlobalId()));
        // back to half screen and full screen again: both are still there
        unit(root, "back").performClick();
        AppStart.idle(300);
        unit(root, "fullScreen").performClick();
        AppStart.idle(300);
        // Leaving full screen and entering it again must show both controls once more.
        assertTrue(unit(root, "nextProgram").isShown() && unit(root, "program").isShown());
    }

    @Test
    public void definitionChoiceSwitchesTheStream() throws Exception {
        Activity detail = openVideo("视频：江畔晨练的人们");
        View root = detail.getWindow().getDecorView();
        JSBCMediaPlayerManager player = JSBCMediaPlayerManager.getInstance();
        AppStart.idleUntil(player::isPlaying);
        // a program that comes in two definitions
        PlayerBean program = new Gson().fromJson("{\"title\":\"视频：江畔晨练的人们\",\"globalId\":\"30001\","
                + "\"playUrl\":\"http://127.0.0.1:18180/video/30001-sd.mp4\",\"definitionList\":["
                + "{\"title\":\"标清\",\"playUrl\":\"http://127.0.0.1:18180/video/30001-sd.mp4\"},"
                + "{\"title\":\"高清\",\"playUrl\":\"http://127.0.0.1:18180/video/30001-hd.mp4\"}]}", PlayerBean.class);
        // The bean is parsed from JSON with a definitionList of two entries, standard and high; it
        // starts on the standard URL and replaces the program playing.
        player.setProgram(program);
        AppStart.idleUntil(player::isPlaying);
        unit(root, "fullScreen").performClick();
        AppStart.idle(300);
        // The definition control lists the program's definitions by title; "高清" is waited for
        // before it is tapped.
        unit(root, "definition").performClick();
        AppStart.idleUntil(() -> find(root, "高清") != null);
        tap(root, "高清");
        AppStart.idleUntil(player::isPlaying);
        // Choosing the high definition restarts playback on that entry's URL.
        assertEquals("http://127.0.0.1:18180/video/30001-hd.mp4", JSBCMediaPlayer.getInstance().getCurrentPlayUrl());
    }

    /** A fresh watch of the app's activities, on this test's application. */
    private static void watchActivitiesAfresh() throws Exception {
        // Setting the static instance to null makes the next init create a new watcher instead of
        // keeping one from an earlier test's application.
        java.lang.reflect.Field watch = ForegroundCallbacks.class.getDeclaredField("instance");
        watch.setAccessible(true);
        watch.set(null, null);
        // The new watcher is created for the application of the current test.
        ForegroundCallbacks.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aClosedVideoPageIsNotCalledWhenTheAppLeavesAndComesBack() throws Exception {
        // A fresh watcher, so only this test's activities are counted when the app goes to the
        // background.
        watchActivitiesAfresh();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View root = main.get().getWindow().getDecorView();
        AppStart.idleUntil(() -> find(root, "视听") != null);
        tap(root, "视听");
        AppStart.idleUntil(() -> find(root, "视频：江畔晨练的人们") != null);
        tap(root, "视频：江畔晨练的人们");
        // Main is paused before the detail page is built, the order Android uses when one activity
        // starts another.
        main.pause();
        // The detail page is built from the intent the tap on the home screen started.
        ActivityController<CommonDetailActivity> detail = Robolectric.buildActivity(CommonDetailActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying());
        // back closes the page; then the user leaves the app from the home screen and comes back,
        // which the closed page is not told of (its activity is gone)
        detail.pause();
        main.resume();
        detail.stop().destroy();
        AppStart.idle(300);
        main.pause().stop();
        // Waiting longer than CHECK_DELAY gives the watcher time to treat the app as gone to the
        // background before it comes back.
        AppStart.idle(ForegroundCallbacks.CHECK_DELAY + 500);
        main.restart().resume();
        AppStart.idle(300);
        // Returning must leave the home screen working, with the video still listed.
        assertNotNull(find(root, "视频：江畔晨练的人们"));
    }

    @Test
    public void leavingTheAppMovesTheVideoToAFloatingWindow() throws Exception {
        // Drawing over other apps is allowed, so the app can open its floating window.
        ShadowSettings.setCanDrawOverlays(true);
        watchActivitiesAfresh();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        AppStart.idleUntil(() -> find(root, "视听") != null);
        tap(root, "视听");
        AppStart.idleUntil(() -> find(root, "视频：江畔晨练的人们") != null);
        tap(root, "视频：江畔晨练的人们");
        ActivityController<CommonDetailActivity> detail = Robolectric.buildActivity(CommonDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Once the video plays, every service started so far is drained from the queue, so the
        // next started service read below is the one caused by leaving the app.
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        // the user leaves the app
        detail.pause().stop();
        // Leaving the app is followed by a second of idling, in which the app starts the floating
        // window service.
        AppStart.idle(1000);
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(floating);
        assertEquals(FloatingWindowService.class.getName(), floating.getComponent().getClassName());
        // The isHome extra is true, and playback goes on while the window takes over.
        assertTrue(floating.getBooleanExtra("isHome", false));
        assertTrue(JSBCMediaPlayerManager.getInstance().isPlaying());
        // the window's player dragged down stops at the bottom of the screen
        FloatingWindowService window = Robolectric.buildService(FloatingWindowService.class, floating).create().startCommand(0, 1).get();
        AppStart.idle(300);
        View video = window.floatingWindowView.findViewById(Res.getWidgetID("linear_video"));
        long t = SystemClock.uptimeMillis();
        // Down at (10, 10), then a move by a full screen height. With a height of 1920 the move
        // ends at y = 1930, below the screen.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + MyApplication.height, 0));
        assertTrue(window.floatingWindowView.getHeight() > 0);
        // The window stops with its bottom on the screen's bottom edge: with a screen 1920 high
        // and a window 300 high, params.y is 1620.
        assertEquals(MyApplication.height - window.floatingWindowView.getHeight(), window.floatingWindowView.params.y);
        // the window's way back opens the video's own page
        new com.android.jsbcplayer.customviews.VideoPlayerSmallSkinView(RuntimeEnvironment.getApplication()).findViewById(Res.getWidgetID("civ_s_finish")).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.android.jsbcmasterapp.videodetail.VideoDetailActivity.class.getName(), back.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(com.android.jsbcmasterapp.videodetail.VideoDetailActivity.class, back).setup().get();
        // The detail page that opens shows the same video's title.
        AppStart.idleUntil(() -> find(page.getWindow().getDecorView(), "视频：江畔晨练的人们") != null);
    }
}
