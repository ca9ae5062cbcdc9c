/*
 * Binds one day cell of the replay dialog's date strip: the day-of-month number, a weekday label
 * (or the literal 今天 for today) and a highlight on the selected day. The highlight follows the
 * dialog's current date position once one is set. Until then it falls back to today, so the strip
 * marks today before the user picks a date.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.adapters.holdes;

import android.graphics.Color;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.jsbccore.R;
import com.android.jsbcmasterapp.jsbccore.databinding.ItemReplayDateBinding;
import com.android.jsbcmasterapp.jsbccore.vojsbase.BaseAutoBindVH;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.Util;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.dialogs.ProgramReplayDialog;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;

import java.util.Date;

public class ProgramReplayDateVH extends BaseAutoBindVH<ItemReplayDateBinding, EPGBean> {

    private ProgramReplayDialog dialog;

    public ProgramReplayDateVH(ViewGroup itemView, ProgramReplayDialog dialog) {

        super(R.layout.item_replay_date,itemView);
        this.dialog = dialog;

        ViewGroup.LayoutParams layoutParams = mViewBinding.dateItem.getLayoutParams();
        // Each cell takes a seventh of the screen width so that seven days fit across; with a
        // width of 1080, integer division gives 154 px.
        layoutParams.width = MyApplication.width/7;
    }

    @Override
    public void refreshUi(final int position, BaseBean baseBean) {
        super.refreshUi(position, baseBean);
        // Reapplies the one-seventh width to the whole item on every bind, with the height
        // wrapping its content.
        Util.setViewLayoutParams(itemView,MyApplication.width/7, ViewGroup.LayoutParams.WRAP_CONTENT);
        EPGBean bean = castBean(baseBean);
        long dateStamp = bean.DateStamp;
        String date = Util.getSimpleDateFormat(dateStamp, "dd");
        mViewBinding.date.setText(date);
        boolean isToday = Util.isToday(dateStamp);
        String week = isToday ? "今天" : Util.getWeek(new Date(dateStamp));
        mViewBinding.week.setText(week);
        boolean select;
        // -1 means no date has been selected in the dialog
        if (dialog.getCurrDatePosition() != -1)
            select = dialog.getCurrDatePosition() == position;
        else
            select = isToday;
        // A selected cell gets the white shape background and dark text; any other cell is
        // transparent with white text.
        mViewBinding.date.setBackgroundResource(select ? R.drawable.bg_white_shape_3 : R.color.trasp);
        mViewBinding.date.setTextColor(select ? Color.parseColor("#3F070A") : Color.WHITE);
        mViewBinding.getRoot().setBackgroundResource(R.color.trasp);
    }
}
