package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

/**
 * Base of the live-interaction item views: inflates the layout the subclass names, then lets it find
 * its views (initViews) and set its taps (setClickAction). Videos are shown at most two thirds of
 * the screen wide and half as high.
 */
public abstract class VOJSBCBaseView extends FrameLayout {

    protected View rootView;
    protected Context mContext;
    /** The page the view is on, or null outside one. */
    protected Activity mActivity;
    protected int maxVideoWidth;
    protected int maxVideoHeight;

    public VOJSBCBaseView(Context context) {
        this(context, null);
    }

    public VOJSBCBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VOJSBCBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        for (Context c = context; c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                mActivity = (Activity) c;
                break;
            }
        }
        int screen = MyApplication.width > 0 ? MyApplication.width : getResources().getDisplayMetrics().widthPixels;
        maxVideoWidth = screen * 2 / 3;
        maxVideoHeight = maxVideoWidth / 2;
        rootView = LayoutInflater.from(context).inflate(Res.getLayoutID(getLayoutId()), this, false);
        addView(rootView);
        initViews();
        setClickAction();
    }

    /** The name of the layout to show. */
    public abstract String getLayoutId();

    protected void initViews() {
    }

    protected void setClickAction() {
    }

    /** Called with the comment the user has just sent on this view. */
    public void sendNewComment(String result) {
    }

    public void showNoDataView(boolean noData) {
    }

    protected View getViewById(View root, String name) {
        return root.findViewById(Res.getWidgetID(name));
    }

    protected View getViewById(String name) {
        return getViewById(rootView, name);
    }

    protected void toastMsg(String msg) {
        ToastUtils.showShort(getContext(), msg);
    }

    /** Puts the picture resId, width by height dp, at position 0 left, 1 top, 2 right, 3 bottom. */
    protected void setDrawable(Context context, int position, TextView textView, int resId, int width, int height) {
        if (resId == 0) {
            return;
        }
        Drawable d = context.getResources().getDrawable(resId);
        d.setBounds(0, 0, Utils.dip2px(context, width), Utils.dip2px(context, height));
        textView.setCompoundDrawables(position == 0 ? d : null, position == 1 ? d : null, position == 2 ? d : null, position == 3 ? d : null);
    }

    /** Sets the view's size; 0 for a margin leaves it as it is. */
    protected void setViewSize(View view, int width, int height, int leftMargin, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        if (params instanceof MarginLayoutParams) {
            if (leftMargin != 0) {
                ((MarginLayoutParams) params).leftMargin = leftMargin;
            }
            if (topMargin != 0) {
                ((MarginLayoutParams) params).topMargin = topMargin;
            }
        }
        view.setLayoutParams(params);
    }

    /** Plays the like animation over the view. */
    protected void showLikeLottie(Context context, boolean show) {
        View like = getViewById("like_lottie");
        if (like instanceof LottieAnimationView) {
            like.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                ((LottieAnimationView) like).playAnimation();
            }
        }
    }
}
