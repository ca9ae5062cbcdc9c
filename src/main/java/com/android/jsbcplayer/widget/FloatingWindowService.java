/*
 * Shows the player in a draggable overlay window that floats above other apps. onCreate prepares
 * one shared LayoutParams, sizing it from the skin view's video ratio, and stops the service when
 * there is no skin view. onStartCommand either tears the window down, when the CANCEL extra is
 * present, or registers with MediaEventBus and adds the window once. Motion messages from the bus
 * move the window by the finger's delta, kept inside the screen, through that same LayoutParams
 * object. removeWindow, run on cancel and on destroy, removes the view and unregisters from the
 * bus.
 */
package com.android.jsbcplayer.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.customviews.FloatingWindowView;
import com.android.jsbcplayer.customviews.JSBCBaseSkinView;
import com.android.jsbcplayer.mediaplayer.JSBCSubscribe;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.subscribe.eventmsg.MotionEventMessage;

public class FloatingWindowService extends Service {

    /**
     * Only the presence of this extra is checked, so any value attached under this key cancels the
     * window.
     */
    public static String CANCEL = "cancel";

    private WindowManager windowManager;
    public FloatingWindowView floatingWindowView;
    private WindowManager.LayoutParams layoutParams; //布局参数
    private float touchX, touchY; //手指触摸位置坐标
    private int initialX, initialY; //起始位置坐标
    /**
     * These hold the last raw pointer position. They are set on ACTION_DOWN and refreshed on each
     * ACTION_MOVE, so each move applies only the distance since the previous event.
     */
    private int x;
    private int y;
    private View display;

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // The test is strictly greater than O, so API 26 gets TYPE_PHONE here. showFloatingWindow
        // sets the type again with >= O before the view is added.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O){
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        Log.d("悬浮窗","Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT; //调整悬浮窗起始位置为左上角
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //不拦截窗口外触摸且不获取焦点

        // The width is a fixed 800 pixels. The height is 200 dp when the video ratio lies strictly
        // between 0 and 1, and 450 pixels otherwise, including a ratio of 0 or exactly 1.
        layoutParams.width = 800;

        //根配置
        JSBCBaseSkinView jsbcBaseSkinView = JSBCMediaPlayerManager.getInstance().getPlayerSkinView();
        if(jsbcBaseSkinView != null) {
            //长宽高
            if (jsbcBaseSkinView.getVideoRatio() < 1 && jsbcBaseSkinView.getVideoRatio() > 0) {
                layoutParams.height = com.android.jsbcmasterapp.utils.Utils.dip2px(getApplicationContext(), 200);
            } else {
                layoutParams.height = 450;
            }
            //x y
            layoutParams.x = 300;
            layoutParams.y = 300;
        }else{
            // With no skin view, height, x and y stay at LayoutParams defaults and the service
            // asks to stop itself.
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null && intent.hasExtra(CANCEL)){
            cancelSmall();
        }else {
            // The null check allows only one window per service instance. Registration comes
            // before showFloatingWindow, so the service is subscribed even when the overlay
            // permission is missing and no window gets added.
            if (floatingWindowView == null && com.android.jsbcmasterapp.utils.Utils.isNotFastClick()) {
                MediaEventBus.register(this);
                showFloatingWindow(intent);
            }
        }
        // START_NOT_STICKY stops the system from recreating the service with a null intent after
        // it is killed.
        return Service.START_NOT_STICKY;
    }

    private void cancelSmall() {
        // stopSelf leads to onDestroy, which calls removeWindow again. The null check there skips
        // a second removeView, but unRegister runs again.
        stopSelf();
        removeWindow();
    }

    private void removeWindow() {
        if(floatingWindowView != null && windowManager != null){
            windowManager.removeView(floatingWindowView);
            // Clearing the field lets a later start command add a new window.
            floatingWindowView = null;
        }
        MediaEventBus.unRegister(this);
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }

    /**
     * 订阅方法， 消息参数可以是Object，也可是另外自定义的消息类型
     */
    @JSBCSubscribe
    public void onJSBCPlayerEvent(Object object) {
        if(object instanceof MotionEventMessage) {
            MotionEventMessage motionEventMessage = (MotionEventMessage)object;
            if(!motionEventMessage.isSmallPlayer()){
                return;
            }

            MotionEvent motionEvent = motionEventMessage.getMotionEvent();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    x = (int) motionEvent.getRawX();
                    y = (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) motionEvent.getRawX();
                    int nowY = (int) motionEvent.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    Log.d("悬浮窗", "movedX = " + movedX + ", movedY =" + movedY);
                    x = nowX;
                    y = nowY;
                    // Worked example: layout x is 300, the previous raw x is 500 and the new raw x
                    // is 520. movedX is then 20 and the new layout x is 320 before clamping.
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    // The left and top clamps run before the right and bottom clamps. With an
                    // 800-pixel-wide view on a 1080-pixel screen, x is capped at 280. If the view
                    // is wider than the screen, the right clamp wins and x ends up negative.
                    if(layoutParams.x < 0){
                        layoutParams.x = 0;
                    }
                    if(layoutParams.x + floatingWindowView.getWidth() > MyApplication.width){
                        layoutParams.x = MyApplication.width - floatingWindowView.getWidth();
                    }
                    if(layoutParams.y < 0){
                        layoutParams.y = 0;
                    }
                    if(layoutParams.y + floatingWindowView.getHeight() > MyApplication.height){
                        layoutParams.y = MyApplication.height - floatingWindowView.getHeight();
                    }


                    // Moving the window only takes effect once the window manager gets the changed
                    // params.
                    windowManager.updateViewLayout(floatingWindowView, layoutParams);
                    break;
            }
        }
    }

    //显示悬浮窗
    private void showFloatingWindow(Intent intent){
        // Without overlay permission the window is not shown and floatingWindowView stays null, so
        // a later start command tries again.
        if (Utils.checkFloatPermission(this)) {

            //非首页启动时通知更新小播放器
            if(!intent.hasExtra("isHome")){
                Intent intentBroadcast = new Intent("com.android.jsbcmasterapp.fragment.update_small_player");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentBroadcast);
            }


            //显示视图
            display = LayoutInflater.from(this).inflate(Res.getLayoutID("video_display"), null);
            // Overwrites the type chosen in onCreate. API 26 and later use
            // TYPE_APPLICATION_OVERLAY; older versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // The local variable shadows the field, but both point at the same new view once it is
            // assigned.
            FloatingWindowView floatingWindowView = new FloatingWindowView(this);
            this.floatingWindowView = floatingWindowView;
            this.floatingWindowView.setRadius(10);

            // The view receives the same WindowManager and LayoutParams objects this service
            // changes while dragging, so both sides work on one set of window coordinates.
            JSBCMediaPlayerManager.getInstance().setFloatSmallParent(floatingWindowView);
            floatingWindowView.windowManager = windowManager;
            floatingWindowView.params = layoutParams;
            windowManager.addView(floatingWindowView, layoutParams);
        } else {
            requestSettingCanDrawOverlays();
        }
    }

    /**
     *  6.0及以上跳转系统悬浮窗权限设置
     */
    private void requestSettingCanDrawOverlays() {
        // Below API 23 nothing happens, so the user gets no settings screen and no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }
}
