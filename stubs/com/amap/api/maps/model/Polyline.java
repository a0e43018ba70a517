// Stand-in for the map SDK's line: kept by its AMap, drawn by nothing.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    /** How a line reaches its map for removal. */
    public interface Owner {
        void removePolyline(Polyline polyline);
    }

    private final String mId;
    private final Owner mOwner;
    private List<LatLng> mPoints;
    private int mColor;
    private float mWidth;
    private BitmapDescriptor mCustomTexture;

    public Polyline(String id, Owner owner, PolylineOptions options) {
        mId = id;
        mOwner = owner;
        mPoints = new ArrayList<>(options.points);
        mColor = options.color;
        mWidth = options.width;
        mCustomTexture = options.useTexture ? options.customTexture : null;
    }

    public String getId() {
        return mId;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        mCustomTexture = texture;
    }

    public void remove() {
        mOwner.removePolyline(this);
    }
}
