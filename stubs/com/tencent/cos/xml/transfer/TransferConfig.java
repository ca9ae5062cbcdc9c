/* Stand-in for Tencent COS SDK (not served): slicing settings of uploads. */
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public Builder setDivisionForUpload(long size) {
            return this;
        }

        public Builder setSliceSizeForUpload(long size) {
            return this;
        }

        public Builder setForceSimpleUpload(boolean force) {
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
