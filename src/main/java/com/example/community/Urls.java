/*
 * Holds the community service's endpoint addresses as static strings, all built by initUrls from
 * one host looked up in the shared serverMap under server_community. Until initUrls runs, every
 * field is null. Each call overwrites all of them, so readers see whatever the last call built.
 */
package com.example.community;

import static com.android.jsbcmasterapp.utils.Urls.server_community;
import static com.android.jsbcmasterapp.utils.Urls.serverMap;

/**
 * The community's addresses, built on the "community" host of the app settings' domainList.
 * initUrls runs again whenever the hosts may have changed (startup broadcast, posting screen).
 */
public class Urls {
    /**
     * Public and non-final so initUrls can reassign the whole set at once.
     */
    public static String TOPIC_GETTOPIC;
    public static String TOPIC_GETTOPIC_LIST;
    public static String POSTING_GETTOPICDETAIL;
    public static String POSTING_GETPOSTINGLIST;
    public static String POSTING_GETPOSTINGHOTLIST;
    public static String POSTING_GETPOSTINGDETAIL;
    public static String POSTING_GETPOSTINGIMAGES;
    public static String POSTING_GETFAVOURITEPOSTINGLIST;
    public static String POSTING_POSTINGSAVE;
    public static String POSTING_FOLLOW;
    public static String POSTING_CANCELFOLLOW;
    public static String POST_DELETE;
    public static String POST_LIKE;
    public static String POST_FAVOUITE;
    public static String POST_CANCELFAVOURITE;
    public static String POST_COMMENTS;
    public static String QUERY_COMMENTS;
    public static String GET_APPEMOTICONS;
    public static String USER_USERFOLLOWINFO;
    public static String USER_FANS;
    public static String USER_Follows;

    public static void initUrls() {
        // The host is joined by plain concatenation, so it needs a trailing slash: a host of "h/"
        // gives "h/topic/home", while "h" would give "htopic/home". A missing map entry yields
        // null, and each address then starts with the text "null", as in "nulltopic/home".
        String host = serverMap.get(server_community);

        TOPIC_GETTOPIC = host + "topic/home";

        TOPIC_GETTOPIC_LIST = host + "topic/list";

        POSTING_GETTOPICDETAIL = host + "topic/detail";

        POSTING_GETPOSTINGLIST = host + "posting/list";

        POSTING_GETPOSTINGHOTLIST = host + "posting/hotlist";

        POSTING_GETPOSTINGDETAIL = host + "posting/detail";

        POSTING_GETPOSTINGIMAGES = host + "posting/images";

        POSTING_GETFAVOURITEPOSTINGLIST = host + "posting/favourites";

        POSTING_POSTINGSAVE = host + "posting/save";

        POSTING_FOLLOW = host + "follow/add";

        POSTING_CANCELFOLLOW = host + "follow/cancel";

        POST_DELETE = host + "posting/delete";

        POST_LIKE = host + "like/add";

        POST_FAVOUITE = host + "favourite/add";

        POST_CANCELFAVOURITE = host + "favourite/cancel";

        POST_COMMENTS = host + "comment/add";

        QUERY_COMMENTS = host + "comment/list";

        GET_APPEMOTICONS = host + "emoticons";

        USER_USERFOLLOWINFO = host + "user/followinfo";

        USER_FANS = host + "user/fans";

        USER_Follows = host + "user/follows";
    }
}
