/* Stand-in for Tencent COS SDK (not served): client-side error type. */
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
