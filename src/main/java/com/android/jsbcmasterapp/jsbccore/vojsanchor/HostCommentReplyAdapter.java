/*
 * Shows a moment's replies as plain text rows, one per HostMomentReplyBean, from a private copy
 * that setReplys refills. Each row is a bare TextView whose holder builds the line from the
 * reply's names and content.
 */
package com.android.jsbcmasterapp.jsbccore.vojsanchor;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies under a moment, one line each: "name: text", or "name 回复 other: text".
 */
public class HostCommentReplyAdapter extends BaseViewHolderAdapter {

    /**
     * A private copy, so later changes to the caller's list do not show until setReplys runs
     * again.
     */
    private final List<HostMomentReplyBean> replys = new ArrayList<>();

    public HostCommentReplyAdapter(Context context) {
        super(context);
    }

    /**
     * A null list clears the rows; the whole list is then redrawn.
     */
    public void setReplys(List<HostMomentReplyBean> list) {
        replys.clear();
        if (list != null) {
            replys.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row needs no layout file: 13sp text in a fixed dark grey.
        TextView text = new TextView(context);
        text.setTextSize(13);
        text.setTextColor(0xFF333333);
        return new BaseViewHolder(context, text) {
            @Override
            public void refreshUi(int position, BaseBean bean) {
                HostMomentReplyBean reply = (HostMomentReplyBean) bean;
                // With no toUserName the line is "A：hi"; with toUserName B it is "A 回复 B：hi", with
                // a full-width colon either way.
                String who = TextUtils.isEmpty(reply.toUserName) ? reply.userName : reply.userName + " 回复 " + reply.toUserName;
                text.setText(who + "：" + reply.content);
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, replys.get(position));
    }

    @Override
    public int getItemCount() {
        return replys.size();
    }
}
