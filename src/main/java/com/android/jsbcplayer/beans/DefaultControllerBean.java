package com.android.jsbcplayer.beans;

import java.util.List;

/**
 * The controls of one screen state, by the edge of the player they sit on.
 */
public class DefaultControllerBean {
    private List<SmallestUnitBean> top;
    private List<SmallestUnitBean> left;
    private List<SmallestUnitBean> right;
    private List<SmallestUnitBean> bottom;
    private List<SmallestUnitBean> center;

    public List<SmallestUnitBean> getTop() {
        return top;
    }

    public List<SmallestUnitBean> getLeft() {
        return left;
    }

    public List<SmallestUnitBean> getRight() {
        return right;
    }

    public List<SmallestUnitBean> getBottom() {
        return bottom;
    }

    public List<SmallestUnitBean> getCenter() {
        return center;
    }
}
