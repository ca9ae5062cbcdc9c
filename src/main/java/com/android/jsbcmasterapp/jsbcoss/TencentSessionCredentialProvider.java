/*
 * Hands fixed temporary credentials to the Tencent Cloud SDK's lifecycle credential provider,
 * which asks for new ones through fetchNewCredentials.
 */
package com.android.jsbcmasterapp.jsbcoss;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class TencentSessionCredentialProvider extends BasicLifecycleCredentialProvider {

    private String tmpSecretId;
    private String tmpSecretKey;
    private String sessionToken;

    public TencentSessionCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        // 使用构造时传入的临时密钥信息
        String tmpSecretId = this.tmpSecretId;
        String tmpSecretKey = this.tmpSecretKey;
        String sessionToken = this.sessionToken;
        // Each fetch stamps the same three values as valid from now for 5 * 60 * 1000 = 300,000
        // ms, or five minutes. After that the base provider can fetch again and gets the same
        // values with a new time window.
        long expiredTime = System.currentTimeMillis() + 5 * 60 * 1000;// 单位是毫秒

        // 返回临时密钥信息对象
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken,
                System.currentTimeMillis(), expiredTime);
    }
}
