package com.android.jsbcmasterapp.jsbccore.vojsbase;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of beans bound by the holders the subclass makes: each holder gets its bean by position.
 */
public abstract class BaseAutoBindVHAdapter<VH extends BaseViewHolder, T extends BaseBean> extends RecyclerView.Adapter<VH> {

    protected final List<T> data = new ArrayList<>();

    public BaseAutoBindVHAdapter(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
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
