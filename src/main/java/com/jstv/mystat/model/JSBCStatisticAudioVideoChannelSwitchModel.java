package com.jstv.mystat.model;

/** Switch between live audio/video channels. */
public class JSBCStatisticAudioVideoChannelSwitchModel extends UserBehaviorBaseBean {
    public int curChannelPos;
    public String toChannel;
    public int toChannelPos;
}
