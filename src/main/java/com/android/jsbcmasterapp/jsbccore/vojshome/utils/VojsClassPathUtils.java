/*
 * Collects fully qualified class names of screens and view holders as string constants, so they
 * can be passed by name to launchers such as FragmentDisplayActivity and
 * FragmentSearchDisplayActivity. Nothing checks these strings against real classes at compile
 * time, so renaming or moving a target class means updating its constant by hand.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.utils;

public class VojsClassPathUtils {

    /**
     * Constants mix upper-case, camel-case and lower-case names; the style carries no meaning, so
     * look each one up by its exact name.
     */
    public static final String LANJING_COIN_RECHARGE = "com.vojs.personal.center.CoinRechargeFragment"; //充值


    public static final String MEMBER_BUY_FRAGMENT = "com.vojs.member.BuyMemberFragment"; //会员购买



    public static final String liveAnchorNumberFragment = "com.vojs.broadcast.interaction.fragments.AnchorNumberFragment";


    public static final String memberCenterFragment = "com.vojs.member.MemberCenterFragment";  //会员中心


    public static final String ALBUM_CATEGORY_ACTIVITY = "com.vojs.enjoy.listen.classify.AlbumCategoryActivity"; //专辑分类


    public static final String ALBUM_PLAY_ACTIVITY = "com.vojs.enjoy.listen.album.AlbumPlayActivity"; //专辑播放界面


    /**
     * PERSONAL_CENTER_FRAGMENT and PERSONAL_CENTER_SSS carry the same label comment but name
     * different classes in different packages; choose by the class string, not the comment.
     */
    public static final String PERSONAL_CENTER_FRAGMENT = "com.vojs.personal.center.PersonalCenterFragment";  //个人中心


    /**
     * RANKING_FRAGMENT and VOJS_LIVE_RANKING_FRAGMENT also share a label comment but point to two
     * separate ranking classes.
     */
    public static final String RANKING_FRAGMENT="com.android.jsbcmasterapp.vojsranking.VojsRankingFragment";//频道启动排行榜Fragment地址



    public static final String VojsRegionHomeFragment = "com.android.jsbcmasterapp.vojsconvergedmedia.VojsRegionHomeFragment";

    public static final String VojsMoreFragment = "com.android.jsbcmasterapp.vojsconvergedmedia.VojsMoreFragment";


    public static final String broadCastInteractLive = "com.vojs.broadcast.interaction.fragments.LiveInteractionFragment";//直播间列表界面


    public static final String LOGIN_ACTIVITY = "com.vojs.personal.center.login.LoginActivity";            //登录


    public static final String VojsNewChannelFragment = "com.vojs.broadcast.interaction.fragments.VojsNewChannelFragment";//新版直播间适合直播界面

    public static final String VOJS_LIVE_RANKING_FRAGMENT="com.android.jsbcmasterapp.vojsranking.VojsInterActionRankingFragment";//频道启动排行榜Fragment地址

    /**
     * One of the few entries naming an activity rather than a fragment; check which kind a
     * launcher expects before passing a constant to it.
     */
    public static final String LiveInteractionActivity = "com.vojs.broadcast.interaction.activitys.LiveInteractionActivity";//直播间聊天界面


    public static final String liveInteractionActivityFragment = "com.vojs.broadcast.interaction.fragments.LiveInteractionActivityFragment"; //直播聊天


    public static final String BroadCastInteractionActivityFragment = "com.vojs.broadcast.interaction.fragments.BroadCastInteractionActivityFragment"; //直播聊天第一版

    public static final String programClassifyfragment="com.vojs.enjoy.listen.classify.ProgramClassifyFragment"; //节目分类界面Fragment

    public static final String albumListfragment="com.vojs.enjoy.listen.album.AlbumListFragment"; //专辑列表界面

    public static final String enjoyListenfragment="com.vojs.enjoy.listen.EnjoyListenFragment"; //最爱精品节目

    public static final String ENJOY_LISTEN_ALBUM_DETAIL_FRAGMENT="com.vojs.enjoy.listen.album.EnjoyListenAlbumDetailFragment"; //专辑详情(也是直播间)Frgament

    public static final String ENJOY_LISTEN_PROGRAM_DETAIL_FRAGMENT="com.vojs.enjoy.listen.album.EnjoyListenProgramDetailFragment"; //节目详情页Fragment

    public static final String vojscommonfragment="com.vojs.home.VojsCommonFragment"; //主页常用的频道


    public static final String vojshotalbum="com.vojs.home.VojsHotAlbumActivity";//热门专辑列表界面

    public static final String vojshotactivity="com.vojs.home.VojsHotActivityActivity";//热门活动列表界面

    public static final String vojshostselection="com.vojs.home.VojsHostSelectionActivity";//主播频道


    public static final String vojshostfocus="com.android.jsbcmasterapp.jsbccore.vojshost.VojsHostFocusActivity";//选主播、聚焦

    /**
     * VojsHostFouseAdapter passes this to FragmentSearchDisplayActivity.start when a host avatar
     * is tapped.
     */
    public static final String hostDetailFragment="com.vojs.host.HostDetailFragment";//聚焦、选主播详情

    public static final String vojsAllHostFragment="com.vojs.host.VojsAllHostFragment";//选主播

    /**
     * A holder class name, not a screen; vojsVideoLiveAlbumHolder, vojsHotActivityHolder and
     * VojsNewsShowTitleOnImageHolder likewise name view holders rather than pages.
     */
    public static final String vojsHotAlubumHolder="com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsHotAlubumHolder";

    public static final String vojsserchfragment="com.vojs.home.search.VojsSearchFragment";  //搜索首页

    /**
     * VojsColumnTopicDetailBean.Route writes this same string inline instead of using the
     * constant, so a rename must change both places.
     */
    public static final String vojslivealbumdetailfragment="com.vojs.home.VojsVideoLiveAlbumDetailFragment"; //商城专辑详情界面

    public static final String vojsVideoLiveAlbumHolder="com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsVideoLiveAlbumHolder";

    /**
     * vojssearch names an activity while vojsserchfragment names a fragment in the same package;
     * both are labelled as the search home.
     */
    public static final String vojssearch="com.vojs.home.search.VojsSearchActivity";  //搜索首页--带搜索框
    public static final String vojsSearchAlbumFragment="com.vojs.home.search.VojsSearchAlbumFragment"; //全部搜索--点击热门专辑进入详情
    public static final String vojsSearchLiveInteractiveFragment="com.vojs.home.search.VojsSearchLiveInteractiveFragment";//商城搜索结果列表
    public static final String vojsSearchHomeLiveInteractiveFragment="com.vojs.home.search.VojsSearchHomeLiveInteractiveFragment";//首页搜索结果列表

    public static final String vojsHotActivityHolder="com.android.jsbcmasterapp.jsbccore.vojshome.adapter.holder.VojsHotActivityHolder";
    public static final String PERSONAL_CENTER_SSS = "com.android.jsbcmasterapp.vojsconvergedmedia.VojsConvergedMediaFragment";  //个人中心


    /**
     * Separate from liveInteractionActivityFragment and BroadCastInteractionActivityFragment,
     * which name other live chat fragments in a different package.
     */
    public static final String VojsNewLiveInteractionActivityFragment="com.android.jsbcmasterapp.vojslive.VojsNewLiveInteractionActivityFragment";//新版直播间地址

    public static final String VojsNewsShowTitleOnImageHolder = "com.android.jsbcmasterapp.newsdetail.views.VojsNewsShowTitleOnImageHolder";
}
