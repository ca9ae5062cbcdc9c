/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to the configured platform's
 * API object, which calls back onReq or onResp on this activity. onReq Base64-decodes the message
 * extension carried by a "show message from WeChat" request. It forwards that text either as a
 * local broadcast or by starting a named activity, chosen by a static flag read through
 * reflection. onResp reports share and mini-program results to the platform as true or false. A
 * successful sign-in runs two HTTP requests in turn, code to access token and openid, then openid
 * to user info, and hands the raw result to the platform's getAccessToken with an error code.
 */
package com.torvenia.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torvenia.share.platforms.WXPlatForm;
import com.torvenia.share.utils.StringInfoTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JSBCWXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private WXPlatForm platForm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set; the activity exists only to receive the SDK callback and then
        // finish.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Config is checked before the lookup, and the cast assumes the platform registered as
        // "Wechat" is a WXPlatForm, whose API object parses the intent below.
        JSBCSharePlatform.getInstance().checkConfig(this);
        platForm = (WXPlatForm) JSBCSharePlatform.getInstance().getPlatFormNoReset("Wechat");
        platForm.getIwxapi().handleIntent(getIntent(), this);
    }


    /**
     * Brings the host app forward using its own launcher intent.
     */
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    /**
     * Only a WXAppExtendObject payload is shown, as a short toast of its extInfo; other media
     * types are ignored.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Only show-message requests are acted on; any other request goes straight to finish().
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            //从微信启动App
            WXMediaMessage wxMsg = showReq.message;

            try {
                // The decoded bytes become a String in the platform default charset; a null
                // messageExt throws here and is caught below, so nothing is forwarded.
                String pushData = new String(Base64.decode(wxMsg.messageExt.getBytes(), Base64.DEFAULT));
                Log.i("jsbc_wx_onReq", pushData);
                // Reads a static Boolean through reflection; a missing class or field, or a null
                // value when unboxed, ends in the catch without forwarding.
                Class<?> clazz = Class.forName("com.android.jsbcmasterapp.utils.Utils");
                Field field = clazz.getDeclaredField("isActive");
                field.setAccessible(true);
                Boolean isActive = (Boolean) field.get(null);
                if (isActive) {
                    // The broadcast action is the package name plus ".wx_2_app", carrying the
                    // decoded text under "pushdata".
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getPackageName() + ".wx_2_app").putExtra("pushdata", pushData));
                } else {
                    // A new task is needed because the target activity is started by class name
                    // with the same "pushdata" extra.
                    Intent intent = new Intent()
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setClassName(this, "com.android.jsbcmasterapp.MainActivity")
                            .putExtra("pushdata", pushData);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not forwarding succeeded.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Mini-program launch and share both map ERR_OK to shareResult(true) and every other code
        // to false, then finish.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                platForm.shareResult(true);
            } else {
                platForm.shareResult(false);
            }
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) { // 分享
            try {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    platForm.shareResult(true);
                } else {
                    platForm.shareResult(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) { // 获取 token之类的信息
            // Only the success case keeps the activity open; cancel and denial report an empty
            // string with their code.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // stays until the user's details are in (getUserInfo finishes it), so that the
                    // sign-in page under it does not take the return as coming back without an answer
                    getAccessToken(((SendAuth.Resp) resp).code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    platForm.getAccessToken("", BaseResp.ErrCode.ERR_USER_CANCEL);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    platForm.getAccessToken("", BaseResp.ErrCode.ERR_AUTH_DENIED);
                    finish();
                    break;
                // Other error codes finish without telling the platform.
                default:
                    finish();
                    break;

            }
        } else {
            finish();
        }
    }

    /**
     * 获取access_token
     *
     * @param code
     */
    private void getAccessToken(String code) {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        strBuf.append("?appid=").append(platForm.getAppId()).append("&secret=").append(platForm.getWxAppSecret()).append("&code=").append(code).append("&grant_type=authorization_code");
        StringInfoTask stringInfoTask = new StringInfoTask();
        // A failed request, or a JSON body missing either key (getString throws), reports ERR_COMM
        // with an empty string and finishes.
        stringInfoTask.setStringInfoCallBack((isSuccess, returnResult) -> {
            if (isSuccess) {
                String access_token = null;
                String openid = null;
                try {
                    JSONObject root = new JSONObject(returnResult);
                    access_token = root.getString("access_token");
                    openid = root.getString("openid");

                } catch (JSONException e) {
                    e.printStackTrace();
                    platForm.getAccessToken("", BaseResp.ErrCode.ERR_COMM);
                    finish();
                    return;
                }
                // Reached only when both values were read, so the chain continues and the activity
                // still stays open.
                getUserInfo(access_token, openid);
            } else {
                platForm.getAccessToken("", BaseResp.ErrCode.ERR_COMM);
                finish();
            }
        });
        stringInfoTask.execute(strBuf.toString());

    }

    /**
     * 获取用户信息
     *
     * @param access_token
     * @param openid
     */
    private void getUserInfo(String access_token, String openid) {
        // 拼接UserinfoURL
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("https://api.weixin.qq.com/sns/userinfo?access_token=").append(access_token).append("&openid=").append(openid);
        StringInfoTask stringInfoTask = new StringInfoTask();
        stringInfoTask.setStringInfoCallBack((isSuccess, returnResult) -> {
            if (isSuccess) {
                // The raw response body is passed unparsed with ERR_OK; reading the user fields is
                // left to the platform.
                platForm.getAccessToken(returnResult, BaseResp.ErrCode.ERR_OK);
            } else {
                platForm.getAccessToken("", BaseResp.ErrCode.ERR_COMM);
            }
            // Ends the sign-in flow in both outcomes.
            finish();
        });
        stringInfoTask.execute(strBuf.toString());

    }

}
