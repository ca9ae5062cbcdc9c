package com.android.jsbcmasterapp.user;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.user.fragment.UserRecordFragment;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.Configs;

/**
 * Opens the page of a user centre entry. Position i is entry i - 1 of UserFragment.titles:
 * 1 score, 2 history, 3 collect, 4 message, 5 score mall, 6 theme skin, 7 invite code, 8 order,
 * 9 feedback, 10 about us, 11 settings, 12 open live, 13 my posts, 14 sign in.
 */
public class MeRedirectUtil {

    public static void redirectByPosition(Activity activity, int position) {
        // Entries tied to the account ask for login first (request code 0).
        switch (position) {
            case 1: case 2: case 3: case 4: case 5: case 7: case 8: case 12: case 13: case 14:
                if (!Configs.isLogin(activity, 0)) {
                    return;
                }
        }
        switch (position) {
            case 1:
                // The centre reloads the user and the points shown on this entry.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));
                break;
            case 2:
            case 3:
                activity.startActivity(new Intent(activity, CommonActivity.class).putExtra("fragment_path", UserRecordFragment.class.getName())
                        .putExtra("type", position == 2 ? UserRecordFragment.TYPE_HISTORY : UserRecordFragment.TYPE_COLLECTION));
                break;
            case 4:
                try {
                    activity.startActivity(new Intent().setClassName(activity.getPackageName(), ClassPathUtils.MESSAGE_ACTIVITY_PATH));
                } catch (Exception e) {
                    openFragment(activity, ClassPathUtils.NOT_FOUND_FRAGMENT_PATH);
                }
                break;
            case 5:
                openWeb(activity, AppSettingConfig.duibaUrl);
                break;
            case 6:
                openWeb(activity, AppSettingConfig.themeUrl);
                break;
            case 7:
                openWeb(activity, AppSettingConfig.inviteCodeUrl);
                break;
            case 9:
                openFragment(activity, "com.android.jsbcmasterapp.user.fragment.FeedBackFragment");
                break;
            case 10:
                openWeb(activity, AppSettingConfig.aboutUsUrl);
                break;
            case 11:
                openFragment(activity, "com.android.jsbcmasterapp.user.fragment.SettingsFragment");
                break;
            case 14:
                openWeb(activity, AppSettingConfig.duibaSignUrl);
                break;
            default:
                // No page of this build serves the entry.
                openFragment(activity, ClassPathUtils.NOT_FOUND_FRAGMENT_PATH);
                break;
        }
    }

    private static void openWeb(Activity activity, String url) {
        activity.startActivity(new Intent(activity, WebJSActivity.class).putExtra("url", url));
    }

    private static void openFragment(Activity activity, String fragmentPath) {
        activity.startActivity(new Intent(activity, CommonActivity.class).putExtra("fragment_path", fragmentPath));
    }
}
