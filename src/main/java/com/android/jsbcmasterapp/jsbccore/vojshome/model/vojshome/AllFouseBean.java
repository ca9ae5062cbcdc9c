package com.android.jsbcmasterapp.jsbccore.vojshome.model.vojshome;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.BaseImagesBean;

import java.util.ArrayList;

/**
 * One item of the feed of followed hosts and programmes.
 */
public class AllFouseBean extends BaseBean {
    public String id;
    public String appId;
    public String title;
    public String subtitle;
    public String content;
    public long orderIndex;
    public String userAvatar;
    public int articleShowType;
    public int articleType;
    public String publishTime;
    public String articleGlobalId;
    public String globalId;
    public String publisherId;
    public String videoUrl;
    public String contentSubTitle;
    public String followId;
    public int liveStatus;
    public ArrayList<BaseImagesBean> images;
    /** The hosts' names joined with "、". */
    public String allName = "";
}
