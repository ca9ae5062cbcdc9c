/*
 * Adds reading, comment, media and share keys to the detail-page keys; each is sent whether set or
 * not, and unset ints go out as 0.
 */
package com.jstv.mystat.model;

/** Interaction on a content detail page (read, like, share, media...). */
public class JSBCStatisticContentDetailInteractModel extends JSBCStatisticContentDetailImpModel {
    public int behaviorDuration;
    public String commentContent;
    public String contentFinish;
    public int mediaType;
    public int mediaAction;
    public String mediaFinish;
    public int mediaDuration;
    public int playDuration;
    public String sharePlatform;
    public String shareUrl;

    public JSBCStatisticContentDetailInteractModel() {
    }

    /**
     * With a behaviour, the event takes its name, e.g. DetailShare, instead of
     * ContentDetailInteract.
     */
    public JSBCStatisticContentDetailInteractModel(JSBCUserBehavior userBehavior) {
        super(userBehavior);
    }
}
