/*
 * Shows a caller-owned list of picture file paths as square tiles in a RecyclerView. The item
 * count and view type both come from the list size against max, so the add tile appears or
 * vanishes as paths change. A delete removes its path from that shared list and redraws
 * everything. Tapping the add tile only calls addOnclickListener, so the caller must add the path
 * and notify the adapter.
 */
package com.android.jsbcmasterapp.policy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * The pictures picked for a question as square tiles, each with a delete mark, followed by an add
 * tile while fewer than max are picked.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    static final int TYPE_ADD = 1;
    static final int TYPE_PHOTO = 2;

    public interface AddOnclickListener {
        void addImage();
    }

    private final Context context;
    /** The caller's list, held by reference: a delete here removes from it too. */
    private final List<String> paths;
    private final int max;
    /**
     * Set by the caller after construction; while it is null, taps on the add tile do nothing.
     */
    public AddOnclickListener addOnclickListener;

    public PhotoAdapter(Context context, List<String> paths, int max) {
        this.context = context;
        this.paths = paths;
        this.max = max;
    }

    @Override
    public int getItemCount() {
        // There is one extra slot for the add tile only while the list is below max: with max 3,
        // two paths give 3 items and three paths give 3 items with no add tile.
        return paths.size() < max ? paths.size() + 1 : paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < paths.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Res.getLayoutID(viewType == TYPE_PHOTO ? "item_question_photo" : "item_question_add"), parent, false);
        // Three tiles fill the grid, which takes two thirds of the screen width.
        int side = BaseApplication.width * 2 / 9;
        // Integer math means a BaseApplication.width of 1080 gives 240-pixel sides. The params
        // already exist because the item was inflated against parent.
        view.getLayoutParams().width = side;
        view.getLayoutParams().height = side;
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addOnclickListener != null) {
                        addOnclickListener.addImage();
                    }
                }
            });
            // The add tile binds no path, because reading paths at its position would be past the
            // end.
            return;
        }
        final String path = paths.get(position);
        Glide.with(context).load(new File(path)).centerCrop().into(holder.iv_photo);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by value, so with duplicate paths the first equal one goes. A full
                // refresh follows because later positions shift and the add tile may come back.
                paths.remove(path);
                notifyDataSetChanged();
            }
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        View iv_delete;

        PhotoHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(Res.getWidgetID("iv_photo"));
            iv_delete = itemView.findViewById(Res.getWidgetID("iv_delete"));
        }
    }
}
