/*
 * Builds and drives the app's bottom tab bar and swaps the content fragment shown above it.
 * onCreate may hand the whole job to a BaseTabBarManger subclass named in AppSettingConfig;
 * otherwise onViewCreated sizes the bar, applies theme backgrounds, registers a local broadcast
 * receiver and calls initMenu, which inflates up to five item views from
 * ModuleConfig.moduleBean.tabs. Taps and broadcasts both end in changeMenu, which builds or reuses
 * a cached fragment per index, and then changeMenuStyle recolors the texts and icons. moduleList,
 * the tab list in ModuleConfig and the bar's child views are matched by index, so removing or
 * reordering one shifts the others. Tab changes also feed statistics models through
 * recordTabClickBehavior.
 */
package com.android.jsbcmasterapp.tab;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.ThemeTabsBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.GlideApp;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticTabImpModel;
import com.jstv.mystat.model.JSBCStatisticTabSwitchModel;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TabFragment extends BaseFragment {


    private RelativeLayout bottom_menu_layout;
    private ViewGroup bottom_menu;
    private ImageView bottom_menu_bg;
    /**
     * Fragments keyed by tab index, filled only by getFragmentByReflect and
     * createNotFoundFragment; changeMenu reuses an entry instead of building a new one, and
     * nothing in this class removes entries, so a refresh of the bar keeps the old fragments.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<>();
    /**
     * -1 means no tab has been recorded yet; recordTabClickBehavior skips the entrance title in
     * that case, and onTabClick overwrites it after each recorded click.
     */
    private int currentTabIndex = -1;
    /**
     * Set to 25dp in pixels by initView and used as the base size of theme icons in
     * resetThemeMenuImgSzie.
     */
    private int defTabImgSize = 0;
    //记录底部菜单图片大小
    private int image_width;
    private int image_height;
    //保存当前tab标签顺序
    private List<ModuleBean> moduleList;
    private int bottomMenuWidth;
    /**
     * Multiplier for the selected theme icon when selectScale is "1": a 25dp base becomes 45dp,
     * matching the 45dp used for items with hidden titles.
     */
    private float scale = 1.8f;

    /**
     * Last dot state passed to showCircle, echoed back by the 118 action in handleCircleVisible.
     */
    private boolean isVisible = false;
    private boolean isHavePersonTop = false;
    private BaseTabBarManger tabBarManger;
    /**
     * True only after the custom manager was built by reflection without error; onViewCreated
     * reads it to pick between the manager and the built-in bar.
     */
    public Boolean haveSpecialTabBar = false;

    @Override
    protected int getLayoutId()
    {
        return R.layout.tab_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configured name is looked up in ModuleConfig.modulesMap and its vcClassName
        // instantiated through a public no-argument constructor; a missing entry, a missing class
        // or a failed cast is printed and leaves haveSpecialTabBar false, so the built-in bar is
        // used.
        String customTab = AppSettingConfig.tabManager;
        if(customTab != null && customTab.length() > 0){
            ModuleBean tabBarManger = ModuleConfig.modulesMap.get(customTab);
            if(tabBarManger != null){
                try
                {

                    this.tabBarManger =
                            (BaseTabBarManger) Class.forName(tabBarManger.vcClassName).getConstructor().newInstance();
                    haveSpecialTabBar = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(haveSpecialTabBar)
        {
            // The custom manager receives the root view, a callback and the id of the content
            // container; none of the built-in setup below runs, so no receiver is registered in
            // this branch.
            int contentRes = Res.getWidgetID("content");
            tabBarManger.configTabBarManager(this, (ViewGroup) view, new BaseTabBarManger.Callback() {
                @Override
                public void onChangeMenu(Fragment from, Fragment to, int index) {
                    // A callback with both fragments null is ignored; with no previous fragment
                    // the target is shown through changeContent as a first display, otherwise
                    // switchContent replaces the old one, passing index through as the third
                    // argument.
                    if(from==null&&to==null){
                        return;
                    }
                    if (from != null){
                        switchContent(from, to, index);
                    }else{
                        changeContent(to,index);
                    }

                }

                @Override
                public Activity getHostActivity() {
                    return getActivity();
                }
            }, contentRes);
        }else{
            // Order matters: initView assigns bottom_menu and bottom_menu_bg before getTheme
            // touches them, and initMenu adds item views into bottom_menu and, because isRefresh
            // is false, shows the default fragment.
            initView(view);
            initData();
            initListener();
            initMenu(getActivity(),false);
        }
    }

    private void initData() {

    }

    private void initView(View view) {
        bottom_menu_layout = (RelativeLayout) view.findViewById(Res.getWidgetID("bottom_menu_layout"));
        initBottomMenuView(view);
        bottom_menu_bg = getView(view, Res.getWidgetID("bottom_menu_bg"));
        // The 25dp base size used for themed icons; it must be set before initMenu, which calls
        // changeMenuStyle and so may size theme icons.
        defTabImgSize = Utils.dip2px(getActivity(), 25);
        // Runs after bottom_menu and bottom_menu_bg are assigned, since getTheme changes both of
        // their layout params.
        getTheme();
    }

    private void initBottomMenuView(View view) {
        // Type 1 uses the separate floating menu view, 30dp narrower than the screen; for example
        // a 1080px screen at density 3 gives 1080 - 90 = 990px, which later becomes the base for
        // every item width.
        if(AppSettingConfig.bottomTabType == 1){
            bottom_menu = (ViewGroup) getView(view, Res.getWidgetID("bottom_menu_other_style"));
            bottomMenuWidth = MyApplication.width - Utils.dip2px(getActivity(), 30);
            bottom_menu.getLayoutParams().width = bottomMenuWidth;
            if(!ClassPathUtils.isAiLZ(getActivity())){
                // The shadow background is skipped when ClassPathUtils.isAiLZ is true.
                bottom_menu.setBackgroundResource(R.drawable.tab_shadow_shape);
            }
        }else{
            bottom_menu = (ViewGroup) getView(view, Res.getWidgetID("bottom_menu"));
            bottom_menu_layout.setVisibility(View.VISIBLE);
            bottomMenuWidth = MyApplication.width;
            bottom_menu.getLayoutParams().width = bottomMenuWidth;
            // Bar height is 80dp for the isAiLZ case and 50dp otherwise; the surrounding layout is
            // 75dp or 55dp.
            bottom_menu.getLayoutParams().height = Utils.dip2px(getActivity(), ClassPathUtils.isAiLZ(getActivity()) ? 80 : 50);
            bottom_menu_layout.getLayoutParams().height = Utils.dip2px(getActivity(), ClassPathUtils.isAiLZ(getActivity()) ? 75 : 55);
            // The content container gets bottom padding equal to the bar's overlap (15dp or 48dp)
            // so the last rows of the content are not hidden behind the bar.
            getView(view, Res.getWidgetID("content")).setPadding(0,0,0, Utils.dip2px(getActivity(), ClassPathUtils.isAiLZ(getActivity()) ? 15 : 48));
        }
        bottom_menu.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        // Three actions are accepted; the launch one is built from the package name so each build
        // of the app listens to its own action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.jsbcmasterapp.localbroadcast_action");
        filter.addAction("com.android.jsbcmasterapp.localpush_showpath");
        filter.addAction(getActivity().getPackageName()+".uploadLaunch");
        // Registered on the activity's LocalBroadcastManager and removed in onDestroy; only
        // broadcasts sent through LocalBroadcastManager reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, filter);

    }

    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcast(context,intent);
        }
    };

    /**
     * Dispatches on the action: the launch action re-records the current tab, the show-path action
     * selects a tab by global id, and anything else is read as an integer action code in the
     * extras.
     */
    private void handleBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        // 启动页动态路径
        if ((getActivity().getPackageName()+".uploadLaunch").equals(action)) {
            onTabClick();
            return;
        }

        // 推送 显示动态路径
        if ("com.android.jsbcmasterapp.localpush_showpath".equals(action)) {
            handleShowPathBroadcast();
            return;
        }

        // 其他广播处理
        handleLocalBroadcastAction(context, intent);
    }
    private void handleShowPathBroadcast() {
        // The loop is bounded by both the tab list and the bar's children because the bar shows at
        // most five items while the list may be longer.
        for (int i = 0; i < moduleList.size() && i < bottom_menu.getChildCount(); i++) {
            ModuleBean module = moduleList.get(i);
            if (module == null || module.extend == null) continue;

            // The matching tab is selected by a synthetic click on its menu_item view, so it goes
            // through handleMenuItemClick exactly as a user tap would, including statistics and
            // push-board jumps.
            if (module.extend.globalId.equals(RedirectUtil.getShowPath(0))) {
                bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("menu_item")).performClick();
                return;
            }
        }
    }

    private void handleLocalBroadcastAction(Context context, Intent intent) {
        // Codes not listed here, or a missing extra (read as 0), fall through the switch and do
        // nothing.
        int action = intent.getIntExtra("action", 0);
        switch (action) {
            case 101:
                showCircle(intent.getBooleanExtra("isShow", false));
                break;
            case 118:
                handleCircleVisible(context);
                break;
            case 119:
                refreshTab();
                break;
            case 121:
                refreshTheme();
                break;
            case 111:
                handleTabChangeStyle(context, intent);
                break;
            case 1003:
                handleVideoFullScreen(intent);
                break;
        }
    }
    /**
     * The theme is reapplied first, then every item view is dropped before initMenu rebuilds them,
     * so items are not duplicated; isRefresh true keeps the fragment already on screen.
     */
    private void refreshTheme() {
        getTheme();
        //重置
        bottom_menu.removeAllViews();
        if(AppSettingConfig.theme != null){
            if("1".equals(AppSettingConfig.theme.selectScale)){
                bottom_menu.getLayoutParams().height = Utils.dip2px(getActivity(), 70);
            }
        }
        initMenu(getActivity(), true);
    }
    /**
     * Rebuilds the item views from the current tab list without touching the theme or the
     * displayed fragment.
     */
    private void refreshTab() {
        bottom_menu.removeAllViews();
        initMenu(getActivity(), true);
    }

    /**
     * Re-broadcasts the stored dot state as action 101, which this fragment's own receiver also
     * gets, so showCircle runs again with the last known value.
     */
    private void handleCircleVisible(Context context) {
        if(isVisible){
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow", true));
        }else{
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 101).putExtra("isShow", false));
        }
    }
    /**
     * Both the bar and its layout are hidden for full screen and shown again otherwise; nothing
     * happens before initView has assigned the layout.
     */
    private void handleVideoFullScreen(Intent intent) {
        boolean isFullScreen = intent.getBooleanExtra("isFullScreen",false);
        if(bottom_menu_layout != null){
            if (isFullScreen) {
                bottom_menu_layout.setVisibility(View.GONE);
                bottom_menu.setVisibility(View.GONE);
            }else{
                bottom_menu_layout.setVisibility(View.VISIBLE);
                bottom_menu.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * handleJumpTab consumes any intent with a non-empty tab_name, so the tab_index path runs only
     * when no name is given, and with neither the default tab is re-selected.
     */
    private void handleTabChangeStyle(Context context, Intent intent) {
        if(handleJumpTab(intent)){
            return;
        }
        int tabIndex = intent.getIntExtra("tab_index",-1);
        String tabName = intent.getStringExtra("tab_name");
        if (tabIndex >= 0) {
            // The index is stored directly and onTabClick is not called, so no statistics are
            // recorded and push-board tabs are switched to like any other tab.
            currentTabIndex = tabIndex;
            Fragment to = changeMenu(tabIndex);
            switchContent(fragment, to, Res.getWidgetID("content"));
            changeMenuStyle(bottom_menu, tabIndex);
        }else if(!TextUtils.isEmpty(tabName)){
            selectTabByName(context, tabName);
        }else{
            selectDefaultTabIfNeeded();
        }
    }
    /**
     * Switches to the first tab whose title equals the given name and then broadcasts a
     * position-change action; with no match nothing changes.
     */
    private void selectTabByName(Context context, String tabName) {

        for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
            if (!TextUtils.isEmpty(ModuleConfig.moduleBean.tabs.get(i).title)
                    && ModuleConfig.moduleBean.tabs.get(i).title.equals(tabName)) {
                Fragment to = changeMenu(i);
                switchContent(fragment, to, Res.getWidgetID("content"));
                changeMenuStyle(bottom_menu, i);
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent("wosu_seen_heard_change_position"));
                break;
            }
        }
    }
    /**
     * Only the first tab with defaultSelect 1 is considered; if it is a push board,
     * checkMenuPushType opens its jump and the displayed fragment is left as it is.
     */
    private void selectDefaultTabIfNeeded() {
        for (int i = 0; i < ModuleConfig.moduleBean.tabs.size(); i++) {
            if (ModuleConfig.moduleBean.tabs.get(i).defaultSelect == 1) {
                int pushType = checkMenuPushType(i);
                if (pushType == 0) {
                    switchContent(fragment, changeMenu(i), Res.getWidgetID("content"));
                    changeMenuStyle(bottom_menu, i);
                }
                break;
            }
        }
    }
    /**
     * Returns false only when tab_name is empty; any non-empty name returns true even when no tab
     * matched, so callers treat the intent as handled.
     */
    private boolean handleJumpTab(Intent intent) {

        String tabName = intent.getStringExtra("tab_name");
        String childTabName = intent.getStringExtra("child_tab_name");

        Log.d("TabFragment","[handleJumpTab] : tabName:"+tabName);
        Log.d("TabFragment","[handleJumpTab] : childTabName:"+childTabName);

        if (tabName == null || tabName.isEmpty()) {
            return false;
        }

        // Reads the list in ModuleConfig, which after initMenu is the same list object as
        // moduleList, so indices line up with the bar's children for the first five entries.
        List<ModuleBean> tabs = ModuleConfig.moduleBean.tabs;

        for (int i = 0; i < tabs.size(); i++) {
            ModuleBean module = tabs.get(i);
            String title = module.title;
            if (title != null && !title.isEmpty()) {
                if (title.equals(tabName)) {
                    Log.d("TabFragment","[handleJumpTab] : title:"+title);

                    // A matching tab with defaultSelect 1 is not switched to and the loop keeps
                    // searching later tabs with the same title; the first other match switches,
                    // passing the child tab name down to changeMenu.
                    if (module.defaultSelect != 1) {
                        int pushType = checkMenuPushType(i);
                        if (pushType == 0) {
                            switchContent(
                                    fragment,
                                    changeMenu(i, childTabName),
                                    Res.getWidgetID("content")
                            );
                            changeMenuStyle(bottom_menu, i);
                        }
                        break;
                    }
                }
            }
        }
        return true;
    }

    private void getTheme() {
        // 获取底部tab高度
        if(AppSettingConfig.theme != null){
            if("1".equals(AppSettingConfig.theme.selectScale)){
                bottom_menu.getLayoutParams().height = Utils.dip2px(getActivity(), 70);
            }
        }
        // The theme's offset takes precedence over the app-wide one; 0 leaves the layout's own top
        // margin untouched.
        int top_margin_bottom = AppSettingConfig.theme != null ? AppSettingConfig.theme.bgOffsetY : AppSettingConfig.bgOffsetY;
        if(top_margin_bottom != 0){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_menu_bg.getLayoutParams();
            params.topMargin = top_margin_bottom;
        }


        //背景
        String bg = AppSettingConfig.getBottomBarBg();
        // When this check returns true the configured background is loaded through Glide,
        // otherwise the fallback chain in setDefaultThemeBackground is used.
        boolean validStringIsNull = JsonUtils.checkStringIsNull(bg);
        // 主题工程
        if (validStringIsNull) {
            loadThemeBackground(bg);
        } else {
            setDefaultThemeBackground();
        }
    }

    private void loadThemeBackground(String bg) {
        // A network address is loaded as is; any other value is treated as a drawable name and
        // resolved through Res.getDrawableID.
        if (Utils.isNetResource(bg)) {
            GlideApp
                    .with(bottom_menu_bg)
                    .load(bg)
                    .addListener(drawableRequestListener)
                    .into(bottom_menu_bg);
        } else {
            GlideApp
                    .with(bottom_menu_bg)
                    .load(Res.getDrawableID(bg))
                    .addListener(drawableRequestListener)
                    .into(bottom_menu_bg);

        }
    }

    /**
     * On success the image's intrinsic size drives setBottomMenuBgParam; both callbacks return
     * false so Glide still places the drawable or handles the failure itself.
     */
    private RequestListener<Drawable> drawableRequestListener =  new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            int imageWidth = resource.getIntrinsicWidth();
            int imageHeight = resource.getIntrinsicHeight();

            setBottomMenuBgParam(imageWidth,imageHeight);
            return false;
        }
    };

    private void setDefaultThemeBackground() {
        // Fallback order: the theme's bottom color, then a bundled drawable named "bottom", then
        // the app-wide bottom color; the color branches are skipped while DevConfig.isFilter is
        // set.
        if (AppSettingConfig.theme!=null && !TextUtils.isEmpty(AppSettingConfig.theme.bottomColor)
                && !DevConfig.isFilter) {
            bottom_menu_layout.setBackgroundColor(Color.parseColor(AppSettingConfig.theme.bottomColor));
        }else if (Res.getDrawableID("bottom")>0) {
            // Decoded here synchronously so its pixel size can be passed to setBottomMenuBgParam
            // right away.
            Bitmap img = BitmapFactory.decodeResource(getResources(), Res.getDrawableID("bottom"));
            bottom_menu_bg.setImageBitmap(img);

            setBottomMenuBgParam(img.getWidth(),img.getHeight());
        }else if (!TextUtils.isEmpty(AppSettingConfig.bottomColor)
                && !DevConfig.isFilter) {
            bottom_menu_layout.setBackgroundColor(AppSettingConfig.getBottomColor());
        }
    }

    /**
     * Scales the background height so the image spans the screen width with its aspect ratio kept:
     * a 750x120 image on a 1080px screen gives 120 * 1080 / 750 = 172 in integer math. Multiplying
     * before dividing keeps precision; an image width of 0 throws ArithmeticException.
     */
    private void setBottomMenuBgParam(int imageWidth, int imageHeight) {
        int bottomHeight = bottom_menu_layout.getLayoutParams().height;
        int translateX = imageHeight * MyApplication.width / imageWidth;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottom_menu_bg.getLayoutParams();
        params.height = translateX;

        // When the scaled image is taller than the bar, the excess becomes a negative bottom
        // margin, e.g. 172 against a 165px layout gives -7.
        if (translateX>bottomHeight)
            params.bottomMargin = -(translateX - bottomHeight);
    }

    /**
     * 显示底部菜单
     */
    private void initMenu(Context context, boolean isRefresh) {
        // Assignment shares the list object with ModuleConfig, so the removal done next also
        // changes ModuleConfig.moduleBean.tabs.
        moduleList = ModuleConfig.moduleBean.tabs;

        // With no tabs, the bar stays empty and no fragment is shown.
        if (moduleList == null || moduleList.size() == 0) return;
        removePersonalCenterIfNeeded();
        int defaultIndex = initializeMenuItems(context);
        // If the default tab is a push board, its jump starts here and neither the style nor the
        // fragment changes.
        int i = checkMenuPushType(defaultIndex);
        if (0 == i) {
            changeMenuStyle(bottom_menu, defaultIndex);
            // During a refresh only the item styling is redone; the fragment already displayed
            // stays.
            if(!isRefresh){
                changeFragment(defaultIndex);
            }
        }
        // Statistics are recorded for the default tab even when it was a push-board jump.
        onTabClick(defaultIndex);
    }
    /**
     * When the personal center is placed elsewhere (location 1 or 2), the first module whose name
     * contains "user" is removed from the shared list; only one is removed, and a later refresh
     * finds nothing left to remove.
     */
    private void removePersonalCenterIfNeeded() {
        if ((AppSettingConfig.personalCenterLocation == 1 ||
                AppSettingConfig.personalCenterLocation == 2) &&
                moduleList != null) {

            for (int i = 0; i < moduleList.size(); i++) {
                ModuleBean item = moduleList.get(i);
                if (TextUtils.isEmpty(item.moduleName)) continue;
                if (item.moduleName.contains("user")) {
                    moduleList.remove(i);
                    break;
                }
            }
        }
    }
    /**
     * 初始化底部菜单项并返回默认选择索引
     */
    private int initializeMenuItems(Context context) {
        // Starts at 0; each later tab that matches the show path or has defaultSelect 1 overwrites
        // it, so the last match wins.
        int defaultIndex = 0;
        // At most five items are shown; modules past the fifth get no view and cannot be selected
        // from the bar.
        int menuSize = Math.min(5, moduleList.size());
        int menuOffset = 0;
        for (int i = 0; i < menuSize; i++) {
            ModuleBean item = moduleList.get(i);
            if (item.pushBoard) {
                // The fetch is asynchronous and only changes the item later, which
                // checkMenuPushType reads at click time; it reads item.extend.globalId, so
                // push-board items must carry an extend.
                fetchNavsForPushBoard(context, item);
            }
            ThemeTabsBean themeTab = getThemeTabsBean(i, menuSize);
            View view = createMenuItemView(context, themeTab);
            FrameLayout.LayoutParams layoutParams = setupMenuItemLayoutParams(themeTab, i, menuSize);
            view.setLayoutParams(layoutParams);
            // Items are placed side by side inside a FrameLayout by accumulating x offsets: four
            // untuned items on a 1080px bar are each 270px wide at x 0, 270, 540 and 810.
            view.setX(menuOffset);
            menuOffset += layoutParams.width;
            bottom_menu.addView(view);
            View menuImgView = view.findViewById(Res.getWidgetID("menu_img"));
            initLottieIfNeed(themeTab,item,menuImgView,i);
            RelativeLayout menu_item_content = view.findViewById(Res.getWidgetID("menu_item_content"));
            // The extra 5dp bottom padding applies only to plain image items in the isLZ build.
            if(!(menuImgView instanceof LottieAnimationView) && ClassPathUtils.isLZ(getActivity())){
                menu_item_content.setPadding(0,0,0,Utils.dip2px(getActivity(),5));
            }
            initMenuItem(view, item, i);
            setupMenuItemClickListener(context, i, view, item, menuImgView, themeTab);

            // 判断默认选择条件
            if ((item.extend != null && item.extend.globalId.equals(RedirectUtil.getShowPath(0)))
                    || item.defaultSelect == 1) {
                defaultIndex = i;
                // The chosen index is also written to the shared AppSettingConfig.defaultSelect
                // for other code to read.
                AppSettingConfig.defaultSelect = defaultIndex;
            }
        }
        return defaultIndex;
    }

    /**
     * Theme tabs are used by position; otherwise the global themeTabs list is used only if its
     * size equals the number of shown items, and null means the default layout and an equal width
     * share.
     */
    private ThemeTabsBean getThemeTabsBean(int index, int menuSize) {
        if (AppSettingConfig.theme != null && AppSettingConfig.theme.tabs != null && index < AppSettingConfig.theme.tabs.size()) {
            return AppSettingConfig.theme.tabs.get(index);
        }else if(AppSettingConfig.themeTabs != null && AppSettingConfig.themeTabs.size() == menuSize && index < AppSettingConfig.themeTabs.size()){
            return AppSettingConfig.themeTabs.get(index);
        }
        return null;
    }
    private View createMenuItemView(Context context,ThemeTabsBean tabsBean) {
        // Only a theme tab of type 1 gets the Lottie layout, so a LottieAnimationView appears in
        // menu_img only when tabsBean is non-null.
        int layoutID =  Res.getLayoutID(tabsBean != null && tabsBean.type == 1 ?
                "index_bottom_menu_lottie_item" : ( ClassPathUtils.isAiLZ(getActivity())
                ? "ailitchi_index_bottom_menu_item" : "index_bottom_menu_item"));
        return View.inflate(context, layoutID, null);
    }

    /**
     * With a theme tab the width is its fraction of the bar, e.g. 0.2 * 1080 = 216px; otherwise
     * the bar width is divided by the third argument. initializeMenuItems passes the loop index as
     * the second argument, which the body does not read, and the item count as the third.
     */
    private FrameLayout.LayoutParams setupMenuItemLayoutParams(ThemeTabsBean tabsBean, int menuSize, int i ) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if(tabsBean != null){
            layoutParams.width = (int) (bottomMenuWidth * tabsBean.widthScale);
        }else{
            layoutParams.width = bottomMenuWidth / i;
        }
        return layoutParams;
    }

    /**
     * Asks HomBiz for the navigation items of the board's global id; if the first result has
     * article type 4011 and its bindData JSON has a non-empty Href, the tab is rewritten to that
     * type and href, so handlePushBoardJump later takes the 4011 route. JSON errors are printed
     * and leave the tab unchanged.
     */
    private void fetchNavsForPushBoard(Context context, ModuleBean item) {
        HomBiz.getInstance().obtainNavs(getActivity(), item.extend.globalId,
                3, 0,
                new HomBiz.OnNavsListener<ChannelItem>() {
                    @Override
                    public void onResult(int code, String msg, ArrayList<ChannelItem> list, List<String> listAD) {
                        if (list != null && list.size() > 0) {
                            ChannelItem channelItem = list.get(0);
                            if (channelItem.articleType == 4011) {
                                try {
                                    JSONObject jo = new JSONObject(channelItem.bindData);
                                    String href = JsonUtils.validStringIsNull(jo, "Href");
                                    if (!TextUtils.isEmpty(href)) {
                                        item.articleType = 4011;
                                        if(item.extend == null){
                                            item.extend = new ExtendBean();
                                        }
                                        item.extend.globalId = href;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Only Lottie views are handled: the theme's selected entry at the same position is tried
     * first, then any entry whose file name matches the icon, then a bundled asset named after the
     * icon; with none found the view is left without an animation.
     */
    private void initLottieIfNeed(ThemeTabsBean tabsBean,ModuleBean item,View menuImgView, int i) {
        if(menuImgView instanceof LottieAnimationView){
            String tabIcon  = Utils.exChange(item.getTabIcon(true));
            String lottieUrl = null;
            if(AppSettingConfig.theme != null && AppSettingConfig.theme.selectArray != null && AppSettingConfig.theme.selectArray.size() > 0){
                if(i < AppSettingConfig.theme.selectArray.size()){
                    lottieUrl = getLottieUrl(AppSettingConfig.theme.selectArray.get(i),tabIcon);
                }
                // 查找其他和默认名称一致的动画文件（可设置多个tab使用同一个lottie动画配置）
                if(TextUtils.isEmpty(lottieUrl)){
                    for(String url : AppSettingConfig.theme.selectArray){
                        lottieUrl = getLottieUrl(url,tabIcon);
                        if(!TextUtils.isEmpty(lottieUrl)){
                            break;
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(lottieUrl)){
                initLottieRes(tabsBean,item,menuImgView,lottieUrl);
            }else{
                // 主题中未找到时使用assets目录下的lottie文件
                if(!TextUtils.isEmpty(tabIcon) && Utils.checkAssetsFile(getActivity(),tabIcon + ".json")){
                    initLottieRes(tabsBean,item,menuImgView,tabIcon + ".json");
                }
            }
        }
    }
    /**
     * For a network URL only the last path segment is compared with tabIcon + ".json", so a URL
     * ending in /home.json matches icon "home"; any other value must equal that file name exactly.
     * Returns null on no match.
     */
    private String getLottieUrl(String url,String tabIcon) {
        if(Utils.isNetResource(url))
        {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            if((tabIcon + ".json").equals(fileName)){
                return url;
            }
        }
        if(url.equals(tabIcon + ".json")){
            return url;
        }
        return null;
    }

    /**
     * Sets the title, hides it when the module asks, applies the filter or configured text color,
     * and tags the view with its ModuleBean; only the first item's icon size is recorded.
     */
    private void initMenuItem(View view, ModuleBean item, int i) {
        TextView textView = (TextView) view.findViewById(Res.getWidgetID("menu_text"));
        View menuImgView = view.findViewById(Res.getWidgetID("menu_img"));
        if (i==0) {
            image_width= WidgetController.getHeight(menuImgView);
            image_height= WidgetController.getWidth(menuImgView);
        }
        textView.setText(item.title);
        textView.setVisibility(item.hideTitle? View.GONE : View.VISIBLE);
        if (DevConfig.isFilter) {
            textView.setTextColor(Res.getColor("list_news_title_light"));
        } else if(!TextUtils.isEmpty(AppSettingConfig.tabTextColor)){
            textView.setTextColor(AppSettingConfig.getTabTextColor());
        }
        view.setTag(item);
    }
    /**
     * The optional per-tab background image is set up before the listener; the click passes this
     * item's index, module, icon view and theme tab into handleMenuItemClick.
     */
    private void setupMenuItemClickListener(Context context,int i, View view, ModuleBean item,View menuImg,ThemeTabsBean tabsBean) {
        View menuItem = view.findViewById(Res.getWidgetID("menu_item"));
        ImageView  bg_view = (ImageView) view.findViewById(Res.getWidgetID("bg_view"));
        if(tabsBean != null && !TextUtils.isEmpty(tabsBean.backgroundImage)){
            setupMenuBackground(tabsBean,bg_view,menuItem,context);
        }
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMenuItemClick(i, item, menuImg,tabsBean);
            }
        });
    }

    /**
     * Shows the background view, optionally fixes the item size in dp, and shifts it down by
     * offsetY dp; the cast expects menu_item to sit in a RelativeLayout. A local drawable name
     * that does not resolve to an id leaves the background view empty.
     */
    private void setupMenuBackground(ThemeTabsBean tabsBean, ImageView view,View menu_item,Context context) {
        view.setVisibility(View.VISIBLE);
        if(tabsBean.bgWidth > 0 && tabsBean.bgHeight > 0){
            menu_item.getLayoutParams().width = Utils.dip2px(getActivity(),tabsBean.bgWidth);
            menu_item.getLayoutParams().height = Utils.dip2px(getActivity(),tabsBean.bgHeight);
        }
        if(tabsBean.offsetY != 0){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu_item.getLayoutParams();
            params.topMargin = Utils.dip2px(context,tabsBean.offsetY);
        }
        if(Utils.isNetResource(tabsBean.backgroundImage)){
            GlideApp.with(view)
                    .load(tabsBean.backgroundImage)
                    .into(view);
        }else{
            if(Res.getDrawableID(tabsBean.backgroundImage) > 0){
                GlideApp.with(view)
                        .load(Res.getDrawableID(tabsBean.backgroundImage))
                        .into(view);
            }
        }
    }

    private void handleMenuItemClick(int index, ModuleBean item, View menuImg,ThemeTabsBean tabsBean) {

        // For non-looping Lottie tabs a click cancels the pending delayed animation start, so the
        // tab keeps its current frame instead of animating later.
        if (menuImg instanceof LottieAnimationView) {
            if(tabsBean == null || tabsBean.loop != 1){
                if (item.runnable!=null) {
                    menuImg.removeCallbacks(item.runnable);
                    item.runnable = null;
                }
            }
        }
        // Statistics are recorded before the push-type check, so push-board taps are counted even
        // though no tab switch follows.
        onTabClick(index);
        int pushType = checkMenuPushType(index);
        // checkMenuPushType returns only 0 or 1, so this is the same test as 0 == pushType
        // elsewhere; the broadcast tells listeners whether the tapped tab is the default one.
        if (1 != pushType) {
            switchContent(fragment, changeMenu(index), Res.getWidgetID("content"));
            changeMenuStyle(bottom_menu, index);
            Intent intent = new Intent("com.android.jsbcmasterapp.index_bottom_ad_action");
            intent.putExtra("isShow", item.defaultSelect == 1);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Network animations are cached under the theme file name without its extension plus "_" and
     * the icon name, e.g. theme_v2 and home give theme_v2_home; if themeUrl cannot be cut that way
     * the icon name alone is the key. Expects a non-null tabsBean.
     */
    private void initLottieRes(ThemeTabsBean tabsBean,ModuleBean item, View view,String lottieUrl) {
        LottieAnimationView mLottieView = (LottieAnimationView) view;
        boolean netResource = Utils.isNetResource(lottieUrl);
        if(netResource){
            try {
                mLottieView.setAnimationFromUrl(lottieUrl, AppSettingConfig.themeUrl.substring(AppSettingConfig.themeUrl.lastIndexOf("/") + 1, AppSettingConfig.themeUrl.lastIndexOf(".")) + "_" + item.tabIcon);
            }catch (Exception e){
                mLottieView.setAnimationFromUrl(lottieUrl, item.tabIcon);
            }
        }else{
            mLottieView.setAnimation(lottieUrl);
        }
        //播放控制
        if(tabsBean.loop == 1){
            mLottieView.loop(true);
            mLottieView.playAnimation();
        }else{
            if(tabsBean.animationDelay > 0){
                item.runnable = createLottieRunnable(mLottieView, item);
                view.postDelayed(item.runnable,tabsBean.animationDelay * 1000);
            }else{
                if(tabsBean.autoPlay == 1){
                    mLottieView.playAnimation();
                }
            }
        }

        // The Lottie view sits flush at the top when a theme is active and 5dp lower otherwise.
        RelativeLayout.LayoutParams menuItemParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if(AppSettingConfig.theme != null){
            menuItemParams.topMargin = 0;
        }else {
            menuItemParams.topMargin = Utils.dip2px(getActivity(),5);
        }

    }

    /**
     * The runnable plays the animation once and, when it ends, removes its own listener, reverses
     * the speed and plays back to the start, so the icon bounces exactly once. Clearing
     * item.runnable afterwards stops a later click from removing an already spent callback.
     */
    private Runnable createLottieRunnable(LottieAnimationView lottieAnimationView, ModuleBean item) {
        Runnable run =  new Runnable() {
            @Override
            public void run() {
                lottieAnimationView.playAnimation();
                lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lottieAnimationView.removeAllAnimatorListeners();
                        lottieAnimationView.reverseAnimationSpeed();
                        lottieAnimationView.playAnimation();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                item.runnable = null;
            }
        };
        return run;

    }

    /**
     * 已点击
     */
    public void onTabClick() {
        // Re-records the current tab; the launch broadcast uses this to report the tab on screen
        // again.
        onTabClick(currentTabIndex);
    }

    public void onTabClick(int newTabIndex) {
        // Indices past the list are ignored so a stale index from the bar cannot index past a
        // shortened list.
        if(moduleList == null || newTabIndex >= moduleList.size()){
            return;
        }
        ModuleBean newTab = moduleList.get(newTabIndex);
        // Leaving the tab at index 2 sends the hotspot_banner_video broadcast, sent through the
        // application context.
        if (currentTabIndex == 2 && newTabIndex != currentTabIndex) {
            LocalBroadcastManager.getInstance(MyApplication.getApp()).sendBroadcast(new Intent("hotspot_banner_video"));
        }
        // Must run before currentTabIndex is updated, since recordTabClickBehavior compares the
        // new index with the old one.
        recordTabClickBehavior(newTabIndex, newTab);
        currentTabIndex = newTabIndex;
    }

    private void recordTabClickBehavior(int newTabIndex, ModuleBean newTab) {
        // A switch event is logged for every tab except a push board with a global id; it carries
        // the page bean's current tab, the target title, whether the same tab was tapped again (as
        // the literal yes or no marker) and the previous tab's title when one exists.
        if (!newTab.pushBoard || newTab.extend == null || TextUtils.isEmpty(newTab.extend.globalId)) {
            JSBCStatisticTabSwitchModel beaAnalyticsModel = new JSBCStatisticTabSwitchModel();
            beaAnalyticsModel.curTab = JStatService.getPageBean().curTab;
            beaAnalyticsModel.toTab = newTab.title;
            beaAnalyticsModel.tabLvl = 1;
            beaAnalyticsModel.sameTab = newTabIndex == currentTabIndex ? "是" : "否";
            if (currentTabIndex != -1) {
                beaAnalyticsModel.entrance = moduleList.get(currentTabIndex).title;
            }
            BehaviourUtil.collectBehaviour(getActivity(), beaAnalyticsModel);
        }

        // 当前Tab未发生改变时，不收集埋点数据
        if (newTabIndex != currentTabIndex) {
            JSBCStatisticTabImpModel tabImpModel = new JSBCStatisticTabImpModel();
            tabImpModel.fromTab = JStatService.getPageBean().curTab;
            tabImpModel.curTab = newTab.title;
            tabImpModel.tabLvl = 1;
            BehaviourUtil.collectBehaviour(getActivity(), tabImpModel);
            JStatService.getPageBean().curTab = newTab.title;
            JStatService.getPageBean().curChannel = "";
        }
    }

    /**
     * 检查菜单项的推送类型并处理跳转
     * @param position 菜单项位置
     * @return 返回0表示正常处理，非0表示需要特殊处理（已处理）
     */
    private int checkMenuPushType(int position) {
        // 获取当前位置的Tab配置
        ModuleBean tabModule = ModuleConfig.moduleBean.tabs.get(position);

        // 检查是否为推送专栏（pushBoard）且具有有效的跳转链接
        if (tabModule != null &&
                tabModule.pushBoard &&
                tabModule.extend != null &&
                !TextUtils.isEmpty(tabModule.extend.globalId)) {

            // 处理推送专栏的跳转逻辑
            handlePushBoardJump(tabModule);
            return 1; // 返回1表示特殊处理，不需要正常的Tab切换
        }

        return 0; // 返回0表示正常处理，继续Tab切换逻辑
    }
    /**
     * 处理推送专栏的跳转逻辑
     */
    private void handlePushBoardJump(ModuleBean tabModule) {
        // Type 4011 routes through a NewsListBean subclass obtained from TypeUtils with the
        // board's id as href; creation errors are printed and nothing opens. Any other type opens
        // CommonActivity hosting NodesFragment for that id.
        if (tabModule.articleType == 4011) {
            // 如果是特定文章类型，创建NewsListBean并执行跳转
            try {
                Class<?> beanClass = TypeUtils.getBean(4011);
                NewsListBean newsBean = (NewsListBean) beanClass.newInstance();

                // 设置跳转链接
                if (tabModule.extend != null) {
                    newsBean.href = tabModule.extend.globalId;
                }
                // 执行跳转逻辑
                newsBean.Route(getActivity(), newsBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 如果不是特定文章类型，直接启动通用Activity
            ActivityRedirectUtils.startActivity(getActivity(), new Intent(getActivity(), CommonActivity.class)
                    .putExtra("fragment_path", "com.android.jsbcmasterapp.navitems.NodesFragment")
                    .putExtra("id", tabModule.extend.globalId));
        }
    }
    /**
     * Sets the inherited current fragment before showing it, so later switchContent calls,
     * permission results and back events go to this fragment.
     */
    private void changeFragment(int index) {
        fragment = changeMenu(index);
        changeContent(fragment, Res.getWidgetID("content"));
    }
    private Fragment changeMenu(int index) {
        return changeMenu(index, null);
    }
    /**
     * 切换菜单并返回对应的Fragment
     * @param index 菜单索引
     * @param childTabName 子Tab名称
     * @return 对应的Fragment实例
     */
    private Fragment changeMenu(int index, String childTabName) {
        // The shared player is released on every menu change, including re-selecting the same tab.
        PlayerUtils.getInstance().release();
        // A cached fragment is reused; both init methods only build a new one when this lookup
        // returns null.
        Fragment fragment = fragmentMap.get(index);
        ModuleBean moduleBean = ModuleConfig.moduleBean.tabs.get(index);
        int nodeType = moduleBean.nodeType;
        String moduleName = moduleBean.moduleName;
        String globalId = moduleBean.extend == null ? null : moduleBean.extend.globalId;
        // 根据nodeType或模块名称创建Fragment
        if (nodeType > 0) {
            fragment = initNodeTypeFragment(index, fragment, globalId, nodeType, moduleBean);
        } else {
            fragment = initNormalFragment(index, fragment, moduleBean, moduleName, globalId,childTabName);
        }
        // 设置模块信息到Fragment
        ((BaseFragment) fragment).setModule(moduleName, moduleBean.getStyle());

        return fragment;
    }

    /**
     * 初始化nodeType不为0的Fragment
     */
    private Fragment initNodeTypeFragment(int index, Fragment fragment,
                                          String globalId, int nodeType,
                                          ModuleBean moduleBean) {
        if (fragment == null) {
            Bundle args = new Bundle();
            args.putBoolean("isShowTopLine", true);
            // The global id is parsed as an int for node-type tabs; a missing id becomes 0 and a
            // non-numeric one throws NumberFormatException.
            args.putInt("globalId", globalId == null ? 0 : Integer.parseInt(globalId));
            args.putInt("nodeType", nodeType);
            args.putString("title",moduleBean.title);
            String vcClassName = "com.android.jsbcmasterapp.fragment.CommonTabFragment";
            fragment = getFragmentByReflect(index, vcClassName, args);
        }
        return fragment;
    }
    /**
     * 根据模块名称初始化Fragment
     */
    private Fragment initNormalFragment(int index, Fragment fragment,ModuleBean moduleBean,
                                        String moduleName, String globalId, String childTabName) {
        if (fragment == null) {
            Bundle args = new Bundle();
            // Each module name picks the arguments its fragment reads; unknown names use the
            // default set.
            switch (moduleName) {
                case "home":
                    args.putString("id", globalId);
                    break;
                case "navitems":
                    args.putString("id", globalId);
                    args.putInt("isNeedParent", 1);
                    args.putBoolean("isShowTopLine", true);
                    break;
                case "user":
                    args.putBoolean("isShowClose", false);
                    break;
                case "sectionlist":
                case "sectionlistgoverment":
                case "subscription":
                case "pubservices":
                    // 部门内容和栏目列表可以设置ID
                    args.putString("id", globalId);
                    args.putString("globalId", globalId);
                    args.putBoolean("isShowTop", true);
                    args.putString("title",moduleBean.title);
                    break;
                case "policy":
                    args.putBoolean("isShow", true);
                    args.putString("title",moduleBean.title);
                    break;
                case "wosuseenheard":
                case "vojsbroadcastinteraction":
                    // These two modules get the child tab name and then every default argument as
                    // well.
                    args.putString("child_tab_name", childTabName);
                    //没break
                default:
                    args.putBoolean("isShowTop", true);
                    args.putString("globalId", globalId);
                    args.putString("title",moduleBean.title);
                    args.putBoolean("isHideSearch", true);
                    break;
            }
            try {
                // A module name missing from modulesMap, or a class that cannot be instantiated,
                // ends in the catch and shows NotFoundFragment for this tab.
                String vcClassName = ModuleConfig.modulesMap.get(moduleName).vcClassName;
                fragment = getFragmentByReflect(index, vcClassName, args);
            } catch (Exception e) {
                e.printStackTrace();
                fragment = createNotFoundFragment(index);
            }
        }
        return fragment;
    }
    /**
     * The not-found fragment is cached like a real one, so later selections of this tab reuse it;
     * if even that fails, null is returned.
     */
    private BaseFragment createNotFoundFragment(int index) {
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment) Fragment.instantiate(getActivity(), "com.android.jsbcmasterapp.fragment.NotFoundFragment");
            fragmentMap.put(index, fragment);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return fragment;
    }
    /**
     * Marks the fragment as a home tab fragment and caches it under its index before returning.
     */
    private BaseFragment getFragmentByReflect(int index, String vcClassName, Bundle args) {
        BaseFragment fragment     = (BaseFragment) Fragment.instantiate(getActivity(), vcClassName, args);
        fragment.is_home_fragment = true;
        fragmentMap.put(index, fragment);
        return fragment;
    }

    private void changeMenuStyle(ViewGroup bottom_menu, int dropUpIndex) {
        // Every visible item is restyled, not just the old and new ones; the selected index gets
        // the selected text color and icon, all others the normal ones.
        for (int i=0; i<bottom_menu.getChildCount(); i++) {

            ModuleBean item = moduleList.get(i);

            View view = bottom_menu.getChildAt(i);
            TextView textView = (TextView) view.findViewById(Res.getWidgetID("menu_text"));
            View menuImgView = view.findViewById(Res.getWidgetID("menu_img"));
            if (DevConfig.isFilter) {
                textView.setTextColor(Res.getColor("list_news_title_light"));
            }else {
                int colorID =
                        i==dropUpIndex ? AppSettingConfig.getsTabTextColor() : AppSettingConfig.getTabTextColor();
                textView.setTextColor(colorID);
            }
            //设置菜单图标
            setMenuImg(menuImgView, item,i, dropUpIndex);

        }
    }

    private void setMenuImg(View menuImgView, ModuleBean item, int i, int dropUpIndex) {
        //主题工程
        if (AppSettingConfig.theme != null && AppSettingConfig.theme.selectArray != null && AppSettingConfig.theme.unselectArray != null) {
            ThemeBean theme = AppSettingConfig.theme;
            List<String> tabArray = dropUpIndex == i ? theme.selectArray : theme.unselectArray;
            String imgUrl = tabArray.get(i);
            boolean validStringIsNull = JsonUtils.checkStringIsNull(imgUrl);
            if (validStringIsNull) {
                if(!(menuImgView instanceof LottieAnimationView)){
                    Glide.with(this)
                            .load(imgUrl)
                            .into((ImageView) menuImgView);
                    resetThemeMenuImgSzie(menuImgView, item,dropUpIndex == i , AppSettingConfig.theme.selectScale);

                }
                // Returns once the theme has an entry at this position, so the bundled icons below
                // are used only when the theme array value fails the check.
                return;
            }
        }
        changeMenuBtnImg(menuImgView, item,i, dropUpIndex);
    }

    /**
     * Hidden-title items are fixed at 45dp; with selectScale "1" the selected icon is
     * defTabImgSize * 1.8 truncated to int (75px becomes 135px) and the others stay at the base
     * size.
     */
    private void resetThemeMenuImgSzie(View menuImgView, ModuleBean item, boolean selected, String selectScale) {
        ViewGroup.LayoutParams params =  menuImgView.getLayoutParams();
        if(item.hideTitle){
            params.width = params.height =  Utils.dip2px(getActivity(),45);
            menuImgView.setLayoutParams(params);
        }else {
            if("1".equals(selectScale)){
                changeImageSize(menuImgView, (int)(selected ? (defTabImgSize * scale) : defTabImgSize),(int) (selected ? (defTabImgSize * scale) : defTabImgSize));
            }else {
                changeImageSize(menuImgView, defTabImgSize,defTabImgSize);
            }
        }
    }

    private void changeMenuBtnImg(View menuImgView, ModuleBean item, int i, int dropUpIndex) {
        //默认
        String name = Utils.exChange(item.getTabIcon(true));
        String pName = item.getTabIcon(false);

        boolean isSelect = (i==dropUpIndex);
        name = isSelect ? "select_"+name : "unselect_"+name;
        int nameID = Res.getDrawableID(name);
        int icId = 0;
        pName = isSelect ? "select_"+pName : "unselect_"+pName;
        icId = Res.getDrawableID(pName);
        if (!(menuImgView instanceof LottieAnimationView))
        {
            ((ImageView)menuImgView).setImageResource(icId>0 ? icId : nameID);
            if (item.hideTitle) {
                Utils.resetViewSize(menuImgView, Utils.dip2px(getActivity(),45), Utils.dip2px(getActivity(),45));
            }else {
                // In the isAiLZ build the middle item at index 2 is drawn at 60dp with a 10dp
                // bottom margin; other items are 25dp.
                if(2 == i && ClassPathUtils.isAiLZ(getActivity())){
                    RelativeLayout.LayoutParams menu_img_params = (RelativeLayout.LayoutParams) menuImgView.getLayoutParams();
                    menu_img_params.bottomMargin = Utils.dip2px(getActivity(),10);
                }
                Utils.resetViewSize(menuImgView, Utils.dip2px(getActivity(),(2 == i && ClassPathUtils.isAiLZ(getActivity())) ? 60 : 25), Utils.dip2px(getActivity(),(2 == i && ClassPathUtils.isAiLZ(getActivity())) ? 60 : 25));
            }
        } else {
            if (dropUpIndex != i) {
                item.isSelect.booleanValue();
            }
        }
        // The item's selection flag is updated for every item, Lottie or not.
        item.isSelect = dropUpIndex==i;
    }


    @Override
    public void onDestroy() {
        // Removes the receiver added in initListener before the fragment is torn down.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the currently shown tab fragment, which is where its
        // requests were made.
        if(fragment != null){
            fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public boolean dispatchBackEvent() {
        // Back is handled only when a tab fragment exists and reports that it consumed the event.
        return fragment != null &&((BaseFragment)fragment).dispatchBackEvent();
    }

    /**
     * Writes the new size into the existing params and reapplies them so the view is laid out
     * again.
     */
    public void changeImageSize(View img, int x, int y) {
        ViewGroup.LayoutParams layoutParams2 = img.getLayoutParams();
        layoutParams2.width = x;
        layoutParams2.height = y;
        img.setLayoutParams(layoutParams2);
    }

    /**
     * 显示用户菜单上的圆点
     * @param isShow 是否显示
     */
    private void showCircle(boolean isShow) {
        // The state is stored before the list lookup so the 118 echo reports it even if the tab
        // list is empty.
        if(ModuleConfig.moduleBean == null){
            return;
        }
        isVisible = isShow;
        moduleList = ModuleConfig.moduleBean.tabs;
        if (moduleList == null || moduleList.isEmpty()) return;

        for (int i = 0; i < moduleList.size(); i++) {
            // The dot is shown on the item whose module name is exactly "user", at the same index
            // in the bar; if that module was removed for the personal center, no item gets a dot.
            if (!TextUtils.isEmpty(moduleList.get(i).moduleName) && moduleList.get(i).moduleName.equals("user")) {

                if (bottom_menu.getChildAt(i) != null) {
                    if (bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")) != null) {
                        bottom_menu.getChildAt(i).findViewById(Res.getWidgetID("tv_circle")).setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }
}
