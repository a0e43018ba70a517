/*
 * Callbacks for a map marker drag's start, movement and end, each given a type string, marker and
 * LatLng.
 */
package com.milavan.tmsx.app.android.component.amap.map.listener;

import com.amap.api.maps.model.LatLng;

/**
 * marker 拖动事件监听
 **/

public interface MarkerDragListener {

    void onMarkerDrag(String type, Object marker,LatLng latLng);

    void onMarkerDragEnd(String type, Object marker,LatLng latLng);

    void onMarkerDragStart(String type, Object marker,LatLng latLng);
}
