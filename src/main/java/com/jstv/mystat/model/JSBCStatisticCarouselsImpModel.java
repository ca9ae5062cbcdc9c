/*
 * Adds page and carousel keys to the list-exposure keys it inherits.
 */
package com.jstv.mystat.model;

/** Carousel item exposure. */
public class JSBCStatisticCarouselsImpModel extends JSBCStatisticListImpModel {
    public String pageName;
    public String carouselName;
    public int carouselPos;
}
