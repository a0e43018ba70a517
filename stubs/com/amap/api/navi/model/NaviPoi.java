// Stand-in for the navigation UI's point value type.
package com.amap.api.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class NaviPoi implements Parcelable {
    private final String mName;
    private LatLng mCoordinate;
    private final String mPoiId;

    public NaviPoi(String name, LatLng coordinate, String poiId) {
        mName = name;
        mCoordinate = coordinate;
        mPoiId = poiId;
    }

    public LatLng getCoordinate() {
        return mCoordinate;
    }

    public void setCoordinate(LatLng coordinate) {
        mCoordinate = coordinate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeParcelable(mCoordinate, flags);
        dest.writeString(mPoiId);
    }

    public static final Creator<NaviPoi> CREATOR = new Creator<NaviPoi>() {
        @Override
        public NaviPoi createFromParcel(Parcel in) {
            return new NaviPoi(in.readString(), in.<LatLng>readParcelable(LatLng.class.getClassLoader()), in.readString());
        }

        @Override
        public NaviPoi[] newArray(int size) {
            return new NaviPoi[size];
        }
    };
}
