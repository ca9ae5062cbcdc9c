/*
 * Shows a small floating player skin with cancel, restore, previous, next, play/pause and a
 * progress bar, and keeps it in step with the shared player. Construction inflates the layout and
 * routes every button to onClick. A handler hides the controls 5 seconds after they are shown, and
 * tapping the background toggles them. register subscribes to MediaEventBus so onJSBCPlayerEvent
 * can drive the seek bar and play icon; it is paired with unRegister. Cancel, restore and playback
 * completion all pass through stopSmallPlayer, which stops the handler and asks
 * FloatingWindowService to close the window.
 */
package com.android.jsbcplayer.customviews;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.view.baseview.CImageView;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.widget.FloatingWindowService;

import org.json.JSONObject;

public class VideoPlayerSmallSkinView extends FrameLayout implements View.OnClickListener {
    /**
     * Target activities for the restore button; onClick picks one by moduleType, and
     * ClassPathUtils.isLZ chooses between the two sets of paths.
     */
    private static final String videodetail_VideoAlbumActivity = "com.android.jsbcmasterapp.videodetail.VideoAlbumActivity";
    private static final String videodetail_VideoDetailActivity = "com.android.jsbcmasterapp.videodetail.VideoDetailActivity";
    private static final String livehddetail_LiveVideoActivity = "com.android.jsbcmasterapp.livehddetail.LiveVideoActivity";
    private static final String litchinewsvideodetail_VideoAlbumActivity = "com.android.jsbcmasterapp.litchinewsvideodetail.VideoAlbumActivity";
    private static final String litchinewsvideodetail_VideoDetailActivity = "com.android.jsbcmasterapp.litchinewsvideodetail.VideoDetailActivity";
    private static final String lichinewslivehddetail_LiveVideoActivity = "com.android.jsbcmasterapp.lichinewslivehddetail.LiveVideoActivity";

    private CImageView civCancel;  //取消悬浮窗
    private CImageView civChange;  //还原悬浮窗
    private CImageView civNext;    //下一集
    private CImageView civLast;    //上一集
    private CImageView lottiePlayPause;
    private SeekBar seekBar;
    private JSBCBaseSkinView.OnPlayerSkinViewEventListener playerSkinViewEventListener;
    private Context context;
    /**
     * Holds the activity class chosen by the most recent restore click; it is reassigned on every
     * click.
     */
    String classname;
    private RelativeLayout rl_layout;
    public VideoPlayerSmallSkinView(Context context) {
        super(context);
        this.context = context;
        initControllerView(context);
    }

    public VideoPlayerSmallSkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initControllerView(context);
    }

    public VideoPlayerSmallSkinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initControllerView(context);
    }

    public VideoPlayerSmallSkinView setPlayerSkinViewEventListener(JSBCBaseSkinView.OnPlayerSkinViewEventListener playerSkinViewEventListener) {
        this.playerSkinViewEventListener = playerSkinViewEventListener;
        return this;
    }

    /**
     * Shows or hides the whole control set at once; hiding always covers all six views, while
     * showing depends on the play type.
     */
    public void viewSetViisbleOrHide(boolean visible) {
        if (visible) {
            civCancel.setVisibility(VISIBLE);
            civChange.setVisibility(VISIBLE);
            lottiePlayPause.setVisibility(VISIBLE);
            // Previous, next and the seek bar appear only when the manager's play type is not 2;
            // otherwise only cancel, restore and play/pause come back.
            if (JSBCMediaPlayerManager.getInstance().getPlayType() != 2) {
                civLast.setVisibility(VISIBLE);
                civNext.setVisibility(VISIBLE);
                seekBar.setVisibility(VISIBLE);
            }
        } else {
            civCancel.setVisibility(GONE);
            civChange.setVisibility(GONE);
            civLast.setVisibility(GONE);
            civNext.setVisibility(GONE);
            lottiePlayPause.setVisibility(GONE);
            seekBar.setVisibility(GONE);
        }
    }

    private void initControllerView(Context context) {
        // Inflates straight into this view as root, so the findViewById lookups below search the
        // inflated children.
        LayoutInflater.from(context).inflate(Res.getLayoutID("layout_video_small_skin"), this);
        civCancel = findViewById(Res.getWidgetID("civ_s_cancel"));
        civChange = findViewById(Res.getWidgetID("civ_s_finish"));
        civLast = findViewById(Res.getWidgetID("civ_s_last"));
        civNext = findViewById(Res.getWidgetID("civ_s_next"));
        rl_layout = findViewById(Res.getWidgetID("rl_layout"));
        lottiePlayPause = findViewById(Res.getWidgetID("lottie_play"));
        seekBar = findViewById(Res.getWidgetID("sb_b_progress"));
        civCancel.setOnClickListener(this);
        civChange.setOnClickListener(this);
        civLast.setOnClickListener(this);
        civNext.setOnClickListener(this);
        lottiePlayPause.setOnClickListener(this);
        // Starts with previous, next and progress hidden; the delayed task below decides whether
        // they appear.
        civLast.setVisibility(GONE);
        civNext.setVisibility(GONE);
        seekBar.setVisibility(GONE);
        // After 700 ms the play type is checked again and the full set is shown only if it is not
        // 2, so a type-2 window keeps just the basic buttons.
        civLast.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (JSBCMediaPlayerManager.getInstance().getPlayType() != 2) {
                    civLast.setVisibility(VISIBLE);
                    civNext.setVisibility(VISIBLE);
                    seekBar.setVisibility(VISIBLE);
                    viewSetViisbleOrHide(true);
                }
            }
        }, 700);
        // The handler field initializer has already run before this constructor body, so this
        // schedules the first auto-hide 5 s after creation.
        hideProgress();
        rl_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // civCancel's visibility stands for the whole set, since viewSetViisbleOrHide
                // always switches it together with the others.
                if (civCancel.isShown()) {
                    viewSetViisbleOrHide(false);
                } else {
                    viewSetViisbleOrHide(true);
                    // Showing again restarts the 5 s auto-hide countdown.
                    hideProgress();
                }
            }
        });
    }

    private void hideProgress() {
        // handler becomes null after stopSmallPlayer, so no hide is scheduled once the window is
        // closing. Removing message 1 first keeps at most one pending hide, so repeated calls
        // restart the timer.
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view; message 1 hides the controls.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                viewSetViisbleOrHide(false);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Forces playback on if the manager reports it is not playing, then resets the seek bar and
     * matches the play/pause icon to the player state.
     */
    public void initSkinData() {
        if (!JSBCMediaPlayerManager.getInstance().isPlaying()) {
            JSBCMediaPlayerManager.getInstance().playOrPause();
        }
        // The seek bar only displays progress and cannot be dragged; max 100 with progress 1 is a
        // placeholder until the first progress event calls setSeekBar.
        seekBar.setEnabled(false);
        seekBar.setMax(100);
        seekBar.setProgress(1);
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_pause"));
        } else {
            lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_play"));

        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with a resource id looked up by name at click time.
        if (v.getId() == Res.getWidgetID("civ_s_cancel")) {
            // Cancel pauses before closing the window, calls onSmallCancel(false), then reports
            // event code 1 with no payload to the listener.
            JSBCMediaPlayerManager.getInstance().pause();
            stopSmallPlayer();
            JSBCMediaPlayerManager.getInstance().onSmallCancel(false);
            if (playerSkinViewEventListener != null) {
                playerSkinViewEventListener.onPlayerSkinViewEvent(1, null);
            }
        } else if (v.getId() == Res.getWidgetID("civ_s_finish")) {
            stopSmallPlayer();
            // Restore closes the window, then reopens the page the program came from.
            PlayerBean playerBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
            Intent intent = new Intent();
            classname = playerBean == null ? null : playerBean.getOriginActivityPath();
            // A program that carries its own origin activity path wins and gets globalId plus
            // moduleType; a non-empty classname here means playerBean was non-null.
            if (!TextUtils.isEmpty(classname)) {
                intent.putExtra("globalId_string", playerBean.getGlobalId()).putExtra("moduleType", JSBCMediaPlayerManager.getInstance().moduleType);
            } else {
                // With no origin path, moduleType selects the page: 1 live detail with roomId, 2
                // album detail, 3 main page, anything else video detail.
                if (JSBCMediaPlayerManager.getInstance().moduleType == 1) {//回到直播详情页
                    classname = ClassPathUtils.isLZ(context) ? lichinewslivehddetail_LiveVideoActivity : livehddetail_LiveVideoActivity;
                    if (playerBean != null) {
                        intent.putExtra("globalId_string", playerBean.getGlobalId()).putExtra("roomId", playerBean.roomId);
                    }
                } else if (JSBCMediaPlayerManager.getInstance().moduleType == 2) {//回到视频专辑详情页
                    classname = ClassPathUtils.isLZ(context) ? litchinewsvideodetail_VideoAlbumActivity : videodetail_VideoAlbumActivity;
                    if (playerBean != null) {
                        intent.putExtra("globalId_string", playerBean.getGlobalId()).putExtra("moduleType", JSBCMediaPlayerManager.getInstance().moduleType);
                    }
                } else if (JSBCMediaPlayerManager.getInstance().moduleType == 3) {//回到主页面
                    // The main page uses SINGLE_TOP instead of CLEAR_TOP and returns early,
                    // skipping the shared launch code below.
                    classname = "com.android.jsbcmasterapp.MainActivity";
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isWindowClick", true);
                    intent.setClassName(context, classname);
                    context.startActivity(intent);
                    return;
                } else {
                    classname = ClassPathUtils.isLZ(context) ? litchinewsvideodetail_VideoDetailActivity : videodetail_VideoDetailActivity;//回到视频详情页
                    if (playerBean != null) {
                        intent.putExtra("globalId_string", playerBean.getGlobalId());
                    }
                }

            }
            // NEW_TASK is required when context is not an Activity; CLEAR_TOP brings an existing
            // instance of the target to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isWindowClick", true);
            intent.setClassName(context, classname);
            context.startActivity(intent);
        } else if (v.getId() == Res.getWidgetID("civ_s_last")) {
            // Previous and next only seek within the current media, backward for false and forward
            // for true.
            JSBCMediaPlayer.getInstance().seekForward(false);
        } else if (v.getId() == Res.getWidgetID("civ_s_next")) {
            JSBCMediaPlayer.getInstance().seekForward(true);
        } else if (v.getId() == Res.getWidgetID("lottie_play")) {
            JSBCMediaPlayerManager.getInstance().playOrPause();
        }
    }

    /**
     * The max follows the reported duration, so progress maps onto the bar without scaling.
     */
    public void setSeekBar(long progress, long duration) {
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) progress);
    }


    /**
     * Registering also runs initSkinData, so playback starts and the icon is synced as soon as the
     * view listens for events.
     */
    public void register() {
        MediaEventBus.register(this);
        initSkinData();
    }

    public void unRegister() {
        MediaEventBus.unRegister(this);
    }

    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            String type = jsonObject.optString("type");
            if ("progress".equals(type)) {
                int progress = jsonObject.optInt("progress");
                int duration = jsonObject.optInt("duration");
                setSeekBar(progress, duration);
            } else if ("state".equals(type)) {
                int value = jsonObject.optInt("value");
                if (value == 3 || value == 4) {
                    lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_play"));
                } else if (value == 2) {
                    lottiePlayPause.setImageResource(Res.getMipMapID("ic_small_pause"));
                }
                if (jsonObject.optString("msg").equals("complete")) {
                    stopSmallPlayer();
                    JSBCMediaPlayerManager.getInstance().onSmallCancel(true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_small_player"));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes the floating window by sending FloatingWindowService an intent with the CANCEL extra.
     */
    public void stopSmallPlayer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Nulling the handler makes later hideProgress calls and the field's null checks
            // no-ops.
            handler = null;
        }
        Intent intent = new Intent(getContext(), FloatingWindowService.class);
        intent.putExtra(FloatingWindowService.CANCEL, "");
        getContext().startService(intent);
    }

}
