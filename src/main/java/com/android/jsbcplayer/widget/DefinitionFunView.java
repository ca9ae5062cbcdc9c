/*
 * Builds the definition-choice panel: one row per definition of the program the player manager
 * reports as current, with the row whose play address equals the one the player is playing marked
 * as selected. A tap hands the row's position to the manager and closes the panel. The base
 * constructor calls initView after mRecyclerView is set, so the list is filled once, at
 * construction.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.Definition;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * 清晰度选择界面
 */
public class DefinitionFunView extends FunctionView<SimpleItemAdapter.SimpleItemBean> {

    public DefinitionFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_list");
    }

    @Override
    public void initView() {
        PlayerBean program = JSBCMediaPlayerManager.getInstance().getCurrentProgram();
        // With no current program or no definitions, mData stays empty and the list shows no rows.
        if (program != null && program.getDefinitionList() != null) {
            String playing = JSBCMediaPlayer.getInstance().getCurrentPlayUrl();
            for (Definition definition : program.getDefinitionList()) {
                SimpleItemAdapter.SimpleItemBean bean = new SimpleItemAdapter.SimpleItemBean();
                bean.itemName = definition.getTitle();
                // A definition with no play address is never marked, and if no address matches the
                // playing one, no row is selected.
                bean.isSelect = definition.getPlayUrl() != null && definition.getPlayUrl().equals(playing);
                mData.add(bean);
            }
        }
        // mRecyclerView is used here without the base class's null check, so fun_view_list must
        // hold the recycler_view widget.
        mRecyclerView.setAdapter(new SimpleItemAdapter<>(mData, new BaseRecyclerViewAdapter.ItemClickListener<SimpleItemAdapter.SimpleItemBean>() {
            @Override
            public void onItemClick(View itemView, SimpleItemAdapter.SimpleItemBean data, int position) {
                // position indexes the definition list directly, because the rows were added in
                // the list's order with none skipped.
                JSBCMediaPlayerManager.getInstance().setProgramDefinitionIndex(position);
                onViewDismiss();
            }
        }));
    }
}
