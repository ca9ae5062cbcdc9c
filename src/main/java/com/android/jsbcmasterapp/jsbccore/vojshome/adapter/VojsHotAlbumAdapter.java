/*
 * Lists the beans of the hot albums row through the shared item list.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import java.util.List;

/**
 * The pictures of the hot albums row.
 */
public class VojsHotAlbumAdapter extends VojsItemListAdapter {

    public VojsHotAlbumAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces all rows. A null list empties the adapter.
     */
    public void setData(List<? extends BaseBean> list) {
        replace(list);
    }
}
