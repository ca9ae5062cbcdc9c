package com.jstv.mystat.model;

/** Exposure of a content detail page. */
public class JSBCStatisticContentDetailImpModel extends JSBCStatisticListImpModel {
    public JSBCStatisticContentDetailImpModel() {
    }

    public JSBCStatisticContentDetailImpModel(JSBCUserBehavior userBehavior) {
        super(userBehavior);
    }
}
