/*
 * Uploads a local file to Qiniu storage and reports progress and the result through an
 * OnHttpUpLoadQiNiuListener. One shared instance is reached through getInstance, and the public
 * upLoadImageQiNiu overloads fill in defaults before ending in the full version. That version
 * derives an object key, then either uploads at once with a token from the caller or first asks
 * the app server for a token, a key and URLs. The upload itself runs through
 * MyApplication.uploadManager, which must be set up before any call.
 */
package com.android.jsbcmasterapp.jsbcoss;

import android.content.Context;
import android.util.Log;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONObject;

public class QiNiuUploader {
    public final static int UPLOADTYPE_SERVER_ALI = 1;// 阿里上传
    public final static int UPLOADTYPE_SERVER_QINIU = 3; // 七牛上传

    /**
     * Being volatile means the double-checked locking in getInstance lets other threads see only a
     * fully built instance.
     */
    private static volatile QiNiuUploader instance = null;

    private QiNiuUploader() {
    }

    /**
     * Checks once without the lock and again inside it, so two threads racing here still create
     * only one instance.
     */
    public static QiNiuUploader getInstance() {

        if (instance == null) {
            synchronized (QiNiuUploader.class) {
                if (instance == null) {
                    instance = new QiNiuUploader();
                }
            }
        }
        return instance;
    }


    public void upLoadImageQiNiu(final Context context, final int fileType,
                                 final String fileUrl, final String directory,
                                 OnHttpUpLoadQiNiuListener<String> listener) {
        // Passes empty strings for the token, domain name and snapshot URL, and upload type 3, the
        // value of UPLOADTYPE_SERVER_QINIU.
        upLoadImageQiNiu(context, fileType, fileUrl, "", "", "", 3,
                directory, listener);
    }

    public void upLoadImageQiNiu(final Context context, final int fileType,
                                 final String fileUrl,
                                 final int uploadType,
                                 final String directory,
                                 OnHttpUpLoadQiNiuListener<String> listener) {
        upLoadImageQiNiu(context, fileType, fileUrl, "", "", "",
                uploadType, directory, listener);
    }

    public void upLoadImageQiNiu(final Context context, final int fileType,
                                 final String fileUrl, final String token,
                                 final String domainName,
                                 final String videoShotUrl,
                                 final String directory,
                                 OnHttpUpLoadQiNiuListener<String> listener) {
        // Keeps the caller's token and URLs and fixes the upload type at 3.
        upLoadImageQiNiu(context, fileType, fileUrl, token, domainName,
                videoShotUrl, 3, directory, listener);
    }

    public void upLoadImageQiNiu(final Context context, final int fileType,
                                 final String fileUrl, final String token,
                                 final String domainName,
                                 final String videoShotUrl,
                                 final int uploadType,
                                 final String directory,
                                 final OnHttpUpLoadQiNiuListener<String> listener) {

        // This key is only used on the caller-token path, because after a token request the
        // server's saveKey takes its place.
        final String key = NewsHolderUtil.getQiNiuKey(fileUrl, fileType);
        // When checkStringIsNull accepts the supplied token, no server round trip is made.
        // Otherwise a token is requested, and the caller's domainName and videoShotUrl give way to
        // the server's values.
        if (JsonUtils.checkStringIsNull(token)) {
            uploadToQiNiu(fileUrl, key, token, domainName, videoShotUrl, listener);
        } else {
            getUploadToken(context, fileType, fileUrl, key, uploadType, directory, listener);
        }
    }

    private void getUploadToken(final Context context, final int fileType, final String fileUrl, final String key,
                                final int uploadType, final String directory, final OnHttpUpLoadQiNiuListener<String> listener) {
        // Queries Urls.UPLOAD_TOKEN with fileType, the derived key as fileName, and directory, for
        // example ?fileType=1&fileName=a.jpg&directory=user.
        ApiRequest.getInstace().getCall(context, Urls.UPLOAD_TOKEN + "?fileType=" + fileType + "&fileName=" + key
                + "&directory=" + directory, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int statusCode, String response) {
                if (listener != null) {
                    // A failed request reports code -1 with the localized no_net text and null for
                    // the other four values.
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null, null, null, null);
                }
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    // Reads token, saveKey, url and imageUrl from data. saveKey shadows the outer
                    // key, so the file is stored under the server's key, while url and imageUrl
                    // become domainName and videoShotUrl.
                    JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                    String token = JsonUtils.validStringIsNull(jsonObject, "token");
                    String key = JsonUtils.validStringIsNull(jsonObject, "saveKey");
                    String domainName = JsonUtils.validStringIsNull(jsonObject, "url");
                    String videoShotUrl = JsonUtils.validStringIsNull(jsonObject, "imageUrl");
                    // If the returned token does not pass the check, the listener gets the same -1
                    // result as a failed request.
                    if (JsonUtils.checkStringIsNull(token)) {
                        uploadToQiNiu(fileUrl, key, token, domainName, videoShotUrl, listener);
                    } else {
                        onFailure(-1, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed ends here and reaches the listener the same
                    // way a network failure does.
                    onFailure(-1, null);
                }
            }
        });

    }

    /**
     * Sends the file at fileUrl under key with token, forwarding progress and one completion
     * result to the listener.
     */
    private void uploadToQiNiu(final String fileUrl, final String key,
                               final String token, final String domainName,
                               final String videoShotUrl,
                               final OnHttpUpLoadQiNiuListener<String> listener) {

        // Only the progress handler is supplied, and each progress call passes percent unchanged
        // to listener.onProgress.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                                /*
                                 * 如果需要在进度条显示百分比， 根据percent乘以进度条的最大值，设置给进度条即可
                                 * */
                        Log.i("QINIU",
                                "QiNiu upload progress:" + percent + "\n" + key);
                        listener.onProgress(percent);
                    }
                }, null);
        MyApplication.uploadManager.put(new File(fileUrl), key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo rinfo,
                                         JSONObject response) {
                        // Success reports 200 with the token and the URLs, where domainName fills
                        // both the fourth and the sixth argument. Any response that is not OK
                        // reports -1 with empty strings.
                        if (rinfo.isOK()) {
                            if (listener != null) {
                                listener.onResult(200, "Upload success", token, domainName, videoShotUrl,
                                        domainName);
                            }
                        } else {
                            Log.i("qiniu", "Upload Fail");
                            if (listener != null) {
                                listener.onResult(-1, "Upload failed", "", "", "", "");
                            }
                        }
                        Log.i("qiniu", key + ",\r\n " + rinfo + ",\r\n "
                                + response);
                    }
                }, uploadOptions);
    }
}
