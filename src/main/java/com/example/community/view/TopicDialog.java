/*
 * Bottom dialog that lists topics fetched when it is created and reports the one tapped. The list
 * starts empty, and the adapter shows the topics list itself, so the server's items appear once
 * the list is cleared, refilled and notified. Tapping a row passes that topic's globalId, title
 * and id to the listener, if there is one, then closes the dialog; cancel only closes it.
 */
package com.example.community.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;
import com.example.community.model.TopicsBean;
import com.example.community.model.biz.CommunityBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the topic of a new post from the server's topic list; the topic already chosen
 * (ChoiceTopic) is marked.
 */
public class TopicDialog extends UpPopBottomDialog {
    /**
     * Topics are type 1 of the topic list (circles are type 0).
     */
    private static final int TYPE_TOPIC = 1;
    /**
     * Set before show to mark a topic. It is compared to titles exactly, so a null or unmatched
     * value marks none.
     */
    public String ChoiceTopic;
    private final List<TopicsBean> topics = new ArrayList<>();
    private OnClickItemListener onClickItemListener;
    private ArrayAdapter<TopicsBean> adapter;

    public TopicDialog(Context context) {
        super(context);
    }

    public void setOnClickItem(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID("comm_topic_dialog"));
        ListView listView = findViewById(Res.getWidgetID("topic_list"));
        adapter = new ArrayAdapter<TopicsBean>(getContext(), android.R.layout.simple_list_item_1, topics) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                TopicsBean bean = getItem(position);
                // The built-in row is reused with its text replaced; e.g. a title of Travel shows
                // as #Travel#, in the highlight colour only when it equals ChoiceTopic.
                boolean chosen = bean.title != null && bean.title.equals(ChoiceTopic);
                textView.setText("#" + bean.title + "#");
                textView.setTextColor(chosen ? Color.parseColor("#FE9113") : Color.parseColor("#333333"));
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes topics directly, the same list the adapter draws from.
                TopicsBean bean = topics.get(position);
                if (onClickItemListener != null) {
                    onClickItemListener.onclick(bean.globalId, bean.title, bean.id);
                }
                dismiss();
            }
        });
        findViewById(Res.getWidgetID("tv_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Requested each time the dialog is created, with type 1 for topics; a successful answer
        // replaces the whole list.
        CommunityBiz.getInstance().getTopicList(getContext(), TYPE_TOPIC, 1, new OnHttpRequestListListener<TopicsBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<TopicsBean> list) {
                // On a null list, e.g. from a failed request, the topics already shown stay
                // unchanged.
                if (list != null) {
                    topics.clear();
                    topics.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public interface OnClickItemListener {
        void onclick(String topicGlobalId, String topicName, int topicId);
    }
}
