/*
 * Builds native Android views for flex layout nodes and fills them with article data, extending
 * JsbcFlexManager. createNativeViewFromNode picks an item class by showType through reflection and
 * records showType 101 and 104 items by their swiperId; bindComponent later links those items to
 * view pagers with the same key. createSwiperFromNode and createHorizontalScrollViewFromNode copy
 * a child template enough times to hold dataSize items, and bindSwipeData and bindScrollData then
 * hand the node's articles to those copies. loadNodeData fills a single native item according to
 * the manager mode, and every bind path ends by calling freeNatives on the node.
 */
package com.android.jsbcmasterapp.lichicore;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.android.jsbcflexmanager.JsbcFlexManager;
import com.android.jsbcflexmanager.JsbcFlexManagerMode;
import com.android.jsbcflexmanager.JsbcFlexNode;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommonActivity;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.BaseLinearLayout;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.LichiChangeDataItem;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.ViewPagerBaseDot;
import com.android.jsbcmasterapp.lichicore.lichinewhome.view.YogaViewPager;
import com.android.jsbcmasterapp.litchicore.R;
import com.android.jsbcmasterapp.model.ChildListBean;
import com.android.jsbcmasterapp.model.JsbcFlexCommonBean;
import com.android.jsbcmasterapp.model.JsbcFlexNativeInfoBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.RedirectUtil;
import com.android.jsbcmasterapp.utils.TypeUtils;
import com.android.jsbcmasterapp.view.BaseFlexLayout;
import com.scwang.smartrefresh.layout.expand.SmartRefreshHorizontal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Flex manager whose views are BaseFlexLayout items, YogaViewPager swipers and
 * SmartRefreshHorizontal scroll strips, all built from JsbcFlexNode configuration.
 */
public class LichiFlexManager extends JsbcFlexManager {

    public LichiFlexManager(Context context) {
        super(context);
    }


    /**
     * In dataKey mode only the first child of the node view is reset with null data. In node mode
     * an "extraJson" string in dataSource marks a static item carrying its own article; otherwise
     * a style bean is built from dataSource and the node's bean is bound.
     */
    @Override
    public void loadNodeData(JsbcFlexNode child) {
        if(mode == JsbcFlexManagerMode.dataKey){
            if(child.view!=null){
                if(child.view.getChildCount()>0){
                    // The cast assumes the first child is a BaseFlexLayout; nothing here catches a
                    // ClassCastException.
                    BaseFlexLayout item = (BaseFlexLayout) child.view.getChildAt(0);
                    item.setData(null);
                }
            }
        }else if(mode == JsbcFlexManagerMode.node && child.view!=null){
            if (child.dataSource!=null && !TextUtils.isEmpty(child.dataSource.optString("extraJson"))) {
                //static item
                String extraJson = child.dataSource.optString("extraJson");
                try {
                    JSONObject object = new JSONObject(extraJson);
                    // articleType picks the concrete NewsListBean subclass through
                    // TypeUtils.getBean, so the same extraJson text can become different bean
                    // types.
                    int articleType = JsonUtils.validIntIsNull(object, "articleType");

                    NewsListBean newsListBean = HomBiz.gson.fromJson(extraJson, TypeUtils.getBean(articleType));
                    BaseFlexLayout baseLinearLayout = child.view.findViewById(R.id.yoga_native_item);
                    // The setters are chained, so each one returns the layout; the item was tagged
                    // with R.id.yoga_native_item in createNativeViewFromNode.
                    baseLinearLayout.setDataIndex(child.dataIndex).setShowType(child.showType).setData(newsListBean, child.dataIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                JsbcFlexCommonBean lichiShowTypeCommonBean = null;
                if (child.dataSource != null) {
                    try {
                        lichiShowTypeCommonBean = HomBiz.gson.fromJson(child.dataSource.toString(), JsbcFlexCommonBean.class);
                        // optString returns an empty string for a missing key, so the hand-built
                        // bean holds "" and not null for absent fields.
                        if(lichiShowTypeCommonBean==null){//解析失败，手动创建
                            lichiShowTypeCommonBean = new JsbcFlexCommonBean();
                            lichiShowTypeCommonBean.status = child.dataSource.optString("status");
                            lichiShowTypeCommonBean.playLottie = child.dataSource.optString("playLottie");
                            lichiShowTypeCommonBean.progressColor1 = child.dataSource.optString("progressColor1");
                            lichiShowTypeCommonBean.progressColor2 = child.dataSource.optString("progressColor2");
                            lichiShowTypeCommonBean.thumbImage = child.dataSource.optString("thumbImage");
                        }

                        //从nativeInfo中获取
                        JSONObject nativeInfoObject = child.dataSource.optJSONObject("nativeInfo");
                        // Each nativeInfo entry is turned back into JSON text with optString and
                        // parsed on its own. If one entry fails, the rest are skipped, but the
                        // bean built above is kept.
                        if (nativeInfoObject != null) {
                            JSONArray nativeInfoNames = nativeInfoObject.names();
                            if (nativeInfoNames != null && nativeInfoNames.length() > 0) {
                                for (int i = 0; i < nativeInfoNames.length(); i++) {
                                    String innerKey = nativeInfoNames.getString(i);
                                    lichiShowTypeCommonBean.addNativeInfo(innerKey, HomBiz.gson.fromJson(nativeInfoObject.optString(innerKey), JsbcFlexNativeInfoBean.class));
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                BaseFlexLayout baseLinearLayout = child.view.findViewById(R.id.yoga_native_item);
                if (baseLinearLayout != null) {
                    // A null dataSource, or a failed parse that leaves the bean null, keeps
                    // whatever style bean the layout already holds.
                    if(lichiShowTypeCommonBean!=null){
                        baseLinearLayout.lichiShowTypeCommonBean = lichiShowTypeCommonBean;
                    }
                    // child.bean is cast to NewsListBean, so a node of this branch must carry a
                    // news bean or null.
                    baseLinearLayout.setDataIndex(child.dataIndex).setData((NewsListBean) child.bean, child.dataIndex);
                    baseLinearLayout.setWidgetStyle();
                }

            }
        }

        // Runs in every mode, after the views have taken the data they need.
        child.freeNatives();
    }

    /**
     * Both maps are keyed by the "swiperId" string in a node's dataSource. ctrlMap holds showType
     * 101 items (dot indicators) and changeMap holds showType 104 items (LichiChangeDataItem);
     * createNativeViewFromNode fills them and bindComponent reads them.
     */
    Map<String, ViewGroup> ctrlMap = new HashMap<>();
    Map<String, ViewGroup> changeMap = new HashMap<>();

    /**
     * views maps swiper ids to YogaViewPager instances. Each key recorded in ctrlMap or changeMap
     * is paired with its pager and then removed from views, whether or not a pager was found.
     */
    @Override
    public void bindComponent(Map views, JsbcFlexNode node) {
        if (ctrlMap != null) {
            // The keys are copied to an array before the loop, so views can be changed while
            // iterating.
            Object[] keys = ctrlMap.keySet().toArray();
            if (keys != null && keys.length > 0) {
                for (int i = 0; i < keys.length; i++) {
                    YogaViewPager viewPager = (YogaViewPager) views.get(keys[i]);
                    ViewPagerBaseDot viewPagerBaseDot = (ViewPagerBaseDot) ctrlMap.get(keys[i]);
                    // A dot indicator is attached only to a pager that already has an adapter; a
                    // pager whose swiper build failed gets none.
                    if (viewPager != null && viewPager.getAdapter() != null)
                        viewPager.setViewPagerBaseDot(viewPagerBaseDot);
                    views.remove(keys[i]);
                }
            }
        }
        //change view的处理
        for(String key : changeMap.keySet()){
            YogaViewPager viewPager = (YogaViewPager) views.get(key);
            // No null check here: a pager missing from views is passed to setYogaViewPager as
            // null.
            LichiChangeDataItem viewGroup = (LichiChangeDataItem) changeMap.get(key);
            viewGroup.setYogaViewPager(viewPager);
            views.remove(key);
        }
    }

    /**
     * Static flag, false by default, that gates setShortVideos; while it is false that method does
     * nothing.
     */
    private static boolean dataFromOutSide;

    /**
     * An unknown showType falls back to the class stored under key 0. The class needs a public
     * (Context) constructor; any reflection or cast failure is caught, and the method then returns
     * null or a partly set up layout.
     */
    @Override
    public FrameLayout createNativeViewFromNode(Context mContext, JsbcFlexNode child) {
        FrameLayout frameLayout = null;
        try {
            Class aClass;
            if (LichiShowType.showtypeAssemble.containsKey(child.showType)) {
                aClass = LichiShowType.showtypeAssemble.get(child.showType);
            } else {
                aClass = LichiShowType.showtypeAssemble.get(0);
            }
            Constructor constructor = aClass.getConstructor(Context.class);
            frameLayout = (FrameLayout) constructor.newInstance(mContext);
            ((BaseFlexLayout)frameLayout).setWidth((int) child.getLayoutWidth());
            if (child != null && child.styleObj != null) {
                ((BaseFlexLayout)frameLayout).setTextColor(child.styleObj.optString("color"));
            }
            ((BaseFlexLayout)frameLayout).setShowType(child.showType).setName(child.name);

            ((BaseFlexLayout)frameLayout).setDataSize(child.dataSize);
            ((BaseFlexLayout)frameLayout).setWidthHeight((int) child.getLayoutWidth(), (int) child.getLayoutHeight());

            // loadNodeData finds the item through this id.
            frameLayout.setId(R.id.yoga_native_item);
            // A showType 101 item is registered only when dataSource has a non-empty swiperId;
            // otherwise bindComponent never links it to a pager.
            if (child.showType == 101) {
                if (child.dataSource != null && !isEmpty(child.dataSource.optString("swiperId"))) {
                    ctrlMap.put(child.dataSource.optString("swiperId"), frameLayout);
                }
            }
            //change view的设置
            if(child.showType==104){
                if (child.dataSource != null && !isEmpty(child.dataSource.optString("swiperId"))) {
                    changeMap.put(child.dataSource.optString("swiperId"), frameLayout);
                }
            }


            Log.i("******baseDot******", aClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frameLayout;
    }

    /**
     * Calls the static PreloadManager.setVideos(List) by reflection, so a null receiver is passed
     * to invoke. A missing class or method only prints a stack trace.
     */
    public static void setShortVideos(List<NewsListBean> shortVideos) {
        if (dataFromOutSide) {
            try {
                Class aClass = Class.forName("com.android.jsbcmasterapp.portraitshortvideo.utils.PreloadManager");
                Method method = aClass.getDeclaredMethod("setVideos", List.class);
                method.setAccessible(true);
                method.invoke(null, shortVideos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each page is a FrameLayout around a copy of the template, and each copy shows dataCount
     * articles. Pages are added until dataSize items fit. For example, with one template, dataSize
     * 10 and dataCount 4, the first loop adds one page (count 4), then ceil(6/4) = 2 more pages
     * are added, giving 12 slots; instantiateItem hides the last 2.
     */
    @Override
    public YogaViewPager createSwiperFromNode(Context mContext, JsbcFlexNode child) {
        YogaViewPager swiper = new YogaViewPager(mContext);
        swiper.setId(R.id.yoga_swiper);
        swiper.setOnTouchListener(new YogaViewTouchListener());
        swiper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            List<View> views = new ArrayList();
            JsbcFlexNode jsonLayoutNode = null;
            int total = child.dataSize;
            int count = 0;
            for (int i = 0, len = child.childrenArray.length(); i < len; i++) {
                jsonLayoutNode = createViewFromConfig(mContext, child.childrenArray.getJSONObject(0));
                if (count >= total || jsonLayoutNode.dataCount <= 0) continue;//数量已满或子view为空，跳过
                jsonLayoutNode.view.setId(R.id.yoga_swiper_item);
                // The wrapper is what the adapter adds to and removes from the container; the
                // inner view keeps the yoga_swiper_item id so instantiateItem can find it.
                FrameLayout view1 = new FrameLayout(mContext);
                view1.addView(jsonLayoutNode.view);
                views.add(view1);
                count += jsonLayoutNode.dataCount;
                if(count>total){
                    count = total;
                    break;
                }//超过数量，直接退出
            }
            int dataCount;//每一个view纳入的数量
            // With an empty childrenArray, jsonLayoutNode is still null here. The exception is
            // caught below and the swiper is returned without an adapter.
            if ((dataCount = jsonLayoutNode.dataCount) > 0) {//展开剩下的view
                int lave = total - count;
                int loopCount = lave / dataCount;
                if (lave % dataCount != 0) {
                    loopCount++;
                }
                for (int i = 0; i < loopCount; i++) {
                    jsonLayoutNode = createViewFromConfig(mContext, child.childrenArray.getJSONObject(0));
                    jsonLayoutNode.view.setId(R.id.yoga_swiper_item);
                    FrameLayout view1 = new FrameLayout(mContext);
                    view1.addView(jsonLayoutNode.view);
                    views.add(view1);
                }
            }

            // pageItemCount is the node's dataCount, the number of article slots on each page that
            // instantiateItem fills.
            swiper.setPageItemCount(child.dataCount).setViewList(views);
            swiper.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // The page count is the number of cached wrappers, not the number of articles.
                    return swiper.getViewList().size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {// append view
                    ViewGroup view = (ViewGroup) swiper.getViewList().get(position);
                    container.addView(view);
                    ViewGroup view1 = (ViewGroup) view.findViewById(R.id.yoga_swiper_item);
                    if (swiper.articles != null) {
                        //每一个显示的数量
                        int count = swiper.pageItemCount;
                        //根据位置显示
                        for (int i = 0; i < count; i++) {
                            // Article index for slot i on a page: with 3 slots, page 2 slot 1
                            // gives 2 * 3 + 1 = 7. Slots past the end of articles are hidden.
                            int index = position * count + i;
                            ViewGroup innerView = (ViewGroup) view1.getChildAt(i);
                            if (index < swiper.articles.size()) {
                                innerView.setVisibility(View.VISIBLE);
                                View baseLinearLayout = innerView.findViewById(R.id.yoga_native_item);
                                if (baseLinearLayout != null) {
                                    ((BaseLinearLayout)baseLinearLayout).setData( swiper.articles.get(index));
                                }
                            }else{
                                innerView.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The wrapper itself is the page key, which is why isViewFromObject compares
                    // by identity.
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Pages are cached in the view list, so removing one here does not destroy it;
                    // the next instantiateItem adds the same wrapper again.
                    container.removeView(swiper.getViewList().get(position));
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes notifyDataSetChanged in bindSwipeData rebuild every
                    // page, so new articles reach pages that are already shown.
                    return POSITION_NONE;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return swiper;
    }

    /**
     * Stores the node's ChildListBean articles on the pager and refreshes it; the pages read
     * swiper.articles when they are instantiated.
     */
    @Override
    protected void bindSwipeData(JsbcFlexNode node) {
        YogaViewPager swiper = node.view.findViewById(Res.getWidgetID("yoga_swiper"));
        swiper.articles = ((ChildListBean) node.bean).articles;
        ((PagerAdapter) swiper.getAdapter()).notifyDataSetChanged();
        node.freeNatives();
    }

    /**
     * Template copies are placed by absolute x inside content_layout, and the strip's width is
     * then set from the last copy. "between" in dataSource is a gap passed through screenFix;
     * without it the gap equals the template's own x offset.
     */
    @Override
    public View createHorizontalScrollViewFromNode(Context mContext, JsbcFlexNode child) {
        View view = View.inflate(mContext, R.layout.yoga_scroll_layout, null);
        SmartRefreshHorizontal horizontal = (SmartRefreshHorizontal) view.findViewById(R.id.srh_banner);
        horizontal.setEnableRefresh(false);
        horizontal.setEnableAutoLoadMore(false);
        horizontal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout content_layout = view.findViewById(R.id.content_layout);


        try {
            JsbcFlexNode jsonLayoutNode = null;
            int total = child.dataSize;
            int count = 0;

            float posX = 0;
            String between = child.dataSource == null ? null : child.dataSource.optString("between");
            // A non-numeric "between" throws here; the catch below returns the inflated view with
            // no items.
            int between_x = TextUtils.isEmpty(between) ? 0 : (int) screenFix(Integer.parseInt(between));
            float finalPosX = 0;
            float width = 0;
            for (int i = 0, len = child.childrenArray.length(); i < len; i++) {
                jsonLayoutNode = createViewFromConfig(mContext, child.childrenArray.getJSONObject(child.templateIndex));
                if (count >= total || jsonLayoutNode.dataCount <= 0)
                    continue;//数量已满或子view为空，跳过
                if (TextUtils.isEmpty(between)) {
                    posX = jsonLayoutNode.getLayoutX();
                    // Without "between", the template's x offset serves as both the leading margin
                    // and the gap: offset 10 and width 100 give x = 10, 120, 230.
                    jsonLayoutNode.view.setX(posX + (jsonLayoutNode.getWidth().value + posX) * i);
                } else {
                    if (i == 0) {
                        posX = jsonLayoutNode.getLayoutX();
                    }
                    // With "between", every item is shifted by the first item's leading offset.
                    // Offset 10, gap 20 and width 100 give x = 10, 130, 250.
                    jsonLayoutNode.view.setX(posX + (between_x + jsonLayoutNode.getWidth().value) * i);
                }

                // finalPosX and width hold the offset and width of the last placed item, for
                // startX and the final strip width.
                finalPosX = posX;
                width = jsonLayoutNode.getWidth().value;

                content_layout.addView(jsonLayoutNode.view);
                count += jsonLayoutNode.dataCount;
                if(count>total){
                    count = total;
                    break;
                }//超过数量，直接退出
            }
            int dataCount;//每一个view纳入的数量
            float jianju;
            if (TextUtils.isEmpty(between)) {
                jianju = posX;
            } else {
                jianju = between_x;
            }
            // Start of the overflow items, one gap after the last placed child. With gap 20, width
            // 100, 3 children and offset 10, startX = 120 * 3 + 10 = 370, which continues the 10,
            // 130, 250 series.
            int startX = (int) ((jianju + width) * content_layout.getChildCount() + finalPosX);
            // Any remaining items are created the same way as in createSwiperFromNode:
            // ceil((dataSize - count) / dataCount) more copies.
            if ((dataCount = jsonLayoutNode.dataCount) > 0) {//展开剩下的view
                int lave = total - count;
                int loopCount = lave / dataCount;
                if (lave % dataCount != 0) {
                    loopCount++;
                }
                for (int i = 0; i < loopCount; i++) {
                    jsonLayoutNode = createViewFromConfig(mContext, child.childrenArray.getJSONObject(child.templateIndex));
                    if (TextUtils.isEmpty(between)) {
                        finalPosX = jsonLayoutNode.getLayoutX();
                        // Without "between", the gap is the template's own x offset, counted from
                        // startX.
                        jsonLayoutNode.view.setX((jsonLayoutNode.getWidth().value + finalPosX) * i + startX);
                    } else {
                        if (i == 0) {
                            finalPosX = jsonLayoutNode.getLayoutX();
                        }
                        jsonLayoutNode.view.setX((between_x + jsonLayoutNode.getWidth().value) * i + startX);
                    }
                    width = jsonLayoutNode.getWidth().value;

                    content_layout.addView(jsonLayoutNode.view);

                }
            }
            // Width = offset + last x + item width, leaving a trailing margin equal to the leading
            // one: an offset of 10, a last x of 370 and width 100 give 480.
            content_layout.getLayoutParams().width = (int) (finalPosX + jsonLayoutNode.view.getX() + width);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * A direct BaseLinearLayout child j shows article j. Any other child is a group of slots; its
     * slots get articles j * dataCount onward and are hidden once articles run out. With dataCount
     * 3, group 2 shows articles 6, 7 and 8.
     */
    @Override
    protected void bindScrollData(JsbcFlexNode node) {
        ChildListBean bean = (ChildListBean) node.bean;
        FrameLayout content_layout = node.view.findViewById(R.id.content_layout);

        for (int j = 0; j < content_layout.getChildCount(); j++) {
            ViewGroup viewGroup = (ViewGroup) content_layout.getChildAt(j);
            if (viewGroup instanceof BaseLinearLayout && j < bean.articles.size()) {
                ((BaseLinearLayout) viewGroup).setNavInfo(bean.navInfo).setArticles(bean.articles).setData(bean.articles.get(j));
                continue;
            }
            int effectValue = node.dataCount;
            int index = 0;
            int count = 0;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                // This test uses the index set for the previous slot, starting at 0; the real
                // article index is computed below.
                if (index < bean.articles.size()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    continue;
                }
                if (view != null && view instanceof BaseLinearLayout) {
                    index = j * effectValue + count;
                    if (bean != null && bean.articles != null && bean.articles.size() > index) {
                        ((BaseLinearLayout) view).setNavInfo(bean.navInfo).setArticles(bean.articles).setData(bean.articles.get(index));
                        count++;
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }

            }

        }
        SmartRefreshHorizontal horizontal = (SmartRefreshHorizontal) node.view.findViewById(R.id.srh_banner);
        // Swiping past the end opens more content only when moreType is "more" and the channel has
        // more articles (totalCount) than it shows (showCount); otherwise load-more is turned off.
        if (node.dataSource != null && "more".equals(node.dataSource.optString("moreType"))) {
            if (bean.totalCount > bean.navInfo.showCount) {
                horizontal.setEnableLoadMore(true);
                horizontal.setOnLoadMoreListener(refreshLayout -> {
                    // The load-more state is finished at once, because "more" opens a new screen
                    // and does not add items to this strip.
                    refreshLayout.finishLoadMore();
                    try {
                        Fragment redirectFragment = RedirectUtil.redirectFromNode(bean.navInfo);
                        if (redirectFragment != null) {
                            // Only the portrait short-video fragment receives the current
                            // articles, through setShortVideos.
                            if ("com.android.jsbcmasterapp.portraitshortvideo.LitchiNewsPortraitShortVideoPlayFragment".equals(redirectFragment.getClass().getName())) {
                                LichiFlexManager.setShortVideos(bean.articles);
                            }
                            // CommonActivity hosts the redirect fragment by class name. Both the
                            // "id" and "globalId_string" extras carry the last article's globalId;
                            // with no articles that lookup throws, the exception is caught, and
                            // nothing opens.
                            context.startActivity(new Intent(context, CommonActivity.class)
                                    .putExtra("fragment_path", redirectFragment.getClass().getName())
                                    .putExtra("channelId", String.valueOf(bean.navInfo.id))
                                    .putExtra("channel_name", bean.navInfo.nodeName)
                                    .putExtra("id", bean.articles.get(bean.articles.size() - 1).globalId)
                                    .putExtra("globalId_string", bean.articles.get(bean.articles.size() - 1).globalId)
                                    .putExtra("loadType", 1)
                                    .putExtra("isFromActivity", true)
                                    .putExtra("ChannelItem", bean.navInfo)

                            );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } else {
                horizontal.setEnableLoadMore(false);
            }
        } else {
            horizontal.setEnableLoadMore(false);
        }
        // Runs on both load-more paths, after the listener has captured the bean.
        node.freeNatives();
    }



}
