/*
 * Runs a full-screen radio player screen on top of the shared RadioPlayManager singleton, which
 * owns the actual playback. onViewCreated finds the views, wires the listeners and loads the first
 * data. When opened from a list, it fetches the item's detail and starts it; otherwise it attaches
 * to whatever is already playing. A self-repeating Handler message and a local broadcast receiver
 * both lead to refreshUi, which updates the title, cover, rotation, time labels and seek bar.
 * Seeking works by dragging the seek bar or by swiping across the content area. Both map to a live
 * time of day in seconds or to an on-demand position in milliseconds.
 */
package com.android.jsbcmasterapp.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.audio.model.RadioBiz;
import com.android.jsbcmasterapp.audio.view.RadioDemandDialog;
import com.android.jsbcmasterapp.audio.view.RadioLiveDialog;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ShowChangeLayout;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.BlurUtils;

import java.util.ArrayList;
import java.util.List;

public class RadioPlayerFragment extends BaseFragment {
    /**
     * Argument key. When true, initData loads the item from its "globalId_string" argument and
     * starts it, instead of attaching to the current item.
     */
    public final static String FROM_LIST = "from_list";
    public final static int STATE_PLAYING = 1;
    public final static int STATE_PAUSE = 2;
    public final static int STATE_STOP = 3;
    private String listCover;
    private boolean isFromList;
    private int allowComment;// 是否允许评论 0否1是
    /**
     * Shown by setCommentNum, but only together with allowComment equal to 1.
     */
    private int commentCount;
    /**
     * Global id of the current item. It is assigned only in refreshData and is handed to the share
     * dialog.
     */
    private String id;
    /**
     * Last title applied to the top bar, so refreshUi can skip rewriting text that has not
     * changed.
     */
    private String title;

    private TextView tv_topbar_title;
    private TextView totaltime_tv, nowtime_tv;
    private TextView radio_title_tv, reply_num_tv;
    private ImageButton reply_btn, pre_btn, play_btn, next_btn, list_btn;
    private SeekBar mediacontroller_seekbar;

    private View main_content;
    private ImageView radio_img, share_btn;
    private ShowChangeLayout showchangelayout;
    private ProgressBar progress;
    private View radio_img_border;

    private ImageView radio_player_bg;

    private ObjectAnimator objectAnimator;

    /**
     * Compared with the total-time label in setMaxTime to decide whether the label and the
     * seek-bar range must be recomputed.
     */
    private String maxTimeText;
    /**
     * Cover URL last given to ImageLoader, so refreshUi reloads and reblurs only when the playing
     * item's image changes.
     */
    private String oldImageUrl;
    /**
     * Message 0 is a self-rescheduling tick. Each delivery refreshes the UI and queues the next
     * tick one second later, so the loop runs until removeMessages(0) is called in onClick or
     * onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshUi();
                handler.sendEmptyMessageDelayed(0, 1000);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.getLayoutID("radio_player_layout"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. The listeners need the views found by initViews, and initData may
        // start playback whose broadcasts must reach the receiver registered in initListener.
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        View backBtn = getView(view, Res.getWidgetID("back_btn"));
        // The back button is hidden when this fragment is nested inside another fragment, which
        // leaves navigation to the parent.
        if (backBtn != null){
            if (getParentFragment() != null){
                backBtn.setVisibility(View.GONE);
            }
        }
        share_btn = (ImageView) getView(view, Res.getWidgetID("share_btn"));
        main_content = getView(view, Res.getWidgetID("main_content"));
        radio_img_border = getView(view, Res.getWidgetID("radio_img_border"));
        radio_player_bg = (ImageView) getView(view, Res.getWidgetID("radio_player_bg"));
        radio_img = (ImageView) getView(view, Res.getWidgetID("radio_img"));

        tv_topbar_title = (TextView) getView(view, Res.getWidgetID("tv_topbar_title"));

        radio_title_tv = (TextView) getView(view, Res.getWidgetID("radio_title_tv"));
        nowtime_tv = (TextView) getView(view, Res.getWidgetID("nowtime_tv"));
        totaltime_tv = (TextView) getView(view, Res.getWidgetID("totaltime_tv"));
        mediacontroller_seekbar = (SeekBar) getView(view, Res.getWidgetID("mediacontroller_seekbar"));
        reply_btn = (ImageButton) getView(view, Res.getWidgetID("reply_btn"));
        pre_btn = (ImageButton) getView(view, Res.getWidgetID("pre_btn"));
        play_btn = (ImageButton) getView(view, Res.getWidgetID("play_btn"));
        next_btn = (ImageButton) getView(view, Res.getWidgetID("next_btn"));
        list_btn = (ImageButton) getView(view, Res.getWidgetID("list_btn"));
        reply_num_tv = (TextView) getView(view, Res.getWidgetID("reply_num_tv"));
        showchangelayout = (ShowChangeLayout) getView(view, Res.getWidgetID("showchangelayout"));
        progress = (ProgressBar) getView(view, Res.getWidgetID("progress"));
    }

    private void initListener() {
        // Asks the manager for one-second updates while this screen is open; onBackPress lowers
        // the rate to ten seconds.
        RadioPlayManager.getInstance().setRefreshDelay(1000);
        //注册本地动作,监听播放器
        IntentFilter intentFilter = new IntentFilter("com.android.jsbcmasterapp.myplay");
        // Registered with the activity's LocalBroadcastManager here and unregistered in onDestroy.
        // Each broadcast with this action ends in refreshUi.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                intentFilter);
        mediacontroller_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Listener state: where the latest change came from, its value, and the position at
            // the start of a drag. The start position picks the arrow icon in live mode.
            boolean fromUser;
            int progress;
            int startProgress;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a drag whose last change came from the user seeks. In live mode the bar
                // counts seconds of the day, so the value is multiplied by 1000 for the manager;
                // otherwise it is already in milliseconds.
                if (fromUser) {
                    if (RadioPlayManager.getInstance().isLive() &&
                            !RadioPlayManager.getInstance().isPlayLiveBack()) {
                        RadioPlayManager.getInstance().liveSeekToPlayBack(seekBar.getProgress() *
                                1000);
                    } else {
                        RadioPlayManager.getInstance().movePlay(progress);
                    }
                    showchangelayout.delayHide();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembered so onProgressChanged can tell forward from backward drags in live
                // mode, where no playback position is compared.
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.fromUser = fromUser;
                this.progress = progress;
                if (fromUser) {
                    // Live and not playing back: the overlay spans 86,399,000 ms, one second short
                    // of a day, and the bar's seconds are scaled to milliseconds. For example,
                    // progress 3600 becomes 3,600,000 ms.
                    if (RadioPlayManager.getInstance().isLive() &&
                            !RadioPlayManager.getInstance().isPlayLiveBack()) {
                        if (progress > startProgress) {
                            showchangelayout.setImageResource(Res.getMipMapID("fast_forward"));
                        } else {
                            showchangelayout.setImageResource(Res.getMipMapID("fast_back"));
                        }
                        showchangelayout.show();
                        showchangelayout.setDuration(24 * 60 * 60 * 1000 - 1000);
                        showchangelayout.setProgress(progress * 1000);
                    } else {
                        // On demand or during live back, the bar is in milliseconds like
                        // getCurrentPlayDuration, so a value ahead of the current position shows
                        // the forward icon.
                        if (progress > RadioPlayManager.getInstance().getCurrentPlayDuration()) {
                            showchangelayout.setImageResource(Res.getMipMapID("fast_forward"));
                        } else {
                            showchangelayout.setImageResource(Res.getMipMapID("fast_back"));
                        }
                        showchangelayout.show();
                        showchangelayout.setDuration(RadioPlayManager.getInstance()
                                .getDuration());
                        showchangelayout.setProgress(progress);
                    }
                }

            }
        });

        // Clicks on these buttons go to this fragment's onClick, which tells the buttons apart by
        // reference.
        reply_btn.setOnClickListener(this);
        pre_btn.setOnClickListener(this);
        play_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        list_btn.setOnClickListener(this);

        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare();
            }
        });

        // Horizontal swipes on the content area act as a seek gesture. The listener keeps the
        // gesture's start point, offset, base time and target between events.
        main_content.setOnTouchListener(new View.OnTouchListener() {
            boolean isShow;
            float startX, offset;
            public int newProgress;
            int nowTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, nowTime is set to the live position in seconds since midnight,
                        // so a swipe in live mode moves relative to it.
                        if (RadioPlayManager.getInstance().isLive()) {
                            if (RadioPlayManager.getInstance().liveSeekToPlayBack()) {
                                int now = RadioPlayManager.getInstance().getCurrentPlayDuration();
                                // starttime is parsed as seconds. The same day's midnight is
                                // rebuilt through a yyyy-MM-dd date and divided by 1000, so the
                                // difference is seconds into the day. For example, a start 28,800
                                // s after midnight with 90,000 ms played gives nowTime 28,890.
                                String startTime = Uri.parse(RadioPlayManager.getInstance().getUrl
                                        ()).getQueryParameter("starttime");
                                long startTimeStamp = Utils.changeDate2Stamp(Utils
                                        .changeTimestamp2Date(startTime, "yyyy-MM-dd"),
                                        "yyyy-MM-dd") / 1000;
                                nowTime = (int) (Integer.parseInt(startTime) - startTimeStamp) + now /
                                        1000;
                            } else {
                                // While playing live back, nowTime keeps its old value. That mode
                                // takes the on-demand branch below, which does not read nowTime.
                                if (!RadioPlayManager.getInstance().isPlayLiveBack()) {
                                    nowTime = Utils.nowTimeToInt();
                                }
                            }
                        }
                        // Reset for each gesture, so a target from an earlier swipe is never
                        // applied.
                        isShow = false;
                        newProgress = 0;
                        offset = 0;
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        offset = event.getX() - startX;
                        // Movements within 30 px count as a tap: no overlay is shown and ACTION_UP
                        // will not seek.
                        if (Math.abs(offset) > 30) {
                            isShow = true;
                            if (offset > 0) {
                                showchangelayout.setImageResource(Res.getMipMapID("fast_forward"));
                            } else {
                                showchangelayout.setImageResource(Res.getMipMapID("fast_back"));
                            }
                            showchangelayout.show();
                            if (RadioPlayManager.getInstance().isLive() &&
                                    !RadioPlayManager.getInstance().isPlayLiveBack()) {
                                // A swipe across the full screen width moves one whole day. For
                                // example, a width of 1080 and an offset of 270 add 21,599 s, so
                                // nowTime 28,800 becomes 50,399. The result is clamped to
                                // 0..86,399.
                                newProgress = (int) (nowTime + offset /
                                        MyApplication.width * (24 * 60 * 60 - 1));
                                if (newProgress >= 24 * 60 * 60 - 1) {
                                    newProgress = 24 * 60 * 60 - 1;
                                }
                                if (newProgress < 0) {
                                    newProgress = 0;
                                }
                                showchangelayout.setDuration(24 * 60 * 60 * 1000 - 1000);
                                showchangelayout.setProgress(newProgress * 1000);
                            } else {
                                // Here the swipe is a fraction of the track length in
                                // milliseconds. For example, duration 600,000, offset 108 on width
                                // 1080 and position 120,000 give 180,000.
                                newProgress = (int) (RadioPlayManager.getInstance()
                                        .getCurrentPlayDuration() + offset / MyApplication.width *
                                        RadioPlayManager.getInstance().getDuration());
                                showchangelayout.setDuration(RadioPlayManager.getInstance()
                                        .getDuration());
                                showchangelayout.setProgress(newProgress);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The seek fires only on release after the overlay was shown. It uses the
                        // same units as the seek bar: seconds times 1000 for live, milliseconds
                        // otherwise.
                        if (isShow) {
                            if (RadioPlayManager.getInstance().isLive() &&
                                    !RadioPlayManager.getInstance().isPlayLiveBack()) {
                                RadioPlayManager.getInstance().liveSeekToPlayBack(newProgress *
                                        1000);
                            } else {
                                RadioPlayManager.getInstance().movePlay(newProgress);
                            }
                            showchangelayout.delayHide();
                        }
                        break;
                    // A cancelled gesture hides the overlay without seeking.
                    case MotionEvent.ACTION_CANCEL:
                        if (isShow) {
                            showchangelayout.delayHide();
                        }
                        break;
                }
                // Returning true claims the whole gesture, so MOVE and UP events keep arriving
                // here.
                return true;
            }
        });
    }

    private void initData() {
        // getArguments() must be non-null, so the fragment has to be created with a Bundle.
        Bundle args = getArguments();
        isFromList = args.getBoolean(FROM_LIST, false);
        // The list cover is kept as the image fallback for sharing.
        listCover = args.getString("list_cover");
        ViewGroup.LayoutParams params = radio_img_border.getLayoutParams();
        // Square cover sized to 476/750 of the screen width. For example, 1080 px gives
        // 1080*476/750 = 685 px after integer division.
        params.width = params.height = MyApplication.width * 476 / 750;
        radio_img_border.setLayoutParams(params);
        // From a list, the spinner is shown and the detail request then starts playback. Otherwise
        // the button, UI and comment state are synced to what the manager already plays.
        if (isFromList) {
            progress.setVisibility(View.VISIBLE);
            String globalId_string = args.getString("globalId_string");
            refreshDetail(globalId_string, true);
        } else {
            changePlayBtn(RadioPlayManager.getInstance().isPause());
            refreshUi();
            refreshData();
        }
    }

    /**
     * 刷新电台详情接口
     *
     * @param isNeedPlay 是否播放
     */
    private void refreshDetail(String globalId, final boolean isNeedPlay) {
        // The callback hides the spinner whatever the result, and a null bean changes nothing
        // else. With isNeedPlay, the bean becomes a one-item play list started at index 0 and the
        // tick is started. In both cases its comment settings are applied.
        RadioBiz.getInstance().obtainAudioDetail(getActivity(), globalId, new
                OnHttpRequestListener<AudioBean>() {

            @Override
            public void onResult(int errorCode, String message, AudioBean data) {
                progress.setVisibility(View.GONE);
                if (data != null) {
                    if (isNeedPlay) {
                        List<AudioBean> audioList = new ArrayList<AudioBean>();
                        audioList.add(data);
                        RadioPlayManager.getInstance().playMusic(audioList, 0);
                        handler.sendEmptyMessage(0);
                    }
                    refreshUi();
                    allowComment = data.allowComment;
                    commentCount = data.commentCount;
                    setCommentNum();
                }
            }
        });
    }

    private AudioBean audioBean;

    private void refreshData() {
        try {
            if (reply_num_tv == null) {
                //无页面
                return;
            }
            // When nothing is playing, no tick starts and the comment state stays as it is.
            if (RadioPlayManager.getInstance().getNowPlay() == null) {
                return;
            }
            // Starts the manager's current item and the one-second refresh tick.
            RadioPlayManager.getInstance().startPlay();
            handler.sendEmptyMessage(0);
            AudioBean nowPlay = RadioPlayManager.getInstance().getNowPlay();
            // Compared by reference, so comment data is reloaded only when the manager's current
            // bean is a different object.
            if (audioBean == null || audioBean != nowPlay) {
                audioBean = nowPlay;
                id = nowPlay.getGlobalId();
                // A channel detail carries the comment settings directly. Without one, they are
                // fetched by the manager's id with isNeedPlay false, so nothing is replayed.
                if (nowPlay != null && nowPlay.channelDetailBean != null) {
                    allowComment = nowPlay.channelDetailBean.isAllowComment;
                    commentCount = ((ChannelDetailBean) nowPlay.channelDetailBean).commentCount;
                    setCommentNum();
                } else {
                    refreshDetail(RadioPlayManager.getInstance().getId(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setCommentNum() {
        // A count is shown only when comments are allowed and there is at least one. An allowed
        // zero clears the text, and the text is also cleared when comments are not allowed.
        if (1 == allowComment && commentCount > 0) {
            reply_btn.setImageResource(Res.getDrawableID("icon_radio_reply"));
            reply_num_tv.setText(String.valueOf(commentCount));
        } else {
            reply_btn.setImageResource(Res.getDrawableID("icon_radio_reply_empty"));
            if (1 != allowComment || commentCount == 0) {
                reply_num_tv.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The broadcast flag is on for the duration of the click and switched back off at the end.
        RadioPlayManager.getInstance().setIsBroadcast(true);
        if (v == reply_btn) {
            // 根据评论的开关进行判断
            if (1 == allowComment) {
                Intent intent = new Intent(getActivity(), CommentListActivity.class);
                String globalId = "0";
                if (audioBean != null) {
                    if (!TextUtils.isEmpty(audioBean.globalId) && !audioBean.globalId.equals("0")) {
                        globalId = audioBean.globalId;
                    } else if (audioBean.channelDetailBean != null &&
                                    !TextUtils.isEmpty(audioBean.channelDetailBean.globalId) &&
                                    !audioBean.channelDetailBean.globalId.equals("0")) {
                        globalId = audioBean.channelDetailBean.globalId;
                    }
                }
                startActivity(intent.putExtra("globalId", globalId));
            } else {
                ToastUtils.showToast(getActivity().getApplicationContext(), "当前内容不支持评论");
            }
        } else if (v == pre_btn) {
            RadioPlayManager.getInstance().frontMusic();
        } else if (v == play_btn) {
            // The returned flag is used like isPause(). False clears any queued tick and restarts
            // the loop, and the icon is chosen the same way refreshUi does.
            if (RadioPlayManager.getInstance().getPlayService() != null) {
                boolean isPlay = RadioPlayManager.getInstance().setStartOrPausePlay();
                handler.removeMessages(0);
                if (!isPlay) {
                    handler.sendEmptyMessage(0);
                }
                changePlayBtn(isPlay);
            }
        } else if (v == next_btn) {
            // Advances only when a next index exists in either the play list or the EPG list, so
            // on the last item the tap does nothing.
            if ((RadioPlayManager.getInstance().getCurrenPlayIndex() + 1 < RadioPlayManager
                    .getInstance().getPlayListSize()) || (RadioPlayManager.getInstance()
                    .getCurrenPlayIndex() + 1 < RadioPlayManager.getInstance().getEpgListListSize())) {
                RadioPlayManager.getInstance().nextMusic();
            }
        } else if (v == list_btn) {
            // Live and live back open the live dialog; on demand opens the playlist dialog. The
            // previous dialog of the same kind is passed to closeDialog before the field is
            // replaced.
            if (RadioPlayManager.getInstance().isLive() ||
                    RadioPlayManager.getInstance().isPlayLiveBack()) {
                closeDialog(liveDialog);
                liveDialog = new RadioLiveDialog(getActivity());
                liveDialog.show();
            } else {
                closeDialog(demandDialog);
                demandDialog = new RadioDemandDialog(getActivity(), RadioPlayManager.getInstance
                        ().getPlayList());
                demandDialog.show();
            }

        }
        RadioPlayManager.getInstance().setIsBroadcast(false);
    }

    private RadioDemandDialog demandDialog;
    private RadioLiveDialog liveDialog;

    /**
     * True selects the play icon and false the pause icon. Callers pass a paused flag, so a paused
     * player shows play.
     */
    private void changePlayBtn(boolean isPlay) {
        play_btn.setImageResource(Res.getDrawableID(isPlay ? "icon_radio_play" : "icon_radio_pause"));
    }

    private ShareDialog shareDialog;

    /**
     * 分享
     */
    public void onShare() {
        // Needs the play service. The same getPlayEpg() value fills both text arguments. The image
        // falls back to the list cover when the service has none, and the link is the current
        // item's href.
        if (RadioPlayManager.getInstance().getPlayService() != null) {
            shareDialog = new ShareDialog(
                    getActivity(),
                    false,
                    RadioPlayManager.getInstance().getPlayService().getPlayEpg(),
                    RadioPlayManager.getInstance().getPlayService().getPlayEpg(),
                    TextUtils.isEmpty(RadioPlayManager.getInstance().getPlayService()
                            .getPlayImg()) ? listCover : RadioPlayManager.getInstance()
                            .getPlayService().getPlayImg(),
                    RadioPlayManager.getInstance().getPlayService().getNowPlay().href);

            shareDialog.filterPlatform = new int[]{4, 26, 27};
            // id is set only in refreshData, so it is null here if refreshData has not run.
            shareDialog.globalId = id;
            shareDialog.show();
        }
    }

    /**
     * Each local broadcast pauses or resumes the cover rotation to match the manager's paused
     * state, then refreshes the UI. Errors are printed and dropped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (RadioPlayManager.getInstance().isPause()) {
                    if (objectAnimator != null) {
                        objectAnimator.pause();
                    }
                } else {
                    startAnim();
                }
                refreshUi();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void refreshUi() {
        // Without a play service nothing is updated. Otherwise each call clears the broadcast flag
        // and syncs the play button. When there is a current bean, it also updates the range,
        // title, cover and time.
        if (RadioPlayManager.getInstance().getPlayService() != null) {
            RadioPlayManager.getInstance().setIsBroadcast(false);
            changePlayBtn(RadioPlayManager.getInstance().isPause());
            AudioBean bean = RadioPlayManager.getInstance().getNowPlay();
            if (bean != null) {
                setMaxTime();
                String currentTitle;
                // Live items prefer the EPG program name as the tracked title.
                if (RadioPlayManager.getInstance().isLive() && bean.epg != null) {
                    currentTitle = bean.epg.ProgramName;
                } else {
                    currentTitle = bean.title;
                }
                // The top bar and program text are rewritten only when the tracked title changes.
                // The program line needs both epgBean and epg.
                if (!JsonUtils.checkStringIsNull(title) || !title.equals(currentTitle)) {
                    title = currentTitle;
                    tv_topbar_title.setText(bean.channelName);
                    if (bean != null && bean.epgBean != null && bean.epg != null) {
                        radio_title_tv.setText(bean.epg.ProgramName);
                    }
                }
                if (!JsonUtils.checkStringIsNull(oldImageUrl) ||
                                !oldImageUrl.equals(bean.imageUrl)) {
                    oldImageUrl = bean.imageUrl;
                    // When the image loads, the rotation starts and a copy blurred with radius 32
                    // becomes the background. The blur is skipped once the activity is finishing.
                    ImageLoader.getInstance().displayImage(bean.imageUrl,
                            radio_img,
                            new ImageLoadingListenerAdapter() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    startAnim();
                                    if (getActivity() != null && !getActivity().isFinishing() &&
                                            radio_player_bg != null && loadedImage != null) {
                                        Bitmap bm = BlurUtils.fastblur(getActivity(), loadedImage, 32);
                                        radio_player_bg.setImageBitmap(bm);
                                    }
                                }
                            });
                }
                setNowTime();
            }
        }
    }

    /**
     * 播放动画
     */
    private void startAnim() {
        // Built once: one full turn every 10 s, linear and endless. Later calls resume the paused
        // animator instead of restarting from 0 degrees.
        if (objectAnimator == null) {
            objectAnimator = ObjectAnimator.ofFloat(radio_img, "rotation", 0, 360);
            objectAnimator.setDuration(10 * 1000);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.setRepeatMode(ValueAnimator.RESTART);
            objectAnimator.start();
        } else {
            objectAnimator.resume();
        }
    }

    private void setMaxTime() {
        if (!totaltime_tv.getText().toString().equals(maxTimeText)) {
            int durtime = RadioPlayManager.getInstance().getDuration();
            // Live seek playback ends at the URL's endtime on a day-long bar in seconds. Live back
            // ends at endtime on a bar in milliseconds. Plain live shows 23:59:59 over 86,399 s.
            // On demand shows the duration in seconds on a bar in milliseconds.
            if (RadioPlayManager.getInstance().isLive()) {
                if (RadioPlayManager.getInstance().liveSeekToPlayBack()) {
                    String endTime = Uri.parse(RadioPlayManager.getInstance().getUrl())
                            .getQueryParameter("endtime");
                    totaltime_tv.setText(Utils.changeTimestamp2Date(endTime, "HH:mm:ss"));
                    mediacontroller_seekbar.setMax(24 * 60 * 60 - 1);
                } else {
                    if (RadioPlayManager.getInstance().isPlayLiveBack() && !TextUtils.isEmpty(RadioPlayManager.getInstance().getUrl())) {
                        String end = Uri.parse(RadioPlayManager
                                .getInstance().getUrl()).getQueryParameter("endtime");
                        totaltime_tv.setText(Utils.changeTimestamp2Date(end, "HH:mm:ss"));
                        mediacontroller_seekbar.setMax(durtime);
                    } else {
                        totaltime_tv.setText("23:59:59");
                        mediacontroller_seekbar.setMax(24 * 60 * 60 - 1);
                    }
                }
            } else {
                totaltime_tv.setText(Utils.getTime(durtime / 1000));
                mediacontroller_seekbar.setMax(durtime);
            }
        }
    }

    private void setNowTime() {
        // Must use the same units as setMaxTime. Live seek playback uses the seconds-into-day
        // formula from the swipe handler. Live back shows the EPG start converted from ms to s
        // plus the elapsed seconds, while the bar stays in ms. Plain live follows the wall clock.
        // On demand uses the position in ms, with the label in seconds.
        if (RadioPlayManager.getInstance().isLive()) {
            if (RadioPlayManager.getInstance().liveSeekToPlayBack()) {
                int now = RadioPlayManager.getInstance().getCurrentPlayDuration();
                String startTime = Uri.parse(RadioPlayManager.getInstance().getUrl()).getQueryParameter
                        ("starttime");
                long startTimeStamp = Utils.changeDate2Stamp(Utils.changeTimestamp2Date
                        (startTime, "yyyy-MM-dd"), "yyyy-MM-dd") / 1000;
                int progressTime = (int) (Integer.parseInt(startTime) - startTimeStamp) +
                        now / 1000;
                nowtime_tv.setText(Utils.getTime(progressTime, true));
                mediacontroller_seekbar.setProgress(progressTime);
            } else {
                if (RadioPlayManager.getInstance().isPlayLiveBack()) {
                    int now = RadioPlayManager.getInstance().getCurrentPlayDuration();
                    mediacontroller_seekbar.setProgress(now);
                    nowtime_tv.setText(Utils.getTime((int) RadioPlayManager.getInstance
                            ().getNowPlay().epg.startHourTimeStamp / 1000 + now / 1000, true));
                } else {
                    mediacontroller_seekbar.setProgress(Utils.getCurrentTime(String.valueOf
                            (System.currentTimeMillis())));
                    nowtime_tv.setText(Utils.changeTimestamp2Date(String.valueOf(System
                            .currentTimeMillis()), "HH:mm:ss"));
                }
            }
        } else {
            int now = RadioPlayManager.getInstance().getCurrentPlayDuration();
            mediacontroller_seekbar.setProgress(now);
            nowtime_tv.setText(Utils.getTime(now / 1000));
        }
    }

    @Override
    public void onBackPress() {
        // Slows manager updates to ten seconds once the screen is left, replacing the one-second
        // rate set in initListener.
        RadioPlayManager.getInstance().setRefreshDelay(10 * 1000);
        checkPageCanFinish();
        getActivity().overridePendingTransition(0, Res.getAnimID("activity_translate_out"));
    }

    @Override
    public void onDestroy() {
        // Stops the tick, cancels the rotation, turns broadcasting back on and unregisters the
        // receiver. Any exception is ignored, so super.onDestroy still runs.
        try {
            handler.removeMessages(0);
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
            RadioPlayManager.getInstance().setIsBroadcast(true);
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

}
