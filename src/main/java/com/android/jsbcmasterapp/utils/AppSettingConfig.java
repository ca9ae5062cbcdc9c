/*
 * Holds the app's build and theme settings as mutable static fields that other code fills in, and
 * turns them into colors, image paths and preference keys. Most color getters resolve a value in
 * the order theme field, global field, hard-coded default. Several of them first check
 * DevConfig.isFilter and return a fixed grey resource or transparent. parseTheme overwrites the
 * global color fields and themeTabs from a JSON string. updatePackageThemeButtonColor paints a
 * View with a GradientDrawable in the resolved button color. Hex strings go straight to
 * Color.parseColor, so a malformed stored value throws IllegalArgumentException from whichever
 * getter reads it.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.ConfigI18NBean;
import com.android.jsbcmasterapp.model.ThemeBean;
import com.android.jsbcmasterapp.model.ThemeTabsBean;
import com.android.jsbcmasterapp.model.home.HomBiz;

import demo.android.com.devlib.utils.DevConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分包配置
 */
public class AppSettingConfig {
    /**
     * Read through getLocalePrefix, so changing it switches every key built below to a separate,
     * per-language set.
     */
    public static String defLocale = "";
    public static String aboutUsUrl;
    public static String tiket;
    public static String signeddata;
    public static int period;
    public static int adPeriod;
    public static int defaultShowType;
    public static int corner;
    public static String fontNormalType;
    public static String textColor;
    public static String sTextColor;
    public static String sTabTextColor;
    public static String sLineColor;
    public static String helpBannerImage;
    public static String root;
    public static String tabTextColor;
    public static String bottomColor;
    public static String buttonColor;
    public static String headerColor;
    public static String fontPathNormal;
    public static int isNavUpdated;
    public static int appFont;
    public static int topaircle = 1;
    public static int realname;
    public static int isScore;
    public static int defaultSelect = 0;
    public static String publicServiceId;
    public static int commentModeration = 0;
    public static int isShowReadCount;
    public static int isShowPublishTime;
    public static String appSecret;
    public static String appID;
    public static String fontBoldType;
    public static String baiduAndroidAppKey;
    public static String UMAppKeyAndroid;

    public static int imagePos;//左图/右图
    public static int navType;
    public static String weather;
    /**
     * Starts as an empty list, not null.
     */
    public static List<ConfigI18NBean> i18Ns=new ArrayList<>();
    public static boolean defaultLanguage;
    public static String inviteCodeUrl;
    public static int bannerStyle;
    public static int cellLineStyle; //列表cell下划线类型
    public static int bottomTabType;//底部菜单类型
    public static int personalCenterLocation;
    public static boolean isOpenTY;
    public static boolean isOpenBR;
    /**
     * The color getters in this class test DevConfig.isFilter, not this field.
     */
    public static boolean isFilter;//黑白模式
    public static String duibaSignUrl;

    public static String BonreeApmKeyAndroid;
    public static String BorneeApmConfigAddress;
    public static String TingyunApmKeyAndroid;
    public static String TingyunApmConfigAddress;

    public static String TingyunAppinsightAppKey;
    public static String TingyunAppinsightConfigAddress;
    public static String youZanAppKey;
    public static String clientId;
    public static boolean DEBUGMODE = false;
    public static int debugMode;

    public static String mapAppkey;
    public static String safeUrl;
    // Qiniu upload host (the zone's up domain) and scheme, from the app config.
    public static String qiniuUpHost = "up.example";
    public static boolean qiniuUseHttps = true;
    public static String duibaUrl;
    public static String themeUrl;
    public static String ftAppKeyAndroid;
    public static String ftAppSecretAndroid;
    public static String ftAppServer;
    public static int tenantId=5;//默认租户
    public static int loginAction=6;
    public static String thirdAppId="YOUR_THIRD_APP_ID";
    public static String appLiveSecret="YOUR_APP_LIVE_SECRET";
    public static String thirdProductAppId = "YOUR_THIRD_PRODUCT_APP_ID";
    /**
     * The getters null-check theme; when it is null they use the global color fields alone.
     */
    public static ThemeBean theme = new ThemeBean(); // 主题
    public static ThemeBean packageTheme = new ThemeBean(); // 分包主题
    public static String tabManager;
    /**
     * Stays null until parseTheme sees a non-empty tabs value.
     */
    public static List<ThemeTabsBean> themeTabs; // 自定义tab

    /**
     * Each key builder joins the locale prefix to a fixed suffix: with defLocale "en" this returns
     * "en_select_city_name", and with "zh" or empty just "select_city_name".
     */
    public static String selectCityName() {//选择中的城市名称
        return AppSettingConfig.getLocalePrefix() + "select_city_name";
    }
    public static String selectCityid() {//选择中的城市id
        return AppSettingConfig.getLocalePrefix() + "select_city_id";

    }
    public static String litchiCityName() {
        return AppSettingConfig.getLocalePrefix() + "litchi_city_name";
    }
    public static String selectNavNode() {//导航中的选择节点
        return AppSettingConfig.getLocalePrefix() + "select_nav_node";
    }
    public static String isHaveCityNode() {//是否有城市选择节点
        return AppSettingConfig.getLocalePrefix() + "is_have_city_node";
    }
    public static String navCityNodesKey() {//导航城市节点
        return AppSettingConfig.getLocalePrefix() + "nav_city_nodes";
    }
    public static String indexBottomAdIdKey() {
        return AppSettingConfig.getLocalePrefix() + "index_bottom_ad_id";
    }
    public static String indexPopupAdIdKey() {
        return AppSettingConfig.getLocalePrefix() + "index_popup_ad_id";
    }
    public static String navUpdateTimekey() {
        return AppSettingConfig.getLocalePrefix() + "nav_update_timestamp";
    }

    /**
     * The suffix "navUpdateTimestamp" differs from "nav_update_timestamp" in navUpdateTimekey, so
     * the two methods give different keys.
     */
    public static String tabsUpdateTimeStampKey() {
        return AppSettingConfig.getLocalePrefix() + "navUpdateTimestamp";
    }
    public static long navUpdateTimestamp;


    public static String getLocalePrefix() {
        return !TextUtils.isEmpty(defLocale) && !"zh".equals(defLocale) ? defLocale + "_" : "";
    }


    //字体
    public static String fontNameNormal;

    //字体
    public static String fontNameBold;

    public static String fontPathBold;

    //播放器皮肤
    public static Map<String, String> playerSkinMap = new HashMap<>();

    /**
     * 播放器皮肤
     */
    public static String playerSkins;

    /*
     * 获取Tab文字颜色（Tab未选中项）
     */
    public static int getTabTextColor() {
        // With no theme only the global tabTextColor counts; with a theme, theme.tabTextColor
        // wins, then the global value, then black.
        if (theme == null) {
            if (!TextUtils.isEmpty(tabTextColor)) {
                return Color.parseColor(tabTextColor);
            }
            return Color.BLACK;
        } else {
            return getColor(theme.tabTextColor, tabTextColor, Color.BLACK);
        }
    }

    /*
     * 获取Header背景颜色
     */
    public static int getHeaderColor() {
        // In filter mode the header color is 0, fully transparent, before any theme or global
        // value is consulted.
        if (DevConfig.isFilter) {
            return 0;
        }
        if (theme == null) {
            if (!TextUtils.isEmpty(headerColor)) {
                return Color.parseColor(headerColor);
            }
            return 0;
        } else {
            return getColor(theme.headerColor, headerColor, 0);
        }
    }

    /*
     * 检查有没有headerColor
     */
    public static boolean checkHasHeaderColor() {
        // With a theme set, only theme.headerColor is checked, so this can return false while
        // getHeaderColor still returns the global headerColor.
        if (theme == null) {
            return !TextUtils.isEmpty(headerColor);
        } else {
            return !TextUtils.isEmpty(theme.headerColor);
        }
    }

    /*
     * 获取浮层页文字颜色
     */
    public static int getsTextColor() {
        if (theme == null) {
            if (!TextUtils.isEmpty(sTextColor)) {
                return Color.parseColor(sTextColor);
            }
            return Color.BLACK;
        } else {
            return getColor(theme.sTextColor, sTextColor, Color.BLACK);

        }
    }
    /*
    * 获取新闻Toplogo背景
    */
    public static int getTopLogoBgColor() {
         // Ignores both the theme and filter mode and reads only the global sTextColor.
         if (!TextUtils.isEmpty(sTextColor)) {
                return Color.parseColor(sTextColor);
            }
            return Color.parseColor("#f54343");
    }

    /*
     * 获取浮层页选中文字颜色
     */
    public static int getsSelectTextColor() {
        if (theme == null) {
            if (!TextUtils.isEmpty(sTextColor)) {
                return Color.parseColor(sTextColor);
            }
            return Color.parseColor("#f54343");
        } else {
            return getColor(theme.sTextColor, sTextColor, Color.parseColor("#f54343"));

        }
    }

    /*
     * 获取滑动指示器的颜色
     */
    public static int getsLineColor() {
        // Filter mode replaces the indicator color with the list_news_title_light resource color.
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        if (theme == null) {
            if (!TextUtils.isEmpty(sLineColor)) {
                return Color.parseColor(sLineColor);
            }
            return Color.parseColor("#F54343");
        } else {
            return getColor(theme.sLineColor, sLineColor, Color.parseColor("#F54343"));

        }

    }

    /*
     * 获取滑动指示器的颜色（忽略主题色）
     */
    public static int getsJSONLineColor() {
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        if (theme == null) {
            if (!TextUtils.isEmpty(sLineColor)) {
                return Color.parseColor(sLineColor);
            }
            return Color.parseColor("#F54343");
        } else {
            // Passing "" skips the theme color, so only the global sLineColor or the red default
            // applies.
            return getColor("", sLineColor, Color.parseColor("#F54343"));

        }

    }

    /*
     * 获取滑动指示器的Tab文字选中颜色
     */
    public static int getsTabTextColor() {
        if (theme == null) {
            if (!TextUtils.isEmpty(sTabTextColor)) {
                return Color.parseColor(sTabTextColor);
            }
            return Color.BLACK;
        } else {
            return getColor(theme.sTabTextColor, sTabTextColor, Color.BLACK);

        }

    }


    /*
     * 获取滑动指示器的Tab文字选中颜色
     */
    public static int getsTabJSONTextColor(String textColor) {
        // The textColor parameter hides the static field of the same name; it is a hex default
        // used only when sTextColor is empty.
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        if (theme == null) {
            if (!TextUtils.isEmpty(sTextColor)) {
                return Color.parseColor(sTextColor);
            }
            return Color.parseColor(textColor);
        } else {
            // The default is parsed before getColor runs, so textColor must be valid hex even when
            // sTextColor is set and would be returned.
            return getColor(null, sTextColor, Color.parseColor(textColor));

        }

    }

    /**
     * 主题颜色没有就用默认主题颜色
     *
     * @param themeTintColor
     * @param globalTintColor
     * @param defaultTintColor
     * @return
     */
    private static int getColor(String themeTintColor, String globalTintColor,
                                int defaultTintColor) {
        // 如果有主题就用主题
        if (!TextUtils.isEmpty(themeTintColor)) {
            // Example: theme "#000000" with global "#FFFFFF" gives black, an empty theme gives
            // white, and both empty gives defaultTintColor; null and "" count the same.
            return Color.parseColor(themeTintColor);
        }
        // 如果全部配置文件有就用全部配置文件
        if (!TextUtils.isEmpty(globalTintColor)) {
            return Color.parseColor(globalTintColor);
        }
        // 都没有即取默认
        return defaultTintColor;
    }

    /*
     * 获取Tab文字颜色
     */
    public static int getTextColor() {
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        if (theme == null) {
            if (!TextUtils.isEmpty(textColor)) {
                return Color.parseColor(textColor);
            }
            return Color.BLACK;
        } else {
            return getColor(theme.textColor, textColor, Color.BLACK);

        }

    }

    /*
     * 获取下方tab背景颜色
     */
    public static int getBottomColor() {
        if (theme == null) {
            if (!TextUtils.isEmpty(bottomColor)) {
                return Color.parseColor(bottomColor);
            }
            return Color.WHITE;
        } else {
            return getColor(theme.bottomColor, bottomColor, Color.WHITE);

        }
    }

    /*
     * 获取主题色
     */
    public static int getButtonColor() {
        // Reads only the global buttonColor; the theme is not consulted.
        if (TextUtils.isEmpty(buttonColor)) {
            return Color.parseColor("#F54343");
        } else {
            return Color.parseColor(buttonColor);
        }
    }

    /*
     * 获取下方tab背景图片
     */
    public static String getBottomBarBg() {
        // Returns theme.bottom only when JsonUtils.checkStringIsNull accepts it, otherwise null,
        // including when no theme is set; the header and logo getters below follow the same rule.
        if (theme == null || !JsonUtils.checkStringIsNull(theme.bottom)) {
            return null;
        }
        return theme.bottom;
    }

    /*
     * 获取Header背景图片
     */
    public static String getHeaderBarBg() {
        if (theme == null || !JsonUtils.checkStringIsNull(theme.header)) {
            return null;
        }
        return theme.header;
    }
    /*
     * 获取顶部Logo
     */

    public static String getTopLogo() {
        if (theme == null || !JsonUtils.checkStringIsNull(theme.topLogo)) {
            return null;
        }
        return theme.topLogo;
    }
    /*
     * 获取顶部Logo（浅色版）
     */


    public static String getTopLogoLight() {
        if (theme == null || !JsonUtils.checkStringIsNull(theme.topLogoLight)) {
            return null;
        }
        return theme.topLogoLight;
    }

    /*
 * 获取Tab文字颜色（独立于主题）
 */
    public static int getTextColorNoTheme() {
        if (DevConfig.isFilter) {
            return Res.getColor("list_news_title_light");
        }
        if (!TextUtils.isEmpty(textColor)) {
            return Color.parseColor(textColor);
        }
        return Color.BLACK;
    }

    /*
     * 获取浮层页选中文字颜色（独立于主题）
     */
    public static int getSelectedTextColorNoTheme() {
        if (!TextUtils.isEmpty(sTextColor)) {
            return Color.parseColor(sTextColor);
        }
        return Color.parseColor("#f54343");
    }

    /*
     * 获取分包主题按钮颜色，没有则用主题色
     */
    public static int getPackageThemeButtonColor() {
        // The package theme's button color takes precedence; otherwise getButtonColor gives the
        // global color or the red default.
        if (packageTheme != null && JsonUtils.checkStringIsNull(packageTheme.buttonColor)) {
            return Color.parseColor(packageTheme.buttonColor);
        }
        return getButtonColor();
    }

    /**
     * Defaults opaque to true, which keeps the color without added transparency.
     */
    public static void updatePackageThemeButtonColor(Context context, View bg, float corner) {
        updatePackageThemeButtonColor(context, bg, corner, true);
    }

    public static void updatePackageThemeButtonColor(Context context, View bg, float corner, boolean opaque) {
        if (context == null) {
            return;
        }
        if (bg == null) {
            return;
        }

        // opaque 为 false 时颜色加上 80 的透明度
        String defaultColor = "#F54343";
        // changeColor is spliced in place of "#". With opaque false, "#F54343" becomes
        // "#80F54343", an alpha of 0x80 (about half opacity). With opaque true the color is
        // unchanged. The input must be a six-digit "#RRGGBB" value, because an eight-digit value
        // would grow to ten digits and parseColor would throw.
        String changeColor = "#80";
        if (opaque) {
            changeColor = "#";
        }

        int colorInt;

        // The global button color, or the red default, gets the same alpha splice described above.
        if (TextUtils.isEmpty(buttonColor)) {
            colorInt = Color.parseColor(defaultColor.replace("#", changeColor));
        } else {
            colorInt = Color.parseColor(buttonColor
                    .replace("#", changeColor));
        }
        Log.i("whytodoupdater",packageTheme.toString());

        if (packageTheme != null && JsonUtils.checkStringIsNull(packageTheme.buttonColor)) {
            // The package theme color replaces the one chosen above only when it contains "#";
            // both branches splice changeColor into it the same way.
            if (packageTheme.buttonColor.contains("#")) {
                if (opaque) {
                    colorInt = Color.parseColor(packageTheme.buttonColor
                            .replace("#", changeColor));
                } else {
                    colorInt = Color.parseColor(packageTheme.buttonColor
                            .replace("#", changeColor));
                }
            }

        }
        GradientDrawable drawable;

        drawable = new GradientDrawable();
        drawable.setColor(colorInt);

        // corner is in dp and is scaled by screen density: 8 at density 2.75 gives a 22 px radius.
        // A value of 0 or less leaves square edges.
        if (corner > 0 && context != null && context.getResources() != null) {
            float px = corner
                    * context.getResources().getDisplayMetrics().density;
            drawable.setCornerRadius(px);
        }
        bg.setBackground(drawable);
    }

    /**
     * Square corners and an opaque color.
     */
    public static void updatePackageThemeButtonColor(Context context, View bg) {
        updatePackageThemeButtonColor(context, bg, 0);
    }

    public static void parseTheme(String themeStr) throws JSONException {

        // Nothing changes unless checkStringIsNull accepts the string. Otherwise each listed field
        // is overwritten with what validStringIsNull returns for its key, even when the JSON lacks
        // that key.
        if (JsonUtils.checkStringIsNull(themeStr)) {
            // Malformed theme JSON throws JSONException here, before any field is assigned.
            JSONObject obj = new JSONObject(themeStr);
            tabTextColor = JsonUtils.validStringIsNull(obj, "tabTextColor");
            headerColor = JsonUtils.validStringIsNull(obj, "headerColor");
            sTextColor = JsonUtils.validStringIsNull(obj, "sTextColor");
            sLineColor = JsonUtils.validStringIsNull(obj, "sLineColor");
            sTabTextColor = JsonUtils.validStringIsNull(obj, "sTabTextColor");
            textColor = JsonUtils.validStringIsNull(obj, "textColor");
            bottomColor = JsonUtils.validStringIsNull(obj, "bottomColor");
            buttonColor = JsonUtils.validStringIsNull(obj, "buttonColor");
            bgOffsetY = JsonUtils.validIntIsNull(obj, "bgOffsetY");
            String tabs = JsonUtils.validStringIsNull(obj, "tabs");
            // themeTabs is replaced only when tabs is non-empty, otherwise the previous list
            // stays. A malformed tabs array throws after the colors are set and themeTabs has
            // become a new empty list.
            if (!TextUtils.isEmpty(tabs)) {
                themeTabs = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(tabs);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is read back as a string and parsed by Gson into a
                    // ThemeTabsBean.
                    themeTabs.add(HomBiz.gson.fromJson(jsonArray.getString(i), ThemeTabsBean.class));
                }
            }
        }
    }

    /**
     * 主题顶部滚动的距离
     */
    public static int bgOffsetY;
}
