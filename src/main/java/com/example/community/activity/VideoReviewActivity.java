/*
 * Plays one video, given by the videoUrl intent extra, in a loop on a TextureView. initData reads
 * the video's width, height and rotation with MediaMetadataRetriever and sizes the view to fit the
 * screen. Once the view's surface texture becomes available, initMediaPlay builds a MediaPlayer on
 * it, and playback starts when asynchronous preparation completes. Taps on the view toggle between
 * pause and play, and the play button's visibility changes with them. The player is released in
 * onPause and rebuilt on the saved surface texture in onResume.
 */
package com.example.community.activity;

import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;

import java.util.HashMap;

public class VideoReviewActivity extends BaseCompatActivity {
    private TextureView video_view;
    private String videoUrl;
    /**
     * Kept so that onResume can attach a new player to the same texture after onPause has released
     * the old one.
     */
    private SurfaceTexture surfaceTexture;
    /**
     * Created in initMediaPlay, so it stays null until the surface texture first becomes
     * available.
     */
    private MediaPlayer mMediaPlayer;
    private View play_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("video_review_layout");
    }

    @Override
    protected void initViews() {
        video_view = (TextureView) getView(Res.getWidgetID("video_view"));
        play_btn = getView(Res.getWidgetID("play_btn"));

    }

    @Override
    protected void initListener() {
        video_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                initMediaPlay(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells TextureView to release the SurfaceTexture itself once the
                // view is gone.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button is shown while paused and hidden while playing, so its
                // visibility follows the player state.
                if(mMediaPlayer.isPlaying()){
                    play_btn.setVisibility(View.VISIBLE);
                    mMediaPlayer.pause();
                }else{
                    play_btn.setVisibility(View.GONE);
                    mMediaPlayer.start();
                }
            }
        });
    }

    @Override
    protected void initData() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        // A local path is opened in this process; a network address needs the URI form.
        if (videoUrl.startsWith("http")) {
            retr.setDataSource(videoUrl, new HashMap<String, String>());
        } else {
            retr.setDataSource(videoUrl);
        }
        // extractMetadata returns the values as strings, so each one is parsed to an int before
        // the size is worked out.
        int width =  Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int orientation = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Landscape without rotation fills the screen width and scales the height, e.g. 1920x1080
        // on a 1080-wide screen gives 1080*1080/1920 = 607 after integer division; a rotation of
        // 90 or 270 fills the whole screen; portrait fills the screen height and scales the width,
        // e.g. 720x1280 on a 1920-high screen gives 1920*720/1280 = 1080.
        if(width>height){
            if(orientation != 90 && orientation != 270){
                video_view.getLayoutParams().width = MyApplication.width;
                video_view.getLayoutParams().height = MyApplication.width*height/width;
            }else{
                video_view.getLayoutParams().height = MyApplication.height;
                video_view.getLayoutParams().width = MyApplication.width;
            }

        }else{
            video_view.getLayoutParams().height = MyApplication.height;
            video_view.getLayoutParams().width =  video_view.getLayoutParams().height*width/height;
        }
    }

    /**
     * Each call builds a new player bound to the given texture. prepareAsync returns before the
     * media is ready, so playback starts only from the prepared callback. Any exception thrown
     * during setup is caught and printed.
     */
    private void initMediaPlay(SurfaceTexture surface) {
        try {
            mMediaPlayer = new MediaPlayer();
            // 设置播放地址
            mMediaPlayer.setDataSource(videoUrl);
            Surface surf = new Surface(surface);
            // 设置视频显示在TextureView上
            mMediaPlayer.setSurface(surf);
            surf.release();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();

                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Showing the play button on completion lets the next tap on the view start
                    // playback again.
                    play_btn.setVisibility(View.VISIBLE);
                }
            });
            // 异步的方式装载流媒体文件
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // release frees the player, but the released object stays in the field, and onResume
        // treats it as the sign that a player was set up before.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A non-null player here means playback was set up earlier and released in onPause, so a
        // fresh one is built on the saved texture. On the first resume the texture listener does
        // the setup instead.
        if (mMediaPlayer != null) {
            initMediaPlay(surfaceTexture);
        }
    }
}
