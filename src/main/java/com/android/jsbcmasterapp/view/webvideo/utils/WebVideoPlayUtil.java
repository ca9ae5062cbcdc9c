/*
 * Manages video players laid over a WebView, each keyed by a string tag that comes with the page's
 * player data. addPlayer gets or rebuilds a WebMountPlayerView through initVideoView and wraps it
 * in a black LinearLayout. That container is placed on the WebView at the given size and offset,
 * recorded in playBodys, and the view gets the one IjkMediaPlayer that createPlayer builds lazily.
 * Most other public methods look up the tag's view in playViewMap and forward the call, skipping
 * it when the tag has no view. currentPlayerTag, liveKey and replayKey hold the last added
 * player's values, and getUrl signs stream URLs with liveKey.
 */
package com.android.jsbcmasterapp.view.webvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.utils.MD5;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.webvideo.WebMountPlayerView;
import com.android.jsbcmasterapp.view.webvideo.model.JsDanMu;
import com.android.jsbcmasterapp.view.webvideo.model.PlayerMenu;
import com.android.jsbcmasterapp.view.webvideo.model.WebPlayer;
import com.jstv.mystat.listener.ActivityLifecycleCallbacksAdapter;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ren.solid.library.utils.ViewUtils;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class WebVideoPlayUtil {
    /**
     * Static, so one value is shared by every instance; it is copied into a view only when
     * addPlayer runs for it, so later changes reach only players added afterwards.
     */
    public static boolean automaticRotation = true;

    private Activity activity;
    private WebView mWebView;

    /**
     * Tag to player view; entries are added by initVideoView and dropped by removePlayerByTag or
     * clearPlayView.
     */
    private Map<String, WebMountPlayerView> playViewMap;
    /**
     * Tag to the LinearLayout container that sits inside the WebView; put by addPlayer and removed
     * by removePlay or by a type change in initVideoView.
     */
    private Map<String, LinearLayout> playBodys;

    private WebJsAssist webJsAssist;

    /**
     * One player instance shared by every view; created on the first addPlayer and then reused.
     */
    private IjkMediaPlayer ijkMediaPlayer;

    public WebVideoPlayUtil(Activity activity, WebView mWebView) {
        this.activity = activity;
        this.mWebView = mWebView;
        playBodys = new HashMap<>();
        playViewMap = new HashMap<>();
        // A black, match-parent layout added once to the activity's content view and kept
        // invisible; every player view receives it in setPlayScreenBody together with its own
        // inline container.
        mFullScreen = new LinearLayout(activity);
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        mFullScreen.setLayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)));
        mFullScreen.setVisibility(View.INVISIBLE);
        mFullScreen.setBackgroundColor(Color.BLACK);
        viewGroup.addView(mFullScreen);

        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so on older devices
        // these pause, resume and destroy hooks are not installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityDestroyed(Activity eventActivity) {
                    super.onActivityDestroyed(activity);
                    // On destroy of the host activity the shared player is stopped, detached from
                    // its surface and released, and the audio focus requested in createPlayer is
                    // abandoned; any exception is printed and ignored.
                    if (eventActivity == activity) {
                        if (ijkMediaPlayer != null) {
                            try {
                                ijkMediaPlayer.stop();
                                ijkMediaPlayer.setSurface(null);
                                ijkMediaPlayer.release();
                                ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity eventActivity) {
                    super.onActivityPaused(activity);
                    if (eventActivity == activity) {
                        // Only the view of the most recently added player is paused, not every
                        // view in playViewMap.
                        if (currentPlayerTag != null) {
                            try {
                                WebMountPlayerView webMountPlayerView = playViewMap.get(currentPlayerTag);
                                if (webMountPlayerView != null) {
                                    webMountPlayerView.onPause();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity eventActivity) {
                    super.onActivityResumed(activity);
                    if (eventActivity == activity) {
                        if (currentPlayerTag != null) {
                            try {
                                WebMountPlayerView webMountPlayerView = playViewMap.get(currentPlayerTag);
                                if (webMountPlayerView != null) {
                                    if (webMountPlayerView.getWebPlayer() != null) {
                                        // On resume only a live stream (isLive "1") is restarted;
                                        // a paused on-demand video stays paused.
                                        if ("1".equals(webMountPlayerView.getWebPlayer().getIsLive())) {
                                            webMountPlayerView.startPlay();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns this for chaining. The assist is handed to a view inside addPlayer, so it must be
     * set before addPlayer to reach that view.
     */
    public WebVideoPlayUtil setWebJsAssist(WebJsAssist webJsAssist) {
        this.webJsAssist = webJsAssist;
        return this;
    }

    /**
     * Views are reused by tag. When the type differs, the old view is released, its container is
     * removed, and it is replaced by a new one of the new type.
     */
    public WebMountPlayerView initVideoView(Context context, String tag, String type) {
        WebMountPlayerView mountPlayerView = playViewMap.get(tag);
        if (mountPlayerView == null) {
            mountPlayerView = createPlayerView(context, tag, type);
            playViewMap.put(tag, mountPlayerView);
        } else {
            // type must be non-null here; a matching type returns the existing view unchanged,
            // keeping its state.
            if (!type.equals(mountPlayerView.getType())) {
                mountPlayerView.onPause();
                mountPlayerView.clearTimerTask();
                mountPlayerView.release();
                LinearLayout oldBody = playBodys.remove(tag);
                if (oldBody != null) {
                    mWebView.removeView(oldBody);
                    // The old container is taken out of the WebView and emptied so the released
                    // view is detached from it.
                    oldBody.removeAllViews();
                }
                mountPlayerView = createPlayerView(context, tag, type);
                playViewMap.put(tag, mountPlayerView);
            }
        }
        return mountPlayerView;
    }


    private WebMountPlayerView createPlayerView(Context context, String tag, String type) {
        WebMountPlayerView mountPlayerView = new WebMountPlayerView(context);
        mountPlayerView.setTag(tag);
        mountPlayerView.setType(type);
        // Tag and type are set before initController runs on the new view.
        mountPlayerView.initController();
        return mountPlayerView;
    }

    public WebMountPlayerView getcVideoPlayView(String tag) {
        return playViewMap.get(tag);
    }


    public void startPlay(String url, String tag) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(tag);
        if (webMountPlayerView != null) {
            webMountPlayerView.onPlayUrl(url);
        } else {
            new Throwable("播放器" + tag + "不存在");
        }
    }

    public void isAutoPlay(String tag, String isAutoPlay) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(tag);
        if (webMountPlayerView != null) {
            webMountPlayerView.setIsAutoPlay(isAutoPlay);
        }
    }

    public void onPause(String tag) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(tag);
        if (webMountPlayerView != null) {
            webMountPlayerView.onPause();
        } else {
            new Throwable("播放器" + tag + "不存在");
        }
    }

    public void stopPlay(String tag) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(tag);
        if (webMountPlayerView != null) {
            if (webMountPlayerView.isPlaying()) {
                webMountPlayerView.onPause();
                webMountPlayerView.onDestory();
            }
        } else {
            new Throwable("播放器" + tag + "不存在");
        }
    }

    public void allOnPause() {
        if (playViewMap.size() > 0) {
            Collection<WebMountPlayerView> collection = playViewMap.values();
            for (WebMountPlayerView webMountPlayerView : collection) {
                if (webMountPlayerView != null) {
                    webMountPlayerView.onPause();
                }
            }
        }
    }

    public void clearPlayView() {
        if (playViewMap.size() > 0) {
            Collection<WebMountPlayerView> collection = playViewMap.values();
            for (WebMountPlayerView webMountPlayerView : collection) {
                webMountPlayerView.onPause();
                webMountPlayerView.onDestory();
            }
            playViewMap.clear();
        }
    }

    public void standPlayerSize(String tag, int w, int h) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(tag);
        if (webMountPlayerView != null) {
            webMountPlayerView.standSizePlayer(w, h);
        }
    }


    /**
     * Releases the view and drops its map entry but leaves its container in the WebView;
     * removePlay also removes the container.
     */
    public void removePlayerByTag(String tag) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(tag);
        if (webMountPlayerView != null) {
            webMountPlayerView.onPause();
            webMountPlayerView.clearTimerTask();
            webMountPlayerView.release();
            playViewMap.remove(tag);
            // currentPlayerTag is cleared only when the removed tag was the current one.
            if (tag.equals(currentPlayerTag)) {
                currentPlayerTag = null;
            }
            Log.d("===", "playViewMap.size()=" + playViewMap.size());
        }
    }

    public void setNewDanMuMsg(JsDanMu jsDanMu) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(jsDanMu.getTag());
        if (webMountPlayerView != null) {
            Log.d("======", jsDanMu.toString());
            // A null or empty danmaku list adds nothing.
            if (jsDanMu.getDanmaku() != null && !jsDanMu.getDanmaku().isEmpty()) {
                for (JsDanMu.Danmu danmu : jsDanMu.getDanmaku()) {
                    webMountPlayerView.addNewDanMu(danmu);
                }
            }
        }
    }


    public void startPlay(String tag) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(tag);
        if (webMountPlayerView != null) {
            webMountPlayerView.startPlay();
        }
    }

    public void initMenu(PlayerMenu playerMenu) {
        WebMountPlayerView webMountPlayerView = playViewMap.get(playerMenu.getTag());
        if (webMountPlayerView != null) {
            // Menus are applied only when the view reports a live video; otherwise the call is
            // ignored.
            if (webMountPlayerView.videoIsLive()) {
                webMountPlayerView.initControllerMenu(playerMenu);
            }
        }
    }

    public void allToPortrait() {
        if (playViewMap.size() > 0) {
            Collection<WebMountPlayerView> collection = playViewMap.values();
            for (WebMountPlayerView webMountPlayerView : collection) {
                if (webMountPlayerView != null) {
                    webMountPlayerView.returnToSmallPlayer();
                }
            }
        }
    }

    public void playerGetInfo(String tag) {
        final WebMountPlayerView playerView = getcVideoPlayView(tag);
        if (playerView != null) {
            playerView.playerGetInfo();
        }
    }

    public void playerStateChanged(String tag) {
        final WebMountPlayerView playerView = getcVideoPlayView(tag);
        if (playerView != null) {
            playerView.playerStateChanged();
        }
    }

    public void setHalfScreenTopItems(String tag, String title, String imgUrl) {
        final WebMountPlayerView playerView = getcVideoPlayView(tag);
        if (playerView != null) {
            playerView.setHalfScreenTopItems(tag, title, imgUrl);
        }
    }

    public void playerSetVol(String tag, int vol) {
        final WebMountPlayerView playerView = getcVideoPlayView(tag);
        if (playerView != null) {
            playerView.setLrftAndRight(vol);
        }
    }

    public void playerSetScreenMode(String tag, final int fullScreen) {
        final WebMountPlayerView playerView = getcVideoPlayView(tag);
        if (playerView != null) {
            // Posted to the view's message queue so the mode change runs on the UI thread after
            // work already queued there.
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    playerView.playerSetScreenMode(tag, fullScreen);
                }
            });
        }
    }

    public void initAutomaticRotation(final int delayTime, int state) {
        if (playViewMap.size() > 0) {
            Collection<WebMountPlayerView> collection = playViewMap.values();
            for (WebMountPlayerView webMountPlayerView : collection) {
                if (webMountPlayerView != null) {
                    webMountPlayerView.initAutomaticRotation(delayTime, state);
                }
            }
        }
    }


    private LinearLayout mFullScreen;

    public String currentPlayerTag;
    public String liveKey;
    public String replayKey;

    private void createPlayer() {
        // Options are set only when the player is first built; later addPlayer calls reuse it with
        // the same settings and do not request audio focus again.
        if (ijkMediaPlayer == null) {
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            ijkMediaPlayer = new IjkMediaPlayer();
            // 15 * 1024 * 1024 = 15,728,640 bytes.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 15 * 1024 * 1024);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            // 像素格式
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // With start-on-prepared 0 the player does not start by itself once prepared.
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            // 跳过环内滤波
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            // dns 緩存清理
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 100);
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
            // 探测大小
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 512000);
            // packet 緩存
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
            ijkMediaPlayer.setOption(ijkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ijkMediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    public void addPlayer(final WebPlayer webPlayer) {
        // createPlayer runs on the calling thread, so the shared player exists before the
        // UI-thread work below hands it to the view.
        createPlayer();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // These fields are overwritten on each addPlayer, so they always describe the
                    // last added player.
                    currentPlayerTag = webPlayer.getTag();
                    liveKey = webPlayer.getLiveKey();
                    replayKey = webPlayer.getReplayKey();
                    WebMountPlayerView iJKPlayerView = initVideoView(activity, webPlayer.getTag(), webPlayer.getType());

                    // A View can have only one parent; a reused view still sitting in its old
                    // container would make addView below throw IllegalStateException, so the old
                    // container is taken out of the WebView and the view detached first.
                    if (iJKPlayerView.getParent() != null) {
                        mWebView.removeView((View) iJKPlayerView.getParent());
                        ((ViewGroup) iJKPlayerView.getParent()).removeView(iJKPlayerView);
                    }
                    iJKPlayerView.setWebJsAssist(webJsAssist);
                    LinearLayout linearLayout = new LinearLayout(activity);
                    // Width and height from the page are dp and are converted to pixels;
                    // AbsoluteLayout params are used because WebView extends AbsoluteLayout.
                    linearLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(new ViewGroup.LayoutParams(ViewUtils.dp2px(activity, webPlayer.getW()), ViewUtils.dp2px(activity, webPlayer.getH()))));
                    linearLayout.setBackgroundColor(Color.BLACK);
                    // put replaces any earlier container stored for the same tag.
                    playBodys.put(webPlayer.getTag(), linearLayout);

                    iJKPlayerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    iJKPlayerView.setPlayCover(webPlayer.getThumb());
                    linearLayout.addView(iJKPlayerView, 0);
                    mWebView.addView(linearLayout);
                    // The offset is applied as a translation using the page's x and y as given,
                    // without the dp conversion used for the size.
                    linearLayout.setTranslationY(webPlayer.getY());
                    linearLayout.setTranslationX(webPlayer.getX());
                    iJKPlayerView.initWebPlayerInfo(webPlayer);
                    iJKPlayerView.setPlayScreenBody(mFullScreen, linearLayout);
                    isAutoPlay(webPlayer.getTag(), webPlayer.getIsAutoPlay());
                    iJKPlayerView.setHideProgressbar(webPlayer.getHideProgressbar());
                    iJKPlayerView.setAutomaticRotation(automaticRotation);
                    standPlayerSize(webPlayer.getTag(), ViewUtils.dp2px(activity, webPlayer.getW()), ViewUtils.dp2px(activity, webPlayer.getH()));
                    // A null isLive is treated as not live.
                    iJKPlayerView.setIsLive("1".equals(webPlayer.getIsLive()) ? true : false);
                    // The shared player is attached before startPlay so the URL is played through
                    // it.
                    iJKPlayerView.addPlayer(ijkMediaPlayer);
                    startPlay(webPlayer.getUrl(), webPlayer.getTag());
                    Log.d("====", "playBodys!!.size=${playBodys!!.size}");
                } catch (Exception e) {
                    // Any failure stops the remaining setup and is only logged, so a view may be
                    // left partly configured.
                    Log.d("====", e.getMessage());
                }
            }
        });
    }


    public void removePlay(String tag) {
        removePlayerByTag(tag);
        // The view is released first, then its container is removed from the WebView and emptied;
        // an unknown tag only logs.
        LinearLayout linearLayout = playBodys.get(tag);
        if (linearLayout != null) {
            mWebView.removeView(linearLayout);
            playBodys.remove(tag);
            linearLayout.removeAllViews();
            Log.d("======", "已移除");
        } else {
            Log.d("======", "没有此tag对应的view " + tag);
        }
    }

    public void playerSetUrl(String tag, String url) {
        startPlay(url, tag);
    }

    public String getUrlByplayerSetUrl(String url, int isLive) {
        if (isLive == 1) {
            // Overwrites the liveKey field, so later getUrl calls also sign with this key. Any
            // isLive other than 1 selects webEncryptedKey4al.
            liveKey = WebPlayer.webEncryptedKey;
        } else {
            liveKey = WebPlayer.webEncryptedKey4al;
        }
        return getUrl(url, isLive);
    }

    public String getUrl(String url, int isLive) {
        // isLive is turned into text, so 1 matches "1" and 2 matches "2"; any other value returns
        // the URL unchanged.
        if ("1".equals(String.valueOf(isLive))) {
            try {
                URL url1 = new URL(url);
                // Expiry in Unix seconds: now plus WebPlayer.expireTime. It is cast to int and
                // written as lowercase hex, e.g. t = 4096 gives "1000".
                long t = System.currentTimeMillis() / 1000 + WebPlayer.expireTime;
                String tH = Integer.toHexString((int) t).toLowerCase();
                String md5 = MD5.Md5(liveKey + url1.getPath() + tH).toLowerCase();
                return Utils.getUrlAppendParam(url, "sign=" + md5 + "&t=" + tH);
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        } else if ("2".equals(String.valueOf(isLive))) {
            try {
                // Mode 2 delegates signing to WebPlayer.aAuth with the same expiry in seconds; any
                // exception returns the unsigned URL.
                return WebPlayer.aAuth(url, liveKey, System.currentTimeMillis() / 1000 + WebPlayer.expireTime);
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }
        return url;
    }


}
