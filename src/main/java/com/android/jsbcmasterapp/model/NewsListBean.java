/*
 * Holds one list item's parsed fields plus its list-position state, and turns a click on that item
 * into navigation. Route first records a statistics event chosen by pageSource and stops
 * BDSynthUtils. It then opens a web page, a mini-program or a third-party app, or it opens a
 * detail screen whose class comes from initIntent and whose extras come from setParams. redirect
 * and redirectDetailByArticle pick a handler class by reflection, and on any exception they fall
 * back to Route or to a NotFoundFragment. isNeedCheckLogin and initIntent are the points
 * subclasses override to add a login gate or to target another detail screen.
 */
package com.android.jsbcmasterapp.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.biz.SystemBiz;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.bdsynth.BDSynthUtils;
import com.jstv.mystat.JStatService;
import com.jstv.mystat.model.JSBCStatisticCarouselsInteractModel;
import com.jstv.mystat.model.JSBCStatisticLiveInteractModel;
import com.jstv.mystat.model.JSBCStatisticSearchResultCheckModel;
import com.jstv.mystat.model.JSBCUserBehavior;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsListBean extends BaseBean {

    public int showType;               //文章显示风格
    public int serviceType;

    public long orderIndex;                        //索引
    public String _id;
    public String globalId;
    public String subGlobalId;
    public String tempGlobalId;
    public String articleFrom;
    public String ReporterChannel; //	记者所属频道内容分类
    public String extraId; // 小程序唯一标识
    public long viewCount;
    public int articleType;
    public String subTitle;
    public String footer;
    public int validWhiteDomain;

    public int contentConnection;
    public String extraImage;
    public int haveVideo;
    public long publishTime;
    public String resolution;
    public String title;

    public String summary;
    public String imageUrl;
    public String author;
    public String articleCover;
    public String htmlContent;

    public List<String> thumbnailsJson;
    public String columnImage;
    public int shareCount;
    public int favouriteCount;
    public String channelName;
    public int status;

    public String price;
    public int likeCount;
    public double ratio;
    public String priceLabel;
    public String tag;
    public String livebanner;
    public String collectionId;
    public int canNotShare;
    public int isStatusChange;
    public String channelId;
    public double bannerRatio;
    public String verticalImage;
    public int slide_color;

    public String bgColor;

    /**
     * 角标
     */
    public String nodePic;
    public String nodeName;
    /**
     * 默认选中
     */
    public boolean isSelected = false;
    /**
     * 播放时是否埋点，true为可播时
     */
    public boolean isVisible = false;
    public String recparams;

    public boolean isHistorySelectVisible = false;

    public String verticalImage2;

    /**
     * Route also treats 101 as a click in the top carousel, and it logs any other value except 1
     * as a list interaction.
     */
    public int pageSource;//0:默认 1：搜索
    public String searchKeyword;

    public int speech;

    public int chargeType;
    public int albumCount; //专辑数量
    /**
     * This is separate from extraJsonBean, and extraJsonBean is the field Route reads.
     */
    public ExtraJsonBean extraJson;
    // 是否是原创
    public int isOriginal;

    public int showKeyWords;


    private int icon;//标识icon
    /**
     * Stored as given to setPosInList. getPosInList reports it plus one, while setParams puts the
     * raw value into the bundle.
     */
    private int posInList;//元素在列表中的位置
    /**
     * getMultiNewsListBeanArrOrderIndex reads a child's orderIndex from this list by position.
     */
    public ArrayList<NewsListBean> multiNewsListBeanArr;//每个子元素列表
    public int view_h;
    public int view_w;
    public String shareThumbnail;
    public int isFavourite;
    public int isTop;
    public String likeCountStr;
    public int commentCount;
    public boolean hasMoreTopic;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean isReport;

    public String href;
    public long showTime;
    public ArrayList<NewsListBean> childList;


    public String listVideoUrl;
    public String subtitle;
    public int indexInTopic;
    public int loadType;

    public int originShowType;

    public String bannerImage;
    public int bannerAutoPlay;
    public int bannerStyle;
    public int bannerTitlePosition;
    public int showCount;

    public NewsListBean() {
    }

    public NewsListBean(int showType) {
        this.showType = showType;
    }

    public String getGlobalId() {
        // Null and empty both become null, so the id keys that setParams fills never carry an
        // empty string.
        return TextUtils.isEmpty(globalId) ? null : String.valueOf(globalId);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getMultiNewsListBeanArrOrderIndex(int pos) {
        // Returns 0 for a null or empty list, or for a pos at or beyond the size. For example, pos
        // 3 on a two-item list gives 0.
        if (multiNewsListBeanArr != null && multiNewsListBeanArr.size() > 0 && pos < multiNewsListBeanArr.size()) {
            return multiNewsListBeanArr.get(pos).orderIndex;
        }
        return 0;
    }


    /**
     * 主要是在点击的地方和各个子fragment不要指定position，所有的position在这里加
     * 因为有些item需要显示title显示就需要+1，而不显示的就不用
     */
    public int getPosInList() {
        return posInList + 1;
    }

    public NewsListBean setPosInList(int posInList) {
        this.posInList = posInList;
        return this;
    }

    public float getPrice() {
        // Null or empty text gives 0. Other text goes through Float.parseFloat, so non-numeric
        // text throws NumberFormatException.
        return TextUtils.isEmpty(price) ? 0 : Float.parseFloat(price);
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getThumbnailsJson(int index) {
        // A null list or an index at or past the size yields an empty string instead of throwing.
        // For example, index 2 on a two-element list gives an empty string.
        if (thumbnailsJson != null && thumbnailsJson.size() > index) {
            return thumbnailsJson.get(index);
        } else {
            return "";
        }
    }


    /**
     * Runs the full Route with a new, empty Bundle.
     */
    public void Route(Context context, NewsListBean newsListBean) {
        Bundle arg = new Bundle();
        Route(context, newsListBean, arg);
    }

    /**
     * 采编大全接口路由
     *
     * @param context
     */
    public void Route(Context context, NewsListBean bean, Bundle arg) {
        if (bean == null) {
            return;
        }
        // isNeedCheckLogin returns false here, so this check runs only in subclasses that override
        // it. A failed check ends the click with no statistics and no navigation.
        if (isNeedCheckLogin()) {
            if (!SystemBiz.getInstance().checkLogin(context, bean.articleType, bean)) {
                return;
            }
        }
        //直播间埋点
        JSBCStatisticLiveInteractModel mJSBCStatisticLiveInteractModel;
        Log.d("上报", " 点击！" + bean);
        // pageSource selects the statistics model: 1 for a search result, 101 for the top
        // carousel, and anything else for a generic list interaction.
        if (bean.pageSource == 1) {
            //搜算结果点击
            JSBCStatisticSearchResultCheckModel searchResultCheckModel = new JSBCStatisticSearchResultCheckModel();
            searchResultCheckModel.articleType = bean.articleType;
            searchResultCheckModel.title = bean.title;
            searchResultCheckModel.docFrom = bean.articleFrom;
            searchResultCheckModel.searchKeyword = bean.searchKeyword;
            searchResultCheckModel.globalId = bean.globalId;
            // The reported position is the stored posInList plus one, so a stored 0 is reported as
            // 1.
            searchResultCheckModel.pos = bean.getPosInList();
            searchResultCheckModel.likes = bean.likeCount;
            searchResultCheckModel.views = (int) bean.viewCount;
            searchResultCheckModel.comments = bean.commentCount;
            searchResultCheckModel.reporterChannel = bean.ReporterChannel;
            BehaviourUtil.collectBehaviour(context, searchResultCheckModel);
        } else if (bean.pageSource == 101) {
            JSBCStatisticCarouselsInteractModel mJSBCStatisticCarouselsInteractModel = new JSBCStatisticCarouselsInteractModel();
            // curTab and curChannel fall back to an empty string when there is no page bean or the
            // value is empty. pageName reuses curTab.
            mJSBCStatisticCarouselsInteractModel.curTab = JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curTab) ? JStatService.getPageBean().curTab : "";
            mJSBCStatisticCarouselsInteractModel.curChannel = JStatService.getPageBean() != null && !TextUtils.isEmpty(JStatService.getPageBean().curChannel) ? JStatService.getPageBean().curChannel : "";
            mJSBCStatisticCarouselsInteractModel.pageName = mJSBCStatisticCarouselsInteractModel.curTab;
            mJSBCStatisticCarouselsInteractModel.carouselName = "顶部轮播位";
            mJSBCStatisticCarouselsInteractModel.collectionName = "";
            mJSBCStatisticCarouselsInteractModel.collectionType = "";
            mJSBCStatisticCarouselsInteractModel.topic = "";
            mJSBCStatisticCarouselsInteractModel.interactionName = "点击查看详情";
            mJSBCStatisticCarouselsInteractModel.articleType = bean.articleType;
            mJSBCStatisticCarouselsInteractModel.title = bean.title;
            mJSBCStatisticCarouselsInteractModel.docFrom = bean.articleFrom;
            mJSBCStatisticCarouselsInteractModel.globalId = bean.globalId;
            mJSBCStatisticCarouselsInteractModel.carouselPos = bean.getPosInList();
            mJSBCStatisticCarouselsInteractModel.likes = bean.likeCount;
            mJSBCStatisticCarouselsInteractModel.views = (int) bean.viewCount;
            BehaviourUtil.collectBehaviour(context, mJSBCStatisticCarouselsInteractModel);
        } else {
            mJSBCStatisticLiveInteractModel = new JSBCStatisticLiveInteractModel(JSBCUserBehavior.ListInteract);
            mJSBCStatisticLiveInteractModel.recommend = bean.recparams;
            mJSBCStatisticLiveInteractModel.articleType = bean.articleType;
            mJSBCStatisticLiveInteractModel.title = bean.title;
            // The code labels articleType 3012 as an author column collection and uses the bean's
            // title as the collection name.
            if (bean.articleType == 3012) {
                mJSBCStatisticLiveInteractModel.collectionType = "作者专栏";
                mJSBCStatisticLiveInteractModel.collectionName = bean.title;
            }
            // collectionId is read from this object, while the neighbouring fields are read from
            // bean.
            mJSBCStatisticLiveInteractModel.collectionId = collectionId;
            mJSBCStatisticLiveInteractModel.globalId = bean.globalId;
            mJSBCStatisticLiveInteractModel.pos = bean.getPosInList();
            mJSBCStatisticLiveInteractModel.likes = bean.likeCount;
            mJSBCStatisticLiveInteractModel.views = (int) bean.viewCount;
            mJSBCStatisticLiveInteractModel.comments = bean.commentCount;
            // These lines guard only against a missing page bean, so a null curChannel or curTab
            // is passed through as is.
            mJSBCStatisticLiveInteractModel.curChannel = JStatService.getPageBean() != null ? JStatService.getPageBean().curChannel : "";
            mJSBCStatisticLiveInteractModel.curTab = JStatService.getPageBean() != null ? JStatService.getPageBean().curTab : "";
            mJSBCStatisticLiveInteractModel.interactionName = "点击查看详情";
            mJSBCStatisticLiveInteractModel.reporterChannel = bean.ReporterChannel;
            BehaviourUtil.collectBehaviour(context, mJSBCStatisticLiveInteractModel);
        }
        // Stopped before every branch below, including the branches that end without opening
        // anything.
        BDSynthUtils.getInstance().stop();

        Intent intent;
        switch (bean.articleType) {
            case ArticleType.Link:
            case ArticleType.ARTICLETYPE_YUNJI: {
                intent = new Intent(context, WebJSActivity.class);
                // NEW_TASK lets startActivity succeed when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // URL priority is href if it is set. Otherwise the global id is used when
                // Utils.isNetResource accepts it. Failing both, the id is passed under
                // globalId_string.
                if (!TextUtils.isEmpty(bean.href)) {
                    intent.putExtra("url", bean.href);
                } else if (!TextUtils.isEmpty(bean.getGlobalId()) && Utils.isNetResource(bean.getGlobalId())) {
                    intent.putExtra("url", bean.getGlobalId());
                } else {
                    intent.putExtra("globalId_string", bean.getGlobalId());
                }
                context.startActivity(intent);
                return;
            }
            case ArticleType.OPEN_WXMINIPROGRAM: //调转小程序id组装
                // An empty extraId ends the click with no action.
                if (!TextUtils.isEmpty(bean.extraId)) {
                    ShareUtils.openWxMiniprogram(bean.extraId, null);
                }
                return;
            // This type ends the click with no navigation.
            case ArticleType.LIVEGOODSHOME:
                return;
            case ArticleType.THIRD_APP:// APP跳转可以打开第三方APP
                //appOpenUrl参数
                if (extraJsonBean != null) {
                    switch (extraJsonBean.androidConfig) {
                        case 0:
                            try {
                                JSONObject optParam = null;
                                // A malformed opts string is logged and leaves optParam null, so
                                // the app is still opened, just without options.
                                if (JsonUtils.checkStringIsNull(extraJsonBean.opts)) {
                                    try {
                                        optParam = new JSONObject(extraJsonBean.opts);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                String[] activityName = null;
                                if (JsonUtils.checkStringIsNull(extraJsonBean.activityConfig)) {
                                    // The pipe is escaped because split takes a regex. For
                                    // example, "a|b" gives two entries.
                                    activityName = extraJsonBean.activityConfig.split("\\|");
                                }
                                Utils.openAppByScheme(context, bean.extraJsonBean.androidUrl, activityName, optParam);
                            } catch (Exception e) {
                                // Any failure to open the app shows extraJsonBean.title as a
                                // centered toast.
                                ToastUtils.showShort(context, extraJsonBean.title, Gravity.CENTER);

                            }
                            break;
                        case 1://activity
                            try {
                                // The first pipe-separated segment is passed first. A second
                                // segment, if present, is passed second; otherwise null is passed.
                                String[] activitys = extraJsonBean.activity.split("\\|");
                                Utils.openAppByActivityName(context, activitys[0], activitys.length > 1 ? activitys[1] : null);

                            } catch (Exception e) {
                                ToastUtils.showShort(context, extraJsonBean.title, Gravity.CENTER);

                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
                return;
        }
        // Every article type not handled above reaches the generic detail screen.
        intent = new Intent();
        // validWhiteDomain is read from this object, not from bean.
        arg.putInt("valid_whitedomain", validWhiteDomain);
        setParams(arg, bean);
        // initIntent runs after the bundle is filled and before putExtras copies it into the
        // intent, so an override can still read or change arg.
        initIntent(context, intent, arg);
        intent.putExtras(arg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts get the default
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
        }
    }


    protected void initIntent(Context context, Intent intent, Bundle arg) {
        // Targets the detail activity by class-name string within this app's package. Subclasses
        // override this method to send the same extras to another screen.
        intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.activity.common.CommonDetailActivity");
    }


    public Fragment redirectDetailByArticle(NewsListBean newsListBean) {
        Fragment fragment = null;
        int articleType = newsListBean.articleType;
        try {
            // Looks up a fragment class name for the article type. Any exception from the lookup,
            // loading or no-arg instantiation is logged and yields a NotFoundFragment, so the
            // result is never null.
            fragment = (Fragment) Class.forName(ModuleConfig.classNames.get(articleType)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new NotFoundFragment();
        }
        return fragment;
    }

    public void setParams(Bundle arg, NewsListBean newsListBean) {
        // bean, id and globalId_string come from newsListBean. articletype, content_connection,
        // orderindex and posInList come from this object.
        arg.putSerializable("bean", newsListBean);
        arg.putString("id", newsListBean.getGlobalId());
        arg.putString("globalId_string", newsListBean.getGlobalId());
        arg.putInt("articletype", articleType);
        arg.putInt("content_connection", contentConnection);
        // orderindex is added only when contentConnection is positive, so readers of the bundle
        // must handle its absence.
        if (contentConnection > 0) {
            arg.putLong("orderindex", this.orderIndex);
        }
        // This is the raw stored value, not the plus-one value that getPosInList returns.
        arg.putInt("posInList", posInList);
        arg.putBoolean("isImageTranslucentTheme", true);
    }


    public void redirect(Context context, NewsListBean newsListBean, String routerName) {

        try {
            // routerName must name a class with a no-arg constructor that declares its own
            // Route(Context, NewsListBean). getDeclaredMethod ignores inherited methods, so a
            // class that only inherits this Route fails the lookup.
            Class<?> routerClass = Class.forName(routerName);
            Method route = routerClass.getDeclaredMethod("Route", Context.class, NewsListBean.class);
            Object router = routerClass.newInstance();
            route.invoke(router, context, newsListBean);
        } catch (Exception e) {
            // Any reflection failure, and any exception thrown inside the invoked Route, falls
            // back to this object's Route.
            e.printStackTrace();
            Route(context, newsListBean);
        }
    }


    /**
     * Override to return true to make Route call SystemBiz.checkLogin before anything else.
     */
    public boolean isNeedCheckLogin() {
        return false;
    }

    public PubLishBean publisher;


    public void redirectPublisher(Context context) {
        // Does nothing without a publisher; otherwise the publisher routes itself.
        if (publisher == null) {
            return;
        }
        publisher.Route(context, publisher);
    }

    public String getTitle() {
        // Null or empty titles are returned unchanged. Otherwise every "<br>" is removed, so
        // "A<br>B" becomes "AB".
        return TextUtils.isEmpty(title) ? title : title.replace("<br>", "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public ExtraJsonBean extraJsonBean;
    public AdBean adBean;

    public ExtraJsonBean getExtraJsonBean() {
        return extraJsonBean;
    }

    public void setExtraJsonBean(ExtraJsonBean extraJsonBean) {
        this.extraJsonBean = extraJsonBean;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * The Integer is auto-unboxed, so passing null throws NullPointerException.
     */
    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public boolean isPrised;//是否被点赞
    public boolean isHideContent;

    /*专题模块，标识title与item Gravity为center，title颜色为红色*/
    public boolean isTitle;


    public String getSubTitle() {
        // Prefers subTitle and falls back to the lowercase subtitle field when subTitle is null or
        // empty.
        return TextUtils.isEmpty(subTitle) ? subtitle : subTitle;
    }

    public String getColumnImage() {
        // Never returns null: a null or empty value becomes an empty string.
        return TextUtils.isEmpty(columnImage) ? "" : columnImage;
    }

    /*是否允许评论 ，0：禁用；1：启用；*/
    public int allowComment;

    public int allowLike;
    public boolean showHead = false;
}
