/*
 * Declares a map widget's contract: lifecycle calls forwarded from the host, camera zoom and
 * centre control, and drawing of markers, polylines and circles. Each draw method returns a string
 * id that the matching update and remove methods take, so callers keep those ids. removeAll takes
 * every shape off at once. Marker click and drag events reach callers through the two listener
 * setters.
 */
package com.milavan.tmsx.app.android.widget.map;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.milavan.tmsx.app.android.component.amap.map.listener.MarkerClickListener;
import com.milavan.tmsx.app.android.component.amap.map.listener.MarkerDragListener;

import java.util.List;

public interface IMapView {
    /**
     * MapView satisfies these five with the SDK map view's own lifecycle methods, which a host
     * forwards from its matching callbacks.
     */
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    // 返回当前的缩放级别
    float getZoom();

    // 设置缩放级别
    void setZoom(float zoom, boolean animate);

    // 放大
    void zoomIn(boolean animate);

    // 缩小
    void zoomOut(boolean animate);

    // 获取中心点
    LatLng getCenter();

    // 设置中心点
    void setCenter(LatLng point, boolean animate);

    // 设置缩放级别和中心点
    void setZoomAndCenter(float zoom, LatLng point, boolean animate);

    // 设置边缘
    void setBounds(LatLngBounds bounds, int padding, boolean animate);

    // 设置边缘
    void setBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean animate);

    // 画Marker
    String drawMarker(float zIndex, LatLng point, Bitmap icon, float anchorU, float anchorV, boolean clickable, boolean draggable, Object data);

    /**
     * Restyles the marker that a drawMarker id names: icon, anchor, click and drag flags and
     * attached data; its position cannot be changed through this call.
     */
    void updateMarker(String markerId, Bitmap icon, float anchorU, float anchorV, boolean clickable, boolean draggable, Object data);

    // 画Polyline
    String drawPolyline(List<LatLng> points, int color, int width);

    // 画Polyline
    String drawPolyline(List<LatLng> points, Bitmap icon, int width);

    //  更新Polyline
    void updatePolyline(String polylineId, List<LatLng> points, int color, int width);

    // 更新polyline
    void updatePolyline(String polylineId, List<LatLng> points, Bitmap icon, int width);

    // 画圆
    String drawCircle(LatLng center, double radius, int fillColor, int strokeColor, float strokeWidth);

    // 更新圆
    void updateCircle(String circleId, LatLng center, double radius, int fillColor, int strokeColor, float strokeWidth);

    // 移除marker
    void removeMarkers(String id);

    // 移除marker
    void removeMarkers();

    // 移除polyline
    void removePolyline(String id);

    // 移除圆
    void removeCircle(String id);

    // 移除全部
    void removeAll();

    // 增加marker click事件监听器
    void setMarkerClickListener(MarkerClickListener listener);

    // 增加marker drag事件监听器
    void setMarkerDragListener(MarkerDragListener listener);
}
