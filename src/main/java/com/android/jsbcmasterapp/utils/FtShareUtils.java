/*
 * Shares a title, text, image and link to WeChat, WeChat Moments, QQ or Sina Weibo through the
 * JSBCSharePlatform library, copies the link to the clipboard, or hands text and images to the
 * system share sheet. An instance is built with a Context and filled by setData, either directly
 * or through the five-argument constructor. shareByPlatFrom then picks a target by name or index,
 * runs the network, install or allow-list checks that target needs, and calls share, which
 * configures the platform and records a behaviour event. Platform callbacks reach
 * platformActionListener, which posts codes to the Handler; the handler either retries share or
 * passes the code on to shareListener. The static methods need no instance.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.torvenia.share.JSBCPlatformActionListener;
import com.torvenia.share.JSBCSharePlatform;
import com.torvenia.share.platforms.JSBCPlatForm;
import com.jstv.mystat.JStatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.HashMap;

/**
 * 分享
 */
public class FtShareUtils {
    /**
     * Used for strings, toasts, the clipboard and dialogs; share casts it to Activity while
     * waiting for an image, so it must be an Activity for Sina Weibo shares whose image is not yet
     * cached.
     */
    private Context mContext;
    public final static String SHARE_SINA = "SinaWeibo";
    public final static String SHARE_QQ = "QQ";
    public final static String SHARE_WECHAT = "Wechat";//微信
    public final static String SHARE_WECHATMOMENTS = "WechatMoments";//朋友圈
    public final static String SHARE_COPYURL = "CopyUrl";//复制链接
    private String shareTitle, shareContent;
    private String shareImg;
    /**
     * No initial value is given here, so setData copies whatever has been assigned before it runs.
     */
    public static String DEFAULT_SHARE_IMG;
    public static String DEFAULT_SHARE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.torvenia.lznews";

    private String shareUrl;
    /**
     * Notified just before a platform share starts, but not when the link is copied; may be null.
     */
    public OnSelectSharePlatformListener sharePlatformListener;

    /**
     * Needs mContext to be set first. The title drops every "<br>", and both title and content
     * fall back to the app_name string when JsonUtils.checkStringIsNull rejects them. The image
     * falls back to DEFAULT_SHARE_IMG, and an empty URL becomes DEFAULT_SHARE_URL.
     */
    public void setData(String shareTitle, String shareContent, String shareImg, String shareUrl) {
        this.shareTitle = JsonUtils.checkStringIsNull(shareTitle) ? shareTitle.replace("<br>", "") : mContext.getString(Res.getStringID("app_name"));
        this.shareContent = JsonUtils.checkStringIsNull(shareContent) ? shareContent : mContext.getString(Res.getStringID("app_name"));
        this.shareImg = JsonUtils.checkStringIsNull(shareImg) ? shareImg : DEFAULT_SHARE_IMG;
        if (JsonUtils.checkStringIsNull(shareUrl)) {
            // For the LZ build only, a caller-supplied URL gets a curchannel parameter holding the
            // current statistics channel through Utils.getUrlAppendParam; the default URL is never
            // tagged.
            if (ClassPathUtils.isLZ(mContext))
                shareUrl = Utils.getUrlAppendParam(shareUrl, "curchannel=" + JStatService.getPageBean().curChannel);
        } else {
            shareUrl = DEFAULT_SHARE_URL;
        }
        this.shareUrl = shareUrl;
    }

    public interface OnShareItemSelectListener {
        /**
         * 选择分享方式
         *
         * @param context
         * @param position
         * @return
         */
        boolean onShareItemSelect(Context context, int position);
    }

    public FtShareUtils(Context context, String shareTitle, String shareContent, String shareImg, String shareUrl) {
        this.mContext = context;
        setData(shareTitle, shareContent, shareImg, shareUrl);
    }

    /**
     * Leaves every share field null; setData must be called before shareByPlatFrom, or share
     * passes null text and URL to the platform.
     */
    public FtShareUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Maps a platform name constant to the index form below; null, empty or unknown names do
     * nothing.
     */
    public void shareByPlatFrom(String shareType) {
        if (!TextUtils.isEmpty(shareType)) {
            switch (shareType) {
                case SHARE_WECHAT:
                    shareByPlatFrom(0);
                    break;
                case SHARE_WECHATMOMENTS:
                    shareByPlatFrom(1);
                    break;
                case SHARE_QQ:
                    shareByPlatFrom(2);
                    break;
                case SHARE_SINA:
                    shareByPlatFrom(3);
                    break;
                case SHARE_COPYURL:
                    shareByPlatFrom(4);
                    break;
            }
        }
    }

    private OnShareItemSelectListener selectListener;

    /**
     * Stores the listener and returns this, so the call can be chained after construction.
     */
    public FtShareUtils setShareItemSelectListener(OnShareItemSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * 分享
     * 0:微信好友 1:微信朋友圈 2:qq 3:微博 4:copyurl
     *
     * @param index
     */
    public void shareByPlatFrom(int index) {
        // Indexes 0 and 1 need network and an installed WeChat client. Indexes 2 and 3 run only
        // when HomBiz.sharePlatform contains the index, and then need network. Index 4 needs
        // neither. Any other index, or a 2 or 3 that is not allowed, does nothing and shows no
        // message.
        switch (index) {
            case 0:
                if (!NetTools.getInstance().hasNet(mContext)) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                } else {
                    if (!checkWXInstall(mContext)) {
                        ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("wechat_client_inavailable")));
                    } else {
                        // The selection listener fires before share, so it is notified even if
                        // share then gets no platform back from the lookup.
                        selectSharePlatform();
                        share(SHARE_WECHAT);
                    }
                }
                break;
            case 1:
                if (!NetTools.getInstance().hasNet(mContext)) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                } else {
                    if (!checkWXInstall(mContext)) {
                        ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("wechat_client_inavailable")));
                    } else {
                        selectSharePlatform();
                        share(SHARE_WECHATMOMENTS);
                    }
                }
                break;
            case 2:
                // QQ has no install check here; the allow list is keyed by the same index used in
                // this switch.
                if (HomBiz.sharePlatform.contains(2)) {
                    if (!NetTools.getInstance().hasNet(mContext)) {
                        ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                    } else {
                        selectSharePlatform();
                        share(SHARE_QQ);
                    }
                }
                break;
            case 3:
                if (HomBiz.sharePlatform.contains(3)) {
                    if (!NetTools.getInstance().hasNet(mContext)) {
                        ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                    } else {
                        selectSharePlatform();
                        share(SHARE_SINA);
                    }
                }
                break;
            case 4:
                // Copies whatever shareUrl holds, so setData must have run; this branch skips the
                // network check and the selection listener.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                ToastUtils.toast(mContext, Res.getStringID("copy_to_clipboard"));
                break;

        }


    }

    /**
     * 打开小程序
     *
     * @param id
     * @param wxPager
     */
    public static void openWxMiniprogram(String id, String wxPager) {
        // The platform fetched is the one registered under SHARE_WECHAT; a null or empty page path
        // is replaced by "/".
        JSBCPlatForm sinaWeibo = JSBCSharePlatform.getInstance().getPlatForm(SHARE_WECHAT);
        sinaWeibo.setShareType(12);
        sinaWeibo.setWxId(id);
        sinaWeibo.setWxPager(TextUtils.isEmpty(wxPager) ? "/" : wxPager);
        sinaWeibo.openMiniProgram();
    }

    /**
     * 分享小程序
     *
     * @param title
     * @param content
     * @param wxId
     * @param wxPager
     */
    public static void shareWxMiniprogram(String title, String content, String url, String wxId, String wxPager, byte[] thumb, boolean isFriend, JSBCPlatformActionListener listener) {
        // Looks up the platform by the literal "Wechat", which equals SHARE_WECHAT. Results go to
        // the caller's listener rather than platformActionListener, so shareListener is not
        // notified.
        JSBCPlatForm wXFriend = JSBCSharePlatform.getInstance().getPlatForm("Wechat");
        wXFriend.setShareType(11);
        wXFriend.setWxId(wxId);
        wXFriend.setTitle(title);
        wXFriend.setText(content);
        wXFriend.setUrl(url);
        wXFriend.setWithShareTicket(isFriend);
        wXFriend.setThumbData(thumb);
        wXFriend.setWxPager(TextUtils.isEmpty(wxPager) ? "/" : wxPager);
        wXFriend.setPlatformActionListener(listener);
        wXFriend.share();
    }

    private void selectSharePlatform() {
        if (sharePlatformListener != null)
            sharePlatformListener.onSelectSharePlatform();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object; instances must be created on a thread with a Looper, normally the
     * main thread. Codes used: 0 complete, 1 cancel, -1 error, and 2 to retry the share, with the
     * platform name in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    String obj = (String) msg.obj;
                    break;
                }
                case 2:
                    // Code 2 re-runs the whole share for the named platform, which also sends a
                    // new behaviour record.
                    share(msg.obj.toString());
                    break;
            }
            // Every code except the internal retry code 2 is reported, so onShare sees 0, 1 or -1.
            if (shareListener != null && 2 != msg.what)
                shareListener.onShare(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * 分享到第三方
     *
     * @param plat 平台
     */
    private void share(final String plat) {
        // When the lookup yields null, nothing is shared or recorded.
        final JSBCPlatForm jsbcPlatForm = JSBCSharePlatform.getInstance().getPlatForm(plat);
        if (jsbcPlatForm != null) {
            jsbcPlatForm.setActivity(mContext);
            jsbcPlatForm.setShareType(4);
            // Sina Weibo is given a local image file, so its image is first cached under a .jpg
            // name; other platforms get an image URL or a bitmap.
            if (SHARE_SINA.equals(jsbcPlatForm.getName())) {
                jsbcPlatForm.setText(shareTitle);
                if (JsonUtils.checkStringIsNull(shareImg)) {
                    // The cache name is the part of the URL from its last "/" onward, with ".png"
                    // or ".PNG" changed to ".jpg". For example, ".../img/a.png" becomes
                    // DEFAULT_TEMP_FOLDER + "/a.jpg". The callback below derives the same name
                    // from imageUri, so the existence check matches.
                    final String saveImgPath = Configs.DEFAULT_TEMP_FOLDER + shareImg.substring(shareImg.lastIndexOf("/")).replace(".png", ".jpg").replace(".PNG", ".jpg");
                    File imgFile = new File(saveImgPath);
                    if (!imgFile.exists()) {
                        // The dialog can be cancelled with back but not by touching outside, and
                        // it is dismissed on either load result.
                        final ProgressDialog dialog = ProgressDialog.show(mContext, null, mContext.getString(Res.getStringID("loading")));
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        ImageLoader.getInstance().loadImage(shareImg, new ImageLoadingListenerAdapter() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    Utils.createFile(mContext, loadedImage, Configs.DEFAULT_TEMP_FOLDER, imageUri.substring(imageUri.lastIndexOf("/")).replace(".png", ".jpg").replace(".PNG", ".jpg"));
                                }
                                // The dialog is dismissed only while the Activity is not
                                // finishing; the cast requires mContext to be an Activity.
                                if (mContext != null && !((Activity) mContext).isFinishing())
                                    dialog.dismiss();
                                // Re-enters share once the file exists. The second pass takes the
                                // cached branch, so it sets the path and shares instead of loading
                                // again. If the file was not written, the share stops without a
                                // message.
                                if (new File(saveImgPath).exists())
                                    share(plat);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                if (mContext != null && !((Activity) mContext).isFinishing())
                                    dialog.dismiss();
                            }
                        });
                        // Returns so nothing is shared until the image callback re-enters this
                        // method.
                        return;
                    } else {
                        jsbcPlatForm.setImagePath(imgFile.getPath());
                    }
                } else {
                    // Without an image, a bundled mipmap is written to jsapp_share_pic.jpg. The
                    // grey variant is used when AppSettingConfig.isFilter is set, and app_icon is
                    // used when the chosen id is not positive.
                    final String mipName = AppSettingConfig.isFilter ? "appshare_gray" : "appshare";
                    int resid = Res.getMipMapID(mipName);
                    resid = resid > 0 ? resid : Res.getMipMapID("app_icon");
                    String path = Utils.createFile(mContext, resid, Configs.DEFAULT_TEMP_FOLDER, "jsapp_share_pic.jpg");
                    jsbcPlatForm.setImagePath(path);
                }
                // Replaces the title text set above: Sina Weibo gets the content and URL joined by
                // a space, so content "Story" and URL u give "Story u".
                jsbcPlatForm.setText(shareContent + " " + shareUrl);
                jsbcPlatForm.setUrl(shareUrl);
            } else {
                jsbcPlatForm.setText(shareContent);
                jsbcPlatForm.setUrl(shareUrl);
                // The URL is also passed as the page path for WeChat card shares.
                jsbcPlatForm.setWxPager(shareUrl);//微信卡片分享
                if (!TextUtils.isEmpty(shareImg)) {
                    jsbcPlatForm.setImageUrl(shareImg);
                } else {
                    // Makes the same fallback choice as the Sina branch, but decodes it to a
                    // Bitmap in memory instead of writing a file.
                    final String mipName = AppSettingConfig.isFilter ? "appshare_gray" : "appshare";
                    int tempResList = Res.getMipMapID(mipName);
                    tempResList = tempResList > 0 ? tempResList : Res.getMipMapID("app_icon");
                    Resources r = mContext.getResources();
                    Bitmap bmp = BitmapFactory.decodeResource(r, tempResList);
                    jsbcPlatForm.setImageBitmap(bmp);
                }
            }
            jsbcPlatForm.setTitle(shareTitle);
            jsbcPlatForm.setPlatformActionListener(platformActionListener);
            // The behaviour record below is sent as soon as share is called, before any platform
            // callback, so it counts attempts whatever their outcome.
            jsbcPlatForm.share();

            //收集分享数据
            String baseId = "";
            // Sina Weibo and any other name stay at 3.
            int shareType = 3;
            //baseid
            if (mContext instanceof BaseCompatActivity) {
                // baseId stays empty unless the context is a BaseCompatActivity.
                baseId = ((BaseCompatActivity) mContext).baseId;
            }
            //shareType  微信0, 朋友圈1, qq2, 其他3
            String platform = jsbcPlatForm.getName();
            if (SHARE_WECHAT.equals(platform)) {
                shareType = 0;
            } else if (SHARE_WECHATMOMENTS.equals(platform)) {
                shareType = 1;
            } else if (SHARE_QQ.equals(platform)) {
                shareType = 2;
            }
            BehaviourUtil.collectBehaviour(mContext, baseId, 0, 0L, "",
                    11, 0, 0, 0, shareType, shareUrl, shareTitle);
        }
    }

    /**
     * 判断是否安装微信
     *
     * @param context
     * @return
     */
    public static boolean checkWXInstall(Context context) {
        // Checks for the WeChat client's package name.
        return isAvilible(context, "com.tencent.mm");
    }

    /**
     * 判断是否安装这个包名的应用
     *
     * @param context
     * @param packagename
     * @return
     */
    private static boolean isAvilible(Context context, String packagename) {
        // Returns false when the package is not installed, because the caught
        // NameNotFoundException leaves packageInfo null.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    public interface OnShareListener {
        void onShare(int type);
    }

    public interface OnSelectSharePlatformListener {
        void onSelectSharePlatform();
    }

    public OnShareListener shareListener;
    /**
     * Turns platform callbacks into Handler messages, so they are handled on the Handler's thread.
     */
    public JSBCPlatformActionListener platformActionListener = new JSBCPlatformActionListener() {
        @Override
        public void onComplete(JSBCPlatForm jsbcPlatForm, int action, HashMap<String, Object> hashMap) {

            if (jsbcPlatForm != null) {
                // Action 8 triggers a retry through code 2, both here and in onError. WeChat and
                // Moments completions with action 9 are dropped, and every other completion
                // reports 0.
                if (action == 8) {
                    handler.obtainMessage(2, jsbcPlatForm.getName()).sendToTarget();
                } else if (action == 9 && (jsbcPlatForm.getName().equals(SHARE_WECHAT) || jsbcPlatForm.getName().equals(SHARE_WECHATMOMENTS))) {
                    // 微信与朋友圈分享完成时不回调
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }

        @Override
        public void onError(JSBCPlatForm jsbcPlatForm, int action, Throwable throwable) {
            if (8 != action) {
                handler.sendEmptyMessage(-1);
            } else {
                handler.obtainMessage(2, jsbcPlatForm.getName()).sendToTarget();
            }
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(JSBCPlatForm jsbcPlatForm, int action) {
            // QQ cancellations are ignored; other platforms report code 1.
            if (!jsbcPlatForm.getName().equals(SHARE_QQ)) {
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Title and text both carry title + " " + pkgName, the subject is pkgName, and the custom
     * "Kdescription" extra holds the title.
     */
    public static void shareImageBySystem(Context mContext, String title, String desc, Uri uri, String pkgName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, title + " " + pkgName);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + pkgName);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, pkgName);
        intent.putExtra("Kdescription", title);
        //读权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read-URI grant lets the chosen app open uri. Any exception from starting the
        // chooser, such as no app handling the intent, becomes a toast.
        try {
            Intent chooser = Intent.createChooser(intent, "Share");
            if (chooser == null) return;
            mContext.startActivity(chooser);
        } catch (Exception e) { // 当系统没有携带分享功能的应用时
            Toast.makeText(mContext, "No sharing application available", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareTextBySystem(Context mContext, String pkgName, String title, String desc, String pkgUrl) {
        // With a package name, that app must be installed and the intent is pinned to it through
        // setPackage; with no name, any text sharer may be chosen.
        if (!TextUtils.isEmpty(pkgName)) {
            if (!Utils.checkAppInstall(mContext, pkgName)) {
                Toast.makeText(mContext, "No sharing application available", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // pkgUrl is appended to the title for both title and text, and on its own forms the
        // subject.
        intent.putExtra(Intent.EXTRA_TITLE, title + " " + pkgUrl);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + pkgUrl);
        intent.putExtra(Intent.EXTRA_SUBJECT, pkgUrl);
        intent.putExtra("Kdescription", title);
        if (!TextUtils.isEmpty(pkgName))
            intent.setPackage(pkgName);
        try {
            Intent chooser = Intent.createChooser(intent, "Share");
            if (chooser == null) return;
            mContext.startActivity(chooser);
        } catch (Exception e) { // 当系统没有携带分享功能的应用时
            Toast.makeText(mContext, "No sharing application available", Toast.LENGTH_SHORT).show();
        }
    }


}
