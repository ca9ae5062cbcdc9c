package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the vojs screens built on a layout binding: the layout of getLayoutId() is inflated,
 * bound by the binding class named as the type argument (its static bind(View)) into
 * mViewBinding, set as content, and then init() runs.
 */
public abstract class BaseBindActivity<T> extends AppCompatActivity implements View.OnClickListener {

    protected T mViewBinding;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(getLayoutId(), null);
        try {
            Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            mViewBinding = (T) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (Exception e) {
            throw new IllegalStateException("no binding for " + getClass().getName(), e);
        }
        setContentView(root);
        init();
    }

    /** Draws the screen under a transparent status bar and pads the top view below it. */
    protected void setImmersiveStatusBar(View top) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        top.setPadding(top.getPaddingLeft(), height, top.getPaddingRight(), top.getPaddingBottom());
    }

    @Override
    public void onClick(View v) {
    }
}
