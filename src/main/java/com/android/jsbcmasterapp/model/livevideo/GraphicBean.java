package com.android.jsbcmasterapp.model.livevideo;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of a picture-and-text live; imgList and videoList hold its type 1 and type 2 parts.
 */
public class GraphicBean extends BaseBean {

    public String headUrl;
    public String nickName;
    public long orderIndex;
    public List<GraphicDetailBean> contentJson;
    public List<GraphicDetailBean> imgList = new ArrayList<>();
    public List<GraphicDetailBean> videoList = new ArrayList<>();
}
