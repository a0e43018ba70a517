/*
 * Weex platform view that wraps an AMap texture map and draws a load task's stops and route on it.
 * refreshMapView takes a JSON object with loadTaskId, isLoadTaskComplete and stopPointList. It
 * parses the list into StopPointInfo beans, fits the camera to the stops, rebuilds one marker per
 * stop, and asks RouteSearchHelper for a route through the stops that are not yet complete. locate
 * only parses and refits the camera. pause, resume and onDispose forward lifecycle calls to the
 * map view, which the constructor created with onCreate(null). mRoute holds the drawn route, and
 * each successful search replaces it.
 */
package com.milavan.tmsx.app.android.component.weex.component.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.amap.map.MapMarkerIconCache;
import com.milavan.tmsx.app.android.component.amap.map.drawable.Route;
import com.milavan.tmsx.app.android.component.amap.map.drawable.Site;
import com.milavan.tmsx.app.android.module.common.RouteSearchHelper;
import com.milavan.tmsx.app.android.utils.MapUtil;
import com.milavan.tmsx.app.android.widget.map.TextureMapView;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchListener;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchResult;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.android.weex_framework.platform.JSMethod;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXV2MapView extends WeexPlatformView {

    private static final String TAG = "WXV2MapView";

    /**
     * Created in the constructor, so it is non-null for every JS method and lifecycle call
     * afterwards.
     */
    private TextureMapView mMapView;

    protected AMap mAMap;// 高德地图对象
    /**
     * Holds at most one route: onRouteSearch removes the previous one before drawing a new one.
     */
    protected Route mRoute;// 行驶路径对象

    public WXV2MapView(Context context, int viewId){
        super(context, viewId);
        initMapView();
    }

    @Override
    public View getView() {
        return mMapView;
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        // The map is destroyed after the base disposal, and the lifecycle forwarding assumes no
        // further calls follow this one.
        mMapView.onDestroy();
    }

    private void initMapView() {

        mMapView = new TextureMapView(getContext());
        // The map view gets onCreate with no saved state before getMap, so the AMap object is
        // ready for the settings below.
        mMapView.onCreate(null);

        mAMap = mMapView.getMap();
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setCompassEnabled(false);// 指南针
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomPosition(1);

        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.interval(1000);
        locationStyle.myLocationType(5);
        mAMap.setMyLocationStyle(locationStyle);
        mAMap.setMyLocationEnabled(true);

        // Returning false leaves the click unconsumed, so AMap's default marker handling still
        // runs after onMarkerClick.
        mAMap.setOnMarkerClickListener(marker -> {
            onMarkerClick(marker);
            return false;
        });

    }

    /**
     * Bounds come from the coordinates of all stops, with padding of twice the marker icon height;
     * for example, a 40-pixel icon gives 80 pixels of padding. When MapUtil returns no bounds, the
     * camera is not moved by this step.
     */
    private void resetMapViewCenter(List<StopPointInfo> stopPointList) {

        List<LatLng> sitePoints = new ArrayList<>();
        for (int i = 0; i < stopPointList.size(); i++) {
            StopPointInfo siteData = stopPointList.get(i);
            sitePoints.add(new LatLng(siteData.getLat(), siteData.getLng()));
        }
        int iconHeight = MapMarkerIconCache.getInstance().getIconHeight();
        LatLngBounds latLngBounds = MapUtil.calculateLatLngBound(sitePoints);
        if (latLngBounds != null) {
            mMapView.setBounds(latLngBounds, iconHeight * 2, false);
        }
        // An empty list zooms to a fixed level of 14 without animation, because there is nothing
        // to fit.
        if (stopPointList.isEmpty()) {
            mMapView.setZoom(14.0F, false);
        }

    }

    @JSMethod
    public void zoomIn() {
        mMapView.zoomIn(true);
    }

    @JSMethod
    public void zoomOut() {
        mMapView.zoomOut(true);
    }

    /**
     * Any parse or camera exception is printed and swallowed, so a bad payload leaves the map as
     * it was.
     */
    @JSMethod
    public void locate(JSONObject object) {
        try {
            List<StopPointInfo> stopPointInfoList = parseStopPointInfo(object);
            resetMapViewCenter(stopPointInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void pause() {
        mMapView.onPause();
    }

    @JSMethod
    public void resume() {
        mMapView.onResume();
    }

    /**
     * org.json's getString and getBoolean throw when the keys are missing or have the wrong type,
     * so nothing is redrawn in that case.
     */
    @JSMethod
    public void refreshMapView(JSONObject object) {
        try {
            String loadTaskId = object.getString("loadTaskId");
            boolean isLoadTaskComplete = object.getBoolean("isLoadTaskComplete");
            List<StopPointInfo> stopPointInfoList = parseStopPointInfo(object);
            refreshMapView(stopPointInfoList, loadTaskId, isLoadTaskComplete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The org.json array is turned back into text so fastjson can bind it to StopPointInfo beans.
     * If parsing throws, the initial empty list is returned. If the camera fit throws after
     * parsing, the parsed list is still returned.
     */
    private List<StopPointInfo> parseStopPointInfo (JSONObject object) {
        List<StopPointInfo> stopPointInfo = new ArrayList<>();
        try {
            JSONArray jsonArray = object.getJSONArray("stopPointList");
            String str = jsonArray.toString();
            stopPointInfo = JSON.parseArray(str, StopPointInfo.class);
            // The camera is fitted here, right after parsing, so every caller of this method
            // refits the map before doing its own steps.
            resetMapViewCenter(stopPointInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stopPointInfo;
    }

    /**
     * The old route is removed first, so repeated refreshes never stack polylines.
     */
    private void onRouteSearch(RouteSearchResult searchResult) {
        if (mRoute != null) {
            mRoute.remove();
        }
        mRoute = new Route(mMapView);
        mRoute.setPoints(searchResult.getPoints());
        mRoute.draw();
    }

    /**
     * Markers are drawn for all stops, but the route covers only unfinished ones. With stops A, B
     * and C where B is complete, the search gets [A, C].
     */
    private void refreshMapView(List<StopPointInfo> stopPointList, String loadTaskId, boolean isLoadTaskComplete) {

        buildSiteMarkers(stopPointList, isLoadTaskComplete);

        List<LatLng> sitePoints = new ArrayList<>();
        for (int i = 0; i < stopPointList.size(); i++) {
            StopPointInfo siteData = stopPointList.get(i);
            if (!siteData.getIsAllTaskComplete()) {
                sitePoints.add(new LatLng(siteData.getLat(), siteData.getLng()));
            }
        }

        // Failures are only logged, so the previously drawn route stays on the map.
        RouteSearchHelper.searchRouteByPoints(sitePoints, new RouteSearchListener() {
            @Override
            public void onSuccess(String s, RouteSearchResult routeSearchResult) {
                LogUtil.i(TAG, "onSuccess   <---");
                WXV2MapView.this.onRouteSearch(routeSearchResult);
                LogUtil.i(TAG, "onSuccess   --->");
            }

            @Override
            public void onFail(String s, int i) {
                LogUtil.e(TAG, "onFail   <---");
                LogUtil.e(TAG, "onFail, errorCode = " + i);
                LogUtil.e(TAG, "onFail   --->");
            }
        }, loadTaskId);
    }

    private void buildSiteMarkers(List<StopPointInfo> stopPointList, boolean isAllTaskComplete) {
        buildSiteMarkers(stopPointList, null, isAllTaskComplete);
    }

    /**
     * Existing markers are cleared before the empty check, so an empty or null list leaves the map
     * without markers. The icon cache is sized to the list and then indexed by each stop's list
     * position.
     */
    private void buildSiteMarkers(List<StopPointInfo> stopPointList, String selectedStopCode, boolean isAllTaskComplete) {
        mMapView.removeMarkers();

        if (stopPointList == null || stopPointList.isEmpty()) {
            LogUtil.e(TAG, "buildSiteMarkers, no site data");
            return;
        }

        MapMarkerIconCache cache = MapMarkerIconCache.getInstance();
        cache.createIcons(stopPointList.size());
        cache.createSiteOverIcons(stopPointList.size());

        // This shared gray icon is decoded on every rebuild and used for completed stops when the
        // load task as a whole is not complete.
        Bitmap siteOverIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.map_marker_site_gray);
        for (int i = 0, size = stopPointList.size(); i < size; i++) {
            StopPointInfo siteData = stopPointList.get(i);
            LatLng latLng = new LatLng(siteData.getLat(), siteData.getLng());
            Site site = new Site(mMapView);
            site.setClickable(true);
            site.setPosition(latLng);
            site.setData(siteData.getStopPointCode());

            if (siteData.getIsAllTaskComplete()) {
                // When the whole load task is complete, each completed stop gets its
                // position-indexed icon from the cache instead of the shared gray one.
                if (isAllTaskComplete) {
                    site.setIcon(cache.getSiteOverIcon(i));
                } else {
                    site.setIcon(siteOverIcon);
                }
            } else {
                if (selectedStopCode != null && selectedStopCode.equals(i)) {
                    site.setIcon(cache.getDragIcon(i));
                    site.setzIndex(1);
                } else {
                    // For unfinished stops, the urge flag chooses an urge icon created for that
                    // index; otherwise the plain indexed icon is used.
                    if(siteData.getIsFlagUrgeOrder()) {
                        site.setIcon(cache.createUrgeIcon(i));
                    } else {
                        site.setIcon(cache.getIcon(i));
                    }
                }
            }
            site.draw();
        }
    }

    private void onMarkerClick(Marker marker) {
        // do nothing
    }
}
