/* Stand-in for the multithreaddownload library's MediaInfo (no public coordinates): what to download
   (path under the app's files, name, address, id). */
package com.aspsine.multithreaddownload.model;

public class MediaInfo {
    private final String path;
    private final String name;
    private final String url;
    private final String id;

    public MediaInfo(String path, String name, String url, String id) {
        this.path = path;
        this.name = name;
        this.url = url;
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
