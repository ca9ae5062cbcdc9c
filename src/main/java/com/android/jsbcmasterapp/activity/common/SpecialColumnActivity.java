/*
 * Builds a vertical page with a title, an introduction and a list of article titles, then fetches
 * it in two chained requests. The first gets the matrix detail for the id from the intent; on
 * success, the second gets the news of the channel that detail names. Two structures are kept in
 * step: articles holds the beans and the adapter holds their titles, so one list position indexes
 * both. A tap routes through the bean's own Route method.
 */
package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.LocalCommonMatrixBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;

import java.util.ArrayList;

/**
 * A special column (publisher) named by the "id" extra, or "extraId" as
 * subscription.LocalMatrixDetailActivity: its title and introduction, then its articles; a tap
 * opens the article.
 */
public class SpecialColumnActivity extends AppCompatActivity {
    /**
     * Holds the same items as the adapter, in the same order; only beans that have a title are
     * added to either.
     */
    private final ArrayList<NewsListBean> articles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView title, introduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setTextSize(20);
        introduction = new TextView(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsListBean bean = articles.get(position);
                bean.Route(SpecialColumnActivity.this, bean);
            }
        });
        root.addView(title);
        root.addView(introduction);
        // Height 0 with weight 1 gives the list all the space left below the two headers.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // extraId is used whenever that key is present, even if its value is null. A null bean
        // ends the flow, leaving the headers blank and skipping the article request.
        HomBiz.getInstance().obtainMatrixDetail(this, getIntent().hasExtra("extraId") ? getIntent().getStringExtra("extraId") : getIntent().getStringExtra("id"), 0, new OnHttpRequestListener<LocalCommonMatrixBean>() {
            @Override
            public void onResult(int code, String msg, LocalCommonMatrixBean bean) {
                if (bean == null) {
                    return;
                }
                title.setText(bean.title);
                introduction.setText(bean.introduction);
                loadArticles(bean.channelId);
            }
        });
    }

    /**
     * Runs only after the detail arrives, because the channel id comes from it.
     */
    private void loadArticles(String channelId) {
        HomBiz.getInstance().obtainLocalMatrixNews(this, channelId, 0, new OnHttpRequestListListener<NewsListBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<NewsListBean> data) {
                if (data == null) {
                    return;
                }
                // Untitled items are skipped in both lists so positions stay aligned. Results are
                // appended, so each call adds to what is already shown.
                for (NewsListBean bean : data) {
                    if (!TextUtils.isEmpty(bean.title)) {
                        articles.add(bean);
                        adapter.add(bean.title);
                    }
                }
            }
        });
    }
}
