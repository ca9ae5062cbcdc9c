/* Stand-in for Tencent COS SDK (not served): transfer state callback. */
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
