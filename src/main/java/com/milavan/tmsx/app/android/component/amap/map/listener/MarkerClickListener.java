/*
 * Callback for a map marker tap, given a type string and object.
 */
package com.milavan.tmsx.app.android.component.amap.map.listener;

/**
 * 点击点
 **/

public interface MarkerClickListener {

    void onMarkerClick(String type, Object object);


}
