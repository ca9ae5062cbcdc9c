package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Doodle board laid over a picture: each finger stroke is drawn as a line in the current colour and
 * width. The strokes are kept, so the board can be cleared and drawn again.
 */
public class TuYaView extends View {

    /** One finished or running stroke with the paint it was drawn with. */
    public static class Stroke {
        public final Path path = new Path();
        public final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    public final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    private int paintColor = Color.RED;
    private int paintSize = 5;

    public TuYaView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /** Stroke width in dp for the next strokes. */
    public void setPaintSize(int size) {
        paintSize = size;
    }

    public int getPaintSize() {
        return paintSize;
    }

    /** Colour for the next strokes, as an ARGB int. */
    public void setPaintColor(int color) {
        paintColor = color;
    }

    public int getPaintColor() {
        return paintColor;
    }

    /** Removes every stroke. */
    public void clearCanvas() {
        strokes.clear();
        current = null;
        invalidate();
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(paintColor);
        paint.setStrokeWidth(Utils.dip2px(getContext(), paintSize));
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint());
                current.path.moveTo(x, y);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(x, y);
                    current = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }
}
