// Stand-in for the navigation engine's vehicle value type (numbers as text, as the setters take them).
package com.amap.api.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AMapCarInfo implements Parcelable {
    private String mCarType;
    private String mCarNumber;
    private String mVehicleSize;
    private String mVehicleLoad;
    private String mVehicleWeight;
    private String mVehicleLength;
    private String mVehicleWidth;
    private String mVehicleHeight;
    private String mVehicleAxis;
    private boolean mVehicleLoadSwitch;
    private boolean mRestriction;

    public AMapCarInfo() {
    }

    public void setCarType(String carType) {
        mCarType = carType;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setVehicleSize(String size) {
        mVehicleSize = size;
    }

    public void setVehicleLoad(String load) {
        mVehicleLoad = load;
    }

    public void setVehicleWeight(String weight) {
        mVehicleWeight = weight;
    }

    public void setVehicleLength(String length) {
        mVehicleLength = length;
    }

    public void setVehicleWidth(String width) {
        mVehicleWidth = width;
    }

    public void setVehicleHeight(String height) {
        mVehicleHeight = height;
    }

    public void setVehicleAxis(String axis) {
        mVehicleAxis = axis;
    }

    public void setVehicleLoadSwitch(boolean loadSwitch) {
        mVehicleLoadSwitch = loadSwitch;
    }

    public void setRestriction(boolean restriction) {
        mRestriction = restriction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{mCarType, mCarNumber, mVehicleSize, mVehicleLoad, mVehicleWeight,
                mVehicleLength, mVehicleWidth, mVehicleHeight, mVehicleAxis});
        dest.writeInt(mVehicleLoadSwitch ? 1 : 0);
        dest.writeInt(mRestriction ? 1 : 0);
    }

    public static final Creator<AMapCarInfo> CREATOR = new Creator<AMapCarInfo>() {
        @Override
        public AMapCarInfo createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            AMapCarInfo info = new AMapCarInfo();
            info.mCarType = s[0];
            info.mCarNumber = s[1];
            info.mVehicleSize = s[2];
            info.mVehicleLoad = s[3];
            info.mVehicleWeight = s[4];
            info.mVehicleLength = s[5];
            info.mVehicleWidth = s[6];
            info.mVehicleHeight = s[7];
            info.mVehicleAxis = s[8];
            info.mVehicleLoadSwitch = in.readInt() != 0;
            info.mRestriction = in.readInt() != 0;
            return info;
        }

        @Override
        public AMapCarInfo[] newArray(int size) {
            return new AMapCarInfo[size];
        }
    };
}
