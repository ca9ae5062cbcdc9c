/*
 * Shows a video's comments in a bottom dialog and lets the user post one. onCreate sets up the
 * list adapter and the count label before it loads, so loadComments relies on both being set. Each
 * tap on the input line creates a new VideoCommentInputDialog that reports back through
 * onCommentInput. A post answered with code 200 reloads the whole list.
 */
package com.android.jsbcmasterapp.portraitshortvideo.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;

import java.util.ArrayList;

/**
 * The comments of a short video, over the lower part of the player: the list, its count, and a
 * line that opens VideoCommentInputDialog. A comment sent there goes to the server and the list is
 * loaded again; an empty one is refused.
 */
public class VideoCommentDialog extends UpPopBottomDialog implements VideoCommentInputDialog.OnCommentInputListener {
    private final Context context;
    private final String globalId;
    private CommentAdpater adapter;
    private TextView count_tv;
    /**
     * Replaced on each tap of the input line.
     */
    private VideoCommentInputDialog inputDialog;

    public VideoCommentDialog(Context context, String globalId) {
        super(context);
        this.context = context;
        this.globalId = globalId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("video_comment_dialog_layout"));
        count_tv = findViewById(Res.getWidgetID("comment_count_tv"));
        adapter = new CommentAdpater(context);
        adapter.globalId = globalId;
        ((ListView) findViewById(Res.getWidgetID("comment_listview"))).setAdapter(adapter);
        findViewById(Res.getWidgetID("comment_input_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The globalId passed here comes back as the id argument of onCommentInput, and
                // that id is what gets posted to.
                inputDialog = new VideoCommentInputDialog(context, globalId, null);
                inputDialog.setCommentInputListener(VideoCommentDialog.this);
                inputDialog.show();
            }
        });
        loadComments();
    }

    private void loadComments() {
        HomBiz.getInstance().commentList(context, globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<CommentBean> list) {
                // A null list leaves the count and rows as they were; the answer's msg is the text
                // formatted into the count string.
                if (list != null) {
                    count_tv.setText(String.format(Res.getString("comment_count"), msg));
                    adapter.setList(list);
                }
            }
        });
    }

    @Override
    public void onCommentInput(String id, CommentBean comment, int type, String content) {
        // Only type 1 is handled, and any other type is ignored without a message.
        if (type != 1) {
            return;
        }
        // The empty check comes first so trim is never called on null, and text of only spaces is
        // refused too.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToast(context, Res.getString("comment_empty"));
            return;
        }
        // The given comment's id is sent when there is one, and null otherwise.
        HomBiz.getInstance().comment(context, false, id, content, comment != null ? comment.id : null, null, false, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String message, String data) {
                // The server's message is shown whatever the code, but only 200 triggers a reload.
                ToastUtils.showToast(context, message);
                if (code == 200) {
                    loadComments();
                }
            }
        });
    }
}
