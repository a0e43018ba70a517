// Stand-in for the map SDK's my-location dot settings.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long mInterval = 1000;
    private int mMyLocationType;

    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }
}
