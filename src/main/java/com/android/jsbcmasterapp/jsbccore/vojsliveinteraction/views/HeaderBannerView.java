/*
 * Base banner view that keeps the shared headerPics list and calls the initView hook from every
 * constructor. Subclasses override initView, standBannerSize and changViewPagerItem. start and
 * stop manage a repeating timer that posts changViewPagerItem back to the Handler's thread every
 * 2500 ms.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HeaderBannerView extends LinearLayout {
    //管理handle
    private Handler mHandler = new Handler();
    /**
     * Auto-switch period in milliseconds.
     */
    private long intervalTime = 2500;
    public Timer timer;
    public TimerTask timerTask;

    public ArrayList<NewsListBean> headerPics = new ArrayList<>();
    public Context context;

    public HeaderBannerView(Context context) {
        super(context);
        this.context = context;
        // initView runs before any subclass field initializers, so overrides must not rely on
        // them.
        initView();
    }

    public HeaderBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HeaderBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {

    }

    public void initHeaderView(List<NewsListBean> headerData) {
        headerPics.clear();
        headerPics.addAll(headerData);
    }

    public void upDateHeaderView(List<NewsListBean> pics) {
        headerPics.clear();
        headerPics.addAll(pics);
    }

    /**
     * 开始轮播图切换
     */
    public void start() {
        // Does nothing while a task is running. A cancelled Timer cannot be reused, so each start
        // creates a new one; the first switch fires at once, then every intervalTime.
        if (timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(runnable);
                }
            };
            timer.schedule(timerTask, 0, intervalTime);
        }
    }

    public void topMarginChange(Boolean isTopBanner) {

    }

    /**
     * 停止轮播图切换
     */
    public void stop() {
        if (timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            // Nulling both lets a later start create a fresh timer.
            timerTask = null;
            timer = null;
        }
    }

    public void standBannerSize(int screenWidth, int screenHeight) {

    }

    public void standBannerSize(int screenWidth, int screenHeight, boolean isChange) {
        // isChange is ignored; the call goes to the two-argument form.
        standBannerSize(screenWidth, screenHeight);
    }

    public void getBannerSize(List<NewsListBean> newsList) {
        for (NewsListBean newsListBean : newsList) {
        }
    }

    /**
     * 切换当前显示的图片
     */
    public void changViewPagerItem() {

    }

    //执行轮播图切换任务
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            changViewPagerItem();
        }
    };


}
