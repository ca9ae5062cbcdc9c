package com.jstv.mystat.model;

/** Tap or skip on the splash ad. */
public class JSBCStatisticAppLaunchAdInteractionModel extends JSBCStatisticAppLaunchAdImpModel {
    public String interactionName;
}
