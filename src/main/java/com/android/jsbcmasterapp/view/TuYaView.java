package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent drawing surface: the finger draws strokes over what lies below. Colours are picked
 * by index of the drawing screen's colour row (or given as a colour), sizes in pixels.
 */
public class TuYaView extends View {

    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN, Color.BLACK, Color.WHITE};

    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private float lastX, lastY;

    public TuYaView(Context context, int width, int height) {
        super(context);
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
    }

    public void setPaintSize(int size) {
        paint.setStrokeWidth(size);
    }

    public void setPaintColor(int color) {
        paint.setColor(color >= 0 && color < COLORS.length ? COLORS[color] : color);
    }

    /** Wipes every stroke. */
    public void clearCanvas() {
        bitmap.eraseColor(Color.TRANSPARENT);
        path = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        c.drawBitmap(bitmap, 0, 0, null);
        if (path != null) {
            c.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (path != null) {
                    path.lineTo(x, y);
                    canvas.drawPath(path, paint);
                    path = null;
                }
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
