/*
 * Binds one news article into a card with a cover image, title, summary and an inline video
 * player, and starts the article's list video on request. refreshUi stores the article and its
 * list position in fields. play() reads both later, so it can only start playback after refreshUi
 * has run. play(bean, index) wires the player callbacks so a screen-bright wake lock is held from
 * prepare until completion, stop or error. Clicks on the player or the feature label route to the
 * article.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemGifColorFilterImageView;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.VideoUrlEncryptionUtil;
import com.android.jsbcmasterapp.view.FullVideoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AiLichiProgramVideoAutoPLayHolder extends BaseViewHolder {
	private RelativeLayout video;
	private ItemGifColorFilterImageView cover_img;
	private ImageView  video_img;
	private TextView title;
	private TextView summary;
	private FullVideoView videoview;
	private TextView text_feature;
	/**
	 * Null whenever no lock is held; initWakeLock and releaseWakeLock test it so a lock is never
	 * acquired twice or released when not held.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Article last bound by refreshUi; read by play() and by the feature-label click handler at
	 * click time.
	 */
	private NewsListBean bean;
	/**
	 * List position of the bound item, handed to the player; play(bean, index) overwrites it with
	 * the index it is given.
	 */
	private int index;
	public AiLichiProgramVideoAutoPLayHolder(Context context, View itemView) {
		super(context, itemView);
		cover_img = getView(itemView, Res.getWidgetID("cover_img"));
		video_img = getView(itemView, Res.getWidgetID("video_img"));
		title = getView(itemView, Res.getWidgetID("title"));
		summary = getView(itemView, Res.getWidgetID("summary"));
		text_feature = getView(itemView, Res.getWidgetID("text_feature"));
		video = getView(itemView, Res.getWidgetID("video"));
		videoview = getView(itemView, Res.getWidgetID("videoview"));
		// Player configuration happens once per holder, before any bind, and is not repeated in
		// refreshUi.
		videoview.setHideProgress(false);
		videoview.setShowProgeess(false);
		videoview.setShowBottomView(true);
		videoview.setParentViewGroup(video);


		// The cover is the screen width minus 28 px wide, and its height is that width divided by
		// the fixed ratio, truncated: on a 1080-px screen the width is 1052 and the height is 1052
		// / 1.7525… ≈ 600.3, so 600.
		ViewGroup.LayoutParams params =cover_img.getLayoutParams();
		params.width= MyApplication.width-28;
		params.height = (int) (params.width/1.7525252525252526);
		cover_img.setLayoutParams(params);

		// The video container copies the cover's size, so the player fills the same box as the
		// cover image.
		ViewGroup.LayoutParams params1 =video.getLayoutParams();
		params1.width=params.width;
		params1.height = params.height;
		video.setLayoutParams(params1);

	}

	/**
	 * Picks the article to show: for a ChildListBean it takes the first entry of articles, and an
	 * empty list throws IndexOutOfBoundsException; otherwise it uses the bean itself.
	 */
	@Override
	public void refreshUi(int position, BaseBean baseBean) {
		index = position;
		if (baseBean instanceof ChildListBean) {
			ChildListBean childListBean = (ChildListBean) baseBean;
			bean = childListBean.articles.get(0);
		} else {
			bean = (NewsListBean)baseBean;
		}
		// Glide loads thumbnail 0 of the passed bean with centre crop and 10-px rounded corners,
		// and falls back to the default image on error.
		Glide.with(context).load(((NewsListBean) baseBean).getThumbnailsJson(0))
				.error(com.android.jsbcmasterapp.litchicore.R.mipmap.img_default)
				.centerCrop()
				.transforms(new CenterCrop(),new RoundedCorners(10))
				.into(cover_img);
		title.setText(bean.title);
		summary.setText(bean.summary);
		// After the Glide request, cover_img is also given bannerImage through NewsHolderUtil;
		// video_img gets verticalImage2 with the flag set to true.
		NewsHolderUtil.showImage(context,cover_img,bean.bannerImage,false);
		NewsHolderUtil.showImage(context,video_img,bean.verticalImage2,true);

		// A new listener is set on each bind. It reads the bean field at click time, so it routes
		// whichever article is bound then, and it ignores clicks while that field is null.
		text_feature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean!=null){
					bean.Route(context, bean);
				}
			}
		});
	}
	/**
	 * Acquires a SCREEN_BRIGHT_WAKE_LOCK with no timeout, which keeps the screen on and bright
	 * until releaseWakeLock; a second call while a lock is held does nothing.
	 */
	public void initWakeLock(){
		if (mWakeLock==null){
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
			mWakeLock.acquire();
		}
	}
	/**
	 * Releases the lock and clears the field so the next initWakeLock can acquire a fresh one;
	 * calling it when no lock is held does nothing.
	 */
	public void releaseWakeLock(){
		if(mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	/**
	 * Replays the article stored by refreshUi. It is skipped when there is no network, when bean
	 * is null or when listVideoUrl is empty.
	 */
	public void play(){
		if (NetTools.getInstance().hasNet(context)) {
			if (bean!=null&&!TextUtils.isEmpty(bean.listVideoUrl))
				play(bean,index);
		}
	}

	/**
	 * Installs every player callback, then plays bean1's listVideoUrl after VideoUrlEncryptionUtil
	 * processes it with the article's encryptType, or with 0 when extraJsonBean is null. If the
	 * URL is empty, only index is updated.
	 */
	public void play(final NewsListBean bean1, int index) {
		this.index = index;

		if (bean1!=null&&!TextUtils.isEmpty(bean1.listVideoUrl)){
			videoview.setVideoOnClickListener(new FullVideoView.VideoOnClickListener() {
				@Override
				public void videoOnClick() {
				bean1.Route(context, bean1);
				}
			}).setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				// The wake lock is taken only once the player reports it is prepared, not when
				// play is requested.
				@Override
				public void onPrepared(IMediaPlayer mp) {
					initWakeLock();
				}
			}).setOnReportCompletionListener(new FullVideoView.OnReportCompletionListener() {
				@Override
				public void reportCompletion() {

				}
			}).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				// On completion the lock is released before control passes to
				// PlayerUtils.startPlay.
				@Override
				public void onCompletion(IMediaPlayer mp) {
					releaseWakeLock();
					PlayerUtils.getInstance().startPlay();
				}
			}).setStopListener(new FullVideoView.OnStopListener() {
				@Override
				public void stop() {
					releaseWakeLock();
				}
			}).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				// On error the lock is released and the whole player view is set to GONE;
				// refreshUi does not restore that visibility.
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					releaseWakeLock();
					videoview.setVisibility(View.GONE);
					return false;
				}
			}).play(VideoUrlEncryptionUtil.encryptVideoUrlAfterUpdateSecKey(bean1.listVideoUrl,bean1.extraJsonBean!=null?bean1.extraJsonBean.encryptType:0), index,true);
		}

	}
}
