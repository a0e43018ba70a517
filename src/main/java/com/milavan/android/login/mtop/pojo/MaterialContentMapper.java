/*
 * Parcelable holder for one splash image URL, which SplashConfig reads from the first result of
 * the splash response. writeToParcel, readFromParcel and the Parcel constructor all handle the
 * string in the same position. Any new field must be added to all three in the same order.
 */
package com.milavan.android.login.mtop.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialContentMapper implements Parcelable {
    private String splashImageUrl;

    public String getSplashImageUrl() {
        return splashImageUrl;
    }

    public void setSplashImageUrl(String splashImageUrl) {
        this.splashImageUrl = splashImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(splashImageUrl);
    }

    /**
     * Refills an existing instance from a parcel, where CREATOR builds a new one.
     */
    public void readFromParcel(Parcel source) {
        splashImageUrl = source.readString();
    }

    public MaterialContentMapper() {
    }

    protected MaterialContentMapper(Parcel in) {
        splashImageUrl = in.readString();
    }

    public static final Parcelable.Creator<MaterialContentMapper> CREATOR = new Parcelable.Creator<MaterialContentMapper>() {
        @Override
        public MaterialContentMapper createFromParcel(Parcel source) {
            return new MaterialContentMapper(source);
        }

        @Override
        public MaterialContentMapper[] newArray(int size) {
            return new MaterialContentMapper[size];
        }
    };

    @Override
    public String toString() {
        return "MaterialContentMapper{" +
                "splashImageUrl='" + splashImageUrl + '\'' +
                '}';
    }
}
