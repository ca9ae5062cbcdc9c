/*
 * Decodes barcodes from camera preview frames on a background HandlerThread and delivers the
 * results back to this handler's own thread. The constructor starts the decode thread and the
 * preview, then calls restart to request the first frame. Each frame message carries the width in
 * arg1, the height in arg2 and NV21 bytes (or an already decoded HmsScan[]) in obj. The mode picks
 * the decoder: ScanUtil bitmap decoding, a synchronous HmsScanAnalyzer or an asynchronous Task. In
 * these modes every attempt ends in restart, so frames keep being requested. Results reach
 * handleMessage as HmsScan[], which sets the activity result and then either finishes the activity
 * or draws the results on scanResultView.
 */
package com.android.jsbcmasterapp.view.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.ByteArrayOutputStream;
import java.util.List;

public final class CommonHandler extends Handler {
    private static final String TAG = "MainHandler";
    private static final int REQUEST_CODE_SCAN_ONE = 0X01;
    private static final int REQUEST_CODE_SCAN_MULTI = 0X11;
    private static final int REQUEST_CODE_DEFINE = 0X111;
    private Activity activity;
    private CameraOperation cameraOperation;
    private HandlerThread decodeThread;
    private Handler decodeHandle;
    private ScanResultView scanResultView;
    /**
     * Pending messages with this what are removed at the start of every handleMessage call, and a
     * DECODE message itself only clears the result view.
     */
    public static final int DECODE = 1;
    /**
     * Sent delayed from handleMessage when there are several results, so that each scan is drawn
     * as a graphic.
     */
    public static final int GENERATE = 2;
    /**
     * 接收扫码结果
     */
    public static final String SCAN_RESULT = "scanResult";
    public static final String RESULT = "SCAN_RESULT";
    public static final int CAMERA_REQ_CODE = 111;
    public static final String DECODE_MODE = "decode_mode";
    public static final int DEFINED_CODE = 222;
    public static final int BITMAP_CODE = 333;
    public static final int MULTIPROCESSOR_SYN_CODE = 444;
    public static final int MULTIPROCESSOR_ASYN_CODE = 555;
    public static final int GENERATE_CODE = 666;
    /**
     * Only BITMAP_CODE, MULTIPROCESSOR_SYN_CODE and MULTIPROCESSOR_ASYN_CODE start decoding. With
     * any other value, frame messages are ignored and restart is never called again.
     */
    private int mode;

    //设置缩放倍数
    private static final double DEFAULT_ZOOM = 1.0;

    public CommonHandler(Activity activity, CameraOperation cameraOperation,
                         ScanResultView scanResultView, int mode) {
        this.cameraOperation = cameraOperation;
        this.activity = activity;
        this.scanResultView = scanResultView;
        this.mode = mode;

        // Bitmap conversion and decoding run on this thread's looper and never on the thread that
        // owns this handler. quit stops the looper and joins the thread.
        decodeThread = new HandlerThread("DecodeThread");
        decodeThread.start();
        decodeHandle = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                // The constructor parameter mode is read here. It holds the same value as the
                // field.
                if (mode == BITMAP_CODE || mode == MULTIPROCESSOR_SYN_CODE) {
                    HmsScan[] hmsScans = null;
                    // Use results that were passed in already decoded.
                    if (msg.obj instanceof HmsScan[]) {
                        hmsScans = (HmsScan[]) msg.obj;
                    } else {
                        // Decode the preview frame synchronously.
                        hmsScans = decodeSyn(msg.arg1, msg.arg2, (byte[]) msg.obj, activity, 0, mode);
                    }
                    // Nothing was decoded, so request a fresh frame at the default zoom.
                    if (hmsScans == null || hmsScans.length == 0) {
                        restart(DEFAULT_ZOOM);
                    } else {
                        // No value yet but a suggested zoom: restart with that zoom
                        if (TextUtils.isEmpty(hmsScans[0].getOriginalValue()) && hmsScans[0].getZoomValue() != DEFAULT_ZOOM) {
                            restart(hmsScans[0].getZoomValue());
                        } else if (!TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                            // The frame message's what is copied onto the result message.
                            // handleMessage treats only what 0 as a scan result.
                            synHandle(msg.what, hmsScans);
                        } else {
                            restart(DEFAULT_ZOOM);
                        }
                    }
                }
                // decodeAsyn returns at once. The next frame is requested from its success or
                // failure listener.
                if (mode == MULTIPROCESSOR_ASYN_CODE) {
                    // 识别结果获取方式，异步方法
                    decodeAsyn(msg.arg1, msg.arg2, (byte[]) msg.obj, activity, 0);
                }
            }
        };

        cameraOperation.startPreview();
        restart(DEFAULT_ZOOM);
    }

    /**
     * Posts the results to this handler's thread, then requests the next frame at default zoom.
     */
    private void synHandle(int what, HmsScan[] hmsScans) {
        Message message = new Message();
        message.what = what;
        message.obj = hmsScans;
        CommonHandler.this.sendMessage(message);
        // 识别暂停，预览继续
        restart(DEFAULT_ZOOM);
    }

    /**
     * The type is passed unchanged to setHmsScanTypes. Returns null when the mode matches neither
     * branch or nothing usable was found.
     */
    private HmsScan[] decodeSyn(int width, int height, byte[] bytes, Activity scanUtilActivity, int type, int mode) {
        Bitmap bitmap = convertToBitmap(width, height, bytes);
        // Set decoding parameters, including setting the decoding mode and decoding format.
        HmsScan[] hmsScans = null;
        if (mode == BITMAP_CODE) {
            hmsScans = ScanUtil.decodeWithBitmap(scanUtilActivity, bitmap,
                    new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(type).setPhotoMode(false).create());
        } else if (mode == MULTIPROCESSOR_SYN_CODE) {
            MLFrame frame = MLFrame.fromBitmap(bitmap);
            HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(type)
                    .create();
            // Analyse the frame built from the bitmap synchronously.
            HmsScanAnalyzer importAnalyzer = new HmsScanAnalyzer(options);
            SparseArray<HmsScan> result = importAnalyzer.analyseFrame(frame);
            // A result is accepted only when its first entry has a non-empty original value. All
            // entries are then copied in SparseArray index order; otherwise null is returned.
            if (result != null && result.size() > 0 && result.valueAt(0) != null
                    && !TextUtils.isEmpty(result.valueAt(0).getOriginalValue())) {
                hmsScans = new HmsScan[result.size()];
                for (int h = 0; h < result.size(); h++) {
                    hmsScans[h] = result.valueAt(h);
                }
                return hmsScans;
            }

        }

        return hmsScans;
    }

    /**
     * Expects data to hold an NV21 frame of width by height. It compresses the whole frame to JPEG
     * at quality 100 and decodes that JPEG back into a Bitmap.
     */
    private Bitmap convertToBitmap(int width, int height, byte[] data) {

        YuvImage img = new YuvImage(data, ImageFormat.NV21, width, height, null);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        img.compressToJpeg(new Rect(0, 0, width, height), 100, byteArrayOutputStream);

        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0,
                byteArrayOutputStream.toByteArray().length);

        return bitmap;
    }

    private void decodeAsyn(int width, int height, byte[] data, Activity scanUtilActivity, int type) {

        // The listeners below capture this bitmap and recycle it once decoding has either
        // succeeded or failed.
        Bitmap bitmap = convertToBitmap(width, height, data);

        MLFrame frame = MLFrame.fromBitmap(bitmap);

        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(type).create();

        HmsScanAnalyzer analyzer = new HmsScanAnalyzer(options);

        Task<List<HmsScan>> task = analyzer.analyzInAsyn(frame);

        task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {
            @Override
            public void onSuccess(List<HmsScan> hmsScans) {
                // Same acceptance rule as the synchronous path. The result message keeps what at
                // 0, so handleMessage handles it as a scan result.
                if (hmsScans != null && hmsScans.size() > 0 && hmsScans.get(0) != null
                        && !TextUtils.isEmpty(hmsScans.get(0).getOriginalValue())) {
                    HmsScan[] result = new HmsScan[hmsScans.size()];
                    hmsScans.toArray(result);
                    Message message = new Message();
                    message.obj = result;
                    CommonHandler.this.sendMessage(message);
                    // 识别暂停，预览继续，识别多个结果时重启解码。
                    CommonHandler.this.restart(DEFAULT_ZOOM);
                } else {
                    CommonHandler.this.restart(DEFAULT_ZOOM);
                }
                bitmap.recycle();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // A failed analysis is only logged. Scanning continues with a new frame.
                Log.w(TAG, e);
                CommonHandler.this.restart(DEFAULT_ZOOM);
                bitmap.recycle();

            }
        });
    }

    /**
     * Runs on this handler's thread. Every message first drops any queued DECODE messages.
     */
    @Override
    public void handleMessage(Message msg) {
        Log.e(TAG, String.valueOf(msg.what));
        removeMessages(CommonHandler.DECODE);
        // what 0 carries the HmsScan[] results, which are returned to the caller under
        // SCAN_RESULT.
        if (msg.what == 0) {
            scanResultView.clear();
            Intent intent = new Intent();

            intent.putExtra(SCAN_RESULT, (HmsScan[]) msg.obj);
            activity.setResult(Activity.RESULT_OK, intent);
            if (mode == MULTIPROCESSOR_ASYN_CODE || mode == MULTIPROCESSOR_SYN_CODE) {
                // Multi-processor returns the activity result and displays it on the view.
                HmsScan[] hmsScanValue = (HmsScan[]) msg.obj;
                // 单个结果直接输出
                if (hmsScanValue.length == 1) {
                    scanResultView.onQRCodeSelectListener.onQRCodeSelect(hmsScanValue[0]);//直接跳转功能
                } else {
                    //发送消息后选择焦点 ；
                    Message message = new Message();
                    message.obj = msg.obj;
                    message.what = GENERATE;
                    this.sendMessageDelayed(message, 500);
                    scanResultView.onQRCodeSelectListener.onQRCodeSelect(null);//选择界面
                }
                scanResultView.setCameraInfo(1080, 1920);
                scanResultView.invalidate();
                cameraOperation.stopPreview();
            } else {
                // In the other modes the activity closes and hands back the result set above.
                activity.finish();
            }
        } else if (msg.what == DECODE) {
            scanResultView.clear();
        } else if (msg.what == GENERATE) {
            // Adds one graphic per scan, in array order, and redraws after each one.
            HmsScan[] hmsScans = (HmsScan[]) msg.obj;
            for (int j = 0; j < hmsScans.length; j++) {
                scanResultView.add(new ScanResultView.HmsScanGraphic(scanResultView, hmsScans[j]));
                scanResultView.invalidate();
            }
        }
    }

    /**
     * join waits at most 500 ms for the decode thread to end. An interruption is only logged.
     */
    public void quit() {
        try {
            cameraOperation.stopPreview();
            decodeHandle.getLooper().quit();
            decodeThread.join(500L);
        } catch (InterruptedException exception) {
            Log.w(TAG, exception);
        }
    }

    /**
     * Asks cameraOperation for a frame on behalf of decodeHandle at the given zoom. It is called
     * from the constructor, the decode thread and the async listeners.
     */
    public void restart(double zoom) {
        cameraOperation.callbackFrame(decodeHandle, zoom);
    }
}
