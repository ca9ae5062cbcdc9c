/*
 * Builds radio and audio request URLs from Urls templates and parses the JSON replies for callers.
 * Each request goes through ApiRequest and reports to the listener with either the reply's code
 * and message plus a parsed bean or list, or -1 with the error text on failure. A parse error
 * takes the same failure path, with -1 and a null message. obtainAudioInfo instead hands its
 * request to HomBiz.getChannelDetail.
 */
package com.android.jsbcmasterapp.audio.model;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.type.AudioAlbumBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Requests of the radio: a channel with its programmes, an audio album, its tracks and one track.
 */
public class RadioBiz {

    private static RadioBiz instance;

    /**
     * Synchronized so two threads asking at the same time share one instance.
     */
    public static synchronized RadioBiz getInstance() {
        if (instance == null) {
            instance = new RadioBiz();
        }
        return instance;
    }

    /** A radio channel with its lines and its programmes of the last days. */
    public void obtainAudioInfo(Context context, String channelId, String globalId, String days,
                                OnHttpRequestListener<ChannelDetailBean> listener) {
        // AUDIO_INFO is filled with channelId, days and globalId in that order; the true flag is
        // passed to HomBiz unchanged.
        HomBiz.getInstance().getChannelDetail(context, String.format(Urls.AUDIO_INFO, channelId, days, globalId), true, listener);
    }

    /** An audio album's detail. */
    public void obtainAduoCategoryDetail(Context context, String id, final OnHttpRequestListener<AudioAlbumBean> listener) {
        ApiRequest.getInstace().getCall(context, String.format(Urls.AUDIO_CATEGORY_DETAIL, id), new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    // The listener is optional; with a null one the request still runs but no one
                    // is told.
                    listener.onResult(-1, exception, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONObject gives null when data is missing or is not an object, which
                    // becomes a null bean rather than an error.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (listener != null) {
                        listener.onResult(JsonUtils.validIntIsNull(jsonObject, "code"), JsonUtils.validStringIsNull(jsonObject, "message"),
                                data == null ? null : HomBiz.gson.fromJson(data.toString(), AudioAlbumBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply is reported as a failure: -1 with a null message.
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * A page of an album's tracks after orderIndex ("0" for the first page). Each track gets the
     * album's title as its channel name and the album's cover when it has none.
     */
    public void obtainAudioCategory(Context context, final String title, String id, final String imgUrl, final String shareUrl,
                                    String orderIndex, final OnHttpRequestListListener<AudioBean> listener) {
        ApiRequest.getInstace().getCall(context, String.format(Urls.AUDIO_CATEGORY, id, orderIndex), new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, exception, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    // A missing data array gives an empty list rather than null, so callers can
                    // loop over the result directly.
                    ArrayList<AudioBean> list = new ArrayList<>();
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            // data.getString(i) gives each element's JSON text for Gson to parse.
                            AudioBean bean = HomBiz.gson.fromJson(data.getString(i), AudioBean.class);
                            // Every track is tagged with the album title, replacing any
                            // channelName sent by the server.
                            bean.channelName = title;
                            if (!JsonUtils.checkStringIsNull(bean.imageUrl)) {
                                bean.imageUrl = imgUrl;
                            }
                            // href falls back to shareUrl under the same check used for the cover.
                            if (!JsonUtils.checkStringIsNull(bean.href)) {
                                bean.href = shareUrl;
                            }
                            list.add(bean);
                        }
                    }
                    if (listener != null) {
                        listener.onResult(JsonUtils.validIntIsNull(jsonObject, "code"), JsonUtils.validStringIsNull(jsonObject, "message"), list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /** One track (on-demand audio) by its globalId. */
    public void obtainAudioDetail(Context context, String globalId, final OnHttpRequestListener<AudioBean> listener) {
        // The id is appended to AUDIO_DETAIL directly, not formatted in like the other requests.
        ApiRequest.getInstace().getCall(context, Urls.AUDIO_DETAIL + globalId, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String exception) {
                if (listener != null) {
                    listener.onResult(-1, exception, null);
                }
            }

            @Override
            public void onSuccess(int responseCode, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (listener != null) {
                        listener.onResult(JsonUtils.validIntIsNull(jsonObject, "code"), JsonUtils.validStringIsNull(jsonObject, "message"),
                                data == null ? null : HomBiz.gson.fromJson(data.toString(), AudioBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in the other parses, a bad reply ends in onFailure, so the listener still
                    // hears about it.
                    onFailure(-1, null);
                }
            }
        });
    }
}
