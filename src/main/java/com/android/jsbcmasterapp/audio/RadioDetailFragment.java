/*
 * Shows the detail page for a radio channel, either live with a program guide or on demand with a
 * paged episode list, chosen by the "type" argument. onViewCreated builds only the views for that
 * mode, then refreshDetail fetches the channel or album. The result fills the header, share fields
 * and lists through setData or refreshData. Playback goes through the RadioPlayManager singleton,
 * and a local broadcast makes the receiver re-sync the highlighted rows and the floating player
 * view from it. The receiver registered in onViewCreated is removed in onDestroy through
 * closeFragment.
 */
package com.android.jsbcmasterapp.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.radio.model.RadioDemandAdapter;
import com.android.jsbcmasterapp.activity.radio.model.RadioViewUtils;
import com.android.jsbcmasterapp.audio.model.RadioBiz;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.model.type.AudioAlbumBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveTimeAdapter;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.BlurUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RadioDetailFragment extends BaseFragment {

	public static final String RADIO_TYPE = "radio_type";

	public ImageView back_btn, share_btn;
	private RecyclerView rv_time;
	private ListView rv_content;
	public TvLiveTimeAdapter tvLiveTimeAdapter;
	private TvLiveContentAdapter tvLiveContentAdapter;
	private ChannelDetailBean channelDetailBean;
	private String channelId;
	private ImageView radio_img;
	private TextView radio_title, radio_desc_introduction;
	private ImageView bg_img;
	/**
	 * Only 0 gives the live layout; any other value is handled as on demand.
	 */
	private int type;// 0 直播 1 点播

	public LinearLayout ll_radio_detail, ll_radio_detail_demand;
	/**
	 * Index into the date list picked by setData: today's entry, or the last date when none
	 * matches.
	 */
	int defaultIndex;
	public String currentDate;
	/**
	 * Index of the date that holds the live or selected program; copied into the content adapter
	 * as currentDateIndex on every date change.
	 */
	private int nowPlayDateIndex;
	public int current_index = -1;
	public EPGInfoBean epg;
	/**
	 * Program index within the default date, returned by changeEpg during setData and used by
	 * playNow.
	 */
	int currentPlayIndex;
	private ShareDialog shareDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				Res.getLayoutID("radio_detail_layout"), container, false);
	}

	@Override
	public void onViewCreated(View containerView, Bundle savedInstanceState) {
		super.onViewCreated(containerView, savedInstanceState);
		Bundle bundle = getArguments();
		type = bundle.getInt("type");
		id = bundle.getString("id");
		extraId = bundle.getString("extraId");
		articletype = bundle.getInt("articletype");

		bg_img = (ImageView) getView(containerView, Res.getWidgetID("bg_img"));
		radio_img = (ImageView) getView(containerView, Res.getWidgetID("radio_img"));
		radio_title = (TextView) getView(containerView, Res.getWidgetID("radio_title"));
		radio_desc_introduction = (TextView) getView(containerView, Res.getWidgetID("radio_desc_introduction"));
		back_btn = (ImageView) getView(containerView, Res.getWidgetID("back_btn"));
		share_btn = (ImageView) getView(containerView, Res.getWidgetID("share_btn"));
		// Inside a parent fragment the host supplies navigation, so back and share are hidden
		// here.
		if (getParentFragment() != null) {
			back_btn.setVisibility(View.GONE);
			share_btn.setVisibility(View.GONE);

		}
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShare(v);
			}
		});

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, new IntentFilter("com.android.jsbcmasterapp.myplay"));

		// If audio is already playing when the page opens, the floating play view is shown at
		// once.
		if (RadioPlayManager.getInstance().isPlaying()) {
			RadioViewUtils.getInstance().addPlayView(getActivity());
		}

		ll_radio_detail = (LinearLayout) containerView
				.findViewById(Res.getWidgetID("ll_radio_detail"));
		ll_radio_detail_demand = (LinearLayout) containerView
				.findViewById(Res.getWidgetID("ll_radio_detail_demand"));
		// Each mode looks up only its own views, so the other mode's fields stay null; methods
		// touching those adapters rely on this type check or a null check.
		if (type == 0) {
			// 直播
			ll_radio_detail.setVisibility(View.VISIBLE);
			ll_radio_detail_demand.setVisibility(View.GONE);
			rv_time = (RecyclerView) containerView
					.findViewById(Res.getWidgetID("rv_time"));
			ViewTool.setListviewStyleHorizontal(getActivity(), rv_time);
			rv_content = (ListView) containerView
					.findViewById(Res.getWidgetID("rv_content"));

			tvLiveTimeAdapter = new TvLiveTimeAdapter(getActivity(), null);
			rv_time.setAdapter(tvLiveTimeAdapter);
			tvLiveTimeAdapter.setOnUpdateRightItemListener(new TvLiveTimeAdapter.UpdateRightItemListener() {

				@Override
				public void UpdateRightItem(int pos) {
					// A tap on a date only swaps the program list; passing false keeps the playing
					// highlight as it is, and the returned index is ignored.
					changeEpg(pos, false);
				}
			});

			tvLiveContentAdapter = new TvLiveContentAdapter(getActivity(),
					null, new TvLiveContentAdapter.OnPlayListener() {

						@Override
						public void onPlay(int pos, EPGDetailBean detailBean, boolean isLive) {
							// Playing from the shown date makes that date the playing date in both
							// this fragment and the adapter, so later date switches highlight the
							// right day.
							RadioDetailFragment.this.nowPlayDateIndex = RadioDetailFragment.this.tvLiveContentAdapter.currentDateIndex = tvLiveContentAdapter.selectDateIndex;
							RadioPlayManager.getInstance().setLive(isLive);
							if (isLive) {
								RadioPlayManager.getInstance().playLive(
										channelDetailBean,
										tvLiveTimeAdapter.selectedPosition, pos);
							}else{
								RadioPlayManager.getInstance().playLiveBack(
										channelDetailBean,detailBean,
										tvLiveTimeAdapter.selectedPosition, pos);
							}
								
							RadioViewUtils.getInstance().addPlayView(
									getActivity());
							Intent intent = new Intent();
							intent.setClassName(getActivity().getPackageName(),"com.android.jsbcmasterapp.audio.RadioPlayerActivity");
							startActivity(intent);
							redirectTransition();
							current_index = pos;
						}
					}, new TvLiveContentAdapter.AppointMentListener() {

						@Override
						public void appointment(EPGDetailBean detailBean, int pos, int type) {
							// The appointment carries this page's article type, and the callback's
							// own type argument (0 add, else cancel) shadows the fragment field.
							detailBean.articletype = articletype; 
							if (type==0) {
								addAppointment(detailBean ,pos);
							}else{
								cancalAppointment(detailBean,pos);
							}
						}

					});
			// Set before the adapter is attached to the list.
			tvLiveContentAdapter.isRadioLive = true;
			rv_content.setAdapter(tvLiveContentAdapter);

		} else {
			// VOD
			ll_radio_detail.setVisibility(View.GONE);
			ll_radio_detail_demand.setVisibility(View.VISIBLE);

			// 点播
			radio_list = (TextView) containerView
					.findViewById(Res.getWidgetID("radio_list"));
			radio_desc = (TextView) containerView
					.findViewById(Res.getWidgetID("radio_desc"));
			radio_list_line = containerView
					.findViewById(Res.getWidgetID("radio_list_line"));
			radio_desc_line = containerView
					.findViewById(Res.getWidgetID("radio_desc_line"));
			listview = (XRecyclerView) containerView.findViewById(Res.getWidgetID("listview"));
			ViewTool.setListviewStyleVertical(getActivity(), listview);

			// Pull-to-refresh reloads from the start, and scrolling to the end loads the next page
			// by order index.
			listview.setLoadingMoreEnabled(true);
			desc_layout = (ScrollView) getView(containerView, Res.getWidgetID("desc_layout"));
			desc_tv = (TextView) getView(containerView, Res.getWidgetID("desc_tv"));

			radio_list.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeTab(0);
				}
			});
			radio_desc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeTab(1);
				}
			});

			adapter = new RadioDemandAdapter(getActivity());
			listview.setAdapter(adapter);
			listview.setLoadingListener(new XRecyclerView.LoadingListener() {

				@Override
				public void onRefresh() {
					refreshData(false);
				}

				@Override
				public void onLoadMore() {
					refreshData(true);
				}
			});
		}
		// Runs for both modes once the views for the chosen mode exist, since the callbacks write
		// into them.
		refreshDetail(type);

	}

	/**
	 * @param type
	 *            0 直播 1点播
	 */
	private void refreshDetail(int type) {
		// Live mode loads channel details and the program guide; the other branch loads album
		// details and then its first page of episodes.
		if (type == 0) {
			RadioBiz.getInstance().obtainAudioInfo(getActivity(), extraId, id,
					"7", new OnHttpRequestListener<ChannelDetailBean>() {

						@Override
						public void onResult(int code, String msg,
								ChannelDetailBean model) {
							// A null result leaves the page empty and shareTile null, so onShare
							// does nothing.
							if (model != null) {
								model.extraId = extraId;
								shareTile = model.channelName;
								shareContent = model.introduction;
								// The channel image is used for sharing when no separate share
								// image is given.
								shareImg = TextUtils.isEmpty(model.shareImg)?model.channelImg:model.shareImg;
								shareUrlDetail = model.shareUrl;
								setUiData(model.channelImg, model.channelName,
										model.introduction);
								setData(model);
							}
						}
					});

		} else {
			RadioBiz.getInstance().obtainAduoCategoryDetail(getActivity(), id,
					new OnHttpRequestListener<AudioAlbumBean>() {

						@Override
						public void onResult(int code, String msg,
								AudioAlbumBean model) {
							if (model != null) {
								shareTile = model.title;
								shareContent = model.summary;
								shareImg = model.shareThumbnail;
								shareUrlDetail = model.href;
								setUiData(model.imageUrl, model.title,
										model.summary);
								// The album's channel id is passed on, and refreshData stores it
								// in place of the id from the arguments.
								refreshData(model.channelId, model);
							}
						}
					});

		}

	}

	/**
	 * Shows the cover image, and once it loads puts a blurred copy (radius 64) behind the header;
	 * a failed load leaves the background unchanged.
	 */
	private void setUiData(String channelImg, String channelname, String desc) {
		ImageLoader.getInstance().displayImage(channelImg, radio_img,
				new ImageLoadingListenerAdapter() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							Bitmap bitmap = BlurUtils.fastblur(getActivity(),
									loadedImage, 64);
							bg_img.setImageBitmap(bitmap);
						}
					}
				});
		radio_desc_introduction.setText(desc);
		radio_title.setText(channelname);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			RadioViewUtils.getInstance().refreshData(getActivity(),
					RadioPlayManager.getInstance().getPlayService());
			if (type == 0) {
				if(RadioPlayManager.getInstance().isLive()){
					refreshLivePlayProgress();
				}else{
					refreshPlayProgress();
				}
			} else {
				refreshPlayProgressDemand();
			}

		}
	};
	private XRecyclerView listview;// 点播列表
	private ArrayList<AudioBean> mlist; // 点播data
	private RadioDemandAdapter adapter;
	public String id;
	public String extraId;
	public String title;
	public String imgUrl;
	private long orderIndex;
	public String shareUrl;// 专辑详情Url
	private TextView radio_list, radio_desc;// 点播tab
	private View radio_list_line, radio_desc_line;
	private ScrollView desc_layout;// 点播描述层
	private TextView desc_tv;
	public int articletype;
	private String shareTile;
	private String shareContent;
	private String shareImg;
	private String shareUrlDetail;

	@Override
	public void onShare(View v) {
		if (shareTile!=null) {
			shareDialog = new ShareDialog(getActivity(), false, shareTile,
					shareContent, shareImg, shareUrlDetail);
			if (type==0) {
				shareDialog.filterPlatform=new int[]{4,26,27};
			}else{
				shareDialog.filterPlatform=new int[]{26,27};
			}
			shareDialog.globalId = id; 
			shareDialog.show();
		}
		
	}

	/**
	 * Must run before the fragment is gone, or the receiver keeps firing into a detached fragment;
	 * onDestroy calls it.
	 */
	public void closeFragment() {
		RadioViewUtils.getInstance().removePlayView(getActivity());
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
		lbm.unregisterReceiver(receiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks the player to refresh progress; live mode then recomputes the playing program,
		// since time may have passed while paused.
		RadioPlayManager.getInstance().refreshProgress(1);
		if (RadioPlayManager.getInstance().isLive()) {
			refreshLivePlayProgress();
		} 
	}

	/**
	 * Finds the program whose start is before now and whose end is after now, strictly, and marks
	 * it as both current and live-playing. If several match, the last one wins. Example: programs
	 * 08:00–09:00 and 09:00–10:00 at 09:30 pick index 1. Nothing is done while the player service
	 * is null.
	 */
	public void refreshLivePlayProgress() {
		if (tvLiveContentAdapter != null&&RadioPlayManager.getInstance().getPlayService()!=null) {
			if (tvLiveContentAdapter.right_list != null&&tvLiveContentAdapter.right_list.size()>0) {
				long current = System.currentTimeMillis();
				for (int i = 0; i < tvLiveContentAdapter.right_list.size(); i++) {
					EPGDetailBean program = tvLiveContentAdapter.right_list.get(i);
					if (program.timeStamp < current && program.endTimeStamp > current) {
						tvLiveContentAdapter.currentPlayIndex = i;
						tvLiveContentAdapter.livePlayingIndex = i;
					}
				}
			}
			tvLiveContentAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onBackPress() {
		if (RadioViewUtils.getInstance().hideGuide(getActivity())) {

		} else {
			super.onBackPress();
		
		}
	}

	@Override
	public void onDestroy() {
		closeFragment();
		// The flag ensures the view behaviour is recorded once per instance, with different codes
		// for live and on-demand pages.
		if (!isDestory) {
			isDestory = true;
			if (type == 0) {
				BehaviourUtil.collectBehaviour(getActivity(), id, 81, 0, "", 6,
						0, 0, 0);
			} else {
				BehaviourUtil.collectBehaviour(getActivity(), id, 51, 0, "", 4,
						0, 0, 0);
			}
		}
		super.onDestroy();
	}

	public boolean isDestory = false;

	private void cancalAppointment(EPGDetailBean detailBean, int pos) {
		AppointmentUtils.getInstance().cancalAppointment(getActivity(), detailBean,pos);
		tvLiveContentAdapter.notifyDataSetChanged();
	}

	/**
	 * Marks the item as radio and attaches the now-playing extraId when something is playing. The
	 * list is redrawn only when AppointmentUtils reports the appointment was added.
	 */
	private void addAppointment(EPGDetailBean detailBean, int pos) {
		detailBean.isRadio=true;
		if (RadioPlayManager.getInstance().getNowPlay() != null) {
			detailBean.extraId = RadioPlayManager.getInstance().getNowPlay().extraId;
		}
		if(AppointmentUtils.getInstance().addAppointment(getActivity(), currentDate, detailBean,epg)){
			tvLiveContentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Loads the program guide: picks today's date by matching a year-month-day string built with
	 * Utils.addZero, falling back to the last date. It then selects that date, loads its programs
	 * and starts live playback. Assumes detailBean.epg is non-null.
	 */
	public void setData(ChannelDetailBean detailBean) {
		this.channelDetailBean = detailBean;
		if (detailBean != null) {
			this.epg = detailBean.epg;
			nowPlayDateIndex = detailBean.epg.nowPlayDateIndex;
			List<EPGBean> list = detailBean.epg.EPG;
			this.list = list;
			if (list != null && !list.isEmpty()) {
				defaultIndex = list.size() - 1;
				Calendar calendar = Calendar.getInstance();
				String date = calendar.get(Calendar.YEAR) + "-"
						+ Utils.addZero(calendar.get(Calendar.MONTH) + 1) + "-"
						+ Utils.addZero(calendar.get(Calendar.DATE));
				for (int i = 0; i < list.size(); i++) {
					if (date.equals(list.get(i).Date)) {
						defaultIndex = i;
						break;
					}
				}
				// 选中对应的集合
				currentDate =list.get(defaultIndex).Date;
				tvLiveTimeAdapter.list = list;
				tvLiveTimeAdapter.selectedPosition = defaultIndex;
				if (detailBean.liveInfo != null
						&& detailBean.liveInfo.data != null
						&& detailBean.liveInfo.data.size() > 0) {
					// Only the first live entry's play URLs are used.
					tvLiveContentAdapter.urlList = detailBean.liveInfo.data
							.get(0).playInfos;

				}
				tvLiveTimeAdapter.notifyDataSetChanged();
				// Passing true sets the playing highlight from the feed's nowPlayEpgIndex and
				// returns it for playNow.
				currentPlayIndex = changeEpg(defaultIndex, true);
				 
				 
				// Scrolls the date strip so today sits two places in when possible. Example:
				// today_index 5 with 7 dates scrolls to 3; today_index 1 falls through to 0;
				// today_index 0 scrolls to 0. A value of -1 means no scroll.
				if (detailBean.today_index != -1
						&& detailBean.today_index - 2 < list.size()
						&& detailBean.today_index - 2 >= 0) {
					rv_time.scrollToPosition(detailBean.today_index - 2);
				} else if (detailBean.today_index != -1
						&& detailBean.today_index - 1 < list.size()
						&& detailBean.today_index - 1 >= 0) {
					rv_time.scrollToPosition(detailBean.today_index - 1);
				} else if (detailBean.today_index != -1
						&& detailBean.today_index < list.size()) {
					rv_time.scrollToPosition(detailBean.today_index);
				}

				playNow();
			}
		}
	}

	private List<EPGBean> list;
	public void playNow() {

		// Playback does not start automatically when the host activity is the one isInstanceOfMain
		// recognises.
		if (InstanceOfUtils.isInstanceOfMain(getActivity())) {
		} else {
			RadioPlayManager.getInstance().playLive(channelDetailBean,
					defaultIndex, currentPlayIndex);
			RadioViewUtils.getInstance().addPlayView(getActivity());
		}
	}

	/**
	 * @param position
	 *            那一天
	 * @param change
	 *            是否是data change 导致
	 */
	private int changeEpg(int position, boolean change) {
		if (list != null && list.size() != 0) {
			EPGBean epgBean = list.get(position);
			currentDate = epgBean.Date;
			List<EPGDetailBean> rightList = epgBean.Data;
			tvLiveContentAdapter.selectDateIndex = position;
			tvLiveContentAdapter.currentDateIndex = nowPlayDateIndex;
			if (change) {
				tvLiveContentAdapter.livePlayingIndex = tvLiveContentAdapter.currentPlayIndex = epgBean.nowPlayEpgIndex;
			}
			tvLiveContentAdapter.right_list = rightList;
			tvLiveContentAdapter.notifyDataSetChanged();
			if (tvLiveContentAdapter.selectDateIndex == tvLiveContentAdapter.currentDateIndex) {
				// Posted so the jump happens after the ListView has handled the notify above.
				rv_content.post(new Runnable() {

					@Override
					public void run() {
						rv_content.setSelection(epgBean.nowPlayEpgIndex);
					}
				});
			}
			return change ? epgBean.nowPlayEpgIndex : 0;
		}

		return 0;
	}
	
	public void refreshPlayProgress() {
		if (tvLiveContentAdapter != null) {
			// Used for replay: takes the playing index from the player instead of from the clock.
			tvLiveContentAdapter.currentPlayIndex = RadioPlayManager.getInstance().getCurrenPlayIndex();
			tvLiveContentAdapter.notifyDataSetChanged();
		} 
	}
	

	/**
	 * 0 selects the episode list and 1 the description. The selected tab gets 16sp text, the
	 * select color and a visible underline. The description layer is shown only for tab 1.
	 */
	private void changeTab(int type) {
		Utils.setTextSizeSP(radio_list, type == 0 ? 16 : 15);
		Utils.setTextSizeSP(radio_desc, type == 0 ? 15 : 16);
		radio_list.setTextColor(getResources().getColor(
				Res.getColorID(type == 0 ? "radio_detail_tab_select"
						: "radio_detail_tab")));
		radio_desc.setTextColor(getResources().getColor(
				Res.getColorID(type == 0 ? "radio_detail_tab"
						: "radio_detail_tab_select")));
		radio_list_line.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
		radio_desc_line.setVisibility(type != 0 ? View.VISIBLE : View.INVISIBLE);
		desc_layout.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
	}

	public void refreshData(String channelId, AudioAlbumBean detail) {
		// Overwrites the argument id, so paging, sharing and the destroy behaviour record all use
		// the album's channel id from here on.
		id = channelId;
		title = detail.title;
		imgUrl = detail.imageUrl;
		shareUrl = detail.href;
		desc_tv.setText(detail.introduction);
		refreshData(false);

	}

	/**
	 * Pages by cursor: a load-more sends the last loaded item's orderIndex, e.g. 42 after items
	 * ending at 42. Anything else sends 0 and restarts.
	 */
	private void refreshData(final boolean isMore) {
		if (mlist != null && !mlist.isEmpty() && isMore) {
			orderIndex = mlist.get(mlist.size() - 1).orderIndex;
		} else {
			orderIndex = 0L;
		}
		RadioBiz.getInstance().obtainAudioCategory(getActivity(), title, id,
				imgUrl, shareUrl, orderIndex + "",
				new OnHttpRequestListListener<AudioBean>() {

					@Override
					public void onResult(int code, String msg,
							ArrayList<AudioBean> list) {
						// A load-more appends only non-empty results, so an empty page keeps the
						// list. A refresh replaces the list with whatever arrived, including null.
						if (isMore) {

							if (list != null && !list.isEmpty()){
								if (mlist == null) {
									mlist = new ArrayList<AudioBean>();
								}
								mlist.addAll(list);
							}
						} else {
							mlist = list;
						}
						adapter.list = mlist;
						adapter.notifyDataSetChanged();
						// Always ends the refresh or load-more indicator, even when nothing new
						// arrived.
						listview.refreshOrLoadMoreComplate(isMore);
					}
				});

	}
	/**
	 * Only redraws the on-demand rows; no play index is passed to the adapter.
	 */
	public void refreshPlayProgressDemand() {
		if (adapter != null) {
			
			adapter.notifyDataSetChanged();
		} 
	}
}
