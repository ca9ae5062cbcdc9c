/*
 * Turns a NewsListBean, plus the current channel and tab from JStatService's page bean, into a
 * statistics model and passes it to BehaviourUtil.collectBehaviour. uploadImp fills a
 * list-interaction model. The other three start from detailModel, which sets the fields they
 * share, and then add their own. The channel and tab are read at each call, so they reflect the
 * page that is current at that moment.
 */
package com.android.jsbcmasterapp.portraitshortvideo.utils;

import android.content.Context;

import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticContentDetailInteractModel;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

/**
 * The statistics of the short-video pages: a video shown, its playback actions (1 start, 2 pause,
 * 3 completion), a like or collect, a share.
 */
public class ShortVideoStatistic {

    public static void uploadImp(Context context, NewsListBean bean) {
        JSBCStatisticLiveInteractModel model = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);
        model.recommend = bean.recparams;
        model.articleType = bean.articleType;
        model.title = bean.title;
        model.globalId = bean.globalId;
        model.likes = bean.likeCount;
        // viewCount is narrowed by a cast, so values beyond the int range wrap.
        model.views = (int) bean.viewCount;
        model.comments = bean.commentCount;
        model.curChannel = JStatService.getPageBean().curChannel;
        model.curTab = JStatService.getPageBean().curTab;
        model.interactionName = "视频内容曝光";
        BehaviourUtil.collectBehaviour(context, model);
    }

    /**
     * A null video sends nothing. mediaType is always 2, and both durations are narrowed to int by
     * cast.
     */
    public static void mediaActionUploadInteract(Context context, JSBCUserBehavior behavior, int mediaAction, NewsListBean video, long playDuration, long mediaDuration, String mediaFinish) {
        if (video == null) {
            return;
        }
        JSBCStatisticContentDetailInteractModel model = detailModel(behavior, video);
        model.mediaType = 2;
        model.mediaAction = mediaAction;
        model.playDuration = (int) playDuration;
        model.mediaDuration = (int) mediaDuration;
        model.mediaFinish = mediaFinish;
        BehaviourUtil.collectBehaviour(context, model);
    }

    /**
     * The caller picks the behavior, and only the shared detail fields are sent.
     */
    public static void uploadPrise(Context context, NewsListBean video, JSBCUserBehavior behavior) {
        if (video != null) {
            BehaviourUtil.collectBehaviour(context, detailModel(behavior, video));
        }
    }

    public static void uploadShare(Context context, NewsListBean video, int platform) {
        if (video != null) {
            JSBCStatisticContentDetailInteractModel model = detailModel(JSBCUserBehavior.DetailShare, video);
            // The platform number is sent as its decimal text, with the video's href as the shared
            // link.
            model.sharePlatform = String.valueOf(platform);
            model.shareUrl = video.href;
            BehaviourUtil.collectBehaviour(context, model);
        }
    }

    /**
     * Fills the fields common to detail events; callers set anything specific to their event
     * afterwards.
     */
    private static JSBCStatisticContentDetailInteractModel detailModel(JSBCUserBehavior behavior, NewsListBean video) {
        JSBCStatisticContentDetailInteractModel model = new JSBCStatisticContentDetailInteractModel(behavior);
        model.recommend = video.recparams;
        model.docFrom = video.articleFrom;
        model.articleType = video.articleType;
        model.curChannel = JStatService.getPageBean().curChannel;
        model.curTab = JStatService.getPageBean().curTab;
        model.globalId = video.globalId;
        model.title = video.title;
        model.likes = video.likeCount;
        model.views = (int) video.viewCount;
        model.reporterChannel = video.ReporterChannel;
        return model;
    }
}
