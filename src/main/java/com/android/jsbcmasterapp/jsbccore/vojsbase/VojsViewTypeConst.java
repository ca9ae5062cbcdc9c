/*
 * Integer codes that mark the display or node types of content items. They fall into separate
 * blocks: single digits, 201 to 209, 21001 to 21008, and -101 to -104.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase;

public class VojsViewTypeConst {
    public static final int JSBCShowGridviewRecommend = 201; // 宫格模式,【3个为一行】
    public static final int JSBCNodeTypeBroadcast = 202; // 直播
    public static final int JSBCShowVojsHostRecommend = 203; // 主播推荐
    public static final int JSBCShowVojsSlideAlbum = 204; //广告轮播
    public static final int JSBCNodeTypeLive = 205; //直播
    public static final int JSBCNodeRadioShow = 206; // 电台
    public static final int JSBCNodeTypeCatCard = 207;

    public static final int JSBCNodeTypeBgCard = 208; // 背景卡
    public static final int JSBCNodeTypeProduct = 209; // 产品展示

    /**
     * The constants below use the other ranges, and no int value repeats anywhere in this class;
     * 202 and 205 are both labelled live.
     */
    public static final int JSBCNodeTypeADGroup = 9;//广告分组(包含N个子广告)
    public static final int JSBCShowNodeTypeCommonList = 1;//普通分组显示类型(列表形式显示)
    public static final int JSBCShowVojsHostSelection = 3;//主播精选
    public static final int JSBCVOJSShowTypeActivity = 21001;//活动
    public static final int JSBCVOJSShowTypeAdvertising = 21002;//首页广告
    public static final int JSBCShowTypeCD = 21004;
    public static final int SBCShowTypeBoardcastVideo = 21006;//广播电台
    public static final int JSBCShowTypeOnlyIcon = 21007;
    public static final int JSBC_ShowType_Title0nImage = 21008;

    public static final int JSBC_VOJS_ACTIVI_NUMBER = 12;//活动不动广告
    /**
     * The negative codes run from -101 to -104 and tag VIP, ranking and host-page items.
     */
    public static final int JSBC_VOJS_RANKING = -104;
    public static final int JSBC_VOJS_VIP_CENTER_AD = -101;//VIP中心广告

    public static final int JSBC_VOJS_HOST_HOME_LIVE = -102; // 主播个人中心直播间
    public static final int JSBC_VOJS_HOST_PROGRAM_LIVE = -103;
}
