/*
 * Carries a list of BadgeResult entries in a Parcel. writeToParcel writes the list with
 * writeTypedList, and the protected constructor used by CREATOR rebuilds it with
 * BadgeResult.CREATOR, as readFromParcel does.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo.badge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BadgeData implements Parcelable {
    private List<BadgeResult> result;

    public static final Parcelable.Creator<BadgeData> CREATOR = new Parcelable.Creator<BadgeData>() {
        public BadgeData createFromParcel(Parcel source) {
            return new BadgeData(source);
        }

        public BadgeData[] newArray(int size) {
            return new BadgeData[size];
        }
    };

    public List<BadgeResult> getResult() {
        return result;
    }

    public void setResult(List<BadgeResult> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(result);
    }

    /**
     * Replaces the current list with one read from source. The parcel must be positioned where
     * writeToParcel's output begins, and a list written as null reads back as null.
     */
    public void readFromParcel(Parcel source) {
        this.result = source.createTypedArrayList(BadgeResult.CREATOR);
    }

    public BadgeData() {
    }

    protected BadgeData(Parcel in) {
        this.result = in.createTypedArrayList(BadgeResult.CREATOR);
    }


}
