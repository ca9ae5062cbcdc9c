/*
 * Builds a search box, a status line and a results list in code. Both the editor action and an
 * optional "keyword" extra call search. search asks HomBiz for results and replaces the bean list
 * and the title adapter with the titled items, keeping their positions aligned for taps. The hint
 * is the stored "hotsearch" value, or "搜索" by default, and it becomes the query when the box is
 * blank.
 */
package com.android.jsbcmasterapp.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.ArrayList;

/**
 * Article search: a keyword box (the hot word as hint, searched when the box is left empty) and
 * the titles found; a tap opens the article. A "keyword" extra is searched when the page opens.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * Parallel to the adapter's titles: index i in both is the same article.
     */
    private final ArrayList<NewsListBean> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(Utils.obtainData(this, "hotsearch", "搜索"));
        // Runs for any editor action, not only the search key, and returning true consumes it.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = input.getText().toString().trim();
                // Blank or all-space input searches the hint instead, i.e. the stored hot word, or
                // the literal default when none was saved.
                search(TextUtils.isEmpty(key) ? input.getHint().toString() : key);
                return true;
            }
        });
        empty = new TextView(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsListBean bean = results.get(position);
                bean.Route(SearchActivity.this, bean);
            }
        });
        root.addView(input);
        root.addView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // An article's keyword chip (NewsDetailAssist.tagSearchClick) names its keyword: searched at once.
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            input.setText(keyword);
            search(keyword);
        }
    }

    private void search(String key) {
        HomBiz.getInstance().search(this, key, 0, new OnHttpRequestListListener<NewsListBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<NewsListBean> data) {
                // Each response replaces the earlier results, so if two searches overlap, the list
                // shows whichever response arrives last.
                results.clear();
                adapter.clear();
                if (data != null) {
                    for (NewsListBean bean : data) {
                        if (!TextUtils.isEmpty(bean.title)) {
                            results.add(bean);
                            adapter.add(bean.title);
                        }
                    }
                }
                // The message shows for a null response, an empty one, or one whose items all lack
                // titles.
                empty.setText(results.isEmpty() ? "没有找到相关内容" : "");
            }
        });
    }
}
