/*
 * Builds the item_live_name_select binding from a root view: mapBindings walks the tree and puts
 * each view whose id is in sViewsWithIds into the slot numbered there, with the root in slot 0.
 * The private constructor then casts slots 1 and 2 into the parent's fields.
 */
package com.android.jsbcmasterapp.jsbccore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.jsbcmasterapp.jsbccore.R;

/**
 * Binding of item_live_name_select with its views, as the data-binding compiler generates it: the layout
 * declares no variables, so it only holds its views.
 */
public class ItemLiveNameSelectBindingImpl extends ItemLiveNameSelectBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_name, 1);
        sViewsWithIds.put(R.id.select, 2);
    }

    public ItemLiveNameSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus the two ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemLiveNameSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If the layout's views are not a TextView and an ImageView, these casts throw
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.ImageView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding in the root's tag, so a later bind on the same view finds it.
        setRootTag(root);
    }
}
