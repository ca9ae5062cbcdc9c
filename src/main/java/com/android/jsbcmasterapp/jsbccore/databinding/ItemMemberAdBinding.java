package com.android.jsbcmasterapp.jsbccore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.android.jsbcmasterapp.jsbccore.R;

/**
 * Binding of item_member_ad, as the data-binding compiler generates it: the layout declares no
 * variables, so it only holds the views that have ids.
 */
public class ItemMemberAdBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.buy, 1);
    }

    @NonNull
    public final android.widget.TextView buy;

    public ItemMemberAdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ItemMemberAdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.buy = (android.widget.TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
