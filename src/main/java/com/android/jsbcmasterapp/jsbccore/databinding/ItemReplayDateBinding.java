package com.android.jsbcmasterapp.jsbccore.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.android.jsbcmasterapp.jsbccore.R;

/**
 * Binding of item_replay_date, as the data-binding compiler generates it: the layout declares no
 * variables, so it only holds the views that have ids (the root, date_item, in slot 0).
 */
public class ItemReplayDateBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.date, 1);
        sViewsWithIds.put(R.id.week, 2);
    }

    @NonNull
    public final android.widget.LinearLayout dateItem;
    @NonNull
    public final android.widget.TextView date;
    @NonNull
    public final android.widget.TextView week;

    public ItemReplayDateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ItemReplayDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.dateItem = (android.widget.LinearLayout) bindings[0];
        this.date = (android.widget.TextView) bindings[1];
        this.week = (android.widget.TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
