/* Stand-in for ijkplayer's example app (not served): a video view that runs an IjkMediaPlayer on a
   TextureView and hands the player's events to the listeners set on it. A start asked for before the
   player is prepared is kept, and playback starts once it is, as Android's VideoView does. */
package tv.danmaku.ijk.media.exo.demo.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private final TextureView textureView;
    private IjkMediaPlayer player;
    private boolean looping, changeLayout = true, startAsked;
    private int startOnPrepared, initPlayerType;
    public int mVideoWidth, mVideoHeight;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The texture view always fills the whole frame here, while the real ijkplayer view
        // measures its render view to keep the video's aspect ratio.
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (player != null) player.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /** Keeps the view's own size when the video size changes. */
    public void notChangeVideoLayout() {
        changeLayout = false;
    }

    /** 1 starts playback as soon as the video is prepared. */
    public IjkVideoView setStartOnPrepared(int startOnPrepared) {
        this.startOnPrepared = startOnPrepared;
        return this;
    }

    public IjkVideoView setInitPlayerType(int initPlayerType) {
        this.initPlayerType = initPlayerType;
        return this;
    }

    public IMediaPlayer getmMediaPlayer() {
        return player;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new IjkMediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            if (startOnPrepared == 1 || startAsked) mp.start();
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> onErrorListener == null || onErrorListener.onError(mp, what, extra));
        player.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> {
            mVideoWidth = width;
            mVideoHeight = height;
            if (changeLayout) requestLayout();
            if (onVideoSizeChangedListener != null)
                onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            if (onErrorListener != null) onErrorListener.onError(player, 1, 0);
        }
    }

    /** The headers are not used: nothing is fetched. */
    public void setVideoPath(String path, java.util.Map<String, String> headers) {
        setVideoPath(path);
    }

    public void start() {
        startAsked = true;
        if (player != null) player.start();
    }

    public void pause() {
        startAsked = false;
        if (player != null) player.pause();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (player != null) player.seekTo(msec);
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) player.getCurrentPosition();
    }

    public int getDuration() {
        return player == null ? -1 : (int) player.getDuration();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void stopPlayback() {
        startAsked = false;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }
}
