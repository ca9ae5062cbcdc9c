/*
 * Connects this sharing platform to the WeChat SDK: initAppId creates and registers the IWXAPI
 * handle and a broadcast receiver that re-registers the app, and share, login, the mini-program
 * openers and openWXBusiness all send through that handle. share checks that the app is installed
 * and dispatches on shareType to a checker; each checker except shareText goes through
 * shareByType. shareByType finds thumbnail bytes from thumbData, imageBitmap, a local imagePath or
 * a Glide-loaded imageUrl, then dispatches on shareType again to build and send the message.
 * Results coming back from the app reach platformActionListener through shareResult and
 * getAccessToken, and destory unregisters the receiver that initAppId registered.
 */
package com.torvenia.share.platforms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.torvenia.share.R;
import com.torvenia.share.utils.BitMapUtil;
import com.torvenia.share.utils.JSBCShareException;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * 分享到微信
 */

public class WXPlatForm extends JSBCPlatForm {
    /**
     * Null until initAppId runs, so initAppId must be called before share, login, the mini-program
     * openers or openWXBusiness; only share checks for null and turns it into an exception.
     */
    private IWXAPI iwxapi;
    /**
     * Sent, with wxState, as the scope and state of the SendAuth request built in login.
     */
    private final String wxScope = "snsapi_userinfo";//用于区分微信登陆;
    private final String wxState = "wechat_login_sb";

    /**
     * 微信初始化
     */
    @Override
    public void initAppId(Context context, String appid) {
        super.initAppId(context, appid);
        iwxapi = WXAPIFactory.createWXAPI(context, appid, true);
        // The app is registered right after the handle is created so that later sendReq calls are
        // accepted; the receiver below repeats this when the app refreshes.
        iwxapi.registerApp(appid);
        // This registration is undone in destory, so each initAppId call should be matched by one
        // destory on the same context.
        context.registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 微信刷新时重新注册 app
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Re-registers with the appId field, which holds the id passed to super.initAppId, not the
        // local appid parameter.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 将该 app 注册到微信
            iwxapi.registerApp(appId);
        }
    };


    @Override
    public void share() {
        super.share();
        // An uninitialized handle throws straight to the caller instead of going to the listener,
        // unlike the other failures in this method.
        if (iwxapi == null) {
            throw new JSBCShareException(context.getString(R.string.iwxapi_uninitialized));
        }
        boolean isInstall = iwxapi.isWXAppInstalled();
        if (isInstall) {
            try {

                // A shareType matching none of these branches, for example 3, sends nothing and
                // calls no listener.
                if (shareType == 1) {
                    shareText();
                } else if (shareType == 2) {
                    shareImage();
                } else if (shareType == 5) {
                    shareMusic();
                } else if (shareType == 6) {
                    shareVideo();
                } else if (shareType == 4) {
                    shareWebPage();
                } else if (shareType == 11) {
                    shareMiniProgram();
                }
            } catch (Exception e) {

                // An exception here is printed and reported to the listener as an error.
                e.printStackTrace();
                if (platformActionListener != null) {
                    platformActionListener.onError(this, -1, new JSBCShareException(e.getMessage()));
                }
            }
        } else {//没有安装微信
            // With the app missing, the user gets a toast and the listener gets code -1 with a
            // null throwable.
            showToast(context.getString(R.string.no_wx));
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, null);
            }
        }
    }


    /**
     * Text shares skip shareByType, so they never carry a thumbnail; the same text fills both the
     * text object and the description.
     */
    private void shareText() {
        if (TextUtils.isEmpty(text)) {
            logMsg("分享的内容为空");
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, new JSBCShareException("分享的内容为空"));
            }
            return;
        }
        //初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        //用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        //文本类型
        SendMessageToWX.Req req = getSendMessageToWX("text");
        req.message = msg;
        iwxapi.sendReq(req);
    }

    private void shareImage() {

        // The check passes when any one of the three sources is set; shareByType then decides
        // which one feeds the thumbnail.
        if (imageBitmap == null && TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
            logMsg("图片分享失败:无图片资源");
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, new JSBCShareException("图片分享失败:无图片资源"));
            }
            return;
        }
        shareByType();
    }

    private void shareImageBitmap(byte[] thumbBmp) {
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject imgObj;
        // Without a bitmap the image object starts empty and the picture comes from imagePath
        // alone.
        if (imageBitmap == null) {
            imgObj = new WXImageObject();
        } else {
            imgObj = new WXImageObject(imageBitmap);
        }
        // A non-empty imagePath is passed to setImagePath. An imageUrl is no file path: its
        // picture, loaded in shareByType, comes here as imageBitmap.
        if (!TextUtils.isEmpty(imagePath)) {
            imgObj.setImagePath(imagePath);
        }
        msg.mediaObject = imgObj;
        if (thumbBmp != null) {
            msg.thumbData = thumbBmp;
        }
        SendMessageToWX.Req req = getSendMessageToWX("img");
        req.message = msg;
        iwxapi.sendReq(req);
    }

    private void shareMusic() {

        // Only musicUrl is required; title and text may be empty and are sent as they are.
        if (TextUtils.isEmpty(musicUrl)) {
            logMsg("音乐分享失败:无音乐资源");
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, new JSBCShareException("音乐分享失败:无音乐资源"));
            }
            return;
        }
        shareByType();
    }

    private void shareMusicBitmap(byte[] thumbBmp) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = title;
        msg.description = text;
        if (thumbBmp != null) {
            msg.thumbData = thumbBmp;
        }
        SendMessageToWX.Req req = getSendMessageToWX("music");
        req.message = msg;
        iwxapi.sendReq(req);

    }

    private void shareVideo() {
        // wxPager serves as the video URL here, as the page URL for web shares and as the page
        // path for mini-program shares.
        if (TextUtils.isEmpty(wxPager)) {
            logMsg("视频分享失败:无资源地址");
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, new JSBCShareException("视频分享失败:无资源地址"));
            }
            return;
        }

        shareByType();
    }


    private void shareVideoBitmap(byte[] thumbBmp) {
        //初始化一个WXVideoObject，填写url
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = wxPager;
        //用 WXVideoObject 对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = text;
        msg.mediaObject = video;
        if (thumbBmp != null) {
            msg.thumbData = thumbBmp;
        }
        //构造一个Req
        SendMessageToWX.Req req = getSendMessageToWX("video");
        req.message = msg;
        iwxapi.sendReq(req);
    }

    private void shareWebPage() throws ExecutionException, InterruptedException {
        if (TextUtils.isEmpty(wxPager)) {
            logMsg("网页分享失败:无网址");
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, new JSBCShareException("网页分享失败:无网址"));
            }
            return;
        }
        shareByType();
    }

    private void shareWebpageBitmap(byte[] thumbBmp) {
        // The URL is given to the constructor and also set on webpageUrl, so both hold wxPager.
        WXWebpageObject webpage = new WXWebpageObject(wxPager);
        webpage.webpageUrl = wxPager;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = text;
        msg.mediaObject = webpage;
        if (thumbBmp != null) {
            msg.thumbData = thumbBmp;
        }
        //构造一个Req
        SendMessageToWX.Req req = getSendMessageToWX("webpage");
        req.message = msg;
        // userOpenId is filled only when userName is non-empty; otherwise the request goes out
        // without it.
        if (!TextUtils.isEmpty(userName)) {
            req.userOpenId = userName;
        }
        iwxapi.sendReq(req);
    }

    private void shareWXMusicVideoObject() {
    }

    /**
     * 分享小程序
     * 1、小程序原始ID (wxId)
     * 2、页面路径 (wxPager)
     * 3、标题 (title)
     * 4、描述 (text)
     * 5、缩略图 (imageUrl 网络图片   imagePath 本地图片)
     */
    private void shareMiniProgram() {
        // The share fails when wxId is empty. wxPager alone is not enough to go on.
        if (TextUtils.isEmpty(wxId)) {

            logMsg("小程序分享失败");
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, new JSBCShareException("小程序分享失败"));
            }
            return;
        }
        shareByType();
    }

    private void shareMiniProgram(byte[] thumbBmp) {

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = miniprogramType;
        miniProgramObj.userName = wxId;     // 小程序原始id
        miniProgramObj.path = wxPager;            //小程序页面路径;
        miniProgramObj.withShareTicket = withShareTicket;

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = text;               // 小程序消息desc
        if (thumbBmp != null) {
            msg.thumbData = thumbBmp;
        }
        //构造一个Req
        SendMessageToWX.Req req = getSendMessageToWX("miniProgram");
        req.message = msg;
        // This overrides the scene that getSendMessageToWX chose, so a mini-program share goes to
        // a chat even when the platform name selects the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 只发到会话

        iwxapi.sendReq(req);
    }

    private SendMessageToWX.Req getSendMessageToWX(String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type tag followed by the current millisecond count, for example
        // "webpage" plus the millisecond count, so requests of the same type sent at different
        // moments get distinct ids.
        req.transaction = type + System.currentTimeMillis();
        // Only the exact name "Wechat" selects a chat; any other name sends to the timeline.
        if (name.equals("Wechat")) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return req;
    }

    /**
     * Thumbnail sources are tried in order: ready-made thumbData is used as is, then imageBitmap,
     * then a local imagePath, then a network imageUrl, and with none of them the share goes out
     * with no thumbnail.
     */
    private void shareByType() {
        if (thumbData != null) {
            shareByType(thumbData);
        } else {
            if (imageBitmap != null) {
                // Local bitmaps are compressed to targetSize, while the network branch below uses
                // a fixed 30720 instead.
                shareByType(getBytesFromCompressBitmap(formatBitmap(imageBitmap), targetSize));
            } else if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
                // A path beginning with "http" is not decoded here; it falls through to the
                // imageUrl check or to the no-thumbnail case.
                shareByType(getBytesFromCompressBitmap(formatBitmap(BitmapFactory.decodeFile(imagePath)), targetSize));
            } else if (!TextUtils.isEmpty(imageUrl)) {
                // 网络图片在子线程加载，回到主线程分享
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // submit().get() blocks until Glide has the bitmap, which is why this
                            // runs on a new thread; it uses the activity field, so that field must
                            // be set.
                            final Bitmap bitmap = Glide.with(activity).asBitmap().load(imageUrl).submit().get();
                            // The request is sent back on the UI thread. If the load throws, the
                            // exception is printed, nothing is shared and the listener gets onError.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        // An image share sends the loaded picture itself.
                                        if (shareType == 2) {
                                            // Storing the loaded bitmap lets shareImageBitmap send
                                            // it as the full picture as well as use it as the
                                            // thumbnail.
                                            imageBitmap = bitmap;
                                        }
                                        shareByType(getBytesFromCompressBitmap(formatBitmap(bitmap), 30720));
                                    } else {
                                        shareByType(null);
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            e.printStackTrace();
                            // The failure is posted to the main looper, so the listener's onError
                            // runs on the UI thread as the success path does.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (platformActionListener != null) {
                                        platformActionListener.onError(WXPlatForm.this, -1, new JSBCShareException(e.getMessage()));
                                    }
                                }
                            });
                        }
                    }
                }.start();
            } else {
                // With no source at all the message is still sent, only without thumbData.
                shareByType(null);
            }
        }
    }

    /**
     * Video shares get the thumb_play drawable merged onto the thumbnail through
     * BitMapUtil.mergeBitmap; every other type keeps the bitmap unchanged.
     */
    private Bitmap formatBitmap(Bitmap bitmap) {
        if (shareType == 6) {
            return BitMapUtil.mergeBitmap(bitmap, BitmapFactory.decodeResource(context.getResources(), R.drawable.thumb_play));
        } else {
            return bitmap;
        }
    }

    /**
     * shareType 1 has no branch here because text goes straight through shareText. Exceptions
     * raised while building or sending are printed and are not passed to the listener.
     */
    private void shareByType(byte[] thumbData) {
        try {

            if (shareType == 2) {
                shareImageBitmap(thumbData);
            } else if (shareType == 5) {
                shareMusicBitmap(thumbData);
            } else if (shareType == 6) {
                shareVideoBitmap(thumbData);
            } else if (shareType == 4) {
                shareWebpageBitmap(thumbData);
            } else if (shareType == 11) {
                shareMiniProgram(thumbData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        super.destory();
        // Pairs with the registerReceiver call in initAppId on the same context.
        context.unregisterReceiver(receiver);//取消监听广播;
    }

    /**
     * 微信登录
     */
    @Override
    public void login(Activity activity) {
        super.login(activity);
        // send oauth request
        if (iwxapi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = wxScope;
            req.state = wxState;
            iwxapi.sendReq(req);
        } else {
            showToast(context.getString(R.string.no_wx));
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, null);
            }
        }
    }

    /**
     * 解析微信用户信息
     */
    public void getAccessToken(String result, int errcode) {
        try {
            JSONObject data = new JSONObject(result);
            String openId = data.optString("openid");
            String nickname = data.optString("nickname");
            String image = data.optString("headimgurl");
            String unionId = data.optString("unionid");
            setUserInfo(result);
            setUserId(openId);
            setNickname(nickname);
            setUserImage(image);
            setUnionid(unionId);
            if (platformActionListener != null) {
                platformActionListener.onComplete(this, 0, null);
            }
        } catch (Exception e) {
            if (platformActionListener != null) {
                platformActionListener.onError(this, -1, null);
            }
        }
    }

    @Override
    public void shareResult(boolean result) {
        super.shareResult(result);
        if (platformActionListener != null) {
            if (result) {
                platformActionListener.onComplete(this, 0, null);
            } else {
                platformActionListener.onError(this, 0, null);
            }
        }
    }

    @Override
    public void openMiniProgram() {
        super.openMiniProgram();
        // Without wxId, only a toast is shown and no listener is called.
        if (TextUtils.isEmpty(wxId)) {
            showToast(context.getString(R.string.no_miniprogram_originid));
            return;
        }
        if (iwxapi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wxId; // 填小程序原始id
            if (!TextUtils.isEmpty(wxPager)) {
                req.path = wxPager;
            }
            // This overload always opens the release build; the overload taking a type passes the
            // caller's value through instead.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            iwxapi.sendReq(req);
        } else {
            showToast(context.getString(R.string.no_wx));
        }
    }

    @Override
    public void openMiniProgram(int type) {
        super.openMiniProgram(type);
        if (TextUtils.isEmpty(wxId)) {
            showToast(context.getString(R.string.no_miniprogram_originid));
            return;
        }
        if (iwxapi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wxId; // 填小程序原始id
            if (!TextUtils.isEmpty(wxPager)) {
                req.path = wxPager;
            }
            // type is passed to the SDK unchecked, so callers must supply one of the
            // WXLaunchMiniProgram type constants.
            req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
            iwxapi.sendReq(req);
        } else {
            showToast(context.getString(R.string.no_wx));
        }
    }

    @Override
    public void openWXBusiness( String businessType,String query){
        super.openWXBusiness(businessType,query);
        // The supported API level reported by the installed app is compared with a fixed
        // threshold; below it the user only gets a toast asking them to update.
        int wxSdkVersion = iwxapi.getWXAppSupportAPI();
        if (wxSdkVersion >= 620889344) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = businessType;
            req.query = query;
            iwxapi.sendReq(req);
        } else {
            showToast("请将微信升级到最新版本");
        }
    }

    /**
     * Returns null when initAppId has not been called yet.
     */
    public IWXAPI getIwxapi() {
        return iwxapi;
    }


}
