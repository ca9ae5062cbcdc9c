package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * 直播节目单界面: an ended program plays back, the one on air plays live, later ones cannot be
 * chosen yet. publishTime is a program's start and playTime its end.
 */
public class LiveProgramListFunView extends FunctionView<SimpleItemAdapter.SimpleItemBean> {

    public LiveProgramListFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_list");
    }

    @Override
    public void initView() {
        JSBCMediaPlayerManager manager = JSBCMediaPlayerManager.getInstance();
        int i = 0;
        for (PlayerBean program : manager.getPrograms()) {
            SimpleItemAdapter.SimpleItemBean bean = new SimpleItemAdapter.SimpleItemBean();
            bean.itemName = program.getTitle();
            bean.isSelect = i++ == manager.getPlayIndex();
            mData.add(bean);
        }
        mRecyclerView.setAdapter(new SimpleItemAdapter<>(mData, new BaseRecyclerViewAdapter.ItemClickListener<SimpleItemAdapter.SimpleItemBean>() {
            @Override
            public void onItemClick(View itemView, SimpleItemAdapter.SimpleItemBean data, int position) {
                JSBCMediaPlayerManager manager = JSBCMediaPlayerManager.getInstance();
                PlayerBean program = manager.getCurrentProgram(position);
                long now = SystemBiz.currentTimeMillis();
                if (program.getPublishTime() > now) {
                    showToast("节目还未开始");
                    return;
                }
                if (program.getPlayTime() < now) {
                    manager.setLiveBack(true);
                    manager.updatePrograms(position);
                } else {
                    manager.setLiveBack(false);
                    manager.playProgram(position);
                }
                onViewDismiss();
            }
        }));
    }
}
