/*
 * Receives fence enter, exit and stay events, each keyed by the fence's custom id.
 */
package com.milavan.tmsx.app.android.component.amap.geofence;

/**
 * 围栏监控的回调接口
 */
public interface IGeoFenceCallback {

    void onFenceIn(String customId);

    void onFenceOut(String customId);

    void onFenceStay(String customId);

}
