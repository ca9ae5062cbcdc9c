/*
 * Holds integer codes for article and node types as constants, plus one shared list that groups
 * some of them. ChannelItem.getArticleType uses Node and Node_10001 from here.
 */
package com.android.jsbcmasterapp.model;

import java.util.Arrays;
import java.util.List;

public class ArticleType {
    public final static int OPEN_WXMINIPROGRAM = 140;

    public final static int PersonalStory = 200;    // 个人故事
    public final static int PicSet = 30;            // 组图
    public final static int Video = 40;             // 普通视频
    public final static int Audio = 50;             // 声音
    public final static int AudioAlbum = 51;        // 声音专辑
    public final static int AudioLive= 81;          // 声音直播
    public final static int TVLive = 80;            // 视频直播
    public final static int Live = 70;
    public final static int LiveCommunity = 2120;   //社群列表

    public final static int AudioLiveAlbum = 2110;

    // 内置直播间，host评论
    public final static int VOJS_HOST_COMMENT = 2112;
    /**
     * This value lies far outside the range of the other codes.
     */
    public final static int VOJS_HOME_RECOMMEND = 1010109;
    public final static int MessageCenter = 110;    //消息中心
    public final static int LICHISELECTLIST = 3020; //荔枝精选三列表
    public final static int LICHISELECTLISTMORE = 3021; //荔枝精选多列表
    public final static int Column = 61;            // 专题

    public final static int SECTIONLIST = 130;

    public final static int SECTIONLIST_GOVERMENT = 131;

    public final static int Question = 90;          //用户问题编辑

    public final static int THIRD_APP = 21;

    public final static int Node = 100;             //导航
    /**
     * ChannelItem.getArticleType returns this in place of Node when the channel has at least one
     * child, and stores it back into the item.
     */
    public final static int Node_10001 = 10001;     //自定义特殊类型
    public final static int PublisherIndex = 120;   //发布者首页
    public final static int PublisherDetail = 121;

    /**
     * GraphText, Link and enjoyAudioList are declared further down, but as constant ints their
     * values are already fixed when this list is built. The list holds 13 entries: Node appears
     * twice, and -1 matches no constant here. Arrays.asList gives a fixed-size list, so add or
     * remove throws UnsupportedOperationException. The field is not final and can be reassigned.
     */
    public static List<Integer> articleTypes = Arrays.asList(-1, Node, Column, ArticleType.GraphText, ArticleType.Link, MessageCenter, Node, Node_10001, OPEN_WXMINIPROGRAM, THIRD_APP, VOJS_HOME_RECOMMEND, VOJS_HOST_COMMENT, ArticleType.enjoyAudioList);

    public final static int DUI_BA = 170;

    /**
     * Referenced in articleTypes above.
     */
    public final static int GraphText = 10; // 图文
    public final static int Link = 20;

    public final static int YOUZAN = 180;   // 有赞商城

    public final static int RADIO_PROGRAMS = 2117;      // 评论主持人节目

    /// 现场报料（含图片上传和语音合成）
    public final static int OnSceneReporterDetail = 123;

    ///    "现场"话题
    public final static int OnScene = 122;

    ///    "PublicService"话题
    public final static int PublicService = 91;

    /// 专题视频合集的类型
    public final static int VojsVideoBlum = 63;

    /// 声音合集列表的类型
    public final static int VojsAudioBlum = 2003;

    ///  荔枝精选24小时
    public final static int LITCHINEWS24HOURS = 65;
    ///  荔枝精选短视频
    public final static int LITCHINEWSSHORTVIDEO = 3060;

    /// 专题列表的类型
    public final static int Feature = 60;

    /// 城市故事
    public final static int CityStory = 190;

    /// 我宿视频节目
    public final static int WoSuVideoProgram = 3111;
    /// 我宿视频条纹列表
    public final static int WoSuVideoStripList = 3115;

    /// 主持人时刻
    public final static int HostMoment = 2150;

    //评论
    public final static int ARTICLETYPE_REPORT = 4001;
//    通用视频列表（横屏）
    public final static int ARTICLETYPE_YUNJI = 3080;

    // 外卖商城首页
    public final static int LIVEGOODSHOME = 160;
    // 直播商品详情
    public final static int LIVEGOODSDETAIL = 161;

    /// 声音直播云集
    public final static int CommunityCircle = 1851;
    public final static int CommunityTopic = 1852;


    public final static int PolicaticalSituation = 2400;   // 时政
    public final static int LiveAnchorNumber = 2410;       // 直播主播号
    public final static int LiveInteraction = 2122;        // 直播互动

    public final static int newLiveInteraction = 2540;     // 直播互动新模板式样


    public final static int AudioText = 2500;   // 音文章


    public final static int PORTRAIT_VIDEO = 2140;   // 竖视频

    /**
     * The only one of the enjoyAudio codes (2102 to 2105) that is in articleTypes.
     */
    public final static int enjoyAudioList = 2102;
    public final static int enjoyAudioNew = 2103;
    public final static int enjoyAudioHot = 2104;
    public final static int enjoyAudioCat = 2105;
    public final static int FT_SMALL_PROGRAM = 4011;    //小程序

}
