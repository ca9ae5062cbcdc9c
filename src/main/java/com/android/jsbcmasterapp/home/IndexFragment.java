/*
 * Builds the home screen: a top bar with logo and icons, and an XTabLayout bound to a ViewPager
 * whose FragmentItemAdapter shows one page per ChannelItem. onViewCreated registers six local
 * broadcast receivers, then initView binds widgets and applies the theme, and initData starts the
 * load chain checkVersion → getData → initNav. initNav reads the saved channels on a worker thread
 * and calls obtainNav, which fetches them over the network, when none are saved. Later broadcasts
 * recolor the header, switch pages, toggle full screen, rename the city tab or reload the
 * channels. The page-change listener and the color receivers share state through slide_flag,
 * bg_color and current_index.
 */
package com.android.jsbcmasterapp.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.adapter.FragmentItemAdapter;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.home.AppVersionBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.service.LocalService;
import com.android.jsbcmasterapp.sort.ChannelManage;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.SetChannelDialogDefault;
import com.android.jsbcmasterapp.view.SetChannelTextDialog;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.utils.DevConfig;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * linear_bar, topbar_bg_img, image_icon_add and parentLevel are used here but not declared in this
 * class, so they are inherited; the null checks on the views treat them as optional in a given
 * layout.
 */
public class IndexFragment extends BaseFragment {
    //模块名
    public String TAG = "home";
    //ViewPager控件
    private ViewPager mViewPager;
    //定义ViewPager的适配器
    private FragmentItemAdapter adapter;
    //模块的风格
    public String moduleName;
    //数据集
    private List<ChannelItem> list;
    //TabLayout
    private XTabLayout mTabLayout;
    //标题排序按钮
    public LinearLayout rightview;
    private RelativeLayout top_bg;
    private View tabs_layout;
    /**
     * Last color received from a color broadcast; updateSlideColorReceiver restores it when flag
     * is false on page 0.
     */
    private int bg_color = Color.WHITE;
    public SetChannelDialogDefault setChannelDialog;
    public SetChannelTextDialog setChannelTextDialog;
    public ImageView image_logo;
    int layout_id;
    public String root;
    /**
     * Index of the page last selected; onPageSelected pauses the fragment at this index before
     * overwriting it, and it starts at 0 to match the ViewPager's first page.
     */
    public int current_index = 0;
    private LinearLayout ll_no_net;
    private TextView tv_reload;
    private RelativeLayout ll_empty_view;
    // 我的按钮
    private ImageView image_menu;
    private ImageView image_user;

    /**
     * Red badge dot, shown or hidden by action 101 in localReceiver.
     */
    private TextView tv_circle;

    private ImageView top_person_logo;

    /**
     * An intent with a channlName extra renames the tab at the pager's current position, e.g. name
     * "X" while page 2 is shown renames tab 2; any other intent reloads everything through
     * initData.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && (intent.getStringExtra("channlName") != null)) {
                String cityName = intent.getStringExtra("channlName");
                changeTabsByChooseCity(cityName, mViewPager.getCurrentItem());
            } else {
                initData();
            }
        }
    };
    /**
     * Ignored while slide_flag is true, which this fragment causes for the colorbg style on any
     * page but 0. The color is kept in bg_color so it can be restored later; in filter mode the
     * bar is painted gray instead.
     */
    BroadcastReceiver updateColorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !slide_flag) {
                int bg = intent.getIntExtra("color_bg", Color.WHITE);
                bg_color = bg;
                top_bg.setBackgroundColor(bg);
                if (linear_bar != null) {
                    if (DevConfig.isFilter) {
                        linear_bar.setBackgroundColor(Color.GRAY);
                    } else {
                        linear_bar.setBackgroundColor(bg);
                    }
                }
            }
        }
    };
    /**
     * Unlike updateColorReceiver, applies the color whatever slide_flag is, and has no gray filter
     * case.
     */
    BroadcastReceiver updaterecyclingColorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int bg = intent.getIntExtra("color_bg", Color.WHITE);
                bg_color = bg;
                top_bg.setBackgroundColor(bg);
                if (linear_bar != null) {
                    linear_bar.setBackgroundColor(bg);
                }
            }
        }
    };
    /**
     * Set only by updateSlideColorReceiver from the flag extra; while true it blocks
     * updateColorReceiver.
     */
    public boolean slide_flag = false;
    /**
     * flag true switches the header to theme tab colors, setHeaderBg, the regular add icon and the
     * regular logo. flag false restores bg_color, white tabs and the white menu icon only when
     * current_index is 0, and loads the light logo on any page.
     */
    BroadcastReceiver updateSlideColorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean flag = intent.getBooleanExtra("flag", false);
                slide_flag = flag;
                if (flag) {
                    if (DevConfig.isFilter) {
                        mTabLayout.setSelectedTabIndicatorColor(Res.getColor("list_news_title_light"));
                        mTabLayout.setTabTextColors(AppSettingConfig.getTextColor(), Res.getColor("list_news_title_light"));
                    } else {
                        mTabLayout.setTabTextColors(AppSettingConfig.getTextColor(), AppSettingConfig.getsTextColor());
                        mTabLayout.setSelectedTabIndicatorColor(AppSettingConfig.getsLineColor());
                    }
                    setHeaderBg();
                    if (Res.getMipMapID("navigation_more") > 0 && image_icon_add != null) {
                        //切换加号菜单的图标
                        if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                            if (image_icon_add != null) {
                                if (AppSettingConfig.theme != null && !TextUtils.isEmpty(AppSettingConfig.theme.add)) {
                                    Glide.with(getActivity()).load(AppSettingConfig.theme.add).into(image_icon_add);
                                } else {
                                    image_icon_add.setImageResource(Res.getMipMapID("navigation_more"));
                                }
                            }
                        } else {
                            image_icon_add.setImageResource(Res.getMipMapID("navigation_more"));
                        }
                    }
                    String logoUrl = AppSettingConfig.getTopLogo();
                    // A URL that checkStringIsNull accepts is loaded with Glide; otherwise the
                    // bundled applogo is used, but only if that resource exists (id > 0).
                    if (JsonUtils.checkStringIsNull(logoUrl)) {
                        Glide.with(getActivity()).load(logoUrl).into(image_logo);
                    } else {
                        if (Res.getMipMapID("applogo") > 0) {
                            image_logo.setImageResource(Res.getMipMapID("applogo"));
                        }
                    }
                } else {
                    // On page 0 the colorbg look is the broadcast color with white tab text and a
                    // white indicator.
                    if (current_index == 0) {
                        top_bg.setBackgroundColor(bg_color);
                        if (linear_bar != null) {
                            if (DevConfig.isFilter) {
                                linear_bar.setBackgroundColor(Color.GRAY);
                            } else {
                                linear_bar.setBackgroundColor(bg_color);
                            }
                        }
                        if (Res.getMipMapID("menulist_white") > 0 && image_icon_add != null) {
                            image_icon_add.setImageResource(Res.getMipMapID("menulist_white"));
                        }
                        mTabLayout.setTabTextColors(Res.getColor("white"), Res.getColor("white"));
                        mTabLayout.setSelectedTabIndicatorColor(Res.getColor("white"));
                    }

                    //浅色Logo
                    String logoUrl = AppSettingConfig.getTopLogoLight();
                    if (JsonUtils.checkStringIsNull(logoUrl)) {
                        Glide.with(getActivity()).load(logoUrl).into(image_logo);
                    } else {
                        if (Res.getMipMapID("applogo_light") > 0) {
                            image_logo.setImageResource(Res.getMipMapID("applogo_light"));
                        }
                    }
                }
            }
        }
    };

    /**
     * initView must run before initData and initListener, since both use the widgets it looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, new IntentFilter("com.android.jsbcmasterapp.fragment.update_channel_action"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateColorReceiver, new IntentFilter("com.android.jsbcmasterapp.fragment.update_color_action"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateSlideColorReceiver, new IntentFilter("com.android.jsbcmasterapp.fragment.update_slide_color_action"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updaterecyclingColorReceiver, new IntentFilter("com.android.jsbcmasterapp.fragment.update_recycling_color_action"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("com.android.jsbcmasterapp.localbroadcast_action"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver, new IntentFilter("com.android.jsbcmasterapp.city_location_action"));
        root = AppSettingConfig.root;
        initView(view);
        initData();
        initListener();
    }

    /**
     * Unregisters the same six receiver instances registered in onViewCreated; a receiver left
     * registered would keep this fragment reachable from LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateColorReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateSlideColorReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updaterecyclingColorReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        top_person_logo = getView(view, Res.getWidgetID("top_person_logo"));
        // modulesMap must hold an entry for TAG; its style drives every colorbg and logocenter
        // branch below.
        moduleName = ModuleConfig.modulesMap.get(TAG).getStyle();
        View topline_view = getView(view, Res.getWidgetID("topline"));
        if (topline_view != null) {
            topline_view.setBackgroundColor(AppSettingConfig.getHeaderColor());
        }
        ll_no_net = getView(view, Res.getWidgetID("ll_no_net"));
        ll_empty_view = getView(view, Res.getWidgetID("ll_empty_view"));
        tv_reload = (TextView) view.findViewById(Res.getWidgetID("tv_reload"));
        // A click listener makes the no-network overlay clickable, so taps on it do not reach the
        // views beneath.
        ll_no_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //什么都不做
            }
        });
        top_bg = getView(view, Res.getWidgetID("top_bg"));
        tabs_layout = getView(view, Res.getWidgetID("tabs_layout"));
        mTabLayout = getView(view, Res.getWidgetID("tabs"));
        rightview = getView(view, Res.getWidgetID("rightview"));
        //等于零代表不显示+号按钮
        int type = Utils.obtainIntData(getActivity(), "isNodeStyleFixed", 1);
        if (type == 0) {
            rightview.setVisibility(View.GONE);
            mTabLayout.setIsNodeStyleFixed(type);
        }
        mViewPager = getView(view, Res.getWidgetID("viewpager"));
        // 我的按钮
        image_menu = getView(view, Res.getWidgetID("image_menu"));
        image_user = getView(view, Res.getWidgetID("image_user"));
        //顶部的Logo
        image_logo = getView(view, Res.getWidgetID("image_logo"));
        //红标
        tv_circle = getView(view, Res.getWidgetID("tv_circle"));
        // The add icon is looked up only for the logocenter style; for other styles it stays as
        // inherited.
        if (!TextUtils.isEmpty(moduleName) && moduleName.equals("logocenter")) {
            image_icon_add = getView(view, Res.getWidgetID("image_icon_add"));
        }
        //更换顶部标题背景,更换顶部Logo
        getTheme();
        if (image_user != null && MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.userPortrait)) {
            ImageLoader.getInstance().displayImage(MyApplication.userInfoBean.userPortrait, image_user, BaseApplication.initDisplayImageOptions(getActivity()));
        }

        // setUserData runs here once, again on every onResume, and after request 1000 returns
        // RESULT_OK.
        if (top_person_logo != null) {
            setUserData();
            top_person_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开用户
                    Intent intent = new Intent();
                    intent.setClassName(getActivity(), "com.android.jsbcmasterapp.user.UserActivity");
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Logged in: shows the cached MyApplication.userInfoBean portrait or, when that is null,
     * requests the user info and shows the portrait from the response. Logged out: shows the
     * default icon.
     */
    private void setUserData() {
        if (top_person_logo != null && Configs.isLogin(getActivity())) {
            if (MyApplication.userInfoBean != null) {
                ImageLoader.getInstance().displayImage(MyApplication.userInfoBean.userPortrait, top_person_logo, MyApplication.initDisplayImageOptions(getActivity()));
            } else {
                MeBiz.getInstance().getUserInfo(getActivity(), new OnHttpRequestListener<UserInfoBean>() {
                    @Override
                    public void onResult(int resultCode, String msg, UserInfoBean content) {
                        if (content != null) {
                            ImageLoader.getInstance().displayImage(content.userPortrait, top_person_logo, MyApplication.initDisplayImageOptions(getActivity()));
                        }
                    }
                });
            }
        } else {
            if (top_person_logo != null) {
                top_person_logo.setImageResource(R.mipmap.top_person_logo_default);
            }
        }
    }

    /**
     * Runs from initView and on action 121. Add icon order: the white menu icon for colorbg, else
     * the theme's add URL, else the navigation_more resource. Tab colors: filter mode comes first,
     * then colorbg's white on white, then the theme colors.
     */
    private void getTheme() {
        //更换顶部标题背景
        //设置顶部Logo
        if (AppSettingConfig.theme != null && image_logo != null && !TextUtils.isEmpty(AppSettingConfig.theme.topLogo)) {
            Glide.with(getActivity()).load(AppSettingConfig.theme.topLogo).into(image_logo);
        }
        //更换加号菜单的图标
        if (image_icon_add != null) {
            if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                image_icon_add.setImageResource(Res.getMipMapID("menulist_white"));
            } else if (AppSettingConfig.theme != null && !TextUtils.isEmpty(AppSettingConfig.theme.add)) {
                Glide.with(getActivity()).load(AppSettingConfig.theme.add).into(image_icon_add);
            } else if (Res.getMipMapID("navigation_more") > 0 && image_icon_add != null) {
                image_icon_add.setImageResource(Res.getMipMapID("navigation_more"));
            }
        }
        // True when moduleName is empty or anything other than colorbg; colorbg takes its header
        // color from broadcasts instead.
        if (TextUtils.isEmpty(moduleName) || (!TextUtils.isEmpty(moduleName) && !moduleName.equals("colorbg"))) {
            setHeaderBg();
        }

        if (DevConfig.isFilter) {
            mTabLayout.setSelectedTabIndicatorColor(Res.getColor("list_news_title_light"));
            mTabLayout.setTabTextColors(AppSettingConfig.getTextColor(), Res.getColor("list_news_title_light"));
        } else if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
            mTabLayout.setSelectedTabIndicatorColor(Res.getColor("white"));
            mTabLayout.setTabTextColors(Res.getColor("white"), Res.getColor("white"));
        } else {
            mTabLayout.setTabTextColors(AppSettingConfig.getTextColor(), AppSettingConfig.getsSelectTextColor());
            mTabLayout.setSelectedTabIndicatorColor(AppSettingConfig.getsLineColor());
        }
    }

    //设置顶部背景色
    public void setHeaderBg() {
        String headerBarBg = AppSettingConfig.getHeaderBarBg();
        if (linear_bar != null) {
            linear_bar.setBackgroundColor(Color.TRANSPARENT);
        }
        if (JsonUtils.checkStringIsNull(headerBarBg) && topbar_bg_img != null) {
            topbar_bg_img.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(headerBarBg).into(topbar_bg_img);
        } else if (AppSettingConfig.theme != null && !TextUtils.isEmpty(AppSettingConfig.theme.headerColor) && !DevConfig.isFilter) {
            // headerColor must be a string Color.parseColor accepts, such as #RRGGBB; anything
            // else throws IllegalArgumentException.
            top_bg.setBackgroundColor(Color.parseColor(AppSettingConfig.theme.headerColor));
            if (linear_bar != null && TextUtils.isEmpty(headerBarBg)) {
                linear_bar.setBackgroundColor(AppSettingConfig.getHeaderColor());
            }
        } else if (Res.getMipMapID("header") > 0 && topbar_bg_img != null) {
            topbar_bg_img.setVisibility(View.VISIBLE);
            topbar_bg_img.setImageResource(Res.getMipMapID("header"));
        } else {
            top_bg.setBackgroundColor(AppSettingConfig.getHeaderColor());
            if (linear_bar != null && TextUtils.isEmpty(headerBarBg)) {
                linear_bar.setBackgroundColor(AppSettingConfig.getHeaderColor());
            }
        }
    }

    private void initListener() {
        if (!TextUtils.isEmpty(moduleName) && moduleName.equals("logocenter")) {
            // The user icon opens the user screen only in the logocenter style.
            image_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setClassName(getActivity().getPackageName(), "com.android.jsbcmasterapp.user.UserActivity"));
                }
            });
        }
        // Retry reruns the whole chain, including the version check when the server map is empty.
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // navType 1 picks the text dialog and any other value the default one; a new dialog is
        // built on each click.
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化设置导航菜单Dialog
                if (AppSettingConfig.navType == 1) {
                    setChannelTextDialog = new SetChannelTextDialog(getActivity());
                    setChannelTextDialog.show();
                } else {
                    setChannelDialog = new SetChannelDialogDefault(getActivity());
                    setChannelDialog.show();
                }
            }
        });
        image_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Returning false leaves the long press unconsumed.
        image_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openQrScan();
                return false;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            /**
             * 暂停上一个页面并通知切换标题颜色
             * position ：当前选中的页面的Item
             */
            @Override
            public void onPageSelected(int position) {
                // Reads the mFragments field of the adapter's superclass by reflection to pause
                // the page being left (current_index, not position). Any reflection failure is
                // only logged and the switch still goes on.
                try {
                    Class<?> AdapterClass = Class.forName("com.android.jsbcmasterapp.adapter.FragmentItemAdapter");
                    Field mFragmentsField = AdapterClass.getSuperclass().getDeclaredField("mFragments");
                    mFragmentsField.setAccessible(true);
                    ArrayList<Fragment> mFragments = (ArrayList<Fragment>) mFragmentsField.get(adapter);
                    Fragment fragment = mFragments.get(current_index);
                    fragment.onPause();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops any media still playing before the new page takes over.
                PlayerUtils.getInstance().pausePlay(getActivity());
                //监听ViewPager的改变
                current_index = position;
                // current_index is set before these broadcasts, so the receiver's page-0 check
                // sees the new page. With colorbg, choosing page 3 sends flag true; going back to
                // page 0 sends flag false and restores bg_color and white tabs.
                if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
                    if (position == 0) {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_slide_color_action").putExtra("flag", false));
                    } else {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.fragment.update_slide_color_action").putExtra("flag", true));
                    }
                }
            }
        });
    }

    /**
     * 创建UNI快捷url
     */
    private void createUniUrl() {
        // Base64-encodes a wgt download URL and appends it as the query of a jsbc-unimp URL, the
        // prefix that jump() also sends to Configs.downloadUniMp.
        String uni = "__UNI__YOUR_APP_ID";
        String url = "http://uni-mp.example/" + uni + ".wgt?v=dev";
        String op = "http://jsbc-unimp/?" + Base64.getEncoder().encodeToString(url.getBytes());
        Configs.downloadUniMp(getActivity(), op, true);
    }

    /**
     * 打开UNIAPP
     */
    private void openUni() {
        String uniclounAppId = "__UNI__YOUR_APP_ID";
        String wgtPath = Environment.getExternalStorageDirectory() + "/__UNI__YOUR_APP_ID.wgt";
        try {
            // Extracts the wgt file from external storage into the SDK's run path; callback code 1
            // opens the mini program, and any other code shows data in a toast.
            DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(uniclounAppId, wgtPath, new ICallBack() {
                @Override
                public Object onCallBack(int code, Object data) {
                    if (code == 1) {
                        try {
                            DCUniMPSDK.getInstance().openUniMP(getActivity(), uniclounAppId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), "资源释放失败:" + data.toString(), Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCircle(boolean show) {
        if (tv_circle != null) {
            if (show) {
                tv_circle.setVisibility(View.VISIBLE);
            } else {
                tv_circle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the located city and province globally. Only when no city was chosen before
     * (index_select_city empty) and the province contains the fixed name checked here does it
     * adopt city and district, rename the city tab and rebroadcast the change.
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String city = intent.getStringExtra("city");
                String district = intent.getStringExtra("district");
                String province = intent.getStringExtra("province");
                MyApplication.locatorData = city;
                String localCache = Utils.obtainData(getContext(), "index_select_city", "");//获取选中城市缓存
                MyApplication.province=province;

                if (TextUtils.isEmpty(localCache) && province.contains("江苏")) {
                    MyApplication.localCity = city;
                    MyApplication.district = district;
                    initCityData();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.city_location_changed_action")
                            .putExtra("city", city)
                            .putExtra("district", district)
                            .putExtra("province", province));
                }
            }

        }
    };

    /**
     * Dispatches on the int extra "action"; the default 0 and any code without a case do nothing.
     */
    BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("action", 0);
            switch (action) {
                case 100:
                    //跳转指定分类
                    if (mViewPager != null) {
                        // ViewPager clamps an out-of-range index to the first or last page.
                        mViewPager.setCurrentItem(intent.getIntExtra("index", 0));
                    }
                    break;
                case 101:
                    boolean show = intent.getBooleanExtra("isShow", false);
                    showCircle(show);
                    break;
                case 1003:
                    // Full screen hides both the tab strip and linear_bar; false shows both again.
                    boolean isFullScreen = intent.getBooleanExtra("isFullScreen", false);
                    if (isFullScreen) {
                        if (tabs_layout != null) {
                            tabs_layout.setVisibility(View.GONE);
                        }
                        if (linear_bar != null) {
                            linear_bar.setVisibility(View.GONE);
                        }
                    } else {
                        if (tabs_layout != null) {
                            tabs_layout.setVisibility(View.VISIBLE);
                        }
                        if (linear_bar != null) {
                            linear_bar.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 120:
                    //这里将重新获取导航菜单
                    initNav();
                    break;
                case 121:
                    //重新应用主题，包括颜色、LOGO等
                    getTheme();
                    break;
                case 122:
                    //跳转小程序
                    String url = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        //当手机系统为Android 8.0以上时，才可以使用小程序专区功能
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            jump(url);
                        }
                    }
                    break;
                case 1110:
                    //修改头像
                    if (image_user != null && MyApplication.userInfoBean != null && !TextUtils.isEmpty(MyApplication.userInfoBean.userPortrait)) {
                        ImageLoader.getInstance().displayImage(MyApplication.userInfoBean.userPortrait, image_user, BaseApplication.initDisplayImageOptions(getActivity()));
                    } else if (image_user != null && Res.getMipMapID("person_default") > 0) {
                        image_user.setImageResource(Res.getMipMapID("person_default"));
                    }
                    break;
            }
        }
    };

    /**
     * 服务器配置为空时先请求版本接口，再加载Logo和导航菜单
     */
    public void checkVersion() {
        if (Urls.serverMap == null || Urls.serverMap.size() == 0) {
            HomBiz.getInstance().appServion(getActivity(), new OnHttpRequestListener<AppVersionBean>() {
                @Override
                public void onResult(int resultCode, String msg, AppVersionBean content) {
                    getData();
                }
            });
        } else {
            getData();
        }
    }


    /**
     * Shared entry point for onViewCreated, the retry button and updateReceiver.
     */
    private void initData() {
        checkVersion();
    }

    private void getData() {
        // The version callback can arrive after the screen has gone, so a detached or finishing
        // activity ends the chain here.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        String url = AppSettingConfig.getTopLogo();
        if (!TextUtils.isEmpty(moduleName) && moduleName.equals("colorbg")) {
            //白色
            String logoUrl = AppSettingConfig.getTopLogoLight();
            if (JsonUtils.checkStringIsNull(logoUrl)) {
                Glide.with(getActivity()).load(logoUrl).into(image_logo);
            } else {
                if (Res.getMipMapID("applogo_light") > 0) {
                    image_logo.setImageResource(Res.getMipMapID("applogo_light"));
                }
            }
        } else {
            if (JsonUtils.checkStringIsNull(url)) {
                // GIF logos are loaded with Glide.with(this), tied to the fragment's lifecycle,
                // and keep only the decoded resource in the disk cache.
                if (url.endsWith(".gif")) {
                    Glide.with(this).load(url)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(image_logo);
                } else {
                    Glide.with(getActivity()).load(url).into(image_logo);
                }
            } else {
                if (Res.getMipMapID("applogo") > 0) {
                    image_logo.setImageResource(Res.getMipMapID("applogo"));
                }
            }
        }
        //初始化导航菜单
        initNav();
    }

    private void initNav() {
        // The saved channels are read off the main thread and applied on the UI thread. A single
        // channel hides the tab strip (size <= 1) but still shows its page; null or empty falls to
        // obtainNav. For example, 5 saved channels show the tabs, set adapter.list to all 5 and
        // re-apply the city name.
        new Thread() {
            @Override
            public void run() {
                ChannelManage channelManage = ChannelManage.getManage(MyApplication.helper);
                // The cast needs getUserChannel to return an ArrayList.
                list = (ArrayList<ChannelItem>) channelManage.getUserChannel();
                // A fragment left while the read ran has no activity to show the channels in.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabs_layout.setVisibility(list == null || list.size() <= 1 ? View.GONE : View.VISIBLE);
                        if (list != null && list.size() > 0) {
                            ll_no_net.setVisibility(View.GONE);
                            ll_empty_view.setVisibility(View.GONE);

                            // The adapter is built once and wired to the pager and tabs; later
                            // loads only swap its list and notify.
                            if (adapter == null) {
                                adapter = new FragmentItemAdapter(getChildFragmentManager(), null);
                                adapter.isHideSearch = false;
                                //将适配器添加到ViewPager中
                                mViewPager.setAdapter(adapter);
                                //关联TabLayout和ViewPager
                                mTabLayout.setupWithViewPager(mViewPager);
                                adapter.parentLevel = 2;
                            }
                            adapter.list = list;
                            adapter.notifyDataSetChanged();
                            mTabLayout.scrollTo(0, 0);
                            //选中城市切换栏目名称
                            initCityData();
                        } else {
                            obtainNav();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 如果缓存失败，重新初始化数据
     */
    private void obtainNav() {
        // Network fallback: unlike initNav, it always builds a new adapter, also feeds the tabs
        // from it, and saves the list with ChannelManage so the next initNav finds it in storage.
        // A null or empty result leaves the no-network and empty views as they were.
        HomBiz.getInstance().obtainNavs(getActivity(), new HomBiz.OnNavsListener<ChannelItem>() {
            @Override
            public void onResult(int resultCode, String resultDes, ArrayList<ChannelItem> dataList, List<String> contents) {
                tabs_layout.setVisibility(dataList == null || dataList.size() <= 1 ? View.GONE : View.VISIBLE);
                if (dataList != null && dataList.size() > 0) {
                    ll_no_net.setVisibility(View.GONE);
                    ll_empty_view.setVisibility(View.GONE);
                    list = dataList;
                    adapter = new FragmentItemAdapter(getChildFragmentManager(), dataList);
                    adapter.isHideSearch = false;
                    // One level below this fragment, while initNav fixes the level at 2.
                    adapter.parentLevel = parentLevel + 1;
                    //将适配器添加到ViewPager中
                    mViewPager.setAdapter(adapter);
                    //关联TabLayout和ViewPager
                    mTabLayout.setupWithViewPager(mViewPager);
                    mTabLayout.setTabsFromPagerAdapter(adapter);
                    ChannelManage.getManage(MyApplication.helper).saveUserChannel(list);
                    //选中城市切换栏目名称
                    initCityData();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only grantResults[0] is checked: granted retries openQrScan, anything else shows the
        // no-permission notice.
        if (4011 == requestCode) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openQrScan();
            } else {
                PermessionUtils.showNoPermission(getActivity());
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result returns before super is called. Request 1000
        // refreshes the avatar and, being neither 4010 nor 1, then also reaches handleResult.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1000) {
                   setUserData();
                }
                if (requestCode == 4010) {
                    parseQRCode(data);
                } else if (requestCode == 1) {
                    // Request 1 parks the result and data in MyApplication for other code to read.
                    MyApplication.result = resultCode;
                    MyApplication.intent = data;
                } else {
                    handleResult(0, this, requestCode, resultCode, data);
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * URLs rejected by checkStringIsNull are ignored. The jsbc-unimp prefix goes to the
     * mini-program download, which shows a toast only when user info is loaded; any other URL
     * opens in WebJSActivity.
     */
    private void jump(String url) {
        if (JsonUtils.checkStringIsNull(url)) {
            if (url.startsWith("http://jsbc-unimp")) {
                if (MyApplication.userInfoBean != null) {
                    ToastUtils.showToast(getActivity(), "正在打开小程序");
                }
                Configs.downloadUniMp(getActivity(), url, false);
            } else {
                startActivity(new Intent(getActivity(), WebJSActivity.class).putExtra("url", url));
            }
        }
    }

    private void initCityData() {
        // When memory holds no city, the saved choice is loaded; with still no city there is
        // nothing to rename.
        if (TextUtils.isEmpty(MyApplication.localCity)) {
            MyApplication.localCity = Utils.obtainData(getContext(), "index_select_city", "");
            MyApplication.district = Utils.obtainData(getContext(), "index_select_district", "");
        }
        if (TextUtils.isEmpty(MyApplication.localCity))
            return;

        //有区县时优先使用区县名称
        String newCity = MyApplication.localCity;
        // A district name wins over the city name.
        if (!TextUtils.isEmpty(MyApplication.district)) {
            newCity = MyApplication.district;
        }
        //若栏目为空则  方法不执行
        if (adapter == null || adapter.list == null)
            return;

        // Only the first channel whose article type is 190 is renamed. For example, a district set
        // and type 190 at index 3 gives changeTabsByChooseCity(district, 3).
        for (int i = 0; i < adapter.list.size(); i++) {
            if (adapter.list.get(i).getArticleType() == 190) {
                changeTabsByChooseCity(newCity, i);
                break;
            }
        }
    }

    /**
     * 开启定位权限
     */
    private void getLocationPermission() {
        // Skips when a location is already known; LocalService starts only when checkPermession
        // returns true.
        if (!TextUtils.isEmpty(MyApplication.locatorData))
            return;

        boolean isSo = MyApplication.checkPermession(getActivity(), Configs.PERMESSION_LOCATION, 65810);
        if (isSo) {
            //开启定位
            Intent locationIntent = new Intent(getActivity(), LocalService.class);
            getActivity().startService(locationIntent);
        }
    }

    /**
     * 选取城市栏目切换
     *
     * @param newCity
     * @param i
     */
    private void changeTabsByChooseCity(String newCity, int i) {

        // When both the new name and the channel's current name have at most 3 characters, only
        // the tab label changes and adapter.list keeps the old name. For example, a 2-character
        // district over a 3-character channel name just relabels the tab, while a 4-character name
        // rewrites the data.
        if (newCity.length() <= 3 && adapter.list.get(i).name.length() <= 3){
            //新旧栏目地区名称长度不大于3时 ，名称替换为所选地区
            mTabLayout.getTabAt(i).setText(newCity);
            return;
        }

        //更换内存数据源
        adapter.list.get(i).name = newCity;
        //刷新
        adapter.notifyDataSetChanged();
        //刷新前把标签滑动到最左边
        mTabLayout.scrollTo(0, 0);

        // Posted so the reselect runs after the tabs are rebuilt by notifyDataSetChanged and the
        // scroll reset.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.getTabAt(mViewPager.getCurrentItem()).select();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Sends action 117 on the action localReceiver listens to, but localReceiver has no case
        // for 117, so any effect comes from other receivers of that action.
        if (hidden) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 117));
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the avatar each time the fragment resumes, so a login or logout elsewhere
        // shows on return.
        setUserData();
    }
}
