/*
 * Binds one full-page item of a vertical short-video feed. It finds the player, seek bars, cover
 * overlays and side buttons, loads the item's stream into the IjkVideoView, and sends play, pause,
 * seek, replay and full-screen changes through the shared ShortVideoPlayTools singleton. refreshUi
 * prepares the stream when the item is bound; startVideo later attaches this holder's views to the
 * singleton and fetches the video detail. That detail, kept in video, fills the title, counts and
 * action buttons and feeds the statistics uploads, while the startTime, duration and videoId
 * recorded on its arrival are read by collectBehaviour.
 */
package com.android.jsbcmasterapp.portraitshortvideo.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.biz.VideoDeailBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.portraitshortvideo.R;
import com.android.jsbcmasterapp.portraitshortvideo.utils.ShortVideoPlayTools;
import com.android.jsbcmasterapp.portraitshortvideo.utils.ShortVideoStatistic;
import com.android.jsbcmasterapp.portraitshortvideo.views.VideoCommentDialog;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.VideoUrlEncryptionUtil;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.videodetail.VideoDetailBean;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcmasterapp.view.slidingfinish.SlidingFinishRelativeLayout;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticContentDetailInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import tv.danmaku.ijk.media.exo.demo.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PortraitShortVideoPlayHolder extends BaseViewHolder {
    /**
     * Only the most recently opened comment dialog is kept here, so comment() can dismiss it
     * before opening another.
     */
    private VideoCommentDialog commentDialog;

	public ViewGroup video_layout;
	public ViewGroup video_content;
	public IjkVideoView shortvideo_player;
	public SeekBar shortvideo_seekbar;
	public ImageView btn_play;
	public View loading_progressbar;
	public View coverview;
	public TextView videocontent_tv;

	//全屏播放
	public View toptitle_layout;
	public TextView title_tv;
	public View top_cover;
	public View bottom_cover;
	public View close_btn;
	public View seekbar_layout;
	public TextView fullplay_tv;
	public View fullplay_seekbar_layout;
	public ImageButton fullplay_play_btn;
	public TextView playtime_tv;
	public SeekBar fullplay_shortvideo_seekbar;
	public TextView drag_seek_progress;
	public View seekbar_expand_layout;

	//右侧排布
	public View rightlayout;
	public View like_tv;
	public View reply_tv;
	public ImageView share_btn;

	NewsListBean newsListBean;
	private long startTime;
	private int duration;
	/**
	 * Null until refreshData's request returns, and set back to null if that request yields no
	 * detail, so every reader checks it or runs only from inside the non-null branch.
	 */
	protected VideoDetailBean video;
	/**
	 * Cached ancestor found by findParent; once set, later touches skip the walk up the view tree.
	 */
	private ViewParent viewParent;
	/**
	 * Encrypted form of the item's URL, rebuilt on every refreshUi.
	 */
	private String videoUrl;
	/**
	 * Stays empty until a detail arrives, which keeps collectBehaviour from reporting a video that
	 * never loaded.
	 */
	private String videoId;

	public PortraitShortVideoPlayHolder(Context context, View item) {
		super(context, item);
		
		video_layout = (ViewGroup)getView(item, Res.getWidgetID("video_layout"));
		video_content = (ViewGroup)getView(item, Res.getWidgetID("video_content"));
		title_tv = (TextView)getView(item, Res.getWidgetID("title_tv"));
		toptitle_layout = getView(item, Res.getWidgetID("toptitle_layout"));
		close_btn = getView(item, Res.getWidgetID("close_btn"));
		fullplay_tv = (TextView)getView(item, Res.getWidgetID("fullplay_tv"));
		like_tv = getView(item, Res.getWidgetID("like_tv"));
		reply_tv = getView(item, Res.getWidgetID("reply_tv"));
		share_btn = (ImageView)getView(item, Res.getWidgetID("share_btn"));
		videocontent_tv = (TextView)getView(item, Res.getWidgetID("videocontent_tv"));
		
		top_cover = getView(item, Res.getWidgetID("top_cover"));
		bottom_cover = getView(item, Res.getWidgetID("bottom_cover"));
		btn_play = (ImageView)getView(item, Res.getWidgetID("btn_play"));
		shortvideo_player = (IjkVideoView)getView(item, Res.getWidgetID("shortvideo_player"));
		shortvideo_player.setStartOnPrepared(1)
		.setInitPlayerType(3)
		.setLooping(true);
		shortvideo_player.notChangeVideoLayout();
		drag_seek_progress = (TextView)getView(item, Res.getWidgetID("drag_seek_progress"));
		seekbar_expand_layout = getView(item, Res.getWidgetID("seekbar_expand_layout"));
		shortvideo_seekbar = (SeekBar)getView(item, Res.getWidgetID("shortvideo_seekbar"));
		seekbar_layout = getView(item, Res.getWidgetID("seekbar_layout"));
		
		fullplay_seekbar_layout = getView(item, Res.getWidgetID("fullplay_seekbar_layout"));
		fullplay_play_btn = (ImageButton)getView(item, Res.getWidgetID("fullplay_play_btn"));
		playtime_tv = (TextView)getView(item, Res.getWidgetID("playtime_tv"));
		fullplay_shortvideo_seekbar = (SeekBar)getView(item, Res.getWidgetID("fullplay_shortvideo_seekbar"));
		coverview = getView(item, Res.getWidgetID("coverview"));
		loading_progressbar = getView(item, Res.getWidgetID("loading_progressbar"));
		rightlayout = getView(item, Res.getWidgetID("rightlayout"));
		
		// Runs before any listener is attached because it only needs rightlayout, which was looked
		// up just above.
		setRightlayoutPosition();
		
		top_cover.getLayoutParams().height = Utils.dip2px(context, 100);
		// The bottom overlay spans half of MyApplication.height; the top overlay gets a fixed 100
		// dp.
		bottom_cover.getLayoutParams().height = MyApplication.height/2;
		
		((LinearLayout.LayoutParams)seekbar_layout.getLayoutParams()).bottomMargin = Utils.dip2px(context, 30);
		((RelativeLayout.LayoutParams)fullplay_seekbar_layout.getLayoutParams()).bottomMargin = Utils.dip2px(context, 30);
		
		// When there is no separate expanded touch area, the whole seekbar_layout forwards its
		// touches to the thin seek bar, giving it a larger hit area.
		if(seekbar_expand_layout == null){
			seekbar_layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					findParent(itemView.getParent());
					return shortvideo_seekbar.onTouchEvent(event);
				}
			});
		}
		// Returning false lets the SeekBar handle the drag itself; the call only stops the
		// swipe-to-finish ancestor from taking the gesture.
		shortvideo_seekbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				findParent(itemView.getParent());
				return false;
			}
		});
		if(fullplay_tv != null){
			fullplay_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeToFullScreen();
				}
			});
		}
		coverview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isPlaying is read before toggling, so the overlays below show when playback has
				// just paused and hide when it has just resumed.
				boolean isPlaying = shortvideo_player.isPlaying();
				if(isPlaying){
					ShortVideoPlayTools.getInstance().pause();
					ShortVideoStatistic.mediaActionUploadInteract(context, JSBCUserBehavior.DetailMedia, 2, video, ShortVideoPlayTools.getInstance().getPlayDuration(), ShortVideoPlayTools.getInstance().getTotalDuration(), "否");
				}else{
					ShortVideoPlayTools.getInstance().start();
					ShortVideoStatistic.mediaActionUploadInteract(context, JSBCUserBehavior.DetailMedia, 1, video, ShortVideoPlayTools.getInstance().getPlayDuration(), ShortVideoPlayTools.getInstance().getTotalDuration(), "否");
				}
				// In portrait only the centre play button changes; in landscape the title bar and
				// full-screen seek bar show or hide together.
				if(ViewTool.isPortraitScreen(context)){
					btn_play.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
				}else{
					toptitle_layout.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
					fullplay_seekbar_layout.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
				}
			}
		});
		View back_btn = getView(item, Res.getWidgetID("back_btn"));
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShortVideoPlayTools.getInstance().changeToNormalScreen(context);
			}
		});
		
		btn_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_play.setVisibility(View.GONE);
				ShortVideoPlayTools.getInstance().start();
			}
		});
		
		fullplay_play_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(shortvideo_player.isPlaying()){
					ShortVideoPlayTools.getInstance().pause();
					fullplay_play_btn.setImageResource(R.drawable.icon_fullplay_play);
				}else{
					ShortVideoPlayTools.getInstance().start();
					fullplay_play_btn.setImageResource(R.drawable.icon_fullplay_pause);
				}
			}
		});
		
		shortvideo_seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		fullplay_shortvideo_seekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		
		// The prepared callback does nothing here; whether playback starts on prepare is set by
		// setStartOnPrepared in the constructor.
		shortvideo_player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(IMediaPlayer mp) {
				
			}
		});
		
		shortvideo_player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
			
			@Override
			public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
				videoSizeChanged();
			}
		});
		
		// Each completion is reported with the finished flag "是" before ShortVideoPlayTools
		// replays, so one upload is sent per loop.
		shortvideo_player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(IMediaPlayer mp) {
				ShortVideoStatistic.mediaActionUploadInteract(context, JSBCUserBehavior.DetailMedia, 3, video, ShortVideoPlayTools.getInstance().getPlayDuration(), ShortVideoPlayTools.getInstance().getTotalDuration(), "是");
				ShortVideoPlayTools.getInstance().replay();
			}
		});
		
	}
	
	/**
	 * Walks up the parents recursively until it meets a SlidingFinishRelativeLayout, caches it and
	 * asks it not to intercept touches for the rest of the gesture. If no such ancestor exists,
	 * the walk ends at null and nothing is cached or requested.
	 */
	protected void findParent(ViewParent parent) {
		if(viewParent != null){
			viewParent.requestDisallowInterceptTouchEvent(true);
			return ;
		}
		if(parent != null){
			if(parent instanceof SlidingFinishRelativeLayout){
				viewParent = parent;
				viewParent.requestDisallowInterceptTouchEvent(true);
			}else{
				findParent(parent.getParent());
			}
		}
	}
	
	/**
	 * Hands the player and its containers to ShortVideoPlayTools, which performs the switch;
	 * back_btn reverses it through changeToNormalScreen.
	 */
	protected void changeToFullScreen() {
		ShortVideoPlayTools.getInstance().changeToFullScreen(context, shortvideo_player, video_layout, video_content, toptitle_layout, fullplay_seekbar_layout);
	}
	
	/**
	 * Places the right-hand buttons at 330/667 of the screen height, multiplying before dividing
	 * so integer division does not round the ratio to zero; for example, a height of 1334 gives
	 * 1334 * 330 / 667 = 660.
	 */
	protected void setRightlayoutPosition() {
		((RelativeLayout.LayoutParams)rightlayout.getLayoutParams()).topMargin = MyApplication.height * 330 / 667;
	}
	
	/**
	 * Shared by both seek bars and treats progress as a percentage of the duration. The duration
	 * is divided by 100 and truncated before multiplying: a duration of 65432 gives 654 per step,
	 * so progress 50 seeks to 32700.
	 */
	public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener(){
		int progress;
		boolean fromUser;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Kept so onStopTrackingTouch can seek to the last position without reading the bar
			// again.
			this.progress = progress;
			this.fromUser = fromUser;
			// The time label updates only for user drags, not for progress set by playback.
			if(fromUser){
				if(!drag_seek_progress.isShown()){
					drag_seek_progress.setVisibility(View.VISIBLE);
				}
				drag_seek_progress.setText(JZUtils.stringForTime((int)(progress * ((int)(shortvideo_player.getDuration()/100f)))) + "—" + JZUtils.stringForTime(shortvideo_player.getDuration()));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			drag_seek_progress.setVisibility(View.GONE);
			// The seek happens once on release, not on every drag step, and the drag label is
			// hidden first.
			ShortVideoPlayTools.getInstance().seek((int)(progress * ((int)(shortvideo_player.getDuration()/100f))));
		}
	};
	
	@Override
	public void refreshUi(int position, BaseBean data) {
		NewsListBean bean = (NewsListBean)data;
		newsListBean = bean;
		// Items without a URL keep whatever stream the player already holds and only get their
		// titles set.
		if(bean.extraJsonBean != null && !TextUtils.isEmpty(bean.extraJsonBean.url)){
			ShortVideoPlayTools.getInstance().initVideoViewSize(shortvideo_player, bean.extraJsonBean.resolutionWidth, bean.extraJsonBean.resolutionHeight, false);
			videoUrl = VideoUrlEncryptionUtil.encryptVideoUrlAfterUpdateSecKey(bean.extraJsonBean.url,bean.extraJsonBean.encryptType);
			// If the view already has a media player, it is reset and re-prepared with the new
			// path; otherwise the path is given to the view and rewound to the start.
			if(shortvideo_player.getmMediaPlayer() != null){
				resetVideoPath(videoUrl);
			}else{
				shortvideo_player.setVideoPath(videoUrl);
				shortvideo_player.seekTo(0);
			}
		}
			
		title_tv.setText(bean.title);
		videocontent_tv.setText(bean.title);
	}
	
	protected void setVideoContent() {
		videocontent_tv.setText(video.title);
	}
	
	public void setWaterMark() {
	}
	
	public void videoSizeChanged() {
	}
	
	/**
	 * Reset must come before setDataSource, and prepareAsync after it. Any exception is printed
	 * and swallowed, leaving the player in whatever state it reached.
	 */
	public void resetVideoPath(String path){
		try {
			shortvideo_player.getmMediaPlayer().reset();//设置重置
			shortvideo_player.getmMediaPlayer().setDataSource(path);
			shortvideo_player.getmMediaPlayer().prepareAsync();//准备播放
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the impression upload and hides the play button first. When a URL exists, it points
	 * the ShortVideoPlayTools singleton at this holder's views; since the singleton is shared, it
	 * follows whichever holder called startVideo last. The detail request runs even without a URL.
	 */
	public void startVideo(NewsListBean bean, int position) {
		ShortVideoStatistic.uploadImp(context, bean);
		btn_play.setVisibility(View.GONE);
		if(bean.extraJsonBean != null && !TextUtils.isEmpty(bean.extraJsonBean.url)){
			ShortVideoPlayTools.getInstance().setVideoView(shortvideo_player).setBtnPlay(btn_play).setPosition(position).setDragSeekProgressTv(drag_seek_progress).setFullplayShortvideoSeekbar(fullplay_shortvideo_seekbar).setFullplayTv(fullplay_tv).setShortvideoSeekbar(shortvideo_seekbar).setPlaytimeTv(playtime_tv).setVideoPath(bean.extraJsonBean.url, false);
			ShortVideoPlayTools.getInstance().initVideoViewSize(shortvideo_player, bean.extraJsonBean.resolutionWidth, bean.extraJsonBean.resolutionHeight, false);
			fullplay_play_btn.setImageResource(R.drawable.icon_fullplay_pause);
		}
		refreshData(bean.globalId);
	}
	
	/**
	 * Reports only after a detail has loaded. Play time is whole seconds since that load,
	 * truncated: 12500 ms elapsed gives 12. The ClosePage model is added only when video is still
	 * set.
	 */
	public void collectBehaviour(Context context){
		if(!TextUtils.isEmpty(videoId)){
			long endTime = System.currentTimeMillis();
			long playTime = (endTime - startTime)/1000;
	    	BehaviourUtil.collectBehaviour(context, videoId, 2140, (System.currentTimeMillis() - startTime)/1000, "", 3, 0, 0, duration);
	    	if(video != null){
		    	JSBCStatisticContentDetailInteractModel model = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.ClosePage);
				model.recommend = video.recparams;
				model.behaviorDuration = duration;
				model.playDuration = (int)playTime;
				model.docFrom = video.articleFrom;
				model.articleType = video.articleType;
				model.curChannel = JStatService.getPageBean().curChannel;
				model.curTab = JStatService.getPageBean().curTab;
				model.globalId = video.globalId;
				model.title = video.title;
				model.likes = video.likeCount;
				model.views = (int)video.viewCount;
				model.reporterChannel = video.ReporterChannel;
				// Original content is tagged "原创"; anything else takes the current channel as its
				// topic.
				model.topic = video.isOriginal == 1 ? "原创" : JStatService.getPageBean().curChannel;
		    	BehaviourUtil.collectBehaviour(context, model);
	    	}
		}
	}
	
	/**
	 * The callback stores its result in video even when it is null. It records the timing fields
	 * collectBehaviour reads and only then attaches the like, comment and share listeners, so
	 * those buttons respond only after a detail has arrived for some item.
	 */
	private void refreshData(String globalId) {
		VideoDeailBiz.getInstance().obtainVideoDetail(context, globalId, new OnHttpRequestListener<VideoDetailBean>() {
			
			@Override
			public void onResult(int resultCode, String desc, VideoDetailBean video) {
				PortraitShortVideoPlayHolder.this.video = video;
				if(video != null){
					ShortVideoStatistic.mediaActionUploadInteract(context, JSBCUserBehavior.DetailMedia, 1, video, 0, video.duration, "否");
					videoId = video.globalId;
					startTime = System.currentTimeMillis();
					duration = video.duration;
					title_tv.setText(video.title);
					
					setWaterMark();
					setVideoContent();
					setReplyNum();
					setLikded();
					
					like_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(PortraitShortVideoPlayHolder.this.video != null){
								likeAdd(PortraitShortVideoPlayHolder.this.video);
							}
						}
					});
					reply_tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(PortraitShortVideoPlayHolder.this.video != null){
								comment();
							}
						}
					});
					share_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							share();
						}
					});
				}
			}
		});
	}
	
	/**
	 * A count of zero or less shows the "评论" label instead of a number.
	 */
	protected void setReplyNum(){
		((TextView)reply_tv).setText(video.commentCount > 0 ? String.valueOf(video.commentCount) : "评论");
	}
	
	/**
	 * Label and icon both follow the current video, so calling this after a like refreshes the
	 * count and the liked icon together.
	 */
	protected void setLikded(){
		((TextView)like_tv).setText(video.likeCount > 0 ? String.valueOf(video.likeCount) : "点赞");
		Utils.setDrawable(context, 1, (TextView)like_tv, Res.getDrawableID(video.isLiked == 1 ? "icon_portrait_videodetail_liked" : "icon_portrait_videodetail_like"));
	}
	
	/**
	 * Sends a like only when isLiked is 0. On code 200 the count and flag change locally, with no
	 * refetch, before the upload and refresh. Other codes show the server's message, if it has
	 * one. An already liked video only shows the like_success toast.
	 */
	private void likeAdd(final VideoDetailBean video) {
		if(video.isLiked == 0){
			HomBiz.getInstance().prise(context, video.globalId, null, 0, false, new OnHttpRequestListener<BaseBean>() {
				@Override
				public void onResult(int resultCode, String desc, BaseBean data) {
					if(200 == resultCode){
						video.likeCount ++;
						video.isLiked = 1;
						ShortVideoStatistic.uploadPrise(context, video, JSBCUserBehavior.DetailPraise);
						setLikded();
					}else{
						if(!TextUtils.isEmpty(desc)){
							ToastUtils.showShort(context, desc, 17);
						}
					}
				}
			});
		}else{
			ToastUtils.showShort(context, Res.getString("like_success"), 17);
		}
	}
	
	/**
	 * Dismisses any earlier dialog before creating a new one for the current video, so at most one
	 * is tracked at a time.
	 */
	private void comment() {
		if (commentDialog != null) {
			commentDialog.dismiss();
			commentDialog = null;
		}
		commentDialog = new VideoCommentDialog(context, video.getGlobalId());
		commentDialog.show();
	}

	private void share() {
		if(null != video){
			ShareDialog shareDialog = new ShareDialog(context,
					false, video.title, video.summary,
					video.shareThumbnail, video.href);
			// The filtered platform list depends on ClassPathUtils.isAiLZ; one branch adds a third
			// id to the two shared ones.
			if (ClassPathUtils.isAiLZ(context)) {
				shareDialog.filterPlatform = new int[] {
						27, 26,
						4 };
			}else{
				shareDialog.filterPlatform = new int[] {
						27, 26};
			}
			shareDialog.globalId = video.getGlobalId();
			shareDialog.poster = video.extraImage;
			shareDialog.publishDate = video.publishTime;
			
			shareDialog.setShareItemSelectListener(new ShareDialog.OnShareItemSelectListener() {
				@Override
				public boolean onShareItemSelect(ShareDialog dialog, int itemId) {
					// Every selection is uploaded. Only item 30 is passed to shareListener, whose
					// return value is given back to the dialog; other items return false.
					ShortVideoStatistic.uploadShare(context, video, itemId);
					if(shareListener != null && 30 == itemId){
						return shareListener.onShare(video);
					}
					return false;
				}
			});
			shareDialog.show();
		}
	}
	
	/**
	 * Returns this so the call can be chained when the holder is built.
	 */
	public PortraitShortVideoPlayHolder setShareListener(OnShareListener shareListener){
		this.shareListener = shareListener;
		return this;
	}
	public OnShareListener shareListener;
	public interface OnShareListener{
		/**
		 * 
		 * @param videoDetailBean
		 * @return 返回是否已处理分享
		 */
		boolean onShare(NewsListBean videoDetailBean);
	}
}
