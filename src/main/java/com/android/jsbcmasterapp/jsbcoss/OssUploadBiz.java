/*
 * Uploads a local file to an OSS bucket through the OSS Android SDK and reports progress, the
 * final file URL or an error to the caller's Handler as Messages. The convenience ossUpload
 * overloads fill in the bucket, the signing endpoint, the headers and the directory from app
 * settings or a Map. They all end in the full ossUpload, which builds a client that gets its
 * request signatures from the app's own server, asks for the bucket to be created, and then calls
 * upload. The client is held in the oss field, so upload and download depend on ossUpload having
 * run first. Errors arrive as OSS_ERROR with errorType 1 for signing, 2 for bucket creation or 3
 * for the put.
 */
package com.android.jsbcmasterapp.jsbcoss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.CannedAccessControlList;
import com.alibaba.sdk.android.oss.model.CreateBucketRequest;
import com.alibaba.sdk.android.oss.model.CreateBucketResult;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OssUploadBiz {
    public static final String WS_BUCKETNAME = "wosu-userimage";
    public static final String LZ_BUCKETNAME = "litchiuserimage";
    /**
     * These are the Message.what codes sent to the caller's Handler: OSS_ERROR carries an int
     * errorType, OSS_UPLOAD_PROGRESS carries the longs currentSize and totalSize, and
     * OSS_UPLOAD_SUCCESS carries the String fileUrl.
     */
    public static final int OSS_ERROR = 6001;
    public static final int OSS_UPLOAD_PROGRESS = 6002;
    public static final int OSS_UPLOAD_SUCCESS = 6003;
    /**
     * This client is created by the full ossUpload and replaced on each call, and upload and
     * download read it, so it is unset until ossUpload has run once.
     */
    private OSS oss;


    /**
     * @param context
     * @param filePath
     * @param handler
     * @description 上传时没有指定bucketName，内部进行判断
     */
    public void ossUpload(final Context context, String fileName, String filePath,
                          final Handler handler) {
        // The app setting UploadImageBucket supplies the bucket, and the flavour-based name is
        // passed as its default: WS_BUCKETNAME when isWS holds, else OssConfig.BUCKET_NAME when
        // isDLJ holds, else LZ_BUCKETNAME.
        String bucketName = MyApplication.appVersionBean.getAppSelfSettingValue("UploadImageBucket", ClassPathUtils.isWS(context) ?
                WS_BUCKETNAME : ClassPathUtils.isDLJ(context) ? OssConfig.BUCKET_NAME :
                LZ_BUCKETNAME);
        ossUpload(context, bucketName, fileName, filePath, handler);
    }

    /**
     * @param context
     * @param bucketName 空间名
     * @param filePath
     * @param handler
     * @description 上传时指定bucketName
     */
    public void ossUpload(final Context context, String bucketName, String fileName, String filePath,
                          final Handler handler) {
        // UploadImageDomain becomes the host of the returned file URL, and upload falls back to
        // bucketName.endpoint only when this value is empty.
        String uploadSuccessUrlPrefix = MyApplication.appVersionBean.getAppSelfSettingValue
                ("UploadImageDomain", "user-image.example");
        // Signing uses a GET to Urls.UPLOAD_TOKEN (httpMethod "1"), so the null JSON body is never
        // touched, and it sends the header Authorization: Bearer plus the stored login token. When
        // isWS holds, objects go under user/ and the query ends in fileType=1&directory=user;
        // otherwise the directory is empty and only fileType=1 is appended.
        ossUpload(context, Urls.UPLOAD_TOKEN, "fileName",
                ClassPathUtils.isWS(context) ? "user" : "", fileName, filePath, "fileType=1" +
                        (ClassPathUtils.isWS(context) ? "&directory=user" : ""),
                "Bearer " + Utils.obtainData(context, "token", ""), OssConfig.OSS_ENDPOINT,
                bucketName, uploadSuccessUrlPrefix, "Authorization", "1", null, handler);
    }

    /**
     * Each Map key maps to the parameter of the same name: requestUrl, signContentKey, ossDir,
     * fileName, filePath, extraParam, token, endpoint, bucketName, uploadSuccessUrlPrefix,
     * authorization and httpMethod. A missing key becomes null, and httpMethod "2" makes signing
     * POST jsonObject instead of using a GET.
     */
    public void ossUpload(Context context, Map extraConfig, final JSONObject jsonObject,
                          final Handler handler) {
        ossUpload(context, getParam(extraConfig, "requestUrl"), getParam(extraConfig, "signContentKey"),
                getParam(extraConfig, "ossDir"), getParam(extraConfig, "fileName"), getParam(extraConfig, "filePath"),
                getParam(extraConfig, "extraParam"), getParam(extraConfig, "token"),
                getParam(extraConfig, "endpoint"), getParam(extraConfig, "bucketName"),
                getParam(extraConfig, "uploadSuccessUrlPrefix"),
                getParam(extraConfig, "authorization"), getParam(extraConfig, "httpMethod"), jsonObject,
                handler);
    }

    /**
     * Returns the value's toString() for a key that is present and null for one that is absent.
     */
    private String getParam(Map extraConfig, String key) {
        return extraConfig.containsKey(key) ? extraConfig.get(key).toString() : null;
    }

    /**
     * Sets up signing and the client, then starts bucket creation asynchronously. The put happens
     * later in the bucket callback, so this method returns before any Message is sent.
     */
    public void ossUpload(Context context, String requestUrl, final String signContentKey, final String ossDir,
                          String fileName, final String filePath, final String extraParam,
                          final String token, final String endpoint,
                          final String bucketName, final String uploadSuccessUrlPrefix,
                          final String authorization, final String httpMethod,
                          final JSONObject jsonObject, final Handler handler) {
        // 在移动端建议使用STS的方式初始化OSSCredentialProvider，将AccessKeyId、AccessKeySecret和SecurityToken同时申请出来，一起使用，更安全
        // 自实现签名，可以用本地签名也可以远程加签
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            // The SDK calls this with the text to sign for each request it sends, and the server's
            // reply is used as the signature. It blocks on a synchronous OkHttp call. Any failure,
            // including a malformed reply, sends OSS_ERROR with errorType 1 and returns null.
            @Override
            public String signContent(String content) {
                try {
                    String requestObject;
                    // Works on a local copy because requestUrl is captured by this inner class and
                    // cannot be reassigned, so every signing call starts again from the bare URL.
                    String requestUrlTemp = requestUrl;
                    // With httpMethod "2", the URL-encoded content goes into jsonObject under
                    // signContentKey and is sent by POST. Any other value, null included, appends
                    // it to the query instead: content abc with key fileName and extraParam
                    // fileType=1 gives requestUrl?uploadType=2&fileName=abc&fileType=1.
                    if ("2".equals(httpMethod)) {
                        jsonObject.put(signContentKey, URLEncoder.encode(content, "UTF-8"));
                        requestObject = httpPostRequest(requestUrl, authorization, token, jsonObject);
                    } else {
                        requestUrlTemp += "?uploadType=2&" + signContentKey + "=" + URLEncoder.encode(content,
                                "UTF-8") + (TextUtils.isEmpty(extraParam) ? "" : "&" + extraParam);
                        requestObject = httpGetRequest(requestUrlTemp, authorization, token);
                    }
                    JSONObject object = new JSONObject(requestObject);
                    // Two reply shapes are accepted: a top-level data_1 string, or the token field
                    // inside a data object. If data is missing, getJSONObject throws and control
                    // goes to the catch below.
                    if (object.has("data_1")) {
                        return JsonUtils.validStringIsNull(object, "data_1");
                    } else {
                        return JsonUtils.validStringIsNull(object.getJSONObject("data"), "token");
                    }

                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.getData().putInt("errorType", 1);
                    message.what = OSS_ERROR;
                    message.sendToTarget();
                    e.printStackTrace();
                }
                return null;
            }
        };

        // 配置类如果不设置，会有默认配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // oss为全局变量，endpoint是一个OSS区域地址
        oss = new OSSClient(context, endpoint, credentialProvider, conf);

        /**创建Bucket.<br>
         * 第一个参数：request<br>
         * 第二个参数：Callback
         * */
        CreateBucketRequest createBucket = new CreateBucketRequest(bucketName);
        /** 设置bucket权限为公共读 */
        createBucket.setBucketACL(CannedAccessControlList.PublicRead);
        /** 设置bucket存储区域为杭州节点 */
        createBucket.setLocationConstraint("oss-cn-hangzhou");

        // Five random letters or digits and an underscore are put in front of the name, so a.jpg
        // may become k3Fz9_a.jpg; 62 symbols give 62^5 = 916,132,832 possible prefixes. The same
        // prefixed name is used for the object key and for the returned URL.
        final String finalFileName = getStringRandom(5) + "_" + fileName;
        oss.asyncCreateBucket(createBucket, new OSSCompletedCallback<CreateBucketRequest,
                CreateBucketResult>() {
            // Counts uploads started after a 409. It lives in this callback object, so every
            // ossUpload call starts it at 0.
            int tryNum;

            @Override
            public void onSuccess(CreateBucketRequest request, CreateBucketResult result) {
                Log.d("locationConstraint", request.getLocationConstraint());
                upload(bucketName, endpoint, ossDir, finalFileName, filePath,
                        uploadSuccessUrlPrefix, handler);
            }

            @Override
            public void onFailure(CreateBucketRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常。
                // Bucket已存在，只重试一次上传
                if (serviceException != null && 409 == serviceException.getStatusCode() && tryNum == 0) {
                    tryNum++;
                    upload(bucketName, endpoint, ossDir, finalFileName, filePath,
                            uploadSuccessUrlPrefix, handler);
                } else {
                    // Any other failure, or a 409 after one retry, ends the flow here with
                    // errorType 2, and no upload is attempted.
                    Message message = handler.obtainMessage();
                    message.getData().putInt("errorType", 2);
                    message.what = OSS_ERROR;
                    message.sendToTarget();
                    // 客户端异常，如网络异常等。
                    if (clientException != null) {
                        // 本地异常如网络异常等。
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            }
        });
    }

    /**
     * Puts filePath into bucketName under ossDir/fileName, or just fileName when ossDir is empty;
     * ossDir user with fileName k3Fz9_a.jpg gives the key user/k3Fz9_a.jpg. It uses the client
     * from the last ossUpload call, and endpoint is only used to build the result URL.
     */
    public void upload(String bucketName, String endpoint, String ossDir, String fileName, final
    String filePath, final String uploadSuccessUrlPrefix, final Handler handler) {
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, TextUtils.isEmpty(ossDir) ?
                fileName : ossDir + "/" + fileName, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // One Message is sent per SDK progress callback, so a receiver can work out the
                // share done; 51200 of 204800 bytes is 25%.
                Message message = handler.obtainMessage();
                message.getData().putLong("currentSize", currentSize);
                message.getData().putLong("totalSize", totalSize);
                message.what = OSS_UPLOAD_PROGRESS;
                message.sendToTarget();
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest,
                PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                Message message = handler.obtainMessage();
                message.what = OSS_UPLOAD_SUCCESS;
                StringBuilder urlTemp = new StringBuilder();
                urlTemp.append("https://").append(TextUtils.isEmpty(uploadSuccessUrlPrefix) ?
                        bucketName + "." + endpoint : uploadSuccessUrlPrefix).append("/").append
                        (TextUtils.isEmpty(ossDir) ? fileName : ossDir + "/" + fileName);
                message.getData().putString("fileUrl", urlTemp.toString());
                message.sendToTarget();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常
                Message message = handler.obtainMessage();
                message.getData().putInt("errorType", 3);
                message.what = OSS_ERROR;
                message.sendToTarget();
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Fetches a fixed object through the same oss client and reads its stream to the end in
     * 2048-byte chunks without keeping the bytes. Failures are only logged, and no Message is
     * sent.
     */
    public void download() {
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest("<bucketName>", "<objectName>");
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest,
                GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                Log.d("asyncGetObject", "DownloadSuccess");
                Log.d("Content-Length", "" + result.getContentLength());
                // 获取文件输入流
                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                // 读完下载的数据
                try {
                    while (inputStream.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The close sits in finally so the stream is released whether or not
                        // reading threw.
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Sends a blocking GET with one header, named by the authorization argument and valued token,
     * and returns the body as text. Because execute() blocks, this must not run on the Android
     * main thread.
     */
    private String httpGetRequest(String url, String authorization, String token) throws
            IOException {
        Request request = new Request.Builder().url(url)
                .addHeader(authorization, token)
                .build();
        Call call = new OkHttpClient().newCall(request);
        Response response = call.execute();
        return response.body().string();
    }

    /**
     * Works like httpGetRequest, but sends jsonObject's string form as a UTF-8 JSON body by POST.
     */
    private String httpPostRequest(String url, String authorization, String token,
                                   JSONObject jsonObject) throws IOException {
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, String.valueOf(jsonObject));
        Request request = new Request.Builder().url(url)
                .post(requestBody)
                .addHeader(authorization, token)
                .build();
        Call call = new OkHttpClient().newCall(request);
        Response response = call.execute();
        return response.body().string();
    }

    /**
     * Builds a string of length characters, each drawn from the 62 letters and digits in str; a
     * length of 0 gives an empty string.
     */
    private String getStringRandom(int length) {
        String val = "";
        String str = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM0123456789";
        for (int i = 0; i < length; i++) {
            val += str.charAt(new Random().nextInt(str.length()));
        }
        return val;
    }
}
