// Stand-in for the map SDK's circle: kept by its AMap, drawn by nothing.
package com.amap.api.maps.model;

public class Circle {
    /** How a circle reaches its map for removal. */
    public interface Owner {
        void removeCircle(Circle circle);
    }

    private final String mId;
    private final Owner mOwner;
    private LatLng mCenter;
    private double mRadius;
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;

    public Circle(String id, Owner owner, CircleOptions options) {
        mId = id;
        mOwner = owner;
        mCenter = options.center;
        mRadius = options.radius;
        mFillColor = options.fillColor;
        mStrokeColor = options.strokeColor;
        mStrokeWidth = options.strokeWidth;
    }

    public String getId() {
        return mId;
    }

    public void setCenter(LatLng center) {
        mCenter = center;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public void remove() {
        mOwner.removeCircle(this);
    }
}
