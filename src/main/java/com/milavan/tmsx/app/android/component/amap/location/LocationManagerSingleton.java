/*
 * A process-wide access point that forwards every call to one LocationManagerImpl created with it.
 * Because that object holds a single callback, all users share one request, and a new start
 * replaces the previous caller's callback.
 */
package com.milavan.tmsx.app.android.component.amap.location;

import com.amap.api.location.AMapLocation;

/**
 * 单例的位置管理器
 */

public class LocationManagerSingleton implements ILocationManager {

    private static final String TAG = "LocationManagerSingleton";

    private ILocationManager mDelegate;

    public static LocationManagerSingleton getInstance() {
        return SingletonHolder.instance;
    }

    private LocationManagerSingleton() {
        mDelegate = new LocationManagerImpl();
    }

    @Override
    public void startLocationOnce(LocationCallback callback) {
        this.mDelegate.startLocationOnce(callback);
    }

    @Override
    public void startLocationContinuously(LocationCallback callback, long interval) {
        this.mDelegate.startLocationContinuously(callback, interval);
    }

    @Override
    public void stopLocation() {
        this.mDelegate.stopLocation();
    }

    @Override
    public AMapLocation getLastKnownLocation() {
        return this.mDelegate.getLastKnownLocation();
    }

    /**
     * The holder is initialized on the first getInstance call, and class initialization guarantees
     * a single instance even when the first calls come concurrently.
     */
    private static final class SingletonHolder {
        private static final LocationManagerSingleton instance = new LocationManagerSingleton();
    }

}
