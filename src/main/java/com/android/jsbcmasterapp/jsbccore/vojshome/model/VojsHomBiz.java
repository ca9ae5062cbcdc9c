/*
 * Wraps the app's home, navigation, search, live-channel, ranking and follow requests behind one
 * shared instance. Each request method builds a URL or JSON body, sends it through ApiRequest,
 * VOJSApiRequest or MeBiz, parses the JSON reply with org.json and Gson into beans, and calls the
 * listener, usually with -1 as the code when the request or its parsing fails. The static getNews,
 * getChildListNews and getSuptNews helpers turn nested article arrays into NewsListBean subclasses
 * chosen by articleType, and the navigation, search and topic parsers reuse them.
 * initVojsHomeConfig sets up the LitePal database once per instance and can re-queue audio
 * downloads. The channel path runs getChannelDetail, then packageEpgs, then getEpgDetail for each
 * day that has programs, and all three share the nowDate field that getChannelDetail sets before
 * it sends the request.
 */
package com.android.jsbcmasterapp.jsbccore.vojshome.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.jsbccore.vojsanchor.HostUrls;
import com.android.jsbcmasterapp.jsbccore.vojsbase.CommonConst;
import com.android.jsbcmasterapp.jsbccore.vojsbase.bean.RadioModel;
import com.android.jsbcmasterapp.jsbccore.vojsbase.sql.MediaDownLoadBiz;
import com.android.jsbcmasterapp.jsbccore.vojsbase.sql.RadioSqlManager;
import com.android.jsbcmasterapp.jsbccore.vojsbase.util.GsonUtils;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AllFouseBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.AnchorNamesBean;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.MenuInfoBean;
import com.android.jsbcmasterapp.model.NavChildBean;
import com.android.jsbcmasterapp.model.NavInfoBean;
import com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome.ResultListData;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model.VojsLJBean;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.VOJSApiRequest;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.VOJSDataBiz;
import com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils.VOJSUrls;
import com.android.jsbcmasterapp.jsbccore.vojsranking.VoJsRankingBean;
import com.android.jsbcmasterapp.jsbccore.vojsranking.VojsRankingItemBean;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.BaseImagesBean;
import com.android.jsbcmasterapp.model.CalendarData;
import com.android.jsbcmasterapp.model.DailySelectionBean;
import com.android.jsbcmasterapp.model.ExtraJsonBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.SquareBean;
import com.android.jsbcmasterapp.model.SquareStyleBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelPlayBean;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.model.tvlive.PlayInfosBean;
import com.android.jsbcmasterapp.utils.ClassPathUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.aspsine.multithreaddownload.model.MediaInfo;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * Reached through getInstance, which returns the object held by the nested VojsHomBizIntence
 * class. That object is built when the holder class is first loaded, so the instance fields
 * hasInitVojsHomeConfig and nowDate are shared by every caller that goes through getInstance.
 */
public class VojsHomBiz {
    /**
     * A single Gson from GsonUtils, shared by the static parsers and the instance methods. A few
     * spots parse with HomBiz.gson instead, so an adapter added here does not reach those spots.
     */
    public static Gson gson = GsonUtils.getGson();


    /**
     * Returns the holder's instance, so the one-time setup guard and the EPG date below apply
     * across all callers that use this accessor.
     */
    public static VojsHomBiz getInstance() {
        return VojsHomBizIntence.homBiz;
    }

    /**
     * Guards initVojsHomeConfig so the database setup and the download reload run at most once for
     * this instance.
     */
    private boolean hasInitVojsHomeConfig;

    /**
     * Sets up storage and then, only on the first call and only when isReloadMediaInfo is true,
     * re-queues pending audio downloads. A later call does nothing, even when it passes
     * isReloadMediaInfo as true, because the whole body sits inside the guard.
     */
    public void initVojsHomeConfig(Context mContext, boolean isReloadMediaInfo) {
        if (!hasInitVojsHomeConfig) {
            // LitePal.initialize must come before LitePal.use below, because the library needs a
            // context before it can switch databases.
            LitePal.initialize(mContext);
            // The flag is set before the database is configured, so a second call is skipped even
            // if one of the later steps threw.
            hasInitVojsHomeConfig = true;
            // When ClassPathUtils.isDLJ is true, the static LOGIN_PATH is replaced with this class
            // name for the rest of the process, and every later reader of that field sees the new
            // value.
            if (ClassPathUtils.isDLJ(mContext)) {
                ClassPathUtils.LOGIN_PATH = "com.vojs.personal.center.login.LoginActivity";//大蓝鲸的登录页面
            }
            // 设置sql数据库名字与版本号

            LitePalDB litePalDB = new LitePalDB("vojsdalanjing.db", 5);
            // Each entity class is registered by its fully qualified name, so renaming or moving
            // one of these classes without updating the string breaks its table mapping. LitePal
            // compares the version passed to LitePalDB to decide whether to upgrade the schema, so
            // changing these mapped classes generally calls for raising the 5 above.
            litePalDB.addClassName("com.android.jsbcmasterapp.jsbccore.vojsbase.sql.SqlAlbum");
            litePalDB.addClassName("com.android.jsbcmasterapp.jsbccore.vojsbase.sql.SqlMedia");
            litePalDB.addClassName("com.android.jsbcmasterapp.jsbccore.vojsbase.sql.SqlPlayHistory");
            litePalDB.addClassName("com.android.jsbcmasterapp.jsbccore.vojsbase.sql.SqlAlbumHistory");
            litePalDB.addClassName("com.android.jsbcmasterapp.model.JsSdkUrlBean");
            // Makes this database the active one. This has to happen before RadioSqlManager is
            // queried below, because its lookups go through LitePal and would otherwise hit
            // whatever database was active before.
            LitePal.use(litePalDB);
            // Only the caller decides whether unfinished downloads are restarted. With false the
            // database is still configured, but nothing is queued.
            if (isReloadMediaInfo) {
                try {
                    // 获取之前下载过的音频 重新下载
                    List<RadioModel> downLoadingDataList = RadioSqlManager.getInstance().getDownLoadingMedia();
                    // A null or empty list means there is nothing to resume, and the loop is
                    // skipped.
                    if (downLoadingDataList != null && !downLoadingDataList.isEmpty()) {
                        for (int i = 0; i < downLoadingDataList.size(); i++) {
                            // For each stored item, a MediaInfo is built whose first argument is
                            // DEFAULT_DOWNLOAD_AUDIO and the GlobalID joined by a slash. For a
                            // GlobalID of abc this gives DEFAULT_DOWNLOAD_AUDIO + "/abc". The
                            // Title, Href4audio and GlobalID fields are passed through unchanged.
                            RadioModel beanR = downLoadingDataList.get(i);
                            // 之前下载过什么 此时就重新下载什么数据
                            MediaInfo media = new MediaInfo(
                                    CommonConst.DEFAULT_DOWNLOAD_AUDIO + "/" + beanR.GlobalID,
                                    beanR.Title, beanR.Href4audio, beanR.GlobalID);
                            // Passes the application context rather than mContext, so the queued
                            // download is not tied to the lifetime of the calling component.
                            MediaDownLoadBiz.getInstance().download(mContext.getApplicationContext(),
                                    media);
                        }
                    }
                } catch (Exception e) {
                    // One exception stops the loop, so items after the failing one are not
                    // re-queued. The setup still counts as done because the flag is already set.
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * Sends a like as a JSON POST to HostUrls.POST_LIKE. On success the listener receives the
     * server's own code and message with a null result. On failure it receives -1 and the
     * localized no_net string.
     */
    public void postLike(Context context, int commentId, int postMethod, int postId, String globalId, OnHttpRequestListener<BaseBean> listener) {
        JSONObject jsonObject = new JSONObject();
        try {

            // Ids that are zero or negative are left out of the body, so callers pass 0 for ids
            // that don't apply. For example, commentId 0, postId 12 and an empty globalId give the
            // body {"postId":12}.
            if (commentId > 0) {
                jsonObject.put("commentId", commentId);
            }

            if (postId > 0) {
                jsonObject.put("postId", postId);
            }

            // An empty or null globalId is omitted in the same way, so a body can end up as an
            // empty object when all three inputs are unset.
            if (!TextUtils.isEmpty(globalId)) {
                jsonObject.put("globalId", globalId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.getInstace().postJsonCall(context, HostUrls.POST_LIKE, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    // The code passed in by ApiRequest is replaced by the code field of the JSON
                    // body, so the listener sees the server's business code, not the transport
                    // code.
                    JSONObject object = new JSONObject(success);
                    code = JsonUtils.validIntIsNull(object, "code");
                    String message = JsonUtils.validStringIsNull(object, "message");
                    if (listener != null)
                        listener.onResult(code, message, null);


                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is routed to onFailure, so the caller gets the
                    // same -1 and no_net message as for a network failure.
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // The message text is looked up by resource name through Res.getStringID and
                // resolved with the given context, so that context must still be able to load
                // resources when the reply arrives.
                if (listener != null)
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
            }
        });
    }

    /**
     * Keeps child nodes that have no articles, because it passes false for isReturnEmptyItem.
     */
    public void obtainNavNews(Context context, String nodeId, long articleIndex, int count, OnHttpRequestListener<NavChildBean> listener) {
        obtainNavNews(context, nodeId, articleIndex, count, false, listener);
    }

    /**
     * @param isReturnEmptyItem true 时过滤没有文章的子节点; false 不过滤
     */
    public void obtainNavNews(Context context, String nodeId, long articleIndex, int count, boolean isReturnEmptyItem, OnHttpRequestListener<NavChildBean> listener) {
        // Builds the page URL by plain concatenation, with PAGE_1 placed directly before
        // articleIndex. For nodeId 12, articleIndex 0 and count 20 this gives NAV_NEWS + "/12" +
        // PAGE_1 + "0&pageSize=20". nodeId is not encoded, so it must already be safe in a URL
        // path.
        String nodeUrl = Urls.NAV_NEWS + "/" + nodeId + Urls.PAGE_1 + articleIndex + "&pageSize=" + count;
        ApiRequest.getInstace().getCall(context, nodeUrl, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    // The top-level data object is required: getJSONObject throws when it is
                    // missing, and the catch then reports -1 to the listener.
                    JSONObject obj = new JSONObject(success);

                    // Every section below is read from this one data object. The listener receives
                    // the top-level message and code, which are read after it.
                    JSONObject data = obj.getJSONObject("data");
                    String message = JsonUtils.validStringIsNull(obj, "message");
                    code = JsonUtils.validIntIsNull(obj, "code");

                    NavChildBean bean = new NavChildBean();
                    String subString = JsonUtils.validStringIsNull(data, "menuList");
                    // getNews returns null rather than an empty list when the field is missing or
                    // empty, so menuList and the other article lists on NavChildBean may be null.
                    ArrayList<NewsListBean> menuBar = VojsHomBiz.getNews(subString, false);
                    bean.menuList = menuBar;

                    String menuInfoString = JsonUtils.validStringIsNull(data, "menuInfo");
                    MenuInfoBean infoBean = gson.fromJson(menuInfoString, MenuInfoBean.class);
                    bean.menuInfoBean = infoBean;

                    JSONObject squareObj = data.optJSONObject("square");
                    SquareBean squareBean = new SquareBean();

                    String styleString = JsonUtils.validStringIsNull(squareObj, "squareStyle");
                    // The square style is parsed with HomBiz's Gson, while the menu info above and
                    // the day selection below use this class's Gson.
                    SquareStyleBean squareStyleBean = HomBiz.gson.fromJson(styleString, SquareStyleBean.class);
                    squareBean.squareStyle = squareStyleBean;

                    String lineString = JsonUtils.validStringIsNull(squareObj, "squareLines");
                    ArrayList<NewsListBean> squareLine = getNews(lineString, false);
                    squareBean.squareLines = squareLine;
                    bean.square = squareBean;


                    JSONObject daySelectObj = data.optJSONObject("daySelected");
                    DailySelectionBean squareNews = new DailySelectionBean();

                    String navSting = JsonUtils.validStringIsNull(daySelectObj, "navInfo");
                    SquareStyleBean navStyle = gson.fromJson(navSting, SquareStyleBean.class);
                    squareNews.navInfo = navStyle;
                    String stylesquareLine = JsonUtils.validStringIsNull(daySelectObj, "daySelectedList");
                    ArrayList<NewsListBean> squareLines = getNews(stylesquareLine, false);
                    squareNews.daySelectedList = squareLines;
                    bean.davSelected = squareNews;


                    JSONObject calenderObj = data.optJSONObject("calendarData");
                    CalendarData calendarData = gson.fromJson(calenderObj.toString(), CalendarData.class);
                    bean.calendarData = calendarData;

                    JSONObject topObj = data.optJSONObject("topBanner");

                    // The four banner settings are read once from topBanner and are not stored on
                    // the NavChildBean itself. They reach the UI only through the copy onto each
                    // banner item further down.
                    double bannerRatio = JsonUtils.validDoubleIsNull(topObj, "bannerRatio");
                    int bannerStyle = JsonUtils.validIntIsNull(topObj, "bannerStyle");

                    int bannerAutoPlay = JsonUtils.validIntIsNull(topObj, "bannerAutoPlay");
                    int bannerTitlePosition = JsonUtils.validIntIsNull(topObj, "bannerTitlePosition");

                    String topstring = JsonUtils.validStringIsNull(topObj, "topBanners");
                    ArrayList<NewsListBean> topNews = getNews(topstring, false);
                    bean.topBanners = topNews;


                    // turnPiece arrives as a nested JSON string and is parsed only when it is
                    // non-empty. When it is absent, turnPieceList is left as the bean's default.
                    String turnPiece = JsonUtils.validStringIsNull(data, "turnPiece");
                    if (!TextUtils.isEmpty(turnPiece)) {
                        JSONObject turnObj = new JSONObject(turnPiece);
                        String turnString = JsonUtils.validStringIsNull(turnObj, "turnPieceList");
                        ArrayList<NewsListBean> turnNews = getNews(turnString, false);

                        bean.turnPieceList = turnNews;
                    }

                    //此方法方便分级标题栏过滤空结点数据
                    ArrayList<ChildListBean> childListBean = getChildListNews(JsonUtils.validStringIsNull(data, "childList"), isReturnEmptyItem);
                    bean.childList = childListBean;

                    // Copies the shared banner settings onto every banner item, so each item
                    // carries its own layout values. For example, a bannerRatio of 0.5 ends up on
                    // all items. This has to run after topBanners is assigned above.
                    if (bean.topBanners != null && bean.topBanners.size() != 0) {
                        for (NewsListBean item : bean.topBanners) {
                            item.bannerRatio = bannerRatio;
                            item.bannerStyle = bannerStyle;
                            item.bannerAutoPlay = bannerAutoPlay;
                            item.bannerTitlePosition = bannerTitlePosition;
                        }

                    }

                    // The three-argument overload is given 0 as the fallback value for totalCount.
                    int totalCount = JsonUtils.validIntIsNull(data, "totalCount", 0);
                    bean.totalCount = totalCount;

                    String newsString = JsonUtils.validStringIsNull(data, "articles");
                    ArrayList<NewsListBean> rolNews = getNews(newsString, false);

                    bean.articles = rolNews;
                    // The listener is called only after every section has parsed. An exception in
                    // any section sends the whole response to the catch, and the caller gets
                    // nothing partial.
                    if (listener != null)
                        listener.onResult(code, message, bean);

                } catch (Exception e) {
                    // Unlike most handlers here, this catch does not log, so a parse error
                    // surfaces only as code -1 with a null message.
                    onFailure(0, null);
                }


            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * Turns a JSON array string into NewsListBean objects. The concrete class for each item comes
     * from TypeUtils.getBean(articleType). Items whose type fails ModuleConfig.checkHasModule are
     * skipped. Returns null when checkStringIsNull rejects the input. A malformed array, or an
     * element that cannot be read as an object, throws to the caller. When mAsGrid5 is set and
     * there are more than five elements, only the first five indexes are read and the marker bean
     * NewsListBean(90001) is appended.
     */
    public static ArrayList<NewsListBean> getNews(String subString, boolean mAsGrid5) throws Exception {
        if (JsonUtils.checkStringIsNull(subString)) {
            JSONArray squareLinesArray = new JSONArray(subString);
            int length = squareLinesArray.length();
            // The cap applies only above five. With mAsGrid5 true, eight elements give up to five
            // parsed items plus the marker, while exactly five elements give five items and no
            // marker. Skipped types still use up one of the five indexes.
            boolean isShowFivelimit = mAsGrid5 && length > 5;
            length = isShowFivelimit ? 5 : length;

            ArrayList<NewsListBean> squareLineList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Elements whose string form fails checkStringIsNull are skipped without throwing,
                // so nulls in the array are tolerated.
                String lineStr = squareLinesArray.getString(i);
                if (JsonUtils.checkStringIsNull(lineStr)) {
                    // An element that passes the string check but is not an object makes
                    // getJSONObject throw, and that ends the whole parse.
                    JSONObject node = squareLinesArray.getJSONObject(i);
                    int articleType = JsonUtils.validIntIsNull(node, "articleType");
                    // Items of a type without a configured module are dropped silently, so the
                    // returned list can be shorter than the array.
                    if (!ModuleConfig.checkHasModule(articleType)) {
                        continue;
                    }
                    // The adapter is looked up per item from its own articleType, and the result
                    // is cast to NewsListBean. Every class that TypeUtils.getBean returns must
                    // therefore extend NewsListBean, or the cast throws and the whole parse fails.
                    Class clazz = TypeUtils.getBean(articleType);
                    TypeAdapter adpter = gson.getAdapter(clazz);
                    NewsListBean newsListBean = (NewsListBean) adpter.fromJson(node.toString());

                    // Makes sure multiNewsListBeanArr has at least one entry, because index 0 is
                    // written unconditionally below. When the server sends none, an empty
                    // NewsListBean is added as that entry.
                    if (newsListBean.multiNewsListBeanArr == null) {
                        newsListBean.multiNewsListBeanArr = new ArrayList<>();
                    }

                    if (newsListBean.multiNewsListBeanArr.size() == 0) {
                        newsListBean.multiNewsListBeanArr.add(new NewsListBean());
                    }
                    // optString gives an empty string when extraChannelId is absent, so both
                    // globalId and tempGlobalId become "" rather than null.
                    newsListBean.multiNewsListBeanArr.get(0).globalId = node.optString("extraChannelId");
                    newsListBean.tempGlobalId = node.optString("extraChannelId");
                    // orderIndex is reset to 0 first, so a failed parse below leaves 0. A
                    // channelId of "1024" gives 1024, while a missing or non-numeric value throws
                    // NumberFormatException, which is caught and logged.
                    newsListBean.multiNewsListBeanArr.get(0).orderIndex = 0;
                    try {
                        //给文章配置栏目ID
                        newsListBean.multiNewsListBeanArr.get(0).orderIndex = Long.valueOf(node.optString("channelId"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Only type 62 copies articleType into showType here. All other types keep
                    // whatever showType Gson parsed.
                    if (articleType == 62) {
                        newsListBean.showType = articleType;
                    }

                    // Problems in extraJson are contained in this block. The item is still added
                    // to the list, with extraJsonBean either unset or partly filled.
                    try {
                        String extraJson = JsonUtils.validStringIsNull(node, "extraJson");
                        if (JsonUtils.checkStringIsNull(extraJson)) {
                            JSONObject extrajson = new JSONObject(extraJson);
                            // extraJson is parsed twice. Gson fills the bean, and then four fields
                            // are overwritten from the raw object under other names: duration into
                            // updateTime, fileSize into orderNumber, url into url, and options
                            // into opts.
                            ExtraJsonBean bean = gson.fromJson(extraJson, ExtraJsonBean.class);
                            newsListBean.extraJsonBean = bean;
                            newsListBean.extraJsonBean.updateTime = JsonUtils.validLongIsNull(extrajson, "duration");
                            newsListBean.extraJsonBean.orderNumber = JsonUtils.validLongIsNull(extrajson, "fileSize");
                            newsListBean.extraJsonBean.url = JsonUtils.validStringIsNull(extrajson, "url");
                            newsListBean.extraJsonBean.opts = JsonUtils.validStringIsNull(extrajson, "options");
                        }
                    } catch (Exception e) {
                        Log.d("error", "extraJson 解析错误");
                    }
                    // changeShowType runs after showType and extraJsonBean are set, so it sees the
                    // final values of both.
                    HomBiz.getInstance().changeShowType(newsListBean);
                    squareLineList.add(newsListBean);
                }
            }
            // The marker is appended after the loop, so it is always the last element when
            // present.
            if (isShowFivelimit) {
                squareLineList.add(new NewsListBean(90001));
            }
            return squareLineList;
        }

        // Returns null, not an empty list, for empty input, and every caller here null-checks the
        // result before using it.
        return null;
    }

    /**
     * Keeps nodes that have no articles, because it passes false for isFilterNUll.
     */
    public static ArrayList<ChildListBean> getChildListNews(String subString) {
        return getChildListNews(subString, false);
    }

    /**
     * * 此方法方便分级标题栏过滤空结点数据
     *
     * @param subString   分级标题栏内容
     * @param isFilterNUll true 过滤空结点  ; false 不过滤
     */
    public static ArrayList<ChildListBean> getChildListNews(String subString, boolean isFilterNUll) {
        // Each array element becomes a ChildListBean with navInfo, totalCount, a nested subList
        // from getSuptNews and articles from getNews. Returns null for empty input, and also on
        // any exception, which discards any nodes already built.
        if (JsonUtils.checkStringIsNull(subString)) {
            ArrayList<ChildListBean> childListNews = new ArrayList<>();
            try {
                JSONArray squareLinesArray = new JSONArray(subString);
                int length = squareLinesArray.length();
                for (int i = 0; i < length; i++) {
                    ChildListBean childListBean = new ChildListBean();
                    JSONObject node = squareLinesArray.optJSONObject(i);
                    String navInfo = JsonUtils.validStringIsNull(node, "navInfo");
                    childListBean.navInfo = gson.fromJson(navInfo, NavInfoBean.class);
                    childListBean.totalCount = JsonUtils.validIntIsNull(node, "totalCount");
                    String subList = JsonUtils.validStringIsNull(node, "subList");
                    // Sub-nodes go one level deep. getSuptNews fills their articles but never a
                    // subList of their own.
                    childListBean.subList = getSuptNews(subList);
                    String articles = JsonUtils.validStringIsNull(node, "articles");
                    childListBean.articles = getNews(articles, false);
                    // A non-zero navInfo.ratio is pushed onto every article of the node. For
                    // example, ratio 1.5 sets each article's ratio to 1.5, while ratio 0 leaves
                    // the articles' own values alone.
                    if (childListBean.navInfo != null && childListBean.navInfo.ratio != 0 && childListBean.articles != null && childListBean.articles.size() != 0) {
                        for (int j = 0; j < childListBean.articles.size(); j++) {
                            childListBean.articles.get(j).ratio = childListBean.navInfo.ratio;
                        }
                    }
                    // When isFilterNUll is true, nodes whose articles list is null or empty are
                    // dropped. This is how obtainNavNews and getNavHosts hide empty tabs.
                    if (isFilterNUll) {
                        if (childListBean.articles != null && !childListBean.articles.isEmpty()) {
                            childListNews.add(childListBean);
                        }
                    } else {
                        childListNews.add(childListBean);
                    }


                }


            } catch (JSONException e) {
                e.printStackTrace();
                // Both catches return null, so one bad node loses the whole list, not just that
                // node.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return childListNews;

        }

        return null;
    }

    /**
     * Same parsing as getChildListNews, including the ratio copy, but it builds no subList and
     * never filters empty nodes. Returns null for empty input or on any exception.
     */
    public static ArrayList<ChildListBean> getSuptNews(String subString) {
        if (JsonUtils.checkStringIsNull(subString)) {
            ArrayList<ChildListBean> ChildListBeanList = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(subString);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    ChildListBean childListBean = new ChildListBean();
                    JSONObject node = array.optJSONObject(i);
                    String navInfo = JsonUtils.validStringIsNull(node, "navInfo");
                    childListBean.navInfo = gson.fromJson(navInfo, NavInfoBean.class);
                    //分级标题栏标题
                    String navInfoName = childListBean.navInfo != null ? childListBean.navInfo.nodeName : null;
                    childListBean.totalCount = JsonUtils.validIntIsNull(node, "totalCount");
                    String newsString = JsonUtils.validStringIsNull(node, "articles");
                    childListBean.articles = VojsHomBiz.getNews(newsString, false);
                    if (childListBean.navInfo != null && childListBean.navInfo.ratio != 0 && childListBean.articles != null && childListBean.articles.size() != 0) {
                        for (int j = 0; j < childListBean.articles.size(); j++) {
                            childListBean.articles.get(j).ratio = childListBean.navInfo.ratio;
                        }
                    }
                    // Every node is added, including those with null or empty articles.
                    ChildListBeanList.add(childListBean);

                }


            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return ChildListBeanList;

        }

        return null;
    }

    /**
     * The reply's data array is mapped by hand into bare NewsListBean objects that carry only
     * title, orderIndex and phone. The server's code and message are passed to the listener with
     * the list.
     */
    public void obtainReporterlist(Context context, long orderIndex, int pageSize, String key, OnHttpRequestListener<ResultListData<NewsListBean>> listener) {
        // publishertype is fixed at 2004. orderIndex, pageSize and keywords come from the caller
        // and are appended, with keywords URL-encoded.
        ApiRequest.getInstace().getCall(context, Urls.ONSECENE_PUBLICH + "?publishertype=2004&orderindex=" + orderIndex + "&pagesize=" + pageSize + "&keywords=" + Uri.encode(key), new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    ResultListData<NewsListBean> resultListData = new ResultListData<>();
                    // The data list is created before parsing, so a reply with no data array still
                    // gives the listener an empty, non-null list.
                    resultListData.data = new ArrayList<>();
                    resultListData.code = JsonUtils.validIntIsNull(jsonObject, "code");
                    resultListData.message = JsonUtils.validStringIsNull(jsonObject, "message");
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.optJSONObject(i);
                            NewsListBean newsListBean = new NewsListBean();
                            newsListBean.title = JsonUtils.validStringIsNull(item, "title");
                            newsListBean.orderIndex = JsonUtils.validLongIsNull(item, "orderIndex");
                            newsListBean.thumbnailsJson = new ArrayList<>();
                            // The phone value is stored as the only thumbnailsJson entry, and only
                            // when it is non-empty. Otherwise thumbnailsJson stays an empty list.
                            if (!TextUtils.isEmpty(JsonUtils.validStringIsNull(item, "phone"))) {
                                newsListBean.thumbnailsJson.add(JsonUtils.validStringIsNull(item, "phone"));
                            }
                            resultListData.data.add(newsListBean);
                        }
                    }
                    // Only the listener null check guards delivery. A null callback still lets the
                    // parse run, and its result is simply dropped.
                    if (listener != null)
                        listener.onResult(resultListData.code, resultListData.message, resultListData);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * Searches by keyword. key and pageNo fill the two placeholders of VOJSUrls.SEARCH in that
     * order, and key is inserted without encoding. The same values go into the JSON body together
     * with the article types and the page size.
     */
    public void vojSearch(Context context, String key, JSONArray selectType, long pageNo, int pageSize, OnHttpRequestListener<NavChildBean> listener) {
        String url = String.format(VOJSUrls.SEARCH, key, String.valueOf(pageNo));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("articleTypes", selectType);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("keyWords", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ApiRequest.getInstace().postJsonCall(context, url, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject obj = new JSONObject(success);
                    NavChildBean bean = new NavChildBean();
                    obj.optJSONObject("data");
                    String message = JsonUtils.validStringIsNull(obj, "message");
                    code = JsonUtils.validIntIsNull(obj, "code");


                    // data is read as a raw string and handed to getChildListNews without
                    // filtering. Because that method catches its own errors, a bad or missing data
                    // array gives a null childList rather than a failure callback.
                    String subString = JsonUtils.validStringIsNull(obj, "data");
                    ArrayList<ChildListBean> childListBeans = getChildListNews(subString);

                    bean.childList = childListBeans;

                    if (listener != null)
                        listener.onResult(code, message, bean);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }
        });
    }


    /**
     * Overwrites the process-wide Urls.AUDIO_INFO on every call with a template built from the
     * live server base, then delegates. Other code that reads AUDIO_INFO sees this value
     * afterwards.
     */
    public void obtainAudioInfo(Context context, String currentChanelId, String globalId, String days, OnHttpRequestListener<ChannelDetailBean> listener) {
        Urls.AUDIO_INFO = Urls.serverMap.get("live") + "api/Channel/ChannelInfoAudio?channelId=%1$s&days=%2$s&type=hls&&globalId=%3$s";
        getAudioLiveDetail(context, currentChanelId, globalId, days, listener);
    }

    public void getAudioLiveDetail(Context context, String currentChanelId, String globalId, String days, OnHttpRequestListener<ChannelDetailBean> listener) {
        // Fills the template as channel id, days, global id in that order. For example, the ids 7
        // and g1 with days 3 give the live base followed by
        // api/Channel/ChannelInfoAudio?channelId=7&days=3 and the rest of the template ending in
        // globalId=g1. This always takes the multi-line branch.
        getChannelDetail(context, String.format(Urls.AUDIO_INFO, currentChanelId, days, globalId), true, listener);
    }

    /**
     * Holds the yyyy-MM-dd date taken when getChannelDetail sends its request. packageEpgs and
     * getEpgDetail compare against it when the response is parsed, so a reply that arrives after
     * midnight still marks the request day as now-playing.
     */
    private String nowDate;

    /**
     * Parses channel info, play lines and the program guide into a ChannelDetailBean. isMuti
     * selects the liveInfo shape. When true, liveInfo is an array of line objects; when false, it
     * is an object whose data array holds entries that each carry playInfos. On success the
     * listener always receives 200.
     */
    public void getChannelDetail(Context context, String url, boolean isMuti, OnHttpRequestListener<ChannelDetailBean> listener) {
        nowDate = Utils.getNowDate("yyyy-MM-dd");
        ApiRequest.getInstace().getCall(context, url, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    // The server code is read but not passed on. The success callback below
                    // hard-codes 200 instead.
                    code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");

                    JSONObject data = jsonObject.optJSONObject("data");

                    // 获得epg界面的数据
                    JSONObject epgObject = data.optJSONObject("epg");

                    ChannelDetailBean bean = new ChannelDetailBean();
                    bean.channelName = JsonUtils.validStringIsNull(data, "channelName");
                    bean.channelImg = JsonUtils.validStringIsNull(data, "channelImg");
                    // 直播的封面图
                    bean.liveImgHref = JsonUtils.validStringIsNull(data, "liveImgHref");
                    // 分享图片，频道图为空时使用
                    bean.shareImg = JsonUtils.validStringIsNull(data, "shareImg");
                    if (TextUtils.isEmpty(bean.channelImg)) {
                        bean.channelImg = bean.shareImg;
                    }
                    bean.introduction = JsonUtils.validStringIsNull(data, "introduction");
                    bean.shareUrl = JsonUtils.validStringIsNull(data, "shareUrl");
                    bean.globalId = JsonUtils.validStringIsNull(data, "globalId");


                    bean.isAllowComment = JsonUtils.validIntIsNull(data, "isAllowComment");
                    bean.commentCount = JsonUtils.validIntIsNull(data, "commentCount");

                    EPGInfoBean epgInfoBean = new EPGInfoBean();
                    if (data != null && data.length() != 0) {
                        epgInfoBean.channelId = JsonUtils.validStringIsNull(epgObject, "channelId");
                        epgInfoBean.channelName = JsonUtils.validStringIsNull(epgObject, "channelName");
                        JSONArray playInfosArray;
                        // In the multi-line branch these hold the url and replayUrl of the last
                        // line parsed. packageEpgs copies that single pair onto every program.
                        // With lines A and B, B's urls are used.
                        String url = null, replayUrl = null;
                        if (isMuti) {
                            playInfosArray = data.optJSONArray("liveInfo");
                        } else {
                            JSONObject liveInfoObject = data.optJSONObject("liveInfo");
                            playInfosArray = liveInfoObject.optJSONArray("data");
                        }
                        if (playInfosArray != null && playInfosArray.length() != 0) {
                            List<PlayInfosBean> columbBeanList = new ArrayList<>();
                            for (int i = 0; i < playInfosArray.length(); i++) {
                                PlayInfosBean playInfosBean = new PlayInfosBean();
                                if (isMuti) {
                                    ChannelUrlBean urlBeans = HomBiz.gson.fromJson(playInfosArray.getString(i), ChannelUrlBean.class);
                                    url = urlBeans.url;
                                    replayUrl = urlBeans.replayUrl;
                                    playInfosBean.addPlayInfos(urlBeans);
                                } else {
                                    JSONObject playInfosObject = playInfosArray.optJSONObject(i);
                                    JSONArray infos = playInfosObject.optJSONArray("playInfos");
                                    // In the single branch each entry keeps its full list of lines
                                    // from getPlayChannel, instead of one url pair.
                                    playInfosBean.playInfos = getPlayChannel(infos);
                                }
                                columbBeanList.add(playInfosBean);
                            }
                            // liveInfo is set only when the play array is non-empty. Otherwise it
                            // keeps the bean's default.
                            bean.liveInfo = new ChannelPlayBean();
                            bean.liveInfo.data = columbBeanList;
                        }
                        // The nested epg array is required. When it is missing, getJSONArray
                        // throws, and the listener receives -1.
                        JSONArray epggobjects = epgObject.getJSONArray("epg");
                        // todayTimeStr comes from the clock at response time, while nowDate was
                        // taken at request time. The two can differ across midnight, which is why
                        // today_index and nowPlayDateIndex are tracked separately.
                        String todayTimeStr = Utils.changeTimestamp2Date(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd");

                        // When the server sends programs, they are used as they are. Otherwise a
                        // placeholder day is built so the guide screen always has one entry to
                        // show.
                        if (epggobjects != null && !TextUtils.isEmpty((epggobjects.toString())) && !"[]".equals(epggobjects.toString()) && epggobjects.length() != 0) {
                            packageEpgs(epggobjects, todayTimeStr, bean, isMuti, epgInfoBean, url, replayUrl);
                        } else {
                            //若该频道下epg 为空，则频道的epg 为一天内全部连续展示的频道名称
                            epggobjects = new JSONArray();

                            // The placeholder day holds one program named after the channel,
                            // running from 00:00:00 to 23:59:59 of today, with the id
                            // xxx-<today>-00:00:00. Its layout mirrors a real day object, so
                            // packageEpgs needs no special case.
                            JSONObject epgTimeObject = new JSONObject();
                            epgTimeObject.put("date", todayTimeStr);
                            JSONArray programObjects = new JSONArray();
                            JSONObject programObject = new JSONObject();
                            programObject.put("id", "xxx" + "-" + todayTimeStr + "-00:00:00");
                            programObject.put("programName", epgInfoBean.channelName);
                            programObject.put("startTime", todayTimeStr + " 00:00:00");
                            programObject.put("endTime", todayTimeStr + " 23:59:59");
                            programObjects.put(programObject);
                            epgTimeObject.put("data", programObjects);
                            // An empty blockTime array is supplied, so packageEpgs finds nothing
                            // to copy and leaves blockTime unset.
                            epgTimeObject.put("blockTime", new JSONArray());
                            epggobjects.put(epgTimeObject);
                            packageEpgs(epggobjects, todayTimeStr, bean, isMuti, epgInfoBean, url, replayUrl);
                        }
                        bean.epg = epgInfoBean;
                    }
                    if (listener != null)
                        listener.onResult(200, message, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }
        });
    }

    /**
     * Converts each day object into an EPGBean. It marks the day matching todayTimeStr as selected
     * and records its index in bean.today_index, and records the day matching nowDate in
     * nowPlayDateIndex. It also builds the month and day labels and the block times, and fills the
     * programs through getEpgDetail. A day missing its data array throws, and the whole channel
     * request then fails.
     */
    public void packageEpgs(JSONArray obejcts, String todayTimeStr, ChannelDetailBean bean, boolean isMuti, EPGInfoBean epgInfoBean, String url, String replayUrl) throws Exception {
        ArrayList<EPGBean> epgs = new ArrayList<>();
        for (int j = 0; j < obejcts.length(); j++) {
            JSONObject jsonObject1 = obejcts.getJSONObject(j);
            EPGBean epg = new EPGBean();
            epg.Date = JsonUtils.validStringIsNull(jsonObject1, "date");
            // DateStamp is the start of that day. getEpgDetail subtracts it from program times to
            // get offsets within the day.
            epg.DateStamp = Utils.changeDate2Stamp(epg.Date, "yyyy-MM-dd");
            // If the list contains the same date more than once, the last match wins for both
            // isSelected and today_index.
            if (!TextUtils.isEmpty(todayTimeStr) && !TextUtils.isEmpty(epg.Date) && todayTimeStr.equals(epg.Date)) {
                epg.isSelected = true;
                bean.today_index = j;
            }
            if (JsonUtils.checkStringIsNull(nowDate) && nowDate.equals(epg.Date)) {
                epgInfoBean.nowPlayDateIndex = j;
            }
            // Labels come from the parts of the date split on dashes. For the parts 03 and 09, the
            // leading zero is dropped from the month, giving 3月, while the day keeps its zero,
            // giving 09日. A month part such as 12 becomes 12月.
            String[] dates = epg.Date.split("-");
            if (dates != null && dates.length > 2) {
                if (dates[1].startsWith("0")) {
                    epg.month = dates[1].replace("0", "") + "月";
                } else {
                    epg.month = dates[1] + "月";
                }
                epg.day = dates[2] + "日";
            }
            // data is required for every day, and getJSONArray throws when it is absent. blockTime
            // below is optional.
            JSONArray dataArray = jsonObject1.getJSONArray("data");

            JSONArray blockTimeArray = jsonObject1.optJSONArray("blockTime");

            // blockTime is set only when the array has entries, so it stays at the bean's default
            // otherwise.
            if (blockTimeArray != null && blockTimeArray.length() > 0) {
                ArrayList<BlockTimeBean> timeBeans = new ArrayList<>();
                for (int i = 0; i < blockTimeArray.length(); i++) {
                    JSONObject logObj = blockTimeArray.optJSONObject(i);
                    BlockTimeBean logBean = new BlockTimeBean();
                    logBean.startTime = JsonUtils.validStringIsNull(logObj, "startTime");
                    logBean.endTime = JsonUtils.validStringIsNull(logObj, "endTime");
                    timeBeans.add(logBean);
                }
                epg.blockTime = timeBeans;
            }
            if (dataArray != null && dataArray.length() != 0) {
                List<EPGDetailBean> epgDetailBeans;
                String epgLiveUrl = null, epgReplayUrl = null;
                // Only in multi-line mode do programs get the channel's live and replay urls. In
                // single mode both stay null.
                if (isMuti) {
                    epgLiveUrl = url;
                }
                if (isMuti) {
                    epgReplayUrl = replayUrl;
                }
                epgDetailBeans = getEpgDetail(dataArray, epg, epgLiveUrl, epgReplayUrl);

                epg.Data = epgDetailBeans;
            }
            epgs.add(epg);
        }


        // Replaces any previous EPG list on the info bean as a whole, after all days have parsed.
        epgInfoBean.EPG = epgs;
    }

    /**
     * Builds the program entries for one day. A JSONException skips only that program. Each entry
     * gets its start stamp, HH:mm labels and offsets from the day start. The last program of the
     * day is always shown as ending at 23:59. When the day equals nowDate, the program spanning
     * the current time is recorded in epg.nowPlayEpgIndex.
     */
    private List<EPGDetailBean> getEpgDetail(JSONArray jsonArray1, EPGBean epg, String url, String replayUrl) {
        List<EPGDetailBean> epgDetailBeans = new ArrayList<>();
        for (int j = 0; j < jsonArray1.length(); j++) {
            try {
                JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                EPGDetailBean epgDetailBean = new EPGDetailBean();
                epgDetailBean.ID = JsonUtils.validStringIsNull(jsonObject2, "id");
                epgDetailBean.ProgramName = JsonUtils.validStringIsNull(jsonObject2, "programName");
                epgDetailBean.StartTime = JsonUtils.validStringIsNull(jsonObject2, "startTime");
                epgDetailBean.endTime = JsonUtils.validStringIsNull(jsonObject2, "endTime");
                epgDetailBean.audioLiveUrl = url;
                epgDetailBean.audioReplayUrl = replayUrl;

                if (!TextUtils.isEmpty(epgDetailBean.StartTime)) {
                    epgDetailBean.timeStamp = Utils.changeDate2Stamp(epgDetailBean.StartTime, "yyyy-MM-dd HH:mm:ss");
                    long startTimeStamp = Utils.changeDate2Stamp(epgDetailBean.StartTime, "yyyy-MM-dd HH:mm:ss");
                    String startTimeString = Utils.changeTimestamp2Date(startTimeStamp + "", "HH:mm");
                    epgDetailBean.StartTimeHour = startTimeString;
                    // The offset is the start time minus the day start. With millisecond stamps,
                    // which the comparison with System.currentTimeMillis below implies, a start of
                    // 08:30:00 gives 30600000.
                    epgDetailBean.startHourTimeStamp = startTimeStamp - epg.DateStamp;

                    // 最后一个节目单的结束时间取当天 23:59:59
                    if (j != jsonArray1.length() - 1) {
                        // Programs other than the last take their end label and end offset from
                        // their own endTime.
                        long endTimeStamp = Utils.changeDate2Stamp(epgDetailBean.endTime, "yyyy-MM-dd HH:mm:ss");
                        String endTimeString = Utils.changeTimestamp2Date(endTimeStamp + "", "HH:mm");
                        epgDetailBean.TimePeriod = startTimeString + " - " + endTimeString;
                        epgDetailBean.endHourTimeStamp = endTimeStamp - epg.DateStamp;
                        epgDetailBean.endTimeHour = endTimeString;
                    } else {
                        // For the last program, the server endTime is ignored for the label and
                        // the end offset, and 23:59:59 of that date is used instead. For example,
                        // a start at 22:00 is shown as 22:00 - 23:59.
                        epgDetailBean.endHourTimeStamp = Utils.changeDate2Stamp(epg.Date + " 23:59:59", "yyyy-MM-dd HH:mm:ss") - epg.DateStamp;
                        epgDetailBean.TimePeriod = startTimeString + " - 23:59";
                        epgDetailBean.endTimeHour = "23:59";
                    }
                }
                // endTimeStamp always comes from the server endTime, including for the last
                // program. The now-playing check below uses these server times, not the 23:59
                // display value.
                if (JsonUtils.checkStringIsNull(epgDetailBean.endTime)) {
                    epgDetailBean.endTimeStamp = Utils.changeDate2Stamp(epgDetailBean.endTime, "yyyy-MM-dd HH:mm:ss");
                }
                // 判断 是否正在播放 设置最近播放的index
                if (JsonUtils.checkStringIsNull(nowDate) && nowDate.equals(epg.Date)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Both bounds are strict, so a program that starts or ends at exactly the
                    // current millisecond is not matched. When nothing matches, nowPlayEpgIndex
                    // keeps its previous value.
                    if (epgDetailBean.timeStamp < currentTimeMillis && epgDetailBean.endTimeStamp > currentTimeMillis) {
                        epg.nowPlayEpgIndex = j;
                    }
                }
                epgDetailBeans.add(epgDetailBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return epgDetailBeans;
    }

    /**
     * Copies seven fields from each line object into a ChannelUrlBean. An entry that throws a
     * JSONException is left out, and the remaining entries are still returned.
     */
    private List<ChannelUrlBean> getPlayChannel(JSONArray jsonArray) {
        List<ChannelUrlBean> channelUrls = new ArrayList<>();
        for (int j = 0; j < jsonArray.length(); j++) {
            ChannelUrlBean urlBean = new ChannelUrlBean();
            JSONObject jsonObject2 = jsonArray.optJSONObject(j);
            try {
                urlBean.id = JsonUtils.validStringIsNull(jsonObject2, "id");
                urlBean.cdnId = JsonUtils.validStringIsNull(jsonObject2, "cdnId");
                urlBean.type = JsonUtils.validStringIsNull(jsonObject2, "type");
                urlBean.url = JsonUtils.validStringIsNull(jsonObject2, "url");
                urlBean.replayUrl = JsonUtils.validStringIsNull(jsonObject2, "replayUrl");
                urlBean.description = JsonUtils.validStringIsNull(jsonObject2, "description");
                urlBean.defaultLine = JsonUtils.validBooleanIsNull(jsonObject2, "defaultLine");
                channelUrls.add(urlBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return channelUrls;
    }

    /**
     * @param nodetype 非空时作为 nodetype 参数追加到请求地址
     */
    public void getNavHosts(Context context, String catalogId, long articleIndex, int count, String nodetype, OnHttpRequestListener<NavChildBean> listener) {
        // Keeps child nodes that have no articles, because it passes false for isReturnEmptyItem.
        getNavHosts(context, catalogId, articleIndex, count, nodetype, false, listener);
    }

    /**
     * 获取节目主页的直播列表
     */
    public void getProgramHomeLiveAll(Context context, String programId, final OnHttpRequestListListener<VojsLJBean> listener) {

        // The body carries the fixed from and isOfficialPost values together with programId as
        // uniqueId, and is posted with VOJSDataBiz.testToken. The listener is called without a
        // null check, so callers must supply one.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", "3");
            jsonObject.put("isOfficialPost", 1);
            jsonObject.put("uniqueId", programId);

            VOJSApiRequest.getInstace().postJsonCall(context, VOJSUrls.PROGRSM_HOME_LIST_LIVE_ALL, jsonObject, VOJSDataBiz.testToken, new ApiRequest.OnResponeListener() {
                @Override
                public void onSuccess(int code, String success) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        JSONArray data = jsonObject.optJSONArray("data_1");
                        List<VojsLJBean> resultList = VOJSDataBiz.getLiveInteractBean(data);
                        // The cast assumes getLiveInteractBean returns an ArrayList. Any other
                        // List type throws ClassCastException here, and the catch below turns it
                        // into -1.
                        listener.onResult(200, "success", (ArrayList<VojsLJBean>) resultList);
                    } catch (Exception e) {
                        // A parse failure here is logged and reported as -1.
                        e.printStackTrace();
                        onFailure(-1, null);
                    }
                }

                @Override
                public void onFailure(int code, String error) {
                    listener.onResult(-1, null, null);
                }
            });
        } catch (Exception e) {
            // This outer catch covers only building the body and starting the request. Reply
            // errors are handled inside the callback.
            e.printStackTrace();
        }

    }

    /**
     * 获取主页的直播数据
     */
    public void getHostHomeLiveAll(Context context, String channelId, final OnHttpRequestListener<VojsLJBean> listener) {
        // Asks for the first page of ten entries for the channel, with the same fixed from and
        // isOfficialPost values as the program list call. The reply's data_1 object becomes a
        // single VojsLJBean.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", "3");
            jsonObject.put("isOfficialPost", 1);
            jsonObject.put("pageNo", 1);
            jsonObject.put("pageSize", 10);
            jsonObject.put("uniqueId", channelId);

            VOJSApiRequest.getInstace().postJsonCall(context, VOJSUrls.PROGRSM_HOME_LIVE_ALL, jsonObject, VOJSDataBiz.testToken, new ApiRequest.OnResponeListener() {
                @Override
                public void onSuccess(int code, String success) {
                    try {
                        // An empty body is reported as -1 right away, before any parsing is
                        // attempted.
                        if (TextUtils.isEmpty(success)) {
                            listener.onResult(-1, null, null);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(success);
                        JSONObject data = jsonObject.optJSONObject("data_1");
                        // The second argument to VojsLJBean.getBean is passed as null here, as in
                        // getHostHomeLive.
                        VojsLJBean bean = VojsLJBean.getBean(data, null);
                        listener.onResult(200, "success", bean);
                    } catch (Exception e) {
                        // A parse failure here is logged and reported as -1.
                        e.printStackTrace();
                        onFailure(-1, null);
                    }
                }

                @Override
                public void onFailure(int code, String error) {
                    listener.onResult(-1, null, null);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取主持人节目列表中第一个节目的直播数据
     */
    public void getHostHomeLive(Context context, String channelId, final OnHttpRequestListener<VojsLJBean> listener) {

        // The channelId is sent as presenterIds. Only the first entry of data_1.programList is
        // used.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("presenterIds", channelId);
            jsonObject.put("from", "3");
            VOJSApiRequest.getInstace().postJsonCall(context, VOJSUrls.HOST_HOME_LIVE, jsonObject, VOJSDataBiz.testToken, new ApiRequest.OnResponeListener() {
                @Override
                public void onSuccess(int code, String success) {
                    try {
                        JSONObject jsonObject = new JSONObject(success);
                        JSONObject data = jsonObject.optJSONObject("data_1");
                        JSONArray programList = data.optJSONArray("programList");
                        // An empty or missing programList makes this throw, so the listener
                        // receives -1 instead of an empty result.
                        JSONObject jsonObject1 = programList.getJSONObject(0);
                        VojsLJBean vojsLJBean = VojsLJBean.getBean(jsonObject1, null);
                        listener.onResult(200, "success", vojsLJBean);

                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(-1, null);
                    }
                }

                @Override
                public void onFailure(int code, String error) {
                    listener.onResult(-1, null, null);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param isReturnEmptyItem true 时过滤没有文章的子节点; false 不过滤
     * @param nodetype          非空时作为 nodetype 参数追加到请求地址
     */
    public void getNavHosts(Context context, String catalogId, long articleIndex, int count, String nodetype, boolean isReturnEmptyItem, OnHttpRequestListener<NavChildBean> listener) {
        // Like obtainNavNews, but it can add a nodetype parameter. It keeps only nodePic from
        // squareStyle and tolerates a missing square or calendarData. It does not fill
        // menuInfoBean or totalCount.
        String catalogUrl = Urls.NAV_NEWS + "/" + catalogId + Urls.PAGE_1 + articleIndex + "&pageSize=" + count;
        // A nodetype of 3 appends &nodetype=3 to the page URL. A null or empty nodetype leaves the
        // URL unchanged.
        String url = TextUtils.isEmpty(nodetype) ? catalogUrl : catalogUrl + "&nodetype=" + nodetype;
        ApiRequest.getInstace().getCall(context, url, false, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject obj = new JSONObject(success);

                    JSONObject data = obj.getJSONObject("data");
                    String message = JsonUtils.validStringIsNull(obj, "message");
                    code = JsonUtils.validIntIsNull(obj, "code");
                    NavChildBean bean = new NavChildBean();
                    String subString = JsonUtils.validStringIsNull(data, "menuList");
                    ArrayList<NewsListBean> menuBar = VojsHomBiz.getNews(subString, false);

                    bean.menuList = menuBar;


                    JSONObject squareObj = data.optJSONObject("square");
                    SquareBean squareBean = new SquareBean();

                    // When square is absent, squareStyleObj is null instead of a lookup on a null
                    // object.
                    JSONObject squareStyleObj = squareObj == null ? null : squareObj.optJSONObject("squareStyle");
                    // A new SquareStyleBean is built by hand, so only nodePic is carried over and
                    // any other style fields stay at their defaults.
                    SquareStyleBean squareStyleBean = new SquareStyleBean();
                    String nodePic = JsonUtils.validStringIsNull(squareStyleObj, "nodePic");
                    squareStyleBean.nodePic = nodePic;
                    squareBean.squareStyle = squareStyleBean;

                    String lineString = JsonUtils.validStringIsNull(squareObj, "squareLines");
                    ArrayList<NewsListBean> squareLine = getNews(lineString, false);
                    squareBean.squareLines = squareLine;
                    bean.square = squareBean;


                    JSONObject daySelectObj = data.optJSONObject("daySelected");
                    DailySelectionBean squareNews = new DailySelectionBean();

                    String navSting = JsonUtils.validStringIsNull(daySelectObj, "navInfo");
                    SquareStyleBean navStyle = gson.fromJson(navSting, SquareStyleBean.class);
                    squareNews.navInfo = navStyle;
                    String stylesquareLine = JsonUtils.validStringIsNull(daySelectObj, "daySelectedList");
                    ArrayList<NewsListBean> squareLines = getNews(stylesquareLine, false);
                    squareNews.daySelectedList = squareLines;
                    bean.davSelected = squareNews;


                    JSONObject calenderObj = data.optJSONObject("calendarData");
                    // A missing calendarData gives a null calendarData, not a failure of the whole
                    // page.
                    CalendarData calendarData = calenderObj == null ? null : gson.fromJson(calenderObj.toString(), CalendarData.class);
                    bean.calendarData = calendarData;


                    JSONObject topObj = data.optJSONObject("topBanner");

                    double bannerRatio = JsonUtils.validDoubleIsNull(topObj, "bannerRatio");
                    int bannerStyle = JsonUtils.validIntIsNull(topObj, "bannerStyle");

                    //轮播的文章是否自动滚动
                    int bannerAutoPlay = JsonUtils.validIntIsNull(topObj, "bannerAutoPlay");
                    //轮播的文章标题的显示位置
                    int bannerTitlePosition = JsonUtils.validIntIsNull(topObj, "bannerTitlePosition");

                    String topstring = JsonUtils.validStringIsNull(topObj, "topBanners");
                    ArrayList<NewsListBean> topNews = getNews(topstring, false);
                    bean.topBanners = topNews;

                    //判空处理
                    String turnPiece = JsonUtils.validStringIsNull(data, "turnPiece");
                    if (!TextUtils.isEmpty(turnPiece)) {
                        JSONObject turnObj = new JSONObject(turnPiece);
                        String turnString = JsonUtils.validStringIsNull(turnObj, "turnPieceList");
                        ArrayList<NewsListBean> turnNews = getNews(turnString, false);

                        bean.turnPieceList = turnNews;
                    }

                    //此方法方便分级标题栏过滤空结点数据
                    ArrayList<ChildListBean> childListBean = getChildListNews(JsonUtils.validStringIsNull(data, "childList"), isReturnEmptyItem);
                    bean.childList = childListBean;

                    if (bean.topBanners != null && bean.topBanners.size() != 0) {
                        for (NewsListBean item : bean.topBanners) {
                            item.bannerRatio = bannerRatio;
                            item.bannerStyle = bannerStyle;
                            //轮播的文章是否自动滚动
                            item.bannerAutoPlay = bannerAutoPlay;
                            //轮播的文章标题的显示位置
                            item.bannerTitlePosition = bannerTitlePosition;

                        }

                    }


                    String newsString = JsonUtils.validStringIsNull(data, "articles");
                    ArrayList<NewsListBean> rolNews = getNews(newsString, false);

                    bean.articles = rolNews;
                    if (listener != null)
                        listener.onResult(code, message, bean);

                } catch (Exception e) {
                    onFailure(0, null);
                }


            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * Loads a topic page. The listener receives code 0, the channelId in the message slot, and the
     * detail bean. The articles of every child channel are merged into one topicList in child
     * order.
     */
    public void topicDetail(Context context, String topicId, OnHttpRequestListener<VojsColumnTopicDetailBean> listener) {
        String url = String.format(Urls.TOPIC_DETAIL, topicId);
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject jsonObject = new JSONObject(success);
                    JSONObject data = jsonObject.getJSONObject("data");
                    VojsColumnTopicDetailBean vojsTopicDetailBean = new VojsColumnTopicDetailBean();
                    vojsTopicDetailBean.globalId = JsonUtils.validStringIsNull(data, "globalId");
                    vojsTopicDetailBean.title = JsonUtils.validStringIsNull(data, "title");
                    vojsTopicDetailBean.summary = JsonUtils.validStringIsNull(data, "summary");
                    vojsTopicDetailBean.shareThumbnail = JsonUtils.validStringIsNull(data, "shareThumbnail");
                    vojsTopicDetailBean.href = JsonUtils.validStringIsNull(data, "href");
                    vojsTopicDetailBean.articleFrom = JsonUtils.validStringIsNull(data, "articleFrom");
                    vojsTopicDetailBean.articleCover = JsonUtils.validStringIsNull(data, "articleCover");
                    vojsTopicDetailBean.articleType = JsonUtils.validIntIsNull(data, "articleType");
                    vojsTopicDetailBean.imageUrl = JsonUtils.validStringIsNull(data, "imageUrl");

                    String channelArticleData = JsonUtils.validStringIsNull(data, "channelArticleData");
                    // channelId stays "" when channelArticleData is absent. The listener then gets
                    // an empty string rather than null in the message slot.
                    String channelId = "";
                    if ((JsonUtils.checkStringIsNull(channelArticleData))) {
                        JSONObject channelObject = new JSONObject(channelArticleData);
                        channelId = JsonUtils.validStringIsNull(channelObject, "channelId");
                        String childrenChannels = JsonUtils.validStringIsNull(channelObject, "childrenChannels");
                        if (JsonUtils.checkStringIsNull(childrenChannels)) {
                            JSONArray childrensArray = new JSONArray(childrenChannels);
                            List<NewsListBean> beanList = new ArrayList<>();
                            for (int i = 0; i < childrensArray.length(); i++) {
                                // Each child must be a JSON object, or the whole request fails. A
                                // child whose article list is empty or missing adds nothing. For
                                // example, children with 2, 0 and 3 articles give 5 entries in
                                // that order.
                                String featureChannelArticleData = JsonUtils.validStringIsNull(childrensArray.getJSONObject(i), "featureChannelArticleData");
                                List<NewsListBean> lineBeans = VojsHomBiz.getNews(featureChannelArticleData, false);
                                if (lineBeans != null && !lineBeans.isEmpty()) {
                                    beanList.addAll(lineBeans);
                                }
                            }
                            // 合并所有子栏目的文章
                            vojsTopicDetailBean.topicList = beanList;
                        }
                    }
                    if (listener != null) {
                        // The message argument is used to carry the channelId back to the caller.
                        listener.onResult(0, channelId, vojsTopicDetailBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }
        });

    }


    /**
     * @param type 收藏类型 favouriteType
     */
    public void hostSubscribe(Context context, String currentChanelGid, int type, OnHttpRequestListener<BaseBean> listener) {
        // The same two values go into both the body and the query string. For the id g1 and type
        // 2, the URL is COLLECTION + "?globalId=g1&favouriteType=2". The id is inserted into the
        // URL without encoding.
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("globalId", currentChanelGid);
            jsonObject1.put("favouriteType", type);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String url = Urls.COLLECTION + "?globalId=" + currentChanelGid + "&favouriteType=" + type;
        albumSubscribeOrAudioCollect(context, url, jsonObject1, listener);
    }

    /**
     * Posts the JSON to the given URL. On success the listener gets the server's code and message
     * with a null result. On failure it gets -1 and a null message, unlike postLike, which
     * supplies a no_net text.
     */
    private void albumSubscribeOrAudioCollect(Context context, String url, JSONObject params, OnHttpRequestListener<BaseBean> listener) {
        ApiRequest.getInstace().postJsonCall(context, url, params, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject jsonObject2 = new JSONObject(success);
                    code = JsonUtils.validIntIsNull(jsonObject2, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject2, "message");
                    if (listener != null) {
                        listener.onResult(code, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }

            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }
        });
    }


    /**
     * Lists the user's followed publishers of a given type. publisherId is copied into both
     * globalId and publisher.publisherId. A reply without a data array yields an empty list with
     * code 0.
     */
    public void obtainAttention(Context context, int publisherType, OnHttpRequestListListener<NewsListBean> listener) {
        String url = Urls.MYPUBLISHERLIST + "?publishertype=" + publisherType;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    JSONArray array = object.optJSONArray("data");
                    ArrayList<NewsListBean> beanList = new ArrayList<>();
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject listData = array.optJSONObject(j);
                            NewsListBean bean = new NewsListBean();
                            bean.globalId = JsonUtils.validStringIsNull(listData, "publisherId");
                            bean.publisher = new PubLishBean();
                            bean.publisher.title = JsonUtils.validStringIsNull(listData, "title");
                            bean.publisher.photo = JsonUtils.validStringIsNull(listData, "photo");
                            bean.publisher.publisherId = bean.globalId;
                            bean.summary = JsonUtils.validStringIsNull(listData, "summary");
                            beanList.add(bean);
                        }
                    }
                    // Success is always reported with code 0 and a null message, whatever the
                    // server's own code says.
                    if (listener != null)
                        listener.onResult(0, null, beanList);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * The article types are fixed in the query string, and only the page size and rank type vary.
     * Each group keeps its title and type. Its articles are parsed into the classes chosen by
     * TypeUtils, and items whose type has no module are dropped.
     */
    public void obtainRankingList(Context context, int rankType, int pageSize, OnHttpRequestListListener<VoJsRankingBean> listener) {
        String url = Urls.RANKINGLISTDATA + "?articletypes=81,50,2003,2117&pagesize=" + pageSize + "&rankType=" + rankType;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    JSONArray array = object.optJSONArray("data");
                    ArrayList<VoJsRankingBean> listBeans = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            VoJsRankingBean beans = new VoJsRankingBean();
                            beans.title = JsonUtils.validStringIsNull(jsonObject, "title");
                            beans.articleType = JsonUtils.validIntIsNull(jsonObject, "articleType");
                            beans.articles = new ArrayList<>();
                            JSONArray articlesArray = jsonObject.optJSONArray("articles");
                            if (articlesArray != null) {
                                for (int j = 0; j < articlesArray.length(); j++) {
                                    JSONObject article = articlesArray.getJSONObject(j);
                                    int articleType = JsonUtils.validIntIsNull(article, "articleType");
                                    if (!ModuleConfig.checkHasModule(articleType)) {
                                        continue;
                                    }
                                    Class clazz = TypeUtils.getBean(articleType);
                                    TypeAdapter adpter = gson.getAdapter(clazz);
                                    NewsListBean newsListBean = (NewsListBean) adpter.fromJson(article.toString());
                                    // A globalId that is empty or "0" is replaced with
                                    // publisherId. For example, globalId "0" with publisherId p9
                                    // gives p9.
                                    if (TextUtils.isEmpty(JsonUtils.validStringIsNull(article, "globalId")) || "0".equals(JsonUtils.validStringIsNull(article, "globalId"))) {
                                        newsListBean.globalId = JsonUtils.validStringIsNull(article, "publisherId");
                                    }
                                    newsListBean.status = JsonUtils.validIntIsNull(article, "trend");
                                    newsListBean.thumbnailsJson = new ArrayList<>();
                                    // Always adds exactly one thumbnail entry, using "" when there
                                    // is no photo, so index 0 can be read safely.
                                    newsListBean.thumbnailsJson.add(!TextUtils.isEmpty(JsonUtils.validStringIsNull(article, "photo")) ? JsonUtils.validStringIsNull(article, "photo") : "");
                                    beans.articles.add(newsListBean);


                                }
                            }
                            listBeans.add(beans);
                        }
                    }
                    if (listener != null)
                        listener.onResult(0, null, listBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }


    /**
     * Fetches the live program ranking with a POST body for the first page. Each article is parsed
     * with the class for type 2540, whatever articleType it carries. Groups are kept even when all
     * their articles are skipped.
     */
    public void obtainVojsLiveRankingList(Context context, int rankType, int pageSize, OnHttpRequestListListener<VoJsRankingBean> listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rankType", rankType);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageNo", 1);
        } catch (JSONException e) {
            // A failure while building the body reaches the caller as a RuntimeException, not
            // through the listener.
            throw new RuntimeException(e);
        }

        ApiRequest.getInstace().postJsonCall(context, VOJSUrls.VojsProgram_Live_rank, jsonObject, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    JSONArray array = object.optJSONArray("data_1");
                    ArrayList<VoJsRankingBean> listBeans = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            VoJsRankingBean beans = new VoJsRankingBean();
                            beans.title = JsonUtils.validStringIsNull(jsonObject, "title");
                            beans.articleType = JsonUtils.validIntIsNull(jsonObject, "articleType");
                            beans.articles = new ArrayList<>();
                            JSONArray articlesArray = jsonObject.optJSONArray("articles");
                            if (articlesArray != null) {
                                for (int j = 0; j < articlesArray.length(); j++) {
                                    JSONObject article = articlesArray.getJSONObject(j);
                                    NewsListBean newsListBean = new VojsRankingItemBean();
                                    newsListBean.title = JsonUtils.validStringIsNull(article, "title");
                                    newsListBean.summary = JsonUtils.validStringIsNull(article, "summary");
                                    // If that module is not configured, every article is skipped,
                                    // and each group is delivered with an empty articles list.
                                    if (!ModuleConfig.checkHasModule(2540)) {
                                        continue;
                                    }
                                    Class clazz = TypeUtils.getBean(2540);
                                    TypeAdapter adpter = gson.getAdapter(clazz);
                                    NewsListBean newBeans = (NewsListBean) adpter.fromJson(article.toString());
                                    // The same rule as obtainRankingList: globalId is used when it
                                    // is non-empty and not "0", and publisherId otherwise. Here
                                    // both branches assign the value explicitly.
                                    if (!TextUtils.isEmpty(JsonUtils.validStringIsNull(article, "globalId")) && !"0".equals(JsonUtils.validStringIsNull(article, "globalId"))) {
                                        newBeans.globalId = JsonUtils.validStringIsNull(article, "globalId");
                                    } else {
                                        newBeans.globalId = JsonUtils.validStringIsNull(article, "publisherId");
                                    }

                                    newBeans.status = JsonUtils.validIntIsNull(article, "trend");
                                    newBeans.thumbnailsJson = new ArrayList<>();
                                    newBeans.thumbnailsJson.add(!TextUtils.isEmpty(JsonUtils.validStringIsNull(article, "photo")) ? JsonUtils.validStringIsNull(article, "photo") : "");
                                    beans.articles.add(newBeans);
                                }
                            }
                            listBeans.add(beans);
                        }
                    }
                    if (listener != null)
                        listener.onResult(0, null, listBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }


    /**
     * 主持人收藏列表
     */
    public void obtainHostAttention(Context context, int publisherType, OnHttpRequestListListener<NewsListBean> listener) {
        // Same mapping and callbacks as obtainAttention, but it reads from MYPUBLISHERLISTHOST.
        String url = Urls.MYPUBLISHERLISTHOST + "?publishertype=" + publisherType;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    JSONArray array = object.optJSONArray("data");
                    ArrayList<NewsListBean> beanList = new ArrayList<>();


                    if (array != null) {


                        for (int j = 0; j < array.length(); j++) {
                            JSONObject listData = array.optJSONObject(j);
                            NewsListBean bean = new NewsListBean();
                            bean.globalId = JsonUtils.validStringIsNull(listData, "publisherId");
                            bean.publisher = new PubLishBean();
                            bean.publisher.title = JsonUtils.validStringIsNull(listData, "title");
                            bean.publisher.photo = JsonUtils.validStringIsNull(listData, "photo");
                            bean.publisher.publisherId = bean.globalId;
                            bean.summary = JsonUtils.validStringIsNull(listData, "summary");
                            beanList.add(bean);

                        }
                    }
                    if (listener != null)
                        listener.onResult(0, null, beanList);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null)
                    listener.onResult(-1, null, null);
            }
        });
    }

    /**
     * 取消关注主持人
     *
     * @param collectType 被收藏对象类型
     */
    public void hostUnfollow(Context context, String globalId, int collectType, OnHttpRequestListener<BaseBean> listener) {
        // Wraps the single id in a list and passes 3 together with collectType to
        // MeBiz.deleteRecord. The result is forwarded unchanged, and the listener must be non-null
        // because it is called without a check.
        ArrayList<String> globalIds = new ArrayList<>();
        globalIds.add(globalId);
        MeBiz.getInstance().deleteRecord(context, 3, collectType, globalIds, new OnHttpRequestListener<BaseBean>() {

            @Override
            public void onResult(int code, String message, BaseBean result) {
                listener.onResult(code, message, result);

            }
        });
    }

    public void focusList(Context context, long timeStamp, int isRead, boolean isNoProgram, OnHttpRequestListListener<AllFouseBean> listListener) {
        // isNoProgram selects the base URL, and timeStamp is appended directly after it. For
        // example, timeStamp 0 with isRead 1 gives focuslist + "0&pageSize=10&getAll=1". The page
        // size is fixed at 10.
        String url = (isNoProgram ? VOJSUrls.focuslistnoProgram : VOJSUrls.focuslist) + timeStamp + "&pageSize=10&getAll=" + isRead;
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    JSONArray array = object.optJSONArray("data");
                    ArrayList<AllFouseBean> beanList = new ArrayList<>();
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject listData = array.optJSONObject(j);
                            AllFouseBean bean = new AllFouseBean();
                            bean.id = JsonUtils.validStringIsNull(listData, "id");
                            bean.appId = JsonUtils.validStringIsNull(listData, "appId");
                            bean.title = JsonUtils.validStringIsNull(listData, "title");
                            bean.subtitle = JsonUtils.validStringIsNull(listData, "subtitle");
                            bean.content = JsonUtils.validStringIsNull(listData, "content");
                            bean.orderIndex = JsonUtils.validLongIsNull(listData, "orderIndex");

                            bean.userAvatar = JsonUtils.validStringIsNull(listData, "userAvatar");
                            bean.articleShowType = JsonUtils.validIntIsNull(listData, "articleShowType");
                            bean.articleType = JsonUtils.validIntIsNull(listData, "articleType");
                            bean.publishTime = JsonUtils.validStringIsNull(listData, "publishTime");
                            bean.articleGlobalId = JsonUtils.validStringIsNull(listData, "articleGlobalId");
                            bean.publisherId = JsonUtils.validStringIsNull(listData, "publisherId");
                            bean.videoUrl = JsonUtils.validStringIsNull(listData, "videoUrl");
                            bean.contentSubTitle = JsonUtils.validStringIsNull(listData, "contentSubTitle");
                            bean.followId = JsonUtils.validStringIsNull(listData, "followId");
                            bean.liveStatus = JsonUtils.validIntIsNull(listData, "liveStatus");

                            // bean.images is created only when thumbnailsJson has entries.
                            // Otherwise it keeps the bean's default.
                            JSONArray images = listData.optJSONArray("thumbnailsJson");
                            if (images != null && images.length() > 0) {
                                bean.images = new ArrayList<>();
                                for (int x = 0; x < images.length(); x++) {
                                    BaseImagesBean mImage = new BaseImagesBean();
                                    JSONObject imagesJson = images.optJSONObject(x);
                                    mImage.imageUrl = JsonUtils.validStringIsNull(imagesJson, "url");
                                    mImage.imageHeight = JsonUtils.validIntIsNull(imagesJson, "imageHeight");
                                    mImage.imageWidth = JsonUtils.validIntIsNull(imagesJson, "imageWidth");
                                    bean.images.add(mImage);
                                }
                            }
                            // Anchor names are appended to whatever allName already holds,
                            // separated by 、 with no separator after the last one. The names A, B
                            // and C add A、B、C.
                            JSONArray anchorArray = listData.optJSONArray("anchorNames");
                            if (anchorArray != null && anchorArray.length() > 0) {
                                for (int x = 0; x < anchorArray.length(); x++) {
                                    JSONObject item = anchorArray.optJSONObject(x);
                                    AnchorNamesBean b = new AnchorNamesBean();
                                    b.name = JsonUtils.validStringIsNull(item, "name");
                                    if (x == anchorArray.length() - 1) {
                                        bean.allName = bean.allName + b.name;
                                    } else {
                                        bean.allName = bean.allName + b.name + "、";
                                    }
                                }
                            }

                            beanList.add(bean);

                        }
                    }

                    if (listListener != null)
                        listListener.onResult(0, null, beanList);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listListener != null)
                    listListener.onResult(-1, null, null);
            }
        });
    }

    /**
     * Collects an articleType_followId tag for every followed item and registers the set with
     * JPushInterface.addTags. A type of 5 with followId f1 gives 5_f1. The set removes duplicate
     * tags. The listener receives only the code, with no data.
     */
    public void focusRelativeList(Context context, final OnHttpRequestListListener listener) {
        ApiRequest.getInstace().getCall(context, VOJSUrls.focus_relative, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    JSONArray array = object.getJSONArray("data");
                    Set<String> tags = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        tags.add(JsonUtils.validIntIsNull(item, "articleType") + "_" + JsonUtils.validStringIsNull(item, "followId"));
                    }
                    // Passes 0 as the sequence number of the tag request. The listener is called
                    // right after this, without waiting for the push library's own result.
                    JPushInterface.addTags(context, 0, tags);
                    if (listener != null) {
                        listener.onResult(0, null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error, the HTTP code and the raw response body are forwarded as
                    // the error, so the listener may see a non-negative code here.
                    onFailure(code, success);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (listener != null) {
                    listener.onResult(code, error, null);
                }
            }
        });
    }

    /**
     * Reads the data field as a long and hands it back with code 0. The listener is called without
     * a null check. A transport failure passes its error text along, while a parse failure passes
     * null.
     */
    public void getFocusLatestMseeageTimestamp(Context context, final OnHttpRequestListener<Long> listener) {
        ApiRequest.getInstace().getCall(context, VOJSUrls.focus_latestimestamp, new ApiRequest.OnResponeListener() {
            @Override
            public void onSuccess(int code, String success) {
                try {
                    JSONObject object = new JSONObject(success);
                    long time = JsonUtils.validLongIsNull(object, "data");
                    listener.onResult(0, null, time);

                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(code, null);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                listener.onResult(-1, error, null);
            }
        });
    }

    /**
     * The static final field is initialized when this holder class is first loaded, which happens
     * on the first call to getInstance.
     */
    public static final class VojsHomBizIntence {
        public static final VojsHomBiz homBiz = new VojsHomBiz();
    }

}
