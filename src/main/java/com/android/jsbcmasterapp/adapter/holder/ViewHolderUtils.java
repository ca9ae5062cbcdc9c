/*
 * Maps an integer list-item view type to a BaseViewHolder created by reflection. Types registered
 * through the static addViewHolder overloads are looked up first in a map shared by all instances,
 * so a registration takes precedence over the built-in switch for the same type. Unregistered
 * types go through a switch that names a holder class and a layout, and unknown types fall back to
 * a normal image holder placed by AppSettingConfig.imagePos. The init methods turn a class name
 * into a Class, inflate the layout if one is named, and call the matching public constructor,
 * returning null when any step throws.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 针对不同的viewtype选择不同的viewholder类。
 */
public class ViewHolderUtils {

    //存放viewholder的集合
    private static final Map<Integer, ViewHolderBean> viewHolderMap = new HashMap<Integer, ViewHolderBean>();

    /**
     * 如果不同的app有viewtype相同的情况那么就会覆盖。手动在sdk中添加viewtype对应的viewholder类
     *
     * @param viewType   对应viewholder的item类型
     * @param cls        viewholder全类名
     * @param layoutName 布局定义的文件名称或者viewholder已经定义layout布局的情况
     */
    public static void addViewHolder(int viewType, String cls, String layoutName) {
        // A short name without a dot is later resolved under the core.holder package only when a
        // layout is given; with an empty layout it goes to Class.forName unchanged, so it must
        // then be fully qualified.
        viewHolderMap.put(viewType, new ViewHolderBean(cls, layoutName));
    }

    public static void addViewHolder(int viewType, Class cls, String layoutName) {
        // Stores the name from Class.getName, so a class in a package is later loaded by its full
        // dotted name and gets no package prefix.
        viewHolderMap.put(viewType, new ViewHolderBean(cls.getName(), layoutName));
    }

    public static void addViewHolder(int viewType, Class cls) {
        // Registers with no layout, so getViewHolderByViewType takes the parent-based path and
        // calls the class's (Context, View, ViewGroup) constructor.
        viewHolderMap.put(viewType, new ViewHolderBean(cls.getName(), null));
    }

    public BaseViewHolder getViewHolderByViewType(Context context, ViewGroup noImgParent, int viewType) {
        // Passes imagePos 0, so the default branch never picks the _vojs left-picture layout
        // through this overload.
        return getViewHolderByViewType(context, noImgParent, viewType, 0);
    }

    /**
     * imagePos matters only for unregistered types that reach the default branch while
     * AppSettingConfig.imagePos is 1.
     */
    public BaseViewHolder getViewHolderByViewType(Context context, ViewGroup noImgParent, int viewType, int imagePos) {
        BaseViewHolder holder;

        // The map is checked before the switch, so for example a registration for type 11 replaces
        // the built-in case 11.
        if (viewHolderMap.get(viewType) != null) {
            // TextUtils.isEmpty is true for both null and an empty string, so an entry whose
            // getRes() is either one is built with noImgParent instead of an inflated layout.
            if (TextUtils.isEmpty(viewHolderMap.get(viewType).getRes())) {
                //viewholder中定义了平时的layout布局
                holder = initViewHolder(context, viewHolderMap.get(viewType).getName(), noImgParent);
            } else {
                //使用注册时指定的布局
                holder = initViewHolder(context, viewHolderMap.get(viewType).getName(), viewHolderMap.get(viewType).getRes());
            }
        } else {
            // Several types share one case: 23, 62 and 62000 all give LateralSlidingHolder with
            // item_lateral_sliding.
            switch (viewType) {

                case 23:
                case 62:
                case 62000:
                    holder = initViewHolder(context, "LateralSlidingHolder", "item_lateral_sliding");
                    break;

                case 62002: //带顶部背景色的横滑
                    holder = initViewHolder(context, "LateralColorSlidingHolder", "item_color_lateral_sliding");
                    break;

                case 62004:  // 新时空滑图
                    holder = initViewHolder(context, "LateralNewTimeSlidingHolder", "item_new_time_lateral_sliding");
                    break;

                case 62001:
                    holder = initViewHolder(context, "LateralSelectSlidingHolder", "item_select_lateral_sliding");
                    break;

                // Cases that call initLichiViewHolder resolve short names under the lichinewhome
                // viewholder package instead of core.holder.
                case 1000:
                case 23001:
                    holder = initLichiViewHolder(context, "LichiLeftImageRightTextViewHolder", "lichi_show_type_news_item");
                    break;

                case 23002:
                    holder = initLichiViewHolder(context, "LichiTopicViewHolder", "lichi_topic_view_layout");
                    break;
                case 23003:
                    holder = initLichiViewHolder(context, "LichiBigPictureViewHolder", "lichi_show_type_big_picture_view_holder");
                    break;
                case 23004:
                    holder = initLichiViewHolder(context, "LichiLiveViewHolder", "lichi_show_type_live_item");
                    break;
                case 23005:
                    holder = initLichiViewHolder(context, "LichiThreeImageViewHolder", "lichi_show_type_three_image_item");
                    break;
                case 23006:
                    holder = initLichiViewHolder(context, "LichiFieldViewHolder", "lichi_show_type_field_view_item");
                    break;

                // Types 23004 and 23007 to 23009 all use LichiLiveViewHolder, each with its own
                // layout, so that one class is bound to four layouts.
                case 23007:
                    holder = initLichiViewHolder(context, "LichiLiveViewHolder", "lichi_book_uncramble_view_item");
                    break;
                case 23008:
                    holder = initLichiViewHolder(context, "LichiLiveViewHolder", "lichi_audio_book_view_item");
                    break;
                case 23009:
                    holder = initLichiViewHolder(context, "LichiLiveViewHolder", "lichi_children_reader_item");
                    break;
                case 210:
                    holder = initViewHolder(context, "TwoSideNewsHolder", "item_two_side_content");
                    break;
                case 23010:
                    holder = initLichiViewHolder(context, "LichiGridTwoSlideViewHolder", "lichi_grid_two_side_content");
                    break;
                case 23011:
                    holder = initLichiViewHolder(context, "LichiGridBgTwoSlideViewHolder", "lichi_grid_bg_two_side_content");
                    break;
                case 23012:
                    holder = initLichiViewHolder(context, "LichiQualityCourseTwoSlideViewHolder", "lichi_quality_course_two_side_content");

                    break;
                case 23013:
                    // Uses the same holder class as 23010 but with a video grid layout.
                    holder = initLichiViewHolder(context, "LichiGridTwoSlideViewHolder", "lichi_video_grid_two_side_content");
                    break;

                case 23014:
                    holder = initLichiViewHolder(context, "LichiTopicBigPictureShowViewHolder", "lichi_show_type_topic_big_picture_view_holder");
                    break;
                case 23015:
                    holder = initLichiViewHolder(context, "LichiTopicMorePictureSlidingHolder", "lichi_topic_more_picture_view_holder");
                    break;
                case 23016: //荔枝特色专题
                    holder = initLichiViewHolder(context, "LichiSpecialColumnRoundViewHolder", "lichi_special_column_round_item");
                    break;
                case 23017: // 专栏独家
                    holder = initLichiViewHolder(context, "LichiColumnExclusiveSlidingHolder", "lichi_column_exclusive_item");
                    break;
                case 23018: //栏目大图
                    holder = initLichiViewHolder(context, "LichiSpecialColumnPictureViewHolder", "lichi_special_columnpicture_view_holder");
                    break;
                case 23019:
                    holder = initLichiViewHolder(context, "LichiVideoTopicMorePictureSlidingHolder", "lichi_video_topic_more_picture_view_holder");
                    break;
                case 23020:
                    holder = initLichiViewHolder(context, "WosuRecommdVideoTwoSlideViewHolder", "wosu_video_grid_two_side_content");
                    break;
                case 23021:
                    holder = initLichiViewHolder(context, "LichiProgramVideoAutoPLayHolder", "lichi_program_auto_play_view_holder");
                    break;

                case 90001:
                    holder = initViewHolder(context, "TopicNewsMoreHolder", "item_topic_more_news");
                    break;
                case 80:
                    holder = initViewHolder(context, "ImagesHolder", "item_average_images");
                    break;

                case 90:
                    holder = initViewHolder(context, "MixImagesHolder", "item_mix_images");
                    break;

                case 90002:
                    holder = initViewHolder(context, "PublicServiceEvenHolder", "item_even_public_service");
                    break;

                case 90003:
                    holder = initViewHolder(context, "PublicServiceThreeHolder", "item_odd_public_service");
                    break;
                case 90004:
                    holder = initViewHolder(context, "SectionHolder", "item_section");
                    break;
                case 120:
                    holder = initViewHolder(context, "VideoHolder", "item_video");
                    break;

                // Types 40 and 50 share the middle-image holder and layout.
                case 40:
                case 50:
                    holder = initViewHolder(context, "ImageMiddleHolder", "item_image_middle");
                    break;
                case 110:
                    holder = initViewHolder(context, "VideoImageHolder", "item_video_image");
                    break;

                case 130:
                    holder = initViewHolder(context, "InteractiveLiveHolder", "item_interactive_live_broadcast"); // 图片直播
                    break;
                case 200: // 广播电视直播
                    holder = initViewHolder(context, "TVLiveHolder", "item_tv_live_broadcast");
                    break;

                case 310:
                    holder = initViewHolder(context, "PolicaticalSituationHolder", "policatical_situation_item");
                    break;

                case 160:  // 头条列表
                    holder = initViewHolder(context, "TopListHolder", "top_list_holder_layout");
                    break;

                case 90010:
                    holder = initLichiViewHolder(context, "LichiReCommendViewHolder", "lichi_recommend_view_holder");
                    break;

                case 90006:
                    holder = initLichiViewHolder(context, "WosuRecommendTvProgramHolder", "wosu_reommend_tv_program_view_holder");
                    break;

                case 90007:
                    holder = initLichiViewHolder(context, "WosuAudioListProgramHolder", "wosu_audio_list_program_view_holder");
                    break;

                case 330:
                    holder = initLichiViewHolder(context, "NewTimeRadioShowItemHolder", "wosu_radio_show");
                    break;

                case 90012:
                    holder = initLichiViewHolder(context, "WosuEnglishMultiTabHolder", "wosu_english_mult_tab_view_holder");
                    break;

                case 90011:
                    holder = initLichiViewHolder(context, "WosuMultiTabHolder", "wosu_mult_tab_view_holder");
                    break;

                // Types 0, 11 and 12 give the same holders and layouts as in
                // ViewHolderDetailUtils.
                case 0:
                    holder = initViewHolder(context, "NormalNoImageHolder", "item_normal_no_pic");
                    break;

                case 11:
                    holder = initViewHolder(context, "NormalImageHolder", "item_normal_leftpic");
                    break;

                case 12:
                    holder = initViewHolder(context, "NormalImageHolder", "item_normal_rightpic");
                    break;
                // Any other type, for example 999, gets NormalImageHolder. With
                // AppSettingConfig.imagePos 1 it takes a left-picture layout,
                // item_normal_leftpic_vojs when imagePos is 1 and item_normal_leftpic otherwise,
                // and calls removeLine. Any other setting gives the right-picture layout.
                default:
                    //根据配置文件里面的配置，显示左图或右图
                    if (AppSettingConfig.imagePos == 1) {
                        holder = initViewHolder(context, "NormalImageHolder", 1 == imagePos ? "item_normal_leftpic_vojs" : "item_normal_leftpic");
                        holder.removeLine();
                    } else {
                        holder = initViewHolder(context, "NormalImageHolder", "item_normal_rightpic");
                    }

                    break;
            }
        }

        // Each init path returns null when loading, inflating or constructing fails, so isHaveLine
        // is set only on a holder that was created.
        if (null != holder) {
            holder.isHaveLine = true;
        }
        return holder;
    }

    /**
     * 动态创建ViewHolder的方法
     */
    public static BaseViewHolder initViewHolder(Context context, String cn, ViewGroup parent) {

        try {

            // No package prefix is added here, so cn must be a fully qualified class name.
            Class clazz = Class.forName(cn);

            Constructor con = clazz.getConstructor(new Class[]{Context.class, View.class, ViewGroup.class});
            // The view argument is null and the parent is the noImgParent given by the caller.
            return (BaseViewHolder) con.newInstance(context, null, parent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 动态创建ViewHolder的方法
     */
    public static BaseViewHolder initViewHolder(Context context, String cn, String resName) {

        Class clazz = null;
        try {
            // A name with no dot, such as TopListHolder, becomes
            // com.android.jsbcmasterapp.core.holder.TopListHolder, and a dotted name is loaded as
            // given.
            if (cn.indexOf(".") == -1) {
                clazz = Class.forName("com.android.jsbcmasterapp.core.holder." + cn);
            } else {
                clazz = Class.forName(cn);
            }
            Constructor con = clazz.getConstructor(new Class[]{Context.class, View.class});
            // The layout id comes from Res.getLayoutID for the name and is inflated with no
            // parent, then passed with the context to the public (Context, View) constructor. A
            // class without that constructor makes getConstructor throw NoSuchMethodException,
            // which the catch turns into null.
            return (BaseViewHolder) con.newInstance(context, View.inflate(context, Res.getLayoutID(resName), null));
        } catch (Exception e) {
            // Any failure, including a constructor that throws or a class that is not a
            // BaseViewHolder, is printed and returned as null instead of propagating to the
            // caller.
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Works like the layout-based initViewHolder but resolves a short name such as
     * LichiTopicViewHolder under
     * com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder.
     */
    public static BaseViewHolder initLichiViewHolder(Context context, String cn, String resName) {

        try {
            Class clazz = null;
            if (cn.indexOf(".") == -1) {
                clazz = Class.forName("com.android.jsbcmasterapp.lichicore.lichinewhome.adapter.viewholder." + cn);
            } else {
                clazz = Class.forName(cn);
            }
            Constructor con = clazz.getConstructor(new Class[]{Context.class, View.class});
            return (BaseViewHolder) con.newInstance(context, View.inflate(context, Res.getLayoutID(resName), null));
        } catch (Exception e) {
            // A failure yields null, which getViewHolderByViewType checks before setting
            // isHaveLine.
            e.printStackTrace();
            return null;
        }

    }
}
