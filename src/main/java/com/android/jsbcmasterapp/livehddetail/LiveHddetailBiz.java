package com.android.jsbcmasterapp.livehddetail;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.livehddetail.model.VideoLiveBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import org.json.JSONObject;

/**
 * Requests of the live room: the room's info, and turning a chat message of the room into a
 * comment row.
 */
public class LiveHddetailBiz {

    private static LiveHddetailBiz instance;

    public static synchronized LiveHddetailBiz getInstance() {
        if (instance == null) {
            instance = new LiveHddetailBiz();
        }
        return instance;
    }

    /**
     * The room's info: status, lines, counts, share and chat settings. The listener gets null
     * data when the request fails or the reply has no data.
     */
    public void getRoomInfo(Context context, String roomId, String globalId, final OnHttpRequestListener<VideoLiveBean> listener) {
        String url = Urls.LIVE_INFO + "?roomId=" + roomId + "&globalId=" + globalId;
        ApiRequest.getInstace().getCall(context, url, true, new ApiRequest.OnResponeListener() {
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
                    int code = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    JSONObject data = jsonObject.optJSONObject("data");
                    VideoLiveBean bean = data == null ? null : HomBiz.gson.fromJson(data.toString(), VideoLiveBean.class);
                    if (listener != null) {
                        listener.onResult(code, message, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * A chat message as the room sends it (globalId, roomId, type, userId, userName, userPortrait,
     * time, message) as a comment row; isMe marks the user's own message (canDelete).
     */
    public CommentBean addNewMsg(String msgJson, boolean isMe) {
        CommentBean bean = new CommentBean();
        try {
            JSONObject msg = new JSONObject(msgJson);
            bean.id = JsonUtils.validStringIsNull(msg, "time");
            bean.uid = JsonUtils.validStringIsNull(msg, "userId");
            bean.userName = JsonUtils.validStringIsNull(msg, "userName");
            bean.userAvatar = JsonUtils.validStringIsNull(msg, "userPortrait");
            bean.commentContent = JsonUtils.validStringIsNull(msg, "message");
            bean.globalId = JsonUtils.validStringIsNull(msg, "globalId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.createTimeStamp = System.currentTimeMillis();
        bean.createTime = Utils.changeTimestamp2Date(String.valueOf(bean.createTimeStamp), "HH:mm");
        bean.canDelete = isMe;
        return bean;
    }
}
