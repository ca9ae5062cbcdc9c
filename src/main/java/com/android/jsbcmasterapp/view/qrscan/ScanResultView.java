/*
 * Keeps the codes found in a frame as graphics, guarded by the view's lock so add and clear can
 * come from a worker thread and repaint through postInvalidate. onDraw lays out the dots and
 * records each centre. onTouchEvent hit-tests a tap against those centres and passes the tapped
 * code to onQRCodeSelectListener.
 */
package com.android.jsbcmasterapp.view.qrscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay over the camera preview that shows a green dot for each code found when a frame holds
 * several; tapping a dot picks that code.
 */
public class ScanResultView extends View {
    public OnQRCodeSelectListener onQRCodeSelectListener;
    private final List<HmsScanGraphic> graphics = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot is 12 dp, and a tap counts up to twice this from a centre: at density 3 that is a 36
     * px dot and a 72 px reach.
     */
    private final float radius;
    private int cameraWidth, cameraHeight;

    public interface OnQRCodeSelectListener {
        void onQRCodeSelect(HmsScan hmsScan);
    }

    public ScanResultView(Context context) {
        this(context, null);
    }

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 12 * density;
        dotPaint.setColor(Color.parseColor("#32CD32"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setOnQRCodeSelectListener(OnQRCodeSelectListener listener) {
        onQRCodeSelectListener = listener;
    }

    /** Size of the camera frames the results come from. */
    public void setCameraInfo(int width, int height) {
        cameraWidth = width;
        cameraHeight = height;
    }

    public synchronized void clear() {
        graphics.clear();
        postInvalidate();
    }

    public synchronized void add(HmsScanGraphic graphic) {
        graphics.add(graphic);
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index and count give each graphic its slot, so every dot moves whenever codes are added
        // or cleared.
        for (int i = 0; i < graphics.size(); i++) {
            graphics.get(i).draw(canvas, i, graphics.size());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            HmsScanGraphic hit = null;
            synchronized (this) {
                for (HmsScanGraphic graphic : graphics) {
                    // There is no break, so when dots overlap the last matching one in the list
                    // wins.
                    if (Math.hypot(event.getX() - graphic.cx, event.getY() - graphic.cy) <= radius * 2) {
                        hit = graphic;
                    }
                }
            }
            // The listener is called outside the lock.
            if (hit != null && onQRCodeSelectListener != null) {
                onQRCodeSelectListener.onQRCodeSelect(hit.hmsScan);
            }
        }
        // Every event is consumed, so the DOWN is kept and the matching UP is delivered here.
        return true;
    }

    /** One found code; the dots are spread down the middle of the view in the order found. */
    public static class HmsScanGraphic {
        private final ScanResultView overlay;
        final HmsScan hmsScan;
        float cx, cy;

        public HmsScanGraphic(ScanResultView overlay, HmsScan hmsScan) {
            this.overlay = overlay;
            this.hmsScan = hmsScan;
        }

        void draw(Canvas canvas, int index, int count) {
            cx = overlay.getWidth() / 2f;
            // Dots are spaced evenly top to bottom: a height of 900 with 2 codes puts them at 300
            // and 600, leaving equal gaps at both ends.
            cy = overlay.getHeight() * (index + 1f) / (count + 1f);
            canvas.drawCircle(cx, cy, overlay.radius, overlay.dotPaint);
            String value = hmsScan.getOriginalValue();
            if (value != null) {
                // A value over 30 characters is cut to 30 plus an ellipsis and centred 2.5 radii
                // below the dot; a null value draws the dot alone.
                canvas.drawText(value.length() > 30 ? value.substring(0, 30) + "…" : value, cx, cy + overlay.radius * 2.5f, overlay.textPaint);
            }
        }
    }
}
