/* Stand-in for picture_selector (not served): what the picker knows of a picked file, from the file
   itself. */
package com.cl.picture_selector.manager;

import com.cl.picture_selector.data.MediaFile;

import java.io.File;

public class SelectionManager {
    private static final SelectionManager instance = new SelectionManager();

    public static SelectionManager getInstance() {
        return instance;
    }

    /** Null when there is no such file. */
    public MediaFile getmediaFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        MediaFile mediaFile = new MediaFile();
        mediaFile.setPath(path);
        mediaFile.setSize(new File(path).length());
        return mediaFile;
    }
}
