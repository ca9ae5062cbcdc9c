/*
 * Holds one tab's data through three chained constructors, each adding fields to the shorter one
 * before it. The longest one also copies topicGlobalId into globalId. The user fields (uid,
 * gender, birthday, address) are set directly by callers.
 */
package com.example.community.model;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * One tab of a community pager: its title, the page it opens (articleType) and that page's
 * arguments.
 */
public class MenuBean extends BaseBean {
    public String title;
    public int id;
    public int articleType;
    public int type;
    public String topicGlobalId;
    public boolean isTopic;
    public boolean isCircle;
    public String globalId;
    public String uid;
    public String gender;
    public String birthday;
    public String address;

    public MenuBean(String title, int articleType) {
        this.title = title;
        this.articleType = articleType;
    }

    public MenuBean(String title, int id, int articleType, int type) {
        this(title, articleType);
        this.id = id;
        this.type = type;
    }

    public MenuBean(String title, int id, int articleType, int type, String topicGlobalId, boolean isTopic, boolean isCircle) {
        this(title, id, articleType, type);
        this.topicGlobalId = topicGlobalId;
        this.isTopic = isTopic;
        this.isCircle = isCircle;
        // globalId starts equal to topicGlobalId, so code reading either field gets the same id.
        this.globalId = topicGlobalId;
    }
}
