package com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome;

import com.android.jsbcmasterapp.model.BaseImagesBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;

/**
 * One item of the feed of followed hosts and programmes.
 */
public class AllFouseBean extends NewsListBean {
    public String id;
    public String appId;
    public String content;
    public String userAvatar;
    public int articleShowType;
    /** As the feed writes it, in place of the article time. */
    public String publishTime;
    public String articleGlobalId;
    public String publisherId;
    public String videoUrl;
    public String contentSubTitle;
    public String followId;
    public int liveStatus;
    public ArrayList<BaseImagesBean> images;
    /** The hosts' names joined with "、". */
    public String allName = "";
}
