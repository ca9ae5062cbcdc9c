/*
 * Holds one TextureView that fills the view and listens to its surface. Each texture that becomes
 * available is handed to the shared PlayerLiveUtils player through resetSurface, and playerRelease
 * detaches the player's surface. isFullScreen is only what changeScreen last set; orientation and
 * window flags change only when the context is an Activity. playFinish leaves full screen first,
 * then removes the view from its parent.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.jsbcmasterapp.utils.PlayerLiveUtils;

/**
 * The full-screen face of a live stream that PlayerLiveUtils plays: a texture the player draws on.
 * changeScreen turns the activity to landscape full screen and back; playFinish takes the view off
 * the screen, playerRelease lets go of its texture.
 */
public class FullLiveVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    /**
     * Set even when the context is not an Activity, so it can report full screen with nothing
     * changed on screen.
     */
    private boolean isFullScreen;

    public FullLiveVideoView(Context context) {
        this(context, null);
    }

    public FullLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void changeScreen(boolean full) {
        isFullScreen = full;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // Forces an orientation instead of restoring the earlier one, so leaving full screen
            // always locks portrait.
            activity.setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (full) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public void playFinish() {
        if (isFullScreen) {
            changeScreen(false);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void playerRelease() {
        // Clears the surface only when both a texture and a player exist; calling it before any
        // texture appears does nothing.
        if (textureView.getSurfaceTexture() != null && PlayerLiveUtils.getInstance().getPlayer() != null) {
            PlayerLiveUtils.getInstance().getPlayer().setSurface(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new texture is passed on, so the player draws on whichever texture this view
        // currently has.
        PlayerLiveUtils.getInstance().resetSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself; the player's
        // surface is not detached here but in playerRelease.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
