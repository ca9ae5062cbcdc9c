/*
 * Runs a portrait-layout live room screen with an overlaid chat area. onViewCreated binds the
 * views, wires listeners and then calls initData, which fetches room info over the network. The
 * room info result, stored in liveDetail, sets the status label and viewer count, picks either a
 * video URL to play or a cover image, joins the chat room and hosts a chat fragment when comments
 * are allowed. Most user actions do nothing until liveDetail is set. A self-rescheduling handler
 * message keeps the seek bar in step with playback. A local broadcast can pause or toggle the
 * video. onDestroy undoes the receiver registration and stops playback.
 */
package com.android.jsbcmasterapp.livehddetail.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.LiveHddetailBiz;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveChatFragment;
import com.android.jsbcmasterapp.livehddetail.view.LiveDescDialog;
import com.android.jsbcmasterapp.livehddetail.view.LiveTextImgDialog;
import com.android.jsbcmasterapp.livehddetail.view.LiveVideoReplyDialog;
import com.android.jsbcmasterapp.livehddetail.view.VideoCoverView;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.NoNetView;
import com.android.jsbcmasterapp.view.Timeutil;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveVideoProtraitAssit extends LiveVideoAssist {

    /**
     * Message code for the seek-bar refresh loop. Each handled message posts the next one 1000 ms
     * later, but only while the video is playing.
     */
    private static final int REFRESH_PROGRESS = 0;
    private IjkVideoView videoview;
    private View cover_view;
    private ImageView livecover_img;
    private View btn_close;
    private View liveinfo_layout;
    private TextView livestart_time_text, live_status_tv, livepeople_num_text;
    private RelativeLayout seekbar_layout;
    private SeekBar video_seekbar;
    private View reply_tv, btn_more, btn_textimg, btn_livedesc;
    private ImageView btn_play;
    private ProgressBar loading_progressbar;
    private TextView drag_seek_progress, livestart_text;
    private View bottom_bar, livestart_info_layout;
    private VideoCoverView livechat_layout;
    private NoNetView nonet_view;
    private VideoLiveBean liveDetail;
    private LiveTextImgDialog liveTextImgDialog;
    private LiveDescDialog liveDescDialog;
    public AppCompatActivity context;
    public String roomId, globalId;
    public ShareDialog shareDialog;

    /**
     * Sets the seek bar to the player position in milliseconds, which matches the max set from
     * getDuration in the size listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_PROGRESS:
                    // When playback is paused, no new message is posted and the loop ends.
                    // pauseOrPlay and the size listener are what start it again.
                    if (videoview.isPlaying()) {
                        int position = (int) videoview.getCurrentPosition();
                        video_seekbar.setProgress(position);
                        handler.sendEmptyMessageDelayed(REFRESH_PROGRESS, 1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Listens on the local action registered in initListener. An extra from_chat of 1 toggles play
     * and pause. Any other value, including a missing extra (read as 0), always pauses.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int from_chat = intent.getIntExtra("from_chat", 0);
            if (videoview != null) {
                if (1 == from_chat) {
                    if (videoview.isPlaying()) {
                        videoview.pause();
                        btn_play.setVisibility(View.VISIBLE);
                    } else {
                        videoview.start();
                        btn_play.setVisibility(View.GONE);
                    }
                } else {
                    videoview.pause();
                    btn_play.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Keeps the activity and both ids. initData, the dialogs, the chat fragment and the share
     * dialog all read them later.
     */
    public LiveVideoProtraitAssit(AppCompatActivity context, String globalId, String roomId) {
        super(context);
        this.context = context;
        this.globalId = globalId;
        this.roomId = roomId;
    }

    @Override
    public int getContentView() {
        return Res.getLayoutID("livevideoprotrait_layout");
    }

    @Override
    public void onViewCreated(View contentView) {
        // Every view must be bound before initListener and initData run, since both dereference
        // these fields right away.
        videoview = (IjkVideoView) contentView.findViewById(Res.getWidgetID("videoview"));
        cover_view = contentView.findViewById(Res.getWidgetID("cover_view"));
        livecover_img = contentView.findViewById(Res.getWidgetID("livecover_img"));
        btn_close = contentView.findViewById(Res.getWidgetID("btn_close"));
        liveinfo_layout = contentView.findViewById(Res.getWidgetID("liveinfo_layout"));
        livestart_time_text = contentView.findViewById(Res.getWidgetID("livestart_time_text"));
        live_status_tv = contentView.findViewById(Res.getWidgetID("live_status_tv"));
        livepeople_num_text = contentView.findViewById(Res.getWidgetID("livepeople_num_text"));

        livestart_text = contentView.findViewById(Res.getWidgetID("livestart_text"));
        seekbar_layout = contentView.findViewById(Res.getWidgetID("seekbar_layout"));
        video_seekbar = contentView.findViewById(Res.getWidgetID("video_seekbar"));
        reply_tv = contentView.findViewById(Res.getWidgetID("reply_tv"));
        btn_more = contentView.findViewById(Res.getWidgetID("btn_more"));
        btn_textimg = contentView.findViewById(Res.getWidgetID("btn_textimg"));
        btn_livedesc = contentView.findViewById(Res.getWidgetID("btn_livedesc"));
        btn_play = contentView.findViewById(Res.getWidgetID("btn_play"));
        drag_seek_progress = contentView.findViewById(Res.getWidgetID("drag_seek_progress"));
        loading_progressbar = contentView.findViewById(Res.getWidgetID("loading_progressbar"));
        bottom_bar = contentView.findViewById(Res.getWidgetID("bottom_bar"));
        nonet_view = contentView.findViewById(Res.getWidgetID("nonet_view"));
        livestart_info_layout = contentView.findViewById(Res.getWidgetID("livestart_info_layout"));
        livechat_layout = contentView.findViewById(Res.getWidgetID("livechat_layout"));

        // Sets the chat overlay height to 240/390 of the screen width. The multiply comes first so
        // integer division does not truncate 240/390 to 0. For a width of 1080: 1080*240 = 259200,
        // and 259200/390 gives 664.
        livechat_layout.getLayoutParams().height = MyApplication.width * 240 / 390;
        initListener();
        initData();
    }

    private void initListener() {
        // Registered here and unregistered in onDestroy. The two calls must stay paired so the
        // receiver does not outlive the screen.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("com.android.jsbcmasterapp.livehddetail.graphiclive_video_play_action"));
        iniKeyboardWatcher();

        // Event code 1 leaves the screen. Every other code retries the room info load.
        nonet_view.setNetEventListener(new NoNetView.OnNetEventListener() {
            @Override
            public void onNetEvent(int eventCode) {
                if (1 == eventCode) {
                    onBackPressed();
                } else {
                    initData();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRedirectUtils.finishLtr(context);
            }
        });
        videoview.notChangeVideoLayout();
        // Looping is on, so a finished replay restarts on its own instead of stopping the refresh
        // loop for good.
        videoview.setLooping(true);
        videoview.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                // Sizes the player to the full screen width and derives its height from the
                // video's aspect ratio.
                ViewGroup.LayoutParams params = videoview.getLayoutParams();
                params.width = MyApplication.width;
                float videoWidth = width;
                float videoHeight = height;
                float factor = 0;
                // Guards against a zero height. factor then stays 0 and the view falls back to the
                // full screen height.
                if (videoHeight != 0) {
                    factor = videoWidth / videoHeight;
                }
                // Applies the sample aspect ratio when both parts are positive. Example: 1280x720
                // with sar 1:1 gives factor 1.777…, so on a 1080-wide screen the height is
                // 1080/1.777… = 607 after the cast.
                if (sar_num > 0 && sar_den > 0) {
                    factor = factor * sar_num / sar_den;
                }
                params.height = factor != 0 ? (int) (MyApplication.width / factor) : MyApplication.height;
                videoview.setLayoutParams(params);

                loading_progressbar.setVisibility(View.GONE);
                // The seek bar max is the duration in milliseconds. This keeps the handler's
                // setProgress values in the same units.
                video_seekbar.setMax((int) mp.getDuration());
                // The progress refresh loop starts here, once the size and duration are known; a
                // tap that resumes playback starts it again.
                handler.sendEmptyMessage(REFRESH_PROGRESS);
            }
        });
        videoview.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Shows the spinner while buffering and hides it when buffering ends. Returning
                // false leaves other info codes unhandled.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        loading_progressbar.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        loading_progressbar.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        cover_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseOrPlay();
            }
        });
        livechat_layout.setOnViewTouchListener(new VideoCoverView.OnViewTouchListener() {
            @Override
            public void onViewTouch(int type, float rawX, float rawY) {
                // Only touch type 1 toggles playback. While the chat's new-message button is
                // shown, a touch is ignored when its raw screen point falls inside that button's
                // box, so tapping the button does not also pause. The box is the on-screen
                // location plus the width and height taken from right-left and bottom-top.
                if (1 == type) {
                    if (null != liveChatFragment && liveChatFragment.getNewMsgBtn().isShown()) {
                        int[] locals = new int[2];
                        liveChatFragment.getNewMsgBtn().getLocationOnScreen(locals);
                        System.out.println("-------------rawX:"+rawX+","+rawY+"======locals:"+locals[0]+","+locals[1] +
                                "---"+liveChatFragment.getNewMsgBtn().getX()+","+liveChatFragment.getNewMsgBtn().getY()+
                                "---"+liveChatFragment.getNewMsgBtn().getLeft()+","+liveChatFragment.getNewMsgBtn().getRight()+
                                ","+liveChatFragment.getNewMsgBtn().getTop()+","+liveChatFragment.getNewMsgBtn().getBottom());
                        if(!((rawX >= locals[0] && rawX <= locals[0] + liveChatFragment.getNewMsgBtn().getRight() - liveChatFragment.getNewMsgBtn().getLeft())
                                && (rawY >= locals[1] && rawY <= locals[1] + liveChatFragment.getNewMsgBtn().getBottom() -liveChatFragment.getNewMsgBtn().getTop()))){
                            pauseOrPlay();
                        }
                    } else {
                        pauseOrPlay();
                    }
                }
            }
        });
        // Forwards touches on the surrounding layout straight to the seek bar, so the whole layout
        // acts as its touch area.
        seekbar_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return video_seekbar.onTouchEvent(event);
            }
        });
        video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The handler's own setProgress calls report fromUser as
                // false, so they never trigger a seek.
                if (fromUser) {
                    videoview.seekTo(progress);
                    if (!drag_seek_progress.isShown()) {
                        drag_seek_progress.setVisibility(View.VISIBLE);
                    }
                    // While dragging, the label shows current position and total duration as
                    // formatted times.
                    drag_seek_progress.setText(Timeutil.stringForTime((int) videoview.getCurrentPosition())
                            + "—" + Timeutil.stringForTime((int) videoview.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drag_seek_progress.setVisibility(View.GONE);
            }
        });
        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply dialog opens only after room info has loaded with comments allowed.
                // Otherwise a short toast says commenting is disabled.
                if (null != liveDetail && 0 != liveDetail.isComment) {
                    replyDialog = new LiveVideoReplyDialog(context, new LiveVideoReplyDialog.OnSendListener() {
                        @Override
                        public void onSend(EditText text) {
                            // liveChatFragment is created in initData under the same isComment
                            // check that guards this branch. Sending clears the new-message flag
                            // before the message goes out.
                            liveChatFragment.needShowNewMsgBtn = false;
                            sendMsg(text, String.valueOf(System.currentTimeMillis()));
                        }
                    });
                    replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // On dismiss, the new-message button is shown or hidden from the flag
                            // as it stands then, which incoming messages may have changed while
                            // the dialog was open.
                            liveChatFragment.showNewMsgBtn(liveChatFragment.needShowNewMsgBtn);
                        }
                    });
                    replyDialog.show();
                } else {
                    ToastUtils.showShort(context, "禁止评论");
                }
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        btn_textimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != liveDetail) {
                    // The dialog is built once, from the liveDetail values at first click, and
                    // reused after that. A later initData reload does not refresh its description.
                    if (null == liveTextImgDialog) {
                        liveTextImgDialog = new LiveTextImgDialog(context).setGlobalId(globalId).setRoomId(roomId)
                                .setTextLiveDesc(liveDetail.textLiveDesc).setTitle("图文直播");
                    }
                    liveTextImgDialog.show();
                }
            }
        });
        btn_livedesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != liveDetail) {
                    if (null == liveDescDialog) {
                        // Uses the introduction text, and falls back to the share subtitle when
                        // the introduction is null or empty.
                        String substr = TextUtils.isEmpty(liveDetail.inroduction) ?
                                liveDetail.shareSubTitle : liveDetail.inroduction;
                        liveDescDialog = new LiveDescDialog(context).setSummary(substr)
                                .setTitle("介绍");
                    }
                    liveDescDialog.show();
                }
            }
        });
    }

    private void pauseOrPlay() {
        // Does nothing before room info has loaded, and nothing when roomStatus is 2 (live, per
        // the status comment below).
        if (null != liveDetail && 2 != liveDetail.roomStatus) {
            if (videoview.isPlaying()) {
                videoview.pause();
                btn_play.setVisibility(View.VISIBLE);
            } else {
                videoview.start();
                btn_play.setVisibility(View.GONE);
                // Removing pending refresh messages before posting a new one keeps a single
                // refresh loop running. Without it, repeated taps would stack several loops that
                // each post every second.
                handler.removeMessages(REFRESH_PROGRESS);
                handler.sendEmptyMessageDelayed(REFRESH_PROGRESS, 1000);
            }
        }
    }

    /**
     * 对基类中的方法重写,检查是否重连
     */
    @Override
    public void checkReconnect() {
        super.checkReconnect();
    }

    /**
     * 接收房间人数
     */
    @Override
    protected void receivePeopleNum(String num) {
        // The suffix depends on the loaded status: status 1 gets the follow wording, and all other
        // cases, including no room info yet, get the viewed wording.
        livepeople_num_text.setText(num + ((null != liveDetail && 1 == liveDetail.roomStatus) ?
                "人次关注" : "人次观看"));
    }

    private void share() {
        if (null != liveDetail) {
            if (null == shareDialog) {
                // Created once from the first liveDetail. The platform filter and globalId are
                // then set again on every show.
                shareDialog = new ShareDialog(context, false, liveDetail.shareTitle, liveDetail.shareSubTitle,
                        liveDetail.shareImg, liveDetail.shareHref);
            }
            shareDialog.filterPlatform = new int[]{26, 27, 4};
            shareDialog.globalId = globalId;
            shareDialog.show();
        }
    }

    @Override
    public void sendFinish() {
        // Closes the reply dialog once the base class reports the send finished. Before any reply,
        // replyDialog may still be null.
        super.sendFinish();
        if (null != replyDialog) {
            replyDialog.dismiss();
        }
    }

    private void initData() {
        // Without a network nothing is requested. The no-network view's retry event calls this
        // method again.
        if (nonet_view.checkHasNet()) {
            LiveHddetailBiz.getInstance().getRoomInfo(context, roomId, globalId,
                    new OnHttpRequestListener<VideoLiveBean>() {

                        @Override
                        public void onResult(int statusCode, String msg, VideoLiveBean liveBean) {
                            // Assigned even when the result is null, which turns the liveDetail
                            // guards off again.
                            liveDetail = liveBean;
                            if (null != liveBean) {
                                // The seek bar shows only for replay. It is hidden for preview (1)
                                // and live (2).
                                seekbar_layout.setVisibility(1 ==  liveBean.roomStatus ||
                                        2 == liveBean.roomStatus ? View.GONE : View.VISIBLE);
                                livepeople_num_text.setText(liveBean.viewCount
                                        + (1 == liveBean.roomStatus ? "人次关注" : "人次观看"));
                                // The image-text button is hidden when liveType is 2.
                                btn_textimg.setVisibility(2 == liveBean.liveType ? View.GONE : View.VISIBLE);

                                // 进入聊天室
                                enterChatRoom(roomId, globalId, 2 == liveBean.roomStatus);
                                // 设置直播状态
                                setLiveStatus(liveBean.roomStatus);

                                // Only the first line entry is used to build the play URL.
                                if (null != liveBean.lineInfos &&  liveBean.lineInfos.size() > 0) {
                                    String videoPath = getPlayUrl(liveBean.roomStatus,
                                            liveBean.lineInfos.get(0));
                                    // A preview with no URL shows the cover image instead of the
                                    // video.
                                    if (1 == liveBean.roomStatus && TextUtils.isEmpty(videoPath)) {
                                        videoview.setVisibility(View.GONE);
                                        livecover_img.setVisibility(View.VISIBLE);
                                        NewsHolderUtil.showImage(context, livecover_img, liveBean.imageUrl);
                                    } else {
                                        // 播放地址
                                        if (NetTools.NET_MOBILE == NetTools.getInstance().getNetworkState(context)) {
                                            ToastUtils.showLong(context, Res.getString("un_wifi"), Gravity.CENTER);
                                        }
                                        videoview.setVideoPath(videoPath, ConstData.HEADERS);
                                        videoview.start();
                                    }
                                } else {
                                    // With no line info at all, the cover image is shown. The
                                    // video view stays visible here, unlike the empty-preview
                                    // case.
                                    livecover_img.setVisibility(View.VISIBLE);
                                    NewsHolderUtil.showImage(context, livecover_img, liveBean.imageUrl);
                                }
                                // The chat fragment exists only when comments are allowed.
                                // receiveTextMsg and the touch handler check it for null because
                                // of this.
                                if (0 != liveBean.isComment) {
                                    liveChatFragment = new LiveChatFragment();
                                    liveChatFragment.roomId = roomId;
                                    liveChatFragment.globalId = globalId;
                                    liveChatFragment.isProtraitLive = true;
                                    changeContent(liveChatFragment, Res.getWidgetID("livechat_layout"));
                                }
                                // INVISIBLE rather than GONE keeps the reply button's space in the
                                // layout.
                                reply_tv.setVisibility(0 != liveBean.isComment ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    public void changeContent(Fragment targetContent, int widgetId) {
        // Skips the swap when the activity is finishing or no fragment is given.
        if (context.isFinishing() || null == targetContent) {
            return;
        }
        // executePendingTransactions runs the commit at once, so the fragment is attached before
        // this call returns and not at some later frame.
        context.getSupportFragmentManager().beginTransaction().replace(widgetId, targetContent).commitAllowingStateLoss();
        context.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 直播状态:1为直播预告,2为直播中,其余为回看
     */
    private void setLiveStatus(int roomStatus) {
        String text;
        int drawId;
        // Only the preview case reads liveDetail.startTime. initData assigns liveDetail before
        // calling here. The start-info layout is made visible for preview but never hidden again
        // in this method.
        switch (roomStatus) {
            case 1: // 预告状态
                livestart_info_layout.setVisibility(View.VISIBLE);
                livestart_text.setText(liveDetail.startTime + "开播");
                drawId = Res.getDrawableID("dot_live_notice");
                text = "预告";
                break;
            case 2: // 直播状态
                drawId = Res.getDrawableID("dot_live_ing");
                text = "直播中";
                break;
            default: // 回看状态
                text = "回看";
                drawId = Res.getDrawableID("dot_live_back");
                break;
        }
        live_status_tv.setText(text);
        Utils.setDrawable(context, Gravity.NO_GRAVITY, live_status_tv, drawId);
    }

    /**
     * 接收文字消息
     */
    @Override
    protected void receiveTextMsg(String txtMsg, String cmd, boolean isSelf) {
        // Text messages that arrive while no chat fragment exists are dropped.
        if (null != liveChatFragment) {
            liveChatFragment.addNewMsg(txtMsg, isSelf, isKeyboardShow);
        }
    }

    /**
     * 接收图文直播消息
     */
    @Override
    protected void receiveGraphicMsg(String txtMsg, String extra) {
        // Image-text messages reach the dialog only after the user has opened it once, because the
        // dialog is created lazily on click.
        if (null != liveTextImgDialog) {
            liveTextImgDialog.addNewMsg(txtMsg);
        }
    }

    /**
     * Left empty because all setup happens in onViewCreated.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses only a video that is playing and shows the play button. Any exception is
            // printed and swallowed so the lifecycle call still completes.
            if (null != videoview && videoview.isPlaying()) {
                videoview.pause();
                btn_play.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Playback restarts only for roomStatus 2. Other states stay paused after returning
            // until the user taps.
            if (null != liveDetail && 2 == liveDetail.roomStatus && null != videoview) {
                videoview.start();
                btn_play.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initListener, then stops the player if it was bound.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        if (null != videoview) {
            videoview.stopPlayback();
        }
    }
}
