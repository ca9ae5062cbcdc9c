/* Stand-in for picture_selector (not served): one picked picture, video or audio file. */
package com.cl.picture_selector.data;

public class MediaFile {
    private String path;
    private long size;
    /**
     * Width, height, orientation and duration have no setters here, so always read 0.
     */
    private int width;
    private int height;
    private int orientation;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getDuration() {
        return duration;
    }
}
