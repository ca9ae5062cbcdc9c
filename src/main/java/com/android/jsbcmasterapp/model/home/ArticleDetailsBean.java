/*
 * Builds the HTML page used to show an article body. It picks a font-size stylesheet and links the
 * shared CSS and script under ConstData.WEB_HOST. When AppSettingConfig.fontNameNormal is set, it
 * adds an @font-face block for a font from the app assets. The article content is then appended
 * inside the body. The font name is read each time a page is built, so a change takes effect on
 * the next call. The detail-page parameters are also set to request a translucent image theme.
 */
package com.android.jsbcmasterapp.model.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ConstData;

import java.util.List;

public class ArticleDetailsBean extends NewsListBean {
    public List<NewsListBean> recommendArticles;
    public String url;
    public List<NewsListBean> ads;
    public String tag;


    public int isLiked;

    private static final String MYFONT_STYLE = "<style type=\"text/css\">\n" +
            "@font-face {\n" +
            "    font-family: MyFont;\n" +
            "    src: url(\"file:///android_asset/SourceHanSerifCN-Heavy.otf\")\n" +
            "}\n" +
            ".title {\n" +
            "    font-family: MyFont;\n" +
            "}\n" +
            "</style>";

    private String getMyfontStyle() {
        if (TextUtils.isEmpty(AppSettingConfig.fontNameNormal)) {
            return "";
        }
        return "<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/" + AppSettingConfig.fontNameNormal + "\")\n" +
                "}\n" +
                "body {\n" +
                "    font-family: MyFont;\n" +
                "}\n" +
                "</style>";
    }

    /**
     * The finished page depends on date, fontSize, content and the current font setting. The date
     * becomes the page title, fontSize selects one stylesheet, and content is placed in the body.
     */
    public String getContent(Context context, String title, String date, int fontSize, String content, PubLishBean model,
                             String fromSource, String articleId) {
        String desc = "";
        if (!TextUtils.isEmpty(articleId) && articleId.length() > 20) {
            desc = articleId.substring(0, 20);
        }
        String temp_style = "news-part-fontsize.css";
        // Values 0 to 3 select the -s, plain, -b and -sb stylesheets. Any other value keeps the
        // plain one set just above, e.g. 2 gives news-part-fontsize-b.css and 7 gives
        // news-part-fontsize.css.
        switch (fontSize) {
            case 0:
                temp_style = "news-part-fontsize-s.css";
                break;
            case 1:
                temp_style = "news-part-fontsize.css";
                break;
            case 2:
                temp_style = "news-part-fontsize-b.css";
                break;
            case 3:
                temp_style = "news-part-fontsize-sb.css";
                break;
            default:
                break;
        }
        // The head links news-part.css, the chosen size stylesheet and news-part.js from the
        // common/ path of WEB_HOST, then any font block. The inline style block follows the head,
        // and the body opens the app_news_content div.
        String main_content = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "\n" +
                "<head>\n" +
                "    <meta name=\"viewport\"\n" +
                "        content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />\n" +
                "    <meta name=\"format-detection\" content=\"telphone=no, email=no\" />\n" +
                "<title>" + date + "</title>" +
                "    <link rel=\"stylesheet\" href=\"" + ConstData.WEB_HOST + "common/news-part.css\" type=\"text/css\" />\n" +
                "    <link href=\"" + ConstData.WEB_HOST + "common/" + temp_style + "\" rel=\"stylesheet\" type=\"text/css\">\n" +
                getMyfontStyle() +
                " <script src=\"" + ConstData.WEB_HOST + "common/news-part.js\"></script>\n" +
                "</head>\n" +
                "<style>\n" +
                "    * {\n" +
                "        margin: 0;\n" +
                "        padding: 0\n" +
                "    }\n" +
                "\n" +
                "    .info {\n" +
                "        display: flex;\n" +
                "        width: 100%;\n" +
                "        justify-content: flex-start;\n" +
                "        padding: 0 4%;\n" +
                "        margin:10px 0;\n" +
                "    }\n" +
                "\n" +
                "    .info img {\n" +
                "        width: 28px;\n" +
                "        height: 28px;\n" +
                "        border-radius: 100%;\n" +
                "        margin-right: 5px;\n" +
                "        margin-top: 7px;\n" +
                "    }\n" +
                "\n" +
                "    .from {\n" +
                "        overflow: hidden;\n" +
                "        flex: 1;\n" +
                "    }\n" +
                "\n" +
                "    .from p {\n" +
                "        font-size: 15px;\n" +
                "    }\n" +
                "\n" +
                "    .from-main {\n" +
                "        overflow: hidden;\n" +
                "    }\n" +
                "\n" +
                "    .from-main span {\n" +
                "        font-size: 12px;\n" +
                "        color: #ccc;\n" +
                "        margin-right: 5px;\n" +
                "    }\n" +
                "</style>" +
                "<body>\n" +
                "    <div class=\"content\" id=\"app_news_content\">";

        // The content is concatenated as-is, so any HTML markup in it is rendered by the page
        // rather than shown as text.
        main_content += "&nbsp&nbsp" + content + "</body></html>";

        return main_content;
    }

    //覆盖页面参数实现一些特殊效果
    @Override
    public void setParams(Bundle bundle, NewsListBean newsListBean) {
        // This key is put before the parent call, so if the parent writes the same key into the
        // bundle, its value replaces this one.
        bundle.putBoolean("isImageTranslucentTheme", true);
        super.setParams(bundle, newsListBean);
    }
}
