package com.android.jsbcmasterapp.listener;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Fresco controller listener whose callbacks all do nothing, so callers override only the ones
 * they need.
 */
public class ControllerListenerAdapter extends BaseControllerListener<ImageInfo> {
}
