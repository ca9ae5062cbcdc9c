/*
 * Bottom-sheet dialog for writing a comment or reply and sending it. Callers set the public fields
 * such as globalId, commentId, replyName and detailBean before showing it, because onCreate reads
 * replyName and comment() sends the rest. A reply starts with a prefix built from the
 * comment_reply string and replyName. comment() removes that prefix, checks what is left, and
 * sends it through HomBiz. On the result it resets and closes the dialog, and only on code 200 it
 * notifies onFinshListener and records a statistics event. As its own TextWatcher, the dialog
 * restyles the send button while the text changes.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticContentDetailInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

public class ReplyDialog extends UpPopBottomDialog implements TextWatcher {
    public boolean isMyPost;
    public String globalId;
    public String commentId;
    public String replyName;
    public NewsListBean detailBean;
    public String isPostglobalId;
    public OnFinshListener onFinshListener;
    public static final String UPDATE_CHANNEL_ACTION = "com.android.jsbcmasterapp.fragment.update_small_player";
    public EditText reply_edittext;
    private TextView tv_send;
    public Context context;
    public boolean isNewommunityComment = false;
    public View view_bg;
    /**
     * isMyPost starts as false, and every other field stays at its default until the caller sets
     * it.
     */
    public ReplyDialog(Context context, OnFinshListener onFinshListener) {
        super(context);
        this.isMyPost = false;
        this.context = context;
        this.onFinshListener = onFinshListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.getLayoutID("reply_dialog_layout"));
        View mainContent = findViewById(Res.getWidgetID("main_content"));
        ViewGroup.LayoutParams layoutParams = mainContent.getLayoutParams();
        // Stretches the content to MyApplication.width so the sheet spans the screen.
        layoutParams.width = MyApplication.width;
        mainContent.setLayoutParams(layoutParams);
        view_bg = findViewById(Res.getWidgetID("view_bg"));
        reply_edittext = findViewById(Res.getWidgetID("reply_edittext"));
        tv_send = findViewById(Res.getWidgetID("tv_send"));
        // The context is cast to Activity, so constructing the dialog with any other Context
        // throws a ClassCastException here.
        Utils.showSoftKeyBoard((Activity)context,reply_edittext);
        reply_edittext.addTextChangedListener(this);
        tv_send.setBackgroundResource(Res.getDrawableID("send_shape"));
        if(!TextUtils.isEmpty(replyName)){
            reply_edittext.setText(Res.getString("comment_reply") + replyName + ":");
            // The cursor index comes only from replyName's length plus 3, not from the prefix
            // string's real length. For example, a name of "Li" puts the cursor at index 5.
            reply_edittext.setSelection(replyName.length() + 3);
        }

        initListener();
    }
    private void initListener(){

        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.checkNetAndTips(context, null)) {
                    // Disabled before sending to block repeated taps. comment() enables it again
                    // when a check fails and in onResult.
                    tv_send.setEnabled(false);
                    comment();
                }
            }
        });
    }

    /**
     * Example: with prefix P + "Bob:" and text P + "Bob: thanks", the trimmed remainder is not
     * empty. The prefix is removed, and " thanks" is sent with its leading space kept. Trimming is
     * used only for the emptiness check.
     */
    public void comment(){

        if (!Utils.checkNetAndTips(context, null)) {
            return;
        }
        String commentsContent = reply_edittext.getText().toString();
        // If replyName is null, Java string concatenation writes "null" into the prefix, so it
        // matches only text that contains that word.
        String reply = Res.getString("comment_reply") + replyName + ":";
        if (TextUtils.isEmpty(commentsContent)) {
            tv_send.setEnabled(true);
            ToastUtils.showToast(context, Res.getString("comment_empty"));
            return;
        }
        // Rejects text made only of the reply prefix and whitespace, such as an untouched reply
        // field.
        if (TextUtils.isEmpty(commentsContent.replace(reply, "").trim())) {
            tv_send.setEnabled(true);
            ToastUtils.showToast(context, Res.getString("comment_empty"));
            return;
        }
        if (commentsContent.contains(reply)) {
            commentsContent = commentsContent.replace(reply, "");
        }
        String finalCommentsContent = commentsContent;
        OnHttpRequestListener<String> onCommentListener = new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String message, String response) {
                // For any code the dialog is reset, the server message is shown and the dialog is
                // dismissed. The listener and statistics steps below run only for 200.
                tv_send.setEnabled(true);
                reply_edittext.setText("");
                ToastUtils.showToast(context, message);
                dismiss();

                if (code == 200) {

                    if (onFinshListener != null) {
                        Intent playerintent = new Intent(UPDATE_CHANNEL_ACTION);
                        playerintent.putExtra("change", "yes");
                        onFinshListener.finish();
                    }

                    // Statistics are recorded only when detailBean is set. They copy its counts
                    // and the content that was sent, without the prefix.
                    if (detailBean != null) {
                        JSBCStatisticContentDetailInteractModel statModel = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.DetailComment);

                        statModel.docFrom = detailBean.articleFrom;
                        statModel.articleType = detailBean.articleType;
                        statModel.curChannel = JStatService.getPageBean().curChannel;
                        statModel.curTab = JStatService.getPageBean().curTab;
                        statModel.globalId = detailBean.globalId;
                        statModel.title = detailBean.title;
                        statModel.likes = detailBean.likeCount;

                        // The cast drops any fractional part and wraps values beyond the int
                        // range.
                        statModel.views = (int) detailBean.viewCount;
                        statModel.comments = detailBean.commentCount;
                        statModel.commentContent = finalCommentsContent;
                        statModel.reporterChannel = detailBean.ReporterChannel;

                        BehaviourUtil.collectBehaviour(context, statModel);

                    }
                }

            }
        };
        // The request gets the prefix-free content, plus the reply target and post identifiers the
        // caller set.
        HomBiz.getInstance().comment(context, isMyPost, globalId, finalCommentsContent, commentId, isPostglobalId,isNewommunityComment, onCommentListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Reads the whole field trimmed, so a reply prefix alone already counts as text and gets the
     * active send style.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = reply_edittext.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            tv_send.setBackgroundResource(Res.getDrawableID("send_shape"));
            tv_send.setTextColor(Res.getColor("white_gray"));
        } else {
            tv_send.setBackgroundResource(Res.getDrawableID("circle_green_shape"));
            tv_send.setTextColor(Res.getColor("red"));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Called only after a comment succeeds with code 200.
     */
    public interface OnFinshListener{
        public void finish();
    }
}
