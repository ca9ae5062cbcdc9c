/*
 * Lists single-audio news beans through the shared item list.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The single audios of a search result block.
 */
public class VojsSingleAudioAdapter extends VojsItemListAdapter {

    public VojsSingleAudioAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces all rows. A null list empties the adapter.
     */
    public void setData(List<? extends NewsListBean> list) {
        replace(list);
    }
}
