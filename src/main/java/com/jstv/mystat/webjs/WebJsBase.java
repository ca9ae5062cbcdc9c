/*
 * Lets a page call native features through invoke, which looks up the public method named by the
 * call plus "Impl" on the running subclass and hands it the raw tag. Subclasses implement those
 * Impl methods and reply through appCallBack or appFailCallback, which turn a callback key and a
 * JSON result into a javascript: URL loaded in the same WebView. getCallBackKey links a reply to
 * its call by reading "callBackKey" from the tag. A failing dispatch answers the page with
 * appFailCallback itself, so the page always gets a reply in that case.
 */
package com.jstv.mystat.webjs;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * JS SDK bridge. A page calls {@code <bridge>.invoke(name, tag)}; tag is a JSON string of the
 * call's arguments plus "callBackKey". The call runs {@code <name>Impl(tag)}; results go back through
 * {@code appCallback(key, data)} / {@code appFailCallback(key, data)} in the page.
 */
public abstract class WebJsBase {
    /**
     * Shared empty result used for failure replies that carry no data.
     */
    public static JSONObject emptyObj = new JSONObject();
    public String urlHost;
    private final WebView web;

    public WebJsBase(Context context, WebView webView) {
        this.web = webView;
    }

    @JavascriptInterface
    public void invoke(String name, String tag) {
        try {
            // getClass() is the concrete subclass, so the abstract Impl methods resolve to its
            // code. For example, invoke("scanQRCode", "{\"callBackKey\":\"k1\"}") runs
            // scanQRCodeImpl with that tag.
            getClass().getMethod(name + "Impl", String.class).invoke(this, tag);
        } catch (Exception e) {
            // An unknown name (NoSuchMethodException) and an exception thrown inside the Impl
            // method (wrapped in InvocationTargetException) both end up here.
            e.printStackTrace();
            // When the tag is not JSON the key is "", so the page receives appFailCallback("",{}).
            appFailCallback(getCallBackKey(tag), emptyObj);
        }
    }

    @JavascriptInterface
    public void getUserInfo(String tag) {
        // Goes straight to the Impl method without invoke's catch, so an exception here gets no
        // fail callback.
        getUserInfoImpl(tag);
    }

    @JavascriptInterface
    public void startRecord() {
        // The empty tag has no callBackKey, so replies to this call carry the key "".
        startRecordImpl("");
    }

    /** Reads the page's article aloud, as the page's readArticle call does. */
    public void readArticle() {
        readArticleImpl("");
    }

    public String getCallBackKey(String tag) {
        try {
            // optString returns "" when the tag is an object without "callBackKey".
            return new JSONObject(tag).optString("callBackKey");
        } catch (Exception e) {
            // Malformed tags fall back to the empty key rather than throwing.
            return "";
        }
    }

    public void appCallBack(String key, JSONObject data) {
        runJs("appCallback", key, data);
    }

    /** Answers a call made for one of the page's events (funcName), e.g. the end of a voice. */
    public void appCallBack(String funcName, String key, JSONObject data) {
        // The key and funcName are quoted as JavaScript strings, while data is inserted as JSON
        // text, which is a valid object literal. For example, key "k1", data {"a":1} and funcName
        // "onVoicePlayEnd" give javascript:appCallback("k1",{"a":1},"onVoicePlayEnd").
        final String js = "javascript:appCallback(" + JSONObject.quote(key) + "," + data + "," + JSONObject.quote(funcName) + ")";
        if (web != null) {
            // Page calls arrive on a WebView background thread, and loadUrl must run on the UI
            // thread, so the script is posted. With no WebView the reply is dropped.
            web.post(() -> web.loadUrl(js));
        }
    }

    public void appFailCallback(String key, JSONObject data) {
        runJs("appFailCallback", key, data);
    }

    private void runJs(String func, String key, JSONObject data) {
        // For example, appFailCallback("k1", emptyObj) builds javascript:appFailCallback("k1",{}).
        final String js = "javascript:" + func + "(" + JSONObject.quote(key) + "," + data + ")";
        if (web != null) {
            web.post(() -> web.loadUrl(js));
        }
    }

    public void callFailBack() {
        callFailBack(emptyObj);
    }

    /**
     * Subclasses reply to the page through these; the funcName variant matches appCallBack's
     * three-argument form for page events.
     */
    public abstract void callBack(JSONObject data);

    public abstract void callFailBack(JSONObject data);

    public abstract void callBack(JSONObject data, String funcName);

    /** The user closed the login page opened for a call that needs a signed-in user. */
    public abstract void loginFailure();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Each Impl method is reachable from invoke by its name without the suffix, and
     * WebJsInit.canIUse reports an SDK call as supported only if a matching Impl method is
     * declared here.
     */
    public abstract void addDanmakuImpl(String tag);

    public abstract void addPlayerImpl(String tag);

    public abstract void chooseAudioImpl(String tag);

    public abstract void chooseImageImpl(String tag);

    public abstract void chooseVideoImpl(String tag);

    public abstract void closePageImpl(String tag);

    public abstract void downloadImageImpl(String tag);

    public abstract void downloadVideoImpl(String tag);

    public abstract void getCommandImpl(String tag);

    public abstract void getLocationImpl(String tag);

    public abstract void getNetworkTypeImpl(String tag);

    public abstract void getStepsImpl(String tag);

    public abstract void getSystemInfoImpl(String tag);

    public abstract void getUserInfoForceImpl(String tag);

    public abstract void getUserInfoImpl(String tag);

    public abstract void getUserMobileImpl(String tag);

    public abstract void getUserTokenImpl(String tag);

    public abstract void getWebTokenImpl(String tag);

    public abstract void goToMainPageImpl(String tag);

    public abstract void jsbcJSSDKCanIUseImpl(String tag);

    public abstract void jsbcPayImpl(String tag);

    public abstract void jumpPublishImpl(String tag);

    public abstract void logoutFinishImpl(String tag);

    public abstract void needShowClosePageImpl(String tag);

    public abstract void needShowNavBarImpl(String tag);

    public abstract void onMenuShareAppMessageImpl(String tag);

    public abstract void onMenuShareQQImpl(String tag);

    public abstract void onMenuShareSinaImpl(String tag);

    public abstract void onMenuShareTimelineImpl(String tag);

    public abstract void onVoicePlayEndImpl(String tag);

    public abstract void onVoiceRecordEndImpl(String tag);

    public abstract void openAPPImpl(String tag);

    public abstract void openArticleImpl(String tag);

    public abstract void openLocationImpl(String tag);

    public abstract void openShareMenuImpl(String tag);

    public abstract void openWXminiProgramImpl(String tag);

    public abstract void parseWebTextImpl(String tag);

    public abstract void pauseVoiceImpl(String tag);

    public abstract void playVoiceImpl(String tag);

    public abstract void playerGetInfoImpl(String tag);

    public abstract void playerPauseImpl(String tag);

    public abstract void playerPlayImpl(String tag);

    public abstract void playerSetScreenModeImpl(String tag);

    public abstract void playerSetUrlImpl(String tag);

    public abstract void playerSetVolImpl(String tag);

    public abstract void playerStateChangedImpl(String tag);

    public abstract void playerStopImpl(String tag);

    public abstract void previewImageImpl(String tag);

    public abstract void pushToGovPayImpl(String tag);

    public abstract void readArticleImpl(String tag);

    public abstract void removePlayerImpl(String tag);

    public abstract void reportStatisticImpl(String tag);

    public abstract void scanQRCodeImpl(String tag);

    public abstract void setEncryptKeyImpl(String tag);

    public abstract void setHalfScreenTopItemsImpl(String tag);

    public abstract void setMenuImpl(String tag);

    public abstract void setPageScreenModeImpl(String tag);

    public abstract void setPlayerStateListenerImpl(String tag);

    public abstract void shareWeiXinMiniProgramImpl(String tag);

    public abstract void startRecordImpl(String tag);

    public abstract void stopRecordImpl(String tag);

    public abstract void stopVoiceImpl(String tag);

    public abstract void updateAppMessageShareDataImpl(String tag);

    public abstract void updateShareDataImpl(String tag);

    public abstract void updateTimelineShareDataImpl(String tag);

    public abstract void uploadImageImpl(String tag);

    public abstract void uploadVideoImpl(String tag);

    public abstract void uploadVoiceImpl(String tag);

    public abstract void verifyIDCardImpl(String tag);
}
