/*
 * Plain holder of one fix. Its fields are public and writable, and only some of them have getters
 * (altitude and speed have none).
 */
package com.milavan.wireless.locus;

/**
 * One saved fix of the track.
 */
public class SimpleLocation {
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float accuracy;
    public long time;
    /** Area code of the district the fix lies in. */
    public String adCode;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public String getAdCode() {
        return adCode;
    }
}
