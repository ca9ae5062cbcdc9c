package com.android.jsbcmasterapp;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.android.jsbcmasterapp.application.MyApplication;

/**
 * Looks the app's resources up by name (layout, id, string, drawable, mipmap, color, anim, dimen,
 * style, array) in the application's package. An unknown name gives 0.
 */
public class Res {

    private static Context context() {
        return MyApplication.getApp();
    }

    private static int id(String name, String type) {
        Context context = context();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(String name) {
        return id(name, "layout");
    }

    public static int getWidgetID(String name) {
        return id(name, "id");
    }

    public static int getStringID(String name) {
        return id(name, "string");
    }

    public static String getString(String name) {
        return context().getString(getStringID(name));
    }

    public static String[] getStringArray(String name) {
        return context().getResources().getStringArray(id(name, "array"));
    }

    public static int getDrawableID(String name) {
        return id(name, "drawable");
    }

    public static Drawable getDrawable(String name) {
        return ContextCompat.getDrawable(context(), getDrawableID(name));
    }

    public static int getMipMapID(String name) {
        return id(name, "mipmap");
    }

    public static int getColorID(String name) {
        return id(name, "color");
    }

    public static int getColor(String name) {
        return ContextCompat.getColor(context(), getColorID(name));
    }

    public static int getAnimID(String name) {
        return id(name, "anim");
    }

    public static int getDimenID(String name) {
        return id(name, "dimen");
    }

    public static int getStyleID(String name) {
        return id(name, "style");
    }

    /** The id of the named resource of the given type (for example "drawable"), 0 when there is none. */
    public static int checkImgRes(String name, String type) {
        return id(name, type);
    }
}
