/*
 * Parcelable entry of the splash response, holding a display window and the material that carries
 * the image URL. SplashConfig parses both timestamps with Long.parseLong and compares them with
 * System.currentTimeMillis, so they are expected as decimal epoch milliseconds held as strings.
 * writeToParcel, readFromParcel and the Parcel constructor all use the order start, end, material;
 * changing one without the others shifts every later read.
 */
package com.milavan.android.login.mtop.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SplashResult implements Parcelable {
    /**
     * These are kept as strings, and a null or non-numeric value makes SplashConfig's parse throw
     * and skip saving.
     */
    private String startTimestamp;
    private String endTimestamp;
    private MaterialContentMapper materialContentMapper;

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public MaterialContentMapper getMaterialContentMapper() {
        return materialContentMapper;
    }

    public void setMaterialContentMapper(MaterialContentMapper materialContentMapper) {
        this.materialContentMapper = materialContentMapper;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTimestamp);
        dest.writeString(this.endTimestamp);
        // writeParcelable records the material's class name first, so a null material is written
        // and read back as null.
        dest.writeParcelable(this.materialContentMapper, flags);
    }

    public void readFromParcel(Parcel source) {
        this.startTimestamp = source.readString();
        this.endTimestamp = source.readString();
        // The class loader of MaterialContentMapper is passed so readParcelable can find its
        // CREATOR.
        this.materialContentMapper = source.readParcelable(MaterialContentMapper.class.getClassLoader());
    }

    public SplashResult() {
    }

    protected SplashResult(Parcel in) {
        this.startTimestamp = in.readString();
        this.endTimestamp = in.readString();
        this.materialContentMapper = in.readParcelable(MaterialContentMapper.class.getClassLoader());
    }

    public static final Parcelable.Creator<SplashResult> CREATOR = new Parcelable.Creator<SplashResult>() {
        @Override
        public SplashResult createFromParcel(Parcel source) {
            return new SplashResult(source);
        }

        @Override
        public SplashResult[] newArray(int size) {
            return new SplashResult[size];
        }
    };

    @Override
    public String toString() {
        return "SplashResult{" +
                "startTimestamp='" + startTimestamp + '\'' +
                ", endTimestamp='" + endTimestamp + '\'' +
                ", materialContentMapper=" + materialContentMapper +
                '}';
    }
}
