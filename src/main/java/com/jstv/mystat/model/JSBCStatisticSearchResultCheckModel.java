package com.jstv.mystat.model;

/** Tap on a search result. */
public class JSBCStatisticSearchResultCheckModel extends JSBCStatisticListImpModel {
    public String searchKeyword;
}
