/*
 * Builds a home-screen shortcut whose intent restarts Welcome in a fresh task with the page id,
 * article type and module name as extras, then hands that shortcut to the launcher in one of two
 * ways. From API 26 it goes through the ShortcutManager pin request; on older versions it is sent
 * as a launcher install broadcast. Both paths build their intent with launchIntent, so Welcome
 * reads the same extras whichever path ran.
 */
package com.android.jsbcmasterapp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import com.android.jsbcmasterapp.Welcome;

/**
 * Desktop shortcuts to a page. The shortcut starts Welcome with isShortCut, id and articleType,
 * which open the page after start-up.
 */
public class ShortCutUtils {

    /**
     * NEW_TASK with CLEAR_TASK discards any task the app already has, so tapping the shortcut
     * always starts Welcome from scratch.
     */
    private static Intent launchIntent(Context context, String id, int articleType, String moduleName) {
        return new Intent(context, Welcome.class)
                .setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("isShortCut", true)
                .putExtra("id", id)
                .putExtra("articleType", articleType)
                .putExtra("moduleName", moduleName);
    }

    /** API 26+: asks the launcher to pin the shortcut. */
    @TargetApi(26)
    public static void addShortCutAboveN(Context context, String id, String title, Bitmap icon, int articleType, String moduleName) {
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // Returns without any signal when the launcher cannot pin shortcuts, so the caller cannot
        // tell whether a shortcut was offered.
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            return;
        }
        // The page id is also used as the shortcut's id.
        ShortcutInfo info = new ShortcutInfo.Builder(context, id)
                .setShortLabel(title)
                .setIcon(Icon.createWithBitmap(icon))
                .setIntent(launchIntent(context, id, articleType, moduleName))
                .build();
        manager.requestPinShortcut(info, null);
    }

    /** Before API 26: the launcher's install-shortcut broadcast. */
    public static void addShortcut(Activity activity, String id, String title, Bitmap icon, int articleType, String moduleName) {
        Intent add = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // duplicate=false asks the launcher not to add a second icon when one with this name
        // already exists.
        add.putExtra("duplicate", false);
        add.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        add.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        add.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(activity, id, articleType, moduleName));
        activity.sendBroadcast(add);
    }
}
