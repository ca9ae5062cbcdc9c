package com.android.jsbcmasterapp.view.share;

/**
 * Told which entry of the share panel was tapped, by its platform index.
 */
public interface SharePlatformSelectListener {

    void sharePlatformSelect(int sharePlatformIndex);
}
