/*
 * Wraps the AMap location client for single or periodic fixes delivered to one callback. The
 * client is created on the first start and reused, while its options are rebuilt on every start.
 * Each result reaches onLocationChanged, where error code 0 goes to onLocationChange and anything
 * else goes to onError. In single mode the callback is dropped after the first result.
 * stopLocation destroys the client, and the next start builds a fresh one.
 */
package com.milavan.tmsx.app.android.component.amap.location;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * 封装高德地图定位服务
 */
public class LocationManagerImpl implements ILocationManager, AMapLocationListener {

    private static final String TAG = "LocationManagerImpl";

    private AMapLocationClient mLocationClient;

    private boolean mbOnceLocation;

    private LocationCallback mCallback;

    @Override
    public void startLocationOnce(LocationCallback callback) {
        // The interval of -1 has no effect, because buildOption applies the interval only in
        // continuous mode.
        startLocation(callback, true, -1);
    }

    @Override
    public void startLocationContinuously(LocationCallback callback, long interval) {
        startLocation(callback, false, interval);
    }

    /**
     * Any exception from building or starting the client is caught and printed, so in that case
     * the caller receives neither a location nor onError.
     */
    private void startLocation(LocationCallback callback, boolean bOnceLocation, long interval) {
        LogUtil.i(TAG, "startLocation   <---");
        LogUtil.i(TAG, "startLocation   onceLocation = " + bOnceLocation
                + ", intervalMs = " + interval);

        // Set before starting, so that onLocationChanged knows whether to drop the callback after
        // the first result.
        this.mbOnceLocation = bOnceLocation;

        try{
            if (null == mLocationClient) {
                // Built with the application instance rather than a caller's context.
                mLocationClient = new AMapLocationClient(TmsxApplication.getInstance());
            }

            AMapLocationClientOption option = buildOption(bOnceLocation, interval);
            mLocationClient.setLocationOption(option);
            // Replaces any earlier callback, so a caller with a pending request receives no
            // further results.
            this.mCallback = callback;
            mLocationClient.setLocationListener(this);
            //开始定位
            mLocationClient.startLocation();
        }catch(Exception e){
            e.printStackTrace();
        }

        LogUtil.i(TAG, "startLocation   --->");
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {

            LogUtil.v(TAG, "onLocationChanged aMapLocation = " + JSON.toJSONString(aMapLocation));

            if (aMapLocation.getErrorCode() == 0) {
                if (null != mCallback) {
                    mCallback.onLocationChange(aMapLocation);
                }
            } else {
                if (null != mCallback) {
                    mCallback.onError(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                }
            }

            // Cleared after the first result of either kind, so a single request yields exactly
            // one success or one error.
            if (mbOnceLocation) {
                mCallback = null;
            }
        } else {
            LogUtil.e(TAG, "onLocationChanged aMapLocation is null");
        }
    }

    @Override
    public void stopLocation() {
        LogUtil.i(TAG, "stopLocation   <---");
        if (null != mLocationClient) {
            // The listener is detached and the client destroyed. getLastKnownLocation returns null
            // until the next start creates a new client.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }

        mCallback = null;

        LogUtil.i(TAG, "stopLocation   --->");
    }

    @Override
    public AMapLocation getLastKnownLocation() {
        // Null before the first start and after stopLocation.
        if (null != mLocationClient) {
            return mLocationClient.getLastKnownLocation();
        } else {
            return null;
        }
    }

    /**
     * Shared settings: high accuracy, address lookup, no mock locations, a 30 * 1000 = 30000 ms
     * network timeout, cache on and sensor off. Only the mode-specific part differs between single
     * and continuous.
     */
    private AMapLocationClientOption buildOption(boolean onceLocation, long interval) {
        AMapLocationClientOption option = new AMapLocationClientOption();

        // 定位模式可选高精度定位和仅定位
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置是否返回地址描述
        option.setNeedAddress(true);

        // 设置是否强制刷新 WIFI
        option.setWifiScan(true);

        // 设置是否允许模拟位置
        option.setMockEnable(false);

        // 设置网络请求超时时间
        option.setHttpTimeOut(30 * 1000L);

        // 设置定位缓存生效
        option.setLocationCacheEnable(true);

        // 关闭设备模块的传感器
        option.setSensorEnable(false);

        option.setWifiScan(true);

        option.setKillProcess(false);

        // 单次还是连续定位
        if (onceLocation) {
            // In single mode GPS is not preferred, and the freshest fix is requested.
            option.setGpsFirst(false);
            option.setOnceLocation(true);
            // 设置单次定位时是否强制刷新 WIFI
            option.setOnceLocationLatest(true);
        } else {
            // The interval is passed through unchanged, in milliseconds; for example, 5000 asks
            // for a fix every 5 seconds.
            option.setInterval(interval);
        }

        return option;
    }

}
