/*
 * Static helper that gives an approximate distance between two points in degrees, using a flat
 * projection of the sphere.
 */
package com.milavan.ntms.lib.xmap.location;

import java.util.Calendar;

public class LatLngHelper {

    private static final double EARTH_RADIUS = 6378.137;

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     *
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return 距离 单位千米
     */
    public static double D_jw(double lat1, double lng1, double lat2, double lng2) {

        // The longitude gap is scaled by the cosine of the mean latitude. Both gaps become
        // lengths, hypot combines them, and /1000 yields kilometres.
        return Math.hypot(3.14159265*(lng2-lng1)*6371229*Math.cos(((lat1+lat2)/2)*3.14159265/180)/180,  3.14159265*(lat2-lat1)*6371229/180)/1000;

    }

    public static void main(String [] args) {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minter =  now.get(Calendar.MINUTE);
    }
}
