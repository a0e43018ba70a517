/*
 * Parcelable description of one guide entry: index, type, and texts and image URLs.
 * MutilCameraParams carries a list of these entries.
 */
package com.milavan.wireless.hybridx.ecology.api.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewGuideParams implements Parcelable {
    public int index = -1;
    public int type = 0;
    public String title;
    public String des;
    public String notice;
    public String overLayUrl;
    public String thumbUrl;
    public String detailInStr;
    public String detailImgUrl;
    public String itemName;

    /**
     * Reads two ints, then eight strings, in exactly the order writeToParcel writes them. Changing
     * only one side shifts every later value, so title could receive des, for example.
     */
    public NewGuideParams(Parcel in) {
        index = in.readInt();
        type = in.readInt();
        title = in.readString();
        des = in.readString();
        notice = in.readString();
        overLayUrl = in.readString();
        thumbUrl = in.readString();
        detailInStr = in.readString();
        detailImgUrl = in.readString();
        itemName = in.readString();
    }

    public static final Creator<NewGuideParams> CREATOR = new Creator<NewGuideParams>() {
        @Override
        public NewGuideParams createFromParcel(Parcel in) {
            return new NewGuideParams(in);
        }

        @Override
        public NewGuideParams[] newArray(int size) {
            return new NewGuideParams[size];
        }
    };

    /**
     * For building a guide by hand; index stays -1 and type stays 0 until set.
     */
    public NewGuideParams() {
    }

    /**
     * Zero means no file descriptors are included.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field.
        dest.writeInt(index);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeString(notice);
        dest.writeString(overLayUrl);
        dest.writeString(thumbUrl);
        dest.writeString(detailInStr);
        dest.writeString(detailImgUrl);
        dest.writeString(itemName);
    }

}
