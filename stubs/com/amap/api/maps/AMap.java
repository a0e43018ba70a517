// Stand-in for the map SDK's map controller.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, markers, lines, circles, settings and listeners the app sets; nothing is rendered.
 * A tap on the map view hits the top clickable marker under it.
 */
public class AMap implements Marker.Owner, Polyline.Owner, Circle.Owner {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final View mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final Projection mProjection = new Projection(this);
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private int mNextId;
    private CameraPosition mCamera;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnMapLoadedListener mOnMapLoadedListener;
    private MyLocationStyle mMyLocationStyle;
    private boolean mMyLocationEnabled;
    private boolean mTrafficEnabled;
    private boolean mShowBuildings = true;
    private boolean mShowIndoorMap;
    private String mCustomMapStylePath;
    private boolean mMapCustomEnable;

    AMap(View view, AMapOptions options) {
        mView = view;
        mCamera = options != null && options.camera != null
                ? options.camera : new CameraPosition(new LatLng(0d, 0d), 10f, 0f, 0f);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            mCamera = update.apply(mCamera, viewWidth(), viewHeight(), MIN_ZOOM, MAX_ZOOM);
        }
    }

    /** Without a renderer there is nothing to animate: the camera moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + (++mNextId), this, options == null ? new MarkerOptions() : options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("Polyline" + (++mNextId), this,
                options == null ? new PolylineOptions() : options);
        mPolylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle("Circle" + (++mNextId), this, options == null ? new CircleOptions() : options);
        mCircles.add(circle);
        return circle;
    }

    /** Removes every marker, line and circle. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mCircles.clear();
    }

    @Override
    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
    }

    @Override
    public void removePolyline(Polyline polyline) {
        mPolylines.remove(polyline);
    }

    @Override
    public void removeCircle(Circle circle) {
        mCircles.remove(circle);
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        return mProjection.fromScreenLocation(point);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        mOnMarkerDragListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    /**
     * Only stored here: nothing finds or draws the device position, whereas the SDK shows the
     * my-location layer when this is on.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public void showBuildings(boolean show) {
        mShowBuildings = show;
    }

    public void showIndoorMap(boolean show) {
        mShowIndoorMap = show;
    }

    public void setCustomMapStylePath(String path) {
        mCustomMapStylePath = path;
    }

    public void setMapCustomEnable(boolean enable) {
        mMapCustomEnable = enable;
    }

    /** Approval numbers come with the map data, and there is none here. */
    public String getMapContentApprovalNumber() {
        return null;
    }

    public String getSatelliteImageApprovalNumber() {
        return null;
    }

    void onMapLoaded() {
        if (mOnMapLoadedListener != null) {
            mOnMapLoadedListener.onMapLoaded();
        }
    }

    /** Hands a tap at view pixel (x, y) to the top clickable marker whose icon covers it. */
    boolean onTap(float x, float y) {
        Marker hit = null;
        for (Marker marker : mMarkers) {
            BitmapDescriptor icon = marker.getIcon();
            if (!marker.isClickable() || icon == null || marker.getPosition() == null) {
                continue;
            }
            Point p = mProjection.toScreenLocation(marker.getPosition());
            float left = p.x - marker.getAnchorU() * icon.getWidth();
            float top = p.y - marker.getAnchorV() * icon.getHeight();
            if (x >= left && x < left + icon.getWidth() && y >= top && y < top + icon.getHeight()
                    && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit != null && mOnMarkerClickListener != null) {
            mOnMarkerClickListener.onMarkerClick(hit);
            return true;
        }
        return false;
    }

    int viewWidth() {
        return mView.getWidth();
    }

    int viewHeight() {
        return mView.getHeight();
    }

    /** The camera target in Mercator units (0..1 across the world). */
    double[] worldCentre() {
        return new double[]{mercatorX(mCamera.target.longitude), mercatorY(mCamera.target.latitude)};
    }

    static double worldSize(float zoom) {
        return 256d * Math.pow(2d, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double mercatorX) {
        return mercatorX * 360d - 180d;
    }

    static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}
