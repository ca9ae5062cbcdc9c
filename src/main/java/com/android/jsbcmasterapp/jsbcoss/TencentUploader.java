/*
 * Uploads a local file to Tencent COS in two stages. First, an HTTP GET to TENCENT_URL carries the
 * file name, upload type and directory, and returns temporary credentials, a region, a bucket, an
 * object key and a result URL. Those values build a CosXmlSimpleService, and a TransferManager
 * task then sends the file. Progress, success and failure all reach the caller's
 * OnHttpRequestListener through onResult: code -1 for progress, the HTTP code on success and 0 on
 * upload failure. The class keeps one lazily created instance and holds no per-upload state.
 */
package com.android.jsbcmasterapp.jsbcoss;

import android.content.Context;
import android.net.Uri;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.InitMultipleUploadListener;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import org.json.JSONObject;

public class TencentUploader {
    private static final String TENCENT_URL = "https://upload.example/getUploadInfo";
    private static TencentUploader utils;

    /**
     * Starts the transfer with the fetched bucket and object key; the url argument is not sent to
     * COS but is handed back to the listener as the data of a successful result.
     */
    private void upLoadImageTencent(Context context, CosXmlSimpleService cosXmlService, String bucket, String cosPath, String srcPath, final String url, final OnHttpRequestListener<String> listener) {

        // 2/5. 上传的配置，如覆盖、分片上传规则、单片上传阈值等
        TransferConfig transferConfig = new TransferConfig.Builder()
                .setDivisionForUpload(2 * 1024 * 1024)  // 设置大于等于 2M 的文件进行分片上传
                .setSliceSizeForUpload(1 * 1024 * 1024) // 设置默认分片大小为 1M
                .setForceSimpleUpload(false)
                .build();

        //3.获取上传任务管理器
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        //4.上传任务
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, srcPath, null);
        // With these thresholds a 5 MiB file goes up as five 1 MiB parts and triggers this
        // multipart-init callback, while a file under 2 MiB is sent in a single request.
        cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUpload) {
                String uploadId = initiateMultipartUpload.uploadId;
            }
        });

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                if (listener != null) {
                    // Progress always uses code -1 and joins target and complete with a slash,
                    // e.g. "2097152/1048576" after half of a 2 MiB file.
                    listener.onResult(-1, "正在上传", target + "/" + complete);
                }
            }
        });

        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The cast relies on upload tasks delivering a COSXMLUploadTaskResult; its
                // httpCode becomes the code passed to the listener.
                COSXMLUploadTask.COSXMLUploadTaskResult taskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                if (listener != null) {
                    listener.onResult(taskResult.httpCode, "上传成功!", url);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Client-side errors take priority; when clientException is null the service
                // exception is used instead. Both cases report code 0 with the exception message
                // as data.
                if (clientException != null) {
                    clientException.printStackTrace();
                    if (listener != null) {
                        listener.onResult(0, "上传失败!", clientException.getMessage().trim());
                    }
                } else {
                    serviceException.printStackTrace();
                    if (listener != null) {
                        listener.onResult(0, "上传失败!", serviceException.getMessage());
                    }
                }
            }
        });
        //5.设置任务状态回调
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }
    /**
     * Shorthand that uploads into the directory "head".
     */
    public void upLoadImageTencent(Context context, String srcPath, String baseImgKey, OnHttpRequestListener<String> listener) {
        upLoadImageTencent(context, srcPath, baseImgKey, "head", listener);
    }

    public void upLoadImageTencent(final Context context, final String srcPath, String baseImgKey, String directory, final OnHttpRequestListener<String> listener) {
        // Takes the last path segment as the file name after turning backslashes into slashes:
        // "C:\pics\a.jpg" gives "a.jpg", but a bare "a.jpg" has only one segment and leaves name
        // empty.
        String[] s = srcPath.replaceAll("\\\\", "/").split("/");
        String name = "";
        if (s.length > 1) {
            name = s[s.length - 1];
        }
        // Uri.encode percent-escapes the file name, while baseImgKey and directory are appended
        // exactly as given.
        String url_head = TENCENT_URL + "?fileName=" + Uri.encode(name) + "&uploadType=" + baseImgKey + "&directory=" + directory;
        ApiRequest.getInstace().getCall(context, url_head, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    // Failures of the credential request pass their code and message through, with
                    // null data.
                    listener.onResult(code, msg, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject json_data = json.optJSONObject("data");
                    String accessKeyId = JsonUtils.validStringIsNull(json_data, "accessKeyId");
                    String accessKeySecret = JsonUtils.validStringIsNull(json_data, "accessKeySecret");
                    String token = JsonUtils.validStringIsNull(json_data, "token");
                    String bucketName = JsonUtils.validStringIsNull(json_data, "bucketName");
                    String url = JsonUtils.validStringIsNull(json_data, "url");
                    JsonUtils.validStringIsNull(json_data, "processUrl");
                    JsonUtils.validStringIsNull(json_data, "imageUrl");
                    String saveKey = JsonUtils.validStringIsNull(json_data, "saveKey");
                    JsonUtils.validStringIsNull(json_data, "limitSize");
                    String region = JsonUtils.validStringIsNull(json_data, "region");
                    CosXmlSimpleService service = getTencentKey(context, region, accessKeyId, accessKeySecret, token);
                    upLoadImageTencent(context, service, bucketName, saveKey, srcPath, url, listener);
                } catch (Exception e) {
                    // Any exception from parsing or from building the service is reported through
                    // onFailure with code -1, so the caller sees one failure path for both.
                    onFailure(-1, e.getMessage());
                }
            }
        });
    }

    private CosXmlSimpleService getTencentKey(Context context, String region, String id, String key, String token) {

        // Each upload builds a fresh service over HTTPS in the region returned by the server, with
        // the temporary key, secret and session token as its credentials.
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();

        TencentSessionCredentialProvider credentialProvider = new TencentSessionCredentialProvider(id, key, token);

        return new CosXmlSimpleService(context, serviceConfig, credentialProvider);
    }

    private TencentUploader() {

    }

    /**
     * Created on the first call; the null check is repeated under the class lock so that
     * concurrent first calls do not both construct it.
     */
    public static TencentUploader getInstance() {
        if (utils == null) {
            synchronized (TencentUploader.class) {
                if (utils == null) {
                    utils = new TencentUploader();
                }
            }
        }
        return utils;
    }
}
