/*
 * Runs the slow-interaction live room screen. onViewCreated binds the widgets, wires the
 * listeners, then calls initData, which fetches room info. From that result it plays the first
 * line's stream, fills a perspective strip when there are several lines, picks a chat or
 * description fragment, and starts random background music. liveDetail, set by the room-info
 * callback, is read later by the reply, share, perspective and music handlers.
 * perspectiveAdapter.playStauts mirrors player state into the adapter and dialog. Fullscreen
 * toggling moves videoview_content between video_layout and the activity's content root, and the
 * lifecycle methods drive both the video and the shared MusicPlayUtils instance.
 */
package com.android.jsbcmasterapp.livehddetail.model;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.LiveHddetailBiz;
import com.android.jsbcmasterapp.livehddetail.adapter.PerspectiveAdapter;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveChatFragment;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveDescFragment;
import com.android.jsbcmasterapp.livehddetail.view.LiveVideoMusicDialog;
import com.android.jsbcmasterapp.livehddetail.view.LiveVideoReplyDialog;
import com.android.jsbcmasterapp.livehddetail.view.MusicPlayUtils;
import com.android.jsbcmasterapp.livehddetail.view.PerspectiveDialog;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.NoNetView;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import java.util.Random;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 慢互动
 */
public class LiveVideoSlowAssist extends LiveVideoAssist {
    /**
     * Room identifiers passed to getRoomInfo, the chat room, the chat fragment and the share
     * dialog.
     */
    public String globalId;
    public String roomId;
    public AppCompatActivity context;
    public ShareDialog shareDialog;

    private RecyclerView rv_perspective;
    private PerspectiveAdapter perspectiveAdapter;
    private View reply_tv;
    private TextView livepeople_num_text;
    private ItemColorFilterImageView bg_chat_img;
    private ItemColorFilterImageView livecover_img;
    private View btn_more;
    private View btn_perspective;
    private View btn_music;
    private View btn_play;
    private View progressbar;
    private LiveVideoReplyDialog replyDialog;

    /**
     * Index of the line currently playing, updated by changePerspective and handed to the
     * perspective dialog each time it opens.
     */
    private int perspectivePosition;
    private PerspectiveDialog perspectiveDialog;
    private LiveVideoMusicDialog musicDialog;
    /**
     * Null until the room-info callback runs; the callback also stores null if the response
     * carries no bean.
     */
    private VideoLiveBean liveDetail;

    private IjkVideoView videoview;
    private ImageView btn_zoom;
    private RelativeLayout video_layout;
    /**
     * 16:9 height for the full screen width, used for the inline player area and for tall videos.
     */
    private int defHeight;
    private RelativeLayout videoview_content;
    private View videoinfo_layout;
    private TextView videotitle_tv;
    private View perspective_line;
    private NoNetView nonet_view;

    public LiveVideoSlowAssist(AppCompatActivity context, String globalId, String roomId) {
        super(context);
        this.context = context;
        this.globalId = globalId;
        this.roomId = roomId;
        // Integer division truncates: a width of 1080 gives 1080 * 9 / 16 = 607.
        defHeight = MyApplication.width * 9 / 16;
    }

    @Override
    public int getContentView() {
        return Res.getLayoutID("livevideo_slow_layout");
    }

    @Override
    public void onViewCreated(View v) {
        livecover_img = v.findViewById(Res.getWidgetID("livecover_img"));
        livepeople_num_text = v.findViewById(Res.getWidgetID("livepeople_num_text"));
        video_layout = v.findViewById(Res.getWidgetID("video_layout"));
        videoview_content = v.findViewById(Res.getWidgetID("videoview_content"));
        videoinfo_layout = v.findViewById(Res.getWidgetID("videoinfo_layout"));
        videotitle_tv = v.findViewById(Res.getWidgetID("videotitle_tv"));
        btn_play = v.findViewById(Res.getWidgetID("btn_play"));
        videoview = v.findViewById(Res.getWidgetID("videoview"));
        btn_zoom = v.findViewById(Res.getWidgetID("btn_zoom"));
        rv_perspective = v.findViewById(Res.getWidgetID("rv_perspective"));
        perspective_line = v.findViewById(Res.getWidgetID("perspective_line"));
        reply_tv = v.findViewById(Res.getWidgetID("reply_tv"));
        bg_chat_img = v.findViewById(Res.getWidgetID("bg_chat_img"));
        btn_more = v.findViewById(Res.getWidgetID("btn_more"));
        btn_perspective = v.findViewById(Res.getWidgetID("btn_perspective"));
        btn_music = v.findViewById(Res.getWidgetID("btn_music"));
        progressbar = v.findViewById(Res.getWidgetID("progressbar"));
        nonet_view = v.findViewById(Res.getWidgetID("nonet_view"));
        video_layout.getLayoutParams().height = defHeight;
        initListener(v);
        initData();
    }

    /**
     * Besides click handlers, this sets the cover height, the strip spacing and the player
     * callbacks that keep the adapter's play status current.
     */
    private void initListener(View v) {
        iniKeyboardWatcher();
        v.findViewById(Res.getWidgetID("btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        v.findViewById(Res.getWidgetID("back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Tapping the video toggles the info bar only while playing; it is shown only outside
        // portrait, i.e. in fullscreen, and is always hidden when playback is stopped.
        v.findViewById(Res.getWidgetID("cover_view")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoview.isPlaying()) {
                    if (videoinfo_layout.isShown()) {
                        videoinfo_layout.setVisibility(View.GONE);
                    } else {
                        if (!ViewTool.isPortraitScreen(context)) {
                            videoinfo_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    videoinfo_layout.setVisibility(View.GONE);
                }
            }
        });
        // Cover height is 176/390 of screen width; with 1080 px that is 190080 / 390 = 487 px.
        livecover_img.getLayoutParams().height = MyApplication.width * 176 / 390;

        videoview.notChangeVideoLayout();

        ViewTool.setListviewStyleHorizontal(context, rv_perspective);
        // The first item gets 10dp on the left and the others 5dp; only the last gets 10dp on the
        // right. With three items the lefts are 10, 5, 5 and the rights 0, 0, 10.
        rv_perspective.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.left = Utils.dip2px(context, childAdapterPosition == 0 ? 10 : 5);
                outRect.right = Utils.dip2px(context, parent.getAdapter().getItemCount() - 1 == childAdapterPosition ? 10 : 0);
            }
        });
        // Passing the current orientation makes the button a toggle: portrait enters fullscreen,
        // otherwise it returns to the inline layout.
        btn_zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeScreen(ViewTool.isPortraitScreen(context));
            }
        });
        // Replies are refused until room info has arrived or when isComment is 0.
        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveDetail == null || 0 == liveDetail.isComment) {
                    ToastUtils.showShort(context, "禁止评论");
                } else {
                    replyDialog = new LiveVideoReplyDialog(context, new LiveVideoReplyDialog.OnSendListener() {
                        @Override
                        public void onSend(EditText replyEdit) {
                            // Clearing the flag before sending lets the dismiss listener decide
                            // whether the new-message button should reappear once the dialog
                            // closes.
                            liveChatFragment.needShowNewMsgBtn = false;
                            // The current time in milliseconds goes to sendMsg as its second
                            // argument.
                            sendMsg(replyEdit, String.valueOf(System.currentTimeMillis()));
                        }
                    });
                    replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            liveChatFragment.showNewMsgBtn(liveChatFragment.needShowNewMsgBtn);
                        }
                    });
                    replyDialog.show();
                }
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // The dialog is built once from the line list of the first room-info result; position and
        // play status are refreshed on every open so it matches the strip.
        btn_perspective.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perspectiveDialog == null) {
                    perspectiveDialog = new PerspectiveDialog(context, liveDetail.lineInfos)
                            .setChangePerspectiveListener(changePerspectiveListener);
                }
                perspectiveDialog.setPerspectivePosition(perspectivePosition).setPlayStauts(perspectiveAdapter.playStauts);
                perspectiveDialog.show();
            }
        });
        // musicDialog exists only after the room-info callback has run, so taps before that do
        // nothing.
        btn_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicDialog != null) {
                    musicDialog.show();
                }
            }
        });
        // Fits the player to the video's aspect ratio. A 1920x1080 video on a 1080 px screen
        // becomes 1080 x 607. A 720x1280 video keeps defHeight 607 and gets width 607 * 720 / 1280
        // = 341.
        videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                btn_zoom.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = videoview.getLayoutParams();
                if (mp.getVideoWidth() >= mp.getVideoHeight()) {
                    layoutParams.width = MyApplication.width;
                    layoutParams.height = layoutParams.width * mp.getVideoHeight() / mp.getVideoWidth();
                } else {
                    layoutParams.height = defHeight;
                    layoutParams.width = layoutParams.height * mp.getVideoWidth() / mp.getVideoHeight();
                }
                videoview.setLayoutParams(layoutParams);
                // Status 1 marks the current line as playing in both the strip and the dialog.
                perspectiveAdapter.playStauts = 1;
                perspectiveAdapter.notifyDataSetChanged();
                if(perspectiveDialog != null) {
                    perspectiveDialog.setPlayStauts(1);
                }
            }
        });
        // Shows the spinner between buffering start and end; returning false leaves the info event
        // to other handlers.
        videoview.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        progressbar.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        progressbar.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        // Marks the line as failed (-1) and hides zoom; returning true tells the player the error
        // is handled.
        videoview.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                btn_zoom.setVisibility(View.GONE);
                ToastUtils.showShort(context, "播放失败", Gravity.CENTER);
                perspectiveAdapter.playStauts = -1;
                perspectiveAdapter.notifyDataSetChanged();
                if(perspectiveDialog != null) {
                    perspectiveDialog.setPlayStauts(-1);
                }
                return true;
            }
        });
        // Result code 1 leaves the screen; any other code retries the whole load.
        nonet_view.setNetEventListener(new NoNetView.OnNetEventListener() {
            @Override
            public void onNetEvent(int resultCode) {
                if (1 == resultCode) {
                    onBackPressed();
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * With no network it only shows the no-network view and returns before the adapter exists;
     * each successful call builds a fresh adapter and issues a new request.
     */
    private void initData() {
        if (!NetTools.getInstance().hasNet(context)) {
            nonet_view.setVisibility(View.VISIBLE);
            return;
        }
        nonet_view.setVisibility(View.GONE);
        perspectiveAdapter = new PerspectiveAdapter(context, null);
        rv_perspective.setAdapter(perspectiveAdapter);
        perspectiveAdapter.chooseListener(changePerspectiveListener);
        // All UI built from the room data is set up inside this callback, so it depends on the
        // response arriving while the views still exist.
        LiveHddetailBiz.getInstance().getRoomInfo(context, roomId, globalId, new OnHttpRequestListener<VideoLiveBean>() {
            @Override
            public void onResult(int statusCode, String errorMsg, final VideoLiveBean liveVideoBean) {
                liveDetail = liveVideoBean;
                if (liveVideoBean != null) {
                    if (!TextUtils.isEmpty(liveVideoBean.imageUrl)) {
                        livecover_img.setVisibility(View.VISIBLE);
                        NewsHolderUtil.showImage(context, livecover_img, liveVideoBean.imageUrl, Res.getMipMapID("img_default"));
                    }
                    if (!TextUtils.isEmpty(liveVideoBean.chatBgImage)) {
                        NewsHolderUtil.showImage(context, bg_chat_img, liveVideoBean.chatBgImage);
                    }
                    livepeople_num_text.setText(liveVideoBean.viewCount + "人次观看");
                    // The third argument is true only when roomStatus is 2.
                    enterChatRoom(roomId, globalId, 2 == liveVideoBean.roomStatus);
                    if (liveVideoBean.lineInfos != null && liveVideoBean.lineInfos.size() > 0) {
                        videotitle_tv.setText(liveVideoBean.lineInfos.get(0).title);
                        // Only the first line plays on load. For roomStatus 1 with an empty URL,
                        // the cover image replaces the player.
                        String playUrl = getPlayUrl(liveVideoBean.roomStatus, liveVideoBean.lineInfos.get(0));
                        if (1 == liveVideoBean.roomStatus && TextUtils.isEmpty(playUrl)) {
                            videoview.setVisibility(View.GONE);
                            livecover_img.setVisibility(View.VISIBLE);
                            NewsHolderUtil.showImage(context, livecover_img, liveVideoBean.imageUrl);
                        } else {
                            // Warns about mobile data before starting, but still plays.
                            if (NetTools.NET_MOBILE == NetTools.getInstance().getNetworkState(context)) {
                                ToastUtils.showLong(context, Res.getString("un_wifi"), Gravity.CENTER);
                            }
                            videoview.setVideoPath(playUrl);
                            videoview.start();
                        }
                    }
                    // The strip appears only with two or more lines, since a single line leaves
                    // nothing to switch to.
                    if (liveVideoBean.lineInfos != null && liveVideoBean.lineInfos.size() > 1) {
                        rv_perspective.setVisibility(View.VISIBLE);
                        perspective_line.setVisibility(View.VISIBLE);
                        perspectiveAdapter.setList(liveVideoBean.lineInfos);
                    } else {
                        rv_perspective.setVisibility(View.GONE);
                        perspective_line.setVisibility(View.GONE);
                    }
                    // Comment-enabled rooms get the chat fragment; otherwise a description
                    // fragment is shown in the same container.
                    if (0 != liveVideoBean.isComment) {
                        liveChatFragment = new LiveChatFragment();
                        liveChatFragment.roomId = roomId;
                        liveChatFragment.globalId = globalId;
                        liveChatFragment.chatBgImage = liveVideoBean.chatBgImage;
                        changeContent(liveChatFragment, Res.getWidgetID("chat_latyout"));
                    } else {
                        liveDescFragment = new LiveDescFragment();
                        // Uses the introduction when JsonUtils.checkStringIsNull returns true for
                        // it, and the share subtitle otherwise.
                        liveDescFragment.Summary = JsonUtils.checkStringIsNull(liveVideoBean.inroduction) ? liveVideoBean.inroduction : liveVideoBean.shareSubTitle;
                        changeContent(liveDescFragment, Res.getWidgetID("chat_latyout"));
                    }
                    // INVISIBLE rather than GONE keeps the reply area's space in the layout.
                    reply_tv.setVisibility(0 != liveVideoBean.isComment ? View.VISIBLE : View.INVISIBLE);

                    // Picks a random starting track. With 4 tracks nextInt gives 0 to 3. On
                    // completion the index advances and wraps, so 3 becomes 4, which resets to 0;
                    // nothing plays next while offline.
                    int randomIndex = 0;
                    if(liveVideoBean.musics != null && !liveVideoBean.musics.isEmpty()) {
                        randomIndex = new Random().nextInt(liveVideoBean.musics.size());
                        MusicPlayUtils.getInstance().setCompletionListener(new MusicPlayUtils.OnCompletionListener() {
                            @Override
                            public void onCompletion() {
                                if(NetTools.getInstance().hasNet(context)) {
                                    int selectIndex = musicDialog.getSelectIndex() + 1;
                                    if(selectIndex >= liveDetail.musics.size()) {
                                        selectIndex = 0;
                                    }
                                    musicDialog.setSelectIndex(selectIndex);
                                    MusicPlayUtils.getInstance().play(liveVideoBean.musics.get(selectIndex).url);
                                }
                            }
                        }).play(liveVideoBean.musics.get(randomIndex).url);
                    }
                    // Created once; randomIndex stays 0 when there is no music list, and the list
                    // given may be null.
                    if(musicDialog == null) {
                        musicDialog = new LiveVideoMusicDialog(context);
                        musicDialog.setSelectIndex(randomIndex);
                        musicDialog.setMusicList(liveDetail.musics);
                    }
                }
            }
        });
    }

    /**
     * Swaps the fragment in the given container of liveVideoDetailFragment's child manager. It is
     * skipped when the activity is finishing or the fragment is null.
     */
    public void changeContent(Fragment fragment, int replaceWidth) {
        if (context.isFinishing() || fragment == null) {
            return;
        }
        // commitAllowingStateLoss avoids an exception if state was already saved;
        // executePendingTransactions then applies the swap at once.
        liveVideoDetailFragment.getChildFragmentManager().beginTransaction().replace(replaceWidth, fragment)
                .commitAllowingStateLoss();
        liveVideoDetailFragment.getChildFragmentManager().executePendingTransactions();
    }

    /**
     * Shared by the strip adapter and the perspective dialog, so a choice from either updates the
     * title, highlight, stored position and stream.
     */
    PerspectiveAdapter.ChangePerspectiveListener changePerspectiveListener = new PerspectiveAdapter.ChangePerspectiveListener() {

        @Override
        public void changePerspective(FlowInfoBean bean, int position) {
            videotitle_tv.setText(bean.title);
            progressbar.setVisibility(View.GONE);
            perspectiveAdapter.selectedPosition = position;
            perspectiveAdapter.notifyDataSetChanged();
            perspectivePosition = position;
            // Stops the old stream before setting the new path, and uses ConstData.HEADERS here
            // unlike the initial load.
            videoview.stopPlayback();
            videoview.setVideoPath(getPlayUrl(liveDetail.roomStatus, bean), ConstData.HEADERS);
            videoview.start();
        }
    };

    /**
     * Passing true moves the video container from video_layout into the activity's content root
     * for fullscreen. Passing false moves it back and restarts playback if it had stopped.
     */
    private void changeScreen(boolean isPortait) {
        changeVideoSize(isPortait);
        ViewTool.changeScreen(context, isPortait);
        View view = context.findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) view;
        if (isPortait) {
            videoinfo_layout.setVisibility(View.VISIBLE);
            btn_zoom.setBackgroundResource(Res.getDrawableID("btn_livevideo_slow_zoomin"));
            video_layout.removeAllViews();
            rootView.addView(videoview_content);
        } else {
            videoinfo_layout.setVisibility(View.GONE);
            btn_zoom.setBackgroundResource(Res.getDrawableID("btn_livevideo_slow_zoomout"));
            rootView.removeView(videoview_content);
            video_layout.addView(videoview_content);
            if (!videoview.isPlaying()) {
                videoview.start();
            }
        }
    }

    /**
     * For fullscreen, a wide video takes the screen's dimensions swapped. On a 1080x2340 screen
     * that is width 2340, height 1080. A tall video gets height 1080 with width scaled by its
     * aspect ratio. Returning inline uses the same rules as onPrepared.
     */
    private void changeVideoSize(boolean isPortait) {
        if (isPortait) {
            ViewGroup.LayoutParams layoutParams = videoview.getLayoutParams();
            if (videoview.mVideoWidth >= videoview.mVideoHeight) {
                layoutParams.width = MyApplication.height;
                layoutParams.height = MyApplication.width;
            } else {
                layoutParams.height = MyApplication.width;
                layoutParams.width = layoutParams.height * videoview.mVideoWidth / videoview.mVideoHeight;
            }
            videoview.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = videoview.getLayoutParams();
            if (videoview.mVideoWidth >= videoview.mVideoHeight) {
                layoutParams.width = MyApplication.width;
                layoutParams.height = layoutParams.width * videoview.mVideoHeight / videoview.mVideoWidth;
            } else {
                layoutParams.height = defHeight;
                layoutParams.width = layoutParams.height * videoview.mVideoWidth / videoview.mVideoHeight;
            }
            videoview.setLayoutParams(layoutParams);
        }
    }
    /**
     * The dialog is built once, lazily, and not at all until liveDetail is set; later calls reuse
     * it with the original share fields.
     */
    private void share() {
        if (shareDialog == null) {
            if (liveDetail == null) {
                return;
            }
            shareDialog = new ShareDialog(context, false, liveDetail.shareTitle, liveDetail.shareSubTitle,
                    liveDetail.shareImg, liveDetail.shareHref);
        }
        // Platform filter codes and globalId are reassigned before every show.
        shareDialog.filterPlatform = new int[]{26, 27};
        shareDialog.globalId = globalId;
        shareDialog.show();
    }

    /**
     * Adds nothing to the base reconnect check.
     */
    @Override
    public void checkReconnect() {
        super.checkReconnect();
    }

    /**
     * Forwarded only when a chat fragment exists, which requires comments to be enabled; the
     * fragment receives the sender, the hello flag and the keyboard state.
     */
    @Override
    protected void receiveTextMsg(String fromNickname, String msgText, boolean isSayHello) {
        if (liveChatFragment != null) {
            liveChatFragment.addNewMsg(fromNickname, isSayHello, isKeyboardShow);
        }
    }

    /**
     * Live viewer counts from the chat connection overwrite the count taken from room info.
     */
    @Override
    protected void receivePeopleNum(String num) {
        livepeople_num_text.setText(num + "人次观看");
    }

    /**
     * Closes the reply dialog once a message has been sent, after the base handling.
     */
    @Override
    public void sendFinish() {
        super.sendFinish();
        if (replyDialog != null) {
            replyDialog.dismiss();
        }
    }

    /**
     * Portrait finishes the activity; fullscreen first returns to inline. The base handler runs in
     * both cases afterwards.
     */
    @Override
    public void onBackPressed() {
        if (ViewTool.isPortraitScreen(context)) {
            ActivityRedirectUtils.finishLtr(context);
        } else {
            changeScreen(false);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate() {

    }

    /**
     * Pauses video and background music together; exceptions are only logged so the lifecycle call
     * continues.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (null != videoview) {
                videoview.pause();
            }
            MusicPlayUtils.getInstance().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts video and resumes music on return to the foreground, logging any exception.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (null != videoview) {
                videoview.start();
            }
            MusicPlayUtils.getInstance().resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the shared music player and stops video playback when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicPlayUtils.getInstance().destory();
        if (null != videoview) {
            videoview.stopPlayback();
        }
    }
}
