/*
 * Specializes the base adapter for single-text rows. The anonymous IAdapter inflates item_text and
 * holds its tv view. On each bind it sets the name, picks the select_text colour or white by
 * isSelect, and installs a click listener that passes the row's view, bean and position on. Bean
 * subclasses such as PlaySpeedFunView's pass through unchanged, so their extra fields reach the
 * listener.
 */
package com.android.jsbcplayer.widget.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;

import java.util.List;

/**
 * A list of names; the selected one is drawn in the select colour and a tap goes to the listener.
 */
public class SimpleItemAdapter<T extends SimpleItemAdapter.SimpleItemBean> extends BaseRecyclerViewAdapter<T, SimpleItemAdapter.SimpleVH> {

    public SimpleItemAdapter(List<T> data, final ItemClickListener<T> listener) {
        super(data, new IAdapter<T, SimpleVH>() {
            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_text");
            }

            @Override
            public SimpleVH createVH(View itemView, int viewType) {
                return new SimpleVH(itemView);
            }

            @Override
            public void onBindVH(SimpleVH vh, final T data, final int position) {
                vh.tv.setText(data.itemName);
                // The colour is chosen on every bind, so a rebound row follows the bean's current
                // isSelect value.
                vh.tv.setTextColor(vh.tv.getResources().getColor(data.isSelect ? Res.getColorID("select_text") : android.R.color.white));
                // A new listener is set on each bind and captures that bind's data and position;
                // with a null listener, taps do nothing.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, data, position);
                        }
                    }
                });
            }
        });
    }

    public static class SimpleVH extends BaseViewHolder {
        TextView tv;

        public SimpleVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(Res.getWidgetID("tv"));
        }
    }

    public static class SimpleItemBean {
        public String itemName;
        public boolean isSelect;
    }
}
