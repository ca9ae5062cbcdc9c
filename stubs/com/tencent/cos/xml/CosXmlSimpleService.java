/* Stand-in for Tencent COS SDK (not served): the COS service client; the service is not reachable. */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

public class CosXmlSimpleService {
    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
    }
}
