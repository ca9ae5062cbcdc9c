/* Stand-in for Tencent COS SDK (not served): a result of the service. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public int httpCode;
}
