/*
 * Binds each row of the share panel from three parallel string lists: an icon name resolved
 * through Res.getMipMapID, the label text, and a numeric string that becomes the index sent on a
 * tap. The row count comes from indexRes alone, so iconRes and textRes must hold at least as many
 * entries.
 */
package com.android.jsbcmasterapp.view.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the share panel. iconRes (mipmap names), textRes and indexRes are parallel lists; a
 * tap passes the entry's index to sharePlatformSelectListener.
 */
public class SharePlatfromAdapter extends RecyclerView.Adapter<SharePlatfromAdapter.Holder> {
    /**
     * These lists are filled by the caller, and the entries at one position describe one platform.
     */
    public List<String> iconRes = new ArrayList<>();
    public List<String> textRes = new ArrayList<>();
    public List<String> indexRes = new ArrayList<>();
    public int IsFavourited;
    public SharePlatformSelectListener sharePlatformSelectListener;
    private final Context context;

    public SharePlatfromAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets its layout params; attaching is left to
        // RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(Res.getLayoutID("share_platform_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.icon.setImageResource(Res.getMipMapID(iconRes.get(position)));
        holder.text.setText(textRes.get(position));
        // The string is parsed at bind time, so "3" gives 3, while a non-numeric entry throws
        // NumberFormatException when its row appears.
        final int index = Integer.parseInt(indexRes.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets the tap.
                if (sharePlatformSelectListener != null) {
                    sharePlatformSelectListener.sharePlatformSelect(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return indexRes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(Res.getWidgetID("share_icon"));
            text = itemView.findViewById(Res.getWidgetID("share_text"));
        }
    }
}
