package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.jsbccore.vojsbase.util.GsonUtils;
import com.android.jsbcmasterapp.model.NewsListBean;

import org.json.JSONObject;

import java.util.List;

/**
 * A live-interaction programme or post: its programme, hosts, state and latest posts.
 */
public class VojsLJBean extends NewsListBean {

    /** The programme this is, or the post belongs to. */
    public String uniqueId;
    public String content;
    /** 1 while the programme is on the air. */
    public int liveStatus;
    /** 1 when the user likes the post. */
    public int isLike;
    /** 2 for a news live interaction, 1 for a programme. */
    public int itemType;
    public List<VojsHost> host;
    /** The programme's latest posts. */
    public List<VojsLJBean> postChildCommentList;

    /**
     * Parses one programme or post; without json the given bean comes back unchanged.
     */
    public static VojsLJBean getBean(JSONObject json, VojsLJBean bean) {
        if (json == null) {
            return bean;
        }
        VojsLJBean parsed = GsonUtils.getGson().fromJson(json.toString(), VojsLJBean.class);
        return parsed;
    }
}
