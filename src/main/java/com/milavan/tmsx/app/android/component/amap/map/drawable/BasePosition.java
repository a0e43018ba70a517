/*
 * Map drawable that carries a single geographic position.
 */
package com.milavan.tmsx.app.android.component.amap.map.drawable;

import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.app.android.widget.map.IMapView;

public abstract class BasePosition extends MapDrawable {

    /**
     * Null until setPosition is called.
     */
    private LatLng position;

    protected BasePosition(IMapView mapView) {
        super(mapView);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
