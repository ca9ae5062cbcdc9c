package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Bean class for an article type, from the model names the module config registers
 * (ModuleConfig.modelNames). Unregistered types use NewsListBean.
 */
public class TypeUtils {

    /** The registered class for articleType, or NewsListBean.class. */
    public static Class<? extends NewsListBean> getBean(int articleType) {
        Class<? extends NewsListBean> clazz = getRegistered(articleType);
        return clazz == null ? NewsListBean.class : clazz;
    }

    /**
     * A new bean for articleType. With onlyRegistered, a type that has no registered model gives
     * null; otherwise it gives a plain NewsListBean.
     */
    public static NewsListBean getBean(int articleType, boolean onlyRegistered) {
        Class<? extends NewsListBean> clazz = getRegistered(articleType);
        if (clazz == null) {
            if (onlyRegistered) {
                return null;
            }
            clazz = NewsListBean.class;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Class<? extends NewsListBean> getRegistered(int articleType) {
        String name = ModuleConfig.modelNames.get(articleType);
        if (name == null || name.length() == 0) {
            return null;
        }
        try {
            return Class.forName(name).asSubclass(NewsListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
