/*
 * Base for a share/sign-in platform, holding share content, app credentials, callback listener and
 * the signed-in user's fields that the entry activity and other callers fill in through setters.
 * login and share here only record the action type, and the remaining hooks have empty bodies.
 * reset clears the share content but keeps app settings and user fields, so one object can be
 * reused across several shares. The compression helpers turn a bitmap or image bytes into JPEG
 * data under a byte limit by repeatedly scaling the image down and measuring the result again.
 */
package com.torvenia.share.platforms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Toast;

import com.torvenia.share.JSBCPlatformActionListener;

import java.io.ByteArrayOutputStream;

public class JSBCPlatForm {
    /**
     * 50 * 1024 = 51200 bytes; public and mutable, while the compression helpers here take their
     * limit as a parameter instead.
     */
    public static int targetSize = 50 * 1024;

    protected int platActionType = 0;//1登录 0 分享
    /**
     * Uses the runtime class name, so each subclass logs under its own tag.
     */
    protected String TAG = getClass().getSimpleName();
    protected Bitmap imageBitmap;
    protected String text;
    protected String imagePath;
    protected String imageUrl;
    protected String title;
    protected Context context;
    protected String wxId;//分享微信小程序原始id
    protected String wxPager;//分享微信小程序路径，如果是打开小程序的话，这里不起作用
    /**
     * Off by default, so logMsg prints nothing unless this is set true.
     */
    protected boolean showLog = false;
    protected String name;
    protected String url;
    protected String musicUrl;
    protected String videoUrl;
    protected String appId;
    protected String userName;
    protected Activity activity;
    protected String appName;
    public String userId;
    protected String nickname;
    public String userImage;
    public String info;
    public String unionid;
    protected JSBCPlatformActionListener platformActionListener;
    protected byte[] thumbData;
    protected int shareType = 1;
    protected boolean withShareTicket;
    protected int miniprogramType;
    protected String wxAppSecret;

    public void setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    /**
     * showToast uses the context stored here, so this should run before any toast is shown.
     */
    public void initAppId(Context context, String appId) {
        this.context = context;
        this.appId = appId;

    }

    public int getPlatActionType() {
        return platActionType;
    }

    public void setPlatformActionListener(JSBCPlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getAppId() {
        return appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Cuts to 140 characters first, then replaces newlines with spaces, so length stays at most
     * 140; for example 200 characters keep the first 140. Null or empty text is stored unchanged.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 140) {
                text = text.substring(0, 140);
            }
            text = text.replaceAll("\n", " ");
        }
        this.text = text;
    }

    public void setImagePath(String filePath) {
        this.imagePath = filePath;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }


    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public void setWxPager(String wxPager) {
        this.wxPager = wxPager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }


    public String getUserInfo() {
        return info;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserInfo(String info) {
        this.info = info;
    }

    public void setWithShareTicket(boolean withShareTicket) {
        this.withShareTicket = withShareTicket;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void logMsg(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Activity is itself a ContextThemeWrapper, so the first branch takes plain activities;
     * otherwise the wrapper's base context is cast, which throws if that base is not an Activity.
     * Other contexts leave the field as it was.
     */
    public void setActivity(Context context) {
        Log.e("==========", context.getClass().getName());

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            activity = (Activity) ((ContextThemeWrapper) context).getBaseContext();
        }
    }

    /**
     * Clears only share content; appId, secret, listener, thumbData, shareType, action type and
     * user fields are kept.
     */
    public void reset() {
        imageBitmap = null;
        title = null;
        text = null;
        imagePath = null;
        imageUrl = null;
        wxId = null;
        wxPager = null;
        name = null;
        url = null;
        imageBitmap = null;
        musicUrl = null;
        videoUrl = null;
    }

    /**
     * 获取大小合适的bitmap
     *
     * @param fileData
     * @return
     */
    public byte[] getSizeBitmap(byte[] fileData) {
        // Limit here is 30 * 1024 = 30720 bytes.
        return compressBitmapBytes2TargetSize(fileData, 30 * 1024);
    }

    /**
     * 压缩图片到指定大小以内
     * <p/>
     * @param maxLength bitmap最大限制
     * @return
     */
    private byte[] compressBitmapBytes2TargetSize(byte[] fileData, int maxLength) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length);
        byte[] compressData = getBytesFromCompressBitmap(bitmap, maxLength);

        // 回收解码出的bitmap
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return compressData;
    }

    /**
     * 压缩图片
     *
     * @param bitmap bitmap
     * @param maxLength 最大时大小
     * @return byte[]
     */
    public byte[] getBytesFromCompressBitmap(Bitmap bitmap, int maxLength) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap bit = getScaleBitMap(bitmap, maxLength);
        // Uses the same JPEG quality of 80 as the size checks in getScaleBitMap, so the output
        // matches the last size measured there.
        bit.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] compressData = bos.toByteArray();
        try {
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compressData;
    }

    /**
     * 根据源字节流大小判断需要压缩的比例
     * <p/>
     * @param bmp Bitmap
     * @param maxLength 要求压缩后的大小
     * @return Bitmap
     */
    protected Bitmap getScaleBitMap(Bitmap bmp, int maxLength) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            byte[] imageData = bos.toByteArray();
            bos.close();
            // Already within the limit: the same bitmap is returned, ending the recursion.
            if (imageData.length <= maxLength) {
                return bmp;
            }
            // Ratio above 4: each side is divided by pow, so area shrinks by pow squared. Example:
            // 300 KB against 30 KB gives ratio 10, sqrt about 3.16, pow 4, area divided by 16,
            // then the result is measured again.
            if (imageData.length / (maxLength * 1.0) > 4) {
                int pow = (int) Math.ceil(Math.sqrt((imageData.length * 1.0) / maxLength));
                Bitmap tempp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / pow, bmp.getHeight() / pow, true);
                return getScaleBitMap(tempp, maxLength);
            } else if (imageData.length / (maxLength * 1.0) > 2) {
                Bitmap tempp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
                return getScaleBitMap(tempp, maxLength);
            } else {
                // Ratio in (1, 2]: three quarters per side leaves about 56% of the pixels, the
                // smallest step.
                Bitmap tempp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 3 / 4, bmp.getHeight() * 3 / 4, true);
                return getScaleBitMap(tempp, maxLength);
            }
        } catch (Exception e) {
        }
        // On any exception the bitmap of the current recursion level is returned as it is,
        // possibly still above the limit.
        return bmp;
    }

    /**
     * A short toast centred on screen.
     */
    protected void showToast(String msg) {
        Toast n = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        n.setGravity(Gravity.CENTER, 0, 0);
        n.show();
    }


    /**
     * Here only marks the action as sign-in (1); share() marks it as share (0).
     */
    public void login(Activity activity) {
        this.platActionType = 1;
    }

    public void share() {
        this.platActionType = 0;
    }

    /**
     * This and the hooks below have empty bodies here, so an object that does not override them
     * ignores these calls.
     */
    public void destory() {
    }

    public void openMiniProgram() {
    }

    public void openMiniProgram(int type) {
    }

    public void openWXBusiness(String kfuin, String corpUrl) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void shareResult(boolean isShareSuccess) {
    }
}
