/*
 * Holds the app-wide configuration returned alongside the version check. It covers update flags,
 * theme, navigation and privacy timestamps, launch and user-center images, and free-form extra
 * values. It also resolves named self-settings through getAppSelfSettingValue. That method turns
 * the appSelfSetting list into a lookup map on its first call and reuses that map afterwards.
 */
package com.android.jsbcmasterapp.model.home;

import android.text.TextUtils;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppVersionBean extends BaseBean {

    public UserCenterBean userCenterModule;
    public String auditVersion;
    public String version;
    public int versionCode;
    public String info;
    public int isForceUpdate;
    public String download;
    public userCenterListBean userCenterList;
    //上一次导航栏的更新时间
    public long navUpdateTimestamp;
    public int navUpdateTime;
    public long privacyUpdateTime;
    /**
     * Defaults to 3 when the loaded data does not overwrite it.
     */
    public int loadingTime = 3;
    public int commentModeration;
    public int isNavUpdated;
    public String ThemeBaseUrl;
    public String ThemeName;
    public int SetThemeGray;
    public int AppType;
    public String Href;
    public String VideoListUrl;
    public String ActivityListUrl;
    public int LiveEnable;
    public List<AppSelfSetting> appSelfSetting;
    /**
     * Lookup cache filled by getAppSelfSettingValue; once non-null, the appSelfSetting list is not
     * read again unless this is reset to null.
     */
    public Map<String, String> appSelfSettingMap;
    public int communityShowType;
    public int isShowBrandLogo;
    public int CanHorizontalMove;
    public int isShowExpression;
    /**
     * 启动页
     **/
    public ArrayList<String> userCenterPhotoList;
    public List<ImgBean> startPhotoList;
    public Map<String, String> extraModelValueMap;
    public Map<String, Object> extraModelMap;

    public class ImgBean extends NewsListBean {
        public String url;
        public String buttonText;
        public int isShowButton;
        public String publisherId;
    }

    /**
     * Keys are trimmed when stored, but the lookup key is used as given, and a later duplicate key
     * overwrites an earlier one; e.g. a setting " theme " with value "dark" is found by "theme",
     * while an empty value returns defaultValue.
     */
    public String getAppSelfSettingValue(String key, String defaultValue) {
        if (appSelfSettingMap == null) {
            appSelfSettingMap = new HashMap<>();
            // A null list yields an empty map, so every lookup then falls back to defaultValue.
            for (AppSelfSetting setting : appSelfSetting != null ? appSelfSetting : new ArrayList<AppSelfSetting>()) {
                appSelfSettingMap.put(setting.getKey().trim(), setting.getValue());
            }
        }
        String v = appSelfSettingMap.get(key);
        return TextUtils.isEmpty(v) ? defaultValue : v;
    }

}
