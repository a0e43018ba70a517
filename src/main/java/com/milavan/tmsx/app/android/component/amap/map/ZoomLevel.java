/*
 * Named float zoom levels for the map, running from 3 to 19 one step apart.
 */
package com.milavan.tmsx.app.android.component.amap.map;

public class ZoomLevel {

    /**
     * Each name pairs a distance with a zoom value, and the values are floats so they can be
     * passed wherever a float zoom is expected.
     */
    public static final float ZOOM_LEVEL_1000KM            = 3f;
    public static final float ZOOM_LEVEL_500KM             = 4f;
    public static final float ZOOM_LEVEL_200KM             = 5f;
    public static final float ZOOM_LEVEL_100KM             = 6f;
    public static final float ZOOM_LEVEL_50KM              = 7f;
    public static final float ZOOM_LEVEL_30KM              = 8f;
    public static final float ZOOM_LEVEL_20KM              = 9f;
    public static final float ZOOM_LEVEL_10KM              = 10f;
    public static final float ZOOM_LEVEL_5KM               = 11f;
    public static final float ZOOM_LEVEL_2KM               = 12f;
    public static final float ZOOM_LEVEL_1KM               = 13f;
    public static final float ZOOM_LEVEL_500M              = 14f;
    public static final float ZOOM_LEVEL_200M              = 15f;
    public static final float ZOOM_LEVEL_100M              = 16f;
    public static final float ZOOM_LEVEL_50M               = 17f;
    public static final float ZOOM_LEVEL_25M               = 18f;
    public static final float ZOOM_LEVEL_10M               = 19f;

}
