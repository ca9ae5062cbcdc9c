package com.android.jsbcmasterapp.jsbccore.vojsliveinteraction.jscuscroll;

/**
 * How a carousel item is drawn: its scale and its shift from its place.
 */
public class ItemTransformation {
    final float scaleX;
    final float scaleY;
    final float translationX;
    final float translationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
