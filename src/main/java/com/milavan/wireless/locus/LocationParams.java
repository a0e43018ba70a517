/*
 * Plain option holder for the tracking client. The defaults are cache off, address on, a fix every
 * 10 seconds and high-accuracy mode.
 */
package com.milavan.wireless.locus;

/**
 * Options of the tracking location client.
 */
public class LocationParams {

    private boolean locationCacheEnable;
    private boolean needAddress = true;
    /**
     * In seconds; e.g. the default 10 gives six fixes a minute.
     */
    private int trackInterval = 10;
    private LocationMode locationMode = LocationMode.High_Accuracy;

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Seconds between fixes. */
    public int getTrackInterval() {
        return trackInterval;
    }

    public void setTrackInterval(int trackInterval) {
        this.trackInterval = trackInterval;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
