/*
 * Keeps one shared holder for a toolbar class and builds a new toolbar of that class by reflection
 * on each getTopBar call. setaClass must run first, or getTopBar returns null.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseToolBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BarManager {
    private static BarManager barManager;
    public Class aClass;

    /**
     * The lock covers every call, so two threads cannot create two instances.
     */
    public static BarManager getInstance() {
        synchronized (BarManager.class) {
            if (barManager == null) {
                barManager = new BarManager();
            }
        }

        return barManager;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }

    public BaseToolBar getTopBar(Context context) {
        if (aClass == null) {

            return null;
        }

        try {
            Class cls = Class.forName(aClass.getName());
            // The class needs a constructor taking a single Context; setAccessible lets it be
            // non-public.
            Constructor constructor = cls.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            BaseToolBar baseToolBar = (BaseToolBar) constructor.newInstance(context);
            // Width fills the parent and height wraps the content.
            baseToolBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return baseToolBar;
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Each caught reflective failure ends here with null; a class that is not a BaseToolBar
        // throws ClassCastException to the caller.
        return null;
    }

}
