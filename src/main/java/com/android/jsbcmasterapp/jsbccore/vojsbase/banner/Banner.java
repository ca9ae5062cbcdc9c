/*
 * Auto-plays a ViewPager2 carousel from a self-reposting Runnable. Calling setAutoPlay cancels any
 * pending turn before scheduling the next, so at most one chain of turns is pending. Forward turns
 * are animated as a fake drag so the page transformers run, while the wrap back to the first page
 * jumps straight there. The indicator is refreshed whenever a page is selected, the adapter
 * reports a change, or a new indicator or adapter is set. Leaving the window stops the timer and
 * returning restarts it.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.android.jsbcmasterapp.jsbccore.vojsbase.util.SizeUtils;

/**
 * Carousel of the library's banners: a ViewPager2 that turns to the next page every few seconds
 * while auto play is on (wrapping to the first), with the page dots of an IndicatorView at the
 * bottom, page transformers and rounded corners.
 */
public class Banner extends FrameLayout {
    /**
     * The delay between turns in milliseconds, used both for the first turn and for each repost.
     */
    private static final long INTERVAL = 3000;
    private final ViewPager2 viewPager2;
    private final CompositePageTransformer transformers = new CompositePageTransformer();
    private MarginPageTransformer marginTransformer;
    private IndicatorView indicator;
    private boolean autoPlay;
    private long scrollDuration = 500;

    /**
     * Reposts itself only while auto play is on and there are at least two pages. Once either
     * stops holding, the chain ends until setAutoPlay is called again. With 3 pages, from page 2
     * the next item is (2 + 1) % 3 = 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
            if (autoPlay && adapter != null && adapter.getItemCount() > 1) {
                scrollTo((viewPager2.getCurrentItem() + 1) % adapter.getItemCount());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager2 = new ViewPager2(context);
        // A single composite is installed once, so the margin and any added transformers are later
        // added to or removed from it rather than replacing the pager's transformer.
        viewPager2.setPageTransformer(transformers);
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Removing before posting keeps repeated calls from stacking extra chains of turns.
        removeCallbacks(turn);
        if (autoPlay) {
            postDelayed(turn, INTERVAL);
        }
        return this;
    }

    public Banner setIndicator(IndicatorView indicator) {
        // Only the previous indicator is taken out of the layout, so the banner holds one
        // indicator at a time.
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = SizeUtils.dp2px(getContext(), 8f);
        addView(indicator, params);
        updateIndicator();
        return this;
    }

    public Banner setOrientation(int orientation) {
        viewPager2.setOrientation(orientation);
        return this;
    }

    /** How long a turn of auto play takes, in milliseconds. */
    public Banner setPagerScrollDuration(long duration) {
        this.scrollDuration = duration;
        return this;
    }

    /** The pages' gap, in dp, before the other transformers. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        // The previous margin transformer is dropped, so calling this again replaces the gap
        // instead of adding a second one.
        if (marginTransformer != null) {
            transformers.removeTransformer(marginTransformer);
        }
        marginTransformer = new MarginPageTransformer(SizeUtils.dp2px(getContext(), pageMargin));
        transformers.addTransformer(marginTransformer);
        int padding = SizeUtils.dp2px(getContext(), multiWidth);
        // ViewPager2's first child is its RecyclerView. Side padding on it leaves room for the
        // neighbouring pages, for example 20 dp at density 3 gives 60 px on each side. Turning off
        // clip-to-padding whenever multiWidth is non-zero lets those neighbours draw inside that
        // padding.
        RecyclerView pages = (RecyclerView) viewPager2.getChildAt(0);
        pages.setPadding(padding, 0, padding, 0);
        pages.setClipToPadding(multiWidth == 0);
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        return this;
    }

    public Banner setRoundCorners(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // The outline set above only clips the children once clipping to the outline is turned on.
        setClipToOutline(true);
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager2.setAdapter(adapter);
        // The observer's onChanged refreshes the dot count whenever the adapter calls
        // notifyDataSetChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
            }
        });
        updateIndicator();
        // Restarts the timer for the new adapter. The Runnable returns at once when the adapter
        // has fewer than two pages.
        setAutoPlay(autoPlay);
        return this;
    }

    /** Turns to the page by dragging the pager over scrollDuration, so the transformers follow. */
    private void scrollTo(final int item) {
        int size = viewPager2.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL ? viewPager2.getWidth() : viewPager2.getHeight();
        // Going backwards, such as the wrap to page 0, jumps without animation. So does any turn
        // before the pager has a size, or when a fake drag cannot begin.
        if (item < viewPager2.getCurrentItem() || size == 0 || !viewPager2.beginFakeDrag()) {
            viewPager2.setCurrentItem(item, false);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, size);
        final int[] dragged = {0};
        animator.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            // The pager is dragged by only the change since the last frame, negated so that
            // dragging moves forward. For a width of 1080, frames at 300 and then 1080 drag by
            // -300 and then -780, which adds up to one full page.
            viewPager2.fakeDragBy(-(value - dragged[0]));
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the fake drag lets the pager settle on the page the drag reached.
                viewPager2.endFakeDrag();
            }
        });
        animator.setDuration(scrollDuration);
        animator.start();
    }

    private void updateIndicator() {
        if (indicator != null) {
            RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
            // With no adapter the indicator is given zero pages.
            indicator.setPages(adapter == null ? 0 : adapter.getItemCount(), viewPager2.getCurrentItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending turn is removed before detaching so no turn runs while the banner is off
        // screen.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After re-attaching, the stored flag decides whether the timer starts again.
        setAutoPlay(autoPlay);
    }
}
