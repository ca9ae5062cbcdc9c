package com.android.jsbcmasterapp.view;

/**
 * A banner image url and the vibrant color picked from it.
 */
public class ColorInfo {

    private String imgUrl;
    private int vibrantColor;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getVibrantColor() {
        return vibrantColor;
    }

    public void setVibrantColor(int vibrantColor) {
        this.vibrantColor = vibrantColor;
    }
}
