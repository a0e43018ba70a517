/*
 * Operations to define circular or polygon fences with optional custom ids, remove them, and start
 * or stop event delivery.
 */
package com.milavan.tmsx.app.android.component.amap.geofence;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * 围栏监控的功能接口
 */
public interface IGeoFenceManager {

    /**
     * The activate-action bits for setActivateAction: 1, 2 and 4.
     */
    int ACTION_IN = 1;
    int ACTION_OUT = 2;
    int ACTION_STAY = 4;

    /**
     * Takes an OR of the ACTION_* bits. For example, ACTION_IN | ACTION_STAY = 5.
     */
    void setActivateAction(int activateAction);

    void addGeoFence(LatLng latLng, float radius);

    void addGeoFence(LatLng latLng, float radius, String customId);

    void addGeoFence(List<LatLng> polygonPoints);

    void addGeoFence(List<LatLng> polygonPoints, String customId);

    void removeGeoFence(String customId);

    void removeAllGeoFence();

    void start();

    void stop();

}
