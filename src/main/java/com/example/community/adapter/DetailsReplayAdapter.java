/*
 * Shows up to five replies of one comment as single styled lines, serving as the nested list
 * inside each DetailsAdapter card. setData replaces the list and refreshes, and each row builds an
 * HTML string from escaped names and content, rendered with Html.fromHtml. A reply that quotes
 * another gets a prefix naming the quoted author.
 */
package com.example.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.ReplyBean;

import java.util.List;

public class DetailsReplayAdapter extends BaseViewHolderAdapter {

    /**
     * Held by reference as passed to setData; null means no rows.
     */
    private List<ReplyBean> list;
    public DetailsReplayAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(context,
                LayoutInflater.from(context).inflate(Res.getLayoutID("details_replay_adapter"),
                  parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        if (list != null){
          // Capped at five rows: with 8 replies the first 5 show, which is why the parent card
          // adds a total label above five.
          return list.size()>5?5:list.size();
        }
        return 0;
    }


    public class ViewHolder extends BaseViewHolder {
        private TextView tv_replay_content;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            tv_replay_content = (TextView) getView(itemView, Res.getWidgetID("tv_replay_content"));

        }

        @Override
        public void refreshUi(int position, BaseBean t) {
            ReplyBean replyBean = (ReplyBean) t;

            tv_replay_content.setText(replyBean.commentContent);
            // Without a quote the line is "name：content"; with one it becomes "name：", a fixed
            // reply word, the quoted author in blue, then the content in dark grey.
            if(replyBean.quoteComment == null){
                String text = "%s：<font color=\"#232323\">%s";
                text = String.format(text,escape(replyBean.userName),escape(replyBean.commentContent));
                tv_replay_content.setText(Html.fromHtml(text));
            }else{
                String text = escape(replyBean.userName)+"：<font color=\"#232323\">回复 </font>" +
                        "<font color=\"#3D94F4\">"+escape(replyBean.quoteComment.userName) + "：</font>" +
                        "<font color=\"#232323\">"+escape(replyBean.commentContent)+"</font>";
                tv_replay_content.setText(Html.fromHtml(text));
            }

        }

    }

    public void setData(List<ReplyBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * HTML-encodes the text so names and content show literally instead of acting as markup: a
     * name "<b>x" renders as the text "<b>x". String.valueOf turns null into the text "null"
     * first.
     */
    private static String escape(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

}
