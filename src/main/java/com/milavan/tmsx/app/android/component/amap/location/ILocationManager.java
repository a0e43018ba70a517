/*
 * Single or periodic location requests with results sent to a callback, plus stop and
 * last-known-location lookup.
 */
package com.milavan.tmsx.app.android.component.amap.location;

import com.amap.api.location.AMapLocation;

/**
 * 位置管理器的功能接口
 */
public interface ILocationManager {

    void startLocationOnce(LocationCallback callback);

    void startLocationContinuously(LocationCallback callback, long intervalInMilliSeconds);

    void stopLocation();

    AMapLocation getLastKnownLocation();
}
