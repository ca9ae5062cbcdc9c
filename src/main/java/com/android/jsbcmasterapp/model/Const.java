package com.android.jsbcmasterapp.model;

import android.Manifest;

/**
 * App-wide constants.
 */
public class Const {

    public static String APP_FILE_ROOT;
    /** Folder for passing files between screens (screenshots to draw on). */
    public static String APP_TEMP;

    public static final String[] PERMESSION_WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
