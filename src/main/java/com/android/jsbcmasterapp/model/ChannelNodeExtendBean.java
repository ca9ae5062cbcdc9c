/*
 * Holds display and target settings for a channel node. These cover icon images and colors for the
 * normal and selected states, the nav picture and color, background and cell colors, and the
 * underline color. There is also a color for the other nodes once one is selected, a hiddenMore
 * flag, a banner size and a target node id, type and ratio. Most fields are private behind plain
 * getters and setters. bannerSize and the three Target fields are public and have no accessors.
 */
package com.android.jsbcmasterapp.model;

public class ChannelNodeExtendBean extends BaseBean {


    private String nodePicIcon;
    private String nodePicIconSelected;
    /**
     * Stays 0.0 unless set.
     */
    private double nodePicRatio;
    /**
     * Colors and images are kept as raw strings; this class does no parsing or checking of them.
     */
    private String nodeColor;
    private String nodeColorSelected;
    private String nodeNavPic;
    private String nodeNavColor;
    private String backgroundImage;


    private int hiddenMore;

    public double bannerSize;

    /**
     * These capitalized public fields have no getter or setter and are read and written directly.
     */
    public int TargetNodeId;
    public int TargetNodeType;
    public double TargetRatio;


    public String getNodePicIcon() {
        return nodePicIcon;
    }

    public void setNodePicIcon(String nodePicIcon) {
        this.nodePicIcon = nodePicIcon;
    }

    public String getNodePicIconSelected() {
        return nodePicIconSelected;
    }

    public void setNodePicIconSelected(String nodePicIconSelected) {
        this.nodePicIconSelected = nodePicIconSelected;
    }

    public double getNodePicRatio() {
        return nodePicRatio;
    }

    public void setNodePicRatio(double nodePicRatio) {
        this.nodePicRatio = nodePicRatio;
    }

    public String getNodeColor() {
        return nodeColor;
    }

    public void setNodeColor(String nodeColor) {
        this.nodeColor = nodeColor;
    }

    public String getNodeColorSelected() {
        return nodeColorSelected;
    }

    public void setNodeColorSelected(String nodeColorSelected) {
        this.nodeColorSelected = nodeColorSelected;
    }

    public String getNodeNavPic() {
        return nodeNavPic;
    }

    public void setNodeNavPic(String nodeNavPic) {
        this.nodeNavPic = nodeNavPic;
    }

    public String getNodeNavColor() {
        return nodeNavColor;
    }

    public void setNodeNavColor(String nodeNavColor) {
        this.nodeNavColor = nodeNavColor;
    }


    public String getNodeBgColor() {
        return nodeBgColor;
    }

    public void setNodeBgColor(String nodeBgColor) {
        this.nodeBgColor = nodeBgColor;
    }

    public String getNodeCellColor() {
        return nodeCellColor;
    }

    public void setNodeCellColor(String nodeCellColor) {
        this.nodeCellColor = nodeCellColor;
    }

    /**
     * Declared after their accessors; in Java the order of field declarations does not limit use
     * by methods.
     */
    private String nodeBgColor;
    private String nodeCellColor;

    public String getOtherNodesColorAfterNodeSelected() {
        return otherNodesColorAfterNodeSelected;
    }

    public void setOtherNodesColorAfterNodeSelected(String otherNodesColorAfterNodeSelected) {
        this.otherNodesColorAfterNodeSelected = otherNodesColorAfterNodeSelected;
    }

    private String otherNodesColorAfterNodeSelected;


    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    private String underlineColor;

    public String getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineColor(String underlineColor) {
        this.underlineColor = underlineColor;
    }



    public int getHiddenMore() {
        return hiddenMore;
    }

    public void setHiddenMore(int hiddenMore) {
        this.hiddenMore = hiddenMore;
    }
}
