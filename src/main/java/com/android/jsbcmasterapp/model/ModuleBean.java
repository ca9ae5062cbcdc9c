package com.android.jsbcmasterapp.model;

import android.text.TextUtils;

import java.util.List;

/**
 * One module or tab from config.json (or from the tab nav request): the fragment it opens, its
 * style and, on the root bean, the app-wide lists and settings.
 */
public class ModuleBean extends BaseBean {

    public String appId;
    public String root;
    public List<ModuleBean> tabs;
    public List<ModuleBean> modules;
    public List<ModuleBean> subModules;

    public int imagePos;
    public int defaultShowType;
    public int cellLineStyle;
    public int bannerStyle;
    public int corner;

    public String moduleName;
    public String style;
    public int nodeType;
    public ExtendBean extend;
    public int defaultSelect;
    public String title;
    public String vcClassName;
    public String modelName;
    public int articleType;
    public boolean hideTitle;
    public boolean pushBoard;

    // Tab bar state
    public String tabIcon;
    public Boolean isSelect = false;
    public transient Runnable runnable;

    public String getStyle() {
        return style;
    }

    /**
     * Icon name of the tab: the module name, or unless moduleOnly the module name and its style
     * joined by "_" ("news_2"). The name last asked for stays in tabIcon.
     */
    public String getTabIcon(boolean moduleOnly) {
        String name = moduleName == null ? "" : moduleName;
        if (!moduleOnly && !TextUtils.isEmpty(style)) {
            name = name + "_" + style;
        }
        tabIcon = name;
        return name;
    }
}
