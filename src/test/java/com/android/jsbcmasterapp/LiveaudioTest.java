/*
 * Robolectric tests that open live rooms, radio channels and an audio album the way a user does,
 * and check what plays and what shows against the stub server's data. Most tests start at the
 * Welcome screen through startApp. From there they either tap through the feed's audiovisual tab
 * with openFromFeed, or build a LiveVideoActivity directly from room extras with openRoom. Player
 * state is read from shared instances such as JSBCMediaPlayerManager, RadioPlayManager and
 * MusicPlayUtils. For that reason tearDown exits the radio manager and clears the signed-in user,
 * and the music test stops the music player first. Audio plays only after runStartedService builds
 * the RadioPlayService that the app asked for; the chat helpers talk to the stub server directly
 * over HTTP.
 */
package com.android.jsbcmasterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.audio.RadioPlayerActivity;
import com.android.jsbcmasterapp.livehddetail.LiveVideoActivity;
import com.android.jsbcmasterapp.livehddetail.view.MusicPlayUtils;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.service.MusicPlayService;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Live rooms with their chat, radio channels with their guide, the audio player and albums. */
@RunWith(RobolectricTestRunner.class)
public class LiveaudioTest {
    private StubServer server;
    private Context context;
    /**
     * Set by runStartedService and null until then; tests that send the service further commands,
     * or reach its audio manager, go through it.
     */
    private ServiceController<RadioPlayService> service;

    @Before
    public void setUp() {
        server = AppStart.serverWithoutUpdate();
        context = RuntimeEnvironment.getApplication();
        Utils.saveBooleanData(context, "showSecret", true);
        // the device is on Wi-Fi
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        // RadioPlayManager is a shared instance, so without exiting it, a track and its id would
        // carry into the next test's isPlaying and getId checks.
        RadioPlayManager.getInstance().exit();
        // Clears the user that signIn sets, so later tests run as a guest.
        MyApplication.userInfoBean = null;
        server.stop();
    }

    @Test
    public void liveRoomFromTheFeedPlaysItsLinesWithCountAndChat() throws Exception {
        Activity room = openFromFeed("直播：城市夜跑");
        // openFromFeed returns whatever activity the tap started; this check confirms that the
        // feed item leads to the live room.
        assertEquals(LiveVideoActivity.class, room.getClass());
        // The wait covers both a line's name and a chat message, so the screen reads below see the
        // room fully loaded.
        AppStart.idleUntil(() -> screen(room).contains("跑者视角") && screen(room).contains("风景真好"));
        assertTrue(screen(room).contains("直播中"));
        assertTrue(screen(room).contains("人次观看"));
        // The first line plays the stream ending in -1; tapping the second line switches it to the
        // -2 stream checked below.
        assertEquals("http://127.0.0.1:18180/stream/live/4001-1.m3u8", JSBCMediaPlayerManager.getInstance().getCurrentProgram().getPlayUrl());
        // the live skin: the player plays under its title and controls
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying());
        View title = VideoTest.unit(room.getWindow().getDecorView(), "title");
        // The title unit holds the room name as the text of its first child.
        assertEquals("城市夜跑", ((TextView) ((ViewGroup) title).getChildAt(0)).getText().toString());
        assertNotNull(VideoTest.unit(room.getWindow().getDecorView(), "playOrPause"));
        // the second line plays when tapped
        click(room.getWindow().getDecorView(), "跑者视角");
        AppStart.idle(300);
        assertEquals("http://127.0.0.1:18180/stream/live/4001-2.m3u8", JSBCMediaPlayerManager.getInstance().getCurrentProgram().getPlayUrl());
        // entering the room over the chat server counts this viewer
        AppStart.idleUntil(() -> screen(room).contains("1281人次观看"));
    }

    @Test
    public void portraitAndSlowRoomsPlayTheirStreams() throws Exception {
        // Each pair holds a feed item's title and the stream id expected in its playing URL.
        for (String[] item : new String[][]{{"直播：街头竖屏访谈", "4003-1"}, {"慢直播：湖畔日出", "4004-1"}}) {
            Activity room = openFromFeed(item[0]);
            // The view is checked for null before the cast, because it may not exist yet while the
            // room is still laying out.
            AppStart.idleUntil(() -> room.findViewById(Res.getWidgetID("videoview")) != null
                    && ((IjkVideoView) room.findViewById(Res.getWidgetID("videoview"))).isPlaying());
            IjkVideoView video = room.findViewById(Res.getWidgetID("videoview"));
            assertEquals("http://127.0.0.1:18180/stream/live/" + item[1] + ".m3u8", video.getmMediaPlayer().getDataSource());
        }
        // a portrait room without chat takes a tap on the lower half of its video
        for (com.google.gson.JsonElement r : server.store().getAsJsonArray("liveRooms")) {
            if ("4003".equals(r.getAsJsonObject().get("roomId").getAsString())) r.getAsJsonObject().addProperty("isComment", 0);
        }
        Activity room = openRoom("40003", "4003");
        IjkVideoView video = room.findViewById(Res.getWidgetID("videoview"));
        AppStart.idleUntil(video::isPlaying);
        View chat = room.findViewById(Res.getWidgetID("livechat_layout"));
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at (10, 10), 50 ms apart, make one tap on the chat layout; the video
        // has to keep playing afterwards.
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        chat.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle(300);
        assertTrue(video.isPlaying());
    }

    @Test
    public void liveRoomPlayedAgainAfterAPausePlaysWhenTheUserComesBack() throws Exception {
        startApp();
        // These are the same extras openRoom uses; the room is built through a controller kept
        // here so the test can drive pause and resume.
        Intent intent = new Intent(context, LiveVideoActivity.class).putExtra("roomId", "4001").putExtra("id", "40001")
                .putExtra("globalId_string", "40001");
        org.robolectric.android.controller.ActivityController<LiveVideoActivity> room = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup();
        JSBCMediaPlayerManager player = JSBCMediaPlayerManager.getInstance();
        AppStart.idleUntil(() -> screen(room.get()).contains("跑者视角") && player.isPlaying());
        View root = room.get().getWindow().getDecorView();
        // paused by the user, the room stays paused when the user leaves and comes back
        VideoTest.unit(root, "playOrPause").performClick();
        // Pausing and then resuming stands for the user leaving the room and coming back.
        room.pause().resume();
        AppStart.idle(300);
        assertFalse(player.isPlaying());
        // played again, it plays again when the user leaves and comes back
        VideoTest.unit(root, "playOrPause").performClick();
        AppStart.idleUntil(player::isPlaying);
        room.pause().resume();
        AppStart.idleUntil(player::isPlaying);
    }

    @Test
    public void onMobileDataPortraitAndSlowRoomsWarnThenPlayWithChatAndDescription() throws Exception {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Each pair holds a feed title and a text that has to show once the room plays, a chat
        // message in one case and a description in the other. The toast check shows that the
        // mobile-data warning appeared and playback still went ahead.
        for (String[] item : new String[][]{{"直播：街头竖屏访谈", "问得真实在"}, {"慢直播：湖畔日出", "湖畔固定机位慢直播"}}) {
            Activity room = openFromFeed(item[0]);
            AppStart.idleUntil(() -> room.findViewById(Res.getWidgetID("videoview")) != null
                    && ((IjkVideoView) room.findViewById(Res.getWidgetID("videoview"))).isPlaying() && screen(room).contains(item[1]));
            assertTrue(ShadowToast.showedToast(Res.getString("video_traffic_tips")));
        }
    }

    @Test
    public void pastLiveRoomPlaysBackAndHasNoChat() throws Exception {
        startApp();
        Activity room = openRoom("40002", "4002");
        AppStart.idleUntil(() -> screen(room).contains("回看"));
        // A past room plays an mp4 from the replay path instead of a live m3u8.
        assertEquals("http://127.0.0.1:18180/stream/replay/4002-1.mp4", JSBCMediaPlayerManager.getInstance().getCurrentProgram().getPlayUrl());
        assertFalse(screen(room).contains("聊天室"));
        assertTrue(screen(room).contains("非遗手艺人现场展示"));
    }

    @Test
    public void chatSendsMessagesRefusesEmptyOnesAndShowsOthers() throws Exception {
        startApp();
        // Signing in before the room opens means the message sent below goes out as this user.
        signIn("50009", "夜跑新人");
        Activity room = openRoom("40001", "4001");
        AppStart.idleUntil(() -> screen(room).contains("风景真好"));
        room.findViewById(Res.getWidgetID("reply_edittext")).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        EditText input = reply.findViewById(Res.getWidgetID("reply_dialog_edittext"));
        // Text made only of spaces counts as empty: the send shows the prompt toast instead of
        // posting.
        input.setText("   ");
        reply.findViewById(Res.getWidgetID("reply_dialog_send")).performClick();
        assertTrue(ShadowToast.showedToast("请输入评论内容"));
        input.setText("一起跑");
        reply.findViewById(Res.getWidgetID("reply_dialog_send")).performClick();
        AppStart.idleUntil(() -> screen(room).contains("一起跑"));
        // history reads the stub server's stored messages, which proves the message reached the
        // server and not only the screen.
        assertTrue(history("40001").contains("一起跑"));
        // a message that another user posts reaches the room over the chat server
        post(server.issueTokens("50010", "stubapp", "passport").getAsJsonObject("data").get("accessToken").getAsString(),
                "{\"globalId\":\"40001\",\"roomId\":\"4001\",\"message\":\"前方补给站\",\"userName\":\"志愿者\"}");
        AppStart.idleUntil(() -> screen(room).contains("前方补给站"));
        // the graphic live tab shows the room's posts
        click(room.getWindow().getDecorView(), "图文直播");
        AppStart.idleUntil(() -> screen(room).contains("选手已通过五公里补给站"));
    }

    @Test
    public void roomAdShowsItsPictureAndATapOpensItsPage() throws Exception {
        startApp();
        Activity room = openRoom("1005", "1005");
        android.widget.ImageView ad = room.findViewById(Res.getWidgetID("image_adBanner"));
        // The drawable has to be a bitmap that was not made from the img_default mipmap, so the
        // loaded ad picture shows rather than the placeholder.
        AppStart.idleUntil(() -> ad.isShown() && ad.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && shadowOf(ad.getDrawable()).getCreatedFromResId() != Res.getMipMapID("img_default"));
        ad.performClick();
        // getNextStartedActivity hands back the intent the tap started without running that
        // activity.
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18180/web/1005-ad.html", page.getStringExtra("url"));
    }

    @Test
    public void roomNoticeShowsAboveTheAdAndATapOpensItsPage() throws Exception {
        startApp();
        Activity room = openRoom("1005", "1005");
        AppStart.idleUntil(() -> screen(room).contains("开播前十分钟开放入场"));
        click(room.getWindow().getDecorView(), "开播前十分钟开放入场");
        Intent page = shadowOf(room).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18180/web/1005-notice.html", page.getStringExtra("url"));
    }

    /** The track that the slow room's music player plays, or null. */
    private static String music() {
        // Reads the private url and player fields of MusicPlayUtils by reflection. The url is
        // returned only while a player exists and is playing, so null covers both no player and a
        // stopped one. A missing field turns into an AssertionError that fails the test.
        try {
            java.lang.reflect.Field url = MusicPlayUtils.class.getDeclaredField("url");
            java.lang.reflect.Field player = MusicPlayUtils.class.getDeclaredField("player");
            url.setAccessible(true);
            player.setAccessible(true);
            IjkMediaPlayer playing = (IjkMediaPlayer) player.get(MusicPlayUtils.getInstance());
            return playing != null && playing.isPlaying() ? (String) url.get(MusicPlayUtils.getInstance()) : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void slowRoomPlaysItsMusicAndTheListPlaysTheTrackTapped() throws Exception {
        // a slow room opened by an earlier test of this class may still play its music
        MusicPlayUtils.getInstance().destory();
        startApp();
        Activity room = openRoom("40004", "4004");
        AppStart.idleUntil(() -> music() != null);
        // The track that is not playing now is picked, so the tap has to change the URL: if
        // morning.mp3 plays, other becomes breeze.mp3, and otherwise morning.mp3.
        String other = music().endsWith("/morning.mp3") ? "breeze.mp3" : "morning.mp3";
        room.findViewById(Res.getWidgetID("btn_music")).performClick();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(list).contains("背景音乐"));
        click(list, other);
        AppStart.idleUntil(() -> ("http://127.0.0.1:18180/stream/music/" + other).equals(music()));
    }

    @Test
    public void graphicPostShowsItsPictureAndPlaysItsVideoFullScreen() throws Exception {
        startApp();
        Activity room = openRoom("40001", "4001");
        AppStart.idleUntil(() -> JSBCMediaPlayerManager.getInstance().isPlaying() && screen(room).contains("风景真好"));
        click(room.getWindow().getDecorView(), "图文直播");
        AppStart.idleUntil(() -> screen(room).contains("选手已通过五公里补给站"));
        // The post's text sits inside the post row, whose media layout holds the picture at index
        // 0 and the video frame at index 1.
        ViewGroup post = (ViewGroup) find(room.getWindow().getDecorView(), "选手已通过五公里补给站").getParent();
        ViewGroup media = post.findViewById(Res.getWidgetID("graphic_media_layout"));
        ViewGroup frame = playGraphicVideo(media, "http://127.0.0.1:18180/stream/replay/4001-p2.mp4");
        // Starting the post's video stops the room's own stream player.
        AppStart.idleUntil(() -> !JSBCMediaPlayerManager.getInstance().isPlaying());
        // a tap on the video takes it full screen, back brings it back to its post
        frame.findViewById(Res.getWidgetID("graphic_videoview")).performClick();
        // Going full screen moves the same frame into the activity's content view; back puts it
        // into its media layout again without finishing the room.
        assertEquals(room.findViewById(android.R.id.content), frame.getParent());
        room.onBackPressed();
        assertEquals(media, frame.getParent());
        assertFalse(room.isFinishing());
    }

    @Test
    public void portraitRoomsGraphicPanelShowsThePictureAndPlaysTheVideo() throws Exception {
        startApp();
        Activity room = openRoom("40003", "4003");
        IjkVideoView stream = room.findViewById(Res.getWidgetID("videoview"));
        AppStart.idleUntil(stream::isPlaying);
        room.findViewById(Res.getWidgetID("btn_textimg")).performClick();
        // The portrait room shows its posts in a dialog, so the latest dialog's window is searched
        // instead of the room's.
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.idleUntil(() -> find(panel, "记者：第一位受访者来了") != null);
        ViewGroup posts = (ViewGroup) find(panel, "记者：第一位受访者来了").getParent();
        // Here the media view is the sibling right after the post's text, not a view found by id
        // inside the post.
        playGraphicVideo((ViewGroup) posts.getChildAt(posts.indexOfChild(find(panel, "记者：第一位受访者来了")) + 1),
                "http://127.0.0.1:18180/stream/replay/4003-p1.mp4");
        AppStart.idleUntil(() -> !stream.isPlaying());
    }

    /** Checks a post's picture and video cover are drawn, taps the cover and sees its video play; the video's frame. */
    private static ViewGroup playGraphicVideo(ViewGroup media, String playUrl) {
        android.widget.ImageView picture = (android.widget.ImageView) media.getChildAt(0);
        ViewGroup frame = (ViewGroup) media.getChildAt(1);
        android.widget.ImageView cover = frame.findViewById(Res.getWidgetID("graphic_cover_img"));
        AppStart.idleUntil(() -> picture.getDrawable() != null && cover.getDrawable() != null);
        // The picture's height has to be its width times 90/160, a 16:9 frame in integer
        // arithmetic; a width of 320 gives a height of 180.
        assertEquals(picture.getLayoutParams().width * 90 / 160, picture.getLayoutParams().height);
        cover.performClick();
        IjkVideoView video = frame.findViewById(Res.getWidgetID("graphic_videoview"));
        AppStart.idleUntil(video::isPlaying);
        // The video view's own player has to hold the post's URL, not the room's stream.
        assertEquals(playUrl, video.getmMediaPlayer().getDataSource());
        return frame;
    }

    @Test
    public void radioChannelShowsTheGuideMarksTheProgrammeOnAirAndPlays() throws Exception {
        Activity radio = openFromFeed("交通广播 FM101.1");
        AppStart.idleUntil(() -> screen(radio).contains("路况、出行与城市服务"));
        // The channel screen only asks for RadioPlayService to start; nothing plays until the
        // service is built and started here.
        runStartedService();
        AppStart.idleUntil(() -> RadioPlayManager.getInstance().isPlaying());
        assertEquals("http://127.0.0.1:18180/stream/radio/r1/live.m3u8", RadioPlayManager.getInstance().getUrl());
        // a call takes the audio focus for a while: the radio pauses
        shadowOf(service.get().audiomanager).getLastAudioFocusRequest().listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(RadioPlayManager.getInstance().isPause());
        assertTrue(screen(radio).contains("正在播放"));
        assertTrue(screen(radio).contains("早间路况"));
        // yesterday's first programme plays back from its start to its end
        ViewGroup days = radio.findViewById(Res.getWidgetID("rv_time"));
        // The second-to-last entry of the day list is tapped, and the programme is then tapped by
        // name within that day's guide.
        days.getChildAt(days.getChildCount() - 2).performClick();
        AppStart.idle(300);
        click(radio.getWindow().getDecorView(), "早间路况");
        AppStart.idleUntil(() -> RadioPlayManager.getInstance().isPlayLiveBack() && RadioPlayManager.getInstance().isPlaying());
        // Only the prefix is checked, because the starttime value depends on the programme's
        // times.
        assertTrue(RadioPlayManager.getInstance().getUrl().startsWith("http://127.0.0.1:18180/stream/radio/r1/replay.m3u8?starttime="));
        // Tapping the programme also opens the radio player screen.
        assertEquals(RadioPlayerActivity.class.getName(), shadowOf(radio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumListsItsTracksAndPlaysThemInOrder() throws Exception {
        Activity album = openFromFeed("有声书：运河故事");
        AppStart.idleUntil(() -> screen(album).contains("第三集 灯会"));
        click(album.getWindow().getDecorView(), "第一集 码头");
        runStartedService();
        AppStart.idleUntil(() -> RadioPlayManager.getInstance().isPlaying());
        // Track id 40031 plays its mp3 under the stub's audio path.
        assertEquals("http://127.0.0.1:18180/stream/audio/40031.mp3", RadioPlayManager.getInstance().getUrl());
        // a track that ends goes on with the next one
        RadioPlayManager.getInstance().movePlay(59_900);
        AppStart.idleUntil(() -> "40032".equals(RadioPlayManager.getInstance().getId()));
        AppStart.idleUntil(() -> RadioPlayManager.getInstance().isPlaying());
    }

    @Test
    public void playerPausesResumesAndSkipsAlongTheList() throws Exception {
        Activity album = openFromFeed("有声书：运河故事");
        AppStart.idleUntil(() -> screen(album).contains("第二集 船帮"));
        click(album.getWindow().getDecorView(), "第二集 船帮");
        runStartedService();
        // AppStart.next hands back the player screen that the album tap started.
        Activity player = AppStart.next(album);
        AppStart.idleUntil(() -> RadioPlayManager.getInstance().isPlaying());
        AppStart.idleUntil(() -> screen(player).contains("运河故事"));
        player.findViewById(Res.getWidgetID("play_btn")).performClick();
        assertTrue(RadioPlayManager.getInstance().isPause());
        // the notification's button resumes
        service.withIntent(new Intent(context, RadioPlayService.class).putExtra(MusicPlayService.FLAG_ACTION, MusicPlayService.START_OR_PAUSE_PLAY))
                .startCommand(0, 2);
        assertFalse(RadioPlayManager.getInstance().isPause());
        // Next from 40032 leads to 40033, and the two taps on the previous button then lead back
        // to 40031.
        player.findViewById(Res.getWidgetID("next_btn")).performClick();
        AppStart.idleUntil(() -> "40033".equals(RadioPlayManager.getInstance().getId()));
        player.findViewById(Res.getWidgetID("pre_btn")).performClick();
        player.findViewById(Res.getWidgetID("pre_btn")).performClick();
        AppStart.idleUntil(() -> "40031".equals(RadioPlayManager.getInstance().getId()));
        // the list dialog plays the track tapped
        player.findViewById(Res.getWidgetID("list_btn")).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第三集 灯会");
        AppStart.idleUntil(() -> "40033".equals(RadioPlayManager.getInstance().getId()));
    }

    @Test
    public void playerListRules() throws Exception {
        Activity album = openFromFeed("有声书：运河故事");
        AppStart.idleUntil(() -> screen(album).contains("第三集 灯会"));
        click(album.getWindow().getDecorView(), "第三集 灯会");
        runStartedService();
        AppStart.idleUntil(() -> RadioPlayManager.getInstance().isPlaying());
        // after the last track there is nothing more: playback stops
        RadioPlayManager.getInstance().nextMusic();
        // nextMusic on the last track, 40033, pauses and keeps that id instead of wrapping around
        // to the first.
        assertTrue(RadioPlayManager.getInstance().isPause());
        assertEquals("40033", RadioPlayManager.getInstance().getId());
        // before the first track there is nothing either
        RadioPlayManager.getInstance().playMusic(RadioPlayManager.getInstance().getPlayList(), 0);
        RadioPlayManager.getInstance().frontMusic();
        assertEquals("40031", RadioPlayManager.getInstance().getId());
        assertFalse(RadioPlayManager.getInstance().isLive());
    }

    @Test
    public void guideTimeRules() {
        // Times are in milliseconds; the programme runs from now - 60,000 to now + 60,000.
        long now = 1_000_000_000L;
        EPGDetailBean programme = new EPGDetailBean();
        programme.timeStamp = now - 60_000;
        programme.endTimeStamp = now + 60_000;
        assertEquals(TvLiveContentAdapter.STATE_LIVE, TvLiveContentAdapter.getState(programme, now));
        // a programme ends at its end time, and one starts at its start time
        assertEquals(TvLiveContentAdapter.STATE_PAST, TvLiveContentAdapter.getState(programme, now + 60_000));
        // The start bound is inclusive and the end bound exclusive: at now + 60,000 the state is
        // past, at now - 60,001 coming, and at now - 60,000 live.
        assertEquals(TvLiveContentAdapter.STATE_COMING, TvLiveContentAdapter.getState(programme, now - 60_001));
        assertEquals(TvLiveContentAdapter.STATE_LIVE, TvLiveContentAdapter.getState(programme, now - 60_000));
        // without an end time a programme that started stays on air
        programme.endTimeStamp = 0;
        assertEquals(TvLiveContentAdapter.STATE_LIVE, TvLiveContentAdapter.getState(programme, now + 3_600_000));
    }

    // ---- helpers

    /** The app as the README starts it: the launch screen, then the main screen. */
    private Activity startApp() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Welcome is the launch screen; the test waits until it has started its next activity, and
        // AppStart.next hands back that main screen.
        AppStart.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        return AppStart.next(welcome);
    }

    private Activity openFromFeed(String title) throws Exception {
        Activity main = startApp();
        AppStart.idleUntil(() -> screen(main).contains("视听"));
        click(main.getWindow().getDecorView(), "视听");
        // The fixed 2000 ms lets the tab's channel load before the search for the item begins.
        AppStart.idle(2000);
        // the user scrolls the channel down to the item
        for (int i = 0; i < 20 && find(main.getWindow().getDecorView(), title) == null; i++) {
            scroll(main.getWindow().getDecorView());
            AppStart.idle(100);
        }
        click(main.getWindow().getDecorView(), title);
        Activity opened = AppStart.next(main);
        AppStart.idle(300);
        return opened;
    }

    /** A live room opened as a live item of the feed opens it. */
    private Activity openRoom(String globalId, String roomId) {
        Intent intent = new Intent(context, LiveVideoActivity.class).putExtra("roomId", roomId).putExtra("id", globalId)
                .putExtra("globalId_string", globalId);
        // setup runs the activity through to resumed; the 300 ms idle lets its first requests
        // answer.
        Activity room = Robolectric.buildActivity(LiveVideoActivity.class, intent).setup().get();
        AppStart.idle(300);
        return room;
    }

    /** A signed-in user, as the sign-in screen leaves it. */
    private void signIn(String uid, String name) {
        // after the start's guest token is in, whose answer would otherwise replace the user's
        AppStart.idleUntil(() -> Utils.obtainData(context, "token", null) != null);
        // The stub issues a token it will accept for this uid, and it is saved under the same keys
        // the app reads for the signed-in user.
        JsonObject tokens = server.issueTokens(uid, "stubapp", "passport").getAsJsonObject("data");
        Utils.saveData(context, "token", tokens.get("accessToken").getAsString());
        Utils.saveData(context, "uid", uid);
        Utils.saveData(context, "role", "passport");
        // userInfoBean is static, which is why tearDown sets it back to null.
        MyApplication.userInfoBean = new com.android.jsbcmasterapp.model.me.UserInfoBean();
        MyApplication.userInfoBean.uid = uid;
        MyApplication.userInfoBean.userName = name;
    }

    /** The host starts the service that the app asked for. */
    private void runStartedService() {
        // getNextStartedService takes the intent the app passed when it started the service; null
        // means the app never asked for it, and the assert fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(intent);
        service = Robolectric.buildService(RadioPlayService.class, intent).create().startCommand(0, 1);
    }

    private String history(String globalId) throws Exception {
        // Reads the stub's stored chat for the given globalId from orderNumber 0, decoded as UTF-8
        // so that Chinese text compares correctly.
        java.net.URL url = new java.net.URL("http://127.0.0.1:18180/statistic/api/ArticleStatistic/QueryChatMessage?globalId=" + globalId + "&orderNumber=0");
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private void post(String token, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:18180/statistic/api/ArticleStatistic/SubmitChatMessage").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The bearer token names the posting user; the server has to answer 200.
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    private static String screen(Activity activity) {
        // All texts of the window are joined into one string, so contains checks the whole screen
        // at once.
        return AppStart.texts(activity.getWindow().getDecorView());
    }

    /** Taps the shown text: the nearest view up from it that reacts to a tap. */
    private static void click(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("no " + text, found);
        View v = found;
        // Climbs the parents until one has a click listener; if none has one, the climb stops at
        // the top view and the tap goes there.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void scroll(View v) {
        if (!v.isShown()) return;
        // Only RecyclerViews that can still move down are scrolled, by half their height each
        // time; other groups are searched recursively, so every visible list in the window moves.
        if (v instanceof androidx.recyclerview.widget.RecyclerView && v.canScrollVertically(1)) {
            v.scrollBy(0, v.getHeight() / 2);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    private static TextView find(View v, String text) {
        // Hidden views and their subtrees are skipped, so text in a hidden tab is never found; the
        // first match in depth-first order wins.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
