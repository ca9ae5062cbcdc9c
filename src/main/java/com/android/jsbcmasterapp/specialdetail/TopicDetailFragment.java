/*
 * Loads one topic by the id passed in the arguments, fills a header view with its title, summary
 * and cover, and lists its sections in an XRecyclerView. loadData is the only path to the server
 * and the screen: it runs once when the view is created, again on pull-to-refresh and again from
 * the reload button. The answer is flattened into one list, with each section bean followed by its
 * own articles. TopicAdapter keeps the feed's view types and adds a title row for section beans. A
 * null topic shows the no-network view, and a topic with no rows shows the no-data view.
 */
package com.android.jsbcmasterapp.specialdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.adapter.NewsAdapter;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.ColumnTopicDetailBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * The topic screen (article type 61, module "specialdetail"): the topic's cover, title and summary
 * (HomBiz.topicDetail of "globalId_string"), then each section's title and its articles in the
 * feed's holders; a section cut at its showCount ends in the "more" row (TopicNewsMoreHolder).
 */
public class TopicDetailFragment extends BaseFragment {
    /** The view type of a section's title row. */
    private static final int TYPE_SECTION_TITLE = -61;

    /**
     * The header, the empty views and the adapter are created once in onViewCreated, and each
     * loadData callback reuses them.
     */
    private XRecyclerView recyclerView;
    private View header, ll_no_data, ll_no_net;
    private TopicAdapter adapter;
    /**
     * Read from "globalId_string". It stays null when the fragment has no arguments, and it is
     * passed to topicDetail as it is.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        // Called while the base class asks for the layout id, so the back button and centre title
        // are set up before the layout is used.
        addLeftBackCenterTitle();
        return Res.getLayoutID("fragment_section_detail");
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("globalId_string");
        }
        ll_no_data = v.findViewById(Res.getWidgetID("ll_no_data"));
        ll_no_net = v.findViewById(Res.getWidgetID("ll_no_net"));
        recyclerView = v.findViewById(Res.getWidgetID("recyclerView"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The topic arrives in one answer, so there are no further pages to load and onLoadMore
        // does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        header = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("topic_detail_header"), recyclerView, false);
        recyclerView.addHeaderView(header);
        adapter = new TopicAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh fetches the whole topic again and rebuilds every row.
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The reload button belongs to the no-network view and repeats the same load.
        v.findViewById(Res.getWidgetID("tv_reload")).setOnClickListener(view -> loadData());
        loadData();
    }

    private void loadData() {
        HomBiz.getInstance().topicDetail(getActivity(), id, (code, msg, topic) -> {
            // The answer can arrive after the fragment has been detached, and touching its views
            // or Glide then is skipped.
            if (!isAdded()) {
                return;
            }
            // The pull spinner is stopped on both outcomes, before the null check below.
            recyclerView.refreshComplete();
            ll_no_net.setVisibility(topic == null ? View.VISIBLE : View.GONE);
            // On failure the rows from an earlier load stay in place under the no-network view.
            if (topic == null) {
                return;
            }
            // tv_title is the page title view; it is updated only when the page has one.
            if (tv_title != null) {
                tv_title.setText(topic.title);
            }
            ((TextView) header.findViewById(Res.getWidgetID("tv_topic_title"))).setText(topic.title);
            TextView summary = header.findViewById(Res.getWidgetID("tv_topic_summary"));
            summary.setText(topic.summary);
            // An empty summary collapses its view rather than leaving a blank gap.
            summary.setVisibility(TextUtils.isEmpty(topic.summary) ? View.GONE : View.VISIBLE);
            ImageView cover = header.findViewById(Res.getWidgetID("iv_topic_cover"));
            cover.setVisibility(TextUtils.isEmpty(topic.articleCover) ? View.GONE : View.VISIBLE);
            // The cover is loaded only when there is an address, so Glide is never given an empty
            // one.
            if (!TextUtils.isEmpty(topic.articleCover)) {
                Glide.with(this).load(topic.articleCover).into(cover);
            }
            // Each section's title row, then its articles (and its "more" row).
            ArrayList<NewsListBean> rows = new ArrayList<>();
            // For example, two sections with 3 and 2 articles give 7 rows: section 1, its three
            // articles, section 2, its two articles.
            if (topic.topicList != null) {
                for (NewsListBean section : topic.topicList) {
                    rows.add(section);
                    // Each section is cast to ColumnTopicDetailBean to reach its own list of
                    // articles.
                    rows.addAll(((ColumnTopicDetailBean) section).topicList);
                }
            }
            // The no-data view depends on the row count, so a topic with sections but no articles
            // still fills the list with title rows.
            ll_no_data.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.setListNotifyItem(true, rows);
        });
    }

    /** The feed's adapter, with a title row for each section. */
    private class TopicAdapter extends NewsAdapter {
        /**
         * The adapter is built with the fragment's activity, so it must be created after the
         * fragment is attached, as it is in onViewCreated.
         */
        TopicAdapter() {
            super(getActivity());
        }

        @Override
        public int getType(NewsListBean bean) {
            // A bean with isTitle set becomes a section title row; every other bean keeps the view
            // type the feed adapter chooses.
            return bean.isTitle ? TYPE_SECTION_TITLE : super.getType(bean);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_SECTION_TITLE) {
                // refreshUi casts the item view to TextView, so the root of "title_layout" must be
                // a TextView.
                return new SectionTitleHolder(View.inflate(context, Res.getLayoutID("title_layout"), null));
            }
            // All other view types fall through to the feed's holders, including the "more" row.
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    private class SectionTitleHolder extends BaseViewHolder {
        SectionTitleHolder(View item) {
            super(getActivity(), item);
            // 10 dp of padding on the left, top and right and none at the bottom, so a title sits
            // close to its first article.
            item.setPadding(Utils.dip2px(context, 10), Utils.dip2px(context, 10), Utils.dip2px(context, 10), 0);
        }

        @Override
        public void refreshUi(int position, BaseBean model) {
            ((TextView) item).setText(((NewsListBean) model).title);
        }
    }
}
