/* Stand-in for multi_image_selector (not served): a picked picture or video. */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

public class Image implements Serializable {
    public String path;
    public long size;
    public long duration;
    public int width;
    public int height;
    public String videoImg;
}
