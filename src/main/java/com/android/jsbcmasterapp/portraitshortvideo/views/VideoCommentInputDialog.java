/*
 * A bottom-anchored dialog for typing a comment or a reply to one. Each edit reports the whole
 * current text to the listener with type 0. Tapping send reports it with type 1 and then closes
 * the dialog. The id and comment given to the constructor travel unchanged into every callback, so
 * one listener can serve many dialogs.
 */
package com.android.jsbcmasterapp.portraitshortvideo.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;

public class VideoCommentInputDialog extends UpPopBottomDialog {
    private OnCommentInputListener commentInputListener;
    private String id;//当前评论消息id
    /**
     * Null means a new comment. Non-null means a reply, and its userName goes into the hint.
     */
    private CommentBean comment;
    private EditText content_edittext;
    Context context;

    /**
     * The listener is checked for null each time an event fires, so it can be set before or after
     * the dialog is shown.
     */
    public void setCommentInputListener(OnCommentInputListener commentInputListener) {
        this.commentInputListener = commentInputListener;
    }

    public VideoCommentInputDialog(Context context, String id, CommentBean comment) {
        super(context, Res.getStyleID("MyDialogStyleBottomNoDim"));
        this.context = context;
        this.id = id;
        this.comment = comment;
    }

    public String getId() {
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(Res.getLayoutID("video_comment_inputdialog_layout"));
        //设置弹窗的显示位置
        window.setGravity(Gravity.BOTTOM);
        //设置对话框布局
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content_edittext = (EditText) this.findViewById(Res.getWidgetID("content_edittext"));
        // For example, with a comment whose userName is set, the hint is the comment_reply string
        // followed directly by that name; with no comment it is just enter_comment.
        content_edittext.setHint(comment == null ? Res.getString("enter_comment") : Res.getString("comment_reply") + comment.userName);
        content_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change, including the setText(null) in clearContentEditText,
                // which reports type 0 with an empty string.
                if (commentInputListener != null) {
                    // 0: 输入中
                    commentInputListener.onCommentInput(id, comment, 0, content_edittext.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.findViewById(Res.getWidgetID("send_tv")).setOnClickListener(new View.OnClickListener() {//发送评论
            @Override
            public void onClick(View view) {
                if (commentInputListener != null) {
                    // 1: 发送
                    commentInputListener.onCommentInput(id, comment, 1, content_edittext.getText().toString());
                }
                // The dialog closes even when no listener is set, and the text is left in the
                // field.
                dismiss();
            }
        });

        Utils.showSoftKeyBoard(context, content_edittext);

    }

    /**
     * This does nothing before onCreate has run, because the field is still null then.
     */
    public void clearContentEditText() {
        if (content_edittext != null) {
            content_edittext.setText(null);
        }
    }

    //输入框监听
    public interface OnCommentInputListener {
        /**
         * type is 0 while typing and 1 on send; content is the full text of the field.
         */
        void onCommentInput(String id, CommentBean comment, int type, String content);
    }
}
