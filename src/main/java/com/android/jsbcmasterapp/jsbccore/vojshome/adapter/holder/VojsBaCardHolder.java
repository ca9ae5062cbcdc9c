/*
 * Binds one horizontal row of article cards: a heading, a horizontally scrolling card list and a
 * "more" link. The constructor looks up the views, sets the link's visibility from start and adds
 * card spacing once. Each refreshUi call then attaches a new card adapter for the bean's articles
 * and wires the link. The link opens the "more" fragment with the node's id and name.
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
import com.android.jsbcmasterapp.jsbccore.vojshome.adapter.VojsBaCardAdapter;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

/**
 *
 * 横向卡片列表视图
 */
public class VojsBaCardHolder extends VojsBaseViewHolder {
    /**
     *布局
     */
    private TextView vojs_bacar_text, vojs_bacar;
    private RecyclerView recyclerView;
    private VojsBaCardAdapter vojsBaCardAdapter;

    /**
     *获取布局id
     */
    public VojsBaCardHolder(Context c, View v, int start) {
        super(c, v);
        vojs_bacar_text = (TextView) getView(v, R.id.vojs_bacar_text);
        vojs_bacar = (TextView) getView(v, R.id.vojs_bacar);
        recyclerView = (RecyclerView) getView(v, R.id.vojs_bacar_recy);
        // start == 2 hides the link with INVISIBLE rather than GONE, so the link keeps its space
        // in the header layout.
        if (start == 2) {
            vojs_bacar.setVisibility(View.INVISIBLE);
        } else {
            vojs_bacar.setVisibility(View.VISIBLE);
        }
        ViewTool.setListviewStyleHorizontal(c, recyclerView);
        // The decoration is added in the constructor rather than in refreshUi. Decorations stack,
        // so adding it on every bind would widen the gap each time.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every card, the last one included, gets a 12dp gap on its right, converted to
                // pixels for the current screen.
                outRect.right= Utils.dip2px(context,12f);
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
            // The adapter is rebuilt on each bind, so a recycled holder never shows cards from an
            // earlier bean.
            vojsBaCardAdapter = new VojsBaCardAdapter(context, navChildBean.articles);
            recyclerView.setAdapter(vojsBaCardAdapter);
            vojs_bacar_text.setText(navChildBean.navInfo.nodeName);
            vojs_bacar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id",String.valueOf(navChildBean.navInfo.id));
                    b.putString("nodeName",String.valueOf(navChildBean.navInfo.nodeName));
                    // The fragment is always opened with start "2", while VojsCityHolder passes
                    // "1" to the same fragment.
                    b.putString("start","2");
                    FragmentDisplayActivity.start(context, "com.android.jsbcmasterapp.vojsconvergedmedia.VojsMoreFragment", b, true);
                }
            });
        }
    }
}
