// Stand-in for the map SDK's geometry helper.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /**
     * The point of the line nearest to point, with the index of the vertex that starts its segment;
     * null for an empty line. Segments are treated as straight in longitude/latitude scaled by cos(latitude).
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng point) {
        if (line == null || line.isEmpty() || point == null) {
            return null;
        }
        if (line.size() == 1) {
            return new Pair<>(0, line.get(0));
        }
        double cos = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = line.get(0);
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i);
            LatLng b = line.get(i + 1);
            double ax = a.longitude * cos;
            double bx = b.longitude * cos;
            double px = point.longitude * cos;
            double dx = bx - ax;
            double dy = b.latitude - a.latitude;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : ((px - ax) * dx + (point.latitude - a.latitude) * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            LatLng candidate = new LatLng(a.latitude + t * dy, a.longitude + t * (b.longitude - a.longitude));
            float distance = AMapUtils.calculateLineDistance(point, candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
                bestIndex = i;
            }
        }
        return new Pair<>(bestIndex, best);
    }
}
