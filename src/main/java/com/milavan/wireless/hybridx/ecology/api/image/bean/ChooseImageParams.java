/*
 * Reading and writing must stay in step: the Parcel constructor reads watermark exactly where
 * writeToParcel writes it. Any new field therefore goes on both sides, at the same position.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Params shared by the image-picking calls; subclasses write their fields after these.
 */
public class ChooseImageParams implements Parcelable {
    /** Watermark text lines, comma separated. */
    public String watermark;

    public ChooseImageParams() {
    }

    protected ChooseImageParams(Parcel in) {
        watermark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(watermark);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
