/*
 * Lists the programmes and posts a search found with the shared item-list adapter; setListBeans
 * forwards each VojsLJBean list, unchanged, to the inherited replace.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters;

import android.content.Context;
import com.android.jsbcmasterapp.jsbccore.vojsbase.VojsItemListAdapter;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import java.util.List;

/**
 * The live-interaction programmes and posts found by a search.
 */
public class VojsSearchTopicOfConversationAdapter extends VojsItemListAdapter {

    public VojsSearchTopicOfConversationAdapter(Context context) {
        super(context);
    }

    public void setListBeans(List<VojsLJBean> list) {
        replace(list);
    }
}
