/*
 * Wraps one shared Retrofit/OkHttp client that sends GET, JSON POST and multipart upload requests
 * and hands the raw response text to an OnResponeListener. init must run before any request: until
 * then service is null, so the checked request methods return without calling the listener. The
 * public getCall and postJsonCall first pass through the TokenUtils expiry check, then fill the
 * shared headers map with Authorization and Accept-Language and enqueue the call with a
 * MyCallBack. MyCallBack resends once when the server flags a stale signature timestamp and stores
 * the offset in the static timeStampExtra, which getUrl passes into every later signing. A 401
 * leads to a token refresh and one resend, and a 403 to one immediate resend.
 */
package com.android.jsbcmasterapp.utils.retrofit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.AppReportUtils;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.LogUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.config.SSLSocketClient;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRequest {

    /**
     * Prefix that getToken puts before the stored token. It is public and not final, so any code
     * can change what every later Authorization header starts with.
     */
    public static String  HTTPREQUEST_HEADER_TOKEN ="Bearer ";


    /**
     * Utils.checkIfProxyExit runs on every access before the singleton is returned. The holder
     * class keeps the instance from being built until the first call.
     */
    public static ApiRequest getInstace(){
        Utils.checkIfProxyExit(MyApplication.instance);
        return   ApiRequestInstance.instance;
    }
    /**
     * Only the first call takes effect because a non-null context blocks the rest, so a later call
     * with a different apiHost is ignored. The context kept here is also the one the upload
     * methods use to read the token.
     */
    public void init(Context context, String apiHost) {
        if(this.context==null) {
            this.context = context;
            Context newctx;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                //5.0、5.1 版本使用新的配置上下文创建 WebView
                Configuration configuration = new Configuration();
                newctx = context.createConfigurationContext(configuration);
            } else {
                newctx = context;
            }
            // The WebView is built only to read the system's default user agent. The app's own
            // suffix from Utils.getUA is appended, and the result goes out as the "ua" header.
            WebSettings settings = new WebView(newctx).getSettings();
            String ua = settings.getUserAgentString()+ Utils.getUA(context);

            OkHttpClient.Builder b = new OkHttpClient.Builder();
            try {
                // Hands the builder by reflection to the doraemonkit module's initInterceptor, so
                // that module's interceptors are added before the ones below. Any exception,
                // whether from the map lookup or the invocation, is logged and init carries on.
                AppReportUtils.modelInit(context, ModuleConfig.modulesMap.get("doraemonkit").modelName,"initInterceptor", new Class[]{OkHttpClient.Builder.class}, new Object[]{b});
            } catch (Exception e) {
                Log.i("initInterceptor","no initInterceptor");
            }
            // Every connection made by this client uses the socket factory, trust manager and
            // hostname verifier supplied by SSLSocketClient.
            b
                    .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(context),
                            SSLSocketClient.getX509TrustManager())
                    .hostnameVerifier(SSLSocketClient.getHostnameVerifier());

            // Adds the client, App-Version and ua headers to every request. The version is looked
            // up again on each request through the context captured at init.
            b.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return
                            chain.proceed(chain.request().newBuilder()
                                    .addHeader("client", "android")
                                    .addHeader("App-Version", obtainCurrentVersion(context))
                                    .addHeader("ua",ua)
                                    .build());
                }
            });
            // Connect and read timeouts are 10 seconds each; the write timeout is left at OkHttp's
            // default.
            b.connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS);
            // The scalars converter returns bodies as plain Strings, unparsed. Retrofit rejects an
            // apiHost that does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(apiHost)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(b.build())
                    .build();
            service = retrofit.create(ApiService.class);
        }
    }


    /**
     * 获取当前版本名
     * @param context
     * @return
     */
    public static String obtainCurrentVersion(Context context) {
        // Returns null when the context is null or the package lookup fails, so callers must allow
        // a null version.
        PackageInfo packageInfo = null;
        String versionName = null;
        if (context != null) {
            final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);// 获取所有信息的包信息
                if (packageInfo != null)
                    versionName = packageInfo.versionName; // 获取版本名，也就是用户看到的版本信息
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    private ApiService service;
    private Retrofit retrofit;
    /**
     * A single map shared by all requests. Each request overwrites Authorization and
     * Accept-Language in it, and any other keys left in it stay there.
     */
    private Map<String,String> headers=new HashMap<>();
    private Context context;

    //isSaftyUrl 为 true 时对地址做防盗链签名
    private String getUrl(String sourceUrl,JSONObject jsonObject,boolean isSaftyUrl){
        if(isSaftyUrl){
            if(jsonObject==null){
                return   AntiTheftUtils.transform(sourceUrl,timeStampExtra);
            }else {
                return   AntiTheftUtils.transform(sourceUrl,jsonObject,timeStampExtra);
            }
        }else {
            return sourceUrl;
        }
    }
    /**
     * Returns "Bearer " plus the stored "token" preference; with nothing stored it is just "Bearer
     * ".
     */
    private String getToken(Context context){
        return   HTTPREQUEST_HEADER_TOKEN+ Utils.obtainData(context,"token","");
    }


    // 返回的数据都是String的形式，后端返回的数据格式怎么样就怎么样返回

    /**
     *  get 请求
     */
    public void getCall(Context context,String url,OnResponeListener listener){
            getCall(context,url,true,listener);
    }
    public void getCall(Context context,String url,boolean isSaftyUrl,OnResponeListener listener){
        getCall(context,url,isSaftyUrl,true,null,listener);
    }
        /**
         * A null, empty or non-http(s) URL is rejected synchronously with onFailure(-1, null). The
         * listener is not null-checked at this point.
         */
        public void getCall(final Context context,final String url,final boolean isSaftyUrl,final boolean needcheckIsExpire, final String token, final OnResponeListener listener){

            if (TextUtils.isEmpty(url)||!(url.startsWith("http://")||url.startsWith("https://"))){
                listener.onFailure(-1,null);
                return;
            }
        // Both callbacks of the expiry check go on to send the request, whether the check ends in
        // onResult or in an Observable update.
        TokenUtils.getInstance().checkExpireAndRequest(context, needcheckIsExpire,new TokenUtils.OnTokenListener() {
            int requestTimes;
            @Override
            public void onResult(int code, String message, Object obj) {
                requestGetCall(context,url,isSaftyUrl,token,new OnResponeListener() {
                    @Override
                    public void onFailure(int responseCode, String json) {
                        // Example: the first response is 401 and requestTimes is 0, so it becomes
                        // 1 and the token is refreshed. The resend reports straight to the
                        // caller's listener, so a second 401 reaches the caller. An explicit token
                        // argument is still used on the resend.
                        if(responseCode==401&&requestTimes==0) {
                            requestTimes++;
                            TokenUtils.getInstance().reGetToken(context, new TokenUtils.OnTokenListener() {
                                @Override
                                public void onResult(int code2, String message2, Object obj) {
                                    requestGetCall(context,url,isSaftyUrl,token,listener);
                                }

                                @Override
                                public void update(Observable o, Object arg) {
                                    onResult(0, null, null);
                                }
                            });
                        }else if(responseCode==403){
                            requestGetCall(context,url,isSaftyUrl,token,listener);
                        } else {
                            listener.onFailure(responseCode,json);
                        }
                    }

                    @Override
                    public void onSuccess(int responseCode, String json) {
                        listener.onSuccess(responseCode,json);
                    }
                });
            }

            @Override
            public void update(Observable o, Object arg) {
                onResult(0, null, null);
            }
        });

    }
    /**
     * Drops the request without calling the listener when init has not run or the URL is not
     * http(s).
     */
    private void requestGetCall(final Context context,final String url, final boolean isSaftyUrl, final String token, final OnResponeListener listener) {
        if (service==null||TextUtils.isEmpty(url)||!(url.startsWith("http://")||url.startsWith("https://"))){
            return;
        }
        headers.put("Authorization", TextUtils.isEmpty(token) ? getToken(context) : token);
        headers.put("Accept-Language", AppSettingConfig.defLocale);
        Call<String> call = service.getCall(getUrl(url,null,isSaftyUrl), headers);
        call.enqueue(new MyCallBack(url,listener));
    }
    /**
     * get 请求，可附加请求头
     * @param context
     * @param url
     */
    public void requestGetCall(final Context context,final String url, final boolean isSaftyUrl, final String token, final Map<String, String> headers, final OnResponeListener listener) {
        if (service==null||TextUtils.isEmpty(url)||!(url.startsWith("http://")||url.startsWith("https://"))){
            return;
        }
        this.headers.put("Authorization", TextUtils.isEmpty(token) ? getToken(context) : token);
        this.headers.put("Accept-Language", AppSettingConfig.defLocale);
        Call<String> call;
        if (headers!=null){
            headers.putAll(this.headers);
            call= service.getCall(getUrl(url,null,isSaftyUrl), headers);
            call.enqueue(new MyCallBack(url,listener));
        }else {
            call= service.getCall(getUrl(url,null,isSaftyUrl), this.headers);
            call.enqueue(new MyCallBack(url,listener));
        }
    }



    /**
     * post请求
     * @param context
     * @param url
     * @param jsonObject
     */
    public void postJsonCall(Context context,final String url,final JSONObject jsonObject, final OnResponeListener listener) {
        postJsonCall(context,url,jsonObject,true,true,null,listener);
    }
    public void postJsonCall(Context context,final String url,final JSONObject jsonObject,final boolean isSaftyUrl, final OnResponeListener listener) {
        postJsonCall(context,url,jsonObject,isSaftyUrl,true,null,listener);
    }
    /**
     * Follows the same flow as the GET path. There is no counter, but every resend reports to the
     * caller's listener directly, so at most one refresh happens per call.
     */
    public void postJsonCall(Context context,final String url,final JSONObject jsonObject,final boolean isSaftyUrl,final boolean needcheckIsExpire ,final String token, final OnResponeListener listener) {
        if (TextUtils.isEmpty(url)||!(url.startsWith("http://")||url.startsWith("https://"))){
            listener.onFailure(-1,null);
            return;
        }

        TokenUtils.getInstance().checkExpireAndRequest(context, needcheckIsExpire,new TokenUtils.OnTokenListener() {
            @Override
            public void onResult(int code, String message, Object obj) {
                requestPostJsonCall(context, url, jsonObject,isSaftyUrl, token, new OnResponeListener() {
                    @Override
                    public void onFailure(int responseCode, String json) {
                        if (responseCode == 401) {
                            TokenUtils.getInstance().reGetToken(context, new TokenUtils.OnTokenListener() {
                                @Override
                                public void onResult(int code2, String message2, Object obj) {
                                    requestPostJsonCall(context, url, jsonObject,isSaftyUrl, token, listener);
                                }

                                @Override
                                public void update(Observable o, Object arg) {
                                    onResult(0, null, null);
                                }
                            });
                        }else if(responseCode==403){
                            requestPostJsonCall(context, url, jsonObject,isSaftyUrl, token, listener);
                        } else {
                            if (listener != null)
                                listener.onFailure(responseCode, json);
                        }
                    }

                    @Override
                    public void onSuccess(int responseCode, String json) {
                        if (listener != null)
                            listener.onSuccess(responseCode, json);
                    }
                });
            }

            @Override
            public void update(Observable o, Object arg) {
                // Unregisters itself from TokenUtils before sending, so a later notification
                // cannot send the request again.
                TokenUtils.getInstance().deleteObserver(this);
                onResult(0,null,null);
            }
        });
    }
    public void requestPostJsonCall(final Context context,final String devUrl,final JSONObject jsonObject,final boolean isSaftyUrl, final String token, final OnResponeListener listener) {
        if (service==null||TextUtils.isEmpty(devUrl)||!(devUrl.startsWith("http://")||devUrl.startsWith("https://"))){
            return;
        }
         // On the login URL, a pending invitation code from AppSettingConfig.tiket is added to the
         // body and then cleared, even if the put fails. Because it is added before signing, the
         // signature covers it.
         if (devUrl.equals(Urls.LOGIN)){
            if (jsonObject!=null&&!TextUtils.isEmpty(AppSettingConfig.tiket)){
              try {
                  jsonObject.put("invitationCode",AppSettingConfig.tiket);
              }catch (Exception e){}
                AppSettingConfig.tiket=null;
            }
        }
        // jsonObject must not be null here, because toString is called on it directly.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        headers.put("Authorization", TextUtils.isEmpty(token) ? getToken(context) : token);
        headers.put("Accept-Language",AppSettingConfig.defLocale);
        Call<String> call = service.postJsonCall(getUrl(devUrl,jsonObject,isSaftyUrl), requestBody, headers);
        call.enqueue(new MyCallBack(devUrl,jsonObject,listener));
    }

    /**
     * Does no URL check, no signing and no token handling: only the given headers are sent, and
     * init must already have set service.
     */
    public void requestPostJsonCall(final Context context,final String url,final JSONObject jsonObject, final Map<String, String> headers, final OnResponeListener listener) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        Call<String> call = service.postJsonCall(getUrl(url,jsonObject,false), requestBody, headers);
        call.enqueue(new MyCallBack(url,listener));
    }

    /**
     * 上传文件
     * @param url
     * @param filePath
     */
    public void upload(String url, String filePath, OnResponeListener listener) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<String> call = service.upload(url, part, getToken(context));
        call.enqueue(new MyCallBack(url,listener));
    }

    /**
     * Same as the path variant but takes the File directly.
     */
    public void upload(String url, File file, OnResponeListener listener) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Call<String> call = service.upload(url, part, getToken(context));
        call.enqueue(new MyCallBack(url,listener));
    }



    /**
     * Code conventions as delivered by MyCallBack: 200 arrives as onSuccess(0, body) and other
     * HTTP codes are passed through unchanged. A transport error comes as onSuccess(-1, message),
     * and onFailure is used only for 401 and for a 403 that carries a timestamp header.
     */
    public interface OnResponeListener{
        void onSuccess(int code, String json);
        void onFailure(int code, String json);
    }
    /**
     * Holds the original URL and JSON body so a resend can be signed again. requestTime limits the
     * timestamp resend to one per instance.
     */
    private class MyCallBack implements Callback<String> {
        OnResponeListener listener;
        String url;
        JSONObject jsonObject;
        private int requestTime;
        public MyCallBack(String url,OnResponeListener listener){
            this.url=url;
            this.listener=listener;
        }
        public MyCallBack(String url,JSONObject jsonObject,OnResponeListener listener){
            this(url,listener);
            this.jsonObject=jsonObject;
        }
        @Override
        public void onResponse(Call<String> call, retrofit2.Response<String> response) {
            //X-CheckSignTimestampExpired
            LogUtils.info("ApiRequest",url);
            String expired = null;
            int timeStamp=0;
            //签名时间戳过期时，按服务器时间校准后重发一次
            if(this.requestTime==0) {
                // Header names are compared in lower case. A non-numeric x-checksigntimestamp
                // value would make parseInt throw.
                Headers headers = response.raw().headers();
                if (headers != null&&headers.size() > 0) {
                    for (int i = 0; i < headers.size(); i++) {
                        String items = headers.name(i);
                        if (JsonUtils.checkStringIsNull(items)) {
                            if (items.toLowerCase().equals("x-checksigntimestampexpired")) {
                                expired = headers.get(items);
                            }
                            if (items.toLowerCase().equals("x-checksigntimestamp")) {
                                timeStamp = Integer.parseInt(headers.get(items));
                            }
                        }
                    }
                    if ("1".equals(expired)) {
                        this.requestTime++;
                        // Example: a server timestamp of 1000 and a device clock of 990 seconds
                        // give timeStampExtra 10 and serverTimeDiff 10000 ms. Because the field is
                        // static, every later signed URL uses the offset.
                        timeStampExtra = timeStamp - (int) (System.currentTimeMillis() / 1000);
                        BaseApplication.serverTimeDiff = timeStampExtra * 1000;
                        // 重发的地址按校准后的时间重新签名，头和请求体照旧
                        okhttp3.Request sent = call.request();
                        // Copies the sent headers, keeping the last value for any name that
                        // repeats. A request with no body goes out again as a GET and one with a
                        // body as a POST with the same body. The URL is always signed here,
                        // whatever the original isSaftyUrl was.
                        Map<String, String> sentHeaders = new HashMap<>();
                        for (String name : sent.headers().names()) {
                            sentHeaders.put(name, sent.header(name));
                        }
                        String signUrl = getUrl(url, jsonObject, true);
                        Call<String> c = sent.body() == null ? service.getCall(signUrl, sentHeaders) : service.postJsonCall(signUrl, sent.body(), sentHeaders);
                        // The same callback is reused with requestTime now 1, so its response is
                        // not checked again. timeStamp then stays 0, and a 403 on the resend
                        // arrives as onSuccess.
                        c.enqueue(this);
                        return;
                    }
                }
            }
           int code=response.code();
            if(listener!=null) {
                // Retrofit leaves body() null for non-2xx responses, so these failure calls
                // usually carry a null json. Example: a 500 reaches the listener as onSuccess(500,
                // null).
                if(401==code||(403==code&&timeStamp!=0)) {
                    listener.onFailure(code, response.body());
                } else {
                    if(200==code){
                        code=0;
                    }
                    listener.onSuccess(code, response.body());
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Network or conversion errors are reported through onSuccess with code -1 and the
            // exception message, not through onFailure.
            if(listener!=null)
                listener.onSuccess(-1,t.getMessage());
        }
    }


    /**
     * The JVM initialises this holder class on first use, which builds the instance lazily and
     * only once.
     */
    private static final class ApiRequestInstance {
        private static final ApiRequest instance = new ApiRequest();
    }

    /**
     * Server clock minus device clock, in seconds. It stays 0 until a response marks the signature
     * timestamp as expired.
     */
    public static int timeStampExtra=0;
}
