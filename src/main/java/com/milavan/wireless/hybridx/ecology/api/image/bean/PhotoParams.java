/*
 * Parcelable record of one photo: index, path, source string, a long date and float lat and lng.
 * MutilCameraParams keeps a list of these as photos.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoParams implements Parcelable {
    public int index = -1;
    public String path;
    public String from;
    public long date;
    public float lat;
    public float lng;

    /**
     * Reads int, string, string, long, float, float, mirroring writeToParcel; both sides must
     * change together.
     */
    public PhotoParams(Parcel in) {
        index = in.readInt();
        path = in.readString();
        from = in.readString();
        date = in.readLong();
        lat = in.readFloat();
        lng = in.readFloat();
    }

    /**
     * Leaves index at -1, the strings null and the numbers 0 until assigned.
     */
    public PhotoParams() {
    }

    public static final Creator<PhotoParams> CREATOR = new Creator<PhotoParams>() {
        @Override
        public PhotoParams createFromParcel(Parcel in) {
            return new PhotoParams(in);
        }

        @Override
        public PhotoParams[] newArray(int size) {
            return new PhotoParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence has to be made in the Parcel constructor too.
        dest.writeInt(index);
        dest.writeString(path);
        dest.writeString(from);
        dest.writeLong(date);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
    }
}
