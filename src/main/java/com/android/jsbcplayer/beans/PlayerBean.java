/*
 * Carries one program as a Serializable bean, so it can be written with Java serialization
 * together with its Definition list. Most fields are private and sit behind getters and setters,
 * while callers read and write the public ones directly. A few public fields also have setters.
 * The only logic is getReplayUrl(query), which builds a replay address when it is asked for.
 */
package com.android.jsbcplayer.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One program in the player's list: what to play and what to show and share for it.
 */
public class PlayerBean implements Serializable {
    private String id;
    private String globalId;
    private String title;
    private String summary;
    private String coverImage;
    private String playUrl;
    private String replayUrl;
    private String playId;
    private String publishId;
    /**
     * Public with a setter but no getter, so readers use the field itself.
     */
    public String extraId;
    private String shareUrl;
    /**
     * Public and also reachable through getShareTitle and setShareTitle, and both paths touch the
     * same field.
     */
    public String shareTitle;
    public String shareImg;
    private long publishTime;
    private long playTime;
    private boolean canPlay;
    private boolean hicar;
    /**
     * Stored as an int, and its getter isFavourite() returns that int rather than a boolean.
     */
    private int isFavourite;
    /**
     * chargeType and articleType are public fields with setters but no getters.
     */
    public int chargeType;
    private String originActivityPath;
    /**
     * There is no setter here, and getDefinitionList hands out this list itself, so a caller that
     * changes the list changes the bean.
     */
    private List<Definition> definitionList;
    public int articleType;
    public String articleFrom;
    public int roomStatus;
    public String roomId;
    public long viewCount;
    public int duration;

    public String getId() {
        return id;
    }

    /**
     * The id of the album or list the program belongs to.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    /**
     * The replay address with the given query appended, e.g. a time window of a live channel.
     */
    public String getReplayUrl(String query) {
        // The query is appended as it is, so it must carry its own leading ? or &. For example,
        // "a.m3u8" plus "?start=100&end=200" gives "a.m3u8?start=100&end=200". The null check
        // keeps a missing address null instead of producing text that starts with "null".
        return replayUrl == null ? null : replayUrl + query;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }


    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public boolean isHicar() {
        return hicar;
    }

    public void setHicar(boolean hicar) {
        this.hicar = hicar;
    }

    public int isFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }


    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getOriginActivityPath() {
        return originActivityPath;
    }


    public List<Definition> getDefinitionList() {
        return definitionList;
    }

}
