/*
 * Shows a group's child articles in a horizontal RecyclerView fed by one
 * LichiSlideThreeTopicAdapter, which is created once at construction. setWidth passes the item
 * width on to the adapter as well as the base layout. setData hands the adapter the group's
 * article list and refreshes every row.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.lichicore.YogaViewTouchListener;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiSlideThreeTopicAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;

/**
 * Topics side by side (show type 17), three to a screen width, slid sideways.
 */
public class LichiSlideThreeTopicItem extends BaseLinearLayout {
    private RecyclerView recyclerView;
    private LichiSlideThreeTopicAdapter adapter;

    public LichiSlideThreeTopicItem(Context context) {
        super(context);
        init();
    }

    public LichiSlideThreeTopicItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(Res.getLayoutID("lichi_slide_three_topic_item"), this);
        recyclerView = findViewById(Res.getWidgetID("recyclerview"));
        // The horizontal layout manager, not reversed, makes the topics scroll sideways in the
        // order of the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Touch handling of the list is given to a YogaViewTouchListener.
        recyclerView.setOnTouchListener(new YogaViewTouchListener());
        adapter = new LichiSlideThreeTopicAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        // The adapter gets the same width the base layout got, so it can size its cells from the
        // item width.
        adapter.setWidth(width);
    }

    @Override
    public void setData(NewsListBean data) {
        // Only a ChildListBean carries articles. Null or any other bean type is ignored, and the
        // adapter keeps its previous list.
        if (data instanceof ChildListBean) {
            // Assigns the group's list reference to the adapter's list field, then redraws all
            // rows, since the old and new lists are not compared.
            adapter.list = ((ChildListBean) data).articles;
            adapter.notifyDataSetChanged();
        }
    }
}
