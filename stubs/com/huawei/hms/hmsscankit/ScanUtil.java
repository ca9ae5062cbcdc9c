/* Stand-in for the Huawei scan kit (not served): decodes the code in a picture with the stand-in
   analyzer (HmsScanAnalyzer). */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

public class ScanUtil {
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        SparseArray<HmsScan> found = new HmsScanAnalyzer(options).analyseFrame(MLFrame.fromBitmap(bitmap));
        HmsScan[] result = new HmsScan[found.size()];
        for (int i = 0; i < found.size(); i++) {
            result[i] = found.valueAt(i);
        }
        return result;
    }
}
