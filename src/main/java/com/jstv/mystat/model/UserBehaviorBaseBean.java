package com.jstv.mystat.model;

/**
 * Base of every statistics model. Its public fields are sent as JSON; the event name is the
 * behaviour when one is set, otherwise the model's own name.
 */
public class UserBehaviorBaseBean {
    public JSBCUserBehavior userBehavior;
    public String loginUserId;
    public boolean isLogin;
    public String curTab;
    public String curChannel;

    public UserBehaviorBaseBean() {
    }

    public UserBehaviorBaseBean(JSBCUserBehavior userBehavior) {
        this.userBehavior = userBehavior;
    }

    public String eventName() {
        return userBehavior != null ? userBehavior.name()
                : getClass().getSimpleName().replace("JSBCStatistic", "").replace("Model", "");
    }
}
