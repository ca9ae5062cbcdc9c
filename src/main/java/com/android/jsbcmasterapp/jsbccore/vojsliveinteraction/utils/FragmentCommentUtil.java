package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views.VOJSBCBaseView;

import org.json.JSONObject;

/**
 * Asks the user for a comment, or a reply to nickname, and hands it to the view it is for as
 * {grade, toId, msg, toUid}.
 */
public class FragmentCommentUtil {

    /**
     * target null: the comment goes to the page on the screen, which has no view to hand it to.
     */
    public static AlertDialog prepareComment(final VOJSBCBaseView target, String nickname, final String friendUid, final String pid, final int grade) {
        Context context = target != null ? target.getContext() : MyApplication.currentActivity;
        if (context == null) {
            return null;
        }
        final EditText input = new EditText(context);
        input.setHint(TextUtils.isEmpty(nickname) ? "写评论" : "回复 " + nickname);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", (d, which) -> {
                    String msg = input.getText().toString().trim();
                    if (msg.isEmpty() || target == null) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject();
                        json.put("grade", grade);
                        json.put("toId", pid);
                        json.put("msg", msg);
                        json.put("toUid", friendUid);
                        target.sendNewComment(json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
