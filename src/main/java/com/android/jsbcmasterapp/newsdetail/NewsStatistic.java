/*
 * Builds one DetailShare behaviour record and hands it to BehaviourUtil.collectBehaviour. The
 * article's fields and the current channel and tab are copied only when their sources are
 * non-null. A null bean and no page bean therefore still produce a record that carries just the
 * platform.
 */
package com.android.jsbcmasterapp.newsdetail;

import android.content.Context;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticContentDetailInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

/**
 * Statistics of the article detail page.
 */
public class NewsStatistic {

    /**
     * The share panel's index selects from this array; for example, index 2 gives "QQ".
     */
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo", "CopyUrl"};

    /** Records a share of the article on the platform of the share panel's index. */
    public static void uploadShare(Context context, NewsListBean bean, int which) {
        JSBCStatisticContentDetailInteractModel model = new JSBCStatisticContentDetailInteractModel(JSBCUserBehavior.DetailShare);
        if (bean != null) {
            model.docFrom = bean.articleFrom;
            model.articleType = bean.articleType;
            model.globalId = bean.globalId;
            model.title = bean.title;
            model.likes = bean.likeCount;
            model.views = (int) bean.viewCount;
            model.comments = bean.commentCount;
            model.shareUrl = bean.href;
        }
        // getPageBean is read twice, once for the channel and once for the tab, after the null
        // check.
        if (JStatService.getPageBean() != null) {
            model.curChannel = JStatService.getPageBean().curChannel;
            model.curTab = JStatService.getPageBean().curTab;
        }
        // An index outside 0..4 is recorded as its number; for example, 7 becomes "7" and -1
        // becomes "-1".
        model.sharePlatform = which >= 0 && which < PLATFORMS.length ? PLATFORMS[which] : String.valueOf(which);
        BehaviourUtil.collectBehaviour(context, model);
    }
}
