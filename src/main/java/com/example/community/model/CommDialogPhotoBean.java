package com.example.community.model;

import org.litepal.crud.LitePalSupport;

/**
 * An emoticon of the comment dialog (an emoji with its unicode, or a picture with its url), kept
 * in the local database.
 */
public class CommDialogPhotoBean extends LitePalSupport {
    public int id;
    public String title;
    public String name;
    public int unicode;
    public String url;
    public long timestamp;
    public String globalId;
    public int status;
    public int orderIndex;
}
