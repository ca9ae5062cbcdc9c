/* Stand-in for XTabLayout (not served): a scrollable strip of text tabs with an underline that follows a ViewPager and switches its pages. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int selected = -1;
    private boolean fixed;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    /**
     * Only page selection is heard, so the underline and text colours jump once a page settles,
     * while the library's listener also moves the indicator through onPageScrolled as the user
     * drags between pages.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set reaches only HorizontalScrollView, while the library reads its own styled
     * attributes, such as indicator and tab text colours, from it. Here the text stays grey and
     * black and the underline black until the setters are called.
     */
    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectedColor);
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        updateTabColors();
    }

    /** Type 0 means the node style is fixed: the tabs share the width equally instead of scrolling. */
    public void setIsNodeStyleFixed(int type) {
        fixed = type == 0;
        populate();
    }

    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        setTabsFromPagerAdapter(pager.getAdapter());
    }

    public void setTabsFromPagerAdapter(PagerAdapter pagerAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = pagerAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        populate();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void populate() {
        strip.removeAllViews();
        tabs.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i);
            tab.setText(adapter.getPageTitle(i));
            tabs.add(tab);
            strip.addView(tab.view, fixed ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selected = -1;
        if (count > 0) {
            selectTab(viewPager != null ? Math.min(viewPager.getCurrentItem(), count - 1) : 0);
        }
    }

    private void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        updateTabColors();
        final View view = tabs.get(position).view;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
            }
        });
        invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < strip.getChildCount()) {
            View view = strip.getChildAt(selected);
            float density = getResources().getDisplayMetrics().density;
            float inset = 12 * density;
            canvas.drawRect(view.getLeft() + inset, getHeight() - 2 * density, view.getRight() - inset, getHeight(), indicatorPaint);
        }
    }

    public class Tab {
        private final int position;
        private final TextView view;

        Tab(int position) {
            this.position = position;
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setSingleLine(true);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public void select() {
            selectTab(position);
            if (viewPager != null && viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position);
            }
        }
    }
}
