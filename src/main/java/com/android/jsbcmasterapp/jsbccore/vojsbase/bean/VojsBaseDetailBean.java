/*
 * Carries album or program detail data on top of NewsListBean, adding pricing, subscription,
 * counts, navigation and recommended media fields with plain accessors, several of which read or
 * write fields inherited from the parent. Route is the one method with behaviour: it first sends a
 * click interaction record through upLoad, then builds a Bundle and hands it to
 * FragmentSearchDisplayActivity. It chooses the album or the program detail fragment by the
 * clicked item's articleType. upLoad reads the current channel and tab from JStatService's page
 * bean at the moment of the click, so the record describes the page the user is on.
 */
package com.android.jsbcmasterapp.jsbccore.vojsbase.bean;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.jsbcmasterapp.jsbccore.vojsbase.FragmentSearchDisplayActivity;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.VojsRecPlblisherItemBean;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import java.util.List;

/**
 * <b>描述:</b> 基础专辑信息
 */
public class VojsBaseDetailBean extends NewsListBean {

    private float vipPrice;
    private String introduction;
    private String photo;
    private String backgroundImage;
    private String publishId;
    /**
     * Boxed Integer like the other counters here, so it stays null when the source data leaves it
     * out; callers that unbox it need a null check first.
     */
    private Integer isSubscribe ;
    private Integer favCount;
    private Integer articleNum;
    private Integer verified;
    private NavListResult navInfo;
    private List<VojsBaseMediaBean> recommendArticles;
    /**
     * isBuy() compares against exactly 1, so 0, the default and any other value all read as not
     * bought.
     */
    public int isBuy;

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public boolean isBuy() {
        return isBuy == 1;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public List<VojsBaseMediaBean> getRecommendArticles() {
        return recommendArticles;
    }

    public void setRecommendArticles(List<VojsBaseMediaBean> recommendArticles) {
        this.recommendArticles = recommendArticles;
    }

    public String mbcProgramUniqueId;
    public List<VojsRecPlblisherItemBean> recPublishers;
    public int publisherType;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * summary, href, channelId, likeCount, chargeType and htmlContent are inherited from
     * NewsListBean; the accessors below only expose those parent fields.
     */
    public String getSummary() {
        return summary;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public Integer getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(Integer isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Integer getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(Integer articleNum) {
        this.articleNum = articleNum;
    }

    public Integer getFavCount() {
        return favCount;
    }

    public void setFavCount(Integer favCount) {
        this.favCount = favCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public NavListResult getNavInfo() {
        return navInfo;
    }

    public void setNavInfo(NavListResult navInfo) {
        this.navInfo = navInfo;
    }

    public Integer getVerified() {
        return verified;
    }

    public void setVerified(Integer verified) {
        this.verified = verified;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public float getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(float vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public void Route(final Context context, final NewsListBean newsListBean) {
        Log.i("AlbumDetailBean", "Route: to enjoy listen album detail fragment");
        // The statistic is sent before navigation, so a click is recorded even if the fragment
        // fails to open.
        upLoad(newsListBean, context);
        Bundle bundle = new Bundle();
        // The detail screen is keyed by the publisher's id when a publisher is attached and by the
        // item's own globalId otherwise; an item with globalId G and publisher P sends P, and one
        // without a publisher sends G.
        bundle.putSerializable("globalId", newsListBean.publisher == null ? newsListBean.globalId : newsListBean.publisher.publisherId );
        bundle.putInt("articleType", newsListBean.articleType);
        // articleType 2003 opens the album detail fragment; any other value, including 0, opens
        // the program detail fragment.
        FragmentSearchDisplayActivity.start(context, newsListBean.articleType == 2003 ? "com.vojs.enjoy.listen.album.EnjoyListenAlbumDetailFragment" : "com.vojs.enjoy.listen.album.EnjoyListenProgramDetailFragment", bundle, true);
    }


    private void upLoad(NewsListBean newsListBean, Context context) {
        // Builds a ListInteract record from the clicked item; collectionId is the only field taken
        // from this bean instead of from newsListBean.
        JSBCStatisticLiveInteractModel mJSBCStatisticLiveInteractModel = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);
        mJSBCStatisticLiveInteractModel.recommend = newsListBean.recparams;
        mJSBCStatisticLiveInteractModel.articleType = newsListBean.articleType;
        mJSBCStatisticLiveInteractModel.title = newsListBean.title;
        mJSBCStatisticLiveInteractModel.collectionId = collectionId;
        mJSBCStatisticLiveInteractModel.globalId = newsListBean.globalId;
        mJSBCStatisticLiveInteractModel.pos = newsListBean.getPosInList();
        mJSBCStatisticLiveInteractModel.likes = newsListBean.likeCount;
        mJSBCStatisticLiveInteractModel.views = (int) newsListBean.viewCount;
        mJSBCStatisticLiveInteractModel.comments = newsListBean.commentCount;
        mJSBCStatisticLiveInteractModel.curChannel = JStatService.getPageBean().curChannel;
        mJSBCStatisticLiveInteractModel.curTab = JStatService.getPageBean().curTab;
        // The interaction name is the fixed label for a click.
        mJSBCStatisticLiveInteractModel.interactionName = "点击";
        BehaviourUtil.collectBehaviour(context, mJSBCStatisticLiveInteractModel);
    }

}
