/* Stand-in for Tencent COS SDK (not served): answer to starting a multipart upload. */
package com.tencent.cos.xml.model.tag;

public class InitiateMultipartUpload {
    public String uploadId;
}
