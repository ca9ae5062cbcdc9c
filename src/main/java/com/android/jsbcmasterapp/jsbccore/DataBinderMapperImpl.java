package com.android.jsbcmasterapp.jsbccore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.jsbcmasterapp.jsbccore.databinding.DialogBaseSelectBindingImpl;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemLiveNameSelectBindingImpl;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemNameSelectBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper of the library's data-binding layouts, as the data-binding compiler generates it: a
 * layout whose root carries the tag "layout/name_0" gets its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_DIALOGBASESELECT = 1;
    private static final int LAYOUT_ITEMLIVENAMESELECT = 2;
    private static final int LAYOUT_ITEMNAMESELECT = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_base_select, LAYOUT_DIALOGBASESELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_name_select, LAYOUT_ITEMLIVENAMESELECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_name_select, LAYOUT_ITEMNAMESELECT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_DIALOGBASESELECT:
                    if ("layout/dialog_base_select_0".equals(tag)) {
                        return new DialogBaseSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_base_select is invalid. Received: " + tag);
                case LAYOUT_ITEMLIVENAMESELECT:
                    if ("layout/item_live_name_select_0".equals(tag)) {
                        return new ItemLiveNameSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_live_name_select is invalid. Received: " + tag);
                case LAYOUT_ITEMNAMESELECT:
                    if ("layout/item_name_select_0".equals(tag)) {
                        return new ItemNameSelectBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_name_select is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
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
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/dialog_base_select_0", R.layout.dialog_base_select);
            sKeys.put("layout/item_live_name_select_0", R.layout.item_live_name_select);
            sKeys.put("layout/item_name_select_0", R.layout.item_name_select);
        }
    }
}
