/* Stand-in for Tencent COS SDK (not served): called when a multipart upload starts. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;

public interface InitMultipleUploadListener {
    void onSuccess(InitiateMultipartUpload initiateMultipartUpload);
}
