package com.android.jsbcmasterapp.qrscan.zxing.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * Reads the QR code in a picture file through the scan kit.
 */
public class QrCodeUtils {

    /** The code's text, or null when the picture holds none. */
    public static String getQrcode(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        HmsScan[] results = ScanUtil.decodeWithBitmap(context, bitmap, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
        if (results == null || results.length == 0 || results[0] == null) {
            return null;
        }
        return results[0].getOriginalValue();
    }
}
