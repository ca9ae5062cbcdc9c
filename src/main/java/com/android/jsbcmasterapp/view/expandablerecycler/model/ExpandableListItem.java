package com.android.jsbcmasterapp.view.expandablerecycler.model;

import java.util.List;

/**
 * A list item that can open to show child items below it.
 */
public interface ExpandableListItem {

    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
