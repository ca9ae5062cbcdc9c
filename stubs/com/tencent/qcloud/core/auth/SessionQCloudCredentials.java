/* Stand-in for Tencent COS SDK (not served): a temporary key with its session token. */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    public SessionQCloudCredentials(String secretId, String secretKey, String token, long beginTime, long expiredTime) {
    }
}
