/* Stand-in for Tencent COS SDK (not served): hands out credentials fetched by the subclass. */
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
