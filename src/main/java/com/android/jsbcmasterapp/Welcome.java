/*
 * Runs the app's launch screen. Startup waits for a one-time privacy dialog. It then initialises
 * SDKs and services and asks the server for app configuration, using the copy cached in
 * preferences when offline or when the response bean is null. The configuration decides the layout
 * (full or half launch picture), which navigation tabs are refreshed, and the launch
 * advertisement: either a downloaded video played in the video view or a rotating picture. A
 * Handler ticking once a second on the PASS_TIME message counts adTime down. The countdown end,
 * the skip button, video completion or error, and returning after an ad click all leave through
 * redirect. Shared fields such as isFirst, adTime, videourl and adImageBean carry state between
 * the network callbacks, the handler and the lifecycle methods.
 */
package com.android.jsbcmasterapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.arch.core.util.Function;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.AMapLocationClient;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.AdBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.service.DownloadWelcomeVideoService;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.service.LoginService;
import com.android.jsbcmasterapp.service.ParseAreaService;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ColorFilterImageView;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.GlideApp;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.view.FixedTextureVideoView;
import com.android.jsbcmasterapp.view.SecretDialog;
import com.android.jsbcmasterapp.view.baseview.CTextView;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticAppLaunchAdImpModel;
import com.jstv.mystat.model.JSBCStatisticAppLaunchAdInteractionModel;
import com.jstv.mystat.model.JSBCStatisticUserModel;
import com.jstv.mystat.webjs.WebJsInit;

import demo.android.com.devlib.utils.DevConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class Welcome extends BaseCompatActivity{
    
	/**
	 * Config keys whose raw string values packageExtraModel copies into
	 * appVersionBean.extraModelValueMap; both the network request and the cache path pass this
	 * list.
	 */
	private List<String> getParseStringList() {
    	List<String> res = new ArrayList<>();
    	res.add("jiFenProductInfo");
    	return res;
    }
    
    /**
     * Maps a config key to the class its JSON is parsed into for extraModelMap. The class is
     * looked up by name at runtime. If it is not present, the exception is printed and an empty
     * map is returned, so packageExtraModel skips the typed entries.
     */
    private Map<String,Class> getParseMap() {
    	Map<String,Class> map = new HashMap<>();
    	try {
    		map.put("memberProductInfo", Class.forName("com.vojs.member.bean.MemberProductDetailBean"));
    	}
    	catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
    	return map;
    }
	public FixedTextureVideoView videoview;
	private ViewGroup top_layout;
	private TextView passtime_tv;
	private RelativeLayout redirecting_tv;
	/**
	 * Seconds left on the countdown. The handler decrements it and redirects once it reaches 0. It
	 * is set from the video duration, from the server's loadingTime, or to 3 by default.
	 */
	public int adTime = 0;// 广告时间
	private ColorFilterImageView phototopleft_image;
	private ColorFilterImageView bottom_img;
	private ColorFilterImageView bottom_img_bg;
	private ColorFilterImageView ad_view;
	private TextView version_tv;
	private ViewGroup bottom_layout;
	public int mVideoWidth;
	public int mVideoHeight;
	public int mVideoSarNum;
	public int mVideoSarDen;
	/**
	 * Cleared by showImage, so showStartImage picks and shows a start picture only once even when
	 * it is reached from more than one path.
	 */
	public boolean isFirstShowImage = true;// 是否需要显示启动图
	private String videourl;
	private String filePath;
	/**
	 * Set when the video is first prepared, so onPrepared starts the countdown only once, and
	 * onResume/onPause know that playback has begun.
	 */
	private boolean isPlay;
	/**
	 * Makes the first-launch countdown setup in getCache and the skip decision in initPassTime run
	 * at most once; each clears it after use.
	 */
	public boolean isFirst = true;
	private ViewGroup click2detail_layout;
	private TextView click2detail_tv;
	private LottieAnimationView lick2detail_anim;
	/**
	 * Height of the bottom logo strip, set in initData as 316/1920 of the screen height: a 1920 px
	 * screen gives 316 px, a 2400 px screen gives 395 px.
	 */
	private int bottomHeight;
	/**
	 * Chooses the showImage branch. True loads the picture with Glide and can show the detail
	 * button; false uses the image loader with a pan or zoom effect.
	 */
	boolean isNormalAdImg = true;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected int getContentViews() {
		Log.i("TAG", "JINLAILE");
		// Android requires window features to be requested before the content view is set, so this
		// is done here, before the layout id is returned.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		isImageTranslucentTheme= true;
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// On Android 9 and later, the layout may extend into the display cutout. Together with the
		// fullscreen layout flags below, the launch picture can draw under the notch and behind
		// the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		window.setAttributes(params);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		
		return Res.getLayoutID("welcome");
	}

	@Override
	protected void initViews() {
        MyApplication.launchTimestamp = (int) System.currentTimeMillis();
		// Only when a custom typeface is loaded: three sample views are measured after layout
		// (inside post, since sizes are 0 before the first pass), so CTextView can relate normal
		// and custom-font text heights.
		if (CTextView.typeface != null) {
			final TextView normal_textview =(TextView) getView(Res.getWidgetID("normal_textview"));
			final TextView cusfont_textview =(TextView) getView(Res.getWidgetID("cusfont_textview"));
			final TextView cusfont_textview_15 =(TextView) getView(Res.getWidgetID("cusfont_textview_15"));
			cusfont_textview.setTypeface(CTextView.typeface);
			cusfont_textview_15.setTypeface(CTextView.typeface);

			cusfont_textview.post(new Runnable() {
				
				@Override
				public void run() {
					CTextView.setNormalTextViewHeight(Utils.getSize(normal_textview, 1), Utils.getSize(cusfont_textview, 1), Utils.getSize(cusfont_textview_15, 1), cusfont_textview.getTextSize(), cusfont_textview_15.getTextSize());
				}
			});
		
		}

		videoview = (FixedTextureVideoView) getView(Res.getWidgetID("videoview"));
		top_layout = (ViewGroup) getView(Res.getWidgetID("top_layout"));
		passtime_tv = (TextView) getView(Res.getWidgetID("passtime_tv"));
		redirecting_tv = (RelativeLayout) getView(Res.getWidgetID("redirecting_tv"));
		phototopleft_image = (ColorFilterImageView) getView(Res.getWidgetID("phototopleft_image"));
		bottom_img = (ColorFilterImageView) getView(Res.getWidgetID("bottom_img"));
		bottom_img_bg = (ColorFilterImageView) getView(Res.getWidgetID("bottom_img_bg"));
		version_tv = (TextView) getView(Res.getWidgetID("version_tv"));
		bottom_layout = (ViewGroup) getView(Res.getWidgetID("bottom_layout"));
		
		click2detail_layout = (ViewGroup) getView(Res.getWidgetID("click2detail_layout"));
		click2detail_tv = (TextView) getView(Res.getWidgetID("click2detail_tv"));
		lick2detail_anim = (LottieAnimationView) getView(R.id.lick2detail_anim);
	}

	@Override
	protected void initListener() {
		MyApplication.getScreenSize(this);
		// The detail button is 293/375 of the screen width; on a 1080 px screen that is 316440/375
		// = 843 px after integer division.
		click2detail_tv.getLayoutParams().width = MyApplication.width * 293 / 375;
		if (lick2detail_anim != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lick2detail_anim.getLayoutParams();
			lp.width = lp.height = Utils.dip2px(this, 100);
			lp.rightMargin = Utils.dip2px(this, 40);
		}
		// A playback error and the end of the video both leave through redirect(false), so no skip
		// report is sent.
		videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				redirect();
				return false;
			}
		});
		videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				redirect(false);
			}
		});
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// On the first prepare only, the countdown is set to the video length in whole
				// seconds (5400 ms gives 5), and the first tick is sent with no delay.
				if (!isPlay) {
					isPlay = true;
					adTime = videoview.getDuration() / 1000;
					passtime_tv.setText(adTime + "s");
					handler.sendEmptyMessage(PASS_TIME);
					redirecting_tv.setVisibility(View.VISIBLE);
				}
			}
		});
		redirecting_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pending ticks are removed first so no tick fires a second redirect;
				// redirect(true) also reports the skip when a picture ad is showing.
				handler.removeMessages(PASS_TIME);
				redirect(true);
			}
		});
	}

	private boolean isShortCut;
	private String pushdata;// 从推送传过来的数据
	@Override
	protected void initData() {

		// These launch extras are handed to MyApplication or forwarded to MainActivity in
		// redirect.
		isShortCut = getIntent().getBooleanExtra("isShortCut", false);
		publishId = getIntent().getStringExtra("id");
		// Stores the first launch time in seconds, only when nothing is stored yet (0 means
		// absent).
		if (Utils.obtainLongData(this, "firstCome", 0) == 0) {
			Utils.saveLongData(this, "firstCome", System.currentTimeMillis() / 1000);
		}
		bottomHeight = MyApplication.height * 316 / 1920;
		
		pushdata = getIntent().getStringExtra("pushdata");

		// Until the user accepts the privacy dialog once, init and all SDK setup wait for the
		// dialog's confirm button; on later launches init runs at once.
		if (!Utils.obtainBooleanData(this, "showSecret", false)) {
			showSecretDialog();
		} else {
			init();
		}

	}

	/**
	 * Runs only after privacy consent. The API client, SDKs, location privacy flags, LitePal and
	 * the image loader are prepared first, because appVersion at the end issues requests.
	 */
	private void init() {

		ApiRequest.getInstace().init(this, Urls.SERVER);
		
		MyApplication.instance.initThirdPartySDK();
		
		MyApplication.initSetting();
		
		AMapLocationClient.updatePrivacyAgree(this, true);
		AMapLocationClient.updatePrivacyShow(this,true, true);

		// The second argument is a receiver permission: only receivers holding the package's
		// ".receiver" permission get this broadcast.
		sendBroadcast(new Intent(getPackageName() + ".init"), getPackageName() + ".receiver");

		LitePal.initialize(getApplicationContext());
		MyApplication.initImageLoader(MyApplication.instance);
		version_tv.setText("v" + Utils.obtainCurrentVersion(this));

		WebJsInit.init(getApplicationContext(), AppSettingConfig.appID, Urls.SERVER);
		
		getLocation();

		appVersion();
	}



	private boolean isClickAd;
	private String publishId;
	private void getLocation() {
		if (MyApplication.checkNoApplyPermession(this, Configs.PERMESSION_LOCATION)) {
			startService(new Intent(this, LocalService.class));
		}
	}

	private void showSecretDialog() {
		// Confirm stores showSecret so later launches skip the dialog, then continues with init.
		// Exit closes the app through the application and ends the process.
		final SecretDialog dialog = new SecretDialog(Welcome.this, Res.getString("secret_text"));
		dialog.onSureClickListener = new SecretDialog.OnSureClickListener() {
            @Override
            public void onSure() {
                Utils.saveBooleanData(Welcome.this, "showSecret", true);

                init();
            }

            @Override
            public void onExit() {
                application.exit(Welcome.this);
                System.exit(0);
            }
        };
		dialog.show();
	}

	private void appVersion() {
		// Online, the configuration arrives in the callback. Offline, getCache is used straight
		// away. A null bean in the callback also falls back to getCache.
		if (NetTools.getInstance().hasNet(Welcome.this)) {
			final Welcome ActivityThis = this;
			HomBiz.getInstance().appServion(this, getParseStringList(), getParseMap(), new OnHttpRequestListener<AppVersionBean>() {

				@Override
				public void onResult(int code, String msg, final AppVersionBean appVersionBean) {
					// The statistics SDK is initialised only on Android 7 and later. Its upload
					// address is the "statistic" entry of Urls.serverMap, or null when the map is
					// empty.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						String JSBC_UPDOWN_URL = null;
						if (Urls.serverMap != null && !Urls.serverMap.isEmpty()) {
							JSBC_UPDOWN_URL = Urls.serverMap.get("statistic");
						}

						JStatService.init(Welcome.this.getApplicationContext(), AppSettingConfig.appID, AppSettingConfig.appSecret, JSBC_UPDOWN_URL, new Function<Integer, Void>() {

							@Override
							public Void apply(Integer value) {
								// Reads Activity's private mReferrer field by reflection. A
								// referrer containing "launcher" counts as a launch from the home
								// screen. If reflection fails, launchType keeps its old value and
								// the user report is still uploaded.
								try {
									Field mReferrerField = Activity.class.getDeclaredField("mReferrer");
									mReferrerField.setAccessible(true);
									String referrer = (String) mReferrerField.get(ActivityThis);
									// 由桌面启动为主动启动，否则为第三方拉起
									boolean isLaunchType = !TextUtils.isEmpty(referrer) && referrer.toLowerCase().contains("launcher");
									MyApplication.launchType = isLaunchType ? "主动启动" : "第三方拉起";
								} catch (Exception e) {
									e.printStackTrace();
								}
								Log.d("上报JStatService", " JStatService！" + value);
								JSBCStatisticUserModel model = new JSBCStatisticUserModel();
								BehaviourUtil.uploadUserInfo(getApplicationContext(), model);
								return null;
							}
						});
					}
					
					MyApplication.instance.preloadWebView();
					
					// With a configuration, the bottom strip gets its height and a logo scaled to
					// 70% centred in it. continueAppVersion then drives the theme, tabs, countdown
					// and start images.
					if (appVersionBean != null) {
						AppReportUtils.initThirdSDK(Welcome.this);
						ViewGroup.LayoutParams Vlp = bottom_layout.getLayoutParams();
						Vlp.height = bottomHeight;
						bottom_layout.setLayoutParams(Vlp);

						bottom_img = new ColorFilterImageView(Welcome.this);
						RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						bottom_layout.addView(bottom_img, relativeParams);
						bottom_img.setScaleX(0.7f);
						bottom_img.setScaleY(0.7f);
						bottom_img.setImageResource(Res.getMipMapID("start"));

						continueAppVersion(appVersionBean);
					} else {
						getCache();
					}
				}
			});
			
			// 启动广告
			HomBiz.getInstance().getAd(this, new OnHttpRequestListener<AdBean>() {
				
				@Override
				public void onResult(int code, String msg, AdBean bean) {
					
				}
			});
		} else {
			getCache();
		}

	}

	/**
	 * Applies the cached configuration JSON if there is any. The first time, it also starts a
	 * 3-second countdown so the screen still moves on without a configuration.
	 */
	private void getCache() {
		String appVersionDatas = Utils.obtainData(this, "cacheappversiondata", "");

		if (!TextUtils.isEmpty(appVersionDatas)) {
			cacheAppVersion(appVersionDatas);
		}

		if (isFirst) {
			adTime = 3;
			
			redirecting_tv.setVisibility(View.VISIBLE);
			passtime_tv.setText(adTime + "s");
			// 开启计时任务
			if (!handler.hasMessages(PASS_TIME)) {
				handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
			}
			isFirst = false;
		}

	}

	/**
	 * Turns the cached configuration JSON into the bean and the static settings read elsewhere
	 * (MyApplication, AppSettingConfig, Urls, HomBiz, ShareUtils), then lays out the screen and
	 * shows a start image.
	 */
	private void cacheAppVersion(String appVersionDatas) {

		try {
			// HomBiz.appServion caches the response's data object itself
			String string = appVersionDatas;
			Gson gson = new Gson();
			AppVersionBean appVersionBean = gson.fromJson(string, AppVersionBean.class);
			
			MyApplication.appVersionBean = appVersionBean;
			
			if (appVersionBean.userCenterPhotoList != null && appVersionBean.userCenterPhotoList.size() > 0) {
				MyApplication.UserCenterBannerImage = appVersionBean.userCenterPhotoList.get(0);
			}
			if (appVersionBean.userCenterModule != null) {
				MyApplication.userCenterBean = appVersionBean.userCenterModule;
			}
			JSONObject object = new JSONObject(string);
			packageExtraModel(appVersionBean, object, getParseStringList(), getParseMap());

			HomBiz.isHalfStartPhoto = JsonUtils.validIntIsNull(object, "isHalfStartPhoto");
			// Server time minus device time in milliseconds: if systemTimestamp × 1000 is 10000 ms
			// ahead of the device clock, the difference is 10000. A missing key gives whatever
			// validLongIsNull returns.
			MyApplication.serverTimeDiff = JsonUtils.validLongIsNull(object, "systemTimestamp") * 1000 - System.currentTimeMillis();
			AppSettingConfig.navUpdateTimestamp = JsonUtils.validIntIsNull(object, "navUpdateTimestamp");
			AppSettingConfig.isNavUpdated = JsonUtils.validIntIsNull(object, "isNavUpdated");
			AppSettingConfig.navType = JsonUtils.validIntIsNull(object, "navType");
			AppSettingConfig.inviteCodeUrl = JsonUtils.validStringIsNull(object, "inviteCodeUrl");
			AppSettingConfig.aboutUsUrl = JsonUtils.validStringIsNull(object, "aboutUsUrl");
			AppSettingConfig.isScore = JsonUtils.validIntIsNull(object, "isScore");
			AppSettingConfig.isShowReadCount = JsonUtils.validIntIsNull(object, "isShowReadCount");
			AppSettingConfig.isShowPublishTime= JsonUtils.validIntIsNull(object, "isShowPublishTime");
			AppSettingConfig.weather= JsonUtils.validStringIsNull(object, "weather");
			AppSettingConfig.themeUrl = JsonUtils.validStringIsNull(object, "themeUrl");

			// isGray equal to 1 switches on DevConfig.isFilter, which initPassTime uses to make
			// the countdown text black.
			DevConfig.isFilter = JsonUtils.validIntIsNull(object, "isGray")==1 ;

			// domainList is a JSON array of {name, url}. Each non-empty url gets a trailing slash,
			// so "a/api" becomes "a/api/". A later entry with the same name overwrites an earlier
			// one in Urls.serverMap. After the loop, the "javascript" entry becomes WEB_HOST and
			// Urls.initUrls runs.
			String domainList = JsonUtils.validStringIsNull(object, "domainList");
			if (JsonUtils.checkStringIsNull(domainList)) {
				JSONArray jsonArray = new JSONArray(domainList);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobject = jsonArray.getJSONObject(i);
					String key = JsonUtils.validStringIsNull(jobject, "name");
					String value = JsonUtils.validStringIsNull(jobject, "url");
					if (JsonUtils.checkStringIsNull(value)) {
                        //保证地址以/结尾
                        if (!value.endsWith("/")) {
                            value = value + "/";
                        }
                    }
					Urls.serverMap.put(key, value);
				}
				if (!TextUtils.isEmpty(Urls.serverMap.get("javascript"))) {
					ConstData.WEB_HOST = Urls.serverMap.get("javascript");
				}
				Urls.initUrls();
			}
			// Reads serverMap even when domainList was absent, so the chat address may come from
			// an earlier fill of the map.
			Urls.NODE_SERVER = Urls.serverMap.get("chat");
			Utils.saveData(this, "hotsearch", JsonUtils.validStringIsNull(object, "hotSearch"));
			Utils.saveIntData(this, "validateCodeType", JsonUtils.validIntIsNull(object, "validateCodeType"));

			String loginControl = JsonUtils.validStringIsNull(object, "loginControl");
			if (JsonUtils.checkStringIsNull(loginControl)) {
				JSONArray jsonArray = new JSONArray(loginControl);
				for (int i = 0; i < jsonArray.length(); i++) {
					// The login and share platform codes are appended to the HomBiz lists, not
					// replacing what they already hold.
					HomBiz.loginPlatform.add(jsonArray.getInt(i));
				}
			}
			String shareControl = JsonUtils.validStringIsNull(object, "shareControl");
			if (JsonUtils.checkStringIsNull(shareControl)) {
				JSONArray jsonArray = new JSONArray(shareControl);
				for (int i = 0; i < jsonArray.length(); i++) {
					HomBiz.sharePlatform.add(jsonArray.getInt(i));
				}
			}

			// The layout is switched before any picture is added. Tabs and the start image load
			// only if a redirect has not already finished the activity.
			isHalfStartPhoto();
			if (!isFinishing()) {
				getCacheTab();
				showStartImage(appVersionBean);
			}

			ShareUtils.DEFAULT_SHARE_URL = JsonUtils.validStringIsNull(object, "defaultShareUrl");
			ShareUtils.DEFAULT_SHARE_IMG = JsonUtils.validStringIsNull(object, "defaultShareImage");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the theme fetch and background services, stores the nav timestamp for checkNavUpdate,
	 * sets the layout, then checks tabs. The last step leads to initPassTime.
	 */
	private void continueAppVersion(AppVersionBean appVersionBean) {

		refreshTheme();

		startService(new Intent(this, ParseAreaService.class));
		startService(new Intent(this, LoginService.class));
		
		AppReportUtils.initVojsPersoncenter(this);
		
		if (appVersionBean != null) {
			NavUpdateTime = appVersionBean.navUpdateTimestamp;
			IsNavUpdated = appVersionBean.isNavUpdated;
		}

		isHalfStartPhoto();

		checkTabsUpdate(appVersionBean);

		// Once a previous launch has stored is_first_startup_app as 1, the countdown is also set
		// up here directly. Otherwise it is first set up from the nav callback in checkNavUpdate,
		// which stores that flag.
		if (Utils.obtainIntData(this, "is_first_startup_app", 0) == 1) {
			initPassTime(appVersionBean);
		}
	}

	private void initPassTime(AppVersionBean appVersionBean) {
		// The skip decision is made only on the first call. loadingTime 0 or 1 redirects at once,
		// and so does a missing picture list. Otherwise, for example loadingTime 5 with pictures,
		// the code falls through so that adTime becomes 5 and the start image is shown.
		if (isFirst) {
			if (appVersionBean.loadingTime > 0) {
				if (appVersionBean.loadingTime == 1) {
					redirect();
				} else {
					if (appVersionBean == null || appVersionBean.startPhotoList==null) {
						redirect();
					}
				}
			} else {
				redirect();
			}
			isFirst = false;
		}
		if (appVersionBean != null) {
			adTime = appVersionBean.loadingTime;
			showStartImage(appVersionBean);

		} else {
			adTime = 3;
		}
		if (DevConfig.isFilter) {
			passtime_tv.setTextColor(0xFF000000);
		}
	}

	/**
	 * Half mode shows the bottom strip on white and shrinks the top area to the screen height
	 * minus the strip (1920 − 316 = 1604 px). Full mode uses a gradient behind the logo and lifts
	 * the detail button 50 dp.
	 */
	private void isHalfStartPhoto() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) click2detail_layout.getLayoutParams();
		// 是否显示半启动页
		if (HomBiz.isHalfStartPhoto != 0) {
			bottom_layout.setVisibility(View.VISIBLE);
			bottom_img_bg.setBackgroundColor(Color.WHITE);
			ViewGroup.LayoutParams Vlp = top_layout.getLayoutParams();
			Vlp.height = MyApplication.height - bottomHeight;
			top_layout.setLayoutParams(Vlp);
			lp.bottomMargin = 0;
		}else{
			bottom_img_bg.setBackgroundResource(Res.getDrawableID("video_bottom_bg"));
			lp.bottomMargin = Utils.dip2px(this, 50);
		}
	}

	/**
	 * List keys keep their raw JSON string, and map keys are parsed into their class with
	 * HomBiz.gson. Any exception stops the filling, leaving the maps only partly filled.
	 */
	private void packageExtraModel(AppVersionBean appVersionBean, JSONObject object ,List<String> tagsList, Map<String,Class> tagsMap) {
		try {
			if (tagsList != null && !tagsList.isEmpty()) {
				appVersionBean.extraModelValueMap = new HashMap<>();
				for (String tag : tagsList) {
					appVersionBean.extraModelValueMap.put(tag,JsonUtils.validStringIsNull(object, tag));
				}
			}
			if (tagsMap != null && !tagsMap.isEmpty()) {
				appVersionBean.extraModelMap = new HashMap<>();
				for (Map.Entry<String,Class> elem : tagsMap.entrySet()) {
					System.out.println("key = " + elem.getKey() + ", value = " + elem.getValue());
					appVersionBean.extraModelMap.put(elem.getKey(), HomBiz.gson.fromJson(JsonUtils.validStringIsNull(object, elem.getKey()),elem.getValue()));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshTheme() {
		if (JsonUtils.checkStringIsNull(AppSettingConfig.themeUrl)) {
			HomBiz.getInstance().getTheme(this, new OnHttpRequestListener<ThemeBean>() {

				@Override
				public void onResult(int code, String msg, ThemeBean bean) {
						
				}
			});
		}
	}

	/**
	 * If the configured nav timestamp is newer than the stored one, the tabs are fetched again;
	 * that callback stores the timestamp and continues to checkNavUpdate. Otherwise cached tabs
	 * are restored and checkNavUpdate runs at once.
	 */
	private void checkTabsUpdate(final AppVersionBean appVersionBean) {
		long cacheNavUpdateTimestampl = Utils.obtainLongData(getApplicationContext(), "navUpdateTimestamp", 0);
		if (AppSettingConfig.navUpdateTimestamp > cacheNavUpdateTimestampl) {
			refreshTabs(appVersionBean);// 修改过首页频道需要更新整个tabs数据

		} else {
			getCacheTab();
			checkNavUpdate(appVersionBean);
		}
	}

	/**
	 * Restores tabs serialised in the file "index_tabs", but only when it reads back as an
	 * ArrayList. The current timestamp is recorded as seen in either case.
	 */
	private void getCacheTab() {
		Object object = Utils.readObjectFromFile(this, "index_tabs");
		if (object != null) {
			if (object instanceof ArrayList) {
				ModuleConfig.moduleBean.tabs = ((ArrayList) object);
			}
		}
		Utils.saveLongData(getApplicationContext(), "navUpdateTimestamp", AppSettingConfig.navUpdateTimestamp);
	}

	private long NavUpdateTime;
	private int IsNavUpdated;
	

	private void checkNavUpdate(final AppVersionBean appVersionBean) {
		// This reads the key that HomBiz.obtainWelcomeNavs saves the nav time under (with the
		// locale's prefix), which is separate from the navUpdateTimestamp key saved above.
		long cacheNavUpdateTimestamp = Utils.obtainLongData(getApplicationContext(), AppSettingConfig.navUpdateTimekey(), 0);
		// If the nav time is 200 and the cached value is 150, the navs are fetched and
		// initPassTime runs in the callback. If the nav time is 150 or less, it runs immediately.
		// Either way the countdown setup follows the tab check.
		boolean isNavUpdated = NavUpdateTime > cacheNavUpdateTimestamp;
		if (isNavUpdated) {
			// 获取频道列表信息
			HomBiz.getInstance().obtainWelcomeNavs(Welcome.this, isNavUpdated, NavUpdateTime, new HomBiz.OnNavsListener<ChannelItem>() {

				@Override
				public void onResult(int code, String msg, ArrayList<ChannelItem> datas, List<String> orderIds) {
					Utils.saveIntData(getApplicationContext(), "is_first_startup_app", 1);
					initPassTime(appVersionBean);
				}
			});
		} else {
			initPassTime(appVersionBean);
		}
	}

	private void refreshTabs(final AppVersionBean appVersionBean) {

		HomBiz.getInstance().obtainTabs(this, new OnHttpRequestListener<BaseBean>() {

			@Override
			public void onResult(int code, String msg, BaseBean bean) {
				Utils.saveLongData(getApplicationContext(), "navUpdateTimestamp", AppSettingConfig.navUpdateTimestamp);
				checkNavUpdate(appVersionBean);
			}
		});
	}

	public List<AppVersionBean.ImgBean> startPhoto = new ArrayList<>();
	private String video_url;

	/**
	 * Splits startPhotoList: the first ".mp4" entry becomes videourl, and all other entries stay
	 * as pictures and replace the list. If the downloaded file matches the URL stored with it, the
	 * video plays fullscreen. Otherwise the video is downloaded for a later launch while a picture
	 * is shown. With nothing to show and adTime 0, the screen leaves at once.
	 */
	private void showStartImage(AppVersionBean appVersionBean) {
		filePath = Utils.obtainData(this, "welcome_video_path", "");
		video_url = Utils.obtainData(getApplicationContext(), "welcome_video_video_url", "");
		if (appVersionBean != null && appVersionBean.startPhotoList != null && !appVersionBean.startPhotoList.isEmpty() && isFirstShowImage) {
			startPhoto.clear();
			for (int i = 0; i < appVersionBean.startPhotoList.size(); i++) {
				if (appVersionBean.startPhotoList.get(i).url.endsWith(".mp4")) {
					if (TextUtils.isEmpty(videourl)) {
						videourl = appVersionBean.startPhotoList.get(i).url;
					}
				} else {
					startPhoto.add(appVersionBean.startPhotoList.get(i));
				}
			}
			appVersionBean.startPhotoList = startPhoto;
			if (!TextUtils.isEmpty(videourl) && !TextUtils.isEmpty(filePath) && videourl.equals(video_url)) {
				bottom_img.setVisibility(View.GONE);
				redirecting_tv.setVisibility(View.GONE);
				videoview.setVisibility(View.VISIBLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				videoview.post(new Runnable() {
					
					@Override
					public void run() {
						// Posted so the view has been laid out; before that, its width and height
						// are 0.
						videoview.setFixedSize(videoview.getWidth(),videoview.getHeight());
						videoview.invalidate();
						videoview.setVideoPath(filePath);
						videoview.start();
					}
				});
			} else {
				if (!TextUtils.isEmpty(videourl)) {
					// Uses request code 4011. If the permission has to be asked first,
					// onRequestPermissionsResult starts the countdown and the download instead.
					if (MyApplication.checkPermession(this, Configs.PERMESSION_WRITE_READ, 4011)) {
						redirecting_tv.setVisibility(View.VISIBLE);
						handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
						startService(new Intent(Welcome.this, DownloadWelcomeVideoService.class).putExtra("url", videourl));
					}
					if (!appVersionBean.startPhotoList.isEmpty()) {
						showImage(appVersionBean);
					}

				} else {
					redirecting_tv.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
					showImage(appVersionBean);
				}
			}
		} else {
			if (adTime == 0) {
				redirect();
			}
		}
	}

	/**
	 * The stored start_image_index advances one picture per online launch and wraps around. With 3
	 * pictures, stored 0 shows 0 and saves 1, and stored 3 shows 0 and saves 1. Offline, it steps
	 * back one without saving, so stored 2 shows picture 1 again.
	 */
	public void showImage(final AppVersionBean appVersionBean) {
		passtime_tv.setText(adTime + "s");
		isFirstShowImage = false;
		ad_view = new ColorFilterImageView(this);
		ad_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		top_layout.addView(ad_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int startImagePos = Utils.obtainIntData(this, "start_image_index", 0);
		if (startImagePos > 0) {

			if (!NetTools.getInstance().hasNet(this)) {
				startImagePos--;
			}
		}
		if (startImagePos < appVersionBean.startPhotoList.size()) {
			if (NetTools.getInstance().hasNet(this)) {
				Utils.saveIntData(this, "start_image_index", startImagePos + 1);
			}
		} else {
			if (NetTools.getInstance().hasNet(this)) {
				Utils.saveIntData(this, "start_image_index", 1);
			}
			startImagePos = 0;
		}
		
		adImageBean = appVersionBean.startPhotoList.get(startImagePos);
		if (isNormalAdImg) {

			GlideApp.with(ad_view).load(adImageBean.url).transition(DrawableTransitionOptions.withCrossFade()).into(ad_view);

			if (1 == adImageBean.isShowButton) {
				click2detail_tv.setText(TextUtils.isEmpty(adImageBean.buttonText) ? "点击查看详情" : adImageBean.buttonText);
				click2detail_tv.setVisibility(View.VISIBLE);

				lick2detail_anim.setVisibility(View.VISIBLE);
				lick2detail_anim.playAnimation();
			}

			if (adImageBean != null) {
						// 加载具体某张广告页上报
                        JSBCStatisticAppLaunchAdImpModel splashAdImpModel = new JSBCStatisticAppLaunchAdImpModel();
                        splashAdImpModel.splashAdPos = String.valueOf(1);
                        splashAdImpModel.splashAdName = adImageBean.title;
                        splashAdImpModel.splashAdType = "活动";
                        if (!TextUtils.isEmpty(adImageBean.href)) {
                            splashAdImpModel.splashAdUrl = adImageBean.href;
                        } else {
                            splashAdImpModel.splashAdUrl = adImageBean.globalId;
                        }
                        BehaviourUtil.collectBehaviour(this, splashAdImpModel);
				
			}

			adImgClick(adImageBean);

			// With no network, the bottom logo strip is hidden (full mode only).
			if (!NetTools.getInstance().hasNet(this)) {
				logoImageDissmiss();
			}
		} else {
			imageLoader.displayImage(adImageBean.url, ad_view, options, new ImageLoadingListenerAdapter() {

				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						if (appVersionBean.CanHorizontalMove == 1) {
							ViewGroup.LayoutParams laparams = view.getLayoutParams();
							laparams.height = MyApplication.height;
							// Scales the picture to the screen height and keeps its aspect ratio.
							// A 1600×1000 image on a 1920 px tall screen becomes 3072 px wide. On
							// a 1080 px wide screen, it is centred by moving it left by (3072 −
							// 1080)/2 = 996 px, and then transImage slides it.
							laparams.width = (laparams.height * loadedImage.getWidth()) / loadedImage.getHeight();
							view.setLayoutParams(laparams);
							if (laparams.width > MyApplication.width) {
								int x = (laparams.width - MyApplication.width) / 2;
								view.setX(-x);
								transImage(x);
							}
						} else {
							scaleImage();
						}
						adImgClick(adImageBean);
					}
				}
			});
		}
	}

	/**
	 * Only in full-screen mode; in half mode the logo strip stays visible.
	 */
	public void logoImageDissmiss() {
		if (HomBiz.isHalfStartPhoto == 0) {
			bottom_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clicks are wired only when the ad has a globalId other than "0". A click reports the
	 * interaction, creates the NewsListBean subclass for articleType, and builds a publisher when
	 * only publisherId is present. It then routes to the target and stops the countdown. isClickAd
	 * makes onResume leave the splash when the user comes back.
	 */
	private void adImgClick(final AppVersionBean.ImgBean bean) {
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.globalId) && !"0".equals(bean.globalId) && JsonUtils.checkStringIsNull(bean.getGlobalId())) {
				ad_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
                                JSBCStatisticAppLaunchAdInteractionModel splashAdInterModel = new JSBCStatisticAppLaunchAdInteractionModel();
                                splashAdInterModel.splashAdPos = String.valueOf(1);
                                splashAdInterModel.splashAdName = bean.title;
                                splashAdInterModel.splashAdType = "活动";
                                if (!TextUtils.isEmpty(bean.href)) {
                                    splashAdInterModel.splashAdUrl = bean.href;
                                } else {
                                    splashAdInterModel.splashAdUrl = bean.globalId;
                                }
                                splashAdInterModel.interactionName = "点击";
                                BehaviourUtil.collectBehaviour(Welcome.this, splashAdInterModel);
							
							Class clazz = TypeUtils.getBean(bean.articleType);
							NewsListBean newsListBean = (NewsListBean) clazz.newInstance();
							if (!TextUtils.isEmpty(bean.publisherId) && !bean.publisherId.equals("0") && bean.publisher == null) {
								bean.publisher = new PubLishBean();
								bean.publisher.publisherId = bean.publisherId;
							}
							newsListBean.Route(Welcome.this, bean);
							isClickAd=true;
							handler.removeMessages(PASS_TIME);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
				click2detail_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The detail button reuses the picture's click handler, so both report and
						// route the same way.
						ad_view.performClick();
					}
				});
			}
		}
	}
	
	/**
	 * Zooms the picture to 110% over 2 seconds.
	 */
	private void scaleImage() {
		ad_view.animate().setDuration(2000);
		ad_view.animate().scaleX(1.1f);
		ad_view.animate().scaleY(1.1f);
	}

	/**
	 * This is the message code; the one-second spacing comes from the 1000 ms delays.
	 */
	private static final int PASS_TIME = 500;// 每隔1s更新一次时间.
	private Handler handler = new Handler() {

		// Each tick shows adTime and then decrements it. For example, with adTime = 3 the label
		// reads 3s, 2s and 1s one second apart, and the next tick finds 0 and redirects. Ticks
		// stop once the activity is finishing.
		public void handleMessage(Message msg) {
			if (msg.what == PASS_TIME) {
				if (adTime > 0 && !isFinishing()) {
					// 更新时间
					passtime_tv.setText(adTime + "s");
					// The next tick is queued before adTime is decremented, so the shown value and
					// the remaining ticks stay in step.
					handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
					adTime--;

				} else if (!isFinishing()) {
					redirect();
				}
			}
			super.handleMessage(msg);
		}

	};

	protected void onResume() {
		super.onResume();
		// When the downloaded video is in use and has started, playback resumes and ticking
		// restarts at once. In the picture case, coming back after an ad click leaves the splash.
		if (!TextUtils.isEmpty(videourl) && !TextUtils.isEmpty(filePath) && videourl.equals(video_url)) {
			if (isPlay) {
				redirecting_tv.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(PASS_TIME);
				videoview.start();
				
			}
		}else{
			if (isClickAd) {
				redirect();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoview != null) {
			videoview.stopPlayback();
		}

	}

	protected void onPause() {
		super.onPause();
		// In the video case, pausing saves the position, pauses playback and removes ticks, so the
		// countdown stops while the screen is hidden. In the picture case, ticks keep running.
		if (!TextUtils.isEmpty(videourl) && !TextUtils.isEmpty(filePath) && videourl.equals(video_url)) {
			if (videoview != null) {
				if (isPlay) {
					playTime = videoview.getCurrentPosition();
				}

				videoview.pause();
				handler.removeMessages(PASS_TIME);
			}
		}
	};

	private int playTime;

	// 读取手机状态的权限
	private static final int PERMISSION_READ_PHONE_STATE_CODE = 10012;
	/**
	 * Request code 10012; its permission result runs init.
	 */
	boolean checkPermessionReadPhoneState() {
		return MyApplication.checkPermession(Welcome.this, Configs.PERMESSION_READ_PHONE_STATE, Welcome.PERMISSION_READ_PHONE_STATE_CODE);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 4011 restarts the countdown after the storage permission answer and starts the download
		// if it was granted. 10012 always runs init. 10011 runs init only when the phone-state
		// check then passes.
		switch (requestCode) {
			case 4011:
				redirecting_tv.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(PASS_TIME, 1000);
				if (MyApplication.checkNoApplyPermession(this, Configs.PERMESSION_WRITE_READ)) {
					startService(new Intent(Welcome.this, DownloadWelcomeVideoService.class).putExtra("url", videourl));
				}
				break;
			case PERMISSION_READ_PHONE_STATE_CODE:
				init();
				break;
			case 10011:
				if (checkPermessionReadPhoneState()) {
					init();
				}
				break;
			default:
				break;
		}
	}
	private void redirect() {
		redirect(false);
	}

	private void redirect(boolean click) {
		// The skip report is sent only for a user skip while a picture ad is set; video ads leave
		// adImageBean null.
		if(click&&adImageBean!=null){


			// 跳过广告上报
			JSBCStatisticAppLaunchAdInteractionModel splashAdInterModel = new JSBCStatisticAppLaunchAdInteractionModel();
			splashAdInterModel.splashAdPos = String.valueOf(1);
			splashAdInterModel.splashAdName = adImageBean.title;
			splashAdInterModel.splashAdType = "活动";
			if (!TextUtils.isEmpty(adImageBean.href)) {
				splashAdInterModel.splashAdUrl = adImageBean.href;
			} else {
				splashAdInterModel.splashAdUrl = adImageBean.globalId;
			}

			splashAdInterModel.interactionName = "跳过";

			BehaviourUtil.collectBehaviour(this, splashAdInterModel);
		}
		handler.removeMessages(PASS_TIME);
		int guideVersion = Utils.obtainIntData(this, "guide_init", 0);
		// The guide opens when the startup count is positive and guide_init differs from the
		// current version code, for example 0 stored against code 120. Otherwise MainActivity
		// receives the launch extras. Both paths finish this screen.
		if (SystemBiz.AndroidStartUpCount > 0 && guideVersion != Utils.obtainVersionCode(this)) {
			startActivity(new Intent(Welcome.this, GuideActivity.class).putExtra("pushdata", pushdata));
		} else {
			MyApplication.isShortCut = isShortCut;
			MyApplication.publishId = publishId;
			MyApplication.shortCutArticleType = getIntent().getIntExtra("articleType", 0);
			startActivity(new Intent(Welcome.this, MainActivity.class).putExtra("pushdata", pushdata).putExtras(getIntent()));

		}

		finish();
	}
	/**
	 * The picture currently on screen, set by showImage and read by redirect for the skip report.
	 */
	public AppVersionBean.ImgBean adImageBean;

	/**
	 * Starts from the centred position and moves x px right over 3 seconds, so the image's left
	 * edge ends at the screen's left edge; fillAfter keeps it there.
	 */
	private void transImage(int x){
		TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, x, 0.0f,0.0f);
		translateAnimation.setDuration(3000);
		ad_view.setAnimation(translateAnimation);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.startNow();
	}
}
