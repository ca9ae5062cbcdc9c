/*
 * ListView adapter over CommentBean rows that also carries the article context (globalId,
 * detailBean) that its actions need. getView fills a recycled comment_item_layout row and binds
 * four actions: like, reply, delete and report. Each action calls HomBiz or opens a dialog. A
 * comment counts as one's own when its uid matches MyApplication.userInfoBean; own comments show
 * delete, others show report. A stored reply or a deletion is reported through
 * OnCommentChangeListener, while a like updates the bean and row in place.
 */
package com.android.jsbcmasterapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.home.ReplyBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Comments of an article: who wrote what and when, its replies, likes, and the actions reply,
 * like, delete (one's own) and report.
 */
public class CommentAdpater extends BaseAdapter {

    /**
     * Article id sent with like, report and replies; it stays null until the caller sets it.
     */
    public String globalId;
    /**
     * setList stores the caller's list without copying, so removals in delete also change the
     * caller's list.
     */
    public ArrayList<CommentBean> list = new ArrayList<>();
    public NewsListBean detailBean;
    /** Told after a reply is stored or a comment deleted, so the screen can reload. */
    public OnCommentChangeListener onCommentChangeListener;
    /** A dialog a row opened, closed with the keyboard. */
    public android.app.Dialog dialog;
    private final Context context;
    /**
     * Only the most recently opened reply dialog is kept, for disMissDialog to close.
     */
    private ReplyDialog replyDialog;

    public CommentAdpater(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<CommentBean> list) {
        // Null becomes an empty list, so getItem and delete never see null.
        this.list = list == null ? new ArrayList<CommentBean>() : list;
        notifyDataSetChanged();
    }

    /** Closes the reply input if it is open. */
    public void disMissDialog() {
        if (replyDialog != null && replyDialog.isShowing()) {
            replyDialog.dismiss();
        }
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
        // Rows are reused, so every widget below is reset on each call, including listeners and
        // visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("comment_item_layout"), parent, false);
        }
        final CommentBean bean = getItem(position);
        ImageView avatar = convertView.findViewById(Res.getWidgetID("iv_avatar"));
        if (!TextUtils.isEmpty(bean.userAvatar)) {
            Glide.with(context).load(bean.userAvatar).into(avatar);
        } else {
            // Loading null into the view makes Glide drop whatever a reused row showed before, so
            // no previous avatar lingers.
            Glide.with(context).load((String) null).into(avatar);
        }
        ((TextView) convertView.findViewById(Res.getWidgetID("tv_name"))).setText(bean.userName);
        ((TextView) convertView.findViewById(Res.getWidgetID("tv_content"))).setText(bean.commentContent);
        ((TextView) convertView.findViewById(Res.getWidgetID("tv_time"))).setText(bean.createTime);
        final TextView like = convertView.findViewById(Res.getWidgetID("tv_like"));
        like.setText(String.valueOf(bean.likeCount));
        like.setSelected(bean.isLiked);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like(bean, like);
            }
        });
        convertView.findViewById(Res.getWidgetID("tv_reply")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply(bean);
            }
        });
        View delete = convertView.findViewById(Res.getWidgetID("tv_delete"));
        // Delete and report are exclusive, so each row shows exactly one of them; a logged-out
        // user sees report on every row.
        delete.setVisibility(isMine(bean) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(bean);
            }
        });
        View report = convertView.findViewById(Res.getWidgetID("tv_report"));
        report.setVisibility(isMine(bean) ? View.GONE : View.VISIBLE);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(bean);
            }
        });
        LinearLayout replies = convertView.findViewById(Res.getWidgetID("ll_replies"));
        // Cleared first because a reused row still holds the previous comment's replies.
        replies.removeAllViews();
        if (bean.replyList != null) {
            for (ReplyBean reply : bean.replyList) {
                TextView line = new TextView(context);
                // One line per reply, with name and text joined by a full-width colon.
                line.setText(reply.userName + "：" + reply.commentContent);
                replies.addView(line);
            }
        }
        // Hidden when no lines were added, e.g. when replyList is null or empty.
        replies.setVisibility(replies.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private boolean isMine(CommentBean bean) {
        // A comment without a uid is never treated as the user's own.
        return MyApplication.userInfoBean != null && !TextUtils.isEmpty(bean.uid)
                && bean.uid.equals(MyApplication.userInfoBean.uid);
    }

    private void like(final CommentBean bean, final TextView like) {
        // A comment that is already liked ignores further taps; nothing here takes a like back.
        if (bean.isLiked) {
            return;
        }
        HomBiz.getInstance().prise(context, globalId, bean.id, 0, false, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean data) {
                // Only code 200 changes local state, and the count rises by one locally instead of
                // being re-read, e.g. 4 becomes 5.
                if (code == 200) {
                    bean.isLiked = true;
                    bean.likeCount++;
                    like.setText(String.valueOf(bean.likeCount));
                    like.setSelected(true);
                } else {
                    ToastUtils.showToast(context, message);
                }
            }
        });
    }

    private void reply(CommentBean bean) {
        // Login gate: when it returns false, no reply dialog opens.
        if (!Configs.isLoginProxy(context, 1000, null, "评论")) {
            return;
        }
        // The dialog's finish callback notifies the change listener so the host can reload the
        // comments.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                if (onCommentChangeListener != null) {
                    onCommentChangeListener.onCommentChange();
                }
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.commentId = bean.id;
        replyDialog.replyName = bean.userName;
        replyDialog.detailBean = detailBean;
        replyDialog.show();
    }

    private void delete(final CommentBean bean) {
        // There is no confirmation step, and the server message is toasted whatever the result.
        HomBiz.getInstance().deleteComment(context, bean.id, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean data) {
                ToastUtils.showToast(context, message);
                if (code == 200) {
                    // Removed from the shared list, then the rows are redrawn and the listener is
                    // told.
                    list.remove(bean);
                    notifyDataSetChanged();
                    if (onCommentChangeListener != null) {
                        onCommentChangeListener.onCommentChange();
                    }
                }
            }
        });
    }

    private void report(final CommentBean bean) {
        // The reasons come from a string-array resource, and the chosen text is sent as the report
        // reason.
        final String[] reasons = Res.getStringArray("report_reasons");
        new AlertDialog.Builder(context).setItems(reasons, (dialog, which) ->
                HomBiz.getInstance().report(context, bean.id, globalId, 0, reasons[which], new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int code, String message, BaseBean data) {
                        // Success shows a fixed resource string; failure shows the server message.
                        ToastUtils.showToast(context, code == 200 ? Res.getString("report_success") : message);
                    }
                })).show();
    }

    /**
     * The callback carries no arguments, so the listener must reload to learn what changed.
     */
    public interface OnCommentChangeListener {
        void onCommentChange();
    }
}
