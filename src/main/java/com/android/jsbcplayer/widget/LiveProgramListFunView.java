package com.android.jsbcplayer.widget;

import android.content.Context;

import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.PlayerBean;

/**
 * 直播节目单界面: an ended program plays back, the one on air plays live, later ones cannot be
 * chosen yet. publishTime is a program's start and playTime its end.
 */
public class LiveProgramListFunView extends AlbumOnDemandFunView {

    public LiveProgramListFunView(Context context) {
        super(context);
    }

    @Override
    protected void onProgramClick(int position) {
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
}
