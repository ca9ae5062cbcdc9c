/*
 * Hosts the video player's view and swaps the overlays drawn on top of it. The player's own view
 * lives in linearVideo. frameLayout holds one controller cover (half screen, full portrait or full
 * landscape) or the small floating skin. optionsParent holds menu panels, and frameTvProject holds
 * the projection panel. Player events arrive as JSON in onJSBCPlayerEvent and become handler codes
 * that skinHandlerMsg turns into loading, resize or attach actions. fullScreen, portrait,
 * videoRatio and mVideoType are shared across methods. The fields set in initViews are used
 * without null checks almost everywhere, so they depend on initViews having run.
 */
package com.android.jsbcplayer.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.customviews.controllerviews.VCCenterAudioView;
import com.android.jsbcplayer.customviews.controllerviews.VideoPlayerControllerCoverView;
import com.android.jsbcplayer.customviews.smallUtils.ControllerSmallestLoadingView;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.subscribe.eventmsg.MotionEventMessage;
import com.android.jsbcplayer.utils.PlayerConfigTask;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.widget.AlbumOnDemandFunView;
import com.android.jsbcplayer.widget.DefinitionFunView;
import com.android.jsbcplayer.widget.LiveProgramListFunView;
import com.android.jsbcplayer.widget.MoreFunView;
import com.android.jsbcplayer.widget.PlaySpeedFunView;
import com.android.jsbcplayer.widget.ProjectionFunView;
import com.android.jsbcplayer.widget.ProjectionPopDialog;
import com.android.jsbcplayer.widget.TimingSetFunView;
import com.android.jsbcplayer.widget.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import org.json.JSONObject;

/**
 * 播放view容器，所有其他view都放在里面
 */

public class JSBCPlayerSkinView extends JSBCBaseSkinView {
    /**
     * Holds one overlay at a time: setFloatSmall and setScreenState both clear it before adding
     * the small skin or a controller.
     */
    private FrameLayout frameLayout;//实际全屏view容器,此容器帅选使用
    private RelativeLayout relateParent;
    /**
     * linearVideo's child count doubles as the "player view attached" test in onJSBCPlayerEvent
     * and setProgram.
     */
    private LinearLayout linearVideo, vojs_repeat_play;
    private ControllerSmallestLoadingView loadingView;
    private RelativeLayout optionsParent;
    private FrameLayout frameTvProject;
    private ImageView image_bg, image_back, video_play_btn;

    /**
     * Each of the three is created once in initViews and fixed to one screen state there;
     * setScreenState only picks which one is attached.
     */
    private VideoPlayerControllerCoverView halfSkinView,fullLSkinView,fullPSkinView;//半屏、全屏横竖屏view
    private VideoPlayerSmallSkinView smallSkinView;//播放器悬浮窗
    private VCCenterAudioView centerAudioView;
    private View view_bg;
    private MoreFunView funView;

    /**
     * Built on the first openTvProject call and reused, so the "reqSource" extra is set only once.
     */
    private Intent intent;

    /**
     * True while the landscape MoreFunView panel is shown; the panel's onViewDismiss resets it.
     */
    private boolean showMoreView;
    private ShareDialog.OnShareItemSelectListener selectListener;
    /**
     * Intrinsic pixel size of the loaded watermark image; both stay 0 until Glide delivers it, and
     * resetWaterMarkSize does nothing while either is 0.
     */
    int  waterMarkWidth, waterMarkHeight;
    private ImageView watermark_view;

    public JSBCPlayerSkinView(Context context) {
        super(context);
    }

    public JSBCPlayerSkinView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public JSBCPlayerSkinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        frameLayout = (FrameLayout) getView("fragment");
        relateParent= (RelativeLayout) getView("relate_parent");
        linearVideo = (LinearLayout) getView("linear_video");
        loadingView = (ControllerSmallestLoadingView) getView("loading");
        optionsParent=  (RelativeLayout) getView("options_parent");
        frameTvProject= (FrameLayout) getView("frame_tv_project");
        image_bg= (ImageView) getView("image_bg");
        view_bg=  getView("view_bg");
        video_play_btn= (ImageView) getView("video_play_btn");
        image_back= (ImageView) getView("image_back");
        // This second assignment replaces the first, so image_back, including the click listener
        // below, refers to the vojs_image_back view.
        image_back= (ImageView) getView("vojs_image_back");
        vojs_repeat_play= (LinearLayout) getView("vojs_repeat_play");
        watermark_view= (ImageView) getView("watermark_view");
        image_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        // Replay hides the end-of-play cover and restarts the first program's URL; with a null or
        // empty list the cover is hidden but nothing restarts.
        vojs_repeat_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                image_bg.setVisibility(GONE);
                view_bg.setVisibility(GONE);
                vojs_repeat_play.setVisibility(GONE);
                image_back.setVisibility(GONE);
                ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                List<PlayerBean> beanList = JSBCMediaPlayerManager.getInstance().getPrograms();
                if (beanList!=null&&beanList.size()>0){
                    PlayerBean bean=beanList.get(0);
                    JSBCMediaPlayer.getInstance().setVideoPath(bean.getPlayUrl());
                }

            }
        });
        // Only the audio view comes from the layout; the four skins below are built in code and
        // attached later by setScreenState or setFloatSmall.
        centerAudioView = findViewById(Res.getWidgetID("relate_audio"));
        halfSkinView = new VideoPlayerControllerCoverView(context);
        fullLSkinView =new VideoPlayerControllerCoverView(context);
        fullPSkinView =new VideoPlayerControllerCoverView(context);
        smallSkinView = new VideoPlayerSmallSkinView(context);
        // The arguments match the (isFull, isPortrait) pair that setScreenState uses to select
        // each view, so each instance's role is fixed here.
        halfSkinView.changePlayerState(false,false);
        fullPSkinView.changePlayerState(true,true);
        fullLSkinView.changePlayerState(true,false);
        centerAudioView.setVideoCurrentState(false, false);
        setOnClickListener();
    }

    /**
     * The small skin is not covered by the base class, so it gets the same listener before the
     * base stores it.
     */
    @Override
    public JSBCBaseSkinView setPlayerSkinViewEventListener(OnPlayerSkinViewEventListener eventListener) {
        smallSkinView.setPlayerSkinViewEventListener(eventListener);
        return super.setPlayerSkinViewEventListener(eventListener);
    }
    /**
     * Clears frameLayout and mirrors the flag into the player singleton. true attaches and
     * registers the small skin; false rebuilds the controller for the last saved fullScreen and
     * portrait, then unregisters the small skin.
     */
    @Override
    public void setFloatSmall(boolean isSmall) {
        frameLayout.removeAllViews();
        isSmallPlay = isSmall;
       JSBCMediaPlayer.getInstance().isSmallPlay=isSmallPlay;
        if (isSmall){
            frameLayout.addView(smallSkinView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            smallSkinView.register();
        }else {
            setScreenState(fullScreen,portrait);
                smallSkinView.unRegister();

        }
    }
    //设置页面上的功能view是否失效
    public void setSmallPlayViewHideController(int hide) {
        if (halfSkinView!=null)
        halfSkinView.hitController(hide);
    }

    /**
     * Forwarded only to the half-screen controller, so full-screen views do not show the count.
     */
    public void  setLiveCount(String count ,int roomStatus ){
        if (halfSkinView!=null)
        halfSkinView.setLiveCount(count,roomStatus);
    }

    /**
     * Hides the same four views as the replay click, but does not restart playback.
     */
    @Override
    public void  setInVisble(){
        image_bg.setVisibility(GONE);
        view_bg.setVisibility(GONE);
        vojs_repeat_play.setVisibility(GONE);
        image_back.setVisibility(GONE);
    }
    @Override
    public void onPlayerError() {

    }

    /**
     * Branches on how many programs are queued. With more than one, or a null or empty list, the
     * base handles completion. With exactly one, playback pauses and the current program's cover,
     * play button and replay row are shown. For example, a one-item list ends on its cover image
     * instead of advancing.
     */
    @Override
    public void onPlayerComplete() {
        List<PlayerBean> beanList = JSBCMediaPlayerManager.getInstance().getPrograms();
        if (beanList!=null&&beanList.size()>1){
            super.onPlayerComplete();
        }else if (beanList!=null&&beanList.size()==1){
            JSBCMediaPlayerManager.getInstance().pause();
            image_bg.setVisibility(VISIBLE);
            view_bg.setVisibility(VISIBLE);
            video_play_btn.setVisibility(VISIBLE);
            // The back button is shown only when the config path is not the live configuration
            // key, so live playback ends without it.
            if (JSBCMediaPlayerManager.getInstance().configPath!= SmallestViewKeys.LICHIPLAYER_LIVE_CONFIGURATION)
                image_back.setVisibility(VISIBLE);
            vojs_repeat_play.setVisibility(VISIBLE);
            PlayerBean playerBean= JSBCMediaPlayerManager.getInstance().getCurrentProgram();
            // The default image serves both as the placeholder while loading and as the fallback
            // when the cover URL fails.
            Glide.with(context).load(playerBean.getCoverImage()).error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).into(image_bg);

        }else {
            super.onPlayerComplete();
        }
    }


    @Override
    public void complete() {

    }


    /**
     * The listener always returns true, so it consumes every touch on the video area. It forwards
     * a touch to the event bus only while the small skin is visible.
     */
    private void setOnClickListener() {
        //监听视频区域原始点击事件,进行手势判断
        linearVideo.setOnTouchListener((view, motionEvent) -> {
            if (smallSkinView.getVisibility() == View.VISIBLE) {
                MediaEventBus.sendMessage(new MotionEventMessage(motionEvent, true));
            }
            return true;
        });
    }


    /**
     * Hands configPath to a PlayerConfigTask that is given this view, and returns immediately so
     * calls can be chained.
     */
    public JSBCPlayerSkinView initSkinView(String configPath) {
           PlayerConfigTask task=new PlayerConfigTask(JSBCPlayerSkinView.this);
           task.execute(configPath);
        return this;
    }

    /**
     * A null bean only shows a toast. Otherwise the same bean configures all three controllers and
     * the audio view's type, so every screen state starts from one config.
     */
    @Override
    public void initSkinViewData(ControllerValueBean bean) {
        super.initSkinViewData(bean);
        if (bean==null){
            toast("初始化播放皮肤失败！");
        }else {
            halfSkinView.initControllerBean(bean);
            fullPSkinView.initControllerBean(bean);
            fullLSkinView.initControllerBean(bean);
            centerAudioView.setAudioType(bean.getAudioType());
        }
    }

    //切换视频类型
    @Override
    public void changeVideoType() {
        if (mVideoType!=32&& mVideoType!=33){
            setVideoType(33);
        }else {
            setVideoType(35);
        }
    }
    //实际切换类型的动作
    @Override
    public void setVideoType(int videoType) {
        super.setVideoType(videoType);
        if (videoType==33){
            setShowVideo(true);
            setVideoSizeFixType();
        }else if(videoType==35){
            setShowVideo(false);
        }
    }

    /**
     * Ignored until a player view sits in linearVideo. A loading state of -1 posts -1 (show
     * spinner), any other state posts 1 (hide). "info" updates videoRatio unless it is -1, then
     * posts 2 (refit). "create", and "state" with value 0, post 4 (attach view). Any exception,
     * such as a missing videoRatio or value key, is swallowed and drops the event.
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object data) {
        try {
            //如果没有初始化播放器完成后不做响应

                if (linearVideo.getChildCount()==0){
                    return;
                }

              JSONObject object=new JSONObject(data.toString());
            String type= object.optString("type");
            if ("loading".equals(type)){
                int state=object.optInt("state");
                mHandler.sendEmptyMessage(state!=-1?1:-1);
            }else if ("info".equals(type)){
                float ratio= (float) object.getDouble("videoRatio");
                object.optLong("duration");
                if (ratio!=-1){
                   videoRatio=ratio;
                }
                mHandler.sendEmptyMessage(2);
            }else if ("create".equals(type)){
                mHandler.sendEmptyMessage(4);
            }
            else if ("state".equals(type)){
                int state = object.getInt("value");
                if (state==0){
                    mHandler.sendEmptyMessage(4);
                }
            }

        }catch (Exception e){

        }

    }

    @Override
    public void initContext() {

    }


    /**
     * An audio view left INVISIBLE by removePlayerForScreen is shown again with its animation. The
     * flags are stored for later rebuilds (code 3, setFloatSmall(false)). Then the matching
     * controller replaces frameLayout's content; for example, isFull=true and isPortrait=false
     * attach fullLSkinView.
     */
    @Override
    public void setScreenState(boolean isFull, boolean isPortrait) {
        centerAudioView.setVideoCurrentState(isFull,isPortrait);
        if (centerAudioView.getVisibility()==View.INVISIBLE) {
            centerAudioView.setVisibility(View.VISIBLE);
            centerAudioView.startAnim();
        }
        fullScreen = isFull;
        portrait = isPortrait;
        frameLayout.removeAllViews();
        addControllerViewToScreen(isFull ?(isPortrait ? fullPSkinView: fullLSkinView) : halfSkinView);
}
    /**
     * Points the player at the new URL and attaches the player view only if none is attached yet.
     * Posting -1 shows the spinner until a loading event with a state other than -1 hides it.
     */
    @Override
    public void setProgram(PlayerBean bean) {
        super.setProgram(bean);
        JSBCMediaPlayer.getInstance().setVideoPath(bean.getPlayUrl());
        if (linearVideo.getChildCount()==0){//加载view
            loadPlayerToScreen();
        }
        // 设置音频中心动画的状态
        centerAudioView.setPlayerBean(bean);
        mHandler.sendEmptyMessage(-1);
    }

    @Override
    public void setFixType(int fixType) {
        super.setFixType(fixType);
        setVideoSizeFixType();
    }

    /**
     * Handler codes: 1 hides loading, -1 shows it, 2 refits the video, 3 rebuilds the current
     * screen state, 4 attaches the player view; other codes are ignored.
     */
    @Override
    public void skinHandlerMsg(Message msg) {
        if (msg.what==1){
            loadingView.setVisibility(View.GONE);

        }else if (msg.what==-1){
            loadingView.setVisibility(View.VISIBLE);
        }else if (msg.what==2){
            setVideoSizeFixType();
        }else if (msg.what==3){
            setScreenState(fullScreen,portrait);
        }else if (msg.what==4){ //加载播放view
            loadPlayerToScreen();
        }
    }

    //把播放view加载到视频容器中
    public void loadPlayerToScreen() {
        boolean isPlaying =JSBCMediaPlayer.getInstance().isPlaying();
        View v=JSBCMediaPlayer.getInstance().getPlayerView();
        if (v==null){
            return;
        }
        if (v.getParent()!=null)
            ((ViewGroup) v.getParent()).removeView(v);
        linearVideo.addView(v);
        setVideoSizeFixType();
        if (isPlaying)
        JSBCMediaPlayerManager.getInstance().start();
    }

    //清除皮肤全屏上的view
    @Override
    public void removePlayerForScreen() {
        if (centerAudioView.getVisibility()==View.VISIBLE) {
            centerAudioView.setVisibility(View.INVISIBLE);
        }
        frameLayout.removeAllViews();
    }

    //全屏 加载控制器到全屏容器中
    private void addControllerViewToScreen(VideoPlayerControllerCoverView v){
        if (v.getParent()!=null)
            ((ViewGroup)v.getParent()).removeView(v);
        frameLayout.addView(v,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        v.showViewController();
    }

    /**
     * Emptying linearVideo makes onJSBCPlayerEvent ignore events and makes setProgram reattach the
     * player view next time. optionsParent's children are cleared but its visibility is left
     * unchanged.
     */
    @Override
    public void release() {
        linearVideo.removeAllViews();
        watermark_view.setVisibility(GONE);
        if (JSBCMediaPlayer.getInstance().isPlaying()) {
            JSBCMediaPlayer.getInstance().stop();
        }
        optionsParent.removeAllViews();
    }

    @Override
    public float getVideoRatio() {
        return videoRatio;
    }
    /**
     * Fits the video inside the parent while keeping videoRatio (width/height), and skips if the
     * ratio or either side is not positive. For ratio 1.777 in a 1080x1920 parent, the fitted
     * height is 607, giving 1080x607. In a 2400x1080 parent the fitted height of 1350 is too tall,
     * so the width becomes 1080*1.777 = 1920, giving 1920x1080.
     */
    @Override
    public void resetVideoSize() {

        if (this.getParent() == null) {
            return;
        }
        // parent的容量
        int containerWidth = ((View) getParent()).getWidth();
        int containerHeight = ((View) getParent()).getHeight();

        if (videoRatio <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return;
        }

        Log.d("playersize parent","size="+containerWidth+";;"+containerHeight);
        // 最终适配
        int fittedHeight = (int)(containerWidth / videoRatio);
        if (fittedHeight > containerHeight) {
            containerWidth = (int)(containerHeight * videoRatio);
        } else {
            containerHeight = fittedHeight;
        }
        resetSize(containerWidth, containerHeight);
    }

    /**
     * Reuses existing layout params when present so other fields are kept, and only forces width
     * and height to MATCH_PARENT.
     */
    private void setFullParent() {
        Log.d("playersize parent","size= full parent ");
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setLayoutParams(layoutParams);
    }
    //菜单项View直接进入容器
    @Override
    public void addUnitView(View v) {
        optionsParent.removeAllViews();
        optionsParent.setVisibility(VISIBLE);
        optionsParent.addView(v,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void clearUnitView() {
        optionsParent.removeAllViews();
        optionsParent.setVisibility(GONE);
    }

    /**
     * Pauses playback and shows the projection view full size, after detaching it from any earlier
     * parent.
     */
    @Override
    public void startTVProject(View v) {
        frameTvProject.setVisibility(VISIBLE);
        frameTvProject.removeAllViews();
        if (v.getParent()!=null)
            ((ViewGroup)v.getParent()).removeView(v);
        JSBCMediaPlayer.getInstance().pause();
        frameTvProject.addView(v,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void finishTVProject() {
        frameTvProject.setVisibility(GONE);
        frameTvProject.removeAllViews();
    }

    /**
     * Needs both conditions: a visible container that is empty does not count as projecting.
     */
    @Override
    public boolean isTvProject(){
        return  frameTvProject.getVisibility()==VISIBLE&&frameTvProject.getChildCount()>0;
    }
    /**
     * Checks children only, since release clears the children without hiding the container.
     */
    @Override
    public boolean isUnitView(){
        return  optionsParent.getChildCount()!=0;
    }

    /**
     * Lock changes reach only the active full-screen controller; in half screen they are ignored.
     */
    @Override
    public void onLockChange() {
        if (fullScreen){
            if (portrait){
                fullPSkinView.setLockChanged();
            }else {
                fullLSkinView.setLockChanged();
            }
        }
    }
    /**
     * The video container gets the exact pixel size, and the player view is reset to fill it.
     * linearVideo must already have layout params, or the width assignment throws.
     */
    @Override
    public void resetSize(int w,int h){
        super.resetSize(w,h);
        ViewGroup.LayoutParams params = linearVideo.getLayoutParams();
        params.width=w;
        params.height=h;
        linearVideo.setLayoutParams(params);
        View v=JSBCMediaPlayer.getInstance().getPlayerView();
        Log.d("iMediaPlayer","video size="+w+";;;"+h);
        if (v!=null){
            v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }




    @Override
    protected String getLayoutId() {
        return "jasbc_layout_skinview";
    }

    /**
     * Types 32 and 34 open the live program list, 33 and 35 the album list; any other type opens
     * nothing.
     */
    @Override
    public void openProgramList() {
        if (getmVideoType()==32||getmVideoType()==34){

            addUnitView(new LiveProgramListFunView(context));

        }else if (getmVideoType()==33||getmVideoType()==35)
        {
            addUnitView(new AlbumOnDemandFunView(context));
        }
    }

    @Override
    public void openDefinition() {
        addUnitView(new DefinitionFunView(context));
    }

    @Override
    public void openPlaySeed() {
        addUnitView(new PlaySpeedFunView(context));
    }

    /**
     * When the user is not logged in and the view is full screen, the screen state is switched
     * first. Once the login check passes, portrait shows a dialog and landscape shows an inline
     * panel.
     */
    @Override
    public void openTvProject() {
        if (intent==null){
            intent=new Intent();
            intent.putExtra("reqSource","投屏");
        }
        if (! Configs.isLogin(context)&&isFullScreen()){//如果没有登录，全屏情况下先切化竖屏在进行登录
            changeScreenState();
        }
        if (Configs.isLoginProxy(context,1000,intent)){

            if (Utils.isPortrait(context)){
                new ProjectionPopDialog(context).show();
            }else {
                addUnitView(new ProjectionFunView(context));
            }
        }
    }

    @Override
    public void openTimePlay() {
        addUnitView(new TimingSetFunView(context));
    }

    /**
     * Portrait opens a share dialog for the current program, or a toast if there is none.
     * Landscape opens MoreFunView as a menu panel.
     */
    @Override
    public void openMore() {
        if(Utils.isPortrait(context)){
            PlayerBean bean=getCurrentProgram();
            if (bean==null){
                Toast.makeText(context,"无数据不可分享",Toast.LENGTH_SHORT).show();
            }else {
                // The share title falls back to the program title, and the share image falls back
                // to the cover image, whenever the share-specific value is empty.
                ShareDialog shareDialog=new ShareDialog(context,false,!TextUtils.isEmpty(bean.getShareTitle())?bean.shareTitle:bean.getTitle(),
                        bean.getSummary(),!TextUtils.isEmpty(bean.shareImg)?bean.shareImg:bean.getCoverImage(),bean.getShareUrl()).setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
                    @Override
                    public boolean onShareItemSelect(ShareDialog dialog, int actionId) {
                        if (selectListener!=null){
                            return selectListener.onShareItemSelect(dialog,actionId);
                        }
                        return false;
                    }
                });
                shareDialog.IsFavourited=mIsFavourite;
                shareDialog.globalId=bean.getGlobalId();
                shareDialog.publishDate=bean.getPlayTime();
                // With moduleType 1, a null or empty filter gets the three-value default.
                // Otherwise only null gets the one-value default, and an empty array passes
                // through unchanged.
                if (JSBCMediaPlayerManager.getInstance().moduleType==1){
                    if (filterPlatform==null||filterPlatform.length==0){
                        shareDialog.filterPlatform=new int[]{4, 26, 27};
                    }else {
                        shareDialog.filterPlatform=filterPlatform;
                    }
                }else {
                    shareDialog.filterPlatform=filterPlatform==null?new int[]{27}:filterPlatform;
                }
                // The poster prefers the cover image over shareImg, the reverse of the image
                // choice in the constructor above.
                if (!TextUtils.isEmpty(bean.getCoverImage())){
                    shareDialog.poster=bean.getCoverImage();
                }else if (!TextUtils.isEmpty(bean.shareImg)){
                    shareDialog.poster=bean.shareImg;
                }
                shareDialog.articleType=bean.articleType;
                shareDialog.show();
            }
        }else {
            // The subclass clears showMoreView on dismiss and turns a full-screen share into
            // listener event 3 with null data.
            funView=new MoreFunView(context) {
                @Override
                public void onViewDismiss() {
                    super.onViewDismiss();
                    showMoreView=false;
                }


                @Override
                public void fullScreenShare() {//全屏分享
                    if (playerSkinViewEventListener!=null)
                        playerSkinViewEventListener.onPlayerSkinViewEvent(3,null);
                }
            };

            addUnitView(funView);
            showMoreView=true;
        }
    }

    /**
     * Whatever isShow is, an existing panel is dismissed, and that dismissal also clears
     * showMoreView.
     */
    @Override
    public void showMoreView(boolean isShow) {
        super.showMoreView(isShow);
       if (funView!=null)
        funView.onViewDismiss();
    }

    @Override
    public boolean moreViewIsShow() {
        return showMoreView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * true hides the audio view and stops its animation; false shows it and starts the animation.
     */
    public void setShowVideo(boolean show) {
        if (show){
            centerAudioView.setVisibility(View.GONE);
            centerAudioView.stopAnim();
        }else {
            centerAudioView.setVisibility(View.VISIBLE);
            centerAudioView.startAnim();
        }
    }

    /**
     * Restarts the animation only when the audio view is visible, so hidden audio views stay idle.
     */
    public void startAudioAnim(){
        if (centerAudioView.getVisibility()==View.VISIBLE) {
            centerAudioView.startAnim();
        }
    }

    public JSBCPlayerSkinView setShareItemSelectListener(ShareDialog.OnShareItemSelectListener selectListener){
        this.selectListener=selectListener;
        return this;
    }
    /**
     * Used by openMore; a null or empty value there falls back to a default list depending on
     * moduleType.
     */
    private int[] filterPlatform;  //需要过滤的平台时必填
    public JSBCPlayerSkinView setFilterPlatform(int[] filterPlatform){
        this.filterPlatform=filterPlatform;
          return this;
    }
    /**
     * Copied into each share dialog's IsFavourited when openMore builds it.
     */
    private int mIsFavourite=0;

    public void setFavourite(int isFavourite){
        this.mIsFavourite=isFavourite;
    }

    /**
     * Shows the view and loads the URL. Once the image is ready, its intrinsic size is stored and
     * the view is resized. The listener returns false, so Glide still sets the drawable; a failed
     * load leaves the stored size unchanged.
     */
    @Override
    public void addWaterMark(String url) {
        if (watermark_view!=null){
            watermark_view.setVisibility(VISIBLE);
            Glide.with(context).load(url).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    JSBCPlayerSkinView.this.waterMarkWidth=resource.getIntrinsicWidth();
                    JSBCPlayerSkinView.this.waterMarkHeight=resource.getIntrinsicHeight();

                    resetWaterMarkSize(!fullScreen);

                    return false;
                }
            }).into(watermark_view);
        }

    }

  /**
   * Callers pass !fullScreen, so true here means half screen: 10dp margins and 19dp height,
   * matching the inline comments. The width keeps the image's aspect ratio; for a 200x100 image at
   * 57px height, the width is 57*200/100 = 114px.
   */
  public void resetWaterMarkSize(boolean isFullScreen){
        if (watermark_view!=null&&waterMarkWidth>0&&waterMarkHeight>0){
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) watermark_view.getLayoutParams();
            layoutParams.topMargin=layoutParams.rightMargin= com.android.jsbcmasterapp.utils.Utils.dip2px(context,isFullScreen?10:17);//半屏10dp,全屏17dp
            layoutParams.height=com.android.jsbcmasterapp.utils.Utils.dip2px(context,isFullScreen?19:34);//半屏19dp全屏34dp
            layoutParams.width=layoutParams.height*waterMarkWidth/waterMarkHeight;
            watermark_view.setLayoutParams(layoutParams);
        }
  }

    /**
     * Applies the same inversion as addWaterMark, so the watermark size follows each screen
     * change.
     */
    @Override
    public void screenChange(boolean fullScreen) {
        resetWaterMarkSize(!fullScreen);
    }
    /**
     * Hides the view but keeps the stored image size, so a later resize still has valid
     * dimensions.
     */
    @Override
    public void removeWaterMark() {
        super.removeWaterMark();
        if (watermark_view!=null){
            watermark_view.setVisibility(GONE);
        }
    }
}
