/*
 * Maps this module's seven data-binding layouts to their binding classes. A layout is recognised
 * by its resource id and checked against the tag on its root view through the InnerLayoutIdLookup
 * table, and getLayoutId answers the reverse lookup from tag to id. Only one binding variable,
 * "_all" at id 0, is known. The base adapters mapper is returned as a dependency.
 */
package com.android.jsbcmasterapp.jsbccore;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.jsbcmasterapp.jsbccore.databinding.DialogBaseSelectBindingImpl;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemBannerBinding;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemLiveNameSelectBindingImpl;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemMemberAdBinding;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemNameSelectBindingImpl;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemReplayDateBinding;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemReplayProgramBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper of the library's data-binding layouts, as the data-binding compiler generates it: a
 * layout whose root carries the tag "layout/name_0" gets its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Returns null for a layout id that is not among this module's table values, meaning this
        // mapper has no binding for it.
        if (!InnerLayoutIdLookup.sKeys.containsValue(layoutId)) {
            return null;
        }
        // The root's tag names the layout it was inflated from; a view without a tag cannot be
        // matched.
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag must map back to the same id. A view tagged "layout/item_banner_0" but passed
        // with the id of item_name_select throws here.
        if (!Integer.valueOf(layoutId).equals(InnerLayoutIdLookup.sKeys.get(tag))) {
            throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
        }
        // Three layouts get their *BindingImpl class; the other four are built from their binding
        // class directly.
        if (layoutId == R.layout.dialog_base_select) {
            return new DialogBaseSelectBindingImpl(component, view);
        } else if (layoutId == R.layout.item_live_name_select) {
            return new ItemLiveNameSelectBindingImpl(component, view);
        } else if (layoutId == R.layout.item_name_select) {
            return new ItemNameSelectBindingImpl(component, view);
        } else if (layoutId == R.layout.item_member_ad) {
            return new ItemMemberAdBinding(component, view);
        } else if (layoutId == R.layout.item_banner) {
            return new ItemBannerBinding(component, view);
        } else if (layoutId == R.layout.item_replay_date) {
            return new ItemReplayDateBinding(component, view);
        }
        // Reached only for item_replay_program, the one table id not tested above, since the
        // containsValue check lets no other id through.
        return new ItemReplayProgramBinding(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array has no root view to bind.
        if (views == null || views.length == 0) {
            return null;
        }
        // A layout with several roots is bound through its first view only.
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means no layout, both for a null tag and for a tag not in the table.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id other than 0.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * One entry per layout. getDataBinder tests membership by value and resolves tags by key.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

        static {
            sKeys.put("layout/dialog_base_select_0", R.layout.dialog_base_select);
            sKeys.put("layout/item_live_name_select_0", R.layout.item_live_name_select);
            sKeys.put("layout/item_name_select_0", R.layout.item_name_select);
            sKeys.put("layout/item_member_ad_0", R.layout.item_member_ad);
            sKeys.put("layout/item_banner_0", R.layout.item_banner);
            sKeys.put("layout/item_replay_date_0", R.layout.item_replay_date);
            sKeys.put("layout/item_replay_program_0", R.layout.item_replay_program);
        }
    }
}
