/* Stand-in for Tencent COS SDK (not served): temporary credentials with a lifetime. */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
