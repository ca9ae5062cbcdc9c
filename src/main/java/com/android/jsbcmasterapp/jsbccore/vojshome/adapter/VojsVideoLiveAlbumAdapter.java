package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import java.util.List;

/**
 * The live and video albums of a host page or a search.
 */
public class VojsVideoLiveAlbumAdapter extends VojsItemListAdapter {

    public VojsVideoLiveAlbumAdapter(Context context) {
        super(context);
    }

    public void setData(List<? extends NewsListBean> list) {
        replace(list);
    }
}
