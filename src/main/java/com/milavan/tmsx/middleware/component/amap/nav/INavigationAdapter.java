package com.milavan.tmsx.middleware.component.amap.nav;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;

/**
 * Starts route navigation to a destination. Only the plain LatLng overload declares AMapException.
 */
public interface INavigationAdapter {
    /**
     * 启动地图导航
     *
     * @param context
     * @param endPoint 目的地
     * @throws AMapException
     */
    void startNavigation(Context context, LatLng endPoint) throws AMapException;

    /**
     * 启动地图导航
     *
     * @param context
     * @param endPoint 目的地
     * @param name     目的地名称，可选填
     */
    void startNavigation(Context context, LatLng endPoint, String name);

    /**
     * 启动地图导航
     *
     * @param context
     * @param navOptions 可选参数
     */
    void startNavigation(Context context, NavigatorOptions navOptions);
}
