/*
 * Builds the full HTML page for an article, wrapping the body markup in a head with stylesheets,
 * an optional custom font and fixed layout CSS. Both page builders choose their stylesheet links
 * from the network state: with no network they use bundled android_asset files, otherwise files
 * under ConstData.WEB_HOST, and with no network replacePic also strips img tags from the body.
 * getContent puts the title only in the page's title element, while getVojsContent also draws a
 * visible header, either a publisher block or a title with time and source. Header text goes
 * through escapeText, but the body is inserted as raw markup.
 */
package com.android.jsbcmasterapp.newsdetail.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adds detail-page data to the list item bean; the HTML builders below read only their parameters
 * and AppSettingConfig, not these fields.
 */
public class NewsDetailBean extends NewsListBean {

    public List<NewsListBean> recommendArticles;
    public List<SentencesDetailBean> sentences;
    public List<NewsListBean> ads;
    public String  speechUrl;
    public int nodeType;  //节点类型

    public int  isLiked;
    public List<VoiceDetailBean> speechUrls;  //文章朗读地址
    public String  url;


    private static final String IMAGE_REGULAR="<img(.*?)>";

    private static final String MYFONT_STYLE="<style type=\"text/css\">\n" +
            "@font-face {\n" +
            "    font-family: MyFont;\n" +
            "    src: url(\"file:///android_asset/SourceHanSerifCN-Heavy.otf\")\n" +
            "}\n" +
            ".title {\n" +
            "    font-family: MyFont;\n" +
            "}\n" +
            "</style>";

    /**
     * Returns nothing when no font is configured, so the page keeps the stylesheet fonts;
     * otherwise it declares MyFont from the asset file named in AppSettingConfig.fontNameNormal
     * and applies it to the whole body.
     */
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
     * A null text becomes an empty string instead of throwing. htmlEncode then escapes
     * markup, so "A & <B>" becomes "A &amp; &lt;B&gt;".
     */
    private static String escapeText(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }


    /**
     * Builds a page with no visible header; it returns the fixed prefix, two non-breaking-space
     * entities, the cleaned body and the suffix, in that order.
     */
    public String getContent(Context context, String channelId, String title, int fontSizeType, String contentbody, PubLishBean pubLishBean,String articleFrom,String articleTime) {

        // A 25-character time is cut to its first 20 characters, with no ellipsis.
        if (!TextUtils.isEmpty(articleTime) && articleTime.length() > 20) {
            articleTime = articleTime.substring(0, 20);
        }
        // The title is escaped here because it is placed inside the title element; "A<B" becomes
        // "A&lt;B".
        title = escapeText(title);
        String defaultFontName = "news-part-fontsize.css";
        // Values 0 to 3 select the small, normal, big and extra-big size sheets; any other value
        // keeps the normal sheet set above.
        switch (fontSizeType) {
            case 0:
                defaultFontName = "news-part-fontsize-s.css";
                break;
            case 1:
                defaultFontName = "news-part-fontsize.css";
                break;
            case 2:
                defaultFontName = "news-part-fontsize-b.css";
                break;
            case 3:
                defaultFontName = "news-part-fontsize-sb.css";
                break;
        }
        // With no network both links point at bundled assets, and the size link always uses the
        // normal sheet, so fontSizeType only takes effect online.
        String prefixStr = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "\n" +
                "<head>\n" +
                "    <meta name=\"viewport\"\n" +
                "        content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />\n" +
                "    <meta name=\"format-detection\" content=\"telphone=no, email=no\" />\n" +
                "<title>"+title+"</title>" +
                "    <link rel=\"stylesheet\" href=\"" + (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE ? "file:///android_asset/news-part.css" : ConstData.WEB_HOST + "common/news-part.css")
                + "\" type=\"text/css\" />\n" +
                "    <link href=\"" + (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE ? "file:///android_asset/news-part-fontsize.css" : ConstData.WEB_HOST + "common/" + defaultFontName)
                + "\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                getMyfontStyle() +
                "</head>\n<style>\n" +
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
                "    }\n"+
                ".topmargincontent {\n" +
                "        height:0px;\n" +
                "        width:100%;\n"+
                "    }\n"+
                ".bottommargincontent {\n" +
                "        height:0px;\n" +
                "        width:100%;\n"+
                "    }\n"+
                "</style>" +
                "<body>\n" + " <div id=\"topmargincontent\" class=\"topmargincontent\"></div>" +
                "   <div class=\"content\" id=\"app_news_content\">";

        // The two empty margin divs (top in the prefix, bottom here) wrap the content element with
        // zero height.
        String suffixStr = " <script src=https://m.broadcaster.example/common/news-part.js></script>\n<script src=\"https://jssdk.broadcaster.example/highLight.js\"></script>" +
                "<div id=\"bottommargincontent\" class=\"bottommargincontent\"></div></body></html>";

         // A null body becomes empty, so replace and replacePic never see null.
         contentbody = contentbody == null ? "" : contentbody;
        contentbody = replacePic(context, contentbody);

        // Removing "font-family:" leaves inline declarations such as "font-family: SimSun;"
        // without a property name, so the body cannot override the page font set by getMyfontStyle
        // or the stylesheets.
        return prefixStr + "&nbsp&nbsp" + contentbody.replace("font-family:", "") + suffixStr;
    }

    /**
     * Same page as getContent, plus a visible header between body start and the content div, and
     * time and source shown as escaped text.
     */
    public String getVojsContent(Context context, String channelId, String title, int fontSizeType, String contentbody, PubLishBean pubLishBean,String articleFrom,String articleTime) {

        // Here the cut keeps an ellipsis: a 25-character time becomes 20 characters plus "...", 23
        // in all.
        if (!TextUtils.isEmpty(articleTime) && articleTime.length() > 20) {
            articleTime = articleTime.substring(0, 20)+"...";
        }
        // Escaping happens after truncation, so the 20-character limit counts raw characters, not
        // entities.
        title = escapeText(title);
        articleTime = escapeText(articleTime);
        articleFrom = escapeText(articleFrom);
        String defaultFontName = "news-part-fontsize.css";
        switch (fontSizeType) {
            case 0:
                defaultFontName = "news-part-fontsize-s.css";
                break;
            case 1:
                defaultFontName = "news-part-fontsize.css";
                break;
            case 2:
                defaultFontName = "news-part-fontsize-b.css";
                break;
            case 3:
                defaultFontName = "news-part-fontsize-sb.css";
                break;
        }
        String prefixStr = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                "\n" +
                "<head>\n" +
                "    <meta name=\"viewport\"\n" +
                "        content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />\n" +
                "    <meta name=\"format-detection\" content=\"telphone=no, email=no\" />\n" +
                "<title>"+title+"</title>" +
                "    <link rel=\"stylesheet\" href=\"" + (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE ? "file:///android_asset/news-part.css" : ConstData.WEB_HOST + "common/news-part.css")
                + "\" type=\"text/css\" />\n" +
                "    <link href=\"" + (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE ? "file:///android_asset/news-part-fontsize.css" : ConstData.WEB_HOST + "common/" + defaultFontName)
                + "\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                getMyfontStyle() +
                "</head>\n<style>\n" +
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
                "<body>\n" ;


        String headHtml;

        // 如果是公共号文章headHtml则显示为公共号头信息，如果是手机客户端的文章则为文章头信息
        if (pubLishBean!=null){
            // The publisher block shows the escaped avatar and name; tapping either calls the
            // page's jumpPublish() script, and the play icon that calls readArticle() appears only
            // when modulesMap has a non-null "articletts" entry.
            headHtml="<div class=\"info\">\n" +
                    "        <img src=\""+escapeText(pubLishBean.photo)+"\" alt=\"\" onclick=\"jumpPublish()\">\n" +
                    "        <div class=\"from\" onclick=\"jumpPublish()\">\n" +
                    "            <p>"+escapeText(pubLishBean.title)+"</p>\n" +
                    "            <div class=\"from-main\">\n" +
                    "                <span>"+articleTime+"</span><span>"+articleFrom+"</span>\n" +
                    "            </div>\n" +
                    "        </div>\n" +
                    (ModuleConfig.modulesMap.get("articletts")==null?"":
                    "<img style=\"float: right;\" src=\"file:///android_asset/icon_detail_play.png\" widht=\"20\" " +
                            "height=\"20\" onclick=\"readArticle()\" />")+
                    "    </div>";
        } else {

            // Without a publisher the header shows the title as an h1, styled by the title class
            // that getMyfontStyle does not target, with time and source beneath.
            headHtml="    <header class=\"maintitle\">\n" +
                    "        <h1 class=\"title\" style=\"padding:0 15px\">"+title+"</h1>\n" +
                    "        <section class=\"origin\" style=\"padding:0 15px\" >\n" +
                    "            <span>"+articleTime+"</span>\n" +
                    "            <span>"+articleFrom+"</span>\n" +
                    "        </section>\n" +
                    "    </header>\n";
        }

        // The content div is opened here and left open; the suffix closes only body and html.
        headHtml=headHtml+ "    <div class=\"content\" id=\"app_news_content\">";


        // Unlike getContent, this suffix loads news-part.js from ConstData.WEB_HOST and has no
        // bottom margin div.
        String suffixStr = " <script src=\"" + ConstData.WEB_HOST + "common/news-part.js\"></script>\n" +
                "<script src=\"https://jssdk.broadcaster.example/highLight.js\"></script>" +
                "</body></html>";

        contentbody = contentbody == null ? "" : contentbody;
        contentbody = replacePic(context, contentbody);

        // The body gets the same null, image and font-family handling as in getContent.
        return prefixStr + headHtml+ "&nbsp&nbsp" + contentbody.replace("font-family:", "") + suffixStr;
    }

    /**
     * Returns the body unchanged while a network is available; only the no-network case removes
     * images, so pages do not try to load remote pictures.
     */
    private String replacePic(Context context, String contentbody) {
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {

            // Nothing is scanned unless JsonUtils.checkStringIsNull accepts the body.
            if (JsonUtils.checkStringIsNull(contentbody)){
                Pattern p_image;
                Matcher m_image;

                // The lazy group stops at the first ">", so "<p>a<img src=x>b</p>" loses only
                // "<img src=x>" and becomes "<p>ab</p>".
                String regEx_img = "<img(.*?)>";
                p_image = Pattern.compile(regEx_img);
                m_image = p_image.matcher(contentbody);
                // The matcher keeps scanning the original string, so reassigning contentbody
                // inside the loop does not disturb the search.
                while (m_image.find()) {
// 得到<img />数据
                    String img = m_image.group();
                    if (JsonUtils.checkStringIsNull(img)){

                        // String.replace removes every copy of an identical tag at once, so a
                        // later match of the same text finds nothing left to replace.
                        contentbody=contentbody.replace(img,"");
                    }
                }
            }

        }
        return contentbody;
    }

    /**
     * Adds the translucent-image flag and the bean's channel id to the bundle before the inherited
     * parameters are written.
     */
    @Override
    public void setParams(Bundle b, NewsListBean newsBean) {

        b.putBoolean("isImageTranslucentTheme",true);
        b.putString("channelId",newsBean.channelId);
        super.setParams(b, newsBean);
    }
}
