/*
 * Stores poster-sharing data on a news-list bean and opens the poster activity. sharePost fills
 * the fields and then calls Route on itself. Route copies those fields into Intent extras and
 * starts the activity by its class name.
 */
package com.android.jsbcmasterapp.postershare;

import android.content.Context;
import android.content.Intent;

import com.android.jsbcmasterapp.model.NewsListBean;

import java.io.Serializable;
import java.util.List;

//分享海报
public class PosterShareBean extends NewsListBean {
    public String shareUrl;
    public String docFrom;
    public String poster;
    public String content;
    public List recPublishers;
    public int share_option;
    public Long publishDate;


    public void sharePost(Context context, int articletype, String title, String shareUrl, String docFrom,
                          String poster, String content, List recPublishers, int share_option, long publishDate) {

        this.articleType = articletype;
        this.title = title;
        this.shareUrl = shareUrl;
        this.docFrom = docFrom;
        this.poster = poster;
        this.content = content;
        this.recPublishers = recPublishers;
        this.share_option = share_option;
        this.publishDate = publishDate;

        // The bean passes itself, so articleType comes from the value just set.
        Route(context, this);
    }


    @Override
    public void Route(Context context, NewsListBean listBean) {
        Intent intent = new Intent();
        // Every extra except articletype is read from this bean's own fields, not from listBean.
        // recPublishers must be Serializable, or the cast throws ClassCastException.
        intent.putExtra("title", title)
                .putExtra("shareUrl", shareUrl)
                .putExtra("docFrom", docFrom)
                .putExtra("content", content)
                .putExtra("articletype", listBean.articleType)
                .putExtra("hostdata", (Serializable) recPublishers)
                .putExtra("publishDate", publishDate)
                .putExtra("share_option", share_option)
                .putExtra("poster", poster);

        // The activity is found by a string class name within the context's package, so a rename
        // there is not caught at compile time.
        intent.setClassName(context, "com.android.jsbcmasterapp.activity.postshare.MicroradioPosterActivity");
        context.startActivity(intent);
    }

}
