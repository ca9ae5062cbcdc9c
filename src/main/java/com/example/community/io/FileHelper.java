/*
 * A single shared instance whose createFile places a relative path under the app's external
 * music-type files folder. It falls back to the internal files folder when getExternalFilesDir
 * returns null, for example when external storage is unavailable. Missing parent folders and an
 * empty file are created, and the File is returned even when creating it threw.
 */
package com.example.community.io;

import android.os.Environment;

import com.android.jsbcmasterapp.application.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * Creates files under the app's own external files folder (or its files folder without one).
 */
public class FileHelper {
    private static final FileHelper INSTANCE = new FileHelper();

    public static FileHelper get() {
        return INSTANCE;
    }

    public File createFile(String relativePath) {
        File root = MyApplication.getApp().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (root == null) {
            root = MyApplication.getApp().getFilesDir();
        }
        File file = new File(root, relativePath);
        File parent = file.getParentFile();
        // An existing file is left as it is, not emptied.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            // The failure is only printed; the returned File may not exist, so callers should not
            // assume it does.
            e.printStackTrace();
        }
        return file;
    }
}
