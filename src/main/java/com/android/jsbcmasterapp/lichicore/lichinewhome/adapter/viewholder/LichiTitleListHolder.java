/*
 * Binds a row by setting its title and a tap on it that routes to the row's own article, then
 * passes the row's extraJsonBean.list to the nested list through the setData callback fixed at
 * construction. Subclasses choose the layout manager and the adapter. Because they pass that same
 * adapter's setData as the callback, the list always reaches the adapter installed on
 * recycler_view, and this class needs only BaseViewHolderAdapter and the callback.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.List;
import java.util.function.Consumer;

/**
 * A row's title, which opens the row's article, over a list (recycler_view) of the articles of its
 * extraJsonBean.list, which the given adapter draws and opens.
 */
abstract class LichiTitleListHolder extends BaseViewHolder {
    private TextView tv_title;
    /**
     * Callback that loads the nested adapter; each subclass passes a method reference to its own
     * adapter's setData.
     */
    private Consumer<List<NewsListBean>> setData;

    LichiTitleListHolder(Context context, View itemView, RecyclerView.LayoutManager layoutManager,
                         BaseViewHolderAdapter adapter, Consumer<List<NewsListBean>> setData) {
        super(context, itemView);
        tv_title = getView(itemView, Res.getWidgetID("tv_title"));
        RecyclerView recycler_view = getView(itemView, Res.getWidgetID("recycler_view"));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(adapter);
        this.setData = setData;
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        tv_title.setText(bean.title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; setPosInList tags the bean with it before
                // Route opens the article.
                bean.setPosInList(position).Route(context, bean);
            }
        });
        // A missing extraJsonBean hands null to the adapter, so the previous row's list is not
        // kept; how null is shown is left to the adapter.
        setData.accept(bean.extraJsonBean != null ? bean.extraJsonBean.list : null);
    }
}
