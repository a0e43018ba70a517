/*
 * Contract shared by the AMap and Android native engines, so callers can switch between them.
 * Every engine reports fixes as AMapLocation objects through AMapLocationListener, takes intervals
 * in seconds and modes as LocationMode ids, and is initialized before starting.
 */
package com.milavan.wireless.locus.location.engine;

import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.LocationParams;

public interface ILocationEngine {

    /**
     * Log tag inherited by implementations; AMapLocationEngine passes it to LogUtil.
     */
    String TAG = ILocationEngine.class.getSimpleName();

    /**
     * 初始化定位引擎
     */
    void initEngine();

    /**
     * 定位引擎是否初始化
     */
    boolean isInited();

    /**
     * 开始定位
     */
    boolean startLocation();

    /**
     * 停止定位
     */
    boolean stopLocation();

    /**
     * 是否开始定位
     */
    boolean isStartedLocation();

    /**
     * 单次定位
     * @param onceCallback 单次定位回调
     */
    void requestOnce(AMapLocationListener onceCallback);

    /**
     * 设置定位间隔
     */
    void setInterval(int second);

    /**
     * 设置模式
     */
    void setMode(int mode);

    /**
     * 更新定位配置
     */
    void updateLocationOption(LocationParams params);

    /**
     * 设置定位响应回调
     */
    void setLocationCallback(AMapLocationListener aMapLocationListener);

    /**
     * 定位引擎内存清理
     */
    void release();

    /**
     * 获取定位引擎名称
     */
    String getEngineName();
}
