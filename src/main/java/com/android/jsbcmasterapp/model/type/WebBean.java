/*
 * Routes a news item either to a mini program or to WebJSActivity. An href starting with the
 * mini-program prefix is handed to Configs.downloadUniMp. Anything else opens WebJSActivity with
 * either a url extra or a globalId_string extra. Both Route overloads then play a right-slide-in
 * transition when the context is an Activity.
 */
package com.android.jsbcmasterapp.model.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;

public class WebBean extends NewsListBean {

    public String url;

    @Override
    public void Route(Context context, NewsListBean bean) {
        // Article type 3030 needs a login: when Configs.isLogin reports false, the method returns
        // before opening anything or playing the transition.
        if (bean.articleType == 3030 && !Configs.isLogin(context, 1000)) {
            return;
        }

        if (!TextUtils.isEmpty(bean.href) && bean.href.startsWith("http://jsbc-unimp")) {
            if (MyApplication.userInfoBean != null){
                ToastUtils.showToast(context, "正在打开小程序");
            }
            // From a non-Activity context the mini program opens over the current activity.
            Activity activity = context instanceof Activity ? (Activity) context : MyApplication.currentActivity;
            if (activity != null) {
                Configs.downloadUniMp(activity, bean.href, false);
            }
        } else {
            Intent intent = new Intent(context, WebJSActivity.class);
            // NEW_TASK lets this start from a non-Activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A non-empty href becomes the url, with the globalId alongside. Without an href, a
            // globalId that Utils.isNetResource accepts becomes the url; otherwise it, even when
            // empty, goes as globalId_string.
            if (!TextUtils.isEmpty(bean.href)) {
                intent.putExtra("url", bean.href);
                intent.putExtra("globalId_string", bean.getGlobalId());
            } else if (TextUtils.isEmpty(bean.getGlobalId()) || !Utils.isNetResource(bean.getGlobalId())) {
                intent.putExtra("globalId_string", bean.getGlobalId());
            } else {
                intent.putExtra("url", bean.getGlobalId());
            }
            context.startActivity(intent);
        }


        // Runs after both branches, so the slide-in also plays after the mini-program path.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID( "right_slide_in"), 0);
        }
    }

    /**
     * Variant with no 3030 login check and no NEW_TASK flag. It ignores href when choosing the web
     * extras and forwards showShare. Its mini-program branch runs only on API 26 and later and
     * casts context to Activity, so callers must pass an Activity.
     */
    public void Route(Context context, NewsListBean bean, boolean showShare) {


        if (!TextUtils.isEmpty(bean.href) && bean.href.startsWith("http://jsbc-unimp")) {
            if (MyApplication.userInfoBean != null){
                ToastUtils.showToast(context, "正在打开小程序");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Configs.downloadUniMp((Activity) context, bean.href, false);
            }
        } else {
            Intent intent = new Intent(context, WebJSActivity.class);

            if (TextUtils.isEmpty(bean.getGlobalId()) || !Utils.isNetResource(bean.getGlobalId())) {
                intent.putExtra("globalId_string", bean.getGlobalId());
            } else {
                intent.putExtra("url", bean.getGlobalId());
            }
            intent.putExtra("showShare", showShare);
            context.startActivity(intent);
        }

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID( "right_slide_in"), 0);
        }
    }


}
