package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.search.Pois;

import java.util.ArrayList;

/**
 * The places of a place search, each with its name and address; a tap hands the place's name to
 * setLocation, which the owner overrides.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationHolder> {
    protected Context context;
    private ArrayList<Pois> list = new ArrayList<>();

    public LocationAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<Pois> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** The chosen place's name. */
    public void setLocation(String location) {
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationHolder(LayoutInflater.from(context).inflate(Res.getLayoutID("item_location"), parent, false));
    }

    @Override
    public void onBindViewHolder(LocationHolder holder, int position) {
        final Pois poi = list.get(position);
        holder.tv_name.setText(poi.name);
        String address = TextUtils.isEmpty(poi.address) ? "" : poi.address;
        if (!TextUtils.isEmpty(poi.distance)) {
            address = poi.distance + "m | " + address;
        }
        holder.tv_address.setText(address);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocation(poi.name);
            }
        });
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_address;

        LocationHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(Res.getWidgetID("tv_name"));
            tv_address = itemView.findViewById(Res.getWidgetID("tv_address"));
        }
    }
}
