/*
 * Tracks the chosen tab in selected, and refreshUi resets it to 0 for every bound block. showTab
 * rebuilds all tab views from subList and loads the chosen sub-block's articles into a two-column
 * grid adapter. A tap on a tab stores its index and calls showTab again with the same bean, so the
 * tabs are rebuilt from scratch rather than updated in place. A block without sub-blocks shows no
 * tabs and puts its own articles in the grid.
 */
package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiGridNewsAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;

/**
 * Show type 90011, a block with tabs (nodeType 405): the block's header, one tab for each of its
 * sub-blocks (subList), and the chosen tab's articles as cards in two columns, each of which opens
 * its article. A tap on a tab shows that sub-block's articles.
 */
public class WosuMultiTabHolder extends WosuHeaderBaseViewHolder {
    private LinearLayout ll_tabs;
    private LichiGridNewsAdapter adapter;
    /**
     * Index into the bound bean's subList; it only means something for the bean currently shown.
     */
    private int selected;

    public WosuMultiTabHolder(Context context, View itemView) {
        super(context, itemView);
        ll_tabs = getView(itemView, Res.getWidgetID("ll_tabs"));
        RecyclerView recycler_view = getView(itemView, Res.getWidgetID("recycler_view"));
        recycler_view.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new LichiGridNewsAdapter(context);
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        ChildListBean bean = (ChildListBean) baseBean;
        setHeaderData(bean);
        // Reset before showing, so an index left from an earlier block with more tabs cannot point
        // past this block's subList.
        selected = 0;
        showTab(bean);
    }

    private void showTab(final ChildListBean bean) {
        // Cleared first, otherwise every tab tap would append another full set of tabs.
        ll_tabs.removeAllViews();
        for (int i = 0; bean.subList != null && i < bean.subList.size(); i++) {
            // Final copy of the loop index, so each listener keeps its own tab number instead of
            // the loop's last value.
            final int index = i;
            // Inflated against ll_tabs with attachToRoot false, so it gets ll_tabs' layout params
            // and is attached later by addView.
            TextView tab = (TextView) inflater.inflate(Res.getLayoutID("wosu_mult_tab_item"), ll_tabs, false);
            tab.setText(bean.subList.get(i).navInfo.nodeName);
            tab.setSelected(i == selected);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    showTab(bean);
                }
            });
            ll_tabs.addView(tab);
        }
        // E.g. with three sub-blocks and selected 1, the grid shows subList.get(1).articles; a
        // null or empty subList falls back to bean.articles.
        adapter.setData(bean.subList != null && !bean.subList.isEmpty() ? bean.subList.get(selected).articles : bean.articles);
    }
}
