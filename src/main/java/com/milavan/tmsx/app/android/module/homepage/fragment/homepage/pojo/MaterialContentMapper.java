/*
 * Holds one piece of material content as a mutable bean: an image URL, a text body and a deeplink.
 * It can be passed as a Parcel because writeToParcel writes the three strings in a fixed order.
 * The protected constructor and readFromParcel read them back in that same order.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialContentMapper implements Parcelable {

    /**
     * Android looks up this public static CREATOR by name when it unparcels the class, and it
     * rebuilds each instance through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MaterialContentMapper> CREATOR = new Parcelable.Creator<MaterialContentMapper>() {
        public MaterialContentMapper createFromParcel(Parcel source) {
            return new MaterialContentMapper(source);
        }

        public MaterialContentMapper[] newArray(int size) {
            return new MaterialContentMapper[size];
        }
    };
    private String imageUrl;
    private String content;
    private String deeplink;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order imageUrl, content, deeplink is the parcel layout. A null field reads
        // back as null, and the reads below must follow this order exactly.
        dest.writeString(this.imageUrl);
        dest.writeString(this.content);
        dest.writeString(this.deeplink);
    }

    public void readFromParcel(Parcel source) {
        this.imageUrl = source.readString();
        this.content = source.readString();
        this.deeplink = source.readString();
    }

    public MaterialContentMapper() {
    }

    protected MaterialContentMapper(Parcel in) {
        this.imageUrl = in.readString();
        this.content = in.readString();
        this.deeplink = in.readString();
    }


}
