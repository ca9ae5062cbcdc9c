/*
 * Declares the binding of the item_name_select row: a name text and a select check box. inflate
 * and bind pass the layout id and the default component to ViewDataBinding, which returns the
 * concrete generated subclass. Setting variables and running bindings do nothing here.
 */
package com.android.jsbcmasterapp.jsbccore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.jsbcmasterapp.jsbccore.R;

/**
 * Binding of item_name_select, as the data-binding compiler generates it.
 */
public abstract class ItemNameSelectBinding extends NoVariableBinding {
    @NonNull
    public final TextView itemName;
    @NonNull
    public final CheckBox select;

    /**
     * Only stores views the subclass has already found and cast.
     */
    protected ItemNameSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView itemName, CheckBox select) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemName = itemName;
        this.select = select;
    }

    @NonNull
    public static ItemNameSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot false leaves attaching the row to its list.
        return ViewDataBinding.<ItemNameSelectBinding>inflateInternal(inflater, R.layout.item_name_select, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemNameSelectBinding bind(@NonNull View view) {
        // view must be the root of an item_name_select layout for the cast to hold.
        return (ItemNameSelectBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_name_select);
    }
}
