/* Stand-in for Tencent COS SDK (not served): creates upload tasks. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

public class TransferManager {
    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask();
    }
}
