/*
 * Request addresses for the live-interaction, search, ranking and focus features, each built from
 * the publish server's base from Urls.serverMap, followed by "vojs/" and a path. Some are format
 * or prefix strings that callers must complete first.
 */
package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.utils;

import com.android.jsbcmasterapp.utils.Urls;

/**
 * Addresses of the live-interaction, search, ranking and focus requests, on the publish service.
 */
public class VOJSUrls {
    /**
     * BASE is computed once, when the class is first used, so later changes to Urls.serverMap do
     * not reach any of these constants.
     */
    private static final String BASE = Urls.serverMap.get("publish") + "vojs/";

    /** %1$s the keyword, %2$s the page number. */
    public static final String SEARCH = BASE + "search?keyWords=%1$s&pageNo=%2$s";
    /** The start time stamp is appended. */
    public static final String focuslist = BASE + "focus/list?timestamp=";
    /**
     * noProgram=1 comes before timestamp, so the time stamp is still appended as the last query
     * value, just as with focuslist.
     */
    public static final String focuslistnoProgram = BASE + "focus/list?noProgram=1&timestamp=";
    public static final String focus_relative = BASE + "focus/relative";
    public static final String focus_latestimestamp = BASE + "focus/latesttimestamp";
    public static final String VojsProgram_Live_rank = BASE + "live/rank";
    public static final String PROGRSM_HOME_LIST_LIVE_ALL = BASE + "live/program/list";
    public static final String PROGRSM_HOME_LIVE_ALL = BASE + "live/program/home";
    public static final String HOST_HOME_LIVE = BASE + "live/host/home";
    /**
     * These last four are the addresses VOJSDataBiz posts its JSON bodies to.
     */
    public static final String PROGRAM_POST_SEARCH = BASE + "live/post/search";
    public static final String PROGRAM_ACCOUNT_LIST = BASE + "live/program/account";
    public static final String PROGRAM_POST_BY_CHANNEL = BASE + "live/post/channel";
    public static final String NEWS_INTERACTION_LIST = BASE + "live/news/list";
}
