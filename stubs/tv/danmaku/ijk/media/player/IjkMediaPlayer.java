/* Stand-in for ijkplayer (not served): a player that decodes nothing. prepareAsync reports prepared, a
   720p video size and full buffering on the main looper; the position follows the clock times the speed
   while playing, and completion fires when it reaches the duration (0 for live streams, which never end). */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int MEDIA_INFO_BUFFERING_START = IMediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = IMediaPlayer.MEDIA_INFO_BUFFERING_END;

    /** Length given to every on-demand source, since nothing is decoded. */
    private static final long DEMAND_DURATION = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared, playing, looping, released;
    private long duration, basePosition, startedAt;
    private float speed = 1.0f;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            playing = false;
            if (looping) {
                basePosition = 0;
                start();
            } else if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /**
     * Empty here, while the real ijkplayer sets the native log level.
     */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Options are dropped in this stub, while the real player hands them to FFmpeg under the given
     * category.
     */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    /**
     * The surface is ignored and nothing is drawn, unlike the real player, which renders the video
     * frames into it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        prepared = false;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri == null ? null : uri.toString());
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (prepared) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || prepared) {
                    return;
                }
                if (TextUtils.isEmpty(dataSource)) {
                    if (onErrorListener != null) onErrorListener.onError(IjkMediaPlayer.this, 1, -1004);
                    return;
                }
                prepared = true;
                boolean live = dataSource.contains(".m3u8") || dataSource.contains("live");
                duration = live ? 0 : DEMAND_DURATION;
                if (onVideoSizeChangedListener != null)
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, 1280, 720, 1, 1);
                if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                if (onPreparedListener != null) onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    @Override
    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    /**
     * Stop is only a pause here, so a later start resumes from the kept position; the real player
     * ends playback of the stream instead.
     */
    @Override
    public void stop() {
        pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return prepared ? 1280 : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? 720 : 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * The seek takes effect at once and this stub has no seek-complete event, whereas the real
     * player seeks asynchronously and reports when it is done.
     */
    @Override
    public void seekTo(long msec) {
        long max = duration > 0 ? duration : msec;
        basePosition = Math.max(0, Math.min(msec, max));
        startedAt = SystemClock.uptimeMillis();
        if (playing) scheduleCompletion();
    }

    @Override
    public long getCurrentPosition() {
        long pos = basePosition;
        if (playing) pos += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void release() {
        reset();
        released = true;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        playing = prepared = false;
        basePosition = duration = 0;
        dataSource = null;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        if (playing) {
            basePosition = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (playing) scheduleCompletion();
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, (long) ((duration - basePosition) / speed));
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
