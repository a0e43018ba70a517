/*
 * Keeps the map view and the id that draw stores, which refresh and remove reuse.
 */
package com.milavan.tmsx.app.android.component.amap.map.drawable;

import com.milavan.tmsx.app.android.widget.map.IMapView;

public abstract class MapDrawable implements IMapDrawable {

    protected String drawableId;

    protected IMapView mMapView;

    protected MapDrawable(IMapView mapView) {
        this.mMapView = mapView;
    }
}
