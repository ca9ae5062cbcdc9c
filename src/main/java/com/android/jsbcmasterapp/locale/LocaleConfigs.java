package com.android.jsbcmasterapp.locale;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.utils.AppSettingConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's languages: config locale names (AppSettingConfig.defLocale) and their Locales.
 */
public class LocaleConfigs {
    public static final Map<String, Locale> LOCALE_MAP = new HashMap<>();

    static {
        LOCALE_MAP.put("zh", Locale.SIMPLIFIED_CHINESE);
        LOCALE_MAP.put("zh-TW", Locale.TRADITIONAL_CHINESE);
        LOCALE_MAP.put("zh-HK", new Locale("zh", "HK"));
        LOCALE_MAP.put("en", Locale.ENGLISH);
        LOCALE_MAP.put("ja", Locale.JAPANESE);
        LOCALE_MAP.put("ko", Locale.KOREAN);
    }

    /** True for the default language: no locale configured, or "zh". */
    public static boolean isZh() {
        return TextUtils.isEmpty(AppSettingConfig.defLocale) || "zh".equals(AppSettingConfig.defLocale);
    }

    /** Applies the configured language to context's resources; no-op when none is configured. */
    public static void changeLocale(Context context) {
        LocaleHelper.INSTANCE.setLocale(context, LOCALE_MAP.get(AppSettingConfig.defLocale));
    }
}
