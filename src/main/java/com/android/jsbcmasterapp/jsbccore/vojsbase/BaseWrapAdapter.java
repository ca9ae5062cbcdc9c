package com.android.jsbcmasterapp.jsbccore.vojsbase;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

/**
 * A list over the caller's own list of beans, with holders from the given provider.
 */
public class BaseWrapAdapter<VH extends BaseAutoBindVH<?, T>, T extends BaseBean> extends RecyclerView.Adapter<VH> {

    public interface VhProvider<VH> {
        VH createVH(ViewGroup parent, int viewType);
    }

    private final List<T> data;
    private final VhProvider<VH> provider;

    public BaseWrapAdapter(List<T> data, VhProvider<VH> provider) {
        this.data = data;
        this.provider = provider;
    }

    /** Refills the list with list's beans (the same list just redraws). */
    public void updateData(List<T> list) {
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return provider.createVH(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.refreshUi(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
