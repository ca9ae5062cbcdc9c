package com.android.jsbcmasterapp.livehddetail.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseAssist;
import com.android.jsbcmasterapp.base.BaseLiveFragment;
import com.android.jsbcmasterapp.biz.NewsBiz;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.fragment.GraphicFragment;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveChatFragment;
import com.android.jsbcmasterapp.livehddetail.fragment.LiveDescFragment;
import com.android.jsbcmasterapp.livehddetail.view.LiveVideoReplyDialog;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.livevideo.FlowInfoBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ChatEncryption;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * Shared base for live-detail screens. It owns the chat socket, signs and sends room messages, and
 * routes incoming ones to the receive hooks that subclasses override.
 */
public abstract class LiveVideoAssist extends BaseAssist {

    AppCompatActivity context;

    private boolean hasShowMobileNetPrompt;
    private boolean isExit = false;
    private Socket mSocket;
    private boolean isLive;
    private String roomId;
    private String globalId;
    public static final String NODE_CLIENTSEND = "clientsent";
    public static final String NODE_CLIENTRECEIVE = "clientreceived";
    public LiveChatFragment liveChatFragment;// 聊天页面fragment
    public LiveDescFragment liveDescFragment;
    public BaseLiveFragment liveVideoDetailFragment;
    public GraphicFragment textLiveFragment;//图文直播fragment

    public LiveVideoReplyDialog replyDialog;//评论的dialog
    public boolean isKeyboardShow ;//软键盘是否显示
    public boolean isWindowClick ;//点击事件
    public int netType;

    /**
     * 使用系统默认信任库校验证书
     */
    private final TrustManager[] trustManagers = {new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            defaultTrustManager().checkClientTrusted(certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array instead of throwing when no default manager can be obtained.
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }};

    /**
     * 使用系统默认的主机名校验
     */
    HostnameVerifier myHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Passing a null KeyStore loads the platform's default trust store. A new factory is built on
     * every call. Failures are wrapped as CertificateException so the trust callbacks can rethrow
     * them.
     */
    public static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public interface OnChangeContentListener {
        void changeContent(Fragment fragment, int flag);
    }

    public OnChangeContentListener changeContentListener;

    public void setchange(OnChangeContentListener changeListener) {
        this.changeContentListener = changeListener;
    }

    public LiveVideoAssist(AppCompatActivity context) {
        this.context = context;
        this.netType = NetTools.getInstance().getNetworkState(context);
        // Starting on network state 3 counts as already warned, so checkReconnect's mobile-network
        // toast only appears after a later switch to it.
        if (this.netType == NetTools.NET_MOBILE) {
            this.hasShowMobileNetPrompt = true;
        }
    }

    public void onResume() {
    }

    @Override
    public void onDestroy() {
        logoutChatRoom();
    }

    /**
     * 键盘状态变化
     *
     * @param visible
     * @param high
     */
    public void keyboardStateChange(boolean visible, int high) {
    }

    /**
     *生命周期-发布评论成功
     */
    public void sendFinish() {

    }

    public void iniKeyboardWatcher() {
        // 设置键盘监听器的高度变化
        KeyboardWatcher.get().init(context, context.getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean visible, int high) {
                isKeyboardShow = visible;
                // While typing, the new-message button is hidden. When the keyboard closes, the
                // reply dialog is dismissed and the button goes back to the fragment's own flag.
                // The subclass hook runs last, after this state is updated.
                if (visible) {
                    if (liveChatFragment != null) {
                        liveChatFragment.showNewMsgBtn(false);
                    }
                } else {
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                    }
                    if (liveChatFragment != null) {
                        liveChatFragment.showNewMsgBtn(liveChatFragment.needShowNewMsgBtn);
                    }
                }
                keyboardStateChange(visible, high);
            }
        });
    }

    /**
     * Flow types 1 and 2 prefer liveUrlHls and fall back to replayUrl without checking it. Other
     * types return replayUrl only when it passes the check, otherwise "".
     */
    public String getPlayUrl(int flowType, FlowInfoBean flowInfoBean) {
        if (flowType == 1 || flowType == 2) {
            return JsonUtils.checkStringIsNull(flowInfoBean.liveUrlHls) ? flowInfoBean.liveUrlHls : flowInfoBean.replayUrl;
        }
        if (JsonUtils.checkStringIsNull(flowInfoBean.replayUrl)) {
            return flowInfoBean.replayUrl;
        }
        return "";
    }

    /**
     * 进入超强直播直播间
     */
    protected void enterChatRoom(String roomId, String globalId, boolean isLive) {
        this.roomId = roomId;
        this.globalId = globalId;
        this.isLive = isLive;
        try {
            IO.Options opts = new IO.Options();
            opts.secure = true;
            // The socket is built with its listeners attached before connect(), so no early
            // connect, error or message event is missed. "authenticate" is emitted from onConnect on
            // every connect, so a reconnected session signs in and enters the room again.
            opts.transports = new String[]{"websocket"};
            mSocket = IO.socket(Urls.NODE_SERVER, opts);
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.on(Socket.EVENT_DISCONNECT, disConnectListener);
            mSocket.on(Socket.EVENT_RECONNECT, reConnectListener);
            mSocket.on(NODE_CLIENTRECEIVE, roomMessageListener);
            mSocket.on("authenticated", authenticatedListener);
            mSocket.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出聊天室
     */
    public void logoutChatRoom() {
        // Set before disconnecting, so a disconnect or reconnect event already being dispatched
        // does not call connect() again. It is never reset, so automatic reconnects stay off for
        // this instance.
        isExit = true;
        if (mSocket != null) {
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.off(NODE_CLIENTRECEIVE, roomMessageListener);
            mSocket.off(Socket.EVENT_DISCONNECT, disConnectListener);
            mSocket.off(Socket.EVENT_RECONNECT, reConnectListener);
            mSocket.off("authenticated", authenticatedListener);
            mSocket.disconnect();
        }
    }

    /**
     * 断开重连
     */
    public void checkReconnect() {
        // The toast shows at most once per instance. A dropped socket is reopened whenever this is
        // called.
        if (!hasShowMobileNetPrompt && NetTools.NET_MOBILE == NetTools.getInstance().getNetworkState(context)) {
            hasShowMobileNetPrompt = true;
            ToastUtils.showShort(context, "已切换为移动网络，请注意流量使用", Gravity.CENTER);
        }
        if (mSocket != null && !mSocket.connected()) {
            mSocket.connect();//重新链接服务器
        }
    }

    /**
     * 连接超强直播指定的直播间
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            System.out.println("iosocket++++++onConnect");
            try {
                String token = Utils.obtainData(context, "token", "");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", token);
                mSocket.emit("authenticate", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 连接超强直播指定的直播间失败
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            System.out.println("iosocket++++++onConnectError");
        }
    };

    /**
     * 重连
     */
    private Emitter.Listener reConnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            System.out.println("iosocket++++++reConnect");
            // Keeps trying to reconnect until logoutChatRoom has run.
            if (!isExit) {
                mSocket.connect();//重新链接服务器
            }
        }
    };

    /**
     * 断开重连
     */
    private Emitter.Listener disConnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            System.out.println("iosocket++++++disConnect");
            // A disconnect that was not requested through logoutChatRoom triggers an immediate
            // reconnect.
            if (!isExit) {
                mSocket.connect();//重新链接服务器
            }
        }
    };

    Ack ack = new Ack() {
        @Override
        public void call(Object... args) {
            ToastUtils.showToast(context, args.toString());
        }
    };

    /**
     * 认证成功
     */
    private Emitter.Listener authenticatedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("iosocket", "authenticated");
            // Runs on the socket thread. The room-entry message is only sent after the token has
            // been accepted.
            sendMsgByType(1011, "", "0");//发送进入房间的消息
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //上传埋点数据
                    BehaviourUtil.collectBehaviour(context, globalId, 70, 0L, "", 7, 0, 0, 0);
                }
            });
        }
    };

    /**
     * 监听房间消息
     */
    private Emitter.Listener roomMessageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Socket callbacks arrive off the UI thread, and receiveMsg drives subclass views, so
            // it is posted to the UI thread. args must hold at least one element.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    String msgJson = args[0].toString();
                    receiveMsg(msgJson);
                    System.out.println("roomMessageListener:");
                }
            });
        }
    };


    /**
     * 发送消息
     */
    public void sendMsg(final EditText reply_edittext, final String videoTime) {
        // Hiding the keyboard first also dismisses the reply dialog through the keyboard watcher.
        Utils.hideSoftKeyboard(context);
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
            ToastUtils.toast(context, Res.getStringID("no_net"));
            return;
        }
        if (Configs.isLogin(context, 1000)) {//检验登录
            final String text = reply_edittext.getText().toString();
            // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
            if (!"".equals(text.trim())) {
                NewsBiz.getInstance().submitChatMessage(context, roomId, globalId, text, MyApplication.userInfoBean.userName, MyApplication.userInfoBean.userPortrait, new OnHttpRequestListener() {
                    @Override
                    public void onResult(int status, String message, Object jsonBean) {
                        if (status == 200) {
                            // Signs the comment without emitting it, shows it locally as the
                            // user's own, and only then clears the input and fires sendFinish.
                            String msgJson = sendMsgByType(1, text, videoTime);
                            receiveTextMsg(msgJson, text, true);
                            reply_edittext.setText(null);
                            sendFinish();
                        } else {
                            // Falls back to a generic failure text when the server gives no
                            // message.
                            message = TextUtils.isEmpty(message) ? "发送失败" : message;
                            ToastUtils.showShort(context, message, Gravity.CENTER);
                        }
                    }
                });
            } else {
                ToastUtils.showShort(context, "请输入评论内容", Gravity.CENTER);
            }
        }
    }

    /**
     * 封装消息，类型不为1时通过socket发送
     *
     * @param type
     * @param sendText
     * @param videoTime
     * @return 封装后的消息，封装失败时为null
     */
    private String sendMsgByType(int type, String sendText, String videoTime) {
        // Every field is written both into the JSON and into the sign string, in the same order
        // and with the same values. Adding, removing or reordering a field must change both, or
        // the signature no longer matches the payload.
        JSONObject data = new JSONObject();
        try {
            data.put("globalId", globalId);
            String sign = "globalId=" + globalId;

            data.put("roomId", roomId);
            sign += "&roomId=" + roomId;

            data.put("type", type);
            sign += "&type=" + type;

            data.put("userId", Utils.obtainData(context, "uid", "111"));
            // Reads the same key and default as the line above so the signed userId equals the
            // sent one.
            sign += "&userId=" + Utils.obtainData(context, "uid", "111");

            data.put("userName", MyApplication.userInfoBean == null ? "00000000000" : MyApplication.userInfoBean.userName);
            sign += "&userName=" + (MyApplication.userInfoBean == null ? "00000000000" : MyApplication.userInfoBean.userName);

            data.put("uuid", MyApplication.imei);
            sign += "&uuid=" + MyApplication.imei;

            data.put("time", videoTime);
            sign += "&time=" + videoTime;

            data.put("userPortrait", MyApplication.userInfoBean == null ? ShareUtils.DEFAULT_SHARE_IMG : MyApplication.userInfoBean.userPortrait);
            sign += "&userPortrait=" + (MyApplication.userInfoBean == null ? ShareUtils.DEFAULT_SHARE_IMG : MyApplication.userInfoBean.userPortrait);

            data.put("message", sendText);
            sign += "&message=" + sendText;

            //加入签名验证
            long t = (System.currentTimeMillis() + MyApplication.serverTimeDiff) / 1000;
            data.put("tt", ChatEncryption.transformTT(t));
            data.put("sign", ChatEncryption.transformUrl(sign, t));

            String sendMessage = data.toString();
            // Comments (type 1) are not emitted here, because sendMsg already posted them over
            // HTTP; they are only signed and returned for local display. All other types go out on
            // the socket.
            if (type != 1) {
                mSocket.emit(NODE_CLIENTSEND, sendMessage);
            }
            return sendMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while building returns null, and callers pass that on unchecked.
        return null;
    }

    /**
     * 处理收到的消息
     */
    public void receiveMsg(String msgJson) {
        try {
            JSONObject msg = new JSONObject(msgJson);
            int type = JsonUtils.validIntIsNull(msg, "type");
            switch (type) {
                case 7777://图文直播
                    receiveGraphicMsg(msgJson, JsonUtils.validStringIsNull(msg, "message"));
                    break;
                case 1://评论
                    String userId = JsonUtils.validStringIsNull(msg, "userId");
                    // Own comments are skipped because sendMsg already showed them locally with
                    // isMe true, so an echo would duplicate them. When no user is logged in, every
                    // comment counts as someone else's.
                    boolean isMe = MyApplication.userInfoBean != null && MyApplication.userInfoBean.uid.equals(userId);
                    if (!isMe) {
                        receiveTextMsg(msgJson, JsonUtils.validStringIsNull(msg, "message"), isMe);
                    }
                    break;
                case 2021://人数变化
                    String number = JsonUtils.validStringIsNull(msg, "message");
                    // Empty or "0" counts are dropped, so this path never sets the shown count to
                    // zero.
                    if (!TextUtils.isEmpty(number) && !"0".equals(number)) {
                        receivePeopleNum(number);
                    }
                    break;
                case 60011://视频列表
                    String message = JsonUtils.validStringIsNull(msg, "message");
                    ArrayList<VideoLiveBean> list = HomBiz.gson.fromJson(message, new TypeToken<ArrayList<VideoLiveBean>>() {
                    }.getType());
                    if (list != null && !list.isEmpty()) {

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到图文直播消息
     */
    protected void receiveGraphicMsg(String msgJson, String message) {
    }

    /**
     * 接收到文字消息消息
     */
    protected void receiveTextMsg(String msgJson, String message, boolean isMe) {
    }

    /**
     * 收到人数变化
     */
    protected void receivePeopleNum(String number) {
    }
}
