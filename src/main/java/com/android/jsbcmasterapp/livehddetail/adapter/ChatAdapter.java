/*
 * A RecyclerView adapter over a public list of CommentBean rows. Each row shows the sender's name
 * followed by a full-width colon, then the message. addNewMsg appends a row and notifies only that
 * insertion. isProtraitLive decides the message text colour at bind time.
 */
package com.android.jsbcmasterapp.livehddetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.home.CommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the live chat, oldest first: the sender's name and the message. On the portrait live
 * the rows are light text over the video.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    private final Context context;
    /**
     * Public and replaceable. Code that assigns it directly must notify the adapter itself, since
     * only addNewMsg notifies.
     */
    public List<CommentBean> list;
    public int ChatIsNetEase;
    /**
     * When true, messages are bound in white, otherwise in #333333. Rows already on screen change
     * only when they are bound again.
     */
    public boolean isProtraitLive;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    /** Appends a message at the end of the list. */
    public void addNewMsg(CommentBean msg) {
        // A null message is dropped, so no empty row is added.
        if (msg == null) {
            return;
        }
        // The list is created on the first message when none was set.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(msg);
        // The new row's index is the last one. For example, with 4 rows the message is inserted at
        // position 4.
        notifyItemInserted(list.size() - 1);
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(Res.getLayoutID("livechat_item"), parent, false);
        return new ChatHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        CommentBean bean = list.get(position);
        holder.name.setText(bean.userName + "：");
        holder.content.setText(bean.commentContent);
        // Only the content colour depends on the live type; the name keeps the colour from the
        // layout.
        holder.content.setTextColor(isProtraitLive ? Color.WHITE : Color.parseColor("#333333"));
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        TextView name, content;

        ChatHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(Res.getWidgetID("chat_name_tv"));
            content = itemView.findViewById(Res.getWidgetID("chat_content_tv"));
        }
    }
}
