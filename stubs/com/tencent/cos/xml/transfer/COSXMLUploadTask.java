/* Stand-in for Tencent COS SDK (not served): the COS service is not reachable, so every upload reports failure to its result listener, on a worker thread as the SDK does. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {

    public void setInitMultipleUploadListener(InitMultipleUploadListener listener) {
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setCosXmlResultListener(final CosXmlResultListener listener) {
        new Thread(() -> listener.onFail(null, new CosXmlClientException("COS service not reachable"), null)).start();
    }

    public void setTransferStateListener(TransferStateListener listener) {
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
    }
}
