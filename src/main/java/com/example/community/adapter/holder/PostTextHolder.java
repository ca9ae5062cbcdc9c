/*
 * Binds an editable text block of a post, copying every edit into the bound PostDataBean. When the
 * edit text reports an insert while it has focus and the cursor is not at the end, the text is
 * split at the cursor and handed to InsertListener with the item position.
 */
package com.example.community.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.example.community.model.PostDataBean;
import com.example.community.view.NoteContentEditText;

public class PostTextHolder extends BaseViewHolder {
    private NoteContentEditText tv_post_text;

    public InsertListener intsertListener;

    PostDataBean postDataBean;

    /**
     * Each text change posts message 0. When it is handled on this handler's looper, the whole
     * current text is copied into the bound bean; before the first bind nothing is stored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                String content = tv_post_text.getText().toString();
                if (postDataBean != null) {
                    postDataBean.text = content;
                }
            }
        }
    };


    public PostTextHolder(Context context, View convertView, InsertListener intsertListener) {
        super(context, convertView);

        this.intsertListener = intsertListener;

        tv_post_text = getView(convertView, Res.getWidgetID("tv_post_text"));
        tv_post_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.sendEmptyMessage(0);
                Log.e("sssssssssssssss", "111111");
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
                Log.e("sssssssssssssss", "22222");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("sssssssssssssss", "33333");
            }
        });

        tv_post_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Kept for the focus check in the insert callback set in refreshUi.
                isfocus = hasFocus;
                if (hasFocus == true) {
                    Log.e("sssssssssssssss", "et1获取到焦点了。。。。。。");
                } else {
                    Log.e("sssssssssssssss", "et1失去焦点了。。。。。。");
                }
            }
        });

    }

    private boolean isfocus;

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        postDataBean = (PostDataBean) baseBean;

        // The split needs focus and a cursor before the end; e.g. text "abcdef" with the cursor at
        // 2 passes "ab" and "cdef".
        tv_post_text.setSelectionListener(new NoteContentEditText.InsertListener() {
            @Override
            public void insert(int selectionStart) {

                if (tv_post_text.getSelectionStart() != tv_post_text.getText().length() && isfocus == true && intsertListener != null) {
                    intsertListener.insert(position, tv_post_text.getText().toString().substring(0, tv_post_text.getSelectionStart()), tv_post_text.getText().toString().substring(tv_post_text.getSelectionStart(), tv_post_text.getText().length()));
                }

            }

        });
        // Also fires onTextChanged, so the handler writes this same text back to the bean.
        tv_post_text.setText(postDataBean.text);

    }

    /**
     * Implemented by the owner; it receives the item position and the text before and after the
     * cursor.
     */
    public interface InsertListener {
        public void insert(int position, String startTxt, String endTxt);


    }
}
