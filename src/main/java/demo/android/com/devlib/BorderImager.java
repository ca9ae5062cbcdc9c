/*
 * Clips to a rounded rectangle built at draw time from the current view size and radius.
 */
package demo.android.com.devlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** ImageView that clips its picture to rounded corners. */
public class BorderImager extends AppCompatImageView {
    private final Path path = new Path();
    private float radius;

    public BorderImager(Context context) {
        super(context);
    }

    public BorderImager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Redraws at once so the new radius shows.
     */
    public void setRectAdius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less draws the picture unclipped.
        if (radius > 0) {
            path.reset();
            // The path is rebuilt on every draw, so it follows size changes.
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            // The clip must be set before super.onDraw so the picture is drawn inside it.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
