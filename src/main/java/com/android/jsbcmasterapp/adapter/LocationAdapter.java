/*
 * Lists points of interest in a RecyclerView, each row showing a name and an address. setData
 * replaces the adapter's own list and refreshes every row. onBindViewHolder fills a row through
 * its ViewHolder and wires a click that passes the place's name to the subclass's setLocation, so
 * subclasses decide what choosing a place does.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.search.Pois;

import java.util.ArrayList;
import java.util.List;

/**
 * The places found around a location (name and address); a tap hands the place's name to
 * setLocation.
 */
public abstract class LocationAdapter extends BaseViewHolderAdapter {
    /**
     * Owned copy: setData copies the items in, so later changes to the caller's list don't show
     * until setData is called again.
     */
    private final List<Pois> list = new ArrayList<>();

    public LocationAdapter(Context context) {
        super(context);
    }

    public abstract void setLocation(String location);

    public void setData(List<Pois> pois) {
        list.clear();
        // A null list just empties the rows.
        if (pois != null) {
            list.addAll(pois);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(Res.getLayoutID("item_location_adapter"), parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final Pois poi = list.get(position);
        ((ViewHolder) holder).bind(poi);
        // A new listener is set on each bind, so a recycled row reports the place it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocation(poi.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends BaseViewHolder {
        private final TextView tvName;
        private final TextView tvAddress;

        ViewHolder(Context context, View view) {
            super(context, view);
            tvName = (TextView) getView(view, Res.getWidgetID("tv_name"));
            tvAddress = (TextView) getView(view, Res.getWidgetID("tv_address"));
        }

        void bind(Pois poi) {
            tvName.setText(poi.name);
            tvAddress.setText(poi.address);
        }

        /**
         * Rows are filled through bind, not through this base-class hook.
         */
        @Override
        public void refreshUi(int position, BaseBean model) {
        }
    }
}
