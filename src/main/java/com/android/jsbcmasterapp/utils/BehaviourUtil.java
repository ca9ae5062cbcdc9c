/*
 * Attaches the stored user id and login state to user and behaviour records and hands them to the
 * JStatService statistics library. The long collectBehaviour form also builds a field map and
 * sends a parallel server request through HomBiz. Overloads with fewer arguments chain into the
 * twelve-argument form, filling the missing fields with zeros and empty strings. The NewsListBean
 * overload keeps a per-item flag so that one article object is reported only once.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticUserModel;
import com.jstv.mystat.model.UserBehaviorBaseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BehaviourUtil {

    /**
     * Overwrites uid, userName and userGender on the caller's model with stored values before
     * uploading. A missing gender becomes "未知", while a missing uid or name stays null.
     */
    public static void uploadUserInfo(Context context, JSBCStatisticUserModel userInfo) {
        userInfo.uid = Utils.obtainData(context, Configs.UID, null);
        userInfo.userName = Utils.obtainData(context, "username", null);
        userInfo.userGender = Utils.obtainData(context, "gender", "未知");
        JStatService.uploadUserInfo(context, userInfo);
    }

    /**
     * 收集行为
     * */
    public static void saveWebBehaviors(Context context, JSONObject data){
        // Only the login fields are set on this fresh bean; everything else about the event
        // travels in the JSON data.
        UserBehaviorBaseBean baseBean = new UserBehaviorBaseBean();
        baseBean.loginUserId = Utils.obtainData(context, Configs.UID, null);
        baseBean.isLogin = Configs.isLogin(context);
        JStatService.saveWebBehaviors(context, baseBean, data);
    }

    /**
     * 收集行为
     * */
    public static void collectBehaviour(Context context, UserBehaviorBaseBean baseBean){
        baseBean.loginUserId = Utils.obtainData(context, Configs.UID, null);
        baseBean.isLogin = Configs.isLogin(context);
        JStatService.saveBehaviors(context, baseBean);
    }

    /**
     * 收集行为
     * 每篇文章只上报一次
     * */
    public static void collectBehaviour(Context context, NewsListBean item, UserBehaviorBaseBean baseBean){
        // isReport is a nullable Boolean, and null counts as not yet reported. The flag lives on
        // the item object itself, so a new object for the same article reports again.
        if (item.isReport == null || !item.isReport) {
            baseBean.loginUserId = Utils.obtainData(context, Configs.UID, null);
            baseBean.isLogin = Configs.isLogin(context);
            JStatService.saveBehaviors(context, baseBean);
            // Set only after saving, so the next call with this item skips the whole block.
            item.isReport = true;
        }
    }

    /**
     * 收集行为
     * */
    public static void collectBehaviour(Context context, String globalId, int articleType, int userBehavior){
        // Because sharePlatform is passed as 0, the map built later records "微信" under
        // sharePlatform, the name for 0.
        collectBehaviour(context, globalId, articleType, 0L, "", userBehavior, 0, 0, 0, 0, "", "");
    }

    /**
     * 收集行为
     * */
    public static void collectBehaviour(Context context, String globalId, int articleType, long readDuration, String location,
                                        int userBehavior, int articleLength, int readLength, int readProgress){
       collectBehaviour(context, globalId, articleType, readDuration, location, userBehavior, articleLength, readLength, readProgress, 0, "", "");
    }

    /**
     * 收集行为
     * */
    public static void collectBehaviour(Context context, String globalId, int articleType, long readDuration, String location,
                                        int userBehavior, int articleLength, int readLength, int readProgress, int sharePlatform, String shareLink, String shareTitle){
        Map map = getCollectBehaviourMap(globalId, articleType, readDuration, location, userBehavior, articleLength, readLength, readProgress, sharePlatform, shareLink, shareTitle);
        // Unlike the other overloads, this uses "" rather than null as the uid default when none
        // is stored.
        JStatService.saveBehaviors(context, Utils.obtainData(context, Configs.UID, ""), map);
        //服务器收集用户阅读行为
        HomBiz.getInstance().collectUserBehaviour(context, globalId, articleType, readDuration, location, userBehavior, articleLength, readLength, readProgress, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String result, String error) {

            }
        });
    }

    public static Map getCollectBehaviourMap(String globalId, int articleType, long readDuration, String location,
                                        int userBehavior, int articleLength, int readLength, int readProgress, int sharePlatform, String shareLink, String shareTitle){
        // The map is raw and untyped, so values are boxed: ints and the long readDuration are
        // stored as Integer and Long.
        Map map = new HashMap();
        map.put("globalId", globalId);
        map.put("userBehavior", userBehavior);
        map.put("articleType", articleType);
        map.put("readDuration", readDuration);
        map.put("articleLength", articleLength);
        map.put("readLength", readLength);
        // Platform codes 0 to 3 become display names. Any other code, for example 7, leaves
        // shareName null, and that null is still stored, because HashMap accepts null values.
        String shareName = null;
        if (0 == sharePlatform) {
            shareName = "微信";
        } else if (1 == sharePlatform) {
            shareName = "朋友圈";
        } else if (2 == sharePlatform) {
            shareName = "QQ";
        } else if (3 == sharePlatform) {
            shareName = "新浪";
        }
        map.put("sharePlatform", shareName);
        map.put("shareLink", shareLink);
        map.put("shareTitle", shareTitle);
        return map;
    }


}
