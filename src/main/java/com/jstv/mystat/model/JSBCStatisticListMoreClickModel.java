package com.jstv.mystat.model;

/** Tap on a list's "more" entry. */
public class JSBCStatisticListMoreClickModel extends JSBCStatisticListImpModel {
    public JSBCStatisticListMoreClickModel() {
    }

    public JSBCStatisticListMoreClickModel(JSBCUserBehavior userBehavior) {
        super(userBehavior);
    }
}
