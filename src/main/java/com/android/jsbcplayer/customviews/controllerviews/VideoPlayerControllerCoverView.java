/*
 * A video player controller overlay that stacks top, left, right, bottom and center control panels
 * in one inflated layout and reconfigures them for half-screen, full-screen portrait and
 * full-screen landscape. Every show, hide and delayed auto-hide of the controller container goes
 * through one Handler keyed by message codes, so newer requests cancel pending ones. Panel data is
 * applied by a chain of messages that ends with the success callback. A related-videos completion
 * overlay blocks touches and suppresses toggling while visible, and a live badge shows room status
 * and viewer count when the manager's moduleType is 1.
 */
package com.android.jsbcplayer.customviews.controllerviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.ControllerValueBean;
import com.android.jsbcplayer.beans.DefaultControllerBean;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.utils.SmallestViewKeys;
import com.android.jsbcplayer.utils.manager.SmallestUnitInteractiveManager;

import java.util.List;

import ren.solid.library.utils.ViewUtils;

public class VideoPlayerControllerCoverView extends LinearLayout{
	private RelativeLayout relateController;
	private VideoControllerCenterView centerView;
	private VideoControllerLeftView leftView;
	private VideoControllerTopView topView;
	private VideoControllerRightView rightView;
	private VideoControllerBottomView bottomView;

	/**
	 * Codes 820 to 822 drive visibility and stay apart from the panel setup codes 1 to 5, where 2,
	 * 3 and 5 are used as literals in the handler.
	 */
	private final int HIDDEN_CONTROLLER = 820;
	private final int JUST_HIDDEN_CONTROLLER = 821;
	private final int JUST_SHOW_CONTROLLER = 822;
	private final int INIT_TOP = 1;
	private final int INIT_BOTTOM = 4;
	private boolean fullScreen = false;
	private boolean portrait = true;
	private boolean currentShowIsVideo = true;
	private OnSkinCoverViewInitCallBack initCallBack;
    private FrameLayout frameCompletion;//视频播放完成背景遮罩
    /**
     * 播放完成界面
     */
    private PlayOnCompletionView playOnCompletionView;
    /**
     * 推荐视频
     */
    private List<PlayerBean> relatedVideos;
    private PlayerBean playerBean;
	private TextView tv_circle, livetype_tv;
	private LinearLayout ll_live_type;

	/**
	 * Set by hitController; when it equals 1 the toggle path keeps the container, badge and viewer
	 * count hidden instead of showing them.
	 */
	public int hitflag;

	private DefaultControllerBean itemBean;
	private ControllerValueBean controllerValueBean;
	private TextView livepeople_tv;

	/**
	 * Each visibility message first removes pending HIDDEN and JUST_HIDDEN messages, so an older
	 * delayed hide cannot fire after a newer request.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if(message.what == HIDDEN_CONTROLLER){
				mHandler.removeMessages(HIDDEN_CONTROLLER);
				mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
				// HIDDEN_CONTROLLER is a toggle: a visible controller without the completion
				// overlay is hidden, otherwise it is shown and a 5 second auto-hide is queued.
				if(relateController.getVisibility() == View.VISIBLE && !showPlayCompletion()){
					relateController.setVisibility(View.GONE);
					ll_live_type.setVisibility(View.GONE);
				}else {
					relateController.setVisibility(hitflag==1?GONE:VISIBLE);
                    if (JSBCMediaPlayerManager.getInstance().moduleType == 1){
                        if (locked) {
                            ll_live_type.setVisibility(GONE);
							livepeople_tv.setVisibility(GONE);
                        } else {
							livepeople_tv.setVisibility(hitflag==1?GONE:VISIBLE);
                            ll_live_type.setVisibility(hitflag==1?GONE:VISIBLE);
                        }
						if (hitflag!=1)
						setData();
                    }
					hiddenViewController();
				}
			}else if(message.what == JUST_HIDDEN_CONTROLLER){
				mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
				mHandler.removeMessages(HIDDEN_CONTROLLER);
				// Keeps the controller up while the completion overlay is shown.
				if (showPlayCompletion()){
					return false;
				}
				relateController.setVisibility(View.GONE);
				ll_live_type.setVisibility(View.GONE);
			}else if(message.what == JUST_SHOW_CONTROLLER){
				mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
				mHandler.removeMessages(HIDDEN_CONTROLLER);
				relateController.setVisibility(View.VISIBLE);
			}else if(message.what == INIT_TOP){
				topView.setControllerBean(itemBean.getTop());
				message.getTarget().sendEmptyMessage(2);
			}else if(message.what == 2){
				leftView.setControllerBean(itemBean.getLeft());
				message.getTarget().sendEmptyMessage(3);
			}else if(message.what == 3){
				rightView.setControllerBean(itemBean.getRight());
				message.getTarget().sendEmptyMessage(5);
			}else if(message.what == INIT_BOTTOM){
				bottomView.setControllerBean(itemBean.getBottom());
			}else if(message.what == 5){
				// Center is configured last, so the controller is shown and success reported only
				// after top, left and right are set.
				centerView.setControllerBean(itemBean.getCenter());
				showViewController();
				if(initCallBack != null)
					initCallBack.onInitSuccess();
			}
			return false;
		}
	});

	public VideoPlayerControllerCoverView(Context context) {
		super(context);
		initControllerView(context);
	}


	public VideoControllerTopView getTopView() {
		return topView;
	}

	public VideoPlayerControllerCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initControllerView(context);
	}

	public VideoPlayerControllerCoverView(Context context, boolean fullScreen, boolean portrait) {
		super(context);
		this.fullScreen = fullScreen;
		this.portrait = portrait;
		initControllerView(context);
	}

	public VideoPlayerControllerCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initControllerView(context);
	}

	/**
	 * Toggled by setLockChanged; while true the toggle path keeps the live badge and viewer count
	 * hidden.
	 */
	private boolean locked = false;

	/**
	 * Views are looked up by resource name through Res, so each name must exist in the inflated
	 * layout or the casts and later calls fail.
	 */
	private void initControllerView(Context context){
		LayoutInflater.from(context).inflate(Res.getLayoutID("layout_video_controller_cover"), this);
		relateController = (RelativeLayout) findViewById(Res.getWidgetID("relate_controller"));
		centerView = (VideoControllerCenterView) findViewById(Res.getWidgetID("vc_center"));
		leftView = (VideoControllerLeftView) findViewById(Res.getWidgetID("vc_left"));
		topView = (VideoControllerTopView) findViewById(Res.getWidgetID("vc_top"));
		rightView = (VideoControllerRightView) findViewById(Res.getWidgetID("vc_right"));
		bottomView = (VideoControllerBottomView) findViewById(Res.getWidgetID("vc_bottom"));
        frameCompletion = (FrameLayout) findViewById(Res.getWidgetID("frame_completion"));

		tv_circle = (TextView)findViewById(Res.getWidgetID("tv_circle"));
		livetype_tv = (TextView)findViewById(Res.getWidgetID("livetype_tv"));
		ll_live_type = (LinearLayout)findViewById(Res.getWidgetID("ll_live_type"));
		livepeople_tv = (TextView)findViewById(Res.getWidgetID("livepeople_tv"));
		livepeople_tv.setText(null);
		// The badge's visibility is decided 500 ms after construction, from the moduleType the
		// manager holds at that moment.
		ll_live_type.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (JSBCMediaPlayerManager.getInstance().moduleType == 1){
                    ll_live_type.setVisibility(VISIBLE);
					setData();
                }else {
                    ll_live_type.setVisibility(GONE);
                }
            }
        },500);
		centerView.setControllerCoverView(this);
		// controllerValueBean is still null here, so setControllerDatas returns early and only
		// panel modes, visibility and badge padding are applied.
		changePlayerState(fullScreen, portrait);
        // Consumes every touch so controls under the completion overlay cannot be pressed.
        frameCompletion.setOnTouchListener((v, event) -> true);
	}

	/**
	 * Does nothing without a current program; the status label is always refreshed, but the viewer
	 * count text only in full screen, and it is empty when isWS is true.
	 */
	public void setData() {
        if (JSBCMediaPlayerManager.getInstance().getCurrentProgram() != null) {
            setRoomState(JSBCMediaPlayerManager.getInstance().getCurrentProgram().roomStatus);
			if (fullScreen)
            livepeople_tv.setText(ClassPathUtils.isWS(getContext()) ? "" : JSBCMediaPlayerManager.getInstance().getCurrentProgram().viewCount +"人次观看");
        }
	}

	/**
	 * Left and right panels are shown only in full-screen landscape; the badge gets 80 dp by 60 dp
	 * padding there and 57 dp by 35 dp in the other two modes.
	 */
	public void changePlayerState(boolean fullScreen, boolean portrait){
		this.fullScreen = fullScreen;
		this.portrait = portrait;
		centerView.setVideoCurrentState(fullScreen, portrait);
		leftView.setVideoCurrentState(fullScreen, portrait);
		topView.setVideoCurrentState(fullScreen, portrait);
		rightView.setVideoCurrentState(fullScreen, portrait);
		bottomView.setVideoCurrentState(fullScreen, portrait);
		setControllerDatas();
		centerView.showSelf(true);
		if(fullScreen){
			if(!portrait){
				leftView.showSelf(true);
				rightView.showSelf(true);
				ll_live_type.setPadding(Utils.dip2px(getContext(),80),Utils.dip2px(getContext(),60),0,0);
			}else {
				leftView.showSelf(false);
				rightView.showSelf(false);
				ll_live_type.setPadding(Utils.dip2px(getContext(),57),Utils.dip2px(getContext(),35),0,0);
			}
		}else{
			leftView.showSelf(false);
			rightView.showSelf(false);
			ll_live_type.setPadding(Utils.dip2px(getContext(),57),Utils.dip2px(getContext(),35),0,0);
		}
	}

	/**
	 * Only the first bean is kept; any later call leaves it in place and reports onInitError
	 * instead.
	 */
	public void initControllerBean(ControllerValueBean controllerValueBean){
		if(this.controllerValueBean == null){
			this.controllerValueBean = controllerValueBean;
			setControllerDatas();
		}else{
			if(initCallBack != null){
				initCallBack.onInitError("无初始化数据");
			}
		}
	}

	/**
	 * Picks the item bean by mode, then sets heights in dp: full portrait top 108, full landscape
	 * top 89, both with bottom 110; half screen top 45 and bottom 36.
	 */
	private void setControllerDatas(){
		if(controllerValueBean == null)
			return;
		itemBean = null;
		if(fullScreen){
			if(portrait)
				itemBean = controllerValueBean.getFullPortrait();
			else
				itemBean = controllerValueBean.getFullLandscape();
		}else{
			itemBean = controllerValueBean.getHalf();
		}
		if(fullScreen){
			if(portrait){
				setViewGroupHeight(topView, 108);
			}else{
				setViewGroupHeight(topView, 89);
			}
			setViewGroupHeight(bottomView, 110);
		}else{
			setViewGroupHeight(topView, 45);
			setViewGroupHeight(bottomView, 36);
		}
		if (playerBean != null) {
			playerBean.setCoverImage(playerBean.getCoverImage());
		}

		// Queue starts as [1, 4]; handling 1 appends 2, giving [4, 2], so the bottom panel is set
		// second, before left, right and center.
		mHandler.sendEmptyMessage(INIT_TOP);
		mHandler.sendEmptyMessage(INIT_BOTTOM);
	}

	/**
	 * State 1 shows a preview label in green and 2 a live label in red; any other value, including
	 * 0, shows the replay label in orange.
	 */
	private void setRoomState(int state){
		if (state == 1){
			livetype_tv.setText("预告");
			setRoommStateColor("#16BC4E");
		}else if (state == 2){
			livetype_tv.setText("直播中");
			setRoommStateColor("#FE1111");
		}else {
			livetype_tv.setText("回看");
			setRoommStateColor("#F48825");
		}
	}

	/**
	 * tv_circle's background must be a GradientDrawable; fill and a 1 px stroke get the same
	 * color, and Color.parseColor throws on a malformed string.
	 */
	public void setRoommStateColor(String color){
		GradientDrawable myGrad = (GradientDrawable)tv_circle.getBackground();
		myGrad.setColor(Color.parseColor(color));
		myGrad.setStroke(1,Color.parseColor(color));
	}

	/**
	 * The view must already have layout params; vpx is in dp and converted to pixels before being
	 * applied.
	 */
	private void setViewGroupHeight(ViewGroup view, int vpx){
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = ViewUtils.dp2px(getContext(), vpx);
		view.setLayoutParams(layoutParams);
	}

	public void setInitCallBack(OnSkinCoverViewInitCallBack initCallBack) {
		this.initCallBack = initCallBack;
	}

	public VCCenterAudioView getCenterAudioView(){
		return null;
	}

	/**
	 * A no-op while the completion overlay is visible.
	 */
	public void showOrHiddenController(){
        if (showPlayCompletion()){
            return;
        }
		mHandler.sendEmptyMessage(HIDDEN_CONTROLLER);
	}

	/**
	 * Locking hides top, right and bottom panels and the badge but leaves left and center; the new
	 * state is published under SmallestViewKeys.LOCK.
	 */
	public void setLockChanged(){
		locked=!locked;
		if(locked){
			topView.showSelf(false);
			rightView.showSelf(false);
			bottomView.showSelf(false);
			ll_live_type.setVisibility(GONE);
		}else {
			if (JSBCMediaPlayerManager.getInstance().moduleType == 1){
				ll_live_type.setVisibility(hitflag==1?GONE:VISIBLE);
				livepeople_tv.setVisibility(hitflag==1?GONE:VISIBLE);
				if (hitflag!=1)
				setData();
			}
			topView.showSelf(true);
			rightView.showSelf(true);
			bottomView.showSelf(true);
		}
		SmallestUnitInteractiveManager.setSmallestViewChange(SmallestViewKeys.LOCK ,locked);
	}

	/***
	 * 当点击屏幕时隐藏ui
	 */
	public void hitController(int hitflag){
		// With 1, a visible controller is hidden; a hidden one stays hidden, but a 5 second
		// auto-hide is still queued.
		this.hitflag=hitflag;
		if(hitflag==1)
         	showOrHiddenController();
	}

	/**
	 * Always makes the viewer count visible; the text is empty when isWS is true.
	 */
	public void setLiveCount(String count,int roomStatus){
		if (livepeople_tv!= null){
			livepeople_tv.setVisibility(VISIBLE);
			livepeople_tv.setText(ClassPathUtils.isWS(getContext()) ? "" : count);
		}
	}


	public void hiddenViewController(){
		// Auto-hide delay of 5000 ms; a later visibility message cancels it.
		mHandler.sendEmptyMessageDelayed(JUST_HIDDEN_CONTROLLER, 5000);
	}

	public void showViewController(){
		mHandler.sendEmptyMessage(JUST_SHOW_CONTROLLER);
	}

	public boolean viewControllerIsShow(){
		return relateController.getVisibility() == View.VISIBLE;
	}

	/**
	 * Seek start pins the controller visible by cancelling pending hides; seek end queues a toggle
	 * in 3 seconds, which hides the controller if it is still visible.
	 */
	public void onStartOrStopSeek(boolean start){
		if(!start){
			mHandler.sendEmptyMessageDelayed(HIDDEN_CONTROLLER, 3000);
		}else{
			mHandler.removeMessages(HIDDEN_CONTROLLER);
			mHandler.removeMessages(JUST_HIDDEN_CONTROLLER);
			relateController.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Forwards the parent dimensions unchanged to all five panels.
	 */
	public void setParentSize(int parentWidth, int parentHeight){
		topView.setParentSize(parentWidth, parentHeight);
		leftView.setParentSize(parentWidth, parentHeight);
		rightView.setParentSize(parentWidth, parentHeight);
		bottomView.setParentSize(parentWidth, parentHeight);
		centerView.setParentSize(parentWidth, parentHeight);
	}

	public void setProgram(PlayerBean playerBean) {
		this.playerBean = playerBean;
	}

    /**
     * The completion view is created once with the mode at first call; later calls only replace
     * the list and reshow the overlay.
     */
    public void onRelatedVideos(List<PlayerBean> relatedVideos) {
        this.relatedVideos = relatedVideos;
        if (playOnCompletionView == null) {
            playOnCompletionView = new PlayOnCompletionView(getContext(), fullScreen, portrait);
            playOnCompletionView.setController(frameCompletion);
            playOnCompletionView.setCompletionCallBack(() -> {
                // On close, side panels are restored as in changePlayerState, the overlay is
                // removed and onStartOrStopSeek(false) hides the controller after 3 seconds.
                if (fullScreen && !portrait) {
					leftView.showSelf(true);
					rightView.showSelf(true);
                }else{
					leftView.showSelf(false);
					rightView.showSelf(false);
                }
				bottomView.showSelf(true);
                frameCompletion.setVisibility(GONE);
                onStartOrStopSeek(false);
            });
            frameCompletion.addView(playOnCompletionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        frameCompletion.setVisibility(VISIBLE);
        playOnCompletionView.initRelatedVideos(relatedVideos);

		// Hides side and bottom panels and pins the controller visible until the overlay closes.
		leftView.showSelf(false);
		rightView.showSelf(false);
		bottomView.showSelf(false);

		onStartOrStopSeek(true);
    }

    /**
     * The overlay's visibility is the flag every toggle and hide path checks.
     */
    public boolean showPlayCompletion() {
        return frameCompletion.getVisibility() == VISIBLE;
    }

    public List<PlayerBean> getRelatedVideos() {
        return relatedVideos;
    }


	/**
	 * onInitSuccess fires after the center panel is set; onInitError fires on a repeated
	 * initControllerBean.
	 */
	public interface OnSkinCoverViewInitCallBack{
		void onInitSuccess();
		void onInitError(String errInfo);
	}
}
