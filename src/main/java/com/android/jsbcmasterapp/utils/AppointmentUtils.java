package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.model.home.HomBiz;

/**
 * Bookings of programmes to come, kept on the device: the programme (with the channel it was
 * booked on) is stored under its id and start time.
 */
public class AppointmentUtils {

    private static final String PREFS = "appointment";
    private static AppointmentUtils instance;

    public static synchronized AppointmentUtils getInstance() {
        if (instance == null) {
            instance = new AppointmentUtils();
        }
        return instance;
    }

    private static String key(EPGDetailBean bean) {
        return bean.ID + "@" + bean.StartTime;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAppointment(Context context, EPGDetailBean bean) {
        return prefs(context).contains(key(bean));
    }

    /** Books a programme that has not started yet; false when it has started or is booked. */
    public boolean addAppointment(Context context, String date, EPGDetailBean bean, EPGInfoBean epg) {
        if (bean.timeStamp <= System.currentTimeMillis() || isAppointment(context, bean)) {
            return false;
        }
        if (epg != null) {
            bean.channelId = epg.channelId;
            bean.channelName = epg.channelName;
        }
        prefs(context).edit().putString(key(bean), HomBiz.gson.toJson(bean)).apply();
        ToastUtils.showShort(context, "预约成功", Gravity.CENTER);
        return true;
    }

    public void cancalAppointment(Context context, EPGDetailBean bean, int pos) {
        prefs(context).edit().remove(key(bean)).apply();
        ToastUtils.showShort(context, "已取消预约", Gravity.CENTER);
    }
}
