package com.android.jsbcmasterapp.view.webvideo.model;

/**
 * The player menu a page sets through the bridge's setMenu call (parsed from its JSON).
 */
public class PlayerMenu {
}
