/*
 * Adds no keys; the bare form is sent as LiveInteract, the other form under its behaviour's name.
 */
package com.jstv.mystat.model;

/** Interaction with a list item. */
public class JSBCStatisticLiveInteractModel extends JSBCStatisticListImpModel {
    public JSBCStatisticLiveInteractModel() {
    }

    public JSBCStatisticLiveInteractModel(JSBCUserBehavior userBehavior) {
        super(userBehavior);
    }
}
