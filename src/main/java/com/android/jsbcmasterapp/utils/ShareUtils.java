/*
 * Drives content sharing to WeChat, WeChat Moments, QQ and Sina Weibo through the
 * JSBCSharePlatform SDK, along with clipboard copy and the Android system share sheet. Callers
 * supply a title, content, image and URL through the constructor or setData, which fall back to
 * the app name and the default URL. They then call shareByPlatFrom by name or integer code, which
 * checks platform enablement, network and WeChat installation, notifies the select listener and
 * calls share to fill and submit a JSBCPlatForm. SDK results arrive in platformActionListener,
 * which posts codes to a Handler that either re-runs share or forwards the code to
 * OnShareListener. Static helpers open or share WeChat mini programs and launch system share
 * intents without using instance state.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.torvenia.share.JSBCPlatformActionListener;
import com.torvenia.share.JSBCSharePlatform;
import com.torvenia.share.platforms.JSBCPlatForm;
import com.jstv.mystat.JStatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.util.HashMap;

public class ShareUtils {
    public static final String SHARE_SINA = "SinaWeibo";
    public static final String SHARE_COPYURL = "CopyUrl";
    public static final String SHARE_WECHATMOMENTS = "WechatMoments";
    public static final String SHARE_WECHAT = "Wechat";
    public static final String SHARE_QQ = "QQ";
    /**
     * Image URL that setData substitutes when the given image is rejected; it is static and
     * mutable, so an assignment applies to every later instance.
     */
    public static String DEFAULT_SHARE_IMG;
    /**
     * Fallback URL used by setData and by image-only shares.
     */
    public static String DEFAULT_SHARE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.torvenia.lznews";
    private String shareTitle;
    private String shareContent;
    private String shareImg;
    private String shareUrl;
    private Context mContext;
    /**
     * Receives 0 on completion, -1 on error and 1 on cancel, with the platform name only for
     * cancel; the handler does the forwarding.
     */
    public OnShareListener shareListener;
    /**
     * Fired just before a social platform share starts, never for copy-URL.
     */
    public OnSelectSharePlatformListener sharePlatformListener;

    private OnShareItemSelectListener selectListener;    //分享平台选择监听事件

    /**
     * Attached to every share started by share and onlyShareImg. It does no UI work itself and
     * turns SDK results into Handler messages: 0 for a finished share, -1 for an error, 1 plus the
     * platform name for a cancel, and 2 plus the name when action 8 completes or fails.
     */
    public JSBCPlatformActionListener platformActionListener = new JSBCPlatformActionListener() {
        @Override
        public void onComplete(JSBCPlatForm jsbcPlatForm, int action, HashMap<String, Object> res) {
            if (jsbcPlatForm != null) {
                // Action 8 (login, per the message comment) is answered with what 2, which makes
                // the handler call share again for the same platform name.
                if (action == 8) {
                    Message msg = new Message();
                    msg.what = 2;//login
                    msg.obj = jsbcPlatForm.getName();
                    handler.sendMessage(msg);
                } else if (action != 9 || !jsbcPlatForm.getName().equals(SHARE_WECHAT) && !jsbcPlatForm
                        .getName()
                        .equals(SHARE_WECHATMOMENTS)) {
                    // completed WeChat shares are not reported
                    handler.sendEmptyMessage(0);
                }
            }
        }

        @Override
        public void onError(JSBCPlatForm jsbcPlatForm, int action, Throwable throwable) {
            // Errors on action 8 are not reported as failures and instead trigger another share
            // attempt through what 2; every other error posts -1 with no platform name.
            if (8 != action) {
                handler.sendEmptyMessage(-1);
            } else {
                Message msg = new Message();
                msg.what = 2;//login
                msg.obj = jsbcPlatForm.getName();
                handler.sendMessage(msg);
            }
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(JSBCPlatForm jsbcPlatForm, int action) {
            // QQ cancellations are dropped, and every other platform reports what 1 with its name.
            if (!jsbcPlatForm.getName().equals(SHARE_QQ)) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = jsbcPlatForm.getName();
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs ShareUtils, and SDK callbacks are processed there. what 2 never reaches
     * shareListener; other codes are forwarded with msg.obj as the tag, which is null for the
     * empty messages sent on completion and error.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String name = (String) msg.obj;
            if (msg.what == 2) {
                // Re-enters share with the platform name carried in msg.obj.
                share(msg.obj.toString());
            }
            if (shareListener != null && 2 != msg.what) {
                shareListener.onShare(msg.what, name);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Title, content, image and URL stay null until setData is called.
     */
    public ShareUtils(Context mContext) {
        this.mContext = mContext;
    }

    public ShareUtils(Context mContext, String shareTitle, String shareContent, String shareImg, String shareUrl) {
        this.mContext = mContext;
        setData(shareTitle, shareContent, shareImg, shareUrl);
    }

    /**
     * When set, share skips the normal web-page setup and hands off to onlyShareImg.
     */
    private boolean isOnlyShareImg;

    public ShareUtils setOnlyShareImg(boolean onlyShareImg) {
        isOnlyShareImg = onlyShareImg;
        return this;
    }

    /**
     * Bitmap that onlyShareImg sends on every path except the Sina instant-share path.
     */
    private Bitmap shareBitmap;

    public ShareUtils setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
        return this;
    }

    /**
     * Normalises and stores the share data; each value falls back on its own, so one rejected
     * value does not affect the others.
     */
    public void setData(String shareTitle, String shareContent, String shareImg, String shareUrl) {
        // "<br>" markers are stripped from accepted titles, so "Line<br>Two" becomes "LineTwo"; a
        // rejected title or content falls back to the app_name string.
        shareTitle = JsonUtils.checkStringIsNull(shareTitle) ? shareTitle.replace("<br>", "") : (mContext.getString(Res.getStringID("app_name")));
        shareContent = JsonUtils.checkStringIsNull(shareContent) ? shareContent : (mContext.getString(Res.getStringID("app_name")));
        shareImg = JsonUtils.checkStringIsNull(shareImg) ? shareImg : (DEFAULT_SHARE_IMG);
        // A rejected URL becomes DEFAULT_SHARE_URL and gets no channel parameter. An accepted URL
        // has "curchannel=" plus the current stat channel appended, but only when
        // ClassPathUtils.isLZ holds.
        if (!JsonUtils.checkStringIsNull(shareUrl)) {
            shareUrl = DEFAULT_SHARE_URL;
        } else if (ClassPathUtils.isLZ(mContext)) {
            shareUrl = Utils.getUrlAppendParam(shareUrl,"curchannel="+JStatService.getPageBean().curChannel);
        }
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareImg = shareImg;
        this.shareUrl = shareUrl;
    }

    /**
     * Maps a platform name constant to the integer codes used by shareByPlatFrom(int): CopyUrl 4,
     * SinaWeibo 3, QQ 2, WechatMoments 1, Wechat 0. Empty or unmatched names do nothing.
     */
    public void shareByPlatFrom(String shareplatFrom) {
        if(!TextUtils.isEmpty(shareplatFrom)){
            switch (shareplatFrom){
                case SHARE_COPYURL:
                    shareByPlatFrom(4);
                    break;
                case SHARE_SINA:
                    shareByPlatFrom(3);
                    break;
                case SHARE_QQ:
                    shareByPlatFrom(2);
                    break;
                case SHARE_WECHATMOMENTS:
                    shareByPlatFrom(1);
                    break;
                case SHARE_WECHAT:
                    shareByPlatFrom(0);
                    break;
            }
        }
    }

    /**
     * Implemented by callers that need notice just before a platform share starts.
     */
    public interface OnSelectSharePlatformListener {
        void onSelectSharePlatform();
    }

    public ShareUtils setShareItemSelectListener(OnShareItemSelectListener l) {
        this.selectListener = l;
        return this;
    }

    /**
     * Performs the share for an integer code once the optional selectListener has declined to take
     * it over. Each social case checks, in order, that the platform is enabled in
     * HomBiz.sharePlatform, that the network is up and, for WeChat, that the client is installed.
     * The first failing check returns, with a toast for network and client failures. Codes outside
     * 0 to 4 are ignored.
     */
    public void shareByPlatFrom(int shareType) {

        //check is has rule for current item
        if (selectListener != null && selectListener.onShareItemSelect(mContext, shareType)) {
            return;
        }

        switch (shareType) {
            case 0://微信好友
                // Both WeChat targets are gated by the same entry 1 in HomBiz.sharePlatform, while
                // QQ and Sina use 2 and 3.
                if (!HomBiz.sharePlatform.contains(1)) {
                    return;
                }
                if (!NetTools.getInstance().hasNet(mContext)) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                    return;
                }
                //微信不在报异常
                if (!isAvilible(mContext, "com.tencent.mm")) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("wechat_client_inavailable")));
                    return;
                }
                // The selection callback runs before share, so a listener sees it even if the SDK
                // later reports an error or a cancel.
                selectSharePlatform();
                share(SHARE_WECHAT);
                break;
            case 1://微信朋友圈
                if (!HomBiz.sharePlatform.contains(1)) {
                    return;
                }
                if (!NetTools.getInstance().hasNet(mContext)) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                    return;
                }
                //微信不在报异常
                if (!isAvilible(mContext, "com.tencent.mm")) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("wechat_client_inavailable")));
                    return;
                }
                selectSharePlatform();
                share(SHARE_WECHATMOMENTS);
                break;
            // QQ has no client-installed check, unlike the WeChat cases.
            case 2://QQ
                if (!HomBiz.sharePlatform.contains(2)) {
                    return;
                }
                if (!NetTools.getInstance().hasNet(mContext)) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                    return;
                }
                selectSharePlatform();
                share(SHARE_QQ);
                break;
            case 3://新浪微博
                if (!HomBiz.sharePlatform.contains(3)) {
                    return;
                }
                if (!NetTools.getInstance().hasNet(mContext)) {
                    ToastUtils.showLong(mContext, mContext.getString(Res.getStringID("no_net")));
                    return;
                }
                selectSharePlatform();
                share(SHARE_SINA);
                break;
            case 4://复制地址
                // Copying skips the platform and network checks and the selection callback. It
                // copies the already normalised shareUrl, which may carry the channel parameter.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                ToastUtils.toast(mContext, Res.getStringID("copy_to_clipboard"));
                break;
        }
    }

    /**
     * 打开微信小程序
     *
     * @param wxId    小程序id
     * @param wxPager 路径
     */
    public static void openWxMiniprogram(String wxId, String wxPager) {
        // Uses the WeChat platform object with share type 12; an empty page path is replaced with
        // "/" so the mini program opens at its root.
        JSBCPlatForm platForm = JSBCSharePlatform.getInstance().getPlatForm(SHARE_WECHAT);
        platForm.setShareType(12);
        platForm.setWxId(wxId);
        if (TextUtils.isEmpty(wxPager)) {
            wxPager = "/";
        }
        platForm.setWxPager(wxPager);
        platForm.openMiniProgram();
    }

    /**
     * Same as the two-argument version but passes env through to openMiniProgram.
     */
    public static void openWxMiniprogram(String wxId, String wxPager, int env) {
        JSBCPlatForm platForm = JSBCSharePlatform.getInstance().getPlatForm(SHARE_WECHAT);
        platForm.setShareType(12);
        platForm.setWxId(wxId);
        if (TextUtils.isEmpty(wxPager)) {
            wxPager = "/";
        }
        platForm.setWxPager(wxPager);
        platForm.openMiniProgram(env);
    }

    /**
     * 微信小程序
     *
     * @param wxId   小程序原始id
     * @param wxPath 路径
     */
    public static void openWXBusiness(String wxId, String wxPath) {
        // Passes the id and path straight through, so unlike openWxMiniprogram no "/" default is
        // applied to an empty path.
        JSBCPlatForm platForm = JSBCSharePlatform.getInstance().getPlatForm(SHARE_WECHAT);
        platForm.setShareType(12);
        platForm.openWXBusiness(wxId, wxPath);
    }

    /**
     * 微信小程序分享
     *
     * @param title             标题
     * @param description       描述
     * @param webUrl            网页地址
     * @param wxId              微信小程序id
     * @param wxPager           微信小程序跳转路径
     * @param thumbData         缩略图
     * @param withShareTicket   是否需要传递到对应群
     * @param platformActionListener 回调
     */
    public static void shareWxMiniprogram(String title,
                                          String description,
                                          String webUrl,
                                          String wxId,
                                          String wxPager,
                                          byte[] thumbData,
                                          boolean withShareTicket,
                                          JSBCPlatformActionListener platformActionListener) {
        // Share type 11 sends a mini-program card. The caller's listener is attached instead of an
        // instance platformActionListener, so results reach no ShareUtils handler.
        JSBCPlatForm platForm = JSBCSharePlatform.getInstance().getPlatForm(SHARE_WECHAT);
        platForm.setShareType(11);
        platForm.setWxId(wxId);
        platForm.setTitle(title);
        platForm.setText(description);
        platForm.setUrl(webUrl);
        platForm.setWithShareTicket(withShareTicket);
        platForm.setThumbData(thumbData);
        if (TextUtils.isEmpty(wxPager)) {
            wxPager = "/";
        }
        platForm.setWxPager(wxPager);
        platForm.setPlatformActionListener(platformActionListener);
        platForm.share();
    }

    /**
     * Notifies sharePlatformListener if one is set.
     */
    private void selectSharePlatform() {
        if (sharePlatformListener != null) {
            sharePlatformListener.onSelectSharePlatform();
        }
    }

    /**
     * 检查微信是否已安装
     */
    public static boolean checkWXInstall(Context context) {
        return isAvilible(context, "com.tencent.mm");
    }

    /**
     * 检查是否存在应用包名
     */
    private static boolean isAvilible(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an absent package; the exception is
        // logged and packageInfo stays null, which gives false.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fills the named JSBCPlatForm with this instance's data and submits it; a name that yields no
     * platform does nothing. Sina gets a local image file, while other platforms get an image URL
     * or bitmap. After submission the share is recorded by uploadShareBehaviour whatever the SDK
     * result, but image-only shares return earlier and are not recorded.
     */
    public void share(String type) {
        JSBCPlatForm platForm = JSBCSharePlatform.getInstance().getPlatForm(type);
        if (platForm != null) {
            platForm.setActivity(mContext);
            if (isOnlyShareImg) {
                onlyShareImg(platForm);
                return;
            }
            // Type 4 applies to every normal share; onlyShareImg does not get it because it
            // returns above.
            platForm.setShareType(4);
            if (SHARE_SINA.equals(platForm.getName())) {
                // This text is overwritten below with content plus URL before the share is sent.
                platForm.setText(shareTitle);
                if (JsonUtils.checkStringIsNull(shareImg)) {
                    // Builds a temp-folder file name from the last path segment of the image URL,
                    // turning .png or .PNG into .jpg. For example, an image ending in "/pic.PNG"
                    // maps to DEFAULT_TEMP_FOLDER + "/pic.jpg"; the slash is kept because
                    // substring starts at lastIndexOf.
                    String filePath = Configs.DEFAULT_TEMP_FOLDER + this.shareImg
                        .substring(shareImg.lastIndexOf("/"))
                        .replace(".png", ".jpg").replace(".PNG", ".jpg");
                    File file = new File(filePath);
                    // A missing file means the image has not been cached yet, so it is downloaded,
                    // saved under the same name and share is called again, and this pass returns.
                    if (!file.exists()) {
                        final ProgressDialog progressDialog = ProgressDialog.show(mContext, null, mContext.getString(Res.getStringID("loading")));
                        progressDialog.setCancelable(true);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                        ImageLoader.getInstance().loadImage(shareImg, new ImageLoadingListenerAdapter() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    Utils.createFile(mContext,
                                            loadedImage,
                                            Configs.DEFAULT_TEMP_FOLDER,
                                            imageUri.substring(imageUri.lastIndexOf("/"))
                                                    .replace(".png", ".jpg")
                                                    .replace(".PNG", ".jpg"));
                                }
                                // The cast requires mContext to be an Activity; the dialog is
                                // dismissed only while that Activity is not finishing.
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    progressDialog.dismiss();
                                }
                                // After a successful save, re-entering share finds the file and
                                // continues to setImagePath.
                                share(type);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view,
                                                        FailReason failReason) {
                                // On failure the dialog closes and no share is sent.
                                super.onLoadingFailed(imageUri, view, failReason);
                                if (mContext != null && !((Activity) mContext).isFinishing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        return;
                    }
                    platForm.setImagePath(file.getPath());
                } else {
                    // Without an image, the bundled share icon is written to the fixed temp file
                    // jsapp_share_pic.jpg. The gray variant is picked when
                    // AppSettingConfig.isFilter is set, and app_icon is used if the chosen mipmap
                    // id is not positive.
                    String defIcon;
                    if (AppSettingConfig.isFilter) {
                        defIcon = "appshare_gray";
                    } else {
                        defIcon = "appshare";
                    }
                    int resId = Res.getMipMapID(defIcon);
                    if (resId <= 0) {
                        resId = Res.getMipMapID("app_icon");
                    }

                    String path = Utils.createFile(mContext,
                            resId,
                            Configs.DEFAULT_TEMP_FOLDER,
                            "jsapp_share_pic.jpg");
                    platForm.setImagePath(path);

                }
                // Sina's final text is the content, a space and the URL, so content "News" with
                // URL u gives "News u".
                platForm.setText(shareContent + " " + shareUrl);
                platForm.setUrl(shareUrl);
            } else {
                // Non-Sina platforms also get the URL as the WeChat page path. The image is sent
                // as a URL, and emptiness here is tested with TextUtils.isEmpty rather than
                // JsonUtils.checkStringIsNull.
                platForm.setText(shareContent);
                platForm.setUrl(shareUrl);
                platForm.setWxPager(shareUrl);
                if (!TextUtils.isEmpty(shareImg)) {
                    platForm.setImageUrl(shareImg);
                } else {
                    String defIcon;
                    if (AppSettingConfig.isFilter) {
                        defIcon = "appshare_gray";
                    } else {
                        defIcon = "appshare";
                    }
                    int resId = Res.getMipMapID(defIcon);
                    if (resId <= 0) {
                        resId = Res.getMipMapID("app_icon");
                    }

                    // The default icon is decoded to an in-memory Bitmap here instead of being
                    // written to a file.
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            resId);
                    platForm.setImageBitmap(bitmap);
                }
            }
            // Title, listener and submission are common to both branches; the listener routes
            // results to handler.
            platForm.setTitle(shareTitle);
            platForm.setPlatformActionListener(platformActionListener);
            platForm.share();
            uploadShareBehaviour(platForm);
        }
    }

    /**
     * 仅分享图片
     */
    public void onlyShareImg(JSBCPlatForm platForm) {
        if (SHARE_SINA.equals(platForm.getName()) && ShareDialog.isInstantSina(mContext)) {
            platForm.setText(shareTitle);
            platForm.setImagePath(shareImg);
        } else {
            String title = SHARE_SINA.equals(platForm.getName()) ?shareTitle :null;
            platForm.setText(title);
            platForm.setShareType(2);
            platForm.setImageBitmap(shareBitmap);
            platForm.setWxPager(DEFAULT_SHARE_URL);
            platForm.setUrl(DEFAULT_SHARE_URL);
        }
        platForm.setPlatformActionListener(platformActionListener);
        platForm.share();
    }
    /**
     * Logs a share event through BehaviourUtil with event code 11. baseId comes from a hosting
     * BaseCompatActivity or stays empty. The type mirrors the codes of shareByPlatFrom(int), with
     * 3 covering Sina and any other name.
     */
    private void uploadShareBehaviour(JSBCPlatForm platForm) {
        String baseId = "";
        if(mContext instanceof BaseCompatActivity){
            baseId = ((BaseCompatActivity)mContext).baseId;
        }
        int type = 3;
        if(SHARE_WECHAT.equals(platForm.getName())){
            type = 0;
        }else if(SHARE_WECHATMOMENTS.equals(platForm.getName())){
            type =1;
        }else if(SHARE_QQ.equals(platForm.getName())){
            type =2;
        }
        BehaviourUtil.collectBehaviour(mContext,baseId,0,0L,"", 11,0,0,0,type,shareUrl,shareTitle);
    }


    /**
     * Opens the system chooser for an image share, with subTitle, a space and URL as the text and
     * title extras, URL as the subject and uri in EXTRA_STREAM. The receiving app is granted read
     * permission on uri, and any exception from starting the chooser shows a toast.
     */
    public static void shareImageBySystem(Context context, String subTitle, String halfTitle, Uri uri, String URL) {
        Intent imageIntent = new Intent("android.intent.action.SEND");
        imageIntent.setType("image/*");
        imageIntent.putExtra(Intent.EXTRA_TITLE, subTitle + " " + URL);
        imageIntent.putExtra(Intent.EXTRA_TEXT, subTitle + " " + URL);
        imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
        imageIntent.putExtra(Intent.EXTRA_SUBJECT, URL);//邮件主题
        imageIntent.putExtra("Kdescription", subTitle);//说明
        imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            imageIntent = Intent.createChooser(imageIntent, "Share");
            if (imageIntent == null) {
                return;
            }
            context.startActivity(imageIntent);
        } catch (Exception e) {
            Toast.makeText(context, "No sharing application available", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Text counterpart of shareImageBySystem. A non-empty shareAppType names a package that must
     * be installed and restricts the intent to it; otherwise the chooser lists every text
     * receiver. A missing package or a failed start shows a toast.
     */
    public static void shareTextBySystem(Context context, String shareAppType, String subTitle, String halfTitle, String URL) {
        if (!TextUtils.isEmpty(shareAppType) && !Utils.checkAppInstall(context, shareAppType)) {
            Toast.makeText(context, "No sharing application available", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TITLE, subTitle + " " + URL);
        textIntent.putExtra(Intent.EXTRA_TEXT, subTitle + " " + URL);
        textIntent.putExtra(Intent.EXTRA_SUBJECT, URL);//邮件主题
        textIntent.putExtra("Kdescription", subTitle);//说明
        if (!TextUtils.isEmpty(shareAppType)) {
            textIntent.setPackage(shareAppType);
        }
        try {
            textIntent = Intent.createChooser(textIntent, "Share");
            if (textIntent == null) {
                return;
            }
            context.startActivity(textIntent);
        } catch (Exception e) {
            Toast.makeText(context, "No sharing application available", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * what is 0, -1 or 1 as posted by platformActionListener; tag is the platform name for 1 and
     * null otherwise.
     */
    public interface OnShareListener {
        void onShare(int what, String tag);
    }

    /**
     * 分享平台选择后的监听事件
     */
    public interface OnShareItemSelectListener {
        /**
         * Return true to take over the selection, in which case ShareUtils does nothing for that
         * code.
         */
        boolean onShareItemSelect(Context mContext, int shareType);
    }
}
