/* Stand-in for floatingview (not served): keeps one floating view built from a layout and shows it over the content of the attached activity. */
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();

    private FloatingMagnetView view;
    private WeakReference<FrameLayout> container;
    private int layoutId;
    private boolean mainPageLaunch;
    private boolean added;
    private MagnetViewListener listener;
    private OnGetViewListner onGetViewListner;

    public interface OnGetViewListner {
        void getListenerView(FloatingMagnetView view);
    }

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView customView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** The view is shown only once the main page has been launched. */
    public FloatingView setMainPageLaunch(boolean launched) {
        mainPageLaunch = launched;
        return this;
    }

    public FloatingView setOnGetViewListner(OnGetViewListner listener) {
        onGetViewListner = listener;
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        listener = magnetViewListener;
        if (view != null) {
            view.listener = magnetViewListener;
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    /** Asks for the view; it is built on first use (and handed to OnGetViewListner) and shown in the attached container. */
    public FloatingView add() {
        added = true;
        show(container());
        return this;
    }

    public FloatingView remove() {
        added = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
        return this;
    }

    public FloatingView attach(Activity activity) {
        container = new WeakReference<>((FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content));
        show(container());
        return this;
    }

    public FloatingView detach(Activity activity) {
        FrameLayout parent = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null && view.getParent() == parent) {
            parent.removeView(view);
        }
        if (container() == parent) {
            container = null;
        }
        return this;
    }

    private FrameLayout container() {
        return container == null ? null : container.get();
    }

    private void show(FrameLayout parent) {
        if (!added || parent == null || !mainPageLaunch || layoutId == 0) {
            return;
        }
        if (view == null) {
            view = new FloatingMagnetView(parent.getContext().getApplicationContext());
            LayoutInflater.from(view.getContext()).inflate(layoutId, view, true);
            view.listener = listener;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            lp.bottomMargin = (int) (80 * parent.getResources().getDisplayMetrics().density);
            view.setLayoutParams(lp);
            if (onGetViewListner != null) {
                onGetViewListner.getListenerView(view);
            }
        }
        if (view.getParent() == parent) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view);
    }
}
