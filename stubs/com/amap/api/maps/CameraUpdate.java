// Stand-in for the map SDK's camera change: computes the new camera from the current one and the view size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng mTarget;
    private final Float mZoom;
    private final float mZoomBy;
    private final LatLngBounds mBounds;
    private final int[] mPadding;

    CameraUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int[] padding) {
        mTarget = target;
        mZoom = zoom;
        mZoomBy = zoomBy;
        mBounds = bounds;
        mPadding = padding;
    }

    /** padding: left, right, top, bottom. */
    CameraPosition apply(CameraPosition current, int width, int height, float minZoom, float maxZoom) {
        LatLng target = mTarget != null ? mTarget : current.target;
        float zoom = mZoom != null ? mZoom : current.zoom + mZoomBy;
        if (mBounds != null) {
            double west = AMap.mercatorX(mBounds.southwest.longitude);
            double east = AMap.mercatorX(mBounds.northeast.longitude);
            double north = AMap.mercatorY(mBounds.northeast.latitude);
            double south = AMap.mercatorY(mBounds.southwest.latitude);
            target = new LatLng(AMap.latitude((north + south) / 2), AMap.longitude((west + east) / 2));
            int availableX = width - mPadding[0] - mPadding[1];
            int availableY = height - mPadding[2] - mPadding[3];
            if (availableX > 0 && availableY > 0) {
                double fitX = east > west ? Math.log(availableX / ((east - west) * 256d)) / Math.log(2) : maxZoom;
                double fitY = south > north ? Math.log(availableY / ((south - north) * 256d)) / Math.log(2) : maxZoom;
                zoom = (float) Math.min(fitX, fitY);
            } else {
                zoom = current.zoom;
            }
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }
}
