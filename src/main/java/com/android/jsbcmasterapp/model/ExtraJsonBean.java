/*
 * Holds a wide set of extra fields attached to list items and channels. These include app and
 * activity jump settings, node layout, video data, live room state, program schedules and nested
 * news items. Only the resolution field has logic: a "width x height" string is parsed lazily into
 * resolutionWidth and resolutionHeight by both the setter and the getter. The other members are
 * plain fields or plain accessors.
 */
package com.android.jsbcmasterapp.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.jsbcmasterapp.model.tvlive.BlockTimeBean;
import com.android.jsbcmasterapp.model.tvlive.BlockTimeEPGDetailBean;

import java.util.List;

public class ExtraJsonBean extends BaseBean {

    public String appId;
    public String appUrl;
    public int androidConfig;
    public String androidUrl;
    public String activity;
    public String activityConfig;
    public String describe;
    public String icon;
    public int nodeType;
    public String id;
    public String moduleName;
    public int nodeExpansion;
    public String name;
    public String nodeName;
    public String nodePic;
    public int buttonRowCount;
    public int buttonColumnCount;
    public double ratio;
    /**
     * Private int here, unlike the String articleId in ChannelItem.
     */
    private int articleId;
    public int articleType;
    public String shareThumbnail;
    /**
     * 视频链接
     */
    public String url;
    public String imageUrl;
    /**
     * 播放次数
     */
    public String opts;
    /**
     * 分辨率，格式为 宽x高
     */
    private String resolution;
    public int resolutionWidth;
    public int resolutionHeight;
    /**
     * 播放时长
     */
    public int duration;
    public String nextPlay;
    public String playing;
    public String title;
    public String speechUrl;
    public int defaultSelect;

    public long orderNumber;
    /// 直播间状态    0 未开始  ，-1 已结束 ， 1 直播中， 2 还没有开始直播
    public int roomStatus;
    public int encryptType;
    public String startTime;
    public String encryptParam;

    /// 每日节目单
    public List<BlockTimeBean> blockTime;
    public List<BlockTimeEPGDetailBean> ePG;


    public List<NewsListBean> list;

    /// 更新时间
    public long updateTime;
    /// 0 图文直播 1 视频直播
    public int liveShowType;

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getArticleType() {
        return articleType;
    }

    /**
     * Takes an Integer; passing null throws NullPointerException when it is unboxed into the int
     * field.
     */
    public void setArticleType(Integer articleType) {
        this.articleType = articleType;
    }

    /**
     * Parses at once, but only while width or height is still 0. Example: after "1280x720", a
     * later "640x360" updates the string but leaves the sizes at 1280 and 720.
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
        initResolution();
    }

    public String getResolution() {
        // Retries the parse on every read while a size is still 0, so a failed parse is tried
        // again.
        initResolution();
        return this.resolution;
    }

    private void initResolution() {
        // Skips parsing when both sizes are already non-zero or the string is null or empty.
        if ((this.resolutionWidth == 0 || this.resolutionHeight == 0) && !TextUtils.isEmpty(this.resolution)) {
            try {
                // Only a lowercase x is found. Example: "1280x720" gives index 4, width from
                // "1280" and height from "720". "1280X720" gives index -1, and substring(0, -1)
                // throws, which is caught below. If the width parses but the height fails, the
                // width stays set.
                int index = this.resolution.indexOf("x");
                this.resolutionWidth = Integer.parseInt(this.resolution.substring(0, index));
                this.resolutionHeight = Integer.parseInt(this.resolution.substring(index + 1));
            } catch (Exception e) {
                // Logs the raw string under the tag "resolution" and drops the exception. The
                // sizes keep their earlier values.
                Log.e("resolution", this.resolution);
            }
        }
    }
}
