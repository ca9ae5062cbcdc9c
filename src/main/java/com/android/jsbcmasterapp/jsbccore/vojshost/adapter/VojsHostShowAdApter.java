/*
 * Shows a list of rows, each with one toggle button that swaps between a start and a pause icon
 * when tapped. The holder reads nothing from the items themselves, so the list only sets the row
 * count.
 */
package com.android.jsbcmasterapp.jsbccore.vojshost.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.List;

public class VojsHostShowAdApter extends BaseViewHolderAdapter{

    private List<NewsListBean> list;

    public class VojsHostShowAdApterItemViewHolder extends BaseViewHolder {

        private TextView vojs_listener;
        /**
         * Toggle state belongs to the holder, not the item, so it is reset each time the holder
         * binds a row.
         */
        private boolean islistener;

        public VojsHostShowAdApterItemViewHolder( Context context, View itemView) {
            super(context, itemView);
            vojs_listener=(TextView) getView(itemView,Res.getWidgetID("vojs_listener"));
        }

        @Override
        public void refreshUi(int position, BaseBean item) {
            islistener=false;
            // Every bind starts from the pause icon, matching the cleared flag above, so a
            // recycled holder never shows the previous row's state.
            Utils.setDrawable(context,0,vojs_listener,R.mipmap.vojs_show_pause);
            vojs_listener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the holder's flag and icon change; nothing is written to the item, so
                    // scrolling a row out and back resets it to pause.
                    islistener=!islistener;
                    Utils.setDrawable(context,0,vojs_listener,islistener? R.mipmap.vojs_show_start:R.mipmap.vojs_show_pause);
                }
            });
        }
    }

    public VojsHostShowAdApter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int id = Res.getLayoutID("vojs_host_show_adapter_item");
        return new VojsHostShowAdApterItemViewHolder(context, LayoutInflater.from(this.context).inflate(id, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // list.get depends on getItemCount returning list.size(), so position is always in range.
        holder.onUpdateUi(position,list.get(position));
    }

    @Override
    public int getItemCount() {
        return list ==null? 0:list.size();
    }

    public void setData(List<NewsListBean> list){
        // The caller's list object is kept as is; a null list gives zero rows.
        this.list=list;
        notifyDataSetChanged();
    }
}
