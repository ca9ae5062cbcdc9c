/*
 * Builds and holds the endpoint addresses the app calls, as mutable static strings. initServer
 * fills serverMap with one base URL per service key, and initUrls then joins those bases, or
 * SERVER and APIHOST, with fixed paths into the named fields. Order matters: initServer must run
 * and APIHOST must be set before initUrls, because each field is computed once from the values
 * present at that moment. A base changed afterwards is not picked up until initUrls runs again.
 * Some results are String.format templates with positional placeholders, and some end in a slash
 * or an open query for the caller to complete.
 */
package com.android.jsbcmasterapp.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the class is used without creating instances.
 */
public class Urls {
    /**
     * initUrls uses this base only for STARTUP and AD, not through serverMap, so a new value must
     * be set before initUrls runs to take effect.
     */
    public static String SERVER = "http://192.168.35.12/";
    public static String WEBDOMAIN = "https://test-cm.example/";
    public static String NODE_SERVER = "https://chat.example";

    /**
     * Has no initializer here and stays null until assigned. If initUrls runs first, the three
     * token URLs begin with the text "null", because Java string concatenation renders a null
     * reference that way.
     */
    public static String APIHOST;

    //初始化Token
    public static String AUTH_TOKEN;
    public static String REFRESH_TOKEN;
    public static String WEB_TOKEN;

    public static String STARTUP;
    public static String AD;


    public static String Email_CODE;
    public static String SMS_CODE;
    public static String LOGIN_SMS_CODE;
    public static String JgGuangSub;
    public static String REGISTER;
    public static String LOGIN;
    public static String YOUZAN;
    public static String GETIDENTITYINFO;

    public static String USERINFO;

    public static String EDITUSERINFO;

    public static String ADDRESS;

    public static String BINDPHONE;
    public static String BINDPHONE_SMSCODE;
    public static String PROFESSION_TYPE;

    public static String FORGETPWD_SMSCODE;
    public static String FORGETPWD;
    public static String SUBMITIDENTITY;

    public static String LITCHILIVE;

    public static String CANCEL_ACCOUNT;
    public static String GET_CANCEL_ACCOUNT_SMS_CHECK_CODE;

    public static String LIVEINFO;

    public static String LIVE_INFO;

    public static String USERINFOJIFEN;

    public static String ALL_CHANNEL;

    public static String NAV_NEWS;

    public static String RANKINGLISTDATA;

    public static String PUBLIC_SERVICE;

    public static String NEWS_DETAIL;

    public static String LINK_DETAIL;

    public static String VIDEO_DETAIL;

    public static String VIDEO_ALBUM;//视频专题

    public static String AUDIO_DETAIL;

    public static String USER_AUDIO_CLIP_LIST;

    public static String USER_AUDIO_CLIP_DEL;

    public static String AUDIO_CLIP_SAVE;

    public static String ArticleList;
    public static String Video_Program;//视频栏目
    public static String Video_StripList;//视频列表

    public static String UPlOAD_IMAGE;

    public static String UPLOAD_TOKEN;

    public static String COLLECTION_LIST;

    public static String HISTORY_LIST;

    public static String SEARCH;
    public static String SEARCHGov;

    public static String CHANNEL_DETAIL;

    public static String TOPIC_DETAIL;

    public static String TOPIC_DETAIL_MORE;

    public static String IMAGES;

    public static String AUDIO_CATEGORY;

    public static String AUDIO_CATEGORY_DETAIL;

    public static String MESSAGE_GET;

    public static String MESSAGE_LATESTTIMESTAMP;

    public static String MESSAGE_READ;

    public static String ALLPUBLISHERLIST;

    public static String MYPUBLISHERLIST;//我关注的号

    public static String MYPUBLISHERLISTHOST;//获取推荐号列表

    public static String RECOMMENDPUBLISHERLIST;

    public static String PUBLISHDETAIL;

    public static String PUBLISHSEARCH;

    public static String PUBLISHNAVNEWS;

    public static String PRISE;

    public static String REPORT;

    public static String COMMENT;

    public static String LIVE_IINTERACT_MSG;

    public static String COMMENT_LIST;

    public static String CHATRECORT;

    public static String COMMENT_DETAIL;

    public static String DELETE_COMMENT;

    public static String COLLECTION;

    public static String CANCALCOLLECTION;

    public static String DELETE_HISTORY;

    public static String GRAPHIC;

    public static String CHANNELINFO;

    public static String AUDIO_INFO;

    public static String ROOM_INFO;

    public static String FEED_BACK;

    public static String USER_BEHAVIOUR;

    public static String GT_INIT;

    public static String sendVideoDanmu;  // 发送视频弹幕

    public static String queryVideoDanmu;  // 查询视频回放的弹幕

    public static String POLITICS_ALL;
    public static String POLITICS_MY;
    public static String POLITICS_ASK;
    public static String POLITICS_DETAIL;
    public static String POLITICS_SCORE;
    public static String POLITICS_STATUS;
    public static String POLITICS_DEPARTMENT_LIST;
    public static String POLITICS_DEPARTMENT_DETAIL;
    public static String POLITICS_RANKING_LIST;

    /**
     * Query prefix for paged requests; the caller appends the order index, e.g. PAGE_1 + 20 gives
     * "?orderIndex=20".
     */
    public static String PAGE_1 ="?orderIndex=";

    /**
     * These are keys into serverMap, not URL segments, so each value must match a key put by
     * initServer. A key can differ from the path it maps to: "user" resolves to the userservice/
     * base and server_traditionalmedia's "live" to traditionalmedia/. server_scene shares the
     * value "publish" with server_publish, so both look up the same base.
     */
    public static final String server_user = "user";
    public static final String server_publish = "publish";
    public static final String server_sms = "sms";
    public static final String server_statistic = "statistic";
    public static final String server_traditionalmedia = "live";//传统媒体--传统媒体直播
    public static final String server_governmentservic = "governmentservice";
    public static final String server_chat = "chat";
    public static final String server_shortvideo = "shortvideo";
    public static final String server_video = "video";//传统媒体--首页视频
    public static final String server_javascript = "javascript";
    public static final String server_serviceauth = "serviceauth";
    public static final String server_geetest = "geetest";
    public static final String server_scene = "publish";
    public static final String server_community = "community";

    public static String ONSCENE_FAVOURITE;
    public static String ONSCENE_CANCEL_FAVOURITE;
    public static String ONSECENE;
    public static String ONSECENE_PUBLICH;
    public static String ONSECENE_LIST;
    public static String ONSECENE_PUBLICH_SEARCH;
    public static String ONSECENE_PUBLICH_DETAIL;
    public static String ONSCENE_REPORTER_CHANNEL;
    public static String ONSCENE_REPORTER_CHANNEL_LIST;

    /**
     * Maps a service key to its base URL. Each base ends in a slash so initUrls can append paths
     * directly. The reference is final but the contents are not. A key with no entry makes get
     * return null, which concatenation turns into a URL starting with "null".
     */
    public static final Map<String, String> serverMap = new HashMap<>();

    /**
     * Process-wide map from a string key to any object; values are typed Object, so readers must
     * cast them back.
     */
    public static final Map<String, Object> articleCacheMap = new HashMap<>();

    /**
     * Registers the base URL for each of the nine service keys. put replaces any earlier value, so
     * calling this again just resets the same entries. It must run before initUrls.
     */
    public static void initServer() {
        serverMap.put("publish", "http://192.168.35.12/publish/");
        serverMap.put("governmentservice", "http://192.168.35.12/governmentservice/");
        serverMap.put("user", "http://192.168.35.12/userservice/");
        serverMap.put("sms", "http://192.168.35.12/sms/");
        serverMap.put("statistic", "http://192.168.35.12/statistic/");
        serverMap.put("live", "http://192.168.35.12/traditionalmedia/");
        serverMap.put("serviceauth", "http://192.168.35.12/serviceauth/");
        serverMap.put("chat", "http://192.168.35.12/chat/");
        serverMap.put("geetest", "http://192.168.35.12/geetest/");
    }

    /**
     * Derives each endpoint field from the current bases. It only reads serverMap, SERVER and
     * APIHOST, so the order of assignments inside does not matter. Any base set after this call is
     * not reflected until the method runs again.
     */
    public static void initUrls() {

        AUTH_TOKEN = APIHOST + "JwtAuth/Token";

        REFRESH_TOKEN = APIHOST + "JwtAuth/RefreshToken";

        WEB_TOKEN = APIHOST + "JwtAuth/AppGetWebToken";

        // Carries a fixed appType=2 query already, so further parameters must be added with &
        // rather than ?.
        STARTUP = SERVER + "appSetting?appType=2";

        AD = SERVER + "ad";

        // User-service group: all of these resolve under the base stored for "user", so a missing
        // entry for that key affects every one of them.
        Email_CODE = serverMap.get(server_user) + "PassportUser/emailcheckcode/get";

        SMS_CODE = serverMap.get(server_user) + "PassportUser/smscheckcode/get";

        LOGIN_SMS_CODE = serverMap.get(server_user) + "PassportUser/loginsmscheckcode/get";

        JgGuangSub = serverMap.get(server_user) + "PassportUser/jiguangid/submit";

        REGISTER = serverMap.get(server_user) + "PassportUser/register";

        USERINFO = serverMap.get(server_user) + "PassportUser/userinfo/get";

        EDITUSERINFO = serverMap.get(server_user) + "PassportUser/userinfo/modify";

        USERINFOJIFEN = serverMap.get(server_user) + "PassportUser/userinfo/jifen";

        ADDRESS = serverMap.get(server_user) + "PassportUser/address/get";

        BINDPHONE = serverMap.get(server_user) + "PassportUser/bind/submit";

        BINDPHONE_SMSCODE = serverMap.get(server_user) + "PassportUser/bind/smscheckcode";

        PROFESSION_TYPE = serverMap.get(server_user) + "PassportUser/professiontype/get";

        LOGIN = serverMap.get(server_user) + "Auth/Login";

        YOUZAN = serverMap.get(server_user) + "livemall/youzanlogin";

        FORGETPWD_SMSCODE = serverMap.get(server_user) + "PassportUser/smscheckcode/password/forgot";

        FORGETPWD = serverMap.get(server_user) + "PassportUser/password/forgot/submit";

        SUBMITIDENTITY = serverMap.get(server_user) + "PassportUser/idnumber/submit";

        GETIDENTITYINFO = serverMap.get(server_user) + "PassportUser/idnumber/info";

        LITCHILIVE = serverMap.get(server_user) + "Passportuser/litchilive/info";

        CANCEL_ACCOUNT = serverMap.get(server_user) + "Passportuser/account/close";

        GET_CANCEL_ACCOUNT_SMS_CHECK_CODE = serverMap.get(server_user) + "Passportuser/account/close/smscheckcode/get";

        LIVE_INFO = serverMap.get(server_user) + "passportuser/litchilive/info";

        USERINFOJIFEN = serverMap.get(server_user) + "PassportUser/userinfo/jifen";

        // Publish-service group, all built on the "publish" base.
        ALL_CHANNEL = serverMap.get(server_publish) + "nav/channel";

        NAV_NEWS = serverMap.get(server_publish) + "nav";

        RANKINGLISTDATA = serverMap.get(server_publish) + "nav/blueWhaleRankList";

        // The trailing slash leaves the path open for the caller to append an identifier, as with
        // the detail URLs below.
        PUBLIC_SERVICE = serverMap.get(server_publish) + "nav/navarticles/";

        NEWS_DETAIL = serverMap.get(server_publish) + "article/graphtext/";

        LINK_DETAIL = serverMap.get(server_publish) + "article/link/";

        VIDEO_DETAIL = serverMap.get(server_publish) + "article/video/";

        VIDEO_ALBUM = serverMap.get(server_publish) + "article/feature/";
        Video_Program = serverMap.get(server_publish)+"article/Program/";
        Video_StripList = serverMap.get(server_publish)+"article/StripList/";

        AUDIO_DETAIL = serverMap.get(server_publish) + "article/audio/";

        USER_AUDIO_CLIP_LIST = serverMap.get(server_publish) + "article/usreaudioClipList/";

        USER_AUDIO_CLIP_DEL = serverMap.get(server_publish) + "article/usreaudioClipDel";

        AUDIO_CLIP_SAVE = serverMap.get(server_publish) + "article/audioClipSave";

        ArticleList = serverMap.get(server_publish) + "article/graphtextinfos";

        UPlOAD_IMAGE = serverMap.get(server_publish) + "upload";

        UPLOAD_TOKEN = serverMap.get(server_publish) + "upload/getToken";

        COLLECTION_LIST = serverMap.get(server_publish) + "article/favouritelist";

        HISTORY_LIST = serverMap.get(server_publish) + "article/viewhistorylist";

        SEARCH = serverMap.get(server_publish) + "search/articles";
        SEARCHGov = serverMap.get(server_publish) + "search/publicservice";

        // Template for String.format, e.g. String.format(TOPIC_DETAIL, "42") ends in
        // "article/feature/42".
        TOPIC_DETAIL = serverMap.get(server_publish) + "article/feature/%1$s";

        // Three positional placeholders are filled in argument order and the page size is fixed at
        // 100, e.g. arguments "7", "3", "0" give
        // "article/feature/7/list/3?pagesize=100&orderIndex=0".
        TOPIC_DETAIL_MORE = serverMap.get(server_publish) + "article/feature/%1$s/list/%2$s?pagesize=100&orderIndex=%3$s";

        IMAGES = serverMap.get(server_publish) + "article/picset/%1$s";

        // Page size is fixed at 10; %1$s lands in the path and %2$s becomes the orderIndex value.
        AUDIO_CATEGORY = serverMap.get(server_publish) + "article/audioalbum/%1$s/list?pagesize=10&orderIndex=%2$s";

        AUDIO_CATEGORY_DETAIL = serverMap.get(server_publish) + "article/audioalbum/%1$s";

        MESSAGE_GET = serverMap.get(server_publish) + "message/list";
        MESSAGE_LATESTTIMESTAMP = serverMap.get(server_publish) + "message/latestTimestamp";
        MESSAGE_READ = serverMap.get(server_publish) + "message/read";

        ALLPUBLISHERLIST = serverMap.get(server_publish) + "publisher/list";

        MYPUBLISHERLIST = serverMap.get(server_publish) + "publisher/subscribelist";

        MYPUBLISHERLISTHOST = serverMap.get(server_publish) + "publisher/reclist";

        RECOMMENDPUBLISHERLIST = serverMap.get(server_publish) + "publisher/recommend";

        PUBLISHDETAIL = serverMap.get(server_publish) + "publisher/detail/";

        PUBLISHSEARCH = serverMap.get(server_publish) + "publisher/search/";

        PUBLISHNAVNEWS = serverMap.get(server_publish) + "nav/publisher/";

        // CHANNELINFO below uses the same path with channelId and liveType placeholders, so that
        // one must go through String.format.
        CHANNEL_DETAIL = serverMap.get(server_traditionalmedia) + "api/Channel/ChannelInfo";

        LIVEINFO = serverMap.get(server_traditionalmedia) + "api/Channel/LiveInfo";

        ROOM_INFO = serverMap.get(server_traditionalmedia) + "api/InterActive/RoomInfo";

        GRAPHIC = serverMap.get(server_traditionalmedia) + "api/InterActive/TextLive";

        CHANNELINFO = serverMap.get(server_traditionalmedia) + "api/Channel/ChannelInfo?channelId=%1$s&liveType=%2$s";

        // Takes three placeholders, filling channelId, days and globalId in that order, with the
        // stream type fixed to hls.
        AUDIO_INFO = serverMap.get(server_traditionalmedia) + "api/Channel/ChannelInfoAudioNew?channelId=%1$s&days=%2$s&type=hls&&globalId=%3$s";

        // Statistic-service group; all of these use the api/ArticleStatistic prefix except
        // FEED_BACK and the two danmu URLs.
        PRISE = serverMap.get(server_statistic) + "api/ArticleStatistic/Like";

        REPORT = serverMap.get(server_statistic) + "api/ArticleStatistic/ReportComment";

        COMMENT = serverMap.get(server_statistic) + "api/ArticleStatistic/Comment";

        LIVE_IINTERACT_MSG = serverMap.get(server_statistic) + "api/ArticleStatistic/SubmitChatMessage";

        COLLECTION = serverMap.get(server_statistic) + "api/ArticleStatistic/Favourite";

        CANCALCOLLECTION = serverMap.get(server_statistic) + "api/ArticleStatistic/CancelFavourite";

        COMMENT_LIST = serverMap.get(server_statistic) + "api/ArticleStatistic/QueryComments";

        CHATRECORT = serverMap.get(server_statistic) + "api/ArticleStatistic/QueryChatMessage";

        COMMENT_DETAIL = serverMap.get(server_statistic) + "api/ArticleStatistic/QueryCommentDetail";

        DELETE_COMMENT = serverMap.get(server_statistic) + "api/ArticleStatistic/DelComment";

        CANCALCOLLECTION = serverMap.get(server_statistic) + "api/ArticleStatistic/CancelFavourite";

        DELETE_HISTORY = serverMap.get(server_statistic) + "api/ArticleStatistic/DelReadRecord";

        FEED_BACK = serverMap.get(server_statistic) + "api/Feedback";

        USER_BEHAVIOUR = serverMap.get(server_statistic) + "api/ArticleStatistic/readnew";

        sendVideoDanmu = serverMap.get(server_statistic) + "api/Danmu/SendVideoDanmu";

        // Ends with an open globalId= query, so the caller appends the id directly, e.g.
        // queryVideoDanmu + "99".
        queryVideoDanmu = serverMap.get(server_statistic) + "api/Danmu/QueryVideoDanmu?globalId=";

        GT_INIT = serverMap.get(server_geetest) + "api/Geetest/GtInit";

        // Government-service group, all under the question/ path.
        POLITICS_ALL = serverMap.get(server_governmentservic) + "question/list";

        POLITICS_MY = serverMap.get(server_governmentservic) + "question/myQuestions";

        POLITICS_ASK = serverMap.get(server_governmentservic) + "question/add";

        POLITICS_DETAIL = serverMap.get(server_governmentservic) + "question/detail";

        POLITICS_SCORE = serverMap.get(server_governmentservic) + "question/score";

        POLITICS_STATUS = serverMap.get(server_governmentservic) + "question/myChanges";

        POLITICS_DEPARTMENT_LIST = serverMap.get(server_governmentservic) + "question/depts";

        POLITICS_DEPARTMENT_DETAIL = serverMap.get(server_governmentservic) + "question/deptQuestions";

        POLITICS_RANKING_LIST = serverMap.get(server_governmentservic) + "question/orders";

        // These reuse publish-service paths already built above: ONSECENE matches
        // RECOMMENDPUBLISHERLIST, ONSECENE_LIST matches MYPUBLISHERLIST, and the two
        // reporter-channel fields match ALL_CHANNEL and NAV_NEWS. The search and detail fields
        // match PUBLISHSEARCH and PUBLISHDETAIL without the trailing slash.
        ONSECENE = serverMap.get(server_publish)+"publisher/recommend";

        ONSECENE_PUBLICH = serverMap.get(server_publish)+"publisher/reporterlist";

        ONSECENE_LIST = serverMap.get(server_publish)+"publisher/subscribelist";

        ONSECENE_PUBLICH_SEARCH = serverMap.get(server_publish)+"publisher/search";

        ONSECENE_PUBLICH_DETAIL = serverMap.get(server_publish)+"publisher/detail";

        ONSCENE_REPORTER_CHANNEL = serverMap.get(server_publish)+"nav/channel";

        ONSCENE_REPORTER_CHANNEL_LIST = serverMap.get(server_publish)+"nav";

        ONSCENE_FAVOURITE = serverMap.get(server_publish) + "api/ArticleStatistic/Favourite";

        ONSCENE_CANCEL_FAVOURITE = serverMap.get(server_publish) + "api/ArticleStatistic/CancelFavourite";
    }

}
