/*
 * Parcelable wrapper around the list of splash results, of which SplashConfig only uses the first
 * element. The list goes through writeTypedList and is rebuilt with createTypedArrayList using
 * SplashResult.CREATOR. A null list therefore comes back as null, and each element is written
 * without its class name.
 */
package com.milavan.android.login.mtop.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SplashData implements Parcelable {
    private List<SplashResult> result;

    public List<SplashResult> getResult() {
        return result;
    }

    public void setResult(List<SplashResult> result) {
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

    public void readFromParcel(Parcel source) {
        // Replaces the current list with a new one rather than adding to it.
        result = source.createTypedArrayList(SplashResult.CREATOR);
    }

    public SplashData() {
    }

    protected SplashData(Parcel in) {
        result = in.createTypedArrayList(SplashResult.CREATOR);
    }

    public static final Parcelable.Creator<SplashData> CREATOR = new Parcelable.Creator<SplashData>() {
        @Override
        public SplashData createFromParcel(Parcel source) {
            return new SplashData(source);
        }

        @Override
        public SplashData[] newArray(int size) {
            return new SplashData[size];
        }
    };
}
