// Stand-in for the map SDK's projection: Web Mercator with 256-pixel tiles, the camera target at the view centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap mMap;

    Projection(AMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng point) {
        double[] c = mMap.worldCentre();
        double scale = AMap.worldSize(mMap.getCameraPosition().zoom);
        double x = (AMap.mercatorX(point.longitude) - c[0]) * scale + mMap.viewWidth() / 2d;
        double y = (AMap.mercatorY(point.latitude) - c[1]) * scale + mMap.viewHeight() / 2d;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] c = mMap.worldCentre();
        double scale = AMap.worldSize(mMap.getCameraPosition().zoom);
        double mx = c[0] + (point.x - mMap.viewWidth() / 2d) / scale;
        double my = c[1] + (point.y - mMap.viewHeight() / 2d) / scale;
        return new LatLng(AMap.latitude(my), AMap.longitude(mx));
    }
}
