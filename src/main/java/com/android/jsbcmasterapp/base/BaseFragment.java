/*
 * Base fragment that builds a shared page shell: a top bar (linear_bar) holding a toolbar with
 * left, center and right slots, plus a content frame into which each subclass's own layout is
 * inflated. onCreateView inflates the shell, sizes the bar from statically cached screen
 * measurements and picks the toolbar type from the module root. onViewCreated then fills the
 * content frame and wires the menu and avatar buttons. The addBar* methods need baseToolBar from
 * onCreateView, because they look up the toolbar's widgets into public fields. It also switches
 * child fragments in a container while tracking the current one in fragment, forwards activity
 * results to it, keeps at most one progress dialog, routes scanned QR results, and registers
 * receivers that onDestroy removes; hooks such as getLayoutId, fragmentReShow, repeatClick and
 * netChangeResult let subclasses customize it.
 */
package com.android.jsbcmasterapp.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.QRScanActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.SlideMenuCenterToolBar;
import com.android.jsbcmasterapp.utils.TabToolBar;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ScanResultDialog;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.Serializable;
import java.util.List;

/**
 * Implements OnClickListener with an empty onClick, so subclasses can pass this to getView's
 * listener overload and override onClick.
 */
public class BaseFragment extends Fragment implements OnClickListener {
	/**
	 * Container id recorded by changeContent and replaceContent; the two-argument switchContent
	 * and switchReplaceContent fall back to it, so it stays 0 until one of those has run.
	 */
	public int contentId;

	/**
	 * Child fragment currently shown in the container; the switch methods update it,
	 * onActivityResult forwards results to it, and switchContent casts it to BaseFragment when the
	 * same fragment is selected again.
	 */
	public Fragment fragment;

	public int fragmentItemIndex;

    public View view,view_line,head_rl_search;

	public View top_logo_layout;

	public TextView top_search_tv;

	public ImageView top_search_icon;

	public ImageView sacn_img;

	public ImageView iv_back,image_icon_add,radio_play,image_share, top_logo;

	public TextView tv_title,report_header_time,report_header_name;

	public XTabLayout tabs;

	public TextView tv_edit;

	/**
	 * Receives 0 for the menu button and 1 for the avatar through slideMenuClick; while null,
	 * those clicks are ignored.
	 */
	public OnSlideMenuClickListener slideMenuClickListener;

	/**
	 * Both flags default to true and are forced to false in onCreateView when parentLevel is above
	 * 0; isNeedTopLine gates the topline view in onViewCreated, isShowBackView gates showBack.
	 */
	public boolean isNeedTopLine = true;

	public boolean isShowBackView = true;

	/**
	 * When true, onCreateView just shows the bar and skips the back button and height adjustments
	 * applied to other pages.
	 */
	public boolean is_home_fragment = false;

	/**
	 * When false, onCreateView drops the status-bar padding and uses the plain bar height, and
	 * initSlideTopBtn hides the menu and avatar buttons.
	 */
	public boolean is_need_height = true;
	// 是否是websjfrgent
	public boolean is_web_fragment = false;

	/**
	 * When true, onCreateView leaves the bar's visibility and back button untouched, unless this
	 * is a home fragment.
	 */
	public boolean is_tab_or_slidemenu = false;

	/**
	 * Layout name handed to Res.getLayoutID in onCreateView; a subclass can change it before its
	 * view is created.
	 */
	public String fragment_base = "fragment_base";

	public final static String UPDATE_CHANNEL_ACTION = "com.android.jsbcmasterapp.fragment.update_channel_action";

	public final static String UPDATE_CHANNEL_BG_COLOR_ACTION = "com.android.jsbcmasterapp.fragment.update_channel_color_action";

	public final static String UPDATE_GET_COLOR_ACTION = "com.android.jsbcmasterapp.fragment.update_color_action";

	public final static String UPDATE_GET_RECYCLING_COLOR_ACTION = "com.android.jsbcmasterapp.fragment.update_recycling_color_action";

	public final static String UPDATE_GET_SLIDE_COLOR_ACTION = "com.android.jsbcmasterapp.fragment.update_slide_color_action";

	/**
	 * Local broadcast action that makes the avatar reload from stored data; the receiver for it is
	 * registered in initSlideTopBtn.
	 */
	public final static String USER_LOGIN_ACTION = "com.android.jsbcmasterapp.userlogin.action";

	// 界面级别
	public int parentLevel;

	/**
	 * Lets checkPageCanFinish close the page even when the host is the main activity.
	 */
	public boolean isForceShowHeader = false;

	public String moduleName = "";

	public String ui;

	public String style_2 = "";

	/**
	 * Set by registerNetChangeReceiver so onDestroy only unregisters the network receiver after it
	 * was registered.
	 */
	private boolean isRegisterNetChangeReceiver;

	/**
	 * Copied from ModuleConfig.moduleBean.root in onCreateView; the value slidemenu selects the
	 * slide-menu toolbar in initTopBar.
	 */
	public String root;

	/**
	 * Static, so they are computed by the first instance whose onCreateView sees
	 * topLogoLayoutWidth at 0 and then shared by every later instance.
	 */
	public static int topLogoLayoutWidth, topLogoWidth, topLogoHeight,
			topbarCommonHeight, topBarNavHeight;

	/**
	 * Read from the isAlpha argument in onCreateView; stays false when no arguments are passed.
	 */
	public boolean isAlpha;

	public OnListScrollListener listScrollListener;

	protected TextView tv_circle;

	public List<String> listdata;

	private ImageView image_user;

	public ViewGroup container;

	/**
	 * Frame that onViewCreated fills with the subclass layout from getLayoutId.
	 */
	public FrameLayout contentLayout;

	/**
	 * Created in initTopBar and added to linear_bar; every addBar*, repleaceBar* and widget lookup
	 * goes through it.
	 */
	public BaseToolBar baseToolBar;

	public  RelativeLayout rl_report;
	
	public  ImageView reporter_image_header;


	public MyApplication application;

	/**
	 * Top bar container, padded by the status-bar height on top, with the toolbar aligned to its
	 * bottom.
	 */
	public RelativeLayout linear_bar;

	public LayoutInflater inflater;

	public ImageView topbar_bg_img;
	
	/**
	 * The bar is first hidden; is_need_height 1 shows it at full height (status bar plus toolbar),
	 * otherwise hide_navbar 1 shows it as a spacer only topBarNavHeight tall, and any other
	 * combination leaves it gone. Does nothing before onCreateView has set linear_bar.
	 */
	public void hideNavBar(int is_need_height, int hide_navbar,
			String navbar_color) {
		if(linear_bar !=null) {
			linear_bar.setVisibility(View.GONE);
			// 直接沉浸式
			if (is_need_height == 1) {
				linear_bar.setVisibility(View.VISIBLE);
				showStandTopBar();

			} else {
				// 取消沉沦式
				if (hide_navbar == 1) {
					// 占位
					linear_bar.setVisibility(View.VISIBLE);
					resetLinearBarSize(topBarNavHeight);

				}
			}
			// A color string that Color.parseColor rejects is caught, and the background keeps its
			// previous color.
			try {
				// 设置颜色
				linear_bar.setBackgroundColor(Color.parseColor(navbar_color));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Bar height without the status-bar part; callers pair it with clearing the top padding.
	 */
	public void resetLinearBarSize() {
		linear_bar.getLayoutParams().height = topbarCommonHeight;
	}

	public void resetLinearBarSize(int height) {
		linear_bar.getLayoutParams().height = height;
	}

	public void setModule(String moduleName, String style_2) {
		this.moduleName = moduleName;
		this.style_2 = style_2;


	}

	/**
	 * Generic lookup so callers get the needed view type without a cast; findViewById gives null
	 * when the id is absent.
	 */
	protected <T extends View> T getView(View view, int id) {
		return view.findViewById(id);
	}

	/**
	 * Also sets the click listener, so the id must exist in view.
	 */
	protected <T extends View> T getView(View view, int id,
			OnClickListener listener) {
		View v = view.findViewById(id);
		v.setOnClickListener(listener);
		return (T) v;
	}


	/**
	 * Adds rather than replaces, so an earlier fragment in the same container stays attached;
	 * executePendingTransactions runs the commit at once so the fragment is attached when this
	 * returns. A null fragment still becomes the current one and records the container.
	 */
	public void changeContent(Fragment mFragment, int contentId) {
		this.contentId = contentId;
		if (!getActivity().isFinishing()) {
			fragment = mFragment;
			if (mFragment != null) {
				getChildFragmentManager().beginTransaction()
						.add(contentId, mFragment).commitAllowingStateLoss();
				getChildFragmentManager().executePendingTransactions();
			}
		}
	}
	/**
	 * Same as changeContent except that it replaces whatever occupies the container.
	 */
	public void replaceContent(Fragment mFragment, int contentId) {
		this.contentId = contentId;
		if (!getActivity().isFinishing()) {
			fragment = mFragment;
			if (mFragment != null) {
				getChildFragmentManager().beginTransaction()
						.replace(contentId, mFragment).commitAllowingStateLoss();
				getChildFragmentManager().executePendingTransactions();
			}
		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param from
	 *            当前Fragment
	 * @param to
	 *            目标Fragment
	 * @param givenId
	 *            fragment容器id
	 */
	public void switchContent(Fragment from, Fragment to, int givenId) {
		// Nothing happens once the host activity is finishing.
		if (!getActivity().isFinishing()) {
			if (from != to) {
				fragment = to;
				// hide and show keep both fragments alive, so their view state survives switching;
				// fragmentReShow is called only for an already added target, since a newly added
				// one goes through its normal creation.
				FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();
				// 先判断是否被add过
				if (!to.isAdded()) {
					// 隐藏当前的fragment，add下一个到Activity中
					transaction.hide(from)
							.add(givenId, to).commitAllowingStateLoss();
				} else {
					// 隐藏当前的fragment，显示下一个
					transaction.hide(from).show(to)
							.commitAllowingStateLoss();
					if (to instanceof BaseFragment) {
						((BaseFragment) to).fragmentReShow();
					}
				}
			} else {
				// Selecting the current fragment again counts as a repeat click and is passed to
				// it; this requires the current fragment to be a BaseFragment.
				if (fragment != null) {
					((BaseFragment) fragment).repeatClick();
				}
			}
		}
	}


	/**
	 * Uses the container recorded by the last changeContent or replaceContent.
	 */
	public void switchContent(Fragment from, Fragment to) {
		switchContent(from, to, contentId);
	}

	public void switchReplaceContent(Fragment from, Fragment to) {
		switchReplaceContent(from,to,contentId);
	}

	/**
	 * 切换Fragment
	 *
	 * @param from
	 *            当前Fragment
	 * @param to
	 *            目标Fragment
	 * @param givenId
	 *            fragment容器id
	 */
	public void switchReplaceContent(Fragment from, Fragment to, int givenId) {
		if (!getActivity().isFinishing()) {
			if (from != to) {
				fragment = to;
				FragmentTransaction transaction = getChildFragmentManager()
						.beginTransaction();
				// Replaces the old fragment instead of hiding it, and the commit is left to run
				// later; selecting the same fragment again does nothing.
				transaction.replace(givenId,to).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Subclasses override this to supply the layout inflated into contentLayout in onViewCreated.
	 */
	protected int getLayoutId() {
		return R.layout.alert_dialog_menu_layout;
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.i("_BaseFragment",getClass().getName());
	    super.onCreateView(inflater, container, savedInstanceState);
		// Arguments are optional; without them isAlpha keeps its current value.
		if(getArguments()!=null) {
			isAlpha = getArguments().getBoolean("isAlpha");
		}
		// Nested pages, with parentLevel above 0, get no back button and no top line.
		if (parentLevel > 0) {
			isShowBackView = false;
			isNeedTopLine = false;
		}
		this.inflater=inflater;
		this.container=container;
		// 取消系统动态修改字体
		initFontScale();
		
		view = inflater.inflate(Res.getLayoutID(fragment_base), container,
				false);

		top_logo_layout = getView(view,Res.getWidgetID("top_logo_layout"));


		// Worked example for a screen 750 pixels wide: layout width 750*110/375 = 220, logo width
		// 750*82/375 = 164, logo height 164*35/82 = 70, all by integer division. If
		// MyApplication.width is still 0 these stay 0 and the next instance recomputes them.
		if (topLogoLayoutWidth == 0) {

			topLogoLayoutWidth = (MyApplication.width) * 110 / 375;
			topLogoWidth = (MyApplication.width) * 82 / 375;
			topLogoHeight = topLogoWidth * 35 / 82;
			topbarCommonHeight = Utils.dip2px(getActivity(), 40);
			topBarNavHeight = Utils.getTopNavHeight(getActivity());

		}
		if (top_logo_layout != null) {

			top_logo_layout.getLayoutParams().width = topLogoLayoutWidth;

			top_logo = getView(view,Res.getWidgetID("top_logo"));
			top_logo.getLayoutParams().width = topLogoWidth;
			top_logo.getLayoutParams().height = topLogoHeight;
			// Uses the applogo_artical image when Res returns a nonzero id for it, otherwise
			// applogo.
			top_logo.setBackgroundResource(Res.getMipMapID("applogo_artical")==0?Res.getMipMapID("applogo"):Res.getMipMapID("applogo_artical"));
		}
		// 中间布局 展示内容
		contentLayout = (FrameLayout) view.findViewById(Res.getWidgetID("contentLayout"));
		linear_bar = (RelativeLayout) view.findViewById(Res.getWidgetID("linear_bar"));
		topbar_bg_img = (ImageView) view.findViewById(Res.getWidgetID("topbar_bg_img"));
		// The background image spans status bar plus toolbar and keeps that height even when
		// linear_bar itself is shrunk later.
		topbar_bg_img.getLayoutParams().height =  topbarCommonHeight+topBarNavHeight;
		view_line = view.findViewById(Res.getWidgetID("view_line"));

		root = ModuleConfig.moduleBean.root;

		// 设置顶部安全间距padding，直接在布局文件设置要修改
		linear_bar.setPadding(0, topBarNavHeight, 0, 0);

		// Padding and full height are set first; the branches below may then undo them per page
		// type and API level.
		showStandTopBar();

		initBaseBar();

		// Before API 23 (Android 6.0) the status-bar padding is removed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			linear_bar.setPadding(0, 0, 0, 0);
		}

		// Home pages just show the bar; other pages outside tab or slide-menu hosts also get the
		// back button, and lose the status-bar part of the height when is_need_height is false or
		// the API level is below 23.
		if (is_home_fragment) {
			linear_bar.setVisibility(View.VISIBLE);
		} else if (!is_tab_or_slidemenu) {
			if (!is_need_height) {
				linear_bar.setPadding(0, 0, 0, 0);
				resetLinearBarSize();
			}else{
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					resetLinearBarSize();
				}
			}
			showBack();
			linear_bar.setVisibility(View.VISIBLE);
		}
		// The assignment inside the condition stores the argument in isCancelFitsSystemWindows;
		// when true the bar is flattened to the plain height with no padding, overriding the
		// earlier steps.
		if(getArguments()!=null&&(isCancelFitsSystemWindows = getArguments().getBoolean("isCancelFitsSystemWindows"))){
				linear_bar.setPadding(0, 0, 0, 0);
				resetLinearBarSize();
		}

		return view;
	}

	public void showStandTopBar() {
		// 直接沉浸式
		linear_bar.getLayoutParams().height = topbarCommonHeight+ topBarNavHeight;
	}

	/**
	 * Forces font scale 1 and sets scaledDensity equal to density, so sp sizes render like dp
	 * whatever the system font setting; the result is applied to the activity's base context
	 * resources.
	 */
	private void initFontScale() {
		Configuration configuration = getResources().getConfiguration(); // 获取设置对象
		configuration.fontScale = (float) 1; // 设置默认的scale
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		metrics.scaledDensity = configuration.fontScale * metrics.density;
		getActivity().getBaseContext().getResources()
				.updateConfiguration(configuration, metrics);
	}

	private void initBaseBar() {
		initTopBar();
	}

	/**
	 * Existing children are removed first so repeated calls do not stack toolbars; the toolbar is
	 * pinned to the bottom so it sits under the status-bar padding.
	 */
	public void initTopBar() {
		if(linear_bar!=null) {
			linear_bar.removeAllViews();
			if("slidemenu".equals(root)) {
				baseToolBar = new SlideMenuCenterToolBar(getActivity());
			} else {
				baseToolBar = new TabToolBar(getActivity());
			}
			if(baseToolBar!=null){
				final RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				baseToolBar.setLayoutParams(lineParams);
				linear_bar.addView(baseToolBar);
			}


		}
	}
	@Override
	public void onViewCreated(View layout, Bundle savedInstanceState) {
		Log.i("_baseActivity", getActivity() + "");
		Log.i("_BaseFragment",getClass().getName());
		super.onViewCreated(layout, savedInstanceState);
		// Appends the subclass layout to contentLayout, which onCreateView must already have
		// found.
		View.inflate(getActivity(), getLayoutId(), contentLayout);
		application = (MyApplication) getActivity().getApplication();

		initSlideTopBtn(layout);


		// 是否隐藏顶部的线条
		if (isNeedTopLine) {
			// topline is shown only on API 19 and above; when the layout has no such view nothing
			// happens.
			View topline = layout.findViewById(Res.getWidgetID("topline"));
			if (topline != null)
				topline.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? View.GONE
						: View.VISIBLE);
		}
	}


	/**
	 * 设置居中标题和返回按钮
	 */
	public void addLeftBackCenterTitle() {
		// The center slot is filled before the left one; addBarLeft already calls initBackBtn, so
		// the last call repeats that lookup.
		addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
		addBarLeft(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
		initBackBtn();
	}

	/**
	 * 设置返回按钮图标、顶栏背景色和标题文字颜色
	 */
	public void setTopTheme(int resID, int backResID, int fontResID) {
		// Needs iv_back and tv_title, which addLeftBackCenterTitle or matching addBar calls set;
		// backResID and fontResID are passed straight in as color values, not resource ids.
		iv_back.setImageResource(resID);
		linear_bar.setBackgroundColor(backResID);
		tv_title.setTextColor(fontResID);
	}


	/**
	 * 初始化顶部导航栏按钮
	 */
	private void initSlideTopBtn(View view) {
		View imageMenu = getView(view, Res.getWidgetID("image_menu"));
		image_user = (ImageView) getView(view, Res.getWidgetID("image_user"));
		tv_circle = (TextView) getView(view, Res.getWidgetID("tv_circle"));
		// Receiver registration and button wiring happen only when the layout has both buttons;
		// both are hidden for a tab root or when is_need_height is false.
		if (imageMenu != null && image_user != null) {
			LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter
					(USER_LOGIN_ACTION));

			initUserPic();
			if ("tab".equals(AppSettingConfig.root)) {// tab时隐藏左边菜单按钮
				imageMenu.setVisibility(View.GONE);
				image_user.setVisibility(View.GONE);
			} else {
				if (!is_need_height) {
					imageMenu.setVisibility(View.GONE);
					image_user.setVisibility(View.GONE);
				} else {
					imageMenu.setVisibility(View.VISIBLE);
					image_user.setVisibility(View.VISIBLE);
					imageMenu.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							slideMenuClick(0);
						}
					});

					image_user.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							slideMenuClick(1);

						}
					});
				}
			}
		}
	}

	/**
	 * Reloads the avatar on each USER_LOGIN_ACTION local broadcast.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initUserPic();
		}
	};

	private void initUserPic() {
		try {
			if (image_user != null) {
				String photo = Utils.obtainData(getActivity(),
						"user_photo", null);
				// When JsonUtils.checkStringIsNull accepts the stored photo value, Glide loads it
				// into the avatar; otherwise the person_default image is shown. Any exception here
				// is caught and the avatar keeps its current image.
				if (JsonUtils.checkStringIsNull(photo)) {


						Glide.with(getActivity())
								.load(photo)
								.into(image_user);
				} else {
					image_user.setImageResource(Res.getMipMapID("person_default"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void redirectTransition() {
		// The second argument 0 gives the outgoing page no exit animation.
		getActivity().overridePendingTransition(Res.getAnimID("right_slide_in"), 0);// 其中第一个参数为跳转页面动画，第二个参数为返回页面第一个页面动画
	}

	public void redirectLeftTransition() {
		getActivity().overridePendingTransition(
				Res.getAnimID("slide_in_from_left"), 0);// 其中第一个参数为跳转页面动画，第二个参数为返回页面第一个页面动画
	}

	/**
	 * 设置首页滑动点击监听器
	 * 
	 * @param listener
	 */
	public Fragment setSlideMenuClickListener(OnSlideMenuClickListener listener) {
		// Returns this so the call can be chained where the fragment is created.
		this.slideMenuClickListener = listener;
		return this;
	}

	public interface OnSlideMenuClickListener {
		/**
		 * 
		 * @param position
		 *            0：点击菜单按钮，1：点击用户头像
		 */
		void onSlideMenuClick(int position);
	}

	public void slideMenuClick(int position) {
		if (slideMenuClickListener != null) {
			slideMenuClickListener.onSlideMenuClick(position);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passes false to RadioPlayManager.setIsBroadcast when the host is the named
		// RadioPlayerActivity class and true otherwise, rechecked on every resume.
		RadioPlayManager.getInstance().setIsBroadcast(!InstanceOfUtils.isInstanceOf(getActivity(),
				"com.android.jsbcmasterapp.audio.RadioPlayerActivity"));
	}
	

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// The network receiver is removed only when its flag is set, the login receiver
			// whenever the avatar view exists; exceptions are caught so destruction still
			// completes.
			if(isRegisterNetChangeReceiver){
				getActivity().unregisterReceiver(netChangeReceiver);
			}
			if(image_user!=null) {
				LocalBroadcastManager.getInstance(getActivity())
						.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}

		
		
	}
	

	/**
	 * fragment也需要重写此方法
	 */
	public void fragmentReShow() {

	}


	public void onShare(View v) {

	}

    /**
     * 处理从activiy返回来的结果，主要是处理复合activity内的fragment可以用到
     *
     * @param type   1：直接通知传入的fragment
     * @param fm     传递过来的对应的界面
     */
    public void handleResult(int type, Fragment fm, int requestCode,
                                int resultCode, Intent data) {
        // Type 1 delivers to fm itself; any other type only walks fm's children. Only the low 16
        // bits of the request code are passed on, e.g. 0x20FAA becomes 0x0FAA, which is 4010.
        if (1 == type) {
            fm.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
        // recursively notify sub fragments
        List<Fragment> fragments = fm.getChildFragmentManager().getFragments();
        if (fragments != null) {
            // Each visible child, and recursively its visible children, receives the result as
            // type 1; hidden children and their subtrees are skipped.
            for (Fragment f : fragments) {
                if (f != null && f.isVisible()) {
                    handleResult(1, f, requestCode, resultCode, data);
                }
            }
        }
    }

	/**
	 * 页面call自己 重复点击
	 */
	public void repeatClick() {

	}

	public void showWeather() {


	}
	/**
	 * The back button is installed only when isShowBackView is true and a toolbar exists; web
	 * pages close through onBackPress, others through checkPageCanFinish.
	 */
	public void showBack() {
		if(isShowBackView) {
			if(baseToolBar!=null)
				baseToolBar.showBack(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (is_web_fragment) {
							onBackPress();
						} else {
							// 检测页面是否能关闭
							checkPageCanFinish();
						}
					}
				});
		}

	}


	/**
	 * Slot 0 is left, 1 center and 2 right; after adding, widget fields are looked up again in the
	 * toolbar and become null when the new view lacks those ids.
	 */
	public void addBarLeft(View view) {
		if(baseToolBar!=null)
			baseToolBar.addBarView(0, view);
		initBackBtn();
		
	}
	/**
	 * The center view may carry the big search bar, scan button, title or tabs, so each of those
	 * fields is rebound here.
	 */
	public void addBarCenter(View view) {
		if(baseToolBar!=null)
			baseToolBar.addBarView(1, view);
		initBigSearch();
		scan();
		initTitle();
		initTab();
		
	}

	public void addBarRight(View view) {
		if(baseToolBar!=null)
			baseToolBar.addBarView(2, view);

		// showWeather runs only for a tab root and does nothing unless a subclass overrides it.
		if(!TextUtils.isEmpty(AppSettingConfig.root)&&AppSettingConfig.root.equals("tab")) {
			showWeather();
		}
		initMenuChoose();
		scan();
		initSmallSearch();
		initShare();
		initEdit();
		radioPlay();
		initPublisher();
	}

	private void initPublisher(){
		if(baseToolBar!=null){
			rl_report = getView(baseToolBar, Res.getWidgetID("rl_report"));
			reporter_image_header = getView(baseToolBar, Res.getWidgetID("reporter_image_header"));
			report_header_name = getView(baseToolBar, Res.getWidgetID("report_header_name"));
			report_header_time = getView(baseToolBar, Res.getWidgetID("report_header_time"));
		}
	}

	/**
	 * These replacement methods use the same slot numbers but do not rebind any widget fields.
	 */
	public void repleaceBarLeft(View view) {
		if(baseToolBar!=null)
			baseToolBar.repleaceTopView(0, view);
	}
	public void repleaceBarCenter(View view) {
		if(baseToolBar!=null)
			baseToolBar.repleaceTopView(1, view);
	}

	public void repleaceBarRight(View view) {
		if(baseToolBar!=null)
			baseToolBar.repleaceTopView(2, view);
	}

	public void standToolBarCenter() {
		if(baseToolBar!=null)
		baseToolBar.setStandCenter(true);
	}


	
	private void initBigSearch() {
		// head_rl_search is searched in the toolbar, top_search_tv in linear_bar, which contains
		// the toolbar.
		head_rl_search = getView(baseToolBar,Res.getWidgetID("head_rl_search"));
		top_search_icon = getView(baseToolBar, Res.getWidgetID("top_search_icon"));
		if (head_rl_search != null ) {
			top_search_tv = getView(linear_bar,Res.getWidgetID("top_search_tv"));
			String text = Utils.obtainData(getActivity(), "hotsearch", null);
			// Shows the first comma-separated entry of the stored hot-search text, e.g. a,b,c
			// shows a.
			if (JsonUtils.checkStringIsNull(text)) {
				String[] strs = text.split(",");
				if (strs != null && strs.length > 0) {
					top_search_tv.setText(strs[0]);
				}
			}
			head_rl_search.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SearchActivity.class));
					redirectTransition();
				}
			});
		}
	}

	public void hiddenToolBar() {
		hiddenToolBar(true);
	}

	/**
	 * needHeight true keeps a spacer topBarNavHeight tall, false collapses the bar to 0;
	 * linear_bar's params must be RelativeLayout.LayoutParams for the cast.
	 */
	public void hiddenToolBar(boolean needHeight) {
		if(baseToolBar!=null) {
			baseToolBar.setVisibility(View.GONE);
		}
		if(linear_bar!=null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linear_bar.getLayoutParams();
			params.height = needHeight?topBarNavHeight:0;
			linear_bar.setLayoutParams(params);
		}
	}
	/**
	 * 扫一扫
	 */
	public void scan() {
		// Searches the whole fragment view, not only the toolbar, so the scan button is found
		// whichever slot holds it.
		sacn_img = getView(view,Res.getWidgetID("sacn_img"));
		if (sacn_img != null) {
			sacn_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openQrScan();
				}
			});
		} 
	}

	public void openQrScan() {
		// Started from the activity, so the result for request code 4010 arrives in the activity's
		// onActivityResult rather than this fragment's.
		getActivity().startActivityForResult(new Intent(getActivity(), QRScanActivity.class),
				4010);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		// For request code 4011 the scanner is started when MyApplication.checkNoApplyPermession
		// returns true for the camera permission; otherwise a refusal toast is shown.
		if(4011 == requestCode){
			//判断是否拥有权限
			if(MyApplication.checkNoApplyPermession(getActivity(), Configs.PERMESSION_CAMERA)){
				getActivity().startActivityForResult(new Intent(getActivity(), QRScanActivity.class),
						4010);
			}else{
				ToastUtils.toast(getActivity(),Res.getStringID("refused_permissions"));
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void initEdit() {
		tv_edit = getView(baseToolBar, Res.getWidgetID("tv_edit"));
	}
	

	private void initMenuChoose() {
		image_icon_add = getView(baseToolBar,Res.getWidgetID("image_icon_add"));
	}


	public void initBackBtn() {
        iv_back = getView(baseToolBar, Res.getWidgetID("iv_back"));
	}
	
	private void initTitle() {
		tv_title = getView(baseToolBar, Res.getWidgetID("tv_title"));
	}
	
	private void initTab() {
		tabs = getView(baseToolBar, Res.getWidgetID("tabs"));
	}
	
	private void initSmallSearch() {
		View toolbar_search = getView(baseToolBar, Res.getWidgetID("iv_search"));
		if (toolbar_search != null) {
			toolbar_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SearchActivity.class));
					redirectTransition();;
				}
			});
		}
	}
	
	private void initShare() {
		image_share = getView(baseToolBar,Res.getWidgetID("image_share"));
	}


	private void radioPlay() {
		radio_play = getView(baseToolBar,Res.getWidgetID("radio_play"));
	}
	
	public void showLoading(Context context,int messageId,boolean isShow) {
		showLoading(context,getString(messageId),isShow);
	}
	
	/**
	 * At most one dialog is kept: an existing one is dismissed before a new one is shown, and
	 * hiding clears the field.
	 */
	public void showLoading(Context context,String message,boolean isShow) {
		if (isShow) {
			if (null != dialog)
				dialog.dismiss();
			dialog = initDialog(context,message);
		} else {
			if (null != dialog)
				dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Creates the dialog when none is showing, otherwise only changes its text.
	 */
	public void updateLoadingMessage(Context context,String message) {
		if (null == dialog) {
			dialog = initDialog(context, message);
		} else {
			dialog.setMessage(message);
	    }
	}

	/**
	 * Back can cancel the dialog, touches outside it cannot.
	 */
	protected ProgressDialog initDialog(Context context,String message) {
		ProgressDialog dialog = ProgressDialog.show(context,null,message);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	ProgressDialog dialog;
	public void showLoading(Context context,int messageId) {
		showLoading(context,getString(messageId),true);
	}

	public void showLoading(Context context, String message) {
		showLoading(context,message, true);
	}

	public void dismissLoading() {
		// The null context and message are never used on the hide path.
		showLoading(null,null,false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// While a child fragment is current the result goes only to it; super runs only when there
		// is none.
		if(fragment!=null){
			fragment.onActivityResult(requestCode,resultCode,data);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 扫码
	public void parseQRCode(Intent data) {
		// Takes the raw scanned text from the HmsScan extra; a missing extra leaves result null
		// and nothing else happens.
		HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
		String result = null;
		if (obj != null) {
			result = obj.originalValue;
		}
		if(JsonUtils.checkStringIsNull(result)){
			if(result.startsWith("http://jsbc-unimp")){
				Configs.downloadUniMp(getActivity(),result,false);
			}else if (result.startsWith("http://") || result.startsWith("https://")) {

				// 包含/runtime/applet/，是小程序
				if (result.contains("/runtime/applet/")) {
					//小程序的二维码
					NewsListBean bean;
					// A URL containing /runtime/applet/ is routed as a bean from
					// TypeUtils.getBean(4011) with status -1 and the URL in imageUrl; other web
					// URLs open in WebJSActivity under the url extra.
					try {
						bean = TypeUtils.getBean(4011).newInstance();
						bean.status = -1;
						bean.imageUrl = result;
					} catch (Exception e) {
						// A bean class that cannot be instantiated is rethrown as an unchecked
						// exception.
						throw new RuntimeException(e);
					}
					bean.Route(getActivity(), bean);
				} else {
					startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", result));
				}
			} else if (result.contains("ebr4th")) {
				// Non-web text containing ebr4th is routed with the text as href; any other text
				// is shown in a ScanResultDialog.
				try {
					NewsListBean bean = TypeUtils.getBean(4011).newInstance();
					bean.href = result;
					bean.Route(getActivity(), bean);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else {
				// 创建扫码结果提示框
				ScanResultDialog dialog = new ScanResultDialog(
						getActivity(), result);
				//展示单独扫码提示框
				dialog.show();
			}
		}
	}

	/** 关闭对话框 */
	protected void closeDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}



	public void onBackPress() {
		ActivityRedirectUtils.finishLtr(getActivity());
	}


	public void checkPageCanFinish() {
		// Closes only when the host is not the main activity or isForceShowHeader is set,
		// otherwise back does nothing; BaseCompatActivity hosts close through closePage.
		if(!InstanceOfUtils.isInstanceOfMain(getActivity())||isForceShowHeader) {
			// 需要关闭当前界面
			if (getActivity() instanceof BaseCompatActivity) {
				((BaseCompatActivity) getActivity()).closePage();
			} else {
				ActivityRedirectUtils.finishLtr(getActivity());
			}
		}
	}

	public void closeActivity() {
		// A detached or already finishing host is left alone; the transition is set right after
		// finish so it applies to this exit.
		if(getActivity()!=null&&!getActivity().isFinishing()){
			getActivity().finish();
			getActivity().overridePendingTransition(Res.getAnimID("fadein"),Res.getAnimID("right_slide_out"));// 其中第一个参数为跳转页面动画，第二个参数为返回页面第一个页面动画
		}
	}

	BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			netChangeResult();
		}
	};
	
	/**
	 * Registers on the activity, not the local broadcast manager, for the
	 * com.mainproject.netchange action; each event calls netChangeResult.
	 */
	public void registerNetChangeReceiver(){
		isRegisterNetChangeReceiver = true;
		getActivity().registerReceiver(netChangeReceiver,
				new IntentFilter("com.mainproject.netchange"));
	}

	/** 处理网络变化 */
	public void netChangeResult() {

	}

	public Intent getResultIntent() {
		Intent intent = new Intent();
		// The list goes under the data extra only when non-empty, so a null or empty list yields a
		// bare intent.
		if (listdata != null && listdata.size() > 0) {
			intent.putExtra("data", (Serializable) listdata);
		}
		return intent;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On hiding, a logged-in user on the main activity triggers a local broadcast named from
		// the package plus .newfocus_timestamp_action, carrying dot_action 2.
		if (hidden && Configs.isLogin(getActivity())&&InstanceOfUtils.isInstanceOfMain(getActivity())) {
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					new Intent(getActivity().getPackageName()
							+ ".newfocus_timestamp_action").putExtra("dot_action", 2));
		}
	}
	// 是否需要取消填充系统window
	public  boolean isCancelFitsSystemWindows =false;


	public void notifyChanged(ChannelItem item) {

	}


	/**
	 * 处理返回事件。
	 *
	 */
	public boolean back() {
		// The default accepts the back event; subclasses override this to intercept it.
		return true;
	}

	public void Destory(){};

    /**
     * Scroll callbacks carrying the scroll deltas; onScrolled also passes a banner height.
     */
    public interface OnListScrollListener {

        void onScrollStateChanged(RecyclerView recyclerView, int newState,int dx,int dy);

        void onScrolled(RecyclerView recyclerView, int dx, int dy, int bannerHeight);
    }


	/**
	 * The default leaves the back event unconsumed.
	 */
	public boolean dispatchBackEvent() {
		return false;
	};

}
