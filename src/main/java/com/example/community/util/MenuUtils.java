/*
 * Builds the tab lists for the community screens and turns a tab's MenuBean into the Fragment it
 * shows. redirectByArticleType switches on the bean's articleType. RECOMMEND_ID yields a
 * NewRecommendFragment with the bean's ids and flags in its arguments, while USERPHOTO_ID and
 * PERSONALDATA_ID load fragments by class name through getFragmentByReflect.
 */
package com.example.community.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.example.community.activity.fragment.NewRecommendFragment;
import com.example.community.model.MenuBean;
import com.qiniu.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {
    public static final String RECOMMEND = "NewRecommendFragment";
    public static final String USERPHOTO = "UserPhotoFragment";
    public static final String PERSONALDATA = "PersonalDataFragment";
    /**
     * Joined with the USERPHOTO or PERSONALDATA simple names to form the full class names loaded
     * by reflection.
     */
    public static final String PREFIX = "com.example.community.activity.fragment.";

    public static final int RECOMMEND_ID = 1;
    public static final int USERPHOTO_ID = 2;
    public static final int PERSONALDATA_ID = 3;

    /**
     * 社区
     * @return
     */
    public static List<MenuBean> getCommunityTab() {
        List<MenuBean> menuBeans = new ArrayList<>();
        // Both tabs pass RECOMMEND_ID and -1 and differ only in the last number: 1 for recommended
        // and 2 for followed.
        menuBeans.add(new MenuBean("推荐", -1, RECOMMEND_ID, 1));
        menuBeans.add(new MenuBean("关注", -1, RECOMMEND_ID, 2));
        return menuBeans;
    }

    public static List<MenuBean> getTopicAndSocialCirleTab(int id, String topicGlobalId, boolean isCircle) {
        List<MenuBean> menuBeans = new ArrayList<>();
        // The latest and hottest tabs share the caller's id, topicGlobalId and isCircle, and
        // differ only in the number 3 or 4.
        menuBeans.add(new MenuBean("最新", id, RECOMMEND_ID, 3, topicGlobalId,true, isCircle));
        menuBeans.add(new MenuBean("最热", id, RECOMMEND_ID, 4, topicGlobalId,true, isCircle));
        return menuBeans;
    }

    /**
     * 用户详情
     * @return
     */
    public static List<MenuBean> getUserDetailsTab(String uid) {
        List<MenuBean> menuBeans = new ArrayList<>();
        MenuBean menuBean = new MenuBean("发布", -1, RECOMMEND_ID, 5);
        menuBean.uid = uid;
        menuBeans.add(menuBean);
        menuBean = new MenuBean("相册", USERPHOTO_ID);
        menuBean.uid = uid;
        menuBeans.add(menuBean);
        // This tab gets no uid, gender, birthday or address here, yet redirectByArticleType reads
        // gender, birthday and address from the bean.
        menuBeans.add(new MenuBean("资料", PERSONALDATA_ID));
        return menuBeans;
    }

    public static Fragment redirectByArticleType(MenuBean bean) {
        Fragment fragment = null;
        String uid = null;
        int articleType = bean.articleType;
        uid = bean.uid;
        // An articleType that matches none of the three constants hits default, and the method
        // returns null.
        switch(articleType) {
            case RECOMMEND_ID :
                int id = bean.id;
                int type = bean.type;
                String topicGlobalId = bean.topicGlobalId;
                boolean isTopic  = bean.isTopic;
                fragment = new NewRecommendFragment();
                // The bundle variable declared here stays in scope for the later cases, which each
                // assign a fresh Bundle.
                Bundle bundle  = new Bundle(); //传值
                bundle.putInt("id",id);
                bundle.putInt("type",type);
                bundle.putString("topicGlobalId",topicGlobalId);
                bundle.putBoolean("isTopic",isTopic);
                bundle.putBoolean("isCircle",bean.isCircle);
                bundle.putString("globalId", bean.globalId);
                // A blank uid is sent as "-1", so in this branch the fragment always receives a
                // non-null uid.
                if(StringUtils.isBlank(uid)) {
                    bundle.putString("uid", "-1");
                } else {
                    bundle.putString("uid", uid);
                }
                fragment.setArguments(bundle);
                break;
            case USERPHOTO_ID :
                fragment = getFragmentByReflect(USERPHOTO);
                bundle = new Bundle();
                bundle.putString("uid", uid);
                fragment.setArguments(bundle);
                break;
            case PERSONALDATA_ID :
                String gender = bean.gender;
                fragment = getFragmentByReflect(PERSONALDATA);
                bundle = new Bundle();
                // Birthday and address are sent only when gender is non-blank; otherwise the
                // fragment gets an empty bundle.
                if(!(StringUtils.isBlank(gender))) {
                    bundle.putString("gender",gender);
                    bundle.putString("birthday",bean.birthday);
                    bundle.putString("address",bean.address);
                }
                fragment.setArguments(bundle);
                break;
                default:

                    break;
        }
        return fragment;
    }

    public static Fragment getFragmentByReflect(String className) {
        Fragment fragment = null;
        try {
            // Any failure falls back to NotFoundFragment, so this method never returns null.
            // Failures include a missing class, a class that is not a Fragment, or one without a
            // public no-argument constructor.
            fragment = (Fragment)Class.forName(PREFIX + className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new NotFoundFragment();
        }
        return fragment;
    }
}
