package com.android.jsbcmasterapp.newsdetail.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One sentence of an article's text, as the read-aloud highlighting marks it.
 */
public class SentencesDetailBean extends BaseBean {
    public String sentenceTexts;
}
