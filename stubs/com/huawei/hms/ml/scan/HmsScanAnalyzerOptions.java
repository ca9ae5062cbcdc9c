/* Stand-in for the Huawei scan kit (not served): which code types to look for. */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public static class Creator {
        private final HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions();

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return options;
        }
    }
}
