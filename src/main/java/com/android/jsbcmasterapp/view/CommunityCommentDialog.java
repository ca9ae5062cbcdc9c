/*
 * Callers set the public ids and isMyPost on the instance before showing it, because onCreate
 * reads isMyPost once to show or hide the delete item. A single OnClickListener handles all three
 * items by comparing view ids. Reply only calls its listener and leaves the dialog open. Delete
 * posts a JSON body and, on a response code of 200, notifies its listener and dismisses; any other
 * click dismisses. isReply, fixed at construction, decides which id goes into the request's
 * globalId field.
 */
package com.android.jsbcmasterapp.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONObject;

/**
 * Bottom actions on a community comment: reply to it, delete it (one's own) or cancel. Reply reports
 * to the reply listener, which opens the reply box above this dialog. A delete that the server
 * accepts reports to the delete listener and closes the dialog.
 */
public class CommunityCommentDialog extends UpPopBottomDialog implements View.OnClickListener {
    public String globalId;
    public String isPostglobalId;
    public String commentId;
    /**
     * Read only in onCreate, so changing it after the dialog is first created does not show or
     * hide the delete item.
     */
    public boolean isMyPost;
    private final Context context;
    private final boolean isReply;
    private OndeleteListener ondeleteListener;
    private OnReplyListener onReplyListener;

    public CommunityCommentDialog(Context context, boolean isReply) {
        super(context);
        this.context = context;
        this.isReply = isReply;
    }

    public void setDelete(OndeleteListener ondeleteListener) {
        this.ondeleteListener = ondeleteListener;
    }

    public void setReply(OnReplyListener onReplyListener) {
        this.onReplyListener = onReplyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("community_comment_dialog"));
        findViewById(Res.getWidgetID("tv_reply")).setOnClickListener(this);
        View delete = findViewById(Res.getWidgetID("tv_delete"));
        delete.setVisibility(isMyPost ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
        findViewById(Res.getWidgetID("tv_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.getWidgetID("tv_reply")) {
            // Does not dismiss; with no listener set, the tap does nothing.
            if (onReplyListener != null) {
                onReplyListener.reply();
            }
        } else if (v.getId() == Res.getWidgetID("tv_delete")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("commentId", commentId);
                // For a reply, globalId fills both this field and extraId; otherwise the post's id
                // goes here while extraId still carries globalId.
                jsonObject.put("globalId", isReply ? globalId : isPostglobalId);
                jsonObject.put("extraId", globalId);
                jsonObject.put("category", 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ApiRequest.getInstace().postJsonCall(context, Urls.DELETE_COMMENT, jsonObject, true, new ApiRequest.OnResponeListener() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // A transport failure and an unparseable response both show the same
                    // no-network text.
                    ToastUtils.showShort(context, Res.getString("no_net"));
                }

                @Override
                public void onSuccess(int code, String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // The server's message is shown whatever the code, so a refused delete
                        // still shows its reason while the dialog stays open.
                        ToastUtils.showShort(context, JsonUtils.validStringIsNull(result, "message"));
                        if (JsonUtils.validIntIsNull(result, "code") == 200) {
                            if (ondeleteListener != null) {
                                ondeleteListener.delete();
                            }
                            dismiss();
                        }
                    } catch (Exception e) {
                        // Reuses the failure path, so a malformed body ends in the no-network
                        // toast instead of an uncaught exception.
                        onFailure(0, null);
                    }
                }
            });
        } else {
            // Cancel, and any view other than reply or delete, just closes the dialog.
            dismiss();
        }
    }

    public interface OndeleteListener {
        void delete();
    }

    public interface OnReplyListener {
        void reply();
    }
}
