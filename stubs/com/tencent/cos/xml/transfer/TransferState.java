/* Stand-in for Tencent COS SDK (not served): states of a transfer. */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    FAILED
}
