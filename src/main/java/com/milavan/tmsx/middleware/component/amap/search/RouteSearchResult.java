/*
 * Holds a route's point list with its total duration and distance. The Builder accumulates these,
 * skipping null points and null or empty lists, and adds each duration and distance to a running
 * sum that starts at 0.
 */
package com.milavan.tmsx.middleware.component.amap.search;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteSearchResult {
    private List<LatLng> points;
    private float duration;
    private float distance;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public static class Builder {
        private List<LatLng> mPoints;
        private float mDuration;
        private float mDistance;

        public Builder() {
            mPoints =new ArrayList<>();
            mDuration = 0;
            mDistance = 0;
        }

        public Builder addPoint(LatLng point) {
            if (point != null) {
                mPoints.add(point);
            }
            return this;
        }

        /**
         * The list keeps its order, so points appear in the order they were added.
         */
        public Builder addPoints(List<LatLng> points) {
            if (points != null && !points.isEmpty()) {
                mPoints.addAll(points);
            }
            return this;
        }

        public Builder addDuration(float duration) {
            mDuration += duration;
            return this;
        }

        public Builder addDistance(float distance) {
            mDistance += distance;
            return  this;
        }

        /**
         * The builder's own list is handed over, not copied, so points added after build() also
         * appear in the built result.
         */
        public RouteSearchResult build() {
            RouteSearchResult result = new RouteSearchResult();

            result.setPoints(mPoints);
            result.setDuration(mDuration);
            result.setDistance(mDistance);

            return result;
        }
    }
}
