/*
 * Implements swipe-right-to-close for a host view that forwards onInterceptTouchEvent,
 * onTouchEvent, onLayout and computeScroll. A down event records the start position. A rightward
 * drag past touch slop is intercepted, and the parent view then scrolls with the finger. On
 * release, a Scroller animates either back to the origin or off to the right. computeScroll then
 * either finishes the Activity or lets the listener take over. State is shared across these calls
 * through downX/downY, tempX, viewWidth and isFinish.
 */
package com.android.jsbcmasterapp.view.slidingfinish;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

public class SlidingFinishHelper {

    /**
     * Type codes passed to the listener. For SILDING_CLOSE_PAGE, a true return stops the Activity
     * from being finished.
     */
    public static final int SILDING_START_SLIDE = 1;
    public static final int SILDING_FINISH_SLIDE = 2;
    public static final int SILDING_CLOSE_PAGE = 3;
    /**
     * Set on release when the page should close, and read once the close animation has ended.
     */
    private boolean isFinish;
    private Scroller mScroller;//滑动控制
    private int viewWidth;
    /**
     * Raw X of the previous event, so that each move scrolls only by the distance since that
     * event.
     */
    private int tempX;
    private ViewGroup mParentView;
    private int downX;
    private int downY;
    private int mTouchSlop;
    /**
     * Latches once a drag qualifies, and resets on ACTION_UP or ACTION_CANCEL.
     */
    private boolean isSilding;
    public int closeRate = 10;
    private float startX;
    /**
     * When set, swipes are intercepted only while the pager shows its first page.
     */
    public ViewPager viewPager;
    private Context context;
    private OnSildingFinishListener onSildingFinishListener;

    public SlidingFinishHelper(Context context) {
        this.context = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();//获取slop值
        mScroller = new Scroller(context);
    }

    public void setParentView(ViewGroup parentView) {
        mParentView = parentView;
    }

    public boolean onInterceptTouchEvent(ViewGroup vg, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                downX = tempX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercept only when the move is rightward beyond slop and stays within slop
                // vertically. With a ViewPager set, this happens only on its first page.
                if (((int) ev.getRawX() - downX) > mTouchSlop//是否滑动一定距离
                        && Math.abs((int) ev.getRawY() - downY) < mTouchSlop) {

                    if (viewPager != null) {
                        return viewPager.getCurrentItem() <= 0;
                    }
                    return true;
                }
                break;
        }
        return false;//传递给子View
    }


    public boolean onTouchEvent(ViewGroup parent, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                callBackSlide(SILDING_START_SLIDE);
                int moveX = (int) event.getRawX();
                // Example: a finger moving from raw X 100 to 130 gives deltaX -30. scrollBy(-30)
                // gives a negative scrollX, which shifts the content right.
                int deltaX = tempX - moveX;
                tempX = moveX;
                if (Math.abs(moveX - downX) > mTouchSlop //是否滑动一定距离，此处调节灵敏度
                        && Math.abs((int) event.getRawY() - downY) < mTouchSlop) {

                    isSilding = true;
                }
                if ((Math.abs(moveX - downX) >= 0) && isSilding) {
                    mParentView.scrollBy(deltaX, 0);//滑动
                }
                break;
            case MotionEvent.ACTION_UP:
                callBackSlide(SILDING_FINISH_SLIDE);
                isSilding = false;
                // Example: with viewWidth 1080 the threshold is -540. A scrollX of -600 closes the
                // page, while -300 slides back.
                if (mParentView.getScrollX() <= -viewWidth / 2) {
                    isFinish = true;
                    scrollRight(parent);
                } else {
                    scrollOrigin(parent);
                    isFinish = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                callBackSlide(SILDING_FINISH_SLIDE);
                isSilding = false;
                scrollOrigin(parent);
                isFinish = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void computeScroll(ViewGroup parent) {
        // While the animation runs, the current position is applied and an invalidate is posted,
        // so this method is called again on the next frame.
        if (mScroller.computeScrollOffset()) {
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            parent.postInvalidate();

            if (mScroller.isFinished() && isFinish == true) {

                // A listener returning true handles the close itself. Otherwise the context is
                // cast to Activity and finished.
                if (callBackSlide(SILDING_CLOSE_PAGE)) {

                    return;
                }
                if (context != null) {

                    ((Activity) context).finish();

                } else {
                    scrollOrigin(parent);
                    isFinish = false;
                }

            }
        }
    }

    private void scrollRight(ViewGroup parent) {
        // Example: viewWidth 1080 and scrollX -600 give delta 480. The scroll moves by -479 over
        // 480 ms and ends at -1079.
        final int delta = (viewWidth + mParentView.getScrollX());
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        mScroller.startScroll(mParentView.getScrollX(), 0,
                -delta + 1, 0, Math.abs(delta));
        parent.postInvalidate();
    }

    private void scrollOrigin(ViewGroup parent) {
        // Scrolls by -scrollX back to 0, taking as many milliseconds as pixels travelled.
        int delta = mParentView.getScrollX();
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0,
                Math.abs(delta));
        parent.postInvalidate();
    }

    private boolean callBackSlide(int type) {
        // Without a listener this returns false, so closing falls back to finishing the Activity.
        if (onSildingFinishListener != null) {
            return onSildingFinishListener.onSilding(type);
        }
        return false;
    }

    protected void onLayout(ViewGroup parent, boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // With no parent set, the Activity's content view is used, which requires the context
            // to be an Activity.
            if (mParentView == null) {
                mParentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            }

            viewWidth = parent.getWidth();
        }
    }

    public void setOnSildingFinishListener(OnSildingFinishListener mOnSildingFinishListener) {
        onSildingFinishListener = mOnSildingFinishListener;

    }

    //滑动监听
    public interface OnSildingFinishListener {
        boolean onSilding(int type);
    }

    public OnSildingRedirectListener onSildingRedirectListener;

    public interface OnSildingRedirectListener {

        /**
         * 重定向监听
         */
        public void onSildingRedirect();

    }
}
