/*
 * Keeps one adapter list that pages append to. load(page) asks HomBiz for a page of the article's
 * comments. On an answer it clears the list first when the page is 1, then appends the page and
 * records its number as pageIndex. The answer's message carries the total count, which decides
 * whether "more" shows. Any change, from a reply inside the adapter or a new comment from
 * ReplyDialog, reloads from page 1 instead of patching the list.
 */
package com.android.jsbcmasterapp.activity.common;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.view.ReplyDialog;

import java.util.ArrayList;

/**
 * All comments of an article ("globalId"), ten a page: "more" loads the next page; the bottom bar
 * writes a new comment (after login).
 */
public class CommentListActivity extends BaseCompatActivity {

    private String globalId;
    /**
     * The last page that loaded; "more" asks for pageIndex + 1, and the value moves only when an
     * answer arrives, so a failed request leaves it unchanged.
     */
    private int pageIndex = 1;
    private CommentAdpater adapter;
    private TextView tv_more;
    private TextView tv_empty;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("comment_list_layout");
    }

    @Override
    protected void initViews() {
        globalId = getIntent().getStringExtra("globalId");
        ListView listView = getView(Res.getWidgetID("list_comment"));
        tv_more = getView(Res.getWidgetID("tv_more"));
        tv_empty = getView(Res.getWidgetID("tv_empty"));
        adapter = new CommentAdpater(this);
        // The adapter gets the article id and a listener that reloads the whole list from page 1.
        adapter.globalId = globalId;
        adapter.onCommentChangeListener = new CommentAdpater.OnCommentChangeListener() {
            @Override
            public void onCommentChange() {
                reload();
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        getView(Res.getWidgetID("back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(pageIndex + 1);
            }
        });
        getView(Res.getWidgetID("reply_tv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                write();
            }
        });
    }

    @Override
    protected void initData() {
        load(1);
    }

    private void write() {
        // The reply dialog opens only when isLoginProxy returns true.
        if (!Configs.isLoginProxy(this, 1000, null, "评论")) {
            return;
        }
        ReplyDialog replyDialog = new ReplyDialog(this, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                reload();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }

    private void reload() {
        load(1);
    }

    private void load(final int page) {
        HomBiz.getInstance().commentList(this, globalId, page, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String message, ArrayList<CommentBean> data) {
                // A null list or a closing activity leaves the list, pageIndex and both indicators
                // untouched.
                if (isFinishing() || data == null) {
                    return;
                }
                if (page == 1) {
                    adapter.list.clear();
                }
                pageIndex = page;
                adapter.list.addAll(data);
                adapter.notifyDataSetChanged();
                int total = 0;
                try {
                    // The message is read as the total number of comments; a message that is not a
                    // number gives 0, which hides "more".
                    total = Integer.parseInt(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: a total of 25 with two pages of ten loaded gives 20 < 25, so "more"
                // shows; after the third page 25 is not below 25, so it hides.
                tv_more.setVisibility(adapter.list.size() < total ? View.VISIBLE : View.GONE);
                // tv_empty tracks the whole list, not the last page, so an empty later page keeps
                // it hidden.
                tv_empty.setVisibility(adapter.list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
