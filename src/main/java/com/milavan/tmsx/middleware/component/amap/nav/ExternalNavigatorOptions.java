/*
 * Mutable holder for a navigation destination: the empty constructor and setters let a JSON binder
 * fill it field by field, while the three-argument constructor builds it directly in code.
 */
package com.milavan.tmsx.middleware.component.amap.nav;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * Destination handed to an external map app: coordinates and an optional name. Weex pages pass it
 * as JSON, so it keeps a no-arg constructor and setters.
 */
public class ExternalNavigatorOptions implements NoProguard {
    /**
     * Coordinates are plain doubles with no range check, and an instance built with the empty
     * constructor keeps 0.0 for both until they are set.
     */
    private double latitude;
    private double longitude;
    private String name;

    public ExternalNavigatorOptions() {
    }

    public ExternalNavigatorOptions(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
