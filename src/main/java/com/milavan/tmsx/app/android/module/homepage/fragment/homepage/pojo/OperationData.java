/*
 * Wraps a list of OperationResult items so the whole list can travel in a Parcel. writeToParcel
 * writes it as a typed list, and both the protected constructor and readFromParcel rebuild it
 * through OperationResult.CREATOR.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OperationData implements Parcelable {
    private List<OperationResult> result;

    public static final Parcelable.Creator<OperationData> CREATOR = new Parcelable.Creator<OperationData>() {
        public OperationData createFromParcel(Parcel source) {
            return new OperationData(source);
        }

        public OperationData[] newArray(int size) {
            return new OperationData[size];
        }
    };

    public List<OperationResult> getResult() {
        return result;
    }

    public void setResult(List<OperationResult> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count and then each item without its class name, so reading
        // must use the matching CREATOR. A null list reads back as null.
        dest.writeTypedList(result);
    }

    public void readFromParcel(Parcel source) {
        this.result = source.createTypedArrayList(OperationResult.CREATOR);
    }

    public OperationData() {
    }

    protected OperationData(Parcel in) {
        this.result = in.createTypedArrayList(OperationResult.CREATOR);
    }


}
