package com.jstv.mystat.model;

/** Interaction with a live audio/video channel. */
public class JSBCStatisticAudioVideoChannelInteractModel extends UserBehaviorBaseBean {
    public int curChannelPos;
    public String title;
    public String programTime;
    public String interactionName;
    public int playDuration;
}
