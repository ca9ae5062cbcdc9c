package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.model.NavChildBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serialized objects kept as files in the app cache folder, e.g. the last first page of a list
 * under "newslist_" + id.
 */
public class CacheUtils {
    private static CacheUtils instance;

    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    private File cacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public void writeObjectToFile(Context context, String name, Object obj) {
        if (context == null || !(obj instanceof Serializable)) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(context, name)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored object, or null when there is none or it cannot be read. */
    public Object readObjectFromFile(Context context, String name) {
        if (context == null) {
            return null;
        }
        File file = cacheFile(context, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The cached first page of list id, or null. */
    public NavChildBean loadNewslistCache(Context context, String id) {
        Object obj = readObjectFromFile(context, "newslist_" + id);
        return obj instanceof NavChildBean ? (NavChildBean) obj : null;
    }
}
