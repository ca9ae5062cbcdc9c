/*
 * Wraps a video player screen in a LinearLayout and drives playback through the shared PlayerUtils
 * singleton. play() registers this view and its TextureRenderView surface with PlayerUtils and
 * starts the video. It then takes the player reference and installs prepared, completion, status
 * and error callbacks; these update the controls and forward to the caller's listeners. A Handler
 * runs three jobs: message 0 refreshes the seek bar and clock every second while playing, message
 * 1 hides the controls after 5 s, and message 109 pauses. changeScreen moves the view between
 * parentViewGroup and the activity's content view, so setParentViewGroup must be called first.
 * Vertical drags on the right or left quarter of the video change media volume or window
 * brightness.
 */
package com.android.jsbcmasterapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import tv.danmaku.ijk.media.exo.demo.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FullVideoView extends LinearLayout {
	/**
	 * Must be an Activity: init, the gesture code, the brightness slide and changeScreen all cast
	 * it to Activity.
	 */
	private Context mContext;
	private TextureRenderView videoview;
	public View progress_layout;
	private View progressbar;
	private LinearLayout progressview;
	private ImageView play_btn, fullscreen_btn;
	private RelativeLayout bottom_sound_layout;
	private ImageView image_program_sound;
	private SeekBar seekbar;
	private TextView nowtime_tv, totaltime_tv, tv_line;
	/**
	 * True while the view sits in the content root. It is set before the move when entering full
	 * screen and cleared only after the move back.
	 */
	private boolean isFullScreen;// 是否在全屏
	/**
	 * Container that holds this view in small mode. changeScreen uses it without a null check, so
	 * it must be set before any screen switch.
	 */
	private ViewGroup parentViewGroup;
	public ImageView image_back;
	public RelativeLayout rl_video;
	/**
	 * The activity's android.R.id.content view, which hosts this view while in full screen.
	 */
	private ViewGroup content;
	private AudioManager mAudioManager;
	/** 最大声音 */
	private int mMaxVolume;
	/**
	 * Copied from PlayerUtils in play() after playVideo. It stays null until the first play, so
	 * until then the play button only redraws its icon.
	 */
	private IMediaPlayer player;
	public int mVideoWidth, mVideoHeight;
	/** 当前声音 */
	private int mVolume = -1;
	/** 当前亮度 */
	private float mBrightness = -1f;
	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	public OnReportCompletionListener onReportCompletionListener;
	public OnChangeSmallScreenListener smallScreenListener;
	private GestureDetector mGestureDetector;
	public VideoOnClickListener videoOnClickListener;
	public OnStopListener stopListener;
	/**
	 * Holds seek bar progress on the 0..1000 scale, not milliseconds. The refresh loop never draws
	 * the bar below it, and play() resets it to 0.
	 */
	private long seekScrollerTime = 0;// seekbar滑动到该时间后
	public boolean isShowProgress = true;// 是否显示控制器
	private boolean stopPlayWithSurfaceDestory = true;
	/**
	 * When true, a destroyed surface neither reports completion nor finishes playback.
	 */
	public boolean isCommend = false;
	/**
	 * Mirrors the sound bar's visibility. It also decides whether mute is reapplied after prepare
	 * and after returning to small screen.
	 */
	public boolean isShowSound;

	public FullVideoView(Context context) {
		super(context);
		init(context);
	}

	public FullVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FullVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setShowProgeess(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	public void setParentViewGroup(ViewGroup parentViewGroup) {
		this.parentViewGroup = parentViewGroup;
	}

	/**
	 * Called from every constructor. The handler field is already built at this point, because
	 * field initializers run before the constructor body.
	 */
	private void init(Context context) {
		this.mContext = context;
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		content = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
		View parentView = View.inflate(context, Res.getLayoutID("full_video_layout"), null);
		// The inflated layout fills this view; all child lookups go through Res resource names.
		addView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rl_video = (RelativeLayout) parentView.findViewById(Res.getWidgetID("rl_video"));
		image_back = (ImageView) parentView.findViewById(Res.getWidgetID("image_back"));
		progressview = (LinearLayout) parentView.findViewById(Res.getWidgetID("progressview"));
		videoview = (TextureRenderView) parentView.findViewById(Res.getWidgetID("full_videoview"));
		progress_layout = parentView.findViewById(Res.getWidgetID("progress_layout"));
		play_btn = (ImageView) parentView.findViewById(Res.getWidgetID("play_btn"));
		fullscreen_btn = (ImageView) parentView.findViewById(Res.getWidgetID("fullscreen_btn"));
		seekbar = (SeekBar) parentView.findViewById(Res.getWidgetID("seekbar"));
		nowtime_tv = (TextView) parentView.findViewById(Res.getWidgetID("nowtime_tv"));
		totaltime_tv = (TextView) parentView.findViewById(Res.getWidgetID("totaltime_tv"));
		tv_line = (TextView) parentView.findViewById(Res.getWidgetID("tv_line"));
		progressbar = parentView.findViewById(Res.getWidgetID("progressbar"));
		bottom_sound_layout = (RelativeLayout) parentView
				.findViewById(Res.getWidgetID("bottom_sound_layout"));
		image_program_sound = (ImageView) parentView
				.findViewById(Res.getWidgetID("image_program_sound"));
		initListener();
	}

	/**
	 * INVISIBLE rather than GONE, so the control row keeps its space in the layout.
	 */
	public void setHideProgress(boolean hideProgress) {
		if (hideProgress) {
			progressview.setVisibility(View.INVISIBLE);
		} else {
			progressview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns this so setters can be chained.
	 */
	public FullVideoView setStopPlayWithSurfaceDestory(boolean stopPlayWithSurfaceDestory) {
		this.stopPlayWithSurfaceDestory = stopPlayWithSurfaceDestory;
		return this;
	}

	public void setShowBottomView(boolean isShowSound) {
		this.isShowSound = isShowSound;
		bottom_sound_layout.setVisibility(isShowSound ? View.VISIBLE : View.GONE);
	}
     
	@SuppressWarnings("deprecation")
	@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
	private void initListener() {
		image_program_sound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isSoundoff is a static flag shared by every instance. The new volume, 0 or 1 on
				// both channels, goes to whichever player PlayerUtils holds.
				PlayerUtils.isSoundoff = !PlayerUtils.isSoundoff;
				image_program_sound
						.setImageResource(Res.getMipMapID(PlayerUtils.isSoundoff ? "image_program_sound_off"
								: "image_program_sound_on"));
				setVolume(PlayerUtils.isSoundoff ? 0f : 1f, PlayerUtils.isSoundoff ? 0f : 1f);
			}
		});
		rl_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With controls enabled a tap toggles them; otherwise it goes to
				// videoOnClickListener, if one is set.
				if (isShowProgress) {
					showOrHidePro();
				} else {
					if (videoOnClickListener != null) {
						videoOnClickListener.videoOnClick();
					}
				}
			}
		});
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeScreen(false);
			}
		});
		play_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no player, playing stays false, so the icon shows play. Either branch
				// restarts the 5 s auto-hide timer.
				boolean playing = false;
				if (player != null) {
					if (!player.isPlaying()) {
						resumePlay();
						playing = true;
					} else {
						pausePlay();
						playing = false;
					}
				}
				changePlayBtn(playing);
				hideProgress();
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// onStopTrackingTouch receives neither the progress nor the source, so both are cached
			// from the last onProgressChanged.
			int progress;
			boolean fromUser;

			public void onStopTrackingTouch(SeekBar seekBar) {
				// Stored even when the change was not from the user; the refresh loop then clamps
				// its position up to this value.
				seekScrollerTime = progress;
				try {
					if (fromUser) {
						// Progress is per-mille of the duration: 200000 ms at progress 250 seeks
						// to 50000 ms. A null player throws inside the try and is ignored, so only
						// seekScrollerTime changes.
						long time = player.getDuration() * progress / 1000;
						String videoPlayTime = Utils.generateTime(time);
						player.seekTo((int) time);
						if (nowtime_tv != null) {
							nowtime_tv.setText(videoPlayTime);
						}
					}
				} catch (Exception e) {
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				this.progress = progress;
				this.fromUser = fromUser;
			}
		});
		fullscreen_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeScreen();
			}
		});
		/**
		 * 滑动手势监听器
		 */
		mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Zones use e1's view-relative X against the display width. The distance uses raw
				// screen Y from the gesture start, so every step sets an absolute offset from the
				// captured base rather than adding up. Dragging up 270 px on a 1080 px display
				// gives +0.25.
				float mOldX = e1.getX(), mOldY = e1.getRawY();
				int y = (int) e2.getRawY();
				Display disp = ((Activity) mContext).getWindowManager().getDefaultDisplay();
				int windowWidth = disp.getWidth();
				int windowHeight = disp.getHeight();
				// Right quarter changes volume, left quarter changes brightness, and the middle
				// half does nothing.
				if (mOldX > windowWidth * 3.0 / 4) {
					onVolumeSlide((mOldY - y) / windowHeight);// 右边滑动
				} else if (mOldX < windowWidth / 4.0) {
					onBrightnessSlide((mOldY - y) / windowHeight);// 左边滑动
				}
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		});
		videoview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every event keeps the whole stream, including ACTION_UP,
				// coming to this listener.
				if (mGestureDetector.onTouchEvent(event)) {
					return true;
				}
				// 处理手势结束
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					// Lifting the finger clears the gesture baselines before the tap is handled
					// like a container click.
					endGesture();
					if (isShowProgress) {
						showOrHidePro();
					} else {
						if (videoOnClickListener != null) {
							videoOnClickListener.videoOnClick();
						}
					}
					break;
				}
				return true;
			}
		});
		videoview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				// The surface is ignored while PlayerUtils is switching to full, while in full
				// screen, or when isCommend is set. Otherwise completion is reported, and playback
				// ends only if PlayerUtils still holds this instance, so another view's video
				// keeps playing.
				if ((!PlayerUtils.getInstance().isChangeToFull && !isFullScreen && !isCommend)) {
					if (onReportCompletionListener != null) {
						onReportCompletionListener.reportCompletion();
					}
					if (PlayerUtils.getInstance().getFullVideoView() == FullVideoView.this) {
						playFinish();
					}
				}
				// Returning false means the TextureView does not release the SurfaceTexture
				// itself.
				return false;
			}

			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// Each new surface is handed to PlayerUtils so that playback renders onto it.
				PlayerUtils.getInstance().resetSurface(surface);
			}
		});
	}

	private void showOrHidePro() {
		if (progress_layout != null) {
			// isShown also requires every ancestor to be visible. Showing the controls arms the 5
			// s auto-hide.
			if (progress_layout.isShown()) {
				progress_layout.setVisibility(View.GONE);
			} else {
				progress_layout.setVisibility(View.VISIBLE);
				hideProgress();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void playFinish() {
		// Stops through PlayerUtils first, then hides the view and fires the completion listener.
		stop();
		playerRelease();
	}

	@SuppressWarnings("deprecation")
	public void playerRelease() {
		setVisibility(View.GONE);
		// Passes this view's player field, which is null if play() never ran.
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(player);
		}
	}

	private void changePlayBtn(boolean playing) {
		play_btn.setBackgroundResource(Res.getMipMapID(playing ? "btn_pause" : "btn_play"));
	}

	public void play(String videoPath, int deflautPic, boolean isLive) {
		play(videoPath, deflautPic);
		// Live streams hide the seek bar and both times after the normal play path runs.
		seekbar.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		nowtime_tv.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		tv_line.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
		totaltime_tv.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
	}

	public void play(String videoPath, int deflautPic) {
		// The aspect ratio is written only when the caller set both sizes: height 720 and width
		// 1280 give 0.5625.
		if (mVideoHeight != 0 && mVideoWidth != 0) {
			PlayerUtils.getInstance().proportion = (float) mVideoHeight / mVideoWidth;
		}
		seekScrollerTime = 0;
		// The view must be registered before playVideo, and the player is read only afterwards.
		// The refresh loop started here stops at once if the player is not yet playing; onPrepared
		// restarts it.
		PlayerUtils.getInstance().setFullVideoView(this, videoview);
		PlayerUtils.getInstance().playVideo(mContext, videoview.getSurfaceTexture(), videoPath, deflautPic);
		setVisibility(View.VISIBLE);
		videoview.setVisibility(View.VISIBLE);
		player = PlayerUtils.getInstance().getPlayer();
		progressbar.setVisibility(View.GONE);
		setPlayerListener();
		refreshProgress(true);
	}

	@SuppressWarnings("deprecation")
	public void setVolume(float left, float right) {
		// Acts on PlayerUtils' current player, which may differ from this view's player field.
		if (PlayerUtils.getInstance().getPlayer() != null) {
			PlayerUtils.getInstance().getPlayer().setVolume(left, right);
		}
	}

	private void setPlayerListener() {
		PlayerUtils.getInstance()
				.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(IMediaPlayer mp) {
						progressbar.setVisibility(View.GONE);
						image_program_sound
								.setImageResource(Res.getMipMapID(PlayerUtils.isSoundoff ? "image_program_sound_off"
										: "image_program_sound_on"));
						if (onPreparedListener != null) {
							onPreparedListener.onPrepared(mp);
						}
						// Mute is reapplied only when the sound bar is shown and the global flag
						// is set.
						if (isShowSound && PlayerUtils.isSoundoff) {
							setVolume(PlayerUtils.isSoundoff ? 0f : 1f, PlayerUtils.isSoundoff ? 0f : 1f);
						}
						changePlayBtn(true);
						if (isShowProgress) {
							progress_layout.setVisibility(View.VISIBLE);
						}
						if (totaltime_tv != null) {
							totaltime_tv.setText(Utils.generateTime(mp.getDuration()));
						}
						refreshProgress(true);
						hideProgress();
					}
				})
				.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onCompletion(IMediaPlayer mp) {
						// Completion stops the refresh loop and leaves full screen. It then calls
						// the report listener before the completion listener.
						progress_layout.setVisibility(View.GONE);
						refreshProgress(false);
						if (isFullScreen) {
							changeScreen(false);
						}
						if (onReportCompletionListener != null) {
							onReportCompletionListener.reportCompletion();
						}
						if (onCompletionListener != null) {
							onCompletionListener.onCompletion(mp);
						}
					}
				})
				.setOnPlayStatusListener(new PlayerUtils.OnPlayStatusListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onPlayStatus(int playStatus) {
						// 1 means playing and 0 means paused; any other status is ignored.
						switch (playStatus) {
						case 1:
							changePlayBtn(true);
							refreshProgress(true);
							break;
						case 0:
							changePlayBtn(false);
							refreshProgress(false);
							break;
						}
					}
				}).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(IMediaPlayer mp, int what, int extra) {
						if (onErrorListener != null) {
							onErrorListener.onError(mp, what, extra);
						}
						// Always returns true, so the error counts as handled whether or not a
						// listener is set.
						return true;
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void refreshProgress(boolean isContinuous) {
		// Clearing pending 0 messages keeps at most one refresh loop running; true posts a new
		// tick immediately.
		if (handler != null) {
			handler.removeMessages(0);
			if (isContinuous) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void hideProgress() {
		if (handler != null) {
			// Each call restarts the 5 s countdown instead of adding another hide.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 刷新进度
				if (player != null && player.isPlaying()) {
					long time = player.getCurrentPosition();
					long totalTime = player.getDuration();
					if (seekbar != null && totalTime > 0) {
						// Position in per-mille: 30000 of 120000 ms gives 250. It is raised to
						// seekScrollerTime if lower.
						long pos = 1000L * time / totalTime;
						pos = pos >= seekScrollerTime ? pos : seekScrollerTime;// 不小于seekbar拖动到的位置
						seekbar.setProgress((int) pos);
						seekbar.setSecondaryProgress((int) pos);
					}
					if (nowtime_tv != null) {
						// The displayed time is capped at the duration.
						nowtime_tv.setText(Utils.generateTime(time > totalTime ? totalTime : time));
					}
					// The loop reposts only while the player is playing, so a pause or stop ends
					// it until refreshProgress(true) runs again.
					sendEmptyMessageDelayed(0, 1000);
				}
				break;
			case 1:// 隐藏进度
				if (progress_layout != null) {
					progress_layout.setVisibility(View.GONE);
				}
				break;
			case 109:// 暂停播放
				// Queued by changeScreen(true) 100 ms after resuming a paused player, so it ends
				// paused with the play icon and auto-hide updated.
				pausePlay();
				changePlayBtn(false);
				hideProgress();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressWarnings("deprecation")
	public void pausePlay() {
		PlayerUtils.getInstance().pausePlay(mContext);
	}

	@SuppressWarnings("deprecation")
	public void resumePlay() {
		// The radio player is paused before video starts.
		RadioPlayManager.getInstance().pausePlay();// 播放前先暂停电台
		PlayerUtils.getInstance().startPlay(mContext);
	}

	public void stop() {
		// The stop listener is notified before PlayerUtils stops playback.
		if (null != stopListener) {
			stopListener.stop();
		}
		PlayerUtils.getInstance().stopPlay(mContext);
	}

	/**
	 * This toggles based on the current screen mode: the small view goes full screen, full
	 * screen returns to the small view.
	 */
	public void changeScreen() {
		if (!isFullScreen) {
			changeScreen(true);
		} else {
			changeScreen(false);
		}
	}

	@SuppressWarnings("deprecation")
	public void changeScreen(boolean isFullScreen) {
		// Entering full screen sets the window flag and landscape orientation, then moves this
		// view from parentViewGroup into the content root at full size.
		if (isFullScreen) {
			this.isFullScreen = isFullScreen;
			fullscreen_btn.setBackgroundResource(Res.getMipMapID("zoomout"));
			changeScreen((Activity) mContext, true);
			parentViewGroup.removeView(FullVideoView.this);
			content.addView(FullVideoView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			image_back.setVisibility(View.VISIBLE);
			if (player != null && !player.isPlaying()) {
				resumePlay();
				handler.sendEmptyMessageDelayed(109, 100);
			}
		} else {
			// Leaving full screen reverses the move and restores portrait; isFullScreen changes
			// only after the view is back in its parent.
			fullscreen_btn.setBackgroundResource(Res.getMipMapID("zoomin"));
			changeScreen((Activity) mContext, false);
			content.removeView(FullVideoView.this);
			parentViewGroup.addView(FullVideoView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			this.isFullScreen = isFullScreen;
			image_back.setVisibility(View.INVISIBLE);
			if (player != null && !player.isPlaying()) {
				// A paused player is started muted and paused again after 10 ms. It ends paused
				// with volume restored to match the global mute setting where the sound bar shows.
				player.start();
				player.setVolume(0, 0);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						player.pause();
						player.setVolume(isShowSound && PlayerUtils.isSoundoff ? 0f : 1f, isShowSound && PlayerUtils.isSoundoff ? 0f : 1f);
					}
				}, 10);
			}
		}
		// Receives the parameter, so PlayerUtils resizes for the requested mode even if the view
		// was already in it.
		PlayerUtils.getInstance().changeVideoSize(isFullScreen);
	}

	/** 切换竖屏或横屏 */
	public static void changeScreen(Activity activity, boolean isFullScreen) {
		// Full screen sets FLAG_FULLSCREEN and forces landscape; small screen clears the flag and
		// forces portrait.
		if (isFullScreen) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Delegates to ViewTool.
	 */
	public static boolean isPortraitScreen(Context context) {
		return ViewTool.isPortraitScreen(context);
	}

	private void endGesture() {
		// Resetting both baselines makes the next slide read the current volume and brightness
		// again.
		mVolume = -1;
		mBrightness = -1f;
	}

	/**
	 * 滑动改变声音大小
	 * 
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		if (mVolume == -1) {
			// Read once per gesture and clamped so it never falls below 0.
			mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0) {
				mVolume = 0;
			}
		}
		// With base 5 and max 15: percent 0.3 gives 4 + 5 = 9, and percent -0.5 gives -7 + 5 = -2,
		// which clamps to 0. Flag 0 shows no system volume UI.
		int index = (int) (percent * mMaxVolume) + mVolume;
		if (index > mMaxVolume) {
			index = mMaxVolume;
		} else if (index < 0) {
			index = 0;
		}
		// 变更声音
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
	}

	/**
	 * 滑动改变亮度
	 * 
	 * @param percent
	 */
	private void onBrightnessSlide(float percent) {
		if (mBrightness < 0) {
			// A negative screenBrightness means the window follows the system setting; in that
			// case the slide starts from 0.5.
			mBrightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f) {
				mBrightness = 0.50f;
			}
			if (mBrightness < 0.01f) {
				mBrightness = 0.01f;
			}
		}
		WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
		// Base 0.5 plus 0.3 gives 0.8, and 0.5 plus 0.7 is capped at 1.0. The 0.01 floor keeps the
		// screen from going fully dark.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		((Activity) mContext).getWindow().setAttributes(lpa);
	}

	public TextureView getVideoview() {
		return videoview;
	}

	/**
	 * All listener setters return this so they can be chained after construction.
	 */
	public FullVideoView setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
		return this;
	}

	public FullVideoView setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
		return this;
	}

	public FullVideoView setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
		return this;
	}

	public FullVideoView setOnReportCompletionListener(OnReportCompletionListener onReportCompletionListener) {
		this.onReportCompletionListener = onReportCompletionListener;
		return this;
	}

	public FullVideoView setStopListener(OnStopListener l) {
		this.stopListener = l;
		return this;
	}

	public FullVideoView setVideoOnClickListener(VideoOnClickListener l) {
		this.videoOnClickListener = l;
		return this;
	}

	/**
	 * Receives taps on the video while controls are disabled.
	 */
	public interface VideoOnClickListener {
		void videoOnClick();
	}

	/**
	 * Called on natural completion and when the surface is destroyed outside full-screen switches.
	 */
	public interface OnReportCompletionListener {
		void reportCompletion();
	}

	/**
	 * Called at the start of stop(), before PlayerUtils stops playback.
	 */
	public interface OnStopListener {
		void stop();
	}

	public interface OnChangeSmallScreenListener {
		void onChangeSmallScreen();
	}
}
