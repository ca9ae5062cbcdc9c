/*
 * Binds a section whose articles appear in a two-column grid, hiding the grid when there are none.
 * The grid's layout and spacing are set once in the constructor, and a new adapter is built from
 * the article list on every bind.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsHomeRecommendAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 * Description  自定义模板样式-黑马推荐
 */
public class VojsRecommendGirdHolder extends VojsBaseViewHolder {

    private RecyclerView vojs_recommend_gird_recyclerview;
    private VojsHomeRecommendAdapter vojsHomeRecommendAdapter;


    public VojsRecommendGirdHolder(Context context, View view) {
        super(context, view);
        vojs_recommend_gird_recyclerview = getView(view, R.id.vojs_recommend_gird_recyclerview);
        int spacing = Utils.dip2px(context, 16);
        // Two columns with 16dp spacing.
        ViewTool.setGridViewStyle(context, vojs_recommend_gird_recyclerview, 2, spacing, 0, 0, 0);
    }

    @Override
    public void refreshUi(int position, BaseBean item) {
        super.refreshUi(position, item);
        // Throws ClassCastException if item is not a ChildListBean; nothing here catches it.
        ChildListBean childBean = (ChildListBean) item;

        if(childBean.articles!=null&&childBean.articles.size()>0){
            vojs_recommend_gird_recyclerview.setVisibility(View.VISIBLE);
            // Nested scrolling is off so the grid does not scroll on its own inside the outer
            // list.
            vojs_recommend_gird_recyclerview.setNestedScrollingEnabled(false);
            vojsHomeRecommendAdapter = new VojsHomeRecommendAdapter(context, childBean.articles);
            vojs_recommend_gird_recyclerview.setAdapter(vojsHomeRecommendAdapter);
        }else{
            vojs_recommend_gird_recyclerview.setVisibility(View.GONE);
        }
    }
}
