package com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.WosuHeaderBaseViewHolder;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiRecommendHotAdapter;
import com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.LichiRecommendOtherProgramAdapter;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.ChildListBean;

/**
 * Show type 90010, a recommendation block (nodeType 307): the block's header, the titles of its
 * first two articles as hot reads, and a sideways strip of all its articles' pictures, laid out by
 * the block's nodeType. Each entry opens its article.
 */
public class LichiReCommendViewHolder extends WosuHeaderBaseViewHolder {
    private LichiRecommendHotAdapter hotAdapter;
    private LichiRecommendOtherProgramAdapter programAdapter;

    public LichiReCommendViewHolder(Context context, View itemView) {
        super(context, itemView);
        RecyclerView recycler_hot = getView(itemView, Res.getWidgetID("recycler_hot"));
        recycler_hot.setLayoutManager(new LinearLayoutManager(context));
        hotAdapter = new LichiRecommendHotAdapter(context);
        recycler_hot.setAdapter(hotAdapter);
        RecyclerView recycler_program = getView(itemView, Res.getWidgetID("recycler_program"));
        recycler_program.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        programAdapter = new LichiRecommendOtherProgramAdapter(context);
        recycler_program.setAdapter(programAdapter);
    }

    @Override
    public void refreshUi(int position, BaseBean baseBean) {
        ChildListBean bean = (ChildListBean) baseBean;
        setHeaderData(bean);
        hotAdapter.setData(bean.articles);
        programAdapter.nodeType = bean.navInfo.nodeType;
        programAdapter.setData(bean.articles);
    }
}
