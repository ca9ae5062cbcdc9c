/* Stand-in for the Huawei scan kit (not served): which code types to look for, and whether the
   picture is a photo (from the gallery) rather than a camera frame. */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    boolean photoMode;

    public static class Creator {
        private final HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions();

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            options.photoMode = photoMode;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return options;
        }
    }
}
