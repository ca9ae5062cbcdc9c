package com.android.jsbcmasterapp.newsdetail.model;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.activity.search.SearchActivity;
import com.android.jsbcmasterapp.base.BaseAssist;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;

/**
 * Base of the article detail screens' assists: the detail activity hands its lifecycle, results,
 * permission answers and configuration changes on to it; the page's header actions (read aloud,
 * share, publisher) and the drawing entry are its hooks.
 */
public abstract class NewsDetailAssist extends BaseAssist {

    public AppCompatActivity context;
    /** Told when the page scrolls the top bar away. */
    public OnHiddenTopBarListener onHiddenTopBarListener;
    /** Told whether the floating publisher header should show (1) or not (0). */
    public ShowReportListener showReportListener = new ShowReportListener() {
        @Override
        public void showReport(int show) {
        }
    };

    /** Told when the page's top line should show. */
    public ShowLineListener showLineListener;
    /** Told the publisher and publish time of a publisher's article. */
    public GetPublishInforMationListener getPublishInforMationListener;
    /** The page's bridge, made when the page is set up. */
    public WebJsAssist webJsAssist;
    /** Content height of the page and how far it was scrolled, taken when the page closes. */
    public int articleLength, readLength;

    public NewsDetailAssist(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /** Reads the article aloud. */
    public void radioPlay() {
    }

    /** Opens the share panel of the article. */
    public void baseShare() {
    }

    /** Opens the publisher's page. */
    public void jumpPublish() {
    }

    /** Opens the drawing screen on a screenshot of the page. */
    public void gotoTuta() {
    }

    /** Drawing entry of the page; the assist's gotoTuta starts the capture. */
    public void onClickTuYa() {
        gotoTuta();
    }

    /** Hook for the layouts that show the app's logo on top. */
    public void showTopLogo() {
    }

    /** Searches the app for a keyword of the article. */
    public void tagSearchClick(String tag) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("keyword", tag));
    }

    /**
     * Shares the article straight to a platform: 0 WeChat friends, 1 moments, 2 QQ, 3 Weibo, 4 copy
     * link. Nothing happens before the article is loaded.
     */
    public void shareWithoutDialog(NewsDetailBean bean, int platform) {
        if (bean == null) {
            return;
        }
        new ShareUtils(context, bean.title, bean.summary,
                JsonUtils.checkStringIsNull(bean.shareThumbnail) ? bean.shareThumbnail : bean.articleCover, bean.href)
                .shareByPlatFrom(platform);
    }

    public WebView getWebView() {
        return null;
    }

    public interface OnHiddenTopBarListener {
        void onHideTorbar();
    }

    public interface ShowLineListener {
        void showLine();
    }

    public interface GetPublishInforMationListener {
        void getPublish(PubLishBean publisher, long publishTime);
    }

    public interface ShowReportListener {
        void showReport(int show);
    }
}
