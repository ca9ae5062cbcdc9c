/*
 * Lays out a public-service group as a grid of entries built by hand inside ll_entries. Each bind
 * clears the container and walks childList, starting a new LinearLayout row every columns()
 * entries and adding one weighted cell per entry. Subclasses change only columns() to change how
 * many cells share a row, and each cell routes its own entry on tap.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

/**
 * A group of public services (serviceType 91) with an even number of entries (show type 90002):
 * the group's icon and name over its entries (childList), two to a row, each an icon over its name
 * that opens the entry.
 */
public class PublicServiceEvenHolder extends BaseViewHolder {

    private ImageView iv_icon;
    private TextView tv_title;
    private LinearLayout ll_entries;

    public PublicServiceEvenHolder(Context context, View itemView) {
        super(context, itemView);
        iv_icon = itemView.findViewById(Res.getWidgetID("iv_icon"));
        tv_title = itemView.findViewById(Res.getWidgetID("tv_title"));
        ll_entries = itemView.findViewById(Res.getWidgetID("ll_entries"));
    }

    /** Entries to a row. */
    protected int columns() {
        // PublicServiceThreeHolder overrides this and returns 3.
        return 2;
    }

    @Override
    public void refreshUi(int position, BaseBean data) {
        NewsListBean bean = (NewsListBean) data;
        tv_title.setText(bean.nodeName);
        NewsHolderUtil.showImage(context, iv_icon, bean.nodePic);
        // Cleared first, because a recycled holder would otherwise keep the previous group's rows
        // and append the new ones after them.
        ll_entries.removeAllViews();
        LinearLayout row = null;
        // A null childList leaves the container empty, since the null check sits in the loop
        // condition.
        for (int i = 0; bean.childList != null && i < bean.childList.size(); i++) {
            // A row starts at every multiple of columns(). With 2 columns and 5 entries, rows
            // start at i = 0, 2 and 4, giving rows of 2, 2 and 1. Because i = 0 always starts a
            // row, row is set before the first addView.
            if (i % columns() == 0) {
                row = new LinearLayout(context);
                ll_entries.addView(row);
            }
            final NewsListBean entry = bean.childList.get(i);
            // Copied into a final local so that the click listener captures this entry's index.
            final int pos = i;
            // The row is passed only to produce layout params; the cell is not attached here
            // (false) and is added at the end of the loop.
            View cell = inflater.inflate(Res.getLayoutID("item_public_service"), row, false);
            // Width 0 with weight 1 gives each cell an equal share of its row, so a last row with
            // fewer cells spreads them across the whole width.
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ((TextView) cell.findViewById(Res.getWidgetID("tv_name"))).setText(entry.title);
            NewsHolderUtil.showImage(context, (ImageView) cell.findViewById(Res.getWidgetID("iv_icon")), entry.getThumbnailsJson(0));
            cell.setOnClickListener(new NoDoubleListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The tap records the entry's index within the group, not the row's list
                    // position, before routing.
                    entry.setPosInList(pos).Route(context, entry);
                }
            });
            row.addView(cell);
        }
    }
}
