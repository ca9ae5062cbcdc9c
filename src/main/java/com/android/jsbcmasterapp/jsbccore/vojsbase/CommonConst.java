package com.android.jsbcmasterapp.jsbccore.vojsbase;

/**
 * Constants shared by the library.
 */
public class CommonConst {
    /** Where downloaded audio is kept, one file per GlobalID below it. */
    public static final String DEFAULT_DOWNLOAD_AUDIO = "vojs/audio";
}
