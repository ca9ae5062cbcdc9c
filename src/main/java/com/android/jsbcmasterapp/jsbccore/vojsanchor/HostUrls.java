package com.android.jsbcmasterapp.jsbccore.vojsanchor;

import com.android.jsbcmasterapp.utils.Urls;

/**
 * Addresses of the host (anchor) pages: moments, their likes and replies.
 */
public class HostUrls {
    public static final String POST_LIKE = Urls.serverMap.get("publish") + "vojs/host/post/like";
}
