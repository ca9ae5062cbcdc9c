/* Stand-in for the Huawei scan kit (not served): a code found in a picture, with its text. */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {
    public String originalValue;
    public int scanType;
    /**
     * Stays 1.0 in this stub unless a parcel sets it, so no camera zoom is ever suggested.
     */
    public double zoomValue = 1.0;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    protected HmsScan(Parcel in) {
        originalValue = in.readString();
        scanType = in.readInt();
        zoomValue = in.readDouble();
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public double getZoomValue() {
        return zoomValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
        dest.writeInt(scanType);
        dest.writeDouble(zoomValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in);
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
