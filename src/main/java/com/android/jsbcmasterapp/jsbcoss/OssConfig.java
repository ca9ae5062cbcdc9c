/*
 * Two constant strings: the object storage endpoint host and the bucket name.
 */
package com.android.jsbcmasterapp.jsbcoss;

/**
 * Object storage defaults.
 */
public class OssConfig {

    public static final String OSS_ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";
    public static final String BUCKET_NAME = "dljuserimage";
}
