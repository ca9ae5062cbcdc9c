/*
 * Wraps the first back-facing camera for a scanner. open sets NV21 preview, continuous focus where
 * offered and a 90° display turn, then binds the surface. startPreview and stopPreview track the
 * previewing flag, so a call that repeats the current state does nothing. Each callbackFrame call
 * delivers at most one frame, so the decode loop must call it again for the next one. All camera
 * access is synchronized on the instance.
 */
package com.android.jsbcmasterapp.view.qrscan;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for the code scanner: preview on a surface, one NV21 preview frame at a time
 * handed to a decode handler (what 0, arg1 width, arg2 height, obj the bytes), zoom and torch.
 */
public class CameraOperation {
    private Camera camera;
    private boolean previewing;
    private boolean flashOpen;

    public synchronized void open(SurfaceHolder holder) throws IOException {
        // Camera.open() with no argument takes the first back-facing camera.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        // This turns only the on-screen preview; the bytes handed out keep the sensor's
        // orientation and preview size.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    public synchronized void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            stopPreview();
            camera.release();
            camera = null;
        }
        flashOpen = false;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Sends the next preview frame to handler, after setting the zoom nearest above the given factor. */
    public synchronized void callbackFrame(final Handler handler, double zoom) {
        if (camera == null || !previewing) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            List<Integer> ratios = parameters.getZoomRatios();
            int index = 0;
            // Zoom ratios are in hundredths (100 = 1x), and the loop stops at the first ratio not
            // below the target or at getMaxZoom. Example: zoom 1.5 with ratios 100,120,150,… gives
            // index 2, and zoom 1 or less gives 0.
            while (index < parameters.getMaxZoom() && ratios.get(index) < zoom * 100) {
                index++;
            }
            // Parameters are written back only when the index changes, so repeated frames at one
            // factor leave the camera settings alone.
            if (parameters.getZoom() != index) {
                parameters.setZoom(index);
                camera.setParameters(parameters);
            }
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                // The size is read when the frame arrives, so it matches the frame the bytes came
                // from.
                handler.obtainMessage(0, size.width, size.height, data).sendToTarget();
            }
        });
    }

    public boolean isFlashOpen() {
        return flashOpen;
    }

    public synchronized void switchFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Without torch support the call does nothing and flashOpen keeps its value, so
        // isFlashOpen reflects only modes actually set.
        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            flashOpen = !flashOpen;
            parameters.setFlashMode(flashOpen ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
