/* Stand-in for DanmakuFlameMaster's danmaku view (not served): it takes bullet comments and shows
   each as a line of text that crosses the view from right to left in six seconds, on rows from the
   top down; paused, the lines on screen stop and new ones wait until it resumes. */
package master.flame.danmaku.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends FrameLayout {
    private static final long CROSSING = 6000;
    private static final int ROWS = 4;
    private final List<ValueAnimator> running = new ArrayList<>();
    private final List<TextView> waiting = new ArrayList<>();
    private boolean paused = true;
    private int nextRow;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        resume();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
        for (ValueAnimator animator : running) {
            animator.pause();
        }
    }

    public void resume() {
        paused = false;
        for (ValueAnimator animator : new ArrayList<>(running)) {
            animator.resume();
        }
        for (TextView line : new ArrayList<>(waiting)) {
            waiting.remove(line);
            fly(line);
        }
    }

    /** A comment in the given colour; a bordered one is the user's own. */
    public void addDanmaku(String text, int color, boolean bordered) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(color);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        line.setSingleLine();
        if (bordered) {
            line.setBackgroundColor(0x33FFFFFF);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (nextRow * 22 * getResources().getDisplayMetrics().density);
        nextRow = (nextRow + 1) % ROWS;
        addView(line, params);
        if (paused) {
            waiting.add(line);
        } else {
            fly(line);
        }
    }

    private void fly(final TextView line) {
        final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(CROSSING);
        animator.addUpdateListener(animation -> {
            float share = (float) animation.getAnimatedValue();
            line.setTranslationX(share * getWidth() - (1 - share) * line.getWidth());
            if (animation.getAnimatedFraction() >= 1f) {
                running.remove(animator);
                removeView(line);
            }
        });
        running.add(animator);
        animator.start();
    }

    public void clearDanmakusOnScreen() {
        for (ValueAnimator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        waiting.clear();
        removeAllViews();
    }

    public void release() {
        clearDanmakusOnScreen();
        paused = true;
    }
}
