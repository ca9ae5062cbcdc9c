/* Stand-in for the Huawei scan kit (not served): looks for codes in a frame and finds none. */
package com.huawei.hms.ml.scan;

import android.content.Context;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;
import java.util.List;

public class HmsScanAnalyzer {
    private final HmsScanAnalyzerOptions options;

    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
        this.options = options;
    }

    public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
        return new SparseArray<>();
    }

    public Task<List<HmsScan>> analyzInAsyn(MLFrame frame) {
        return new Task<List<HmsScan>>(new ArrayList<HmsScan>());
    }

    public static class Creator {
        private final HmsScanAnalyzerOptions.Creator options = new HmsScanAnalyzerOptions.Creator();

        public Creator(Context context) {
        }

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            options.setHmsScanTypes(type, moreTypes);
            return this;
        }

        public HmsScanAnalyzer create() {
            return new HmsScanAnalyzer(options.create());
        }
    }
}
