/*
 * Makes a notice or banner entry Parcelable so it can travel in an Intent or Bundle; writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package com.milavan.tmsx.app.android.module.homepage.fragment.homepage.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notice or banner entry: its content and the end of its validity as epoch milliseconds in a
 * string.
 */
public class OperationResult implements Parcelable {

    private String endTimestamp;
    private MaterialContentMapper materialContentMapper;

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

    /**
     * Writes endTimestamp first and then the mapper; the Parcel constructor reads them back in
     * exactly this order, so a new field must go at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endTimestamp);
        dest.writeParcelable(this.materialContentMapper, flags);
    }

    public OperationResult() {
    }

    protected OperationResult(Parcel in) {
        this.endTimestamp = in.readString();
        // The mapper class's own loader is passed so the nested Parcelable class can be found on
        // reading; a null mapper written by writeParcelable comes back as null.
        this.materialContentMapper = in.readParcelable(MaterialContentMapper.class.getClassLoader());
    }

    public static final Parcelable.Creator<OperationResult> CREATOR = new Parcelable.Creator<OperationResult>() {
        @Override
        public OperationResult createFromParcel(Parcel source) {
            return new OperationResult(source);
        }

        @Override
        public OperationResult[] newArray(int size) {
            return new OperationResult[size];
        }
    };
}
