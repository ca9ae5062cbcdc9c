/*
 * Defines integer codes for how a single item is displayed, grouped by value range. Article styles
 * sit below 10000, the history-browsing styles start at 23001, and carousel styles use 24001 and
 * 24002. 62000 to 62004 are variants of the lateral slide style, and special module styles start
 * at 90001. Every value here is distinct, so the constants can serve together as case labels in
 * one switch. Only constants are declared.
 */
package com.android.jsbcmasterapp.model;

public class ViewTypeConst {
    //界面上方推广位广告
    public static final int LCShowTypeOnSiteOnlyText = 170;
    public static final int LCShowTypeOnSiteStandard = 180;

    //专题模块，标识title与item Gravity为center，title颜色为红色
    public final static int JSBCSHOWTYPE_SPECIAL_TOPIC_MORE_NEWS = 90001;
    //这个是动态改变样式的直播间
    public final static int JSBCSHOWTYPE_PUBLIC_SERVICE_EVEN = 90002;
    public final static int JSBCSHOWTYPE_PUBLIC_SERVICE_ODD = 90003;
    public final static int JSBCSHOWTYPE_PUBLIC_SECTIONLIST = 90004;
    public final static int JSBCSHOWTYPE_SHORTVIDEO_RECOMMAND = 90005;
    public final static int JSBCSHOWTYPE_WOSUTV_RECOMMAND = 90006;
    public final static int JSBCSHOWTYPE_AUDIO_LIST = 90007;
    public final static int JSBCSHOWTYPE_LIVE_RECOMMED = 90008;
    public final static int JSBCSHOWTYPE_SEENHEARD_AUDIO = 90009;
    public final static int JSBCSHOWTYPE_LICHI_RECOMMEND = 90010;
    public final static int JSBCSHOWTYPE_WOSU_Multi = 90011;
    public final static int JSBCSHOWTYPE_ENGLISH_WOSU_Multi = 90012;
    public final static int JSBCSHOWTYPE_ENGLISH_HOST_CORNER = 90013;

    // 行间隔
    public static final int LIST_FOOTER = -20011;

    /**
     * Zero equals an int field's default value, so an item whose style was never set matches this
     * pure-text style.
     */
    public static final int JSBCShowTypePureText = 0;

    // ===新闻文章===10000以内 ===
    public final static int JSBCShowTypeStandardImage = 10;     //默认样式
    public final static int JSBCShowTypeStandardImageLeft = 11;     //默认样式:缩略图在左
    public final static int JSBCShowTypeStandardImageRight = 12;   // 默认样式:缩略图右
    public final static int JSBCShowTypeImageMiddle = 40;     //图集样式: 缩略图居中样式
    public final static int JSBCShowTypeImageMiddleStandard = 50;     //图集样式：缩略图默认样式
    public final static int JSBCShowTypeThreeSmallImages = 80;    //三联图样式
    public final static int JSBCShowTypeThreeImages = 90;   //大图头条样式
    public final static int JSBCShowTypeVideoExc = 110;    //带视频样式
    public final static int JSBCShowTypeBoardcastVideo = 120;    //电台样式
    public final static int JSBCShowTypeInterfaceLiveVideo = 130;  //直播间
    public final static int JSBCShowTypeServiceExc = 140;   //小程序
    public final static int JSBCShowTypeServiceBanner = 150;   //推荐小程序
    public final static int JSBCShowTypeSpecialExc = 160;   //专题
    public final static int JSBCShowTypeTVLive = 200;   //电视直播

    // ===轮播图===
    public static final int JsBcshowTypelideoPoster = 24001;     //视频poster的样式
    public static final int JsBcshowTypeVideoAutoPLay = 24002;   //视频自动播放

    // ===专题样式===
    public final static int JSBCShowTypeLateralSliding = 62;     //横滑样式
    public final static int JSBCShowTypeLateralSlidingDefault = 62000;     //默认样式
    public final static int JSBCShowTypeLateralSlidingSelecct = 62001;    //精选样式
    public final static int JSBCShowTypeLateralSlidingColor = 62002;     //纯色的样式
    public final static int JSBCShowTypeLateralSlidingSubsciption = 62003;    //我的订阅
    public final static int JSBCShowTypeLateralSlidingNewTime = 62004;  //新时听样式
    /**
     * 210 belongs with the article codes below 10000, although it is listed among the topic
     * styles.
     */
    public final static int JSBCShowTypeTwoSideNews = 210;     //图文C
    // 历览的
    public final static int JSBCShowTypeLichiLeftImageRightText = 23001;      //左文右图
    public final static int JSBCShowTypeLichiTopic = 23002; // 图片集
    public final static int JSBCShowTypeLichiBigPicture = 23003;    //稿件大图样式
    public final static int JSBCShowLichiLive = 23004;         //直播图文样式
    public final static int JSBCShowLichiThreeImage = 23005;       //三联图
    public final static int JSBCShowLichiiField = 23006;      //全屏滑动
    public final static int JSBCShowLichiBookUnscramble = 23007;   // 读书解密
    public final static int JSBCShowLichiAudioBookItem = 23008;  //音频列表
    public final static int JSBCShowLichiChildrenReaderItem = 23009;  //长拍项目
    //今日问政 双侧推荐
    public final static int JSBCShowTypeGridTwoSideNews = 23010;  //双侧推荐
    public final static int JSBCShowTypeGridBgTwoSideNews = 23011;    //背景大图双侧推荐
    public final static int JSBCShowTypeQualityCoursTwoSideNews = 23012;  //精品课程双侧推荐
    public final static int JSBCShowTypeVideoGridTwoSideNews = 23013;    //视频双侧推荐
    public final static int JSBCShowTypeLichiTopicBigPictureSideNews = 23014;   //词条大图样式
    public final static int JSBCShowTypeTopicMultiplePictureSideNews = 23015;   //词条多图六图样式
    public final static int JSBCShowTypeLichiSpecialColumn = 23016;//历览特殊栏目
    public final static int JSBCShowTypeLichiSpecialColumnExclusive = 23017;//特殊栏目 : 专注历览app的自定义样式
    public final static int JSBCShowTypeSpecialColumnMultiplePictureSideNews = 23018;  //特殊栏目多图样式
    public final static int JSBCShowTypeVideoSpecialSubject = 23019; //视频专题
    public final static int JSBCShowTypeWoSuRecommed = 23020; //其他全屏样式

    /**
     * 23023 is declared ahead of 23021.
     */
    public final static int JSBCShowLichiInformationStream = 23023;
    public final static int JSBCShowLichiDocumentary = 23021;//长拍纪录片样式
    // 330 今日听样式
    public static final int JSBCShowTypeNewTimeAudio = 330;
    public static final int JSBCShowTypePoliticaticalSituation = 310;
}
