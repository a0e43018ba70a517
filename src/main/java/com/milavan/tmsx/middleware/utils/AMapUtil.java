package com.milavan.tmsx.middleware.utils;

import android.util.Pair;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 与高德地图有关的工具类
 */

public class AMapUtil {

    /**
     * convert the LatLonPoint to LatLng for amap.
     */
    public static LatLng getLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(),
                latLonPoint.getLongitude(), true);
    }

    /**
     * convert the LatLng to LatLonPoint.
     */
    public static LatLonPoint getLatLonPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * convert the LatLonPoint list to LatLng list for amap.
     */
    public static List<LatLng> getLatLngListForLatLonPoint(List<LatLonPoint> latLonPoints) {
        // Null or empty input yields null, not an empty list, so callers must check for null; null
        // elements become null entries.
        if (latLonPoints == null || latLonPoints.size() < 1) {
            return null;
        }
        List<LatLng> latLngs = new ArrayList<LatLng>(latLonPoints.size());
        for (LatLonPoint latLonPoint : latLonPoints) {
            latLngs.add(getLatLng(latLonPoint));
        }
        return latLngs;
    }

    /**
     * convert the LatLng list to LatLonPoint list.
     */
    public static List<LatLonPoint> getLatLonPointList(List<LatLng> latLngs) {
        if (latLngs == null || latLngs.size() < 1) {
            return null;
        }
        List<LatLonPoint> latLonPoints = new ArrayList<LatLonPoint>(latLngs.size());
        for (LatLng latLng : latLngs) {
            latLonPoints.add(getLatLonPoint(latLng));
        }
        return latLonPoints;
    }

    /**
     * convert the DPoint to LatLng for amap.
     */
    public static LatLng getLatLng(DPoint dPoint) {
        if (dPoint == null) {
            return null;
        }
        return new LatLng(dPoint.getLatitude(), dPoint.getLongitude(), true);
    }

    /**
     * convert the LatLng to DPoint.
     */
    public static DPoint getDPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new DPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * convert the DPoint list to LatLng list for amap.
     */
    public static List<LatLng> getLatLngListForDPoint(List<DPoint> dPoints) {
        // This has no null guard, unlike the LatLonPoint variants: a null list throws
        // NullPointerException and an empty list yields an empty list.
        List<LatLng> latLngs = new ArrayList<LatLng>();
        for (DPoint dPoint : dPoints) {
            latLngs.add(getLatLng(dPoint));
        }
        return latLngs;
    }

    /**
     * convert the LatLng list to DPoint list.
     */
    public static List<DPoint> getDPointList(List<LatLng> latLngs) {
        List<DPoint> dPoints = new ArrayList<DPoint>();
        for (LatLng latLng : latLngs) {
            dPoints.add(getDPoint(latLng));
        }
        return dPoints;
    }

    /**
     * get LatLngBounds based on the LatLngs list.
     */
    public static LatLngBounds getLatLngBounds(List<LatLng> latlngs) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latlng : latlngs) {
            builder.include(latlng);
        }
        return builder.build();
    }

    /**
     * get the line distance out of two LatLng geo-locations.
     */
    public static float lineDistance(LatLng startPoint, LatLng endPoint) {
        return AMapUtils.calculateLineDistance(startPoint, endPoint);
    }

    /**
     * Distance from geoPoint to the line through start and end (triangle height via Heron's formula).
     */
    public static float pointToLine(LatLng geoPoint, LatLng start, LatLng end) {
        float ret = 0.0f;
        float l12 = lineDistance(start, end);
        float l23 = lineDistance(geoPoint, start);
        float l31 = lineDistance(geoPoint, end);
        // When one side equals the sum of the other two, the three points are collinear and the
        // area is zero, so 0 is returned; the float comparison only catches exact equality.
        if (Float.compare(l12, l23 + l31) == 0 || Float.compare(l12 + l23, l31) == 0 ||
                Float.compare(l12 + l31, l23) == 0) {
            return ret;
        }
        // geoPoint sits on start or end, so the distance is 0.
        if (l31 <= 0.000001f || l23 <= 0.000001f) {
            return ret;
        }
        // Start and end coincide, so there is no line, and the distance to that single point is
        // used instead.
        if (l12 <= 0.000001f) {
            ret = l23;
        } else {
            // Height is twice the Heron area over the base l12, in metres; e.g. l12=5, l23=3,
            // l31=4 give p=6, area sqrt(6*1*3*2)=6 and height 2*6/5=2.4.
            float p = (l12 + l23 + l31) / 2.0f;
            ret = (2.0f * (float) Math.sqrt(Math.max(0.0f, p * (p - l12) * (p - l23) * (p - l31)))) / l12;
        }
        return ret;
    }

    /**
     * @param geoPoint       GEO坐标点
     * @param routePointList 一条routePointList的坐标点集
     * @return Pair.first是距离geoPoint最近的两个routePointList中返回点的索引值
     *         Pair.second是与geoPoint 距离最近点的坐标
     */
    public static Pair<Integer, LatLng> pointToLine(LatLng geoPoint, List<LatLng> routePointList) {
        // Null or empty input returns null instead of reaching the SDK call, so callers must
        // handle a null Pair.
        if (routePointList == null || routePointList.isEmpty() || geoPoint == null) {
            return null;
        } else {
            return SpatialRelationUtil.calShortestDistancePoint(routePointList, geoPoint);
        }
    }
}
