package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.model;

import com.android.jsbcmasterapp.jsbccore.vojsbase.util.GsonUtils;
import com.android.jsbcmasterapp.model.NewsListBean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A live-interaction programme or post: its programme, hosts, state and latest posts.
 */
public class VojsLJBean extends NewsListBean {

    public long id;
    /** The programme this is, or the post belongs to. */
    public String uniqueId;
    public String content;
    /** The programme's topic. */
    public String collectTopic;
    public String programPhoto;
    /** 1 while the programme is on the air. */
    public int liveBroadcastStatus;
    /** 0 audio, 1 video. */
    public int liveType;
    public long startDate;
    public long endDate;
    public long createDate;
    /** How many take part. */
    public int heat;
    /** 1 when the user likes the post. */
    public int isLike;
    /** 2 for a news live interaction, 1 for a programme. */
    public int itemType;
    public ChannelData channelData;
    public List<VojsHost> host;
    /** The programme's latest posts. */
    public List<VojsLJBean> postChildCommentList;
    /** The programme's posts as the interaction list shows them. */
    public List<ProgramPost> wxLiveProgramPostList;

    /** The channel a programme is on. */
    public static class ChannelData implements Serializable {
        public String channelId;
        public String channelName;
        public String channelFm;
    }

    public static class ProgramPost implements Serializable {
        public long id;
        /** See DictionaryValues.initPostType. */
        public int postType;
        public String title;
    }

    /** The first host's presenter id, or "" without hosts. */
    public String getHostPresenterId() {
        return host == null || host.isEmpty() ? "" : host.get(0).presenterId;
    }

    /**
     * Parses one programme or post; without json the given bean comes back unchanged.
     */
    public static VojsLJBean getBean(JSONObject json, VojsLJBean bean) {
        if (json == null) {
            return bean;
        }
        return GsonUtils.getGson().fromJson(json.toString(), VojsLJBean.class);
    }
}
