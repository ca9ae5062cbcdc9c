/* Stand-in for Tencent COS SDK (not served): upload progress callback. */
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
