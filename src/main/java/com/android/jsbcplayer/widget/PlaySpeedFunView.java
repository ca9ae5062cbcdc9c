/*
 * Builds the play-speed panel from a fixed list of six rates and marks the rate last chosen, or
 * normal speed when none was chosen. On a tap, the rate is stored in a static field before it is
 * passed to the player manager, and the panel closes. The static field outlives each panel, so a
 * later panel opens with the same row marked.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.SimpleItemAdapter;

/**
 * 倍速选择界面
 */
public class PlaySpeedFunView extends FunctionView<PlaySpeedFunView.SpeedBean> {
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * The chosen speed, -1 while none was chosen (normal speed).
     */
    public static float VALUE_CURRENT_SELECT_PLAY_SPEED = -1.0f;

    public PlaySpeedFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_list");
    }

    @Override
    public void initView() {
        // -1 maps to 1.0 so the normal row is marked before any choice; the exact float comparison
        // holds for values copied from SPEEDS.
        float current = VALUE_CURRENT_SELECT_PLAY_SPEED == -1.0f ? 1.0f : VALUE_CURRENT_SELECT_PLAY_SPEED;
        for (float speed : SPEEDS) {
            SpeedBean bean = new SpeedBean();
            bean.speed = speed;
            // 1.0 shows the speed_normal string; other rates show the float's text plus X, so 0.5
            // gives "0.5X" and 2.0 gives "2.0X".
            bean.itemName = speed == 1.0f ? Res.getString("speed_normal") : speed + "X";
            bean.isSelect = speed == current;
            mData.add(bean);
        }
        mRecyclerView.setAdapter(new SimpleItemAdapter<SpeedBean>(mData, new BaseRecyclerViewAdapter.ItemClickListener<SpeedBean>() {
            @Override
            public void onItemClick(View itemView, SpeedBean data, int position) {
                VALUE_CURRENT_SELECT_PLAY_SPEED = data.speed;
                JSBCMediaPlayerManager.getInstance().setPlaySpeed(data.speed);
                onViewDismiss();
            }
        }));
    }

    /**
     * Carries the rate beside the row's name and mark, so the click handler need not map the
     * position back into SPEEDS.
     */
    static class SpeedBean extends SimpleItemAdapter.SimpleItemBean {
        float speed;
    }
}
