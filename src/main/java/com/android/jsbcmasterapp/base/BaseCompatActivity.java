/*
 * Base activity for app screens. onCreate runs a fixed sequence: prepareOnCreate runs before
 * super, then locale, font scale and orientation setup, then intent extras, then initAssist, and
 * setContentView only when no assist was created. Status-bar styling and the finish-broadcast
 * receiver come next, and the subclass hooks initViews, initListener and initData run last.
 * Resume, pause, back and result events are forwarded to the optional assist, to registered
 * ActivityCallBack listeners and to the current fragment. When needSensor is set, a sensor
 * listener and a settings observer track device rotation and announce it through local broadcasts.
 */
package com.android.jsbcmasterapp.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.ActivityCallBack;
import com.android.jsbcmasterapp.locale.LocaleConfigs;
import com.android.jsbcmasterapp.utils.ActivityRedirectUtils;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.PermessionUtils;
import com.android.jsbcmasterapp.utils.PlayerUtils;
import com.android.jsbcmasterapp.utils.RadioPlayManager;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.DialogLoading;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.base.SkinBaseActivity;

/**
 * Subclasses supply the layout id and the three init hooks, and they receive clicks through
 * onClick, which does nothing here.
 */
public abstract class BaseCompatActivity extends SkinBaseActivity implements View.OnClickListener {

    /**
     * Local broadcast sent by orientationChanged; its extra under ORIENTATIONEVENT_KEY is one of
     * the PORTRAIT to REVERSE_LANDSCAPE codes declared below, not an ActivityInfo constant.
     */
    public static final String ORIENTATIONEVENT_ACTION = "com.android.jsbcmasterapp.orientationevent_action";
    public static final String ORIENTATIONEVENT_KEY = "orientation";
    /**
     * When this local broadcast arrives, every activity of this type except the main one finishes;
     * see finishReceiver.
     */
    public static final String ACTIVITY_FINISH_ACTION = "com.android.jsbcmasterapp.base.activity_finish_action";

    // 用于判断是否需要现实顶部通知栏，false为显示，true为隐藏，默认为true
    public  boolean fitsSystemWindows = true;
    // 是否支持图片沉浸式，若支持，布局不能设置android:fitsSystemWindows=true属性；同事标题栏隐藏颜色不能改变，否则无效
    public  boolean isImageTranslucentTheme = false;
    /**
     * When initAssist sets this, onCreate skips setContentView, and resume, pause, back and
     * activity results are forwarded to it.
     */
    protected  BaseAssist assist;
    protected Bundle savedInstanceState;
    /**
     * Loading dialog currently shown by showLoading; null when none is showing.
     */
    Dialog dialog;
    public MyApplication application;
    /**
     * Container id from the last changeContent call; the two-argument switchContent reuses it, so
     * changeContent should run first.
     */
    public int contentId;
    // 打开页面传递的植
    public String baseId;
    // 打开页面传递的articletype
    public int baseType;
    /**
     * Fragment last switched to by switchContent; onStart and onStop are forwarded to it by hand.
     */
    public Fragment fragment;
    public BaseFragment baseFragment;

    private LocaleChangerAppCompatDelegate appCompatDelegate;

    public ImageLoader imageLoader =ImageLoader.getInstance();
    public DisplayImageOptions options;
    public int isHomeGray = 0;
    /**
     * Set by registerNetChangeReceiver so that onDestroy only unregisters a receiver that was
     * actually registered.
     */
    private  boolean isRegisterNetChangeReceiver;
    /**
     * Listeners for activity and permission results; register skips duplicates and both register
     * and unregister lock on the list.
     */
    private List<ActivityCallBack> activityCallBacks=new ArrayList<>();
    @Override
    public AppCompatDelegate getDelegate() {
        // Created lazily on first request and cached, so every caller gets the same locale-aware
        // wrapper around the platform delegate.
        if (appCompatDelegate == null) {
            appCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        }
        return appCompatDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so subclasses can change window settings or flags such as
        // fitsSystemWindows before the window is set up.
        prepareOnCreate();
        super.onCreate(savedInstanceState);
        LocaleConfigs.changeLocale(this);

        Log.i("_BaseCompatActivity", getClass().getName());
        // Screen size is measured once per process, while the stored width is still 0.
        if (MyApplication.width == 0) {
            MyApplication.getScreenSize(this);
        }
        initFontScale();
        initOrientation();
        application = (MyApplication) getApplication();
        this.savedInstanceState = savedInstanceState;//保存在activity初始化的时候
        // Window features must be requested before any content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        baseId = getIntent().getStringExtra("globalId_string");
        baseType = getIntent().getIntExtra("articletype", 0);
        initAssist();//要放在setContenview之前才行
        // A non-null assist owns the layout, so getContentViews is not inflated here.
        if (assist == null) {
            setContentView(getContentViews());
        }
        // Reads the first child of android.R.id.content, so it must follow setContentView.
        setFullTopStyle(isImageTranslucentTheme);

        // Registered for the whole life of the activity and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(finishReceiver,
                        new IntentFilter(ACTIVITY_FINISH_ACTION));

        // Views exist before listeners are attached, and data loading runs last.
        initViews();
        initListener();
        initData();
        options = MyApplication.initDisplayImageOptions(this);
        MyApplication.wxsdkengine();
    }

    /**
     * Pins the font scale to 1 so the system font-size setting does not enlarge text:
     * scaledDensity becomes 1 × density, so density 3.0 gives scaledDensity 3.0 whatever the user
     * chose.
     */
    private  void initFontScale(){
        Configuration config = getResources().getConfiguration();
        config.fontScale = 1f;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager winManager = (WindowManager) getWindowManager();
        Display display = winManager.getDefaultDisplay();
        display.getMetrics(metrics);
        metrics.scaledDensity = config.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(config, metrics);
    }
    /**
     * Hook run before setContentView; an override that sets assist takes over layout inflation.
     */
    protected  void initAssist(){

    }
    protected abstract int  getContentViews();
    protected abstract void initViews();
    protected abstract void initData();
    protected abstract void initListener();

    public void prepareOnCreate(){};

    /**
     * Opt-in receiver for the app's network-change broadcast; each event calls netChangeResult.
     */
    public void registerNetChangeReceiver(){
        isRegisterNetChangeReceiver=true;
        IntentFilter netChangefilter = new IntentFilter("com.mainproject.netchange");
        registerReceiver(netChangeReceiver, netChangefilter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The font scale and locale are re-applied before super, and super is then given the
        // adjusted resources configuration instead of newConfig.
        initFontScale();
        LocaleConfigs.changeLocale(this);
        super.onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onResume() {

        LocaleConfigs.changeLocale(this);
        Utils.checkIfProxyExit(this);
        super.onResume();
        // The observer exists only when initOrientation created it, that is when needSensor is
        // set.
        if(mRotationObserver!=null)
        mRotationObserver.startObserver();
        // Turns the sensor listener on or off to match the current auto-rotate setting.
        orientationEventEnable();
        AppReportUtils.umResume(this);
        if (assist != null) {
            assist.onResume();
        }
        // The broadcast flag is false only while this is a RadioPlayerActivity, and true on every
        // other screen.
        RadioPlayManager.getInstance().setIsBroadcast(!InstanceOfUtils.isInstanceOf(this,"com.android.jsbcmasterapp.audio.RadioPlayerActivity"));
    }

    @Override
    protected void onPause() {
        Utils.checkIfProxyExit(this);
        super.onPause();
        // The listener stays off after a pause until onResume re-checks auto-rotate.
        if(orientationEventListener!=null)
        orientationEventListener.disable();
        AppReportUtils.umPause(this);
        if (assist != null) {
            assist.onPause();
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    @SuppressLint("NewApi")
    private void setFullTopStyle(boolean isImageTranslucentTheme) {
        // 为子类DecorView做相应的处理
        if (!isImageTranslucentTheme) {
            // Unless images draw under the status bar, the root of the inflated layout gets
            // fitsSystemWindows; an empty content frame gives a null child, and the step is
            // skipped.
            ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//>=14
                parentView.setFitsSystemWindows(fitsSystemWindows);
            }
        }
        // On API 23 and above this sets dark status-bar icons and lets the layout extend under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The main activity and translucent-image screens keep the transparent bar; any other
        // screen gets a solid light_gray bar on API 21 and above.
        if (!InstanceOfUtils.isInstanceOfMain(this) && !isImageTranslucentTheme) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>=21
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(Res.getColorID("light_gray")));
            }
        }
        //miui设置
        if (BaseApplication.manufacturer.equalsIgnoreCase("xiaomi")) {
            setStatusBarDarkMode(true, this);
        }
    }
    /**
     * 设置状态栏黑色字体图标，适配MIUI
     *
     * @param darkmode 是否把状态栏字体及图标颜色设置为深色
     */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {

        // Reads MIUI's dark-mode flag by reflection and calls setExtraFlags(value, mask) with the
        // flag as mask; passing the flag sets it and passing 0 clears it. On other ROMs the lookup
        // throws and only a stack trace is printed.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // 状态栏亮色且黑色字体
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //这里主要就是选择性的添加状态栏的值
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setSystemUiVisibility replaces all flags, so false drops the light-status-bar flag (light
     * icons) but keeps the fullscreen layout flag.
     */
    public void changeTopNavTextColor(boolean flag) {
        if (flag) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always adjust the music stream and show the system volume UI; returning true
        // consumes the key, and other keys go to super.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:

                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:

                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Call right after starting an activity: the new screen slides in from the right, and 0 means
     * no exit animation.
     */
    public void redirectTransition() {
        this.overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }




    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order: the assist first, then registered callbacks, then super, which passes the result
        // on to fragments.
        if (assist != null) {
            assist.onActivityResult(requestCode, resultCode, data);
        }
        for (ActivityCallBack callBack : activityCallBacks) {
            callBack.onActivityResult(this,requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The fade and slide-out transition is set after super has started finishing the activity,
        // and the assist is told afterwards.
        overridePendingTransition(Res.getAnimID("fadein"), Res.getAnimID("right_slide_out"));
        if (assist != null) {
            assist.onBackPressed();
        }
    }

    public void closePage() {
        // The caller always receives RESULT_OK with no data.
        setResult(RESULT_OK);
        ActivityRedirectUtils.finishLtr(this);
    }

    public void changeContent(Fragment fragment, int id) {
        contentId = id;
        // contentId is recorded even when the replace is skipped, that is while finishing or when
        // the fragment is already added.
        if (!isFinishing() && !fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(id, fragment).commitAllowingStateLoss();
        }
    }

    public void switchContent(Fragment from, Fragment to) {
        switchContent(from, to, contentId);
    }

    /**
     * Returns true only when from and to are the same and the activity is not finishing; an actual
     * switch returns false. Commits allow state loss, so a call after onSaveInstanceState does not
     * throw.
     */
    public boolean switchContent(final Fragment from, final Fragment to, int id) {
        if (!isFinishing() ) {
            if (from != to) {
                fragment = to;

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // An added fragment is only shown again, so its views and state survive; a new one
                // is added alongside the hidden fragment.
                if (!to.isAdded()) {    // 先判断是否被add过
                    transaction.hide(from).add(id, to).commitAllowingStateLoss();
                } else {
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                }
            } else {
                return true;
            }
        }
        return false;
    }


    public void onBack(View view) {
        onBackPressed();
    }

    protected void closeDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    protected Dialog initDialog(Context context, String str) {
        DialogLoading dialog = null;
        dialog = new DialogLoading(context);
        dialog.setLoadingText(str);
        // Back can cancel the dialog but outside touches cannot; it is shown before being
        // returned.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public void showLoading(Context context, int textResId, boolean show) {
        showLoading(context, getString(textResId), show);
    }

    public void showLoading(Context context, String str, boolean show) {
        if (show) {
            // A second show call dismisses the earlier dialog before showing the new one.
            if (dialog != null) {
                dialog.dismiss();
            }
            this.dialog = initDialog(context, str);
        } else {
            // When hiding, context and str are ignored, which is why dismissLoading can pass
            // nulls.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Override point for network changes; by default it only re-runs the proxy check.
     */
    public void netChangeResult() {
        Utils.checkIfProxyExit(this);
    }

    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            netChangeResult();
        }
    };

    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The main activity ignores the finish broadcast, so it survives while every other
            // screen closes.
            if ((InstanceOfUtils.isInstanceOfMain(BaseCompatActivity.this))) {
                return;
            }
            finish();
        }
    };


    @Override
    protected void onDestroy() {
        if(mRotationObserver!=null)
        mRotationObserver.stopObserver();
        // Exceptions from unregistering are swallowed, for example the IllegalArgumentException
        // Context.unregisterReceiver throws for a receiver that is not registered.
        try {

            LocalBroadcastManager.getInstance(BaseCompatActivity.this).unregisterReceiver(finishReceiver);
            if (isRegisterNetChangeReceiver) {
                unregisterReceiver(netChangeReceiver);

            }
        }catch (Exception e){

        }

        // Playback tied to this activity is stopped on every destroy.
        PlayerUtils.getInstance().stopPlay(this);
        super.onDestroy();
    }
    public void showLoading(Context context, int textResId) {
        showLoading(context, getString(textResId), true);
    }

    public void dismissLoading() {
        showLoading(null, null, false);
    }
    public void registerActivityCallBack(ActivityCallBack activityCallBack) {
        synchronized (activityCallBacks) {
            if(!activityCallBacks.contains(activityCallBack)){
                activityCallBacks.add(activityCallBack);
            }
        }
    }

    public void unRegisterActivityCallBack(ActivityCallBack activityCallBack) {
        synchronized (activityCallBacks) {
            activityCallBacks.remove(activityCallBack);
        }
    }

    public OrientationEventListener  orientationEventListener;
    private RotationObserver mRotationObserver;
    private boolean needSensor;

    //区分横竖屏和默认状态
    public static final int PORTRAIT = 1;
    public static final int LANDSCAPE = 2;
    public static final int REVERSE_PORTRAIT = 3;
    public static final int REVERSE_LANDSCAPE = 4;
    /**
     * Starts as REVERSE_LANDSCAPE, so a first reading between 61 and 119 degrees broadcasts
     * nothing.
     */
    private int mCurrentOrient = REVERSE_LANDSCAPE;


    private void initOrientation(){
        // Without needSensor, the listener and observer stay null and every orientation step
        // elsewhere is skipped.
        if(!needSensor)return;
        mRotationObserver=new RotationObserver(new Handler());
        orientationEventListener = new OrientationEventListener(BaseCompatActivity.this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Auto-rotate is re-read on every sensor reading; 1 means it is on, and with it
                // off nothing is broadcast.
                int rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                if (1 == rotation) {
                    // Bands: 0–45 or 330 and up is portrait, 135–225 reverse portrait, 61–119
                    // reverse landscape, 241–299 landscape. Readings in the gaps, or -1 when the
                    // device lies flat, leave the state unchanged, e.g. 350 gives portrait but 50
                    // keeps the previous value.
                    if (orientation >= 0 && orientation <= 45 || orientation >= 330) {
                        // A broadcast is sent only when the band changes, so steady readings
                        // inside one band do not repeat it.
                        if (mCurrentOrient != PORTRAIT) {

                            mCurrentOrient = PORTRAIT;
                            orientationChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    } else if (orientation >= 135 && orientation <= 225) {
                        if (mCurrentOrient != REVERSE_PORTRAIT) {

                            mCurrentOrient = REVERSE_PORTRAIT;
                            orientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }
                    } else if (orientation > 60 && orientation < 120) {

                        if (mCurrentOrient != REVERSE_LANDSCAPE) {

                            mCurrentOrient = REVERSE_LANDSCAPE;
                            orientationChanged(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                    } else if (orientation > 240 && orientation < 300) {

                        if (mCurrentOrient != LANDSCAPE) {

                            mCurrentOrient = LANDSCAPE;
                            orientationChanged(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                }
            }
          };
    }

    /**
     * Watches the auto-rotate setting so that toggling it while this activity is resumed turns the
     * sensor listener on or off at once.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver = getContentResolver();

        public RotationObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            orientationEventEnable();

        }

        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }


    /**
     * The broadcast carries mCurrentOrient, which the caller has already updated, not the
     * screenOriention argument.
     */
    public void    orientationChanged(int screenOriention){
        LocalBroadcastManager.getInstance(BaseCompatActivity.this)
                .sendBroadcast(new Intent(ORIENTATIONEVENT_ACTION).putExtra(ORIENTATIONEVENT_KEY,mCurrentOrient));

    }
    private void orientationEventEnable(){
        if(orientationEventListener!=null) {
            int rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            // The listener runs only while auto-rotate is on.
            if (1 == rotation) {

                orientationEventListener.enable();
            } else {

                orientationEventListener.disable();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, and the event is always passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                Utils.hideSoftKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Compares the EditText's window position with the touch point: an EditText at (40, 200)
        // sized 300×60 keeps the keyboard for a touch at (100, 230) but hides it for (100, 300).
        // Edges count as outside, and focus on any non-EditText never hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * 适配6.0
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Callbacks run first, then super, then the shared permission handler, and finally denied
        // permissions are recorded.
        for (ActivityCallBack activityCallBack : activityCallBacks) {
            activityCallBack.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermessionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 保存被拒绝的权限
       PermessionUtils.savePermessionDenied(this, permissions, grantResults);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The current fragment is sent onStart directly after the activity's own start.
        if (fragment != null) {
            fragment.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (fragment != null) {
            fragment.onStop();
        }
    }
    /**
     * Empty default; subclasses override it to change navigation-bar and status-bar visibility.
     */
    public void  hideNavBar(int isShow,int showStatusBar,String backgroundColor){

    }
}
