package com.android.jsbcmasterapp.lichicore.lichinewhome.scroll;

/**
 * Scale and shift given to one carousel item.
 */
public class ItemTransformation {
    final float mScaleX;
    final float mScaleY;
    final float mTranslationX;
    final float mTranslationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
        mTranslationX = translationX;
        mTranslationY = translationY;
    }
}
