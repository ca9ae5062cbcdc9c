package com.android.jsbcmasterapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.CommentBean;

import java.util.ArrayList;

/**
 * The comments of an article, one row each: who wrote it, when, and what.
 */
public class CommentAdpater extends BaseAdapter {
    private final Context context;
    public ArrayList<CommentBean> list = new ArrayList<>();
    public String globalId;
    public NewsListBean detailBean;
    /** A dialog a row opened (a reply), closed with the keyboard. */
    public Dialog dialog;

    public CommentAdpater(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<CommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void disMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CommentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, Res.getLayoutID("comment_item_layout"), null);
        }
        CommentBean comment = getItem(position);
        ((TextView) convertView.findViewById(Res.getWidgetID("comment_user_tv"))).setText(comment.userName);
        ((TextView) convertView.findViewById(Res.getWidgetID("comment_time_tv"))).setText(comment.createTime);
        ((TextView) convertView.findViewById(Res.getWidgetID("comment_content_tv"))).setText(comment.commentContent);
        return convertView;
    }
}
