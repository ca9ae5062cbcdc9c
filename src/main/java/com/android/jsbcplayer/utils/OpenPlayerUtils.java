package com.android.jsbcplayer.utils;

import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcplayer.JSBCMediaPlayerManager;

/**
 * Opens the full player page of what is playing: the album page for on-demand audio, the radio
 * player page for live radio. Pages of modules that are not in the app are skipped.
 */
public class OpenPlayerUtils {
    private static final String ALBUM_PLAY_ACTIVITY = "com.vojs.enjoy.listen.album.AlbumPlayActivity";

    public static void openPlayerPage(Context context) {
        JSBCMediaPlayerManager manager = JSBCMediaPlayerManager.getInstance();
        if (manager.getCurrentProgram() == null) {
            return;
        }
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String target;
        if (manager.getPlayType() == JSBCMediaPlayerManager.PLAY_TYPE_DEMAND) {
            target = ALBUM_PLAY_ACTIVITY;
            intent.setClassName(context, target).putExtra("globalId", manager.getCurrentProgram().getGlobalId())
                    .putExtra("publisherId", manager.publisherId);
        } else {
            target = ClassPathUtils.DLJ_BROADCAST_PLAYER_FRAGMENT;
            intent.setClassName(context, ClassPathUtils.COMMON_PATH).putExtra("fragment_path", target)
                    .putExtra("channelId", manager.getChanelId());
        }
        try {
            Class.forName(target);
        } catch (ClassNotFoundException e) {
            return;
        }
        context.startActivity(intent);
    }
}
