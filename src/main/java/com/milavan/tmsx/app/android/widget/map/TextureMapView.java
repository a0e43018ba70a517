/*
 * Wraps the AMap texture map view so the rest of the app can drive it through IMapView.
 * Construction applies fixed display and gesture settings and loads a custom style file. Camera
 * methods then zoom, re-center or fit bounds, either animated or instantly. Overlay methods add
 * markers, polylines and circles and keep each one in a per-type list, so that later update and
 * remove calls can find it by the id string returned when it was drawn. The listener setters turn
 * AMap marker callbacks into callbacks carrying the marker's id and attached object.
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
import com.amap.api.maps.model.BitmapDescriptor;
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

public class TextureMapView extends com.amap.api.maps.TextureMapView implements IMapView {

    private static final String TAG = "TextureMapView";

    /**
     * Asset name of the map style, and also the file name it gets under Constant.APP_BASE_DIR.
     */
    private final String STYLE_FILE_PATH = "style.data";

    /**
     * Map controller taken from the parent view in initView; every method below uses it, so each
     * constructor must call initView.
     */
    private AMap mAMap;
    /**
     * Markers drawn through drawMarker; updateMarker and removeMarkers look markers up here by id,
     * so markers added to mAMap by other means are invisible to them.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * Polylines from both drawPolyline variants, searched by id on update and remove.
     */
    private List<Polyline> mPolylineList = new ArrayList<>();
    /**
     * Circles from drawCircle, searched by id on update and remove.
     */
    private List<Circle> mCircleList = new ArrayList<>();


    public TextureMapView(Context context) {
        super(context);
        initView();
    }

    public TextureMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public TextureMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    public TextureMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
        initView();
    }


    /**
     * Runs in every constructor right after super, so mAMap is set before any other method can be
     * called.
     */
    private void initView() {
        mAMap = getMap();
        // 显示3D建筑物
        mAMap.showBuildings(true);
        // 不显示室内地图
        mAMap.showIndoorMap(false);
        // 不显示实时路况图层
        mAMap.setTrafficEnabled(false);

        UiSettings uiSettings = mAMap.getUiSettings();
        // logo位于地图左下方
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // 允许地图移动
        uiSettings.setScrollGesturesEnabled(true);
        // 允许滑动缩放
        uiSettings.setZoomGesturesEnabled(true);
        // 不允许以中心点倾斜地图
        uiSettings.setTiltGesturesEnabled(false);
        // 不允许以中心点旋转地图
        uiSettings.setRotateGesturesEnabled(false);
        //不显示放大缩小按钮
        uiSettings.setZoomControlsEnabled(false);
        // 显示比例尺
        uiSettings.setScaleControlsEnabled(true);
        //不显示定位按钮
        uiSettings.setMyLocationButtonEnabled(false);

        //将地图样式文件从assets目录复制到APP_BASE_DIR目录
        String filepath = Constant.APP_BASE_DIR + File.separator + STYLE_FILE_PATH;
        // The asset is copied out on every construction, and the map is pointed at the copied
        // path; custom styling is switched on only after the path is set.
        FileUtil.copyAssetsFile(TmsxApplication.getInstance(), STYLE_FILE_PATH, filepath);
        mAMap.setCustomMapStylePath(filepath);
        mAMap.setMapCustomEnable(true);
        LogUtil.d(TAG, "initView, dstFileName = " + filepath);
    }


    /**
     * Reads the zoom from the current camera position rather than from any value stored here.
     */
    @Override
    public float getZoom() {
        return mAMap.getCameraPosition().zoom;
    }


    /**
     * Zoom outside the map's min..max range is rejected with InvalidParameterException instead of
     * being passed on; for example, if the max were 19, setZoom(20, true) throws before any camera
     * change.
     */
    @Override
    public void setZoom(float zoom, boolean isAnimated) {
        if (zoom < mAMap.getMinZoomLevel() || zoom > mAMap.getMaxZoomLevel()) {
            throw new InvalidParameterException("zoom值超出范围: " + zoom);
        }

        LogUtil.d(TAG, "setZoom, zoom = " + zoom + ", animate = " + isAnimated);

        // animateCamera moves smoothly, while moveCamera jumps at once; every camera method here
        // makes the same choice from isAnimated.
        if (isAnimated) {
            mAMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }


    /**
     * Steps the zoom relative to the current level, with no range check of its own, unlike
     * setZoom.
     */
    @Override
    public void zoomIn(boolean isAnimated) {
        LogUtil.d(TAG, "zoomIn, animate = " + isAnimated);
        if (isAnimated) {
            mAMap.animateCamera(CameraUpdateFactory.zoomIn());
        } else {
            mAMap.moveCamera(CameraUpdateFactory.zoomIn());
        }
    }


    @Override
    public void zoomOut(boolean isAnimated) {
        LogUtil.d(TAG, "zoomOut, animate = " + isAnimated);
        if (isAnimated) {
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
    public void setCenter(LatLng latLng, boolean isAnimated) {
        // latLng must not be null, because toString in this log call would throw before the camera
        // moves.
        LogUtil.d(TAG, "setCenter, point = " + latLng.toString() + ", animate = " + isAnimated);
        if (isAnimated) {
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }


    /**
     * Applies the same range check as setZoom, then changes zoom and center in one camera update,
     * so an animated call runs as a single animation.
     */
    @Override
    public void setZoomAndCenter(float zoom, LatLng latLng, boolean isAnimated) {
        if (zoom < mAMap.getMinZoomLevel() || zoom > mAMap.getMaxZoomLevel()) {
            throw new InvalidParameterException("zoom值超出范围: " + zoom);
        }

        LogUtil.d(TAG, "setZoomAndCenter, zoom = " + zoom + ", point = " + latLng.toString() + ", animate = " + isAnimated);

        if (isAnimated) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }


    /**
     * Fits the camera so the whole bounds are visible, with the same padding on every side;
     * latLngBounds must be non-null for the log line.
     */
    @Override
    public void setBounds(LatLngBounds latLngBounds, int padding, boolean isAnimated) {
        LogUtil.d(TAG,
                "setBounds, bounds = " + latLngBounds.toString() + ", padding = " + padding + ", animate = " + isAnimated);
        if (isAnimated) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
        }
    }


    @Override
    public void setBounds(LatLngBounds latLngBounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean isAnimated) {
        LogUtil.d(TAG,
                "setBounds, bounds = " + latLngBounds.toString() + ", paddingLeft = " + paddingLeft +
                        ", paddingTop = " + paddingTop + ", paddingRight = " + paddingRight + ", paddingBottom = " + paddingBottom + ", animate = " + isAnimated);
        if (isAnimated) {
            // newLatLngBoundsRect takes left, right, top, bottom, so the arguments are reordered
            // from this method's left, top, right, bottom parameters; for example, paddingTop 50
            // and paddingRight 20 are passed as right 20, top 50.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
        } else {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    latLngBounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
        }
    }


    /**
     * A null point draws nothing and returns null; otherwise the returned Marker id is the handle
     * for updateMarker and removeMarkers.
     */
    @Override
    public String drawMarker(float zIndex, LatLng point, Bitmap iconImage, float anchorU, float anchorV, boolean clickable, boolean isDraggable, Object object) {
        if (point == null) {
            return null;
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.anchor(anchorU, anchorV);
        markerOptions.setFlat(true);
        // Without a bitmap the options keep AMap's default marker icon.
        if (iconImage != null) {
            BitmapDescriptor iconDesc = BitmapDescriptorFactory.fromBitmap(iconImage);
            markerOptions.icon(iconDesc);
        }
        markerOptions.draggable(isDraggable);

        //这里是添加marker，创建完毕后会返回marker；
        Marker marker = mAMap.addMarker(markerOptions);
        // zIndex, clickability and the attached object are set on the created marker; the object
        // comes back later in the click and drag callbacks.
        marker.setZIndex(zIndex);
        marker.setClickable(clickable);
        marker.setObject(object);

        //操作完毕后保存以便后续update及delete；
        mMarkerList.add(marker);
        return marker.getId();
    }


    /**
     * Linear search by id; an empty id or an id not in mMarkerList changes nothing, and the loop
     * stops at the first match.
     */
    @Override
    public void updateMarker(String markerId, Bitmap bitmap, float anchorU, float anchorV, boolean clickable, boolean isDraggable, Object object) {
        if (TextUtils.isEmpty(markerId)) {
            return;
        }

        for (Marker marker : mMarkerList) {
            if (markerId.equals(marker.getId())) {
                BitmapDescriptor iconDesc = BitmapDescriptorFactory.fromBitmap(bitmap);
                marker.setIcon(iconDesc);
                marker.setAnchor(anchorU, anchorV);
                marker.setClickable(clickable);
                marker.setDraggable(isDraggable);
                marker.setObject(object);
                break;
            }
        }
    }


    /**
     * Draws a solid line in the given color and width; null points return null with nothing drawn.
     */
    @Override
    public String drawPolyline(List<LatLng> points, int color, int width) {
        if (points == null) {
            return null;
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(points);
        polylineOptions.color(color);
        polylineOptions.width(width);
        Polyline polyline = mAMap.addPolyline(polylineOptions);
        mPolylineList.add(polyline);
        return polyline.getId();
    }


    /**
     * Draws the line with the bitmap as a texture instead of a color; setUseTexture(true) enables
     * the custom texture set next.
     */
    @Override
    public String drawPolyline(List<LatLng> points, Bitmap bitmap, int width) {
        if (points == null) {
            return null;
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setUseTexture(true);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        polylineOptions.setCustomTexture(bitmapDescriptor);
        polylineOptions.width(width);
        polylineOptions.addAll(points);

        Polyline polyline = mAMap.addPolyline(polylineOptions);
        mPolylineList.add(polyline);
        return polyline.getId();
    }


    /**
     * Replaces the whole point list plus color and width of the tracked line; unknown or empty ids
     * are ignored.
     */
    @Override
    public void updatePolyline(String polylineId, List<LatLng> points, int color, int width) {
        if (TextUtils.isEmpty(polylineId)) {
            return;
        }

        for (Polyline polyline : mPolylineList) {
            if (polylineId.equals(polyline.getId())) {
                polyline.setPoints(points);
                polyline.setColor(color);
                polyline.setWidth(width);
                break;
            }
        }
    }


    /**
     * The texture counterpart of the color update: points, width and texture are replaced on the
     * matching tracked line.
     */
    @Override
    public void updatePolyline(String polylineId, List<LatLng> points, Bitmap bitmap, int width) {
        if (TextUtils.isEmpty(polylineId)) {
            return;
        }

        for (Polyline polyline : mPolylineList) {
            if (polylineId.equals(polyline.getId())) {
                polyline.setPoints(points);
                polyline.setWidth(width);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                polyline.setCustomTexture(bitmapDescriptor);
                break;
            }
        }

    }


    /**
     * Radius is in meters, per AMap's circle API; a null center returns null with nothing drawn.
     */
    @Override
    public String drawCircle(LatLng center, double radius, int fillColor, int strokeColor, float strokeWidth) {
        if (center == null) {
            return null;
        }

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center);
        circleOptions.radius(radius);
        circleOptions.fillColor(fillColor);
        circleOptions.strokeColor(strokeColor);
        circleOptions.strokeWidth(strokeWidth);
        Circle circle = mAMap.addCircle(circleOptions);
        mCircleList.add(circle);
        return circle.getId();
    }


    /**
     * Also a no-op when center is null, so a circle is never moved to a null position.
     */
    @Override
    public void updateCircle(String circleId, LatLng center, double radius, int fillColor, int strokeColor, float strokeWidth) {
        if (TextUtils.isEmpty(circleId) || center == null) {
            return;
        }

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


    /**
     * The break right after removing from mMarkerList is required: continuing the for-each over an
     * ArrayList after it has been changed would throw ConcurrentModificationException. The marker
     * is taken off the map and then destroyed.
     */
    @Override
    public void removeMarkers(String markerId) {
        if (TextUtils.isEmpty(markerId)) {
            return;
        }

        for (Marker marker : mMarkerList) {
            if (markerId.equals(marker.getId())) {
                mMarkerList.remove(marker);
                marker.remove();
                marker.destroy();
                break;
            }
        }
    }


    /**
     * Removes and destroys every tracked marker, then clears the list after the loop, since
     * clearing inside it would break the iteration.
     */
    @Override
    public void removeMarkers() {
        for (Marker marker : mMarkerList) {
            marker.remove();
            marker.destroy();
        }
        mMarkerList.clear();
    }


    /**
     * Same pattern as single-marker removal: list removal, then break before the iterator
     * advances, then removal from the map.
     */
    @Override
    public void removePolyline(String polylineId) {
        if (TextUtils.isEmpty(polylineId)) {
            return;
        }

        for (Polyline polyline : mPolylineList) {
            if (polylineId.equals(polyline.getId())) {
                mPolylineList.remove(polyline);
                polyline.remove();
                break;
            }
        }
    }


    /**
     * Removes one tracked circle from both the list and the map; the break keeps the loop from
     * touching the changed list.
     */
    @Override
    public void removeCircle(String circleId) {
        if (TextUtils.isEmpty(circleId)) {
            return;
        }

        for (Circle circle : mCircleList) {
            if (circleId.equals(circle.getId())) {
                mCircleList.remove(circle);
                circle.remove();
                break;
            }
        }
    }


    @Override
    public void removeAll() {
        // clear() removes every overlay on the map, including ones this class never tracked. The
        // lists are emptied so that no stored id refers to a removed overlay.
        mAMap.clear();
        mMarkerList.clear();
        mPolylineList.clear();
        mCircleList.clear();
    }


    /**
     * A null listener unregisters click handling. Returning true tells AMap the click was handled,
     * so its default marker reaction is skipped.
     */
    @Override
    public void setMarkerClickListener(final MarkerClickListener markerClickListener) {
        if (markerClickListener == null) {
            mAMap.setOnMarkerClickListener(null);
            return;
        }

        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                markerClickListener.onMarkerClick(marker.getId(), marker.getObject());
                return true;
            }
        });
    }


    /**
     * A null listener unregisters drag handling; otherwise each drag phase (start, move, end)
     * forwards the marker's id, attached object and current position.
     */
    @Override
    public void setMarkerDragListener(final MarkerDragListener markerDragListener) {
        if (markerDragListener == null) {
            mAMap.setOnMarkerDragListener(null);
            return;
        }

        mAMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                markerDragListener.onMarkerDragStart(marker.getId(), marker.getObject(), marker.getPosition());
            }


            @Override
            public void onMarkerDrag(Marker marker) {
                markerDragListener.onMarkerDrag(marker.getId(), marker.getObject(), marker.getPosition());
            }


            @Override
            public void onMarkerDragEnd(Marker marker) {
                markerDragListener.onMarkerDragEnd(marker.getId(), marker.getObject(), marker.getPosition());
            }
        });
    }
}
