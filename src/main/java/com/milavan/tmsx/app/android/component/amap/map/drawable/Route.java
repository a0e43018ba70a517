/*
 * Holds a polyline path and draws, updates or removes it on the map view as a textured line of
 * fixed width. setPoints copies the given points into the route's own list. draw must run before
 * refresh or remove, because both use the id it stores.
 */
package com.milavan.tmsx.app.android.component.amap.map.drawable;

import com.amap.api.maps.model.LatLng;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.utils.BitmapUtil;
import com.milavan.tmsx.app.android.utils.DisplayUtil;
import com.milavan.tmsx.app.android.widget.map.IMapView;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Route extends MapDrawable {

    private static final String TAG = "Route";

    /**
     * getPoints returns this live list, so changes made to it appear at the next draw or refresh.
     */
    private List<LatLng> points = new ArrayList<LatLng>();

    /**
     * 32 dp, converted to pixels once when the route is created.
     */
    private final int width = DisplayUtil.dip2px(TmsxApplication.getInstance(), 32);

    public Route(IMapView mapView) {
        super(mapView);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        // A null or empty list is logged and ignored, and the previous points are kept.
        if (points == null || points.size() <= 0) {
            LogUtil.e(TAG, "setPoints, list is empty");
            return;
        }
        this.points.clear();
        this.points.addAll(points);
    }

    @Override
    public void draw() {
        // The route texture is decoded again on every draw and refresh call.
        drawableId = mMapView.drawPolyline(points, BitmapUtil.decodeBitmap(R.drawable.map_texture_route), width);
        LogUtil.i(TAG, "draw, drawableId = " + drawableId);
    }

    @Override
    public void refresh() {
        mMapView.updatePolyline(drawableId, points, BitmapUtil.decodeBitmap(R.drawable.map_texture_route), width);
    }

    @Override
    public void remove() {
        mMapView.removePolyline(drawableId);
    }

}
