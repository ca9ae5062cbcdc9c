package com.jstv.mystat.model;

/** User behaviours that statistics events are reported under. */
public enum JSBCUserBehavior {
    ListInteract, ClosePage, DetailRead, DetailCollect, DetailComment, DetailFont, DetailMedia, DetailPraise, DetailShare,
    JSBCUserBehaviorAdPopupImp, JSBCUserBehaviorAdPopupClick, JSBCUserBehaviorAudioListImp, JSBCUserBehaviorListMoreClick
}
