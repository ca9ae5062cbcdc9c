package com.android.jsbcmasterapp.newsdetail;

/**
 * Helper of the article detail page's header.
 */
public class NewsUtil {
}
