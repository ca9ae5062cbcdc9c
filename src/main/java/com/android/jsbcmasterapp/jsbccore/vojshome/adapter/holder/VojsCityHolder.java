/*
 * Binds one horizontal row of city entries: a heading, a horizontally scrolling list and a "more"
 * link. The constructor sets the link's visibility from start and adds spacing once. Each
 * refreshUi call builds a new city adapter from the bean's subList and nodeName and wires the
 * link. The link opens the "more" fragment with the node's id and name.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.base.VojsBaseViewHolder;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentDisplayActivity;
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsCityAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 *
 *城市横向列表界面
 */
public class VojsCityHolder extends VojsBaseViewHolder {
    /**
     *布局
     */
    private TextView vojs_bacar_text, vojs_bacar;
    private RecyclerView recyclerView;
    private VojsCityAdapter vojsCityAdapter;

    /**
     *获取布局id
     */
    public VojsCityHolder(Context c, View v, int start) {
        super(c, v);
        vojs_bacar_text = (TextView) getView(v, R.id.vojs_bacar_text);
        vojs_bacar = (TextView) getView(v, R.id.vojs_bacar);
        recyclerView = (RecyclerView) getView(v, R.id.vojs_bacar_recy);
        // start == 2 hides the link with INVISIBLE, so the header keeps its layout. Any other
        // value shows the link.
        if(start==2){
            vojs_bacar.setVisibility(View.INVISIBLE);
        }else {
            vojs_bacar.setVisibility(View.VISIBLE);
        }
        ViewTool.setListviewStyleHorizontal(c, recyclerView);
        // The decoration is added once per holder, because decorations added on every bind would
        // stack up.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets a 24dp gap on its right, which is twice the gap that
                // VojsBaCardHolder uses.
                outRect.right= Utils.dip2px(context,24f);
            }
        });

    }

    /**
     *更新ui
     */
    @Override
    public void refreshUi(int position, BaseBean bean) {
        super.refreshUi(position, bean);
        ChildListBean navChildBean = (ChildListBean) bean;
        if (navChildBean != null) {
            // The adapter gets the bean's own nodeName, while the heading text comes from
            // navInfo.nodeName.
            vojsCityAdapter = new VojsCityAdapter(context, navChildBean.subList, navChildBean.nodeName);
            recyclerView.setAdapter(vojsCityAdapter);
            vojs_bacar_text.setText(navChildBean.navInfo.nodeName);
            vojs_bacar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id",String.valueOf(navChildBean.navInfo.id));
                    b.putString("nodeName",String.valueOf(navChildBean.navInfo.nodeName));
                    // This row passes start "1" to the same "more" fragment that VojsBaCardHolder
                    // opens with "2".
                    b.putString("start","1");
                    FragmentDisplayActivity.start(context, "com.android.jsbcmasterapp.vojsconvergedmedia.VojsMoreFragment", b, true);
                }
            });
        }
    }
}
