/*
 * Implements IMapView on top of the AMap SDK's map view. Every constructor runs initView, which
 * caches the AMap, sets gestures and controls and installs a custom style file; all later calls go
 * through that cached AMap. Drawn markers, polylines and circles are kept in three lists so update
 * and remove calls can find them by the SDK id the draw call returned. Only objects drawn here are
 * tracked, and removeAll clears the map and the three lists together. The listener setters adapt
 * the SDK marker callbacks to the app's id-plus-data listeners.
 */
package com.milavan.tmsx.app.android.widget.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.amap.map.listener.MarkerClickListener;
import com.milavan.tmsx.app.android.component.amap.map.listener.MarkerDragListener;
import com.milavan.tmsx.app.android.data.Constant;
import com.milavan.tmsx.app.android.utils.FileUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class MapView extends com.amap.api.maps.MapView implements IMapView {
    private static final String TAG = "MapView";

    /**
     * Asset name of the map style, reused as the file name under Constant.APP_BASE_DIR where it is
     * copied.
     */
    private final String STYLE_FILE_PATH = "style.data";
    /**
     * Set by initView; every other method dereferences it.
     */
    private AMap mAMap;

    /**
     * Registries of drawn objects, searched linearly by id on every update or remove.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    private List<Polyline> mPolylineList = new ArrayList<>();
    private List<Circle> mCircleList = new ArrayList<>();

    /**
     * Called from each constructor right after super, so mAMap is set before any other method
     * runs.
     */
    private void initView() {
        mAMap = getMap();
        mAMap.showBuildings(true);
        mAMap.showIndoorMap(false);
        mAMap.setTrafficEnabled(false);

        UiSettings settings = mAMap.getUiSettings();
        settings.setLogoPosition(0);
        settings.setScrollGesturesEnabled(true);
        settings.setZoomGesturesEnabled(true);
        // Users can pan and pinch-zoom but cannot tilt or rotate the map.
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setScaleControlsEnabled(true);
        settings.setMyLocationButtonEnabled(false);

        // The style asset is copied out to a file on each construction, and only then is its path
        // handed to setCustomMapStylePath and custom styling enabled.
        String dstFilePath = Constant.APP_BASE_DIR + File.separator + STYLE_FILE_PATH;
        FileUtil.copyAssetsFile(TmsxApplication.getInstance(), STYLE_FILE_PATH, dstFilePath);

        mAMap.setCustomMapStylePath(dstFilePath);
        mAMap.setMapCustomEnable(true);

        LogUtil.d(TAG, "initView, dstFileName = " + dstFilePath);
    }

    @Override
    public float getZoom() {
        return mAMap.getCameraPosition().zoom;
    }

    @Override
    public void setZoom(float zoom, boolean animate) {
        // Zoom outside the SDK's current min and max levels throws InvalidParameterException
        // rather than being clamped; with a max of 19, setZoom(20, ...) throws before logging or
        // moving.
        if (zoom < mAMap.getMinZoomLevel() || zoom > mAMap.getMaxZoomLevel()) {
            throw new InvalidParameterException("zoom值超出范围: " + zoom);
        }
        LogUtil.d(TAG, "setZoom, zoom = " + zoom + ", animate = " + animate);
        // animate picks animateCamera, a smooth transition, or moveCamera, an immediate jump;
        // every camera method below follows the same pattern.
        if (animate) {
            mAMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    @Override
    public void zoomIn(boolean animate) {
        LogUtil.d(TAG, "zoomIn, animate = " + animate);
        // zoomIn and zoomOut use the SDK's own zoomIn and zoomOut updates, with no range check
        // here.
        if (animate) {
            mAMap.animateCamera(CameraUpdateFactory.zoomIn());
        } else {
            mAMap.moveCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @Override
    public void zoomOut(boolean animate) {
        LogUtil.d(TAG, "zoomOut, animate = " + animate);
        if (animate) {
            mAMap.animateCamera(CameraUpdateFactory.zoomOut());
        } else {
            mAMap.moveCamera(CameraUpdateFactory.zoomOut());
        }
    }

    @Override
    public LatLng getCenter() {
        return mAMap.getCameraPosition().target;
    }

    @Override
    public void setCenter(LatLng point, boolean animate) {
        // point.toString() in the log makes a null point throw NullPointerException before the
        // camera moves; setZoomAndCenter and setBounds behave the same for a null point or bounds.
        LogUtil.d(TAG, "setCenter, point = " + point.toString() + ", animate = " + animate);
        if (animate) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(point));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
        }
    }

    @Override
    public void setZoomAndCenter(float zoom, LatLng point, boolean animate) {
        // Same range check as setZoom, run before the log line and the camera update.
        if (zoom < mAMap.getMinZoomLevel() || zoom > mAMap.getMaxZoomLevel()) {
            throw new InvalidParameterException("zoom值超出范围: " + zoom);
        }
        LogUtil.d(TAG, "setZoomAndCenter, zoom = " + zoom + ", point = " + point.toString() + ", animate = " + animate);
        if (animate) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
        }
    }

    @Override
    public void setBounds(LatLngBounds bounds, int padding, boolean animate) {
        LogUtil.d(TAG, "setBounds, bounds = " + bounds.toString() + ", padding = " + padding + ", animate = " + animate);
        // Padding is the screen margin kept around the bounds when the camera fits them.
        if (animate) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    @Override
    public void setBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean animate) {
        LogUtil.d(TAG, "setBounds, bounds = " + bounds.toString() +
                ", paddingLeft = " + paddingLeft + ", paddingTop = " + paddingTop + ", paddingRight = " + paddingRight + ", paddingBottom = " + paddingBottom + ", animate = " + animate);
        if (animate) {
            // Paddings go in as left, right, top, bottom, not in this method's left, top, right,
            // bottom parameter order.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
        }
    }

    /**
     * Each constructor hands its arguments to the SDK view, then runs initView.
     */
    public MapView(Context context) {
        super(context);
        initView();
    }

    public MapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public MapView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initView();
    }

    public MapView(Context context, AMapOptions options) {
        super(context, options);
        initView();
    }

    @Override
    public String drawMarker(float zIndex, LatLng point, Bitmap icon, float anchorU, float anchorV, boolean clickable, boolean draggable, Object data) {
        // A null point adds nothing and returns null, so callers must allow for a null id.
        if (point == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        options.anchor(anchorU, anchorV);
        options.setFlat(true);
        // With a null icon the options' icon is left unset.
        if (icon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }
        options.draggable(draggable);
        Marker marker = mAMap.addMarker(options);
        // zIndex, clickable and data are set on the created marker rather than in the options;
        // data comes back through getObject in the click and drag listeners below.
        marker.setZIndex(zIndex);
        marker.setClickable(clickable);
        marker.setObject(data);
        mMarkerList.add(marker);
        // This SDK id is the handle that updateMarker and removeMarkers(String) later match on.
        return marker.getId();
    }

    @Override
    public void updateMarker(String markerId, Bitmap icon, float anchorU, float anchorV, boolean clickable, boolean draggable, Object data) {
        // A null or empty id, or one not found in mMarkerList, changes nothing.
        if (TextUtils.isEmpty(markerId)) {
            return;
        }
        for (Marker marker : mMarkerList) {
            if (markerId.equals(marker.getId())) {
                // Every listed field is overwritten, including data, so pass the current values to
                // keep them.
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                marker.setAnchor(anchorU, anchorV);
                marker.setClickable(clickable);
                marker.setDraggable(draggable);
                marker.setObject(data);
                break;
            }
        }
    }

    @Override
    public String drawPolyline(List<LatLng> points, int color, int width) {
        // A null list adds nothing and returns null; an empty list still adds a polyline.
        if (points == null) {
            return null;
        }
        PolylineOptions options = new PolylineOptions();
        options.addAll(points);
        options.color(color);
        options.width(width);
        Polyline polyline = mAMap.addPolyline(options);
        mPolylineList.add(polyline);
        return polyline.getId();
    }

    @Override
    public String drawPolyline(List<LatLng> points, Bitmap icon, int width) {
        if (points == null) {
            return null;
        }
        PolylineOptions options = new PolylineOptions();
        // This overload paints the line with a bitmap texture instead of a solid color.
        options.setUseTexture(true);
        options.setCustomTexture(BitmapDescriptorFactory.fromBitmap(icon));
        options.width(width);
        options.addAll(points);
        Polyline polyline = mAMap.addPolyline(options);
        mPolylineList.add(polyline);
        return polyline.getId();
    }

    @Override
    public void updatePolyline(String polylineId, List<LatLng> points, int color, int width) {
        if (TextUtils.isEmpty(polylineId)) {
            return;
        }
        for (Polyline polyline : mPolylineList) {
            if (polylineId.equals(polyline.getId())) {
                // The matched Polyline is changed in place, so the caller's id still refers to it.
                polyline.setPoints(points);
                polyline.setColor(color);
                polyline.setWidth(width);
                break;
            }
        }
    }

    @Override
    public void updatePolyline(String polylineId, List<LatLng> points, Bitmap icon, int width) {
        if (TextUtils.isEmpty(polylineId)) {
            return;
        }
        for (Polyline polyline : mPolylineList) {
            if (polylineId.equals(polyline.getId())) {
                // Points, width and texture are replaced; this overload does not touch the color.
                polyline.setPoints(points);
                polyline.setWidth(width);
                polyline.setCustomTexture(BitmapDescriptorFactory.fromBitmap(icon));
                break;
            }
        }
    }

    @Override
    public String drawCircle(LatLng center, double radius, int fillColor, int strokeColor, float strokeWidth) {
        if (center == null) {
            return null;
        }
        CircleOptions options = new CircleOptions();
        options.center(center);
        options.radius(radius);
        options.fillColor(fillColor);
        options.strokeColor(strokeColor);
        options.strokeWidth(strokeWidth);
        Circle circle = mAMap.addCircle(options);
        mCircleList.add(circle);
        return circle.getId();
    }

    @Override
    public void updateCircle(String circleId, LatLng center, double radius, int fillColor, int strokeColor, float strokeWidth) {
        // A null center aborts the whole update, so radius and colors stay unchanged too.
        if (TextUtils.isEmpty(circleId) || center == null)
            return;
        for (Circle circle : mCircleList) {
            if (circleId.equals(circle.getId())) {
                circle.setCenter(center);
                circle.setRadius(radius);
                circle.setFillColor(fillColor);
                circle.setStrokeColor(strokeColor);
                circle.setStrokeWidth(strokeWidth);
                break;
            }
        }
    }

    @Override
    public void removeMarkers(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (Marker marker : mMarkerList) {
            if (id.equals(marker.getId())) {
                // The list entry is removed inside the for-each and the loop breaks at once, so
                // the iterator is never advanced after the change.
                mMarkerList.remove(marker);
                // Markers are removed and then destroyed; polylines and circles below are only
                // removed.
                marker.remove();
                marker.destroy();
                break;
            }
        }
    }

    @Override
    public void removeMarkers() {
        // Removes and destroys each tracked marker before clearing the list; polylines and circles
        // are left.
        for (Marker marker : mMarkerList) {
            marker.remove();
            marker.destroy();
        }
        mMarkerList.clear();
    }

    @Override
    public void removePolyline(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (Polyline polyline : mPolylineList) {
            if (id.equals(polyline.getId())) {
                // Same remove-then-break pattern as removeMarkers(String).
                mPolylineList.remove(polyline);
                polyline.remove();
                break;
            }
        }
    }

    @Override
    public void removeCircle(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (Circle circle : mCircleList) {
            if (id.equals(circle.getId())) {
                // Same remove-then-break pattern; circles are only removed.
                mCircleList.remove(circle);
                circle.remove();
                break;
            }
        }
    }

    @Override
    public void removeAll() {
        // clear wipes the map's overlays, and the lists are emptied so old ids no longer match
        // anything.
        mAMap.clear();
        mMarkerList.clear();
        mPolylineList.clear();
        mCircleList.clear();
    }

    @Override
    public void setMarkerClickListener(final MarkerClickListener listener) {
        // Null unregisters the SDK listener.
        if (listener == null) {
            mAMap.setOnMarkerClickListener(null);
        } else {
            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    listener.onMarkerClick(marker.getId(), marker.getObject());
                    // Returning true marks the click as consumed, so the SDK's default
                    // marker-click handling does not run.
                    return true;
                }
            });
        }
    }

    @Override
    public void setMarkerDragListener(final MarkerDragListener listener) {
        if (listener == null) {
            mAMap.setOnMarkerDragListener(null);
        } else {
            mAMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                    // Each drag stage forwards the marker's id, attached data and current
                    // position.
                    listener.onMarkerDragStart(marker.getId(), marker.getObject(), marker.getPosition());
                }

                @Override
                public void onMarkerDrag(Marker marker) {
                    listener.onMarkerDrag(marker.getId(), marker.getObject(), marker.getPosition());
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    listener.onMarkerDragEnd(marker.getId(), marker.getObject(), marker.getPosition());
                }
            });
        }
    }
}
