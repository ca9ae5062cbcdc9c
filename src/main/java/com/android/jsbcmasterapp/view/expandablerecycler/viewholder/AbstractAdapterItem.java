package com.android.jsbcmasterapp.view.expandablerecycler.viewholder;

import android.view.View;

/**
 * An item view of an expandable list: it gives its root view, binds its child views once and
 * updates them for each model.
 */
public interface AbstractAdapterItem {

    View getLayoutResId();

    void onBindViews(View root);

    void onSetViews();

    void onUpdateViews(Object model, int position);
}
