/*
 * Defines integer codes for the layout type of a content node, grouped by value range as the
 * inline comments describe. Single digits and low teens cover basic list, grid, carousel and media
 * styles, and 201 to 300 covers jump styles. 301 onward covers special lists, 401 to 500 covers
 * live and TV program styles, and 501 covers corner badges. Only constants are declared, with no
 * state or methods.
 */
package com.android.jsbcmasterapp.model;

public class NodeTypeConst {
    //1.默认内容列表
    public static final int LISTTYPE = 1;
    //2.默认流列表
    public static final int FLOWTYPE = 2;
    //3.默认宫格样式
    public static final int GRIDTYPE = 3;
    //4.图片瀑布流
    public static final int FOURTYPE = 4;
    //5.轮播图
    public static final int FIVETYPE = 5;
    //6.竖向滑动
    public static final int SIXTYPE = 6;
    //7.有本地音频的横向滑动
    public static final int SEVENETYPE = 7;
    //9.广告组
    public static final int JSBCNodeTypeADGroup = 9;
    //10. 纯文字列表（无图）
    public static final int TENTYPE = 10;
    //11.竖屏短视频
    public static final int PORTRSIT_SHORT_VIDEO = 11;
    //12.听广播
    public static final int JSBCShowListenRadio = 12;

    //三个特殊显示样式
    //13. 互动项目样式 => 直播间项目列表
    public static final int JSBCShowLiveInteraction = 13;
    //14. 主播列表样式
    public static final int JSBCShowAnchorNumber = 14;
    //15. 活动大全列表样式
    public static final int JSBCShowActivityNumber = 15;

    //201-300 三种跳转样式
    public static final int JSBCShowVojsHostRecommend = 203;
    /**
     * 203 and 204 are the only codes declared in the 201 to 300 jump range. 206 follows that range
     * under its own comment.
     */
    public static final int JSBCShowLiveRecommend = 204;

    //206.新听书列表
    public static final int JSBCNodeTypeAudioList = 206;
    //301.城市列表样式
    public static final int JSBCNodeTypeCity = 301;
    //302.闪屏广告
    public static final int JSBCNodeTypeSuggest = 302;
    // 304 .新建九宫格样式
    public static final int JSBCNodeTypeGridBlur = 304;
    // 305 .新建广播列表样式
    public static final int JSBCNodeTypeBroadcast = 305;
    // 306 .阅读历史看过的内容
    public static final int JSBCNodeTypeReadHistory = 306;
    //307.历览推荐
    public static final int JSBCNodeTypeLichiRecommend = 307;
    //308.24小时列表
    public static final int JSBCNodeTypeTwentyFour = 308;

    //309.新闻项目
    public static final int JSBCNodeTypeNewsProgram = 309;

    //401-500 直播相关的样式+电视节目单
    public static final int JSBCNodeTypeTVProgram = 401;
    /**
     * 402 to 405 extend the live and TV range without individual comments.
     */
    public static final int JSBCNodeTypeLiveReCommed = 402;
    public static final int JSBCNodeTypeSeenAudio = 403;
    public static final int JSBCNodeTypeEnglishMultiTab = 404;
    public static final int JSBCNodeTypeMultiTab = 405;
    //501.角小标
    public static final int JSBCNodeTypeCorner = 501;

}
