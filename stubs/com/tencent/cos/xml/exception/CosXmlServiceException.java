/* Stand-in for Tencent COS SDK (not served): error answered by the service. */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
