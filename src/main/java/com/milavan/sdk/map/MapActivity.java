/*
 * Adds a 2D map view in code to the layout's map container and passes each lifecycle callback on
 * to it after the super call. The map is created, resumed, paused, saved and destroyed in step
 * with the screen.
 */
package com.milavan.sdk.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.milavan.sdk.multi.operate.R;

/**
 * A screen with a 2D map under a page container (R.id.wx_container); subclasses draw on mAMap.
 */
public class MapActivity extends Activity {

    protected MapView mMapView;
    protected AMap mAMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_order_map);
        mMapView = new MapView(this);
        ((ViewGroup) findViewById(R.id.map_container)).addView(mMapView);
        mMapView.onCreate(savedInstanceState);
        // mAMap only exists after mMapView.onCreate. A subclass can draw on it once super.onCreate
        // has returned.
        mAMap = mMapView.getMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
