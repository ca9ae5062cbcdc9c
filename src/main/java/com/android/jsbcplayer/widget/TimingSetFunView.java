/*
 * Offers five player timer choices, from unscheduled up to 120 minutes in 30-minute steps, as a
 * list of items. The chosen index is kept in a static field, so the selected row is restored when
 * the view is opened again. A tap passes the item's duration in milliseconds to
 * DefinitionMsgUtil.onPlayerTimer and closes the view.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * 定时操作界面
 */
public class TimingSetFunView extends FunctionView<TimingSetFunView.TimingSetBean> {

    private static final String TAG = "TimingSetFunView";
    // 30分钟
    private static final int TIME_30 = 30 * 60 * 1000;
    // 播完当前视频
    private static final int VALUE_FINISH_CURRENT = -3;
    // 当前选中的定时项索引
    public static int mStaticSelectedTiming = 0;
    /**
     * Index of the unscheduled item at position 0.
     */
    public static final int DEFAULT_SELECT = 0;

    public TimingSetFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_timing_set");
    }

    @Override
    public void initView() {
        initTimeSetData();
        mRecyclerView.setAdapter(new SimpleItemAdapter<TimingSetBean>(mData, new BaseRecyclerViewAdapter.ItemClickListener<TimingSetBean>() {
            @Override
            public void onItemClick(View itemView, TimingSetBean data, int position) {
                // Row 0 is stored as DEFAULT_SELECT; every other row stores its own index.
                if (position == 0) {
                    mStaticSelectedTiming = DEFAULT_SELECT;
                } else {
                    mStaticSelectedTiming = data.index;
                }
                // The first item sends 0; for example, the third item sends 2 × 1,800,000 =
                // 3,600,000 ms.
                DefinitionMsgUtil.onPlayerTimer(data.time);
                onViewDismiss();
            }
        }));
    }

    private void initTimeSetData() {
        for (int i = 0; i < 5; i++) {
            TimingSetBean timingSetBean = new TimingSetBean();
            // For i = 3 this is 5,400,000 ms, and the label is "90" followed by the minute suffix.
            final int timerMs = i * TIME_30;
            timingSetBean.time = timerMs;
            if (i == 0) {
                timingSetBean.itemName = com.android.jsbcmasterapp.utils.Utils.obtainData(getContext(), "player_unscheduled", Res.getString("player_unscheduled"));
                timingSetBean.time = 0l;
            } else {
                timingSetBean.itemName = (30 * i) + com.android.jsbcmasterapp.utils.Utils.obtainData(getContext(), "player_scheduled_minute", Res.getString("player_scheduled_minute"));
                timingSetBean.time = timerMs;
            }
            timingSetBean.index = i;
            // The check mark comes from the static index, so it matches the last item tapped in
            // any earlier instance.
            timingSetBean.isSelect = mStaticSelectedTiming == i;
            mData.add(timingSetBean);
        }
    }

    static class TimingSetBean extends SimpleItemAdapter.SimpleItemBean {
        /**
         * Timer length in milliseconds; 0 for the unscheduled item.
         */
        long time;
        int index;
    }

}
