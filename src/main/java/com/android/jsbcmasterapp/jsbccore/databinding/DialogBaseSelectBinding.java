/*
 * Declares the binding of dialog_base_select: a close control, a list and a title. The static
 * inflate and bind methods pass the layout id to ViewDataBinding's inflateInternal and bind, which
 * return the concrete generated subclass. When no component is given, DataBindingUtil's default
 * component is used.
 */
package com.android.jsbcmasterapp.jsbccore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.view.baseview.CTextView;

/**
 * Binding of dialog_base_select, as the data-binding compiler generates it.
 */
public abstract class DialogBaseSelectBinding extends ViewDataBinding {
    @NonNull
    public final TextView closeList;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final CTextView title;

    /**
     * Receives views the subclass has already found; the first three arguments go unchanged to
     * ViewDataBinding.
     */
    protected DialogBaseSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView closeList, RecyclerView rv, CTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeList = closeList;
        this.rv = rv;
        this.title = title;
    }

    @NonNull
    public static DialogBaseSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogBaseSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id ties this call to dialog_base_select; attachToRoot false leaves the
        // inflated view unattached to root.
        return ViewDataBinding.<DialogBaseSelectBinding>inflateInternal(inflater, R.layout.dialog_base_select, root, attachToRoot, component);
    }

    public static DialogBaseSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogBaseSelectBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so view must be the root of a dialog_base_select
        // layout.
        return (DialogBaseSelectBinding) bind(component, view, R.layout.dialog_base_select);
    }
}
