/*
 * Builds, once when the class is loaded, a static table from integer show-type codes to the view
 * item classes that display them. Codes 0–36 and 101–104 name their classes directly. Codes
 * 201–218 are video-player layer classes found by name through getLayerClass, so those classes are
 * not compile-time dependencies here. If any name lookup throws, the catch logs and stops filling
 * the table. Every code put before the failure stays in the table and the rest are left out.
 * Looking up a code with no entry returns null from the HashMap.
 */
package com.android.jsbcmasterapp.lichicore;

import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLichiBannerItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLichiProgramVideoAutoPLayViewItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLitchiAbovePictureViewItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLitchiHeadNameViewItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLitchiThreeColumnsViewTtem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.AiLitchiTwoRowViewTtem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.GridVideoNewsItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiBannerItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiBookMorePictureItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiBroadcastRollerSkatingItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiCardViewPageItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiChangeDataItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiEllipseCircleAnchortem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiEmptyItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiFeatureColumnItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiFieldViewItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiFourGridBgPictureItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiHeaderViewPageItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiHotListItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiLiveItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiMoreButtonItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiNewsItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiNoRoundPinnedTextItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiPerfectCircleAnchortem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiPicturesLittlePicturesNewsItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiPinnedTextItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiQualityCourseItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiRecommandItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiRightImageNewsItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiSingPictureItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiSlideMultipleImageTextItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiSlideMultiplePictureItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiSlideThreeTopicItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiThreeImageItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiTopVideoBottomTextItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiVoicedBookItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.ViewPagerDot;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.VojsConsultBannerItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.WosuRecommandVideoItem;
import com.android.jsbcmasterapp.utils.LogUtils;

import java.util.HashMap;

/**
 * Holds no instances; its only state is the static table below, which is filled in a static
 * initializer before any outside code can read it.
 */
public class LichiShowType {
    /**
     * Public, static and mutable, so any code can read it and also add or replace entries at
     * runtime. Keys are not continuous: 29, 30, 37–100, 105–200 and 206 have no entry, and several
     * keys share one class.
     */
    public static HashMap<Integer, Class> showtypeAssemble = new HashMap<>();

    static {
        //1.首页
        showtypeAssemble.put(0, LichiEmptyItem.class);
        showtypeAssemble.put(1, LichiBannerItem.class);
        showtypeAssemble.put(2, LichiHeaderViewPageItem.class);
        showtypeAssemble.put(3, LichiCardViewPageItem.class);
        showtypeAssemble.put(4, LichiNewsItem.class);
        showtypeAssemble.put(5, LichiRecommandItem.class);
        showtypeAssemble.put(6, LichiTopVideoBottomTextItem.class);
        showtypeAssemble.put(7, LichiLiveItem.class);
        showtypeAssemble.put(8, LichiThreeImageItem.class);
        showtypeAssemble.put(9, LichiRightImageNewsItem.class);
        showtypeAssemble.put(10, LichiBroadcastRollerSkatingItem.class);
        showtypeAssemble.put(11, LichiFieldViewItem.class);
        showtypeAssemble.put(12, LichiPerfectCircleAnchortem.class);
        showtypeAssemble.put(13, LichiEllipseCircleAnchortem.class);
        showtypeAssemble.put(14, LichiPinnedTextItem.class);
        showtypeAssemble.put(15, LichiHotListItem.class);
        showtypeAssemble.put(16, LichiFeatureColumnItem.class);
        showtypeAssemble.put(17, LichiSlideThreeTopicItem.class);
        showtypeAssemble.put(18, LichiBookMorePictureItem.class);
        showtypeAssemble.put(19, LichiFourGridBgPictureItem.class);
        showtypeAssemble.put(20, LichiPicturesLittlePicturesNewsItem.class);
        showtypeAssemble.put(21, GridVideoNewsItem.class);
        showtypeAssemble.put(22, LichiSlideMultiplePictureItem.class);
        showtypeAssemble.put(23, LichiSlideMultipleImageTextItem.class);
        showtypeAssemble.put(24, LichiVoicedBookItem.class);
        showtypeAssemble.put(25, LichiQualityCourseItem.class);
        showtypeAssemble.put(26, VojsConsultBannerItem.class);
        showtypeAssemble.put(27, LichiNoRoundPinnedTextItem.class);
        // The first-page codes stop at 28; the next group starts at 31, leaving 29 and 30
        // unmapped.
        showtypeAssemble.put(28, WosuRecommandVideoItem.class);

        //ai家长
        showtypeAssemble.put(31, AiLitchiAbovePictureViewItem.class);
        showtypeAssemble.put(32, AiLitchiHeadNameViewItem.class);
        showtypeAssemble.put(33, AiLitchiThreeColumnsViewTtem.class);
        showtypeAssemble.put(34, AiLitchiTwoRowViewTtem.class);
        showtypeAssemble.put(35, AiLichiProgramVideoAutoPLayViewItem.class);
        //ai首页轮播
        showtypeAssemble.put(36, AiLichiBannerItem.class);

        //2.服务
        showtypeAssemble.put(101, ViewPagerDot.class);

        //3.频道
        showtypeAssemble.put(102, LichiSingPictureItem.class);

        //4.广场
        showtypeAssemble.put(103, LichiMoreButtonItem.class);
        // After 104 nothing is mapped until the player-layer codes that start at 201.
        showtypeAssemble.put(104, LichiChangeDataItem.class);




        //视频播放器
        try {

            // These three classes are resolved before any player entry is put. If one of them is
            // missing, the jump to the catch happens before 201 is inserted, so none of the
            // 201–218 codes appear in the table.
            Class<?> AiPlayerLayerItemClass = getLayerClass("AiPlayerLayerItem");
            Class<?> AiPlayerLayerPlayItemClass = getLayerClass("AiPlayerLayerPlayItem");
            // Each of these three classes serves several codes below. For example,
            // AiPlayerLayerItemClass is stored under 203, 204, 207, 212, 214 and 215, so those
            // codes all map to one layer class.
            Class<?> AiPlayerLayerTextItemClass = getLayerClass("AiPlayerLayerTextItem");


            // 控制层
            // 1 播放
            showtypeAssemble.put(201, AiPlayerLayerPlayItemClass);
            // 2 进度
            showtypeAssemble.put(202, getLayerClass("AiPlayerLayerProgressItem"));
            // 3 锁屏
            showtypeAssemble.put(203, AiPlayerLayerItemClass);
            // 4 屏幕旋转
            showtypeAssemble.put(204, AiPlayerLayerItemClass);
            // 5 倍速播放
            showtypeAssemble.put(205, getLayerClass("AiPlayerLayerSpeedItem"));
            // 7 清晰度切换
            showtypeAssemble.put(207, AiPlayerLayerItemClass);
            // 8 双击播放
            showtypeAssemble.put(208, AiPlayerLayerPlayItemClass);
            // 9 进度条进度显示文字
            showtypeAssemble.put(209, getLayerClass("AiPlayerLayerProgressTextItem"));
            // 10 清晰度选择按钮
            showtypeAssemble.put(210, getLayerClass("AiPlayerLayerDefinitionItem"));
            // 11 点击屏幕恢复吟金字
            showtypeAssemble.put(211, AiPlayerLayerTextItemClass);
            // 12 全屏村返回
            showtypeAssemble.put(212, AiPlayerLayerItemClass);
            // 13 分享
            showtypeAssemble.put(213, getLayerClass("AiPlayerLayerShareItem"));
            // 14 循环播放开关
            showtypeAssemble.put(214, AiPlayerLayerItemClass);
            // 15 隐藏底部混动条
            showtypeAssemble.put(215, AiPlayerLayerItemClass);
            // 16 加载失败网络连接
            showtypeAssemble.put(216, AiPlayerLayerTextItemClass);
            // 17 弹幕输入框
            showtypeAssemble.put(217, getLayerClass("AiPlayerLayerDanmuInputItem"));
            // 18 屏幕锁
            showtypeAssemble.put(218 , getLayerClass("AiPlayerLayerLockItem"));

        } catch (Exception e) {
            // The exception is swallowed here, so class loading still succeeds and the table is
            // usable without the player entries. The log text always names AiPlayerLayerItem, even
            // when a different lookup failed.
            LogUtils.error("AiPlayerLayerItem", "ClassNotFoundException AiPlayerLayerItem");
        }

    }


    /**
     * Resolves a simple class name inside the jsbcaiplayer.views package. It throws
     * ClassNotFoundException when that class is not on the classpath, which the static block above
     * relies on to skip the player entries.
     */
    public static Class<?> getLayerClass(String className) throws ClassNotFoundException {

        // Class.forName with one argument also runs the found class's static initializer, so any
        // error thrown there reaches the caller here as well.
        return Class.forName("com.android.jsbcmasterapp.jsbcaiplayer.views." + className);
    }


}
