/*
 * Binds a text-only article row and is the base of the picture rows, which call its refreshUi
 * first. The constructor finds the title, source and time views once. Each bind sets their text
 * and replaces the row's click listener, which lets an attached holder listener take the tap
 * before the article routes itself.
 */
package com.android.jsbcmasterapp.core.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;

/**
 * List row of an article without a picture: title, source and time. A tap opens the article.
 */
public class NormalNoImageHolder extends BaseViewHolder {

    /**
     * Protected so subclasses can read them; a layout may lack tv_source or tv_time, which
     * refreshUi tolerates.
     */
    protected TextView tv_title, tv_source, tv_time;

    public NormalNoImageHolder(Context context, View itemView) {
        super(context, itemView);
        tv_title = (TextView) itemView.findViewById(Res.getWidgetID("tv_title"));
        tv_source = (TextView) itemView.findViewById(Res.getWidgetID("tv_source"));
        tv_time = (TextView) itemView.findViewById(Res.getWidgetID("tv_time"));
    }

    @Override
    public void refreshUi(final int position, BaseBean data) {
        final NewsListBean item = (NewsListBean) data;
        tv_title.setText(item.title);
        // Source and time are skipped when the layout has no such view, since findViewById then
        // returned null.
        if (tv_source != null) NewsHolderUtil.showSource(tv_source, item);
        if (tv_time != null) NewsHolderUtil.showPublishTime(tv_time, item);
        // A new listener is set on every bind so that it captures this bind's position and item,
        // not the data a recycled row showed before.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The holder-level listener takes the tap only when it returns true; if it is null
                // or returns false, the tap falls through to routing.
                if (onViewHolderClickListener != null && onViewHolderClickListener.onViewHolderClick(position, item)) {
                    return;
                }
                // Records the list position through setPosInList before routing the item with this
                // holder's context.
                item.setPosInList(position).Route(context, item);
            }
        });
    }
}
