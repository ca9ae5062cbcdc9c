/*
 * Builds a bar of fixed height with three LinearLayout slots, so pages can add views to a slot by
 * index, swap a slot's contents, reveal the back button and choose how the centre slot is laid
 * out. The constructor makes the slots and the back button, then calls setStandCenter(false), so a
 * new bar starts with its centre slot stretched between the side slots.
 */
package com.android.jsbcmasterapp.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.jsbcmasterapp.Res;

/**
 * Top bar of a BaseFragment with three slots (0 left, 1 center, 2 right) that pages fill with
 * their own views, and a back button ("iv_back") that stays hidden until showBack.
 */
public abstract class BaseToolBar extends RelativeLayout {
    protected final LinearLayout leftLayout, centerLayout, rightLayout;
    protected final ImageView iv_back;

    public BaseToolBar(Context context) {
        super(context);
        // 40dp in pixels, truncated to an int; at density 3 this is 120, used both for the slot
        // heights and for the square back button.
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        leftLayout = addSlot(context, height, ALIGN_PARENT_LEFT);
        rightLayout = addSlot(context, height, ALIGN_PARENT_RIGHT);
        // Added last and with no alignment rule, since setStandCenter supplies its rules; being
        // added last, it draws over the side slots wherever they overlap.
        centerLayout = addSlot(context, height, 0);
        centerLayout.setGravity(Gravity.CENTER);
        iv_back = new ImageView(context);
        iv_back.setId(Res.getWidgetID("iv_back"));
        iv_back.setScaleType(ImageView.ScaleType.CENTER);
        iv_back.setImageResource(Res.getMipMapID("icon_detail_back"));
        iv_back.setVisibility(GONE);
        leftLayout.addView(iv_back, new LinearLayout.LayoutParams(height, height));
        setStandCenter(false);
    }

    private LinearLayout addSlot(Context context, int height, int rule) {
        LinearLayout slot = new LinearLayout(context);
        // The generated id lets the centre slot's RIGHT_OF and LEFT_OF rules point at this slot.
        slot.setId(View.generateViewId());
        slot.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        if (rule != 0) {
            lp.addRule(rule);
        }
        addView(slot, lp);
        return slot;
    }

    private ViewGroup slot(int index) {
        // Any index other than 0 or 1, such as 5 or -1, falls to the right slot.
        return index == 0 ? leftLayout : index == 1 ? centerLayout : rightLayout;
    }

    public void addBarView(int index, View view) {
        slot(index).addView(view);
    }

    public void repleaceTopView(int index, View view) {
        ViewGroup slot = slot(index);
        // Clearing slot 0 also removes iv_back, so a later showBack changes a view that is no
        // longer in the bar.
        slot.removeAllViews();
        slot.addView(view);
    }

    public void showBack(OnClickListener listener) {
        iv_back.setVisibility(VISIBLE);
        iv_back.setOnClickListener(listener);
    }

    /** True centers the middle slot on the whole bar; false fits it between the side slots. */
    public void setStandCenter(boolean standCenter) {
        LayoutParams lp = (LayoutParams) centerLayout.getLayoutParams();
        lp.width = standCenter ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // All three rules are cleared first, so switching modes leaves no rule from the other mode
        // behind.
        lp.removeRule(RIGHT_OF);
        lp.removeRule(LEFT_OF);
        lp.removeRule(CENTER_IN_PARENT);
        if (standCenter) {
            lp.addRule(CENTER_IN_PARENT);
        } else {
            lp.addRule(RIGHT_OF, leftLayout.getId());
            lp.addRule(LEFT_OF, rightLayout.getId());
        }
        centerLayout.setLayoutParams(lp);
    }
}
