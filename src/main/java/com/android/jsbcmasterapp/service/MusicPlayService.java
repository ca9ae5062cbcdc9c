/*
 * An abstract background Android service that plays one audio stream URL at a time with an
 * IjkMediaPlayer, shows a foreground notification with a play/pause button, and reports state to
 * the app through local broadcasts. playMusic tears down the old player, builds a fresh one off
 * the main thread and prepares it asynchronously. The prepared listener starts playback and begins
 * a Handler-driven tick that rebroadcasts ONPLAY every refreshDelay milliseconds while playing.
 * Title, artwork URL, EPG text, the notification button Intent and next-track behaviour come from
 * subclasses. The context field must be set through setContext before any call that broadcasts,
 * because every local broadcast goes through it.
 */
package com.android.jsbcmasterapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.InputStream;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class MusicPlayService extends Service implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    /**
     * Action of the buffering broadcast; BUFFERING_STATUS carries one of the three codes below.
     */
    public static final String ON_BUFFERING = "com.android.myplay_buffering";
    public static final String BUFFERING_STATUS = "buffering_status";
    public static final int BUFFERING_START = 0;
    public static final int BUFFERING_END = 1;
    public static final int BUFFERING_ERROR = 2;
    public static final String ONPLAY="com.android.jsbcmasterapp.myplay";
    public static final String RADIO_ONPLAY="com.android.jsbcmasterapp.radiomyplay";
    public static final String FLAG_ACTION = "action";

    /**
     * Milliseconds between progress ticks, 10000 by default; setRefreshDelay changes it and
     * reschedules at once.
     */
    public int refreshDelay = 10 * 1000;

    /**
     * Message codes for the handler below; STOP_PLAY, NEXT_PLAY and START_OR_PAUSE_PLAY are also
     * the FLAG_ACTION values read by onStartCommand.
     */
    public static final int REFRESH_PROGRESS = 0;
    public static final int PLAY_ERROR = 1;
    public static final int NOTIFY_STOP = 2;
    public static final int CHANGE_PLAY = 3;
    public static final int STOP_PLAY=4;
    public static final int NEXT_PLAY=6;
    public static final int START_OR_PAUSE_PLAY=7;

    public boolean playLiveBack;
    protected Context context;
    public String url;
    public boolean isPlaying;
    public boolean isPause;
    public boolean isLive;
    public boolean isPlayError;
    private IjkMediaPlayer mIjkMediaPlayer = null;
    private Notification updateNotification;
    private NotificationManager updateNotificationMgr;
    private PendingIntent updatePendingIntent;
    /**
     * Id of the foreground notification, also used in string form as its channel id on Android O
     * and later.
     */
    private int notificationId = 10101;
    private int currenPlayIndex = -1;
    public AudioManager audiomanager;
    /**
     * Grows by 1000 on each progress tick of seekable content.
     */
    private int playTime;// 已经播放的时长
    public boolean isBroadcast = true;
    /**
     * Last known position in milliseconds, kept by the progress tick and by movePlay so it can be
     * read while paused.
     */
    private int currentTime=0;
    /**
     * 是否被某个音频会话HOLD
     */
    public boolean isPauseByAudiofocusLoss;

    public static final String TAG = "MusicPlayService";
    public boolean liveSeekToPlayBack;
    public Bitmap currentBitMap;

    public void setContext(Context context) {
        this.context = context;
    }

    //广播接收
    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered only if context was set before onCreate; onDestroy checks the
        // same field before unregistering.
        if(context!=null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(radioReceiver
                    , new IntentFilter(RADIO_ONPLAY));
        }
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        creatPlay();
    }
    /**
     * Builds and configures the player only when none exists, so playMusic nulls the field first
     * to get a new instance.
     */
    public void creatPlay() {
        if (mIjkMediaPlayer == null) {
            mIjkMediaPlayer = new IjkMediaPlayer();
            // 1024 * 1024 * 15 bytes, a 15 MiB buffer cap.
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024l * 1024l * 15l);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0l);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1l);

            // Zero keeps playback from starting on its own; mOnPreparedListener calls start once
            // preparation finishes.
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0l);

            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0l);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48l);

            mIjkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mIjkMediaPlayer.setScreenOnWhilePlaying(true);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            mIjkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            // 800 / 8 evaluates to 100 and 64000 * 8 to 512000 for the probe size below.
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 800 / 8);//解析视频中的流
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 800 / 8); //分析的最大时长
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 64000 * 8); //probesize设置视频流大小需根据缓冲区大小合理设置

            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
            mIjkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");


            mIjkMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mIjkMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mIjkMediaPlayer.setOnErrorListener(mOnErrorListener);
            // Buffering start and end from the player are forwarded as local ON_BUFFERING
            // broadcasts; returning false leaves the info unhandled.
            mIjkMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // 开始缓冲
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ON_BUFFERING).putExtra(BUFFERING_STATUS, BUFFERING_START));
                            break;
                        case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            // 结束缓冲
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ON_BUFFERING).putExtra(BUFFERING_STATUS, BUFFERING_END));
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra(FLAG_ACTION, -1);
            switch (action) {
                case STOP_PLAY:
                    exit();
                    break;
                case NEXT_PLAY:
                    nextMusic();
                    break;
                case START_OR_PAUSE_PLAY:
                    setStartOrPausePlay();
                    break;
            }

        }
        return START_STICKY;
    }
    //设置播放路径
    public void playMusic(String url) {
        this.url = url;
        getCurrentBitMap();
        isPlayError = false;
        isPause = false;
        createNotification();
        requestAudioFocus();
        new Thread() {
            @Override
            public void run() {
                try {
                    if (mIjkMediaPlayer != null) {
                        // Cleared before teardown so the progress tick stops re-arming until the
                        // new stream is prepared.
                        isPlaying = false;
                        mIjkMediaPlayer.setDisplay(null);
                        mIjkMediaPlayer.seekTo(0);
                        mIjkMediaPlayer.stop();
                        mIjkMediaPlayer.reset();
                        mIjkMediaPlayer.release();
                        mIjkMediaPlayer = null;
                        creatPlay();
                        Uri videoPath = Uri.parse(url);
                        mIjkMediaPlayer.setDataSource(context, videoPath, ConstData.HEADERS);
                        mIjkMediaPlayer.prepareAsync();
                        // The handler sets the notification button back to the stop icon here.
                        handler.sendEmptyMessage(NOTIFY_STOP);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the setup is posted to the handler so the error broadcast is
                    // sent from the handler's thread.
                    handler.sendEmptyMessage(PLAY_ERROR);
                }
            }
        }.start();
    }

    public int getDuration() {
        if (mIjkMediaPlayer != null) {
            return (int) mIjkMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * While playing this reads the live position; otherwise it returns the cached value. For
     * example, movePlay(30000) while paused makes this return 30000.
     */
    public int getCurrentPlayDuration() {
        if (mIjkMediaPlayer == null || !mIjkMediaPlayer.isPlaying()) {
            return currentTime;
        }
        return (int) mIjkMediaPlayer.getCurrentPosition();
    }

    public void setCurrenPlayIndex(int currenPlayIndex) {

        this.currenPlayIndex = currenPlayIndex;
    }

    public int getCurrenPlayIndex() {
        return currenPlayIndex;
    }

    /**
     * Empty here, so completion and NEXT_PLAY do nothing unless a subclass overrides it.
     */
    public void nextMusic() {

    }

    public boolean isLive() {
        return isLive;
    }

    public boolean isPlayLiveBack() {
        return playLiveBack;
    }

    public boolean isPlaying() {
        return mIjkMediaPlayer.isPlaying();
    }

    private void refreshProgress() {
        refreshProgress(refreshDelay);
    }

    /**
     * Broadcasts ONPLAY once, drops any pending tick and schedules the next only for a positive
     * delay, so refreshProgress(0) sends a final update and ends the loop.
     */
    public void refreshProgress(int refreshDelay) {

        if (isBroadcast) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY));
        }

        if (handler != null) {
            handler.removeMessages(REFRESH_PROGRESS);

            if (refreshDelay > 0) {
                handler.sendEmptyMessageDelayed(REFRESH_PROGRESS, refreshDelay);
            }
        }
    }

    public void setRefreshDelay(int refreshDelay) {
        this.refreshDelay = refreshDelay;
        refreshProgress();
    }

    /**
     * Seeking applies to on-demand content, or to a live stream only when it is in playback mode;
     * otherwise the call is ignored.
     */
    public void movePlay(int time) {
        if (mIjkMediaPlayer != null && (!isLive || playLiveBack)) {
            mIjkMediaPlayer.seekTo(time);
            currentTime=time;

        }
    }

    /**
     * Unlike stopPlay, this also ends the service through stopSelf.
     */
    public void exit() {
        cancelNotification();
        stopForeground(true);
        stopPlay();
        stopSelf();
    }

    /**
     * Stops the player without releasing it and clears the URL and live flags, then sends one last
     * ONPLAY and drops the notification and foreground state; the service keeps running.
     */
    public void stopPlay() {
        url = null;
        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.stop();
            isPause = true;
            isPlaying = false;
        }
        isLive = false;
        playLiveBack = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY));
        refreshProgress(0);
        cancelNotification();
        stopForeground(true);

    }

    /**
     * Marks playback as finished without touching the player; the tick it schedules will not
     * re-arm because isPlaying is false.
     */
    public void noMoreToPlay() {
        isPause = true;
        isPlaying = false;
        isLive = false;
        playLiveBack = false;
        refreshProgress();
    }

    /**
     * Acts only while the player is actually playing, so repeated calls leave the state and icon
     * unchanged.
     */
    public void pausePlay() {
        if ( mIjkMediaPlayer != null && mIjkMediaPlayer.isPlaying()) {
            mIjkMediaPlayer.pause();
            isPause = true;
            resetNotificationImageView(Res.getDrawableID("n_play_btn"));
            refreshProgress();
        }
    }

    public void startPlay() {
        if ( mIjkMediaPlayer != null ) {
            mIjkMediaPlayer.start();
            requestAudioFocus();
            isPause = false;
            resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
            refreshProgress();
        }
    }

    /**
     * Toggles only after a stream has been prepared (isPlaying) and returns the resulting isPause.
     * Before a stream is prepared, it returns the current isPause unchanged.
     */
    public boolean setStartOrPausePlay() {
        if ( isPlaying && mIjkMediaPlayer != null )
        {
            if (mIjkMediaPlayer.isPlaying()) {
                mIjkMediaPlayer.pause();
                isPause = true;
                resetNotificationImageView(Res.getDrawableID("n_play_btn"));
            } else {
                // On resume, listeners get an ONPLAY broadcast tagged "start" before playback
                // begins, then two app-wide local broadcasts with the numeric actions shown.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY).putExtra(FLAG_ACTION,"start"));
                mIjkMediaPlayer.start();
                requestAudioFocus();
                isPause = false;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action",117));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action",116));
                PlayerUtils.getInstance().release();
                resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
            }
            refreshProgress();
        }
        return isPause;
    }

    public Intent getPendingIntent() {
        return null;
    }

    /**
     * Created on the thread that builds the service, so the worker thread in playMusic uses it to
     * run notification and broadcast work on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PROGRESS:
                    // The tick re-arms itself only while a prepared stream is really playing; a
                    // pause or stop ends the loop until refreshProgress is called again.
                    if (isPlaying && mIjkMediaPlayer != null && mIjkMediaPlayer.isPlaying()) {
                        currentTime=(int)mIjkMediaPlayer.getCurrentPosition();
                        if (!isLive || playLiveBack) {
                            // Played time is counted only for seekable content, not for plain live
                            // streams.
                            playTime += 1000;
                        }
                        refreshProgress();
                    }
                    break;
                case PLAY_ERROR:
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY).putExtra("error", true));
                    break;
                case NOTIFY_STOP:
                    resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
                    break;
                case CHANGE_PLAY:
                    // Tells listeners a new stream has started, sent right after preparation.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ONPLAY).putExtra("ischange", true));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        refreshProgress(0);
        // The next item is requested only when a network is connected. The progress loop
        // stops either way.
        if ((NetTools.getInstance().getNetworkState(getApplicationContext()) != NetTools.NET_NONE)) {
            nextMusic();
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Latched so only the first error after each playMusic call is reported; playMusic clears
        // the flag.
        if (!isPlayError) {
            isPlayError = true;
            sendBroadcast(new Intent(ON_BUFFERING).putExtra(BUFFERING_STATUS, BUFFERING_ERROR));
        }
        return true;
    }

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {

            // Unlike the start and end buffering events, this error goes out through
            // Context.sendBroadcast rather than LocalBroadcastManager, so receivers must be
            // registered for the system-wide broadcast to see it.
            if (!isPlayError) {
                isPlayError = true;
                sendBroadcast(new Intent(ON_BUFFERING).putExtra(BUFFERING_STATUS, BUFFERING_ERROR));
            }
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Ends the progress loop with one final ONPLAY broadcast, then asks for the next item
            // only when a network is available.
            refreshProgress(0);
            if ((NetTools.getInstance().getNetworkState(getApplicationContext()) != NetTools.NET_NONE)) {
                nextMusic();
            }
        }
    };
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // isPlaying is set here, after preparation, which is what enables the progress tick
            // and setStartOrPausePlay.
            isPlaying = true;
            mIjkMediaPlayer.start();
            handler.sendEmptyMessage(CHANGE_PLAY);

            refreshProgress();
        }
    };

    /**
     * Focus is requested with AUDIOFOCUS_GAIN in playMusic and startPlay; the transient-loss
     * cases, including the duck case, both pause playback.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusState) {
            switch (focusState) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (isPauseByAudiofocusLoss) {
                        mIjkMediaPlayer.start();
                    }
                    isPauseByAudiofocusLoss = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    isPauseByAudiofocusLoss = true;
                    pauseRadio();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    isPauseByAudiofocusLoss = true;
                    // On a permanent loss the focus request is given up; a later startPlay or
                    // playMusic requests it again.
                    audiomanager.abandonAudioFocus(audioFocusChangeListener);
                    pauseRadio();
                    break;
                case AudioManager.AUDIOFOCUS_NONE:
                    break;
            }
        }
    };
    /**
     * The manager field doubles as a marker: after cancelNotification nulls it, the next call
     * rebuilds the notification and re-enters the foreground state.
     */
    private void createNotification() {
        if (updateNotificationMgr == null) {
            initNotification();
            startForeground(notificationId, updateNotification);
        }
        resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
    }

    /**
     * Cancels any leftover notification with the same id, then builds an ongoing, non-clearable
     * one with big and normal custom layouts. Tapping it opens the radio player activity, and its
     * play button sends START_OR_PAUSE_PLAY to this service through getPendingIntent.
     */
    private void initNotification() {
        updateNotificationMgr = (NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE);
        updateNotificationMgr.cancel(notificationId);
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sound is disabled on the channel and vibration is turned off.
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), "MusicPlayService", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.enableLights(true);
            channel.setSound(null,null);
            updateNotificationMgr.createNotificationChannel(channel);
            builder.setChannelId(String.valueOf(notificationId));
        }

        builder.setSmallIcon(Res.getDrawableID("audioplaynormal"));
        builder.setPriority(Notification.PRIORITY_MAX);
        updateNotification = builder.build();
        updateNotification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        Intent intent = new Intent();
        intent.setClassName(getPackageName(), "com.android.jsbcmasterapp.audio.RadioPlayerActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        updatePendingIntent = PendingIntent.getActivity(this, 0, intent, Utils.getPendingIntentFlag());
        updateNotification.contentIntent = updatePendingIntent;
        updateNotification.bigContentView = new RemoteViews(getPackageName(), Res.getLayoutID("notification_playview"));
        updateNotification.contentView = new RemoteViews(getPackageName(), Res.getLayoutID("notification_normal_playview"));

        // putExtra is called on the Intent from getPendingIntent, so that method must return a
        // non-null Intent for this setup to finish.
        PendingIntent startPendIntent = PendingIntent.getService(getApplicationContext(),1,
                getPendingIntent().putExtra(FLAG_ACTION, START_OR_PAUSE_PLAY), Utils.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        updateNotification.bigContentView.setOnClickPendingIntent(Res.getWidgetID("play_button"),startPendIntent);
        updateNotification.contentView.setOnClickPendingIntent(Res.getWidgetID("play_button"),startPendIntent);
    }

    /**
     * Redraws the button icon, artwork and texts, then reposts the notification. If
     * updateNotification has not been built yet, the NullPointerException is caught and printed
     * and nothing is shown.
     */
    private void resetNotificationImageView(int res) {
        try {
            updateNotification.bigContentView.setImageViewResource(Res.getWidgetID("play_button"), res);
            updateNotification.contentView.setImageViewResource(Res.getWidgetID("play_button"), res);
            if( currentBitMap != null ) {
                updateNotification.bigContentView.setImageViewBitmap(Res.getWidgetID("playimageview"), currentBitMap);
            }
            updateNotification.bigContentView.setTextViewText(Res.getWidgetID("notification_playname_textview"), getPlayName());
            updateNotification.bigContentView.setTextViewText(Res.getWidgetID("notification_channelname_textview"),  getPlayEpg());

            updateNotification.contentView.setTextViewText(Res.getWidgetID("notification_playname_textview"), getPlayName());

            notificationMgr();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract String getPlayName();

    public abstract String getPlayImg();

    public abstract String getPlayEpg();

    /**
     * Loads the subclass artwork asynchronously; when ready, the bitmap is cached for later
     * redraws and the notification is refreshed with the stop icon.
     */
    public void getCurrentBitMap(){

        Glide.with(getApplicationContext()).asBitmap()
                .load(getPlayImg())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if( bitmap!= null ) {
                            currentBitMap = bitmap;
                        }else {
                            // Falls back to the bundled "newicon" drawable when no bitmap arrives.
                            InputStream iconStream = getResources().openRawResource(Res.getDrawableID("newicon"));
                            currentBitMap= BitmapFactory.decodeStream(iconStream);
                        }
                        resetNotificationImageView(Res.getDrawableID("n_play_stop_btn"));
                    }
                });
    }
    private void notificationMgr() {
        if (updateNotificationMgr != null) {
            // Skipped once cancelNotification has run, so later state changes cannot bring a
            // cancelled notification back.
            updateNotificationMgr.notify(notificationId, updateNotification);
        }
    }

    /**
     * Nulling the manager also makes the next createNotification call startForeground again.
     */
    private void cancelNotification() {
        if (updateNotificationMgr != null) {
            updateNotificationMgr.cancel(notificationId);
            updateNotificationMgr = null;
        }
    }

    private void requestAudioFocus() {
        audiomanager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * The flag is cleared before pausing, so the pause runs with the flag false.
     */
    private void pauseRadio() {
        isPauseByAudiofocusLoss=false;
        pausePlay();
    }




    /**
     * Any RADIO_ONPLAY local broadcast pauses this player.
     */
    BroadcastReceiver radioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pausePlay();

        }
    };
    @Override
    public void onDestroy() {
        isPlaying = false;
        if(context!=null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(radioReceiver);
        }
        cancelNotification();
        stopForeground(true);
        if(audiomanager!=null) {
            audiomanager.abandonAudioFocus(audioFocusChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        isPlaying = false;
        cancelNotification();
        stopForeground(true);
        super.onTaskRemoved(rootIntent);

    }
}
