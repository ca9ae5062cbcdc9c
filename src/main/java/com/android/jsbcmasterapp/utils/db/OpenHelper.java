/*
 * Opens the app's SQLite database at version 1 and makes sure the channel table for the prefix
 * returned by AppSettingConfig.getLocalePrefix() exists, both when the file is created and on
 * every writable open, so a new prefix gets its own table without a version bump. All these tables
 * share one column layout.
 */
package com.android.jsbcmasterapp.utils.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.jsbcmasterapp.utils.AppSettingConfig;

/**
 * The app's database: the channel tables read and written by ChannelDao, one per locale prefix
 * ("channel", "en_channel", ...), created when missing.
 */
public class OpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "name";
    private static final int DB_VERSION = 1;
    private final Context context;

    public OpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createChannelTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // A read-only handle cannot run CREATE TABLE, so it is skipped there; IF NOT EXISTS makes
        // the repeat on each writable open a no-op for existing tables.
        if (!db.isReadOnly()) {
            createChannelTable(db);
        }
    }

    /**
     * With DB_VERSION fixed at 1 this is not called; raising the version without adding steps here
     * leaves existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createChannelTable(SQLiteDatabase db) {
        // Flags such as selected and directEnable are INTEGER columns, since SQLite has no boolean
        // type.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AppSettingConfig.getLocalePrefix() + "channel ("
                + "id INTEGER, name TEXT, orderId INTEGER, selected INTEGER, nodetype INTEGER, nodepic TEXT,"
                + " url TEXT, ratio TEXT, articleType INTEGER, articleId TEXT, bannerStyle INTEGER,"
                + " buttonRowCount INTEGER, buttonColumnCount INTEGER, directEnable INTEGER, bindData TEXT,"
                + " nodepicicon TEXT, nodepiciconselected TEXT, nodepicratio TEXT, nodecolor TEXT,"
                + " nodecolorselected TEXT, nodenavpic TEXT, nodenavcolor TEXT, nodebgcolor TEXT,"
                + " nodecellcolor TEXT, othernodescolorafternodeselected TEXT, backgroundImage TEXT,"
                + " underlineColor TEXT, defaultSelect INTEGER, tabletype TEXT, extraId TEXT)");
    }
}
