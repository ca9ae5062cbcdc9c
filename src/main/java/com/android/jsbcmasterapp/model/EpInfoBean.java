/*
 * Serializable bean holding a publisher's episode count as a string, read and written through its
 * accessors.
 */
package com.android.jsbcmasterapp.model;

/**
 * Episode info of a publisher.
 */
public class EpInfoBean extends BaseBean {

    private String epCount;

    public String getEpCount() {
        return epCount;
    }

    public void setEpCount(String epCount) {
        this.epCount = epCount;
    }
}
