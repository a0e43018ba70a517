/*
 * Map marker that gets its icon, z-index, click and drag flags and data from BaseMarker. Its
 * anchor of (0.5, 1) puts the bottom centre of the icon on the position.
 */
package com.milavan.tmsx.app.android.component.amap.map.drawable;

import com.milavan.tmsx.app.android.widget.map.IMapView;

public class Site extends BaseMarker {

    public Site(IMapView mapView) {
        super(mapView);

        init();
    }

    private void init() {
        setAnchorU(0.5f);
        setAnchorV(1f);
    }

    @Override
    public void draw() {
        drawableId = mMapView.drawMarker(getzIndex(), getPosition(), getIcon(), getAnchorU(), getAnchorV(),
                isClickable(), isDraggable(), getData());
    }

    @Override
    public void refresh() {
        // Updates the marker through the id stored by draw; the position is not passed to this
        // call.
        mMapView.updateMarker(drawableId, getIcon(), getAnchorU(), getAnchorV(), isClickable(), isDraggable(), getData());
    }

    @Override
    public void remove() {
        mMapView.removeMarkers(drawableId);
    }

}
