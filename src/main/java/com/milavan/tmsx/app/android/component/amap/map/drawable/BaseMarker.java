/*
 * Mutable marker settings that the map view reads when it draws the marker. The position comes
 * from BasePosition, which receives the map view passed to the constructor.
 */
package com.milavan.tmsx.app.android.component.amap.map.drawable;

import android.graphics.Bitmap;

import com.milavan.tmsx.app.android.widget.map.IMapView;

/**
 * Attributes of a marker that the map view draws: icon, anchor, z-index, click and drag flags and
 * the data bound to it (handed back to the marker listeners).
 */
public abstract class BaseMarker extends BasePosition {

    /**
     * The anchor defaults to 0.5 and 0.5. The other fields start at 0, null or false, so a new
     * marker has no icon and is neither clickable nor draggable.
     */
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;
    private float zIndex;
    private Bitmap icon;
    private boolean clickable;
    private boolean draggable;
    /**
     * Stored as given, with no copy, so later changes to the object are seen by the listeners that
     * receive it.
     */
    private Object data;

    protected BaseMarker(IMapView mapView) {
        super(mapView);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public void setAnchorU(float anchorU) {
        this.anchorU = anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchorV(float anchorV) {
        this.anchorV = anchorV;
    }

    public float getzIndex() {
        return zIndex;
    }

    public void setzIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
