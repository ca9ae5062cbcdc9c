package com.android.jsbcmasterapp.newsdetail.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One read-aloud audio entry of an article (NewsDetailBean.speechUrls).
 */
public class VoiceDetailBean extends BaseBean {
}
