/*
 * Circular area drawn on the map view around a position with a radius, in fixed semi-transparent
 * blue fill and stroke colours.
 */
package com.milavan.tmsx.app.android.component.amap.map.drawable;

import android.graphics.Color;

import com.milavan.tmsx.app.android.widget.map.IMapView;

public class Fence extends BasePosition {

    private final int   fillColor   = Color.argb(163, 118, 212, 243);
    private final int   strokeColor = Color.argb(180, 63, 145, 252);
    private final float  strokeWidth = 5f;
    private double       radius;

    public Fence(IMapView mapView) {
        super(mapView);
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    @Override
    public void draw() {
        // Stores the id returned by the map view, so draw must run before refresh or remove, which
        // both use that id; the radius is 0.0 unless it was set.
        drawableId = mMapView.drawCircle(getPosition(), getRadius(), fillColor, strokeColor, strokeWidth);
    }

    @Override
    public void refresh() {
        mMapView.updateCircle(drawableId, getPosition(), getRadius(), fillColor, strokeColor, strokeWidth);
    }

    @Override
    public void remove() {
        mMapView.removeCircle(drawableId);
    }

}
