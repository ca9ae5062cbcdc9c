/* Stand-in for the Huawei scan kit (not served; the camera is a device). Looks for a code in a frame:
   the stand-in reads a plain bar code of its own (see decode), and for camera frames that hold none
   it sees the text that the run names in the system property "scan.text", if any. */
package com.huawei.hms.ml.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HmsScanAnalyzer {
    private final HmsScanAnalyzerOptions options;

    public HmsScanAnalyzer(HmsScanAnalyzerOptions options) {
        this.options = options;
    }

    public SparseArray<HmsScan> analyseFrame(MLFrame frame) {
        SparseArray<HmsScan> result = new SparseArray<>();
        HmsScan scan = decode(frame.getPreviewBitmap());
        if (scan == null && !options.photoMode && System.getProperty("scan.text") != null) {
            scan = new HmsScan(System.getProperty("scan.text"), 0);
        }
        if (scan != null) {
            result.put(0, scan);
        }
        return result;
    }

    public Task<List<HmsScan>> analyzInAsyn(MLFrame frame) {
        SparseArray<HmsScan> found = analyseFrame(frame);
        List<HmsScan> list = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            list.add(found.valueAt(i));
        }
        return new Task<List<HmsScan>>(list);
    }

    /**
     * Reads the stand-in's bar code along the picture's middle row: a dark start bar whose width is
     * the module width, then one module a bit (dark 1, light 0), the bytes of the UTF-8 text most
     * significant bit first, ended by a zero byte or the picture's edge. Null when there is none.
     */
    public static HmsScan decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int y = bitmap.getHeight() / 2, width = bitmap.getWidth();
        int x = 0;
        while (x < width && !dark(bitmap.getPixel(x, y))) {
            x++;
        }
        int start = x;
        while (x < width && dark(bitmap.getPixel(x, y))) {
            x++;
        }
        int module = x - start;
        if (module == 0) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int value = 0, bits = 0;
        for (int centre = x + module / 2; centre < width; centre += module) {
            value = value << 1 | (dark(bitmap.getPixel(centre, y)) ? 1 : 0);
            if (++bits == 8) {
                if (value == 0) {
                    break;
                }
                bytes.write(value);
                value = 0;
                bits = 0;
            }
        }
        return bytes.size() == 0 ? null : new HmsScan(new String(bytes.toByteArray(), StandardCharsets.UTF_8), 0);
    }

    private static boolean dark(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 128;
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
