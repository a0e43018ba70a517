// Stand-in for the map SDK's marker.
package com.amap.api.maps.model;

import android.graphics.Point;

/**
 * Kept by its AMap, drawn by nothing; a marker pinned to screen pixels reports the map point under
 * that pixel.
 */
public class Marker {
    /** How a marker reaches its map: the projection and removal. */
    public interface Owner {
        LatLng fromScreenLocation(Point point);

        void removeMarker(Marker marker);
    }

    private final String mId;
    private final Owner mOwner;
    private LatLng mPosition;
    private Point mScreenPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;
    private float mAnchorU;
    private float mAnchorV;
    private boolean mDraggable;
    private boolean mClickable = true;
    private float mZIndex;
    private Object mObject;

    public Marker(String id, Owner owner, MarkerOptions options) {
        mId = id;
        mOwner = owner;
        mPosition = options.position;
        mTitle = options.title;
        mIcon = options.icon;
        mAnchorU = options.anchorU;
        mAnchorV = options.anchorV;
        mDraggable = options.draggable;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        if (mScreenPosition != null) {
            return mOwner.fromScreenLocation(mScreenPosition);
        }
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mScreenPosition = null;
        mPosition = position;
    }

    /** Pins the marker to a screen pixel of the map view; it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        mScreenPosition = new Point(x, y);
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public float getZIndex() {
        return mZIndex;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public void remove() {
        mOwner.removeMarker(this);
    }

    /** Drops the icon; the marker is no longer usable. */
    public void destroy() {
        remove();
        mIcon = null;
        mObject = null;
    }
}
