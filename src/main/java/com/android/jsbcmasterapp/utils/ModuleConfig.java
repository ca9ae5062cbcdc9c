/*
 * Holds static lookup tables and string identifiers for templates and modules, filled by a static
 * initializer when the class loads, plus helpers that query the current ModuleBean. tabsMap maps
 * tab names to template names, nodeTypeMap maps board type names to templates, and
 * nodeTypeFragmentMap maps integer node types to fragment class names. The community checks scan
 * moduleBean.modules, and checkHasModule consults modelNames and ArticleType.articleTypes. All of
 * this state is public, static and shared, so a change made anywhere is seen by every caller.
 */
package com.android.jsbcmasterapp.utils;

import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.model.ModuleBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 模板配置;
 */

public class ModuleConfig {

    public static final String COLORBG = "colorbg";//背景
    public static final String HOME_DEFAULT = "home";//频道模板
    public static final String HOME_DEMO = "home_demo";//频道模板demo
    public static final String STYLE_DEFAULT = "default";//频道内容样式
    public static final String ROOT_TAB = "tab";//tab
    public static final String ROOT_TABLOGOCENTER = "logocenter";
    public static final String ROOT_SLIDEMENU = "slidemenu";//slidemenu
    public static final String ROOT_DEMO = "demo";//demo
    public static final String BDSTAT = "baidumobstat";//百度
    public static final String UMENG = "umeng";//友盟
    public static final String BONREEAPM = "bonreeapm";//bonree（博睿apm性能监控）
    public static final String TINGYUN = "tingyunapm";//tingyun（听云apm性能监控）
    public static final String TINGYUN_APPINSIGHT = "tingyunappinsight";//tingyun appinsight 听云的分析统计
    public static final String DORAEMONKIT = "doraemonkit";//doramomkit
    public static final String LIVEHD = "livehd";//livehd视频直播 参数
    public static final String USER = "user";//用户

    public static final String NAVITEMS = "navitems";
    public static final String PUBLIC_SERVICE = "pubservices";//自定义服务
    public static final String POLITICS = "politics";//问政
    public static final String POLICY = "policy";//问政
    public static final String SECTION_LIST = "sectionlist";//新闻
    public static final String SECTIONGOVERMENT = "sectionlistgoverment";//政府新闻结构
    public static final String SUBSCRIPTION = "subscription";//订阅
    public static final String UNIMPAPP ="unimp";
    public static final String ARTICLETTS ="articletts";

    /**
     * Map<tab标签,Tab模板> Tab模板
     */
    public static final Map<String, String> tabsMap = new HashMap<>();
    /**
     * Maps a board type name to a template name; the list, flow and grid types all share
     * fragment_item.
     */
    public static final Map<String, String> nodeTypeMap = new HashMap<>();
    /**
     * Maps a node type number to a fully qualified fragment class name held as a string; types 1,
     * 2 and 3 all resolve to the same ItemFragment.
     */
    public static final Map<Integer,String> nodeTypeFragmentMap  = new HashMap<>();
    /**
     * This map, classNames and modelNames start empty here, and nothing in this class fills them;
     * the helpers read whatever has been stored since.
     */
    public static final Map<String, ModuleBean> modulesMap = new HashMap<>();
    public static final Map<Integer, String> classNames = new HashMap<>();
    public static final Map<Integer, String> modelNames = new HashMap<>();
    /**
     * Holds the current module configuration; both community checks return false while it, or its
     * module list, is null or empty.
     */
    public static ModuleBean moduleBean;

    static {
        tabsMap.put("Home_Red", "homered_activity_main");
        tabsMap.put("livehd", "lives_index_layout");
        tabsMap.put("Live_Red", "livered_activity_main");
        tabsMap.put("User_Green", "usergreen_activity_main");
        nodeTypeMap.put("JSBCBoardTypeList", "fragment_item");
        nodeTypeMap.put("JSBCBoardTypeFlow", "fragment_item");
        nodeTypeMap.put("JSBCBoardTypeGrid", "fragment_item");
        nodeTypeMap.put("JSBCBoardTypePolicy","fragment_ask_politics");

        nodeTypeFragmentMap.put(13, "com.android.jsbcmasterapp.vojslive.VojsNewLiveInteractionFragment");    // 连麦
        nodeTypeFragmentMap.put(11,
                "com.android.jsbcmasterapp.portraitshortvideo.PortraitShortVideoFragment");     // 短视频
        nodeTypeFragmentMap.put(1, "com.android.jsbcmasterapp.fragment.ItemFragment");
        nodeTypeFragmentMap.put(3, "com.android.jsbcmasterapp.fragment.ItemFragment");
        nodeTypeFragmentMap.put(2, "com.android.jsbcmasterapp.fragment.ItemFragment");
        nodeTypeFragmentMap.put(302,"com.android.jsbcmasterapp.litchinewshome.LitchiRecommendFragment");
        nodeTypeFragmentMap.put(308,"com.android.jsbcmasterapp.sectionlist.views.HotspotDetailsFragment");
        nodeTypeFragmentMap.put(309,"com.android.jsbcmasterapp.sectionlist.views.NewsSectionFragment");

        nodeTypeFragmentMap.put(12, "com.vojs.broadcast.interaction.fragments.BroadCastFragment");
        nodeTypeFragmentMap.put(14, "com.vojs.broadcast.interaction.fragments.AnchorNumberFragment");
        nodeTypeFragmentMap.put(15, "com.vojs.host.VojsAllHostFragment");
    }

    /**
     * 判断是否包含社区
     * @return
     */
    public final static boolean checkCommunity(){
        // True when any module is named "communityddf5ba" or "communitysecond". The loop does not
        // stop at a match, so it scans every entry.
        boolean hasCommunity = false;
        if (moduleBean != null && moduleBean.modules!=null &&
                moduleBean.modules.size() != 0){
            for (int i = 0 ;i < moduleBean.modules.size();i++){
                if (moduleBean.modules.get(i).moduleName.equals("communityddf5ba")||moduleBean.modules.get(i).moduleName.equals("communitysecond")) {
                    hasCommunity = true;
                }
            }
        }
        return hasCommunity;
    }
    public final static boolean checkisNewCommunity(){
        // Matches only "communitysecond", so a true result here implies checkCommunity is also
        // true.
        boolean hasCommunity = false;
        if (moduleBean != null && moduleBean.modules!=null &&
                moduleBean.modules.size() != 0){
            for (int i = 0 ;i < moduleBean.modules.size();i++){
                if (moduleBean.modules.get(i).moduleName.equals("communitysecond")) {
                    hasCommunity = true;
                }
            }
        }
        return hasCommunity;
    }
    /**
     * A module number counts when it is a key of modelNames or appears in
     * ArticleType.articleTypes; a number in neither gives false.
     */
    public static boolean checkHasModule(int module) {
        return modelNames.containsKey(module) || ArticleType.articleTypes.contains(module);
    }

}
