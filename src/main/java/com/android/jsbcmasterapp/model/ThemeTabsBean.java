package com.android.jsbcmasterapp.model;

/**
 * Theme settings of one bottom tab: background image, size, offset and lottie playback.
 */
public class ThemeTabsBean extends BaseBean {

    public int type;
    public String backgroundImage;
    public int bgWidth;
    public int bgHeight;
    public int offsetY;
    public float widthScale;
    public int loop;
    public int autoPlay;
    public int animationDelay;
}
