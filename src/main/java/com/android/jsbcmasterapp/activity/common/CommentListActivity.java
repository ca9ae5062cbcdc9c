package com.android.jsbcmasterapp.activity.common;

import android.widget.ListView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;

import java.util.ArrayList;

/**
 * All the comments of the article named by the "globalId" extra, first page.
 */
public class CommentListActivity extends BaseCompatActivity {
    private CommentAdpater adapter;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("comment_list_activity");
    }

    @Override
    protected void initViews() {
        adapter = new CommentAdpater(this);
        adapter.globalId = getIntent().getStringExtra("globalId");
        ((ListView) findViewById(Res.getWidgetID("comment_listview"))).setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        HomBiz.getInstance().commentList(this, adapter.globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<CommentBean> list) {
                if (list != null) {
                    adapter.setList(list);
                }
            }
        });
    }
}
