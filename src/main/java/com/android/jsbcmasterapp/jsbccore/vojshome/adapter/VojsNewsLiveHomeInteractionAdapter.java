/*
 * Pages a list of live interaction beans: each adapter item is one page of listnum beans, and
 * every holder gets the whole list when it is created. setListBeans copies the input and, when
 * there is more than one page's worth, appends the first page again. listnum must be set before
 * setListBeans and before items are counted, and zero yields no items.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsLiveNewsTypeViewHolder;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;

import java.util.ArrayList;
import java.util.List;

public class VojsNewsLiveHomeInteractionAdapter extends BaseViewHolderAdapter {
    public List<VojsLJBean> listBeans = new ArrayList<>();
    /**
     * Beans per page; it is also handed to each holder at creation.
     */
    public int listnum;

    public VojsNewsLiveHomeInteractionAdapter(Context context) {
        super(context);
    }

    public void setListBeans(List<VojsLJBean> listBeans) {
        this.listBeans.clear();
        if (listBeans != null) this.listBeans.addAll(listBeans);
        // repeat the first page at the end so paging can wrap around
        if (listBeans != null && listBeans.size() > listnum) {
            // Seven beans with listnum 3 become ten, with beans one to three repeated at the end.
            this.listBeans.addAll(this.listBeans.subList(0, listnum));
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VojsLiveNewsTypeViewHolder providerViewHolder = new VojsLiveNewsTypeViewHolder(context, LayoutInflater.from(context).inflate(R.layout.vojs_live_news_types, null, false), listnum);
        providerViewHolder.setListBeans(listBeans);
        return providerViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position here is a page index, passed along with the bean at that same index.
        holder.refreshUi(position, listBeans.get(position));
    }

    @Override
    public int getItemCount() {
        // Rounds up: ten beans with listnum 3 make three full pages plus one, so four items, while
        // nine beans make three.
        return listBeans != null && listnum != 0 ? listBeans.size() % listnum == 0 ? listBeans.size() / listnum : listBeans.size() / listnum + 1 : 0;
    }
}
