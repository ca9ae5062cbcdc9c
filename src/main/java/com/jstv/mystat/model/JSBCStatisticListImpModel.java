/*
 * Holds the content keys shared by list, detail and search models; Gson sends every one of them,
 * including inherited fields.
 */
package com.jstv.mystat.model;

/** List item exposure; also the base of the other content models. */
public class JSBCStatisticListImpModel extends UserBehaviorBaseBean {
    public int articleType;
    public String title;
    public String globalId;
    public String docFrom;
    public String reporterChannel;
    public int likes;
    public int views;
    public int comments;
    public int pos;
    public String topic;
    public String recommend;
    public String collectionId;
    public String collectionName;
    public String collectionType;
    public int collectionPos;
    public String contentCategory;
    public String curCol;
    public String interactionName;

    public JSBCStatisticListImpModel() {
    }

    /**
     * Giving a behaviour makes the event carry that behaviour's name, e.g. ListInteract, instead
     * of ListImp.
     */
    public JSBCStatisticListImpModel(JSBCUserBehavior userBehavior) {
        super(userBehavior);
    }
}
