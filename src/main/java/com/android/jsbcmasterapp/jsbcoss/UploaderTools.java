/*
 * Single entry point for file uploads, forwarding each call to one of three back ends:
 * TencentUploader for Tencent COS, QiNiuUploader for Qiniu, or OssUploadBiz. Tencent and Qiniu
 * calls reuse those classes' shared instances and report through listeners. Every ossUpload call
 * creates a new OssUploadBiz and takes an Android Handler instead of a listener. The facade itself
 * holds only its lazily created instance.
 */
package com.android.jsbcmasterapp.jsbcoss;

import android.content.Context;
import android.os.Handler;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述  上传文件的外部类
 */
public class UploaderTools {
    /**
     * File-kind codes 1 to 3. The upload-target codes below reuse the same numbers, so an int on
     * its own does not show which set it belongs to.
     */
    public static final int UPLOAD_FILE_TYPE_IMAGE = 1;
    public static final int UPLOAD_FILE_TYPE_VIDEO = 2;
    public static final int UPLOAD_FILE_TYPE_AUDIO = 3;

    public static final int UPLOADTYPE_ALI = 1;//上传阿里云
    public static final int UPLOADTYPE_OSS = 2;//上传OSS
    public static final int UPLOADTYPE_QINIU = 3;//上传七牛云

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile UploaderTools instance;

    public static UploaderTools getInstance() {
        if (instance == null) {
            synchronized (UploaderTools.class) {
                if (instance == null) {
                    instance = new UploaderTools();
                }
            }
        }
        return instance;
    }


    private UploaderTools() {
    }

    /**
     * @param file    文件上传地址
     * @param type    上传文件的类型
     */
    public void tencentUpload(Context context, String file, String type , OnHttpRequestListener<String> listener) {
        // type becomes the uploadType query value of the credential request, and the directory
        // defaults to "head". Results arrive through listener, with code -1 for progress reports.
        TencentUploader.getInstance().upLoadImageTencent(context, file, type, listener);
    }
    /**
     * The Qiniu overloads forward their arguments unchanged to the QiNiuUploader instance. They
     * differ only in whether autoSize, or an explicit uploadUrl, upLoadToken and imgHttp, are
     * supplied.
     */
    public void qiniuUpload(Context context, int fileType, String srcPath, String directory, OnHttpUpLoadQiNiuListener<String> listener){
        QiNiuUploader.getInstance().upLoadImageQiNiu(context,fileType,srcPath,directory,listener);
    }
    public void qiniuUpload(Context context, int fileType, String srcPath, int autoSize, String directory, OnHttpUpLoadQiNiuListener<String> listener){
        QiNiuUploader.getInstance().upLoadImageQiNiu(context,fileType,srcPath, autoSize, directory,listener);
    }
    public void qiniuUpload(Context context, int fileType, String srcPath, String uploadUrl, String directory, String upLoadToken,String imgHttp , OnHttpUpLoadQiNiuListener<String> listener){
        QiNiuUploader.getInstance().upLoadImageQiNiu(context,fileType,srcPath,uploadUrl,directory,upLoadToken,imgHttp,listener);
    }
    public void qiniuUpload(Context context, int fileType, String srcPath, String uploadUrl, String directory, String upLoadToken,int autoSize,String imgHttp , OnHttpUpLoadQiNiuListener<String> listener){
        QiNiuUploader.getInstance().upLoadImageQiNiu(context,fileType,srcPath,uploadUrl,directory,upLoadToken,autoSize, imgHttp,listener);
    }
    /**
     * Each OSS overload passes its arguments in order to a new OssUploadBiz, so this class keeps
     * no OssUploadBiz between calls.
     */
    public void ossUpload(Context context, String file, String endName, Handler handler){
        new OssUploadBiz().ossUpload(context, file, endName, handler);
    }
    public void ossUpload(Context context, String file, String type, String fileName, Handler handler){
        new OssUploadBiz().ossUpload(context, file, type, fileName, handler);
    }
    public void ossUpload(Context context, Map map, JSONObject bodyJson, Handler handler){
        new OssUploadBiz().ossUpload(context, map, bodyJson, handler);
    }
    /**
     * Widest overload: the caller supplies the credentials, bucket, URL head and key directly, and
     * they are forwarded in the same order with uploader_handler last.
     */
    public void ossUpload(Context ctx, final String accessKeyId, final String accessKeySecret, final String accessToken, final String bucketName, final String URL_HEAD,
                          final String key, final String file, final String baseImgUrlKey, final String baseImgUrlTag, final String name, final String location, final String type, final JSONObject object, final Handler uploader_handler){
        new OssUploadBiz().ossUpload(ctx, accessKeyId, accessKeySecret, accessToken, bucketName, URL_HEAD, key, file, baseImgUrlKey, baseImgUrlTag, name, location, type, object, uploader_handler);
    }
}
