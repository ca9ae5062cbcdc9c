/*
 * Wraps the community backend calls: each public request method either builds a JSON body or a
 * query string, sends it through the shared ApiRequest singleton, and reports back through a
 * listener's onResult(code, message, data). Write actions such as follow, comment, like, delete
 * and favourite pass the server's own code and message to the caller. Most read actions turn the
 * response's data into model beans and report 200 when parsing succeeds. Parsing is done by the
 * shared helpers near the end, such as getCommunityListBean and getCommentBean. Any network
 * failure, or any exception while parsing, goes through the callback's onFailure, so the caller
 * sees a code of -1. getAppemoticons also keeps a LitePal table and a stored timestamp in sync, so
 * that later calls fetch only changes.
 */
package com.example.community.model.biz;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.home.ReplyBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;
import com.example.community.Urls;
import com.example.community.model.CirclesBean;
import com.example.community.model.CommDialogPhotoBean;
import com.example.community.model.CommentBean;
import com.example.community.model.CommunityBean;
import com.example.community.model.CommunityListBean;
import com.example.community.model.FollowersBean;
import com.example.community.model.ImagesBean;
import com.example.community.model.TopicAndCirclesHeadBean;
import com.example.community.model.TopicsBean;
import com.example.community.model.UserInfoBean;
import com.example.community.util.GetTimeAgo;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Has no instance fields, so the single shared instance holds no state between calls. Each method
 * works only from its arguments, static application state such as MyApplication.userInfoBean and
 * Urls, and the ApiRequest singleton.
 */
public class CommunityBiz {

    /**
     * Returns the instance held by the nested holder class. The holder is initialized on the first
     * call, and JVM class initialization runs once, so concurrent first callers still get the same
     * object.
     */
    public static CommunityBiz getInstance() {
        return CommBizInstance.meBiz;
    }

    /**
     * 单例
     */
    private final static class CommBizInstance {
        /**
         * Built when the holder class is initialized, which is the first getInstance call, not
         * when CommunityBiz itself is loaded.
         */
        private final static CommunityBiz meBiz = new CommunityBiz();
    }

    //社区关注或收藏
    public void addFollow(final Context context, String userName, String userAvatar, String followId, int followType, final OnHttpRequestListener<BaseBean> listener) {
        // Builds the follow request body from the caller's user name, avatar, target id and
        // followType, then hands the result to the listener with no data object; followType is
        // sent as given, with no check of its range.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("userAvatar", userAvatar);
            jsonObject.put("followId", followId);
            jsonObject.put("followType", followType);
            // The request builders in this class all tag their request with category 1, either in
            // the JSON body or in the query string.
            jsonObject.put("category", 1);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever keys were added
            // before the failure.
            e.printStackTrace();
        }
        // Posts the body to the follow endpoint. The anonymous listener adapts ApiRequest's two
        // callbacks to the caller's single onResult.
        ApiRequest.getInstace().postJsonCall(context, Urls.POSTING_FOLLOW, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The errorCode and errorMsg from ApiRequest are dropped; the caller always gets
                // -1 with the localized no_net string, looked up by name through Res. The null
                // check lets callers pass no listener for fire-and-forget use.
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                // A reply the transport accepted is not assumed to be a success: the body's own
                // code and message are forwarded unchanged, so the caller must decide what the
                // code means.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the body is not valid JSON, the error is routed back into onFailure.
                    // The caller then sees the same -1/no_net result as a network error, not an
                    // exception.
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * 评论
     */
    public void postComment(final Context context, String content, int commentId, List<String> imgs, String userName, String userAvatar, int communityPostId, String globalId, final OnHttpRequestListener<BaseBean> listener) {
        // Sends a comment or a reply on a community post; communityPostId goes out as extraId, and
        // the result handling matches addFollow.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("commentContent", content);
            // The commentId key is left out unless the id is positive, so passing 0 (or a negative
            // value) posts a top-level comment rather than a reply.
            if (commentId > 0) {
                jsonObject.put("commentId", commentId);
            }
            jsonObject.put("userName", userName);
            jsonObject.put("userAvatar", userAvatar);
            jsonObject.put("extraId", communityPostId);
            // Reads the verified flag from the globally held user info; if no user info is loaded,
            // it sends 0.
            jsonObject.put("isV", MyApplication.userInfoBean != null ? MyApplication.userInfoBean.isV : 0);
            jsonObject.put("category", 1);
            jsonObject.put("extraType", 3);
            jsonObject.put("globalId", globalId);

            // imgs must not be null: only JSONException is caught here, so a null list throws out
            // of the method before any request is sent. An empty list sends an empty imgs array.
            for (int i = 0; i < imgs.size(); i++) {
                jsonArray.put(imgs.get(i));
            }
            jsonObject.put("imgs", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POST_COMMENTS, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //社区删除动态
    public void postDelete(final Context context, int communityPostId, final OnHttpRequestListener<BaseBean> listener) {
        // Delete sends an empty JSON body; the post id and category travel only in the query
        // string.
        JSONObject jsonObject = new JSONObject();
        // For example, communityPostId 42 produces POST_DELETE + "?postId=42&category=1".
        String url = Urls.POST_DELETE + "?postId=" + communityPostId + "&category=1";
        ApiRequest.getInstace().postJsonCall(context, url, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //社区取消关注与收藏
    public void cancelFollow(final Context context, String followId, int followType, final OnHttpRequestListener<BaseBean> listener) {
        // Mirrors addFollow, but sends only followId, followType and category, with no user name
        // or avatar; the result handling is the same.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("followId", followId);
            jsonObject.put("followType", followType);
            jsonObject.put("category", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POSTING_CANCELFOLLOW, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //社区点赞
    public void postLike(final Context context, int commentId, int extraId, int communityPostId, String globalId, final OnHttpRequestListener<BaseBean> listener) {
        // Likes either a comment or a post, choosing by which ids are positive; the result
        // handling matches addFollow.
        JSONObject jsonObject = new JSONObject();
        try {
            // commentId and postId are each added only when positive. Passing commentId 7 and
            // postId 0 sends a comment like, while commentId 0 and postId 15 sends a post like.
            if (commentId > 0) {
                jsonObject.put("commentId", commentId);
            }
            // extraId is always sent, under the key fromListVideo, with no check on its value.
            jsonObject.put("fromListVideo", extraId);
            if (communityPostId > 0) {
                jsonObject.put("postId", communityPostId);
            }
            jsonObject.put("category", 1);
            jsonObject.put("extraType", 3);
            jsonObject.put("globalId", globalId);//需要注意 扩展：直播间 组 点赞评论非必填，帖子必填
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POST_LIKE, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //社区收藏（扩展：收藏新闻，赛程提醒，比赛评分）
    public void postFavouite(final Context context, int communityPostId, String globalId, final OnHttpRequestListener<BaseBean> listener) {
        // All parameters go in the query string and the JSON body stays empty. extraType 3 and
        // favouriteType 1853 are fixed here, and globalId is appended exactly as given. For id 9
        // and globalId "g1" the query is
        // ?communityPostId=9&category=1&extraType=3&favouriteType=1853&globalId=g1.
        String url = Urls.POST_FAVOUITE + "?communityPostId=" + communityPostId + "&" + "category=1" + "&extraType=3" + "&favouriteType=1853" + "&globalId=" + globalId;
        JSONObject jsonObject = new JSONObject();
        ApiRequest.getInstace().postJsonCall(context, url, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //社区取消收藏
    public void postCancelFavouite(final Context context, Map<Integer, Integer> map, final OnHttpRequestListener<BaseBean> listener) {
        // Removes several favourites in one request; the ids are collected into the postIds array.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Only the map's values become post ids; the keys serve solely to walk the map, and
            // the array order follows the map's iteration order.
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                // Unboxing to int means each value must be non-null; a null value throws a
                // NullPointerException, which the JSONException catch does not handle.
                int val = map.get(key);
                jsonArray.put(val);
            }
            jsonObject.put("postIds", jsonArray);
            jsonObject.put("category", 1);
            jsonObject.put("extraType", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.POST_CANCELFAVOURITE, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    //社区首页热门搜
    public void getTopic(final Context context, final OnHttpRequestListener<CommunityBean> listener) {
        // Urls is filled lazily: if the topic URL has not been set up yet, initUrls runs before
        // the URL is built. The second getRecommendPosting does the same check.
        if (TextUtils.isEmpty(Urls.TOPIC_GETTOPIC)) {
            Urls.initUrls();
        }
        String url = Urls.TOPIC_GETTOPIC + "?category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Read requests report -1 with a null message and null data, unlike the write
                // requests, which supply the no_net text.
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // data must be a JSON object. If it is missing, the next line throws a
                    // NullPointerException, which the catch below turns into onFailure(-1, null).
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray circles = data.optJSONArray("circles");
                    JSONArray topics = data.optJSONArray("topics");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    CommunityBean communityBean = new CommunityBean();
                    // When circles is absent or empty, communityBean.circles is never assigned and
                    // stays at the bean's default, so callers must handle that as well as a filled
                    // list. The same applies to topics below.
                    if (circles != null && circles.length() != 0) {
                        communityBean.circles = new ArrayList<CirclesBean>();
                        CirclesBean circlesBeanTwo;
                        for (int i = 0; i < circles.length(); i++) {
                            JSONObject jsonBean = circles.optJSONObject(i);
                            circlesBeanTwo = new CirclesBean();
                            circlesBeanTwo.appId = JsonUtils.validStringIsNull(jsonBean, "appId");
                            circlesBeanTwo.description = JsonUtils.validStringIsNull(jsonBean, "description");
                            circlesBeanTwo.id = JsonUtils.validIntIsNull(jsonBean, "id");
                            circlesBeanTwo.imageUrl = JsonUtils.validStringIsNull(jsonBean, "imageUrl");
                            circlesBeanTwo.orderIndex = JsonUtils.validLongIsNull(jsonBean, "orderIndex");
                            circlesBeanTwo.title = JsonUtils.validStringIsNull(jsonBean, "title");
                            circlesBeanTwo.type = JsonUtils.validIntIsNull(jsonBean, "type");
                            circlesBeanTwo.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");
                            circlesBeanTwo.followedCount = JsonUtils.validIntIsNull(jsonBean, "followedCount");
                            circlesBeanTwo.postingCount = JsonUtils.validIntIsNull(jsonBean, "postingCount");

                            // A missing followers array leaves the circle's followers at its
                            // default; an empty array gives an empty list.
                            JSONArray followers = jsonBean.optJSONArray("followers");
                            if (followers != null) {
                                List<FollowersBean> followersList = new ArrayList<FollowersBean>();
                                FollowersBean followersBean;
                                for (int j = 0; j < followers.length(); j++) {
                                    followersBean = new FollowersBean();
                                    JSONObject followerJson = followers.optJSONObject(j);
                                    followersBean.userId = JsonUtils.validStringIsNull(followerJson, "userId");
                                    followersBean.userName = JsonUtils.validStringIsNull(followerJson, "userName");
                                    followersBean.userAvatar = JsonUtils.validStringIsNull(followerJson, "userAvatar");
                                    followersBean.isV = JsonUtils.validIntIsNull(followerJson, "isV");
                                    followersList.add(followersBean);
                                }
                                circlesBeanTwo.followers = followersList;
                            }
                            communityBean.circles.add(circlesBeanTwo);
                        }
                    }

                    // Each topic maps to a TopicsBean that carries discussNumber and no follower
                    // data.
                    if (topics != null && topics.length() != 0) {
                        communityBean.topics = new ArrayList<TopicsBean>();
                        TopicsBean topicsBean;
                        for (int i = 0; i < topics.length(); i++) {
                            JSONObject jsonBean = topics.optJSONObject(i);
                            topicsBean = new TopicsBean();
                            topicsBean.appId = JsonUtils.validStringIsNull(jsonBean, "appId");
                            topicsBean.description = JsonUtils.validStringIsNull(jsonBean, "description");
                            topicsBean.discussNumber = JsonUtils.validIntIsNull(jsonBean, "discussNumber");
                            topicsBean.id = JsonUtils.validIntIsNull(jsonBean, "id");
                            topicsBean.imageUrl = JsonUtils.validStringIsNull(jsonBean, "imageUrl");
                            topicsBean.orderIndex = JsonUtils.validLongIsNull(jsonBean, "orderIndex");
                            topicsBean.title = JsonUtils.validStringIsNull(jsonBean, "title");
                            topicsBean.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");
                            topicsBean.type = JsonUtils.validIntIsNull(jsonBean, "type");
                            communityBean.topics.add(topicsBean);
                        }
                    }
                    if (listener != null) {
                        // The code reported here is a fixed 200 whenever parsing succeeds; the
                        // response's own code field is never read in this method.
                        listener.onResult(200, message, communityBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //社区更多热门圈子
    public void getCircleList(final Context context, int type, int index, final OnHttpRequestListListener<CirclesBean> listener) {
        // Same endpoint as getTopicList: type selects the kind of item returned, and pageSize is
        // fixed at 10. For type 1 and index 2 the query is
        // ?type=1&pageIndex=2&pageSize=10&category=1.
        String url = Urls.TOPIC_GETTOPIC_LIST + "?type=" + type + "&pageIndex=" + index + "&pageSize=10" + "&category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");

                    // On success the listener always gets a non-null list; a missing or empty data
                    // array gives an empty list, not null.
                    ArrayList<CirclesBean> list = new ArrayList<>();
                    CirclesBean circlesBeanTwo;
                    if (data != null && data.length() != 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonBean = data.optJSONObject(i);
                            circlesBeanTwo = new CirclesBean();
                            circlesBeanTwo.appId = JsonUtils.validStringIsNull(jsonBean, "appId");
                            circlesBeanTwo.description = JsonUtils.validStringIsNull(jsonBean, "description");
                            circlesBeanTwo.id = JsonUtils.validIntIsNull(jsonBean, "id");
                            circlesBeanTwo.imageUrl = JsonUtils.validStringIsNull(jsonBean, "imageUrl");
                            circlesBeanTwo.orderIndex = JsonUtils.validLongIsNull(jsonBean, "orderIndex");
                            circlesBeanTwo.title = JsonUtils.validStringIsNull(jsonBean, "title");
                            circlesBeanTwo.type = JsonUtils.validIntIsNull(jsonBean, "type");
                            circlesBeanTwo.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");
                            circlesBeanTwo.followedCount = JsonUtils.validIntIsNull(jsonBean, "followedCount");
                            circlesBeanTwo.postingCount = JsonUtils.validIntIsNull(jsonBean, "postingCount");
                            // Followers are parsed exactly as in getTopic, isV flag included.
                            JSONArray followers = jsonBean.optJSONArray("followers");
                            if (followers != null) {
                                List<FollowersBean> followersList = new ArrayList<FollowersBean>();
                                FollowersBean followersBean;
                                for (int j = 0; j < followers.length(); j++) {
                                    followersBean = new FollowersBean();
                                    JSONObject followerJson = followers.optJSONObject(j);
                                    followersBean.userId = JsonUtils.validStringIsNull(followerJson, "userId");
                                    followersBean.userName = JsonUtils.validStringIsNull(followerJson, "userName");
                                    followersBean.userAvatar = JsonUtils.validStringIsNull(followerJson, "userAvatar");
                                    followersBean.isV = JsonUtils.validIntIsNull(followerJson, "isV");
                                    followersList.add(followersBean);
                                }
                                circlesBeanTwo.followers = followersList;
                            }
                            list.add(circlesBeanTwo);
                        }
                    }
                    if (listener != null) {
                        listener.onResult(200, message, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //社区更多热门话题
    public void getTopicList(final Context context, int type, int index, final OnHttpRequestListListener<TopicsBean> listener) {
        // Builds the same URL shape as getCircleList, but parses each item as a TopicsBean with
        // discussNumber and postingCount and no followers.
        String url = Urls.TOPIC_GETTOPIC_LIST + "?type=" + type + "&pageIndex=" + index + "&pageSize=10" + "&category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");

                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    ArrayList<TopicsBean> list = new ArrayList<>();
                    TopicsBean circlesBeanTwo;
                    if (data != null && data.length() != 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonBean = data.optJSONObject(i);
                            circlesBeanTwo = new TopicsBean();
                            circlesBeanTwo.appId = JsonUtils.validStringIsNull(jsonBean, "appId");

                            circlesBeanTwo.description = JsonUtils.validStringIsNull(jsonBean, "description");
                            circlesBeanTwo.discussNumber = JsonUtils.validIntIsNull(jsonBean, "discussNumber");
                            circlesBeanTwo.id = JsonUtils.validIntIsNull(jsonBean, "id");
                            circlesBeanTwo.imageUrl = JsonUtils.validStringIsNull(jsonBean, "imageUrl");
                            circlesBeanTwo.orderIndex = JsonUtils.validLongIsNull(jsonBean, "orderIndex");
                            circlesBeanTwo.title = JsonUtils.validStringIsNull(jsonBean, "title");
                            circlesBeanTwo.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");
                            circlesBeanTwo.type = JsonUtils.validIntIsNull(jsonBean, "type");
                            circlesBeanTwo.postingCount = JsonUtils.validIntIsNull(jsonBean, "postingCount");
                            list.add(circlesBeanTwo);
                        }
                    }
                    if (listener != null) {
                        listener.onResult(200, message, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //社区获取粉丝关注数和发表数
    public void getUserFollowInfo(final Context context, String userId, final OnHttpRequestListener<UserInfoBean> listener) {

        // userId is concatenated into the query string as given; the server's data object is
        // turned into a bean by getUserInfoBean.
        String url = Urls.USER_USERFOLLOWINFO + "?userId=" + userId + "&category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");

                    // getUserInfoBean can return null, and that null is still delivered with code
                    // 200.
                    UserInfoBean userInfoBean = getUserInfoBean(data);

                    if (listener != null) {
                        listener.onResult(200, message, userInfoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //社区获取粉丝与关注列表
    public void getUserFansOrFollows(final Context context, String status, String userId, long pageIndex, long pageSize, final OnHttpRequestListener<List<UserInfoBean>> listener) {

        String url;
        // status must be non-null, since equals is called on it. Only an exact match with this
        // literal selects the fans endpoint; any other value selects the follows endpoint.
        if (status.equals("粉丝")) {
            url = Urls.USER_FANS + "?userId=" + userId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&category=1";
        } else {
            url = Urls.USER_Follows + "?userId=" + userId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&category=1";
        }

        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");

                    // getUserInfoBeanList returns null if parsing any element throws, and that
                    // null is still reported with code 200.
                    List<UserInfoBean> userInfoBeanList = getUserInfoBeanList(data);
                    if (listener != null) {
                        listener.onResult(200, message, userInfoBeanList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //获取动态背景底图
    public void getAppemoticons(final Context context, final OnHttpRequestListener<List<CommDialogPhotoBean>> listener) {

        // Loads every cached row, newest timestamp first, so element 0 holds the latest timestamp
        // known locally.
        final List<CommDialogPhotoBean> listAll = LitePal.order("timestamp desc").find(CommDialogPhotoBean.class);

        // Reads the sync mark stored in preferences under "timestamp"; 0 means no mark has been
        // stored.
        long timestamp = Utils.obtainLongData(context, "timestamp", 0);
        final long timestampQuery;
        // Picks the timestamp to query from. With no stored mark but cached rows, it resumes from
        // the newest cached row, so a stored 0 and a newest row of 500 query 500. A stored 800 is
        // used as is, and with nothing stored or cached the query is 0, which means a full fetch.
        if (listAll != null && listAll.size() > 0 && timestamp == 0) {
            timestampQuery = listAll.get(0).timestamp;
        } else {
            timestampQuery = timestamp;
        }

        // The query timestamp travels in the URL; the response is handled differently depending on
        // whether it was 0 (full list) or not (a list of changes).
        ApiRequest.getInstace().getCall(context, Urls.GET_APPEMOTICONS + "?&timestamp=" + timestampQuery + "&category=1", new ApiRequest.OnResponeListener() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");

                    // Every received item is added to the returned list, whatever its status, so
                    // deletions and edits also reach the caller.
                    List<CommDialogPhotoBean> list = new ArrayList<>();
                    if (data != null && data.length() != 0) {
                        CommDialogPhotoBean bean;
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonBean = data.optJSONObject(i);
                            bean = new CommDialogPhotoBean();
                            bean.id = JsonUtils.validIntIsNull(jsonBean, "id");
                            bean.title = JsonUtils.validStringIsNull(jsonBean, "title");
                            bean.url = JsonUtils.validStringIsNull(jsonBean, "url");
                            bean.timestamp = JsonUtils.validLongIsNull(jsonBean, "timestamp");
                            bean.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");
                            bean.status = JsonUtils.validIntIsNull(jsonBean, "status");
                            bean.orderIndex = JsonUtils.validIntIsNull(jsonBean, "orderIndex");
                            list.add(bean);
                            // Only in change mode does the first returned item's timestamp become
                            // the new stored mark. After a full fetch the mark stays 0, so the
                            // next call falls back to the newest cached row.
                            if (i == 0 && timestampQuery != 0) {
                                Utils.saveLongData(context, "timestamp", bean.timestamp);
                            }
                            if (timestampQuery != 0) {
                                ContentValues values = new ContentValues();
                                values.put("id", bean.id);
                                values.put("title", bean.title);
                                values.put("url", bean.url);
                                values.put("timestamp", bean.timestamp);
                                values.put("status", bean.status);
                                values.put("globalId", bean.globalId);
                                // Status -1 removes every cached row with this globalId, matching
                                // on globalId rather than id.
                                if (bean.status == -1) { //-1 (删除)
                                    LitePal.deleteAll(CommDialogPhotoBean.class, "globalId = ?", bean.globalId);
                                } else if (bean.status == 0) { //0(新增)
                                    bean.save();
                                } else if (bean.status == 1) { //1(修改)
                                    CommDialogPhotoBean beanOld = LitePal.find(CommDialogPhotoBean.class, bean.id);
                                    if (beanOld != null) {
                                        beanOld.delete();
                                        bean.save();
                                    }
                                } else {
                                    // Any other status value is treated like an insert.
                                    bean.save();
                                }//status=0保存到表中，status=1修改与之相同ID的，status=-1 删除这些ID
                            }
                        }
                        // A full fetch (query timestamp 0) saves the whole list in one batch
                        // without looking at status; the per-item table updates above run only in
                        // change mode.
                        if (list.size() > 0 && timestampQuery == 0) {
                            LitePal.saveAll(list);
                        }
                    }
                    if (listener != null) {
                        listener.onResult(200, message, list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //社区圈子首页
    public void getRecommendPosting(final Context context, String topicId, final OnHttpRequestListener<TopicAndCirclesHeadBean> listener) {
        // Loads the header of a topic or circle page; the object under data is turned into a bean
        // by getTopicAndCirclesHeadBean.
        String url = Urls.POSTING_GETTOPICDETAIL + "?topicId=" + topicId + "&category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    // The helper returns null on a JSONException, and that null still reaches the
                    // listener with code 200.
                    TopicAndCirclesHeadBean topicAndCirclesHeadBean = getTopicAndCirclesHeadBean(data);
                    if (listener != null) {
                        listener.onResult(200, message, topicAndCirclesHeadBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //社区首页图片 最新帖子 话题 刷新
    public void getPostingImage(final Context context, String topicId, long pageIndex, long pageSize, final OnHttpRequestListener<List<CommunityListBean>> listener) {
        // topicId is sent as uid and pageIndex as orderIndex, so paging here moves by the order
        // index the server returned rather than by a page number.
        String url = Urls.POSTING_GETPOSTINGIMAGES + "?uid=" + topicId + "&orderIndex=" + pageIndex + "&pageSize=" + pageSize + "&category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");

                    // hasWeek true makes each post's createTime a day label (today or a weekday)
                    // instead of a yyyy-MM-dd date; see getCommunityListBean.
                    List<CommunityListBean> postList = getCommunityListBeanList(data, true);
                    if (listener != null) {
                        listener.onResult(200, message, postList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //查看评论列表
    public void queryCommentsList(final Context context, long pageIndex, int pageSize, int orderType, int extraId, String globalId, final OnHttpRequestListener<List<CommentBean>> listener) {
        // Asks for one page of comments on a post, with extraType 3 and showall=1 fixed. For
        // example, pageIndex 1, pageSize 20, orderType 0, extraId 5 and globalId g gives
        // ?pageIndex=1&pageSize=20&orderType=0&extraId=5&category=1&extraType=3&globalId=g&showall=1.
        String url = Urls.QUERY_COMMENTS + "?pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&orderType=" + orderType + "&extraId=" + extraId + "&category=1" + "&extraType=3" + "&globalId=" + globalId + "&showall=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");

                    // Each comment's replies are parsed by getCommentBeanList; a null list means
                    // parsing failed partway.
                    List<CommentBean> listBeen = getCommentBeanList(data);
                    if (listener != null) {
                        listener.onResult(200, message, listBeen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //社区（帖子）详情
    public void getPostingDetail(final Context context, int id, final OnHttpRequestListener<CommunityListBean> listener) {
        // Fetches a single post; the data object goes through the same bean mapping as the list
        // items.
        String url = Urls.POSTING_GETPOSTINGDETAIL + "?postId=" + id + "&category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    // Unlike the other read requests, this one forwards the server's code instead
                    // of a fixed 200, so callers must check it.
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    int commentCount = JsonUtils.validIntIsNull(data, "commentCount");
                    // hasWeek is false, so the index argument is ignored and createTime is
                    // formatted as yyyy-MM-dd.
                    CommunityListBean post = getCommunityListBean(data, false, 0);
                    if (listener != null) {
                        listener.onResult(resultCode, message, post);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //发表帖子（图文 音频 视频四合一）
    public void getPostingSave(final Context context, String topicGlobalId, int topicId, int type, String anchorId, String
                               content, List<ImagesBean> images, String postingVideoUrl, String videoWidth, String videoHeight,
                               String postingAudioUrl, int postingAudioTime, String postingLocation, int mediaType,
                               String postingVideoImageUrl, int isMember, String fansTitle, String postTitle, final OnHttpRequestListener<BaseBean> listener) {
        // Builds one body for text, image, audio and video posts. Blank optional values are
        // replaced with defaults so that each key is present with a value of known type.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postTitle", postTitle);
            jsonObject.put("topicId", topicId);
            jsonObject.put("topicGlobalId", topicGlobalId);
            // Type 2 is sent as 1, and every other type is sent unchanged; for example, 2 becomes
            // 1, and 3 stays 3.
            jsonObject.put("type", type == 2 ? 1 : type);
            jsonObject.put("anchorId", anchorId);
            // The user name comes from stored preferences with a null default. org.json's put with
            // a null value removes the key, so userName is left out when nothing is stored.
            jsonObject.put("userName", Utils.obtainData(context, "username", null));
            jsonObject.put("userAvatar", MyApplication.userInfoBean != null ? MyApplication.userInfoBean.userPortrait : "");

            // Blank text fields become "", and blank video dimensions become "0", so the server
            // gets strings rather than nulls.
            jsonObject.put("content", StringUtils.isBlank(content) ? "" : content);
            jsonObject.put("videoUrl", StringUtils.isBlank(postingVideoUrl) ? "" : postingVideoUrl);
            jsonObject.put("videoWidth", StringUtils.isBlank(videoWidth) ? "0" : videoWidth);
            jsonObject.put("videoHeight", StringUtils.isBlank(videoHeight) ? "0" : videoHeight);
            jsonObject.put("audioUrl", StringUtils.isBlank(postingAudioUrl) ? "" : postingAudioUrl);
            jsonObject.put("audioDuration", postingAudioTime);
            jsonObject.put("position", StringUtils.isBlank(postingLocation) ? "" : postingLocation);
            jsonObject.put("mediaType", mediaType);
            jsonObject.put("videoImageUrl", StringUtils.isBlank(postingVideoImageUrl) ? "" : postingVideoImageUrl);
            jsonObject.put("isV", MyApplication.userInfoBean != null ? MyApplication.userInfoBean.isV : 0);

            jsonObject.put("isMember", isMember);//发言是否显示会员标志
            jsonObject.put("fansTitle", fansTitle);//发言是否显示会员备注备注

            // An image array is built only when there are images; each entry takes its imageUrl
            // from the bean's imageaFile field, not from its imageUrl field.
            JSONArray array = null;
            if (images != null && images.size() > 0) {
                array = new JSONArray();
                ImagesBean imagesBean;
                JSONObject imageJson;
                for (int i = 0; i < images.size(); i++) {
                    imagesBean = images.get(i);
                    imageJson = new JSONObject();
                    imageJson.put("imageUrl", imagesBean.imageaFile);
                    imageJson.put("imageWidth", imagesBean.imageWidth);
                    imageJson.put("imageHeight", imagesBean.imageHeight);
                    array.put(imageJson);
                }
            }
            // With no images, the images key holds an empty string instead of an empty array.
            jsonObject.put("images", array != null ? array : "");
            jsonObject.put("category", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest.getInstace().postJsonCall(context, Urls.POSTING_POSTINGSAVE, jsonObject, true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // This failure path also checks context, since the message is built with
                // context.getString; with a null context the listener gets no callback at all.
                if (listener != null && context != null) {
                    listener.onResult(-1, "" + context.getString(Res.getStringID("no_net")), null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int resultCode = JsonUtils.validIntIsNull(jsonObject, "code");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    if (listener != null) {
                        listener.onResult(resultCode, message, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * @param topicGlobalId 话题
     * @param topicId       话题Id
     * @param pageIndex     页码
     * @param pageSize      请求量
     * @param type          请求类型
     */
    public void getRecommendPosting(final Context context, String topicGlobalId, int topicId, long pageIndex, long pageSize, int type, final String topicName, final OnHttpRequestListener<List<CommunityListBean>> listener) {
        // Chooses between the hot list and the normal list. Both read the same response shape and
        // produce bean lists with yyyy-MM-dd dates.
        String url;
        // Same lazy Urls setup as in getTopic, keyed on the list URL.
        if (TextUtils.isEmpty(Urls.POSTING_GETPOSTINGLIST)) {
            Urls.initUrls();
        }
        // Type 4 uses the hot-list endpoint and pages with pageIndex; any other type pages with
        // orderIndex. topicName is sent in both as uid, without encoding.
        if (type == 4) {//热门
            url = Urls.POSTING_GETPOSTINGHOTLIST + "?topicId=" + topicId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&type=" + type + "&uid=" + topicName + "&topicGlobalId=" + topicGlobalId + "&category=1";
        } else {
            url = Urls.POSTING_GETPOSTINGLIST + "?topicId=" + topicId + "&orderIndex=" + pageIndex + "&pageSize=" + pageSize + "&type=" + type + "&uid=" + topicName + "&topicGlobalId=" + topicGlobalId + "&category=1";
        }

        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    // hasWeek false gives each post a yyyy-MM-dd createTime.
                    List<CommunityListBean> postList = getCommunityListBeanList(data, false);
                    if (listener != null) {
                        listener.onResult(200, message, postList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    //获取收藏的帖子列表分页
    public void getFavouritePostingList(final Context context, long pageIndex, long pageSize, final OnHttpRequestListener<List<CommunityListBean>> listener) {
        // Favourites page by orderIndex in the same way as the normal post list, and are parsed
        // the same way.
        String url = Urls.POSTING_GETFAVOURITEPOSTINGLIST + "?orderIndex=" + pageIndex + "&pageSize=" + pageSize + "&category=1";
        ApiRequest.getInstace().getCall(context, url, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    List<CommunityListBean> postList = getCommunityListBeanList(data, false);
                    if (listener != null) {
                        listener.onResult(200, message, postList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * Returns an empty list for null or empty input, and null if any element throws. Elements for
     * which getUserInfoBean returned null are still added to the list.
     */
    public List<UserInfoBean> getUserInfoBeanList(JSONArray data) {
        try {
            List<UserInfoBean> list = new ArrayList<>();
            if (data != null && data.length() != 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonBean = data.optJSONObject(i);
                    UserInfoBean bean = getUserInfoBean(jsonBean);
                    list.add(bean);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Passes each element's position as index, so when hasWeek is true only element 0 gets the
     * today check.
     */
    public List<CommunityListBean> getCommunityListBeanList(JSONArray data, boolean hasWeek) {
        try {
            List<CommunityListBean> list = new ArrayList<>();
            if (data != null && data.length() != 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonBean = data.optJSONObject(i);
                    CommunityListBean bean = getCommunityListBean(jsonBean, hasWeek, i);
                    list.add(bean);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds comments with getCommentBean, then fills in each comment's replies, which
     * getCommentBean itself does not read.
     */
    public List<CommentBean> getCommentBeanList(JSONArray data) {
        try {
            List<CommentBean> list = new ArrayList<>();
            if (data != null && data.length() != 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = data.optJSONObject(i);
                    CommentBean commentBean = getCommentBean(object);
                    //回复
                    Type replyListType = new TypeToken<List<ReplyBean>>() {
                    }.getType();
                    JSONArray replyList = object.optJSONArray("replyList");
                    if (replyList != null) {
                        // Replies are turned into ReplyBean objects by the shared Gson instance.
                        // The anonymous TypeToken subclass keeps the List<ReplyBean> element type,
                        // which a plain class literal would lose. A missing replyList leaves the
                        // field at its default.
                        commentBean.replyList = HomBiz.gson.fromJson(replyList.toString(), replyListType);
                    }
                    list.add(commentBean);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps one post object; any exception during mapping returns null instead of a half-filled
     * bean.
     */
    public CommunityListBean getCommunityListBean(JSONObject jsonBean, boolean hasWeek, int index) {
        try {
            CommunityListBean bean1 = new CommunityListBean();
            bean1.appId = JsonUtils.validStringIsNull(jsonBean, "appId");
            bean1.audioUrl = JsonUtils.validStringIsNull(jsonBean, "audioUrl");
            bean1.commentNumber = JsonUtils.validIntIsNull(jsonBean, "commentNumber");

            bean1.content = JsonUtils.validStringIsNull(jsonBean, "content");

            // The content is expected to hold a placeholder token. When a normal font name is
            // configured, the token is replaced by a style block that loads that font from the app
            // assets; otherwise the token is simply removed.
            if (!TextUtils.isEmpty(bean1.content)) {
                String fontName = AppSettingConfig.fontNameNormal;
                if (!TextUtils.isEmpty(fontName)) {
                    String htmlMy = "<style type=\"text/css\">\n" +
                            "@font-face {\n" +
                            "    font-family: MyFont;\n" +
                            "    src: url(\"file:///android_asset/" + fontName + "\")\n" +
                            "}\n" +
                            "body {\n" +
                            "    font-family: MyFont;\n" +
                            "}\n" +
                            "</style>";
                    bean1.content = bean1.content.replace("genggaizitiyangshi", "" + htmlMy);
                } else {
                    bean1.content = bean1.content.replace("genggaizitiyangshi", "");
                }
            }

            bean1.levelName = JsonUtils.validStringIsNull(jsonBean, "levelName");
            bean1.levelShowName = JsonUtils.validStringIsNull(jsonBean, "levelShowName");
            bean1.levelThemeColour = JsonUtils.validStringIsNull(jsonBean, "levelThemeColour");

            bean1.commentCount = JsonUtils.validIntIsNull(jsonBean, "commentCount");
            bean1.title = JsonUtils.validStringIsNull(jsonBean, "title");
            bean1.postTitle = JsonUtils.validStringIsNull(jsonBean, "postTitle");
            bean1.isV = JsonUtils.validIntIsNull(jsonBean, "isV");
            bean1.topicGlobalId = JsonUtils.validStringIsNull(jsonBean, "topicGlobalId");

            bean1.ipAddr = JsonUtils.validStringIsNull(jsonBean, "ipAddr");
            // createTime arrives in seconds. In week mode the first item is checked against today
            // using milliseconds, while getWeek receives the raw seconds; the other mode formats
            // it as yyyy-MM-dd.
            if (hasWeek) {
                long createTime = JsonUtils.validLongIsNull(jsonBean, "createTime");
                if (index == 0) {
                    // Seconds are multiplied by 1000 to get milliseconds, so a createTime of 100
                    // becomes the string "100000" before the today check.
                    String currentTimeHM = "" + 1000L * createTime;
                    boolean today = GetTimeAgo.isToday(currentTimeHM);
                    if (today) {
                        // Only the item at index 0 can be shown as "today"; every later item gets
                        // a weekday label even when it is from today.
                        bean1.createTime = "今日";
                    } else {
                        bean1.createTime = GetTimeAgo.getWeek(createTime + "");
                    }
                } else {
                    bean1.createTime = GetTimeAgo.getWeek(createTime + "");
                }
            } else {
                long createTime = JsonUtils.validLongIsNull(jsonBean, "createTime");
                bean1.createTime = Utils.getTimeCommunityValue(String.valueOf(createTime), "yyyy-MM-dd");
            }
            bean1.id = JsonUtils.validIntIsNull(jsonBean, "id");
            bean1.isLiked = JsonUtils.validBooleanIsNull(jsonBean, "isLiked");

            bean1.isTop = JsonUtils.validBooleanIsNull(jsonBean, "isTop");
            bean1.likeCount = JsonUtils.validIntIsNull(jsonBean, "likeCount");
            bean1.orderIndex = JsonUtils.validLongIsNull(jsonBean, "orderIndex");
            bean1.orderType = JsonUtils.validIntIsNull(jsonBean, "orderType");
            bean1.position = JsonUtils.validStringIsNull(jsonBean, "position");

            bean1.title = JsonUtils.validStringIsNull(jsonBean, "title");
            bean1.topicId = JsonUtils.validIntIsNull(jsonBean, "topicId");
            bean1.uid = JsonUtils.validStringIsNull(jsonBean, "uid");
            bean1.userAvatar = JsonUtils.validStringIsNull(jsonBean, "userAvatar");
            bean1.userName = JsonUtils.validStringIsNull(jsonBean, "userName");

            bean1.videoHeight = JsonUtils.validIntIsNull(jsonBean, "videoHeight");
            bean1.videoImageUrl = JsonUtils.validStringIsNull(jsonBean, "videoImageUrl");

            bean1.videoUrl = JsonUtils.validStringIsNull(jsonBean, "videoUrl");
            bean1.videoWidth = JsonUtils.validIntIsNull(jsonBean, "videoWidth");
            bean1.type = JsonUtils.validIntIsNull(jsonBean, "type");
            bean1.audioDuration = JsonUtils.validIntIsNull(jsonBean, "audioDuration");
            bean1.week = JsonUtils.validStringIsNull(jsonBean, "week");
            bean1.mediaType = JsonUtils.validIntIsNull(jsonBean, "mediaType");
            bean1.isFavourite = JsonUtils.validBooleanIsNull(jsonBean, "isFavourite");
            bean1.postingDetailUrl = JsonUtils.validStringIsNull(jsonBean, "postingDetailUrl");
            bean1.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");
            bean1.topicGlobalId = JsonUtils.validStringIsNull(jsonBean, "topicGlobalId");

            // Images are attached only when the array is non-empty; otherwise images keeps its
            // default, which may differ from an empty list.
            JSONArray images = jsonBean.optJSONArray("images");
            if (images != null && images.length() != 0) {
                bean1.images = new ArrayList<ImagesBean>();
                ImagesBean imagesBean;
                for (int i = 0; i < images.length(); i++) {
                    JSONObject imageJson = images.optJSONObject(i);
                    imagesBean = new ImagesBean();
                    imagesBean.imageHeight = JsonUtils.validIntIsNull(imageJson, "imageHeight");
                    imagesBean.imageWidth = JsonUtils.validIntIsNull(imageJson, "imageWidth");
                    imagesBean.imageUrl = JsonUtils.validStringIsNull(imageJson, "imageUrl");
                    bean1.images.add(imagesBean);
                }
            }
            return bean1;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps a topic or circle header. Followers here carry no isV flag, unlike the follower parsing
     * in getTopic, and a JSONException returns null.
     */
    private TopicAndCirclesHeadBean getTopicAndCirclesHeadBean(JSONObject jsonBean) {
        TopicAndCirclesHeadBean bean = new TopicAndCirclesHeadBean();
        try {
            bean.appId = JsonUtils.validStringIsNull(jsonBean, "appId");
            bean.topicId = JsonUtils.validIntIsNull(jsonBean, "topicId");
            bean.title = JsonUtils.validStringIsNull(jsonBean, "title");

            bean.description = JsonUtils.validStringIsNull(jsonBean, "description");
            bean.imageUrl = JsonUtils.validStringIsNull(jsonBean, "imageUrl");
            bean.followed = JsonUtils.validIntIsNull(jsonBean, "followed");
            bean.followedCount = JsonUtils.validIntIsNull(jsonBean, "followedCount");
            bean.postingCount = JsonUtils.validIntIsNull(jsonBean, "postingCount");
            bean.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");
            JSONArray followers = jsonBean.optJSONArray("followers");
            // An empty followers array leaves bean.followers at its default rather than an empty
            // list.
            if (followers != null && followers.length() != 0) {
                bean.followers = new ArrayList<FollowersBean>();
                FollowersBean followersBean = new FollowersBean();
                for (int i = 0; i < followers.length(); i++) {
                    JSONObject jsonObject = followers.optJSONObject(i);
                    followersBean = new FollowersBean();
                    followersBean.userId = JsonUtils.validStringIsNull(jsonObject, "userId");
                    followersBean.userName = JsonUtils.validStringIsNull(jsonObject, "userName");
                    followersBean.userAvatar = JsonUtils.validStringIsNull(jsonObject, "userAvatar");
                    bean.followers.add(followersBean);
                }
            }
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Maps a user profile. Birthday and gender are turned into display strings here, so callers
     * get text rather than raw values.
     */
    private UserInfoBean getUserInfoBean(JSONObject jsonObject) {
        UserInfoBean bean = new UserInfoBean();
        try {
            bean.userId = JsonUtils.validStringIsNull(jsonObject, "userId");
            bean.userName = JsonUtils.validStringIsNull(jsonObject, "userName");
            bean.userAvatar = JsonUtils.validStringIsNull(jsonObject, "userAvatar");
            bean.userTitle = JsonUtils.validStringIsNull(jsonObject, "userTitle");
            bean.isV = JsonUtils.validIntIsNull(jsonObject, "isV");

            bean.userLevel = JsonUtils.validStringIsNull(jsonObject, "userLevel");
            bean.userLevelName = JsonUtils.validStringIsNull(jsonObject, "userLevelName");
            bean.followCount = JsonUtils.validIntIsNull(jsonObject, "followCount");
            bean.fanCount = JsonUtils.validIntIsNull(jsonObject, "fanCount");
            bean.followed = JsonUtils.validIntIsNull(jsonObject, "followed");

            //时间转换
            bean.birthday = GetTimeAgo.changeTime2Date("" + 1000L * JsonUtils.validLongIsNull(jsonObject, "birthday"), "yyyy-MM-dd");
            // Only gender 1 maps to the first label; any other value, including a missing gender,
            // maps to the second.
            bean.gender = JsonUtils.validIntIsNull(jsonObject, "gender") == 1 ? "男" : "女";

            bean.address = JsonUtils.validStringIsNull(jsonObject, "address");
            bean.ipAddr = JsonUtils.validStringIsNull(jsonObject, "ipAddr");
            return bean;
        } catch (JSONException ignored) {

        }
        // Reached only through a JSONException; callers receive null.
        return null;
    }

    /**
     * Fetches one comment in full, using the app-level Urls class and CommentBean type, not the
     * community ones imported at the top of the file.
     */
    public void commentDetail(final Context context, String id, final OnHttpRequestListener<com.android.jsbcmasterapp.model.home.CommentBean> listener) {
        ApiRequest.getInstace().getCall(context, com.android.jsbcmasterapp.utils.Urls.COMMENT_DETAIL + "?commentId=" + id + "&category=1" + "&extraType=3", true, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onResult(-1, null, null);
                }
            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonBean = jsonObject.optJSONObject("data");

                    // Unlike getCommentBean, this keeps createTime and createTimeStamp raw, with
                    // no relative-time conversion, and reads its ids as strings.
                    com.android.jsbcmasterapp.model.home.CommentBean bean = new com.android.jsbcmasterapp.model.home.CommentBean();

                    bean.id = JsonUtils.validStringIsNull(jsonBean, "id");
                    bean.uid = JsonUtils.validStringIsNull(jsonBean, "uid");
                    bean.createTime = JsonUtils.validStringIsNull(jsonBean, "createTime");
                    bean.createTimeStamp = JsonUtils.validLongIsNull(jsonBean, "createTimeStamp");

                    bean.userAvatar = JsonUtils.validStringIsNull(jsonBean, "userAvatar");
                    bean.userName = JsonUtils.validStringIsNull(jsonBean, "userName");
                    bean.globalId = JsonUtils.validStringIsNull(jsonBean, "globalId");

                    bean.commentContent = JsonUtils.validStringIsNull(jsonBean, "commentContent");
                    bean.replyCount = JsonUtils.validIntIsNull(jsonBean, "replyCount");
                    bean.likeCount = JsonUtils.validIntIsNull(jsonBean, "likeCount");

                    bean.isLiked = JsonUtils.validBooleanIsNull(jsonBean, "isLiked");
                    bean.canDelete = JsonUtils.validBooleanIsNull(jsonBean, "canDelete");
                    bean.canReport = JsonUtils.validBooleanIsNull(jsonBean, "canReport");
                    bean.isV = JsonUtils.validIntIsNull(jsonBean, "isV");
                    bean.status = JsonUtils.validIntIsNull(jsonBean, "status");
                    bean.levelName = JsonUtils.validStringIsNull(jsonBean, "levelName");
                    bean.levelShowName = JsonUtils.validStringIsNull(jsonBean, "levelShowName");
                    bean.levelThemeColour = JsonUtils.validStringIsNull(jsonBean, "levelThemeColour");

                    Type floorType = new TypeToken<List<ReplyBean>>() {
                    }.getType();
                    JSONArray replyList = jsonBean.optJSONArray("replyList");
                    if (replyList != null) {
                        bean.replyList = HomBiz.gson.fromJson(replyList.toString(), floorType);
                    }

                    Type commentsType = new TypeToken<List<String>>() {
                    }.getType();
                    JSONArray imgs = jsonBean.optJSONArray("imgs");

                    //检测数据中图片是否有空
                    if (imgs != null && !"[null]".equals(imgs.toString()) && imgs.length() > 0) {
                        List<String> imgsList = HomBiz.gson.fromJson(imgs.toString(), commentsType);
                        bean.imgs = imgsList;
                    }

                    if (listener != null) {
                        // Success is reported as code 0 with a null message, not the 200 used by
                        // the other reads; callers must check for 0 here.
                        listener.onResult(0, null, bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure, including a missing data object, calls onFailure, which
                    // reports -1 with null values.
                    onFailure(0, null);
                }
            }
        });
    }

    /**
     * Maps one comment for the community list. createTimeStamp holds the relative-time text from
     * GetTimeAgo rather than a number. Replies are filled in by the caller.
     */
    public CommentBean getCommentBean(JSONObject object) {
        CommentBean bean = new CommentBean();
        try {
            bean.id = JsonUtils.validIntIsNull(object, "id");
            bean.uid = JsonUtils.validStringIsNull(object, "uid");
            bean.createTimeStamp = GetTimeAgo.getTimeAgo(JsonUtils.validLongIsNull(object, "createTimeStamp"));
            bean.createTime = JsonUtils.validStringIsNull(object, "createTime");
            bean.userAvatar = JsonUtils.validStringIsNull(object, "userAvatar");
            bean.userName = JsonUtils.validStringIsNull(object, "userName");
            bean.globalId = JsonUtils.validStringIsNull(object, "globalId");
            bean.communityPostId = JsonUtils.validIntIsNull(object, "communityPostId");
            bean.commentContent = JsonUtils.validStringIsNull(object, "commentContent");
            bean.replyCount = JsonUtils.validIntIsNull(object, "replyCount");
            bean.pid = JsonUtils.validIntIsNull(object, "pid");
            bean.likeCount = JsonUtils.validIntIsNull(object, "likeCount");
            bean.quoteCommentId = JsonUtils.validIntIsNull(object, "quoteCommentId");

            bean.isLiked = JsonUtils.validBooleanIsNull(object, "isLiked");
            bean.canDelete = JsonUtils.validBooleanIsNull(object, "canDelete");
            bean.canReport = JsonUtils.validBooleanIsNull(object, "canReport");
            bean.status = JsonUtils.validIntIsNull(object, "status");
            bean.isV = JsonUtils.validIntIsNull(object, "isV");
            bean.levelName = JsonUtils.validStringIsNull(object, "levelName");
            bean.levelShowName = JsonUtils.validStringIsNull(object, "levelShowName");
            bean.levelThemeColour = JsonUtils.validStringIsNull(object, "levelThemeColour");
            bean.levelThemeColour = JsonUtils.validStringIsNull(object, "levelThemeColour");
            bean.ipAddr = JsonUtils.validStringIsNull(object, "ipAddr");

            JSONArray imgs = object.optJSONArray("imgs");
            // Image URLs are copied with optString; an empty or missing imgs array leaves
            // bean.imgs at its default.
            if (imgs != null && imgs.length() != 0) {
                bean.imgs = new ArrayList<String>();
                for (int i = 0; i < imgs.length(); i++) {
                    bean.imgs.add(imgs.optString(i));
                }
            }

            return bean;
        } catch (JSONException e) {
            return null;
        }

    }

    /**
     * Parses a JSON string whose emji_list is an array of pages, each page an array of
     * name/unicode entries. It returns one inner list per page, and returns null if the string is
     * not valid JSON.
     */
    public List<List<CommDialogPhotoBean>> getListCommDialogPhotoBean(String json) {
        JSONObject object;
        List<List<CommDialogPhotoBean>> lists = new ArrayList<>();
        try {
            object = new JSONObject(json);
            JSONArray array = object.optJSONArray("emji_list");
            if (array != null && array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    List<CommDialogPhotoBean> list = new ArrayList<>();
                    JSONArray pageArray = array.optJSONArray(i);
                    if (pageArray != null && pageArray.length() != 0) {
                        for (int j = 0; j < pageArray.length(); j++) {
                            CommDialogPhotoBean bean = new CommDialogPhotoBean();
                            JSONObject jsonObject = pageArray.optJSONObject(j);
                            bean.name = JsonUtils.validStringIsNull(jsonObject, "name");
                            bean.unicode = JsonUtils.validIntIsNull(jsonObject, "unicode");
                            list.add(bean);
                        }
                    }
                    // Each page is added even when its array is missing or empty, so the outer
                    // list keeps the same positions as the source pages.
                    lists.add(list);
                }
            }
            return lists;
        } catch (JSONException e) {
            return null;
        }

    }


}
