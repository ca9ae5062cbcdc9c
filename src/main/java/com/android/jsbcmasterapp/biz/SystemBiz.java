/*
 * Reads the bundled config.json, which is plain JSON or hex-encrypted JSON, and spreads its values
 * into static settings on AppSettingConfig, Urls, ShareConfig, AntiTheftUtils and ModuleConfig.
 * parseConfig also picks a locale entry from the "i18n" list, preferring an app id saved by
 * setLocaleAppId, and that entry's credentials, hosts and modules override the top-level ones.
 * Module lists pass through parseJsonArray, which builds ModuleBean trees and registers them in
 * ModuleConfig's maps. setLocaleAppId and readI18n switch locale later by clearing those maps and
 * re-reading the matching entry. The class also holds the login-check hook and sets typefaces.
 */
package com.android.jsbcmasterapp.biz;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnCheckLoginListener;
import com.android.jsbcmasterapp.locale.LocaleConfigs;
import com.android.jsbcmasterapp.locale.LocaleHelper;
import com.android.jsbcmasterapp.model.ConfigI18NBean;
import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.permission.JSBCPermessionUtils;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.aes.AesUtils;
import com.android.jsbcmasterapp.utils.retrofit.AntiTheftUtils;
import com.android.jsbcmasterapp.view.baseview.CListTextView;
import com.android.jsbcmasterapp.view.baseview.CShapeTextView;
import com.android.jsbcmasterapp.view.baseview.CTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemBiz {

    /**
     * Filled from the config's "AndroidStartUpCount" during parseConfig.
     */
    public static int AndroidStartUpCount;
    /**
     * Hook consulted by checkLogin; while it is unset every login check passes.
     */
    private OnCheckLoginListener checkLoginListener;

    /**
     * The holder class is initialised on first use, and the JVM's class-initialisation rules
     * ensure only one instance is created.
     */
    public static SystemBiz getInstance() {
        return SystemBizInstance.instance;
    }

    private static final class SystemBizInstance {
        private static final SystemBiz instance = new SystemBiz();
    }

    public static String appendUrl(String url, String defal) {
        if (JsonUtils.checkStringIsNull(url)) {
            if (!url.endsWith("/")) {
                url += "/";
            }
        } else {
            if (!TextUtils.isEmpty(defal)) {
                url = defal;
            }
        }
        return url;
    }

    /**
     * Returns null if any step throws, which can leave some static settings assigned and the rest
     * at their old values. The order matters: modules must be registered before the module checks
     * near the end, and appFont must be set before initTypeFace reads it.
     */
    public ModuleBean parseConfig(Context context) {
        try {
            String config = Utils.readAssets(context, "config.json");
            JSONObject object;
            try {
                object = new JSONObject(config);
            } catch (Exception e) {
                e.printStackTrace();
                // If the asset is not parseable JSON, it is treated as hex ciphertext and
                // decrypted with the fixed key before a second parse.
                object = new JSONObject(AesUtils.decryptHex(config, "YOUR_CONFIG_AES_KEY"));
            }
            ModuleBean moduleBean = new ModuleBean();
            // Tabs come from the top level only; as the key is "tabs", parseJsonArray does not
            // register them in ModuleConfig.
            moduleBean.tabs = getList(object, "tabs");
            String domainHost = JsonUtils.validStringIsNull(object, "host");
            String apiHost = JsonUtils.validStringIsNull(object, "apiHost");
            String appId = JsonUtils.validStringIsNull(object, "appId");
            String appSecret = JsonUtils.validStringIsNull(object, "appSecret");

            AppSettingConfig.ftAppKeyAndroid = JsonUtils.validStringIsNull(object, "ftAppKeyAndroid");
            AppSettingConfig.ftAppSecretAndroid = JsonUtils.validStringIsNull(object, "ftAppSecretAndroid");
            AppSettingConfig.ftAppServer = JsonUtils.validStringIsNull(object, "ftAppServer");
            AppSettingConfig.playerSkins = JsonUtils.validStringIsNull(object, "playerSkins");
            AppSettingConfig.tabManager = JsonUtils.validStringIsNull(object, "tabManager");
            AppSettingConfig.defaultLanguage = JsonUtils.validBooleanIsNull(object, "defaultLanguage");
            AppSettingConfig.safeUrl = object.optString("safeUrl");
            // Using the current static value as the default keeps the built-in setting when the
            // key is absent.
            AppSettingConfig.qiniuUpHost = object.optString("qiniuUpHost", AppSettingConfig.qiniuUpHost);
            AppSettingConfig.qiniuUseHttps = object.optBoolean("qiniuUseHttps", AppSettingConfig.qiniuUseHttps);

            // An app id saved by an earlier setLocaleAppId takes priority over the top-level appId
            // when choosing a locale.
            String localeAppId = Utils.obtainData(context, "def_locale_appid", null);
            JSONObject lanObject = null;
            ConfigI18NBean selectBean = null;
            JSONArray lanArr = object.optJSONArray("i18n");
            if (lanArr != null) {
                // Each parse lists the configured locales afresh.
                AppSettingConfig.i18Ns.clear();
                for (int i = 0; i < lanArr.length(); i++) {
                    JSONObject localeObj = lanArr.getJSONObject(i);
                    ConfigI18NBean bean = HomBiz.gson.fromJson(lanArr.getString(i), ConfigI18NBean.class);
                    // The rename below runs after the add, and the listed bean still shows it
                    // because it is the same object.
                    AppSettingConfig.i18Ns.add(bean);
                    bean.name = bean.name.replace("zh-CN", "zh");
                    // If a saved id exists, only it is matched; otherwise the top-level appId is.
                    // With several matching entries, the last one wins.
                    if (!TextUtils.isEmpty(localeAppId)) {
                        if (localeAppId.equals(bean.appId)) {
                            lanObject = localeObj;
                            selectBean = bean;
                        }
                    } else if (appId.equals(bean.appId)) {
                        lanObject = localeObj;
                        selectBean = bean;
                    }
                }
            }
            // A selected locale replaces the credentials and hosts read from the top level above.
            if (selectBean != null) {
                appId = selectBean.appId;
                appSecret = selectBean.appSecret;
                domainHost = selectBean.host;
                apiHost = selectBean.apiHost;

                AppSettingConfig.defLocale = selectBean.name;
                // The map is looked up by the renamed name, so an entry configured as "zh-CN" is
                // found under "zh".
                LocaleHelper.INSTANCE.setLocale(context, LocaleConfigs.LOCALE_MAP.get(AppSettingConfig.defLocale));

                moduleBean.modules = getList(lanObject, "modules");
                readConfigByLocale(context, lanObject, object);
            } else {
                moduleBean.modules = getList(object, "modules");
                readConfigByLocale(context, object, object);
            }

            moduleBean.appId = appId;
            AntiTheftUtils.appID = appId;
            AppSettingConfig.appID = appId;
            AntiTheftUtils.appSecret = appSecret;
            AppSettingConfig.appSecret = appSecret;

            // Both hosts get a trailing slash; with a null default, a blank host is left
            // unchanged.
            Urls.SERVER = appendUrl(domainHost, null);
            Urls.APIHOST = appendUrl(apiHost, null);

            Uri apiUri = Uri.parse(Urls.APIHOST);
            if (apiUri.getPort() == -1) {
                AppSettingConfig.debugMode = 0;
            } else {
                AppSettingConfig.debugMode = JsonUtils.validIntIsNull(object, "debugMode");
            }
            // Must run after SERVER and APIHOST are set, as the last two assignments do.
            Urls.initUrls();
            AppSettingConfig.appFont = JsonUtils.validIntIsNull(object, "appFont");
            initTypeFace(context, object);
            AndroidStartUpCount = JsonUtils.validIntIsNull(object, "AndroidStartUpCount");
            // The persisted appId lets the next start reuse the selected id.
            Utils.saveData(context, "appId", moduleBean.appId);
            AppSettingConfig.UMAppKeyAndroid = JsonUtils.validStringIsNull(object, "UMAppKeyAndroid");
            // The reporting pre-init runs after its key has been stored on the line above.
            AppReportUtils.preInitUMReport(context);
            AppSettingConfig.mapAppkey = JsonUtils.validStringIsNull(object, "mapAppkey");
            AppSettingConfig.personalCenterLocation = JsonUtils.validIntIsNull(object, "personalCenterLocation");
            AppSettingConfig.bottomTabType = JsonUtils.validIntIsNull(object, "bottomTabType");

            AppSettingConfig.BonreeApmKeyAndroid = JsonUtils.validStringIsNull(object, "BonreeApmKeyAndroid");
            AppSettingConfig.BorneeApmConfigAddress = JsonUtils.validStringIsNull(object, "BorneeApmConfigAddress");
            AppSettingConfig.TingyunApmKeyAndroid = JsonUtils.validStringIsNull(object, "TingyunApmKeyAndroid");
            String apmAddrUpper = JsonUtils.validStringIsNull(object, "TingyunApmConfigAddress");
            String apmAddrLower = JsonUtils.validStringIsNull(object, "tingyunApmConfigAddress");
            // The key spelt with a capital T wins unless its value is empty, in which case the
            // lower-case spelling is used.
            AppSettingConfig.TingyunApmConfigAddress = TextUtils.isEmpty(apmAddrUpper) ? apmAddrLower : apmAddrUpper;
            AppSettingConfig.TingyunAppinsightConfigAddress = JsonUtils.validStringIsNull(object, "TingyunAppinsightConfigAddress");
            AppSettingConfig.TingyunAppinsightAppKey = JsonUtils.validStringIsNull(object, "TingyunAppinsightAppKey");
            AppSettingConfig.baiduAndroidAppKey = JsonUtils.validStringIsNull(object, "baiduAndroidAppKey");

            // Each chained assignment gives the global setting and the returned bean the same
            // value.
            AppSettingConfig.imagePos = moduleBean.imagePos = JsonUtils.validIntIsNull(object, "imagePos");
            AppSettingConfig.defaultShowType = moduleBean.defaultShowType = JsonUtils.validIntIsNull(object, "defaultShowType");
            AppSettingConfig.cellLineStyle = moduleBean.cellLineStyle = JsonUtils.validIntIsNull(object, "cellLineStyle");
            // Unlike debugMode above, this flag reads the key without the port check and is true
            // only for the value 1.
            AppSettingConfig.DEBUGMODE = JsonUtils.validIntIsNull(object, "debugMode") == 1;
            AppSettingConfig.bannerStyle = moduleBean.bannerStyle = JsonUtils.validIntIsNull(object, "bannerStyle");
            AppSettingConfig.corner = moduleBean.corner = JsonUtils.validIntIsNull(object, "corner");

            Utils.saveIntData(context, "GeeTestAppId", JsonUtils.validIntIsNull(object, "GeeTestAppId"));
            Utils.saveIntData(context, "GeeTestAppKey", JsonUtils.validIntIsNull(object, "GeeTestAppKey"));
            Utils.registerPlatform(context, JsonUtils.validStringIsNull(object, "sinaAppKey"), JsonUtils.validStringIsNull(object, "sinaAppSecret"),
                    JsonUtils.validStringIsNull(object, "weiXinAppId"), JsonUtils.validStringIsNull(object, "weiXinAppSecret"),
                    JsonUtils.validStringIsNull(object, "weiXinMiniProgramId"), JsonUtils.validStringIsNull(object, "QQAppKey"), JsonUtils.validStringIsNull(object, "QQAppSecret"));
            ShareConfig.weiXinAppId = JsonUtils.validStringIsNull(object, "weiXinAppId");
            ShareConfig.QQAppKey = JsonUtils.validStringIsNull(object, "QQAppKey");
            ShareConfig.sinaAppKey = JsonUtils.validStringIsNull(object, "sinaAppKey");
            ShareConfig.sinaAppSecret = JsonUtils.validStringIsNull(object, "sinaAppSecret");
            ShareConfig.weiXinMiniProgramId = JsonUtils.validStringIsNull(object, "weiXinMiniProgramId");
            ShareConfig.weiXinAppSecret = JsonUtils.validStringIsNull(object, "weiXinAppSecret");
            Utils.saveData(context, "iFlySpeechAppIdAndroid", object.optString("iFlySpeechAppIdAndroid"));

            String root = JsonUtils.validStringIsNull(object, "root");
            moduleBean.root = root;
            AppSettingConfig.root = root;
            String theme = JsonUtils.validStringIsNull(object, "theme");
            AppSettingConfig.parseTheme(theme);
            // These flags depend on ModuleConfig.modulesMap, which the modules parse earlier in
            // this method has filled.
            AppSettingConfig.isOpenBR = ModuleConfig.modulesMap.get("bonreeapm") != null;
            AppSettingConfig.isOpenTY = ModuleConfig.modulesMap.get("tingyunapm") != null;

            AppSettingConfig.youZanAppKey = JsonUtils.validStringIsNull(object, "youzanAppKeyAndroid");

            AppReportUtils.initGDY(context, JsonUtils.validStringIsNull(object, "gdyAccessId"), JsonUtils.validStringIsNull(object, "gdyAccessKey"));

            // Each tip is stored under its permission key with "%@" replaced by the app name, so
            // "%@ needs storage" becomes that name followed by " needs storage".
            JSONObject permissionTips = object.optJSONObject("permissionTips");
            if (permissionTips != null) {
                // names() is null for an empty object
                JSONArray tipsNameArr = permissionTips.names();
                if (tipsNameArr != null) {
                    for (int i = 0; i < tipsNameArr.length(); i++) {
                        String key = tipsNameArr.getString(i);
                        String tip = permissionTips.optString(key);
                        JSBCPermessionUtils.PERMISSION_TIPS_MAP.put(key, tip.replace("%@", Utils.getAppName(context)));
                    }
                }
            }
            return moduleBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers language's entry whenever language has the key, even if that entry is not an object,
     * in which case the result is null; otherwise lanObject's entry is returned.
     */
    private JSONObject checkJSONObjectHashKey(String key, JSONObject language, JSONObject lanObject) {
        if (language.has(key)) {
            return language.optJSONObject(key);
        }
        return lanObject.optJSONObject(key);
    }

    /**
     * webDomain comes from the locale object, or else from the top-level config; if both are
     * empty, the current Urls.WEBDOMAIN is kept. A trailing slash is added in every case where the
     * result is non-blank.
     */
    private void readConfigByLocale(Context context, JSONObject locale, JSONObject config) throws JSONException {
        String webdomain = locale.optString("webDomain");
        Urls.WEBDOMAIN = appendUrl(TextUtils.isEmpty(webdomain) ? config.optString("webDomain") : webdomain, Urls.WEBDOMAIN);
    }

    /**
     * Switches locale at run time. The id is saved under "def_locale_appid" so the next
     * parseConfig selects the same entry.
     */
    public void setLocaleAppId(Context context, ConfigI18NBean languageBean) {
        String appId = languageBean.appId;
        String appSecret = languageBean.appSecret;
        String host = languageBean.host;
        String apiHost = languageBean.apiHost;
        AppSettingConfig.defLocale = languageBean.name;
        LocaleConfigs.changeLocale(context);

        Utils.saveData(context, "def_locale_appid", appId);
        Utils.saveData(context, "appId", appId);

        // The maps are cleared before readI18n, because parseJsonArray re-registers the chosen
        // locale's modules into them.
        ModuleConfig.modulesMap.clear();
        ModuleConfig.classNames.clear();
        ModuleConfig.modelNames.clear();
        readI18n(context, languageBean.name);

        ModuleConfig.moduleBean.appId = appId;
        AntiTheftUtils.appID = appId;
        AppSettingConfig.appID = appId;
        AntiTheftUtils.appSecret = appSecret;
        AppSettingConfig.appSecret = appSecret;
        Urls.SERVER = appendUrl(host, null);
        Urls.APIHOST = appendUrl(apiHost, null);
        // Rebuilds the URLs only after the new hosts are in place.
        Urls.initUrls();
    }

    /**
     * Re-reads config.json and applies the modules and web domain of the first "i18n" entry whose
     * raw name matches. A raw "zh-CN" also matches "zh", because parseConfig shortened that name.
     * If nothing matches or reading fails, the module list is left as it was.
     */
    public void readI18n(Context context, String curLanName) {
        try {
            String config = Utils.readAssets(context, "config.json");
            JSONObject object;
            try {
                object = new JSONObject(config);
            } catch (Exception e) {
                e.printStackTrace();
                object = new JSONObject(AesUtils.decryptHex(config, "YOUR_CONFIG_AES_KEY"));
            }
            JSONArray array = object.optJSONArray("i18n");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject languageObj = array.getJSONObject(i);
                    String name = languageObj.optString("name");
                    if (name.equals(curLanName) || ("zh-CN".equals(name) && "zh".equals(curLanName))) {
                        ModuleConfig.moduleBean.modules = getList(languageObj, "modules");
                        readConfigByLocale(context, languageObj, object);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CListTextView is always initialised; the other text views and the font names only when
     * appFont is non-zero. When appFont is 2, the normal font also replaces Typeface.SERIF by
     * reflection. A font asset that fails to load is caught by the outer catch.
     */
    private void initTypeFace(Context context, JSONObject object) {
        CListTextView.initTypeFace(context);
        if (AppSettingConfig.appFont != 0) {
            try {
                AppSettingConfig.fontNameNormal = JsonUtils.validStringIsNull(object, "fontNameNormal");
                AppSettingConfig.fontNameBold = JsonUtils.validStringIsNull(object, "fontNameBold");
                CTextView.initTypeFace(context);
                CShapeTextView.initTypeFace(context);
                if (2 == AppSettingConfig.appFont) {
                    Typeface defTypeface = Typeface.createFromAsset(context.getAssets(), AppSettingConfig.fontNameNormal);
                    try {
                        Field field = Typeface.class.getDeclaredField("SERIF");
                        field.setAccessible(true);
                        field.set(null, defTypeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Local clock shifted by MyApplication.serverTimeDiff, giving an estimate of server time.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + MyApplication.serverTimeDiff;
    }

    /**
     * Loads the bundled serif font and installs it as Typeface.MONOSPACE; failures while setting
     * the field are printed only.
     */
    private void setTypeface(Context context) {
        Typeface defTypeface = Typeface.createFromAsset(context.getAssets(), "SourceHanSerifCN-Regular.otf");
        try {
            defTypeface = Typeface.create(defTypeface, Typeface.NORMAL);
            setTypeFace(defTypeface, "MONOSPACE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites a static field of Typeface by name; a missing or inaccessible field propagates as
     * an exception.
     */
    private void setTypeFace(Typeface typeface, String constString) throws Exception {
        // 拿到字体匙类中的成员变量。
        Field field = Typeface.class.getDeclaredField(constString);
        field.setAccessible(true);
        field.set(null, typeface);
    }

    /**
     * The value under key is read as a string and parsed as an array; text that is not a JSON
     * array throws JSONException.
     */
    public List<ModuleBean> getList(JSONObject jsonObject, String key) throws JSONException {
        JSONArray jsonArray = new JSONArray(JsonUtils.validStringIsNull(jsonObject, key));
        return parseJsonArray(jsonArray, key);
    }

    /**
     * Builds ModuleBean trees recursively. An entry is kept when it has a moduleName or a positive
     * nodeType, or when it sits in a subModules list. Entries kept from the "modules" and
     * "subModules" lists are registered in ModuleConfig, where a later entry with the same name or
     * articleType overwrites an earlier one.
     */
    private List<ModuleBean> parseJsonArray(JSONArray jsonArray, String key) throws JSONException {
        List<ModuleBean> moduleBeans = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            String moduleName = JsonUtils.validStringIsNull(obj, "moduleName");
            String nodeTypeStr = JsonUtils.validStringIsNull(obj, "nodeType");
            int nodeType = 0;
            if (JsonUtils.checkStringIsNull(nodeTypeStr)) {
                // A nodeType that is not numeric throws NumberFormatException, which parseConfig
                // catches and turns into a null result.
                nodeType = Integer.parseInt(nodeTypeStr);
            }
            if (JsonUtils.checkStringIsNull(moduleName) || nodeType > 0 || "subModules".equals(key)) {
                ModuleBean bean = new ModuleBean();
                JSONArray subModules = obj.optJSONArray("subModules");
                if ((subModules != null) && (subModules.length() != 0)) {
                    // Children are parsed and registered before their parent bean.
                    bean.subModules = parseJsonArray(subModules, "subModules");
                }
                if (!TextUtils.isEmpty(moduleName)) {
                    // Only the first underscore splits: "news_2" gives module "news" and style
                    // "2", and "a_b_c" gives "a" and "b_c".
                    int index = moduleName.indexOf("_");
                    if (index != -1) {
                        bean.moduleName = moduleName.substring(0, index);
                        bean.style = moduleName.substring(index + 1);
                    } else {
                        bean.moduleName = moduleName;
                        bean.style = JsonUtils.validStringIsNull(obj, "style");
                    }
                }
                bean.nodeType = nodeType;
                String extendStr = JsonUtils.validStringIsNull(obj, "extend");
                if (JsonUtils.checkStringIsNull(extendStr)) {
                    JSONObject extendObj = new JSONObject(extendStr);
                    bean.extend = new ExtendBean().setGlobalId(JsonUtils.validStringIsNull(extendObj, "globalId"));
                }
                if (("modules".equals(key) || "subModules".equals(key)) && !TextUtils.isEmpty(bean.moduleName)) {
                    ModuleConfig.modulesMap.put(bean.moduleName, bean);
                }
                bean.defaultSelect = JsonUtils.validIntIsNull(obj, "defaultSelect");
                bean.title = JsonUtils.validStringIsNull(obj, "title");
                bean.vcClassName = JsonUtils.validStringIsNull(obj, "vcClassName");
                bean.modelName = JsonUtils.validStringIsNull(obj, "modelName");
                bean.articleType = JsonUtils.validIntIsNull(obj, "articleType");
                bean.hideTitle = JsonUtils.validIntIsNull(obj, "hideTitle") == 1;
                bean.pushBoard = JsonUtils.validIntIsNull(obj, "directEnable") == 1;
                // articleType 0 means no mapping; a view class name is recorded only if present,
                // while the model name is always recorded.
                if (("modules".equals(key) || "subModules".equals(key)) && 0 != bean.articleType) {
                    if (!TextUtils.isEmpty(bean.vcClassName))
                        ModuleConfig.classNames.put(bean.articleType, bean.vcClassName);
                    ModuleConfig.modelNames.put(bean.articleType, bean.modelName);
                }
                moduleBeans.add(bean);
            }
        }
        return moduleBeans;
    }

    public void setCheckLoginListener(OnCheckLoginListener listener) {
        this.checkLoginListener = listener;
    }

    /**
     * Without a listener the user is treated as logged in and true is returned.
     */
    public boolean checkLogin(Context context, int loginType, Object data) {
        if (checkLoginListener != null) {
            return checkLoginListener.onCheckLogin(context, loginType, data);
        }
        return true;
    }
}
