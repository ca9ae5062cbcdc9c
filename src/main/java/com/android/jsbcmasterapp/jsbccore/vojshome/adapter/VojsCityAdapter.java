/*
 * Shows one card per ChildListBean, with the node name as its heading and a nested vertical list
 * of that node's articles. Each bind configures the card's inner RecyclerView and gives it a fresh
 * VojsCatcardAdapter, which displays at most three of bean.articles.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.List;

public class VojsCityAdapter extends BaseViewHolderAdapter {
    List<ChildListBean> list;
    String name;

    public VojsCityAdapter(Context context,List<ChildListBean> list,String name) {
        super(context);
        this.list = list;
        this.name = name;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VojsCitydHolder(context,View.inflate(context, R.layout.vojs_catcard_view, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Elements are passed straight to the holder. Positions stay below getItemCount, so they
        // are always inside the list.
        holder.refreshUi(position,list.get(position));
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public  class VojsCitydHolder extends BaseViewHolder{
        private TextView  textView;
        private String imgUrl = null;
        private RecyclerView xRecyclerView;
        private View itemview;

        public VojsCitydHolder(Context context, View itemview) {
            super(context, itemview);
            xRecyclerView = itemview.findViewById(R.id.recycler_view);
            textView = itemview.findViewById(R.id.vojs_catcard_city);
            this.itemview = itemview;
            //重置宽度
            ViewGroup.LayoutParams layoutParams = itemview.getLayoutParams();
            layoutParams.width = Utils.dip2px(context, 223);
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            // The cast requires each element to be a ChildListBean. bean.navInfo must be non-null
            // for the heading to be set.
            final ChildListBean bean = (ChildListBean) baseBean;
            if (bean.thumbnailsJson!=null&&bean.thumbnailsJson.size()>0){
                imgUrl = bean.thumbnailsJson.get(0).trim();
            }else {
                imgUrl = null;
            }
            textView.setText(bean.navInfo.nodeName);

            // Runs before the adapter is set on every bind, so a recycled holder's inner list is
            // set up again for the new card.
            ViewTool.setListviewStyleVertical(context,xRecyclerView);
            // A new adapter per bind replaces the previous card's articles. A null articles list
            // gives zero rows through VojsCatcardAdapter.getItemCount.
            VojsCatcardAdapter vojsCatcardAdapter = new VojsCatcardAdapter(context, bean.articles);
            xRecyclerView.setAdapter(vojsCatcardAdapter);
        }
    }
}
