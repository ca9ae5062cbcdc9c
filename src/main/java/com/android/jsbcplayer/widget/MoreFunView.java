/*
 * Builds the player's "more" panel: a horizontal row of share icons, choices for play mode and
 * screen fit, and seek bars for brightness and volume. initView reads the current play type, fit
 * type, window brightness and music volume, then wires listeners. Play-mode and fit clicks
 * highlight the chosen text, write a code to the manager's skin view (21/22 for play type, 23/24
 * for fit) and dismiss the panel. Share icons open a share dialog or start a poster activity.
 * Brightness and volume are applied straight to the hosting Activity's window and the music
 * stream, so the view's context must be an Activity.
 */
package com.android.jsbcplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.BaseViewHolder;

import java.util.List;

public class MoreFunView extends FunctionView<MoreFunView.ShareItemBean> {

    private static final String TAG = "MoreFunView";
    private LinearLayout mPlayModeLayout;
    private SeekBar mBrightSeekBar;
    private SeekBar mVoiceSeekBar;
    private float mBrightness = -1f;
    /**
     * initView pairs entries by index with ShareType.values(), so this order must match the enum.
     * Index 0 maps to MOMENTS, 1 to WECHAT and 2 to QQ, which means PHOTO and COLLECT items are
     * never created here.
     */
    private static int[] shareIds = new int[]{
            Res.getDrawableID("ic_wx_moments"),Res.getDrawableID("ic_wx"),Res.getDrawableID("ic_qq")
    };
    /**
     * Holds the skin view's play type (21 for list, anything else shown as single cycle).
     * mScreenLayoutMode holds the fit type (23 for auto size, anything else shown as full screen).
     */
    private int mPlayMode;
    private int mScreenLayoutMode;
    private int[] playIds;
    private int[] layoutIds;
    private LottieAnimationView lottieBrightnessIcon;
    private LottieAnimationView lottieVolumeIcon;

    public MoreFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_more");
    }

    @Override
    public void initView() {
        findViewById(getWidgetId("play_list")).setOnClickListener(this);
        findViewById(getWidgetId("single_cycle")).setOnClickListener(this);
        findViewById(getWidgetId("auto_size")).setOnClickListener(this);
        findViewById(getWidgetId("full_screen")).setOnClickListener(this);
        mVoiceSeekBar = findViewById(getWidgetId("voice_seek_bar"));
        mBrightSeekBar = findViewById(getWidgetId("bright_seek_bar"));
        mPlayModeLayout = findViewById(getWidgetId("play_mode"));
        lottieBrightnessIcon = findViewById(getWidgetId("bright_icon"));
        lottieVolumeIcon = findViewById(getWidgetId("volume_icon"));

        List<PlayerBean> list = JSBCMediaPlayerManager.getInstance().getPrograms();
        // The mode row appears only when there is more than one program; a single program hides
        // it.
        if(list != null && !list.isEmpty() && list.size() > 1) {
            mPlayModeLayout.setVisibility(VISIBLE);
        }else{
            mPlayModeLayout.setVisibility(GONE);
        }

        for (int i = 0; i < shareIds.length; i++) {
            ShareItemBean shareItemBean = new ShareItemBean();
            shareItemBean.iconResId = shareIds[i];
            shareItemBean.type = ShareType.values()[i];
            mData.add(shareItemBean);
        }

        // Drops the last item, which is the QQ entry, unless isWS is true and sharePlatform
        // contains 2. With three items, index 2 is removed.
        if(!ClassPathUtils.isWS(getContext()) || !HomBiz.sharePlatform.contains(2)) {
            if(mData.size() > 0) {
                mData.remove(mData.size() - 1);
            }
        }

        mRecyclerView.setAdapter(new BaseRecyclerViewAdapter<MoreFunView.ShareItemBean, MoreFunView.ShareVH>(mData,getiAdapter()));

        // 设置屏幕亮度条 
        final int currentBrightness = (int) (getCurrentBrightness()*100);
        mBrightSeekBar.setProgress(currentBrightness);
        // The icon runs opposite to the bar: brightness 0.8 puts the icon at 0.2.
        lottieBrightnessIcon.setProgress(1-getCurrentBrightness());
        lottieBrightnessIcon.setImageAssetsFolder("lottie/brightness_icon/images");
        lottieBrightnessIcon.setAnimation("lottie/brightness_icon/brightness_icon.json");
        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dividing by getMax turns any bar range into a 0 to 1 brightness before it is
                // clamped in setWindowBrightness.
                final float currentProgress = (float) seekBar.getProgress()/seekBar.getMax();
                lottieBrightnessIcon.setProgress(1-currentProgress);
                setWindowBrightness(currentProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        lottieVolumeIcon.setImageAssetsFolder("lottie/volume_icon/images");
        lottieVolumeIcon.setAnimation("lottie/volume_icon/volume_icon.json");
        lottieVolumeIcon.setProgress(getAudioDisplayPercent()/100f);
        // As with brightness, the initial volume progress is set before the listener exists, so
        // setStreamVolume is not called on open.
        mVoiceSeekBar.setProgress(getAudioDisplayPercent());

        mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Worked example: progress 50 of max 100 gives 0.5. With a stream maximum of 15,
                // setVolumeValue then sets volume 7 after truncation.
                float currentProgress = (float) progress / seekBar.getMax();
                setVolumeValue(currentProgress);
                lottieVolumeIcon.setProgress(currentProgress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // These two groups keep the highlight exclusive: a click recolors only the ids in its own
        // group.
        playIds = new int[]{getWidgetId("play_list"),getWidgetId("single_cycle")};
        layoutIds = new int[]{getWidgetId("auto_size"),getWidgetId("full_screen")};
        mPlayMode = JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getPlayType();
        mScreenLayoutMode = JSBCMediaPlayerManager.getInstance().getPlayerSkinView().getFixType();
        //为了调用 刷新整个view数据
        setItemSelect(mPlayMode == 21 ? getWidgetId("play_list") : getWidgetId("single_cycle"),playIds);
        setItemSelect(mScreenLayoutMode == 23 ? getWidgetId("auto_size") : getWidgetId("full_screen"),layoutIds);
    }

    /**
     * Each bound icon sends its click to onItemClick with its bean and position.
     */
    private BaseRecyclerViewAdapter.IAdapter<ShareItemBean , ShareVH> getiAdapter(){
        return new BaseRecyclerViewAdapter.IAdapter<ShareItemBean, ShareVH>() {

            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_share");
            }

            @Override
            public ShareVH createVH(View itemView, int viewType) {
                return new ShareVH(itemView);
            }

            @Override
            public void onBindVH(ShareVH shareVH, final ShareItemBean shareItemBean, final int position) {
                shareVH.imageView.setImageResource(shareItemBean.iconResId);
                shareVH.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击交给onItemClick处理分享
                        onItemClick(view, shareItemBean, position);
                    }
                });
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext() , RecyclerView.HORIZONTAL ,false);
    }

    @Override
    public void onClick(View view) {
        // Each branch highlights the clicked item within its group, then applies the mode; every
        // apply method dismisses the panel.
        int id =  view.getId();
        if (id == getWidgetId("play_list")){
            setItemSelect(id , playIds);
            playByList();
        } else if (id == getWidgetId("single_cycle")){
            setItemSelect(id , playIds);
            // 单集循环播放
            singleCyclePlay();
        } else if (id == getWidgetId("auto_size")){
            setItemSelect(id , layoutIds);
            screenLayoutAutoSize();
        } else if (id == getWidgetId("full_screen")){
            setItemSelect(id , layoutIds);
            screenLayoutFullScreen();
        }
    }

    @Override
    public void onItemClick(View view, ShareItemBean shareItemBean, int position) {
        // Because of how the calls cross, a MOMENTS item reaches shareTo(1) and a WECHAT item
        // reaches shareTo(0).
        switch (shareItemBean.type){
            case MOMENTS:
                shareToWechat();
                break;

            case WECHAT:
                shareMoments();
                break;

            case QQ:
                shareToQQ();
                break;

            case PHOTO: //海报分享
                shareToPhoto();
                break;

            case COLLECT: //收藏
                shareToCollect();
                break;
        }
    }

    private void shareToCollect() {
        showToast("shareToCollect");
    }

    private void collect() {
        HomBiz.getInstance().collection(getContext(), "", 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean data) {
                ToastUtils.toast(getContext(), msg);
            }
        });
    }

    /**
     * Switches screen state and dismisses the panel before starting the poster activity by class
     * name. Nothing happens after that when there is no current program. Both "shareUrl" and
     * "poster" carry the share URL.
     */
    private void shareToPhoto() {
        //切换全屏状态
        JSBCMediaPlayerManager.getInstance().changeScreenState();
        onViewDismiss();
        PlayerBean playerBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
        if (playerBean != null) {
            Context context = getContext();
            Intent intent = new Intent().setClassName(context, "com.android.jsbcmasterapp.activity.postshare.PosterActivity");
            intent.putExtra("title", playerBean.getTitle());
            intent.putExtra("shareUrl", playerBean.getShareUrl());
            intent.putExtra("poster", playerBean.getShareUrl());
            com.android.jsbcmasterapp.utils.Utils.saveData(context, "newPoster", "hide");
            context.startActivity(intent);
        }
    }

    private void shareMoments(){
        shareTo(0);
    }

    private void shareToWechat() {
        shareTo(1);
    }

    private void shareToQQ() {
        shareTo(2);
    }

    /**
     * 单列表播放模式
     */
    private void playByList() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setPlayType(21);
        onViewDismiss();
    }

    /**
     * 全屏
     */
    private void screenLayoutFullScreen() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setFixType(24);
        onViewDismiss();
    }

    /**
     * 自适应
     */
    private void screenLayoutAutoSize() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setFixType(23);
        onViewDismiss();
    }

    /**
     * 单次循环播放
     */
    private void singleCyclePlay() {
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().setPlayType(22);
        onViewDismiss();
    }

    /**
     * Returns quietly when no program is current. The dialog's image falls back to the cover image
     * when shareImg is empty. The index goes to sharePlatformSelect, and then this panel is
     * hidden.
     */
    private void shareTo(int index) {
        PlayerBean playerBean = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
        if(playerBean == null){
            return;
        }
        fullScreenShare();
        final ShareDialog dialog ;
        dialog = new ShareDialog(getContext(), false , playerBean.getTitle() ,
                playerBean.getSummary(), TextUtils.isEmpty(playerBean.shareImg) ? playerBean.getCoverImage() : playerBean.shareImg,
                playerBean.getShareUrl());
        dialog.sharePlatformSelect(index);
        setVisibility(GONE);
    }

    /**
     * 设置已选中样式
     */
    private void setItemSelect(int selectId , int[] ids){
        for (int id :ids) {
            View view = findViewById(id);
            if (view instanceof TextView) {
                if (id != selectId) {
                    ((TextView)view).setTextColor(getResources().getColor(Res.getColorID("more_fun_view_normal")));
                } else {
                    ((TextView)view).setTextColor(getResources().getColor(Res.getColorID("select_text")));
                }
            }
        }
    }

    /**
     * 获取当前应用的亮度
     * 0 - 1
     *
     * @return 当前应用亮度
     */
    private float getCurrentBrightness(){
        // A window override value is used as is. When there is none, the system setting is divided
        // by the platform maximum: 128 of 255 gives about 0.502. A system value above the maximum,
        // a failed read, or a result of 0 or less all fall back to 0.5.
        Activity activity = (Activity) getContext();
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            // 获取系统的亮度 0-255
            try {
                int current = Settings.System.getInt(activity.getContentResolver() , Settings.System.SCREEN_BRIGHTNESS);
                if (current <= getBrightnessMax()) {
                    brightness = (float) current *1.0f/getBrightnessMax();
                }
            }catch (Exception e){
            }
        }
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || brightness <= 0) {
            brightness = 0.5f;
        }
        return brightness;
    }


    /**
     * 获取系统最大亮度值
     *
     * @return 系统最大亮度值
     */
    private int getBrightnessMax() {
        // Reads the platform's maximum brightness resource and falls back to 255 when it is absent
        // or the lookup throws.
        try {
            int maxBrightness;
            Resources system = Resources.getSystem();
            int resId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resId != 0) {
                maxBrightness = system.getInteger(resId);
            } else {
                maxBrightness = 255;
            }
            return maxBrightness;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getBrightnessMax: " + e.getMessage());
            return 255;
        }
    }

    /**
     * 设置当前Window的亮度
     *
     * @param brightness 0.01-1
     */
    private void setWindowBrightness(float brightness) {
        // The value is clamped to the range 0.01 to 1, so a bar at 0 gives 0.01. Once set, the
        // window keeps an override and no longer follows the system brightness.
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;

        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        window.setAttributes(lp);
    }

    /**
     * 设置音量
     */
    private void setVolumeValue(float percent) {
        int currentMaxVolume = getAudioManger().getStreamMaxVolume(
                AudioManager.STREAM_MUSIC);
        // Casting truncates, so only a full bar reaches the stream maximum.
        int realVolume = (int) (currentMaxVolume * percent);
        if (realVolume > currentMaxVolume) {
            realVolume = currentMaxVolume;
        } else if (realVolume < 0) {
            realVolume = 0;
        }
        getAudioManger().setStreamVolume(AudioManager.STREAM_MUSIC, realVolume, 0);
    }

    /**
     * 获取当前的音量所占的百分比
     */
    private int getAudioDisplayPercent() {
        // Worked example: volume 7 of a maximum of 15 with bar max 100 gives 46. It reads
        // mVoiceSeekBar, so it works only after initView has found that view.
        int currentVolume = getAudioManger().getStreamVolume(AudioManager.STREAM_MUSIC);
        currentVolume = currentVolume < 0 ? 0 : currentVolume;
        float currentPercent = (float) currentVolume / (float) getAudioManger().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return (int) (currentPercent* mVoiceSeekBar.getMax());
    }

    /**
     * shareTo calls this empty public method before building the dialog; a subclass can override
     * it.
     */
    public void fullScreenShare(){

    }

    /**
     * 获取音频管理类
     *
     * @return AudioManager
     */
    private AudioManager getAudioManger() {
        return (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Holds the single share icon found in the item_share layout.
     */
    static class ShareVH extends BaseViewHolder {
        ImageView imageView;

        public ShareVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(Res.getWidgetID("share_icon"));
        }

    }

    /**
     * Links an icon drawable to the share type that onItemClick switches on.
     */
    static class ShareItemBean extends BaseBean{
        int iconResId;
        ShareType type ;
    }

    /**
     * The order of the constants matters because initView picks types by ordinal through values().
     */
    private enum ShareType{
        MOMENTS,WECHAT,QQ,PHOTO,COLLECT
    }
}
