/* Stand-in for Tencent COS SDK (not served): client-side upload error. */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosXmlClientException extends QCloudClientException {
    public CosXmlClientException(String message) {
        super(message);
    }
}
