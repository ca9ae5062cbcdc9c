/*
 * Binds one programme row of the replay schedule: its name, start time, a playing animation, and
 * either a live label or a replay label. Which row shows as playing depends on the dialog. Once
 * the dialog holds a play position, only that row plays, and only on the current date. Before
 * that, the row whose time window contains the current time plays. Rows that have not started yet
 * are made unclickable and lose the replay label.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemReplayProgramBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.BaseAutoBindVH;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.dialogs.ProgramReplayDialog;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;

public class ProgramReplayVH extends BaseAutoBindVH<ItemReplayProgramBinding, EPGDetailBean> {  //回放节目单

    private static final String TAG = "ProgramReplayVH";
    private static final int STATE_PLAY_BACK = 1;  //可回放节目
    private static final int STATE_PLAYING = 2;   //正在直播
    private static final int STATE_UPCOMING_PLAY = 3;  //即将直播
    private static final int NONE_SELECT = -1;

    private final ProgramReplayDialog dialog;

    public ProgramReplayVH(ViewGroup itemView, ProgramReplayDialog dialog) {
        super(R.layout.item_replay_program, itemView);
        this.dialog = dialog;
    }

    @Override
    public void refreshUi(final int position, BaseBean bean) {
        super.refreshUi(position, bean);
        EPGDetailBean program = castBean(bean);
        if (program != null) {
            mViewBinding.programName.setText(program.ProgramName);
            mViewBinding.time.setText(program.StartTimeHour);
            boolean isPlaying;
            if (dialog.getCurrPlayPosition() != NONE_SELECT) {
                // A chosen play position marks a row only while the dialog shows the current date,
                // so the same index on another day stays unmarked.
                isPlaying = dialog.isCurrentDate && dialog.getCurrPlayPosition() == position;
            } else {
                isPlaying = getPlayState(program) == STATE_PLAYING;
            }
            mViewBinding.playing.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            mViewBinding.tvBack.setVisibility(isPlaying ? View.GONE : View.VISIBLE);

            //判断直播回放
            long timeStamp = SystemBiz.currentTimeMillis();
            // The live label depends only on the time, and it hides the replay label even when a
            // different row was picked as playing.
            if (program.timeStamp < timeStamp && timeStamp < program.endTimeStamp) {
                mViewBinding.tvLive.setVisibility(View.VISIBLE);
                mViewBinding.tvBack.setVisibility(View.GONE);
            } else {
                mViewBinding.tvLive.setVisibility(View.GONE);
            }


            if (isPlaying)
                mViewBinding.vojsPlayAnimation.playAnimation();
            else
                mViewBinding.vojsPlayAnimation.cancelAnimation();
            int state = getPlayState(program);
            if (state == STATE_PLAY_BACK || state == STATE_PLAYING) {
                setItemClickable(position);
            } else {
                setItemUnable();
            }
        } else {
            Log.w(TAG, "refreshUi: bean is null" );
        }
    }

    private void setItemClickable(final int position) {
        itemView.setClickable(true);
    }

    private void setItemUnable() {
        itemView.setClickable(false);
        mViewBinding.tvBack.setVisibility(View.GONE);
    }

    /**
     * Compares SystemBiz time against the programme window with strict bounds. With start 1000 and
     * end 2000, a time of 2500 is playback and 1500 is playing. Both 1000 and exactly 2000 fall
     * through to upcoming.
     */
    private int getPlayState(EPGDetailBean bean) {
        long timeStamp = SystemBiz.currentTimeMillis();
        if (timeStamp > bean.endTimeStamp)
            return STATE_PLAY_BACK;
        else if (bean.timeStamp < timeStamp && timeStamp < bean.endTimeStamp)
            return STATE_PLAYING;
        else
            return STATE_UPCOMING_PLAY;
    }
}
