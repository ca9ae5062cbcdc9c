/*
 * All three public requests build a GET url and pass it to obtain, which parses the reply in two
 * ways. The three lists in "data" go through HomBiz so they become feed items, and the remaining
 * fields go through gson into a VideoDetailBean. The lists are then set on that bean before the
 * listener gets the server's code and message.
 */
package com.android.jsbcmasterapp.biz;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.android.jsbcmasterapp.videodetail.VideoDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Video requests: the video article, the video album (programme) and the album's page of videos.
 * Each answers the listener with a VideoDetailBean, or -1 and null on a failure.
 */
public class VideoDeailBiz {

    /**
     * Created when the class loads, so getInstance needs no lock and never returns null.
     */
    private static final VideoDeailBiz instance = new VideoDeailBiz();

    public static VideoDeailBiz getInstance() {
        return instance;
    }

    public void obtainVideoDetail(Context context, String globalId, final OnHttpRequestListener<VideoDetailBean> listener) {
        obtain(context, Urls.VIDEO_DETAIL + globalId, listener);
    }

    public void obtainVideoAlbum(Context context, String videoAlbumId, final OnHttpRequestListener<VideoDetailBean> listener) {
        obtain(context, Urls.Video_Program + videoAlbumId, listener);
    }

    public void obtainAlbumPage(Context context, String channelId, long orderIndex, int pageSize, String appId, final OnHttpRequestListener<VideoDetailBean> listener) {
        // The values are appended as they are, with no encoding: channelId "12", orderIndex 0,
        // pageSize 10 and appId "a" give Video_StripList + "12?orderIndex=0&pageSize=10&appId=a".
        obtain(context, Urls.Video_StripList + channelId + "?orderIndex=" + orderIndex + "&pageSize=" + pageSize + "&appId=" + appId, listener);
    }

    private void obtain(Context context, String url, final OnHttpRequestListener<VideoDetailBean> listener) {
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, exception, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // getJSONObject throws when "data" is missing or is not an object; the catch
                    // below then answers -1.
                    JSONObject data = object.getJSONObject("data");
                    // The lists are built as the feed builds its items, so that each carries its
                    // extraJson (play url, cover).
                    List<NewsListBean> articles = HomBiz.getInstance().getNews(JsonUtils.validStringIsNull(data, "articles"), false);
                    List<NewsListBean> recommendArticles = HomBiz.getInstance().getNews(JsonUtils.validStringIsNull(data, "recommendArticles"), false);
                    // An album's channels come as blocks: the channel (navInfo) with its videos.
                    List<ChildListBean> channels = HomBiz.getInstance().getChildListNews(JsonUtils.validStringIsNull(data, "childrenChannels"));
                    JSONArray blocks = data.optJSONArray("childrenChannels");
                    // Pairs channel i with raw block i and stops at the shorter of the two; optInt
                    // gives 0 when a block has no showCount.
                    for (int i = 0; channels != null && blocks != null && i < channels.size() && i < blocks.length(); i++) {
                        // How many of its videos a strip shows.
                        channels.get(i).showCount = blocks.getJSONObject(i).optInt("showCount");
                    }
                    // This copy compiles only because ChildListBean is a NewsListBean, which lets
                    // the channel blocks sit in the bean's NewsListBean list.
                    List<NewsListBean> childrenChannels = channels == null ? null : new ArrayList<NewsListBean>(channels);
                    // The three arrays are removed so that gson leaves them alone; the lists built
                    // above are set on the bean right after parsing.
                    data.remove("articles");
                    data.remove("recommendArticles");
                    data.remove("childrenChannels");
                    VideoDetailBean bean = HomBiz.gson.fromJson(data.toString(), VideoDetailBean.class);
                    bean.articles = articles;
                    bean.recommendArticles = recommendArticles;
                    bean.childrenChannels = childrenChannels;
                    if (listener != null) {
                        listener.onResult(JsonUtils.validIntIsNull(object, "code"), JsonUtils.validStringIsNull(object, "message"), bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // onFailure ignores its code and reports -1. An exception thrown by the
                    // listener itself also lands here, so that listener is then called a second
                    // time with -1.
                    onFailure(responseCode, null);
                }
            }
        });
    }
}
