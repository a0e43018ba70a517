/*
 * Keeps one AMap location client running while at least one listener is registered, and passes
 * each SDK fix on to those listeners. The first registration creates the client from the
 * application context and starts it, and later registrations call start again. Removing the last
 * listener stops the client but keeps it, so a later registration restarts it without rebuilding.
 * Fixes arrive through one internal SDK listener, which caches the latest non-null fix for
 * getLastLocation and reports success only when the error code is zero.
 */
package com.milavan.ntms.lib.xmap;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.LinkedList;
import java.util.List;

public class LocationManager {

    /**
     * Set by the private constructor, not by getInstance, so calling the constructor is what
     * publishes the singleton.
     */
    private static LocationManager _instance = null;

    private LocationManager() {
        _instance = this;
    }

    public static LocationManager getInstance() {
        if (_instance == null) {
            new LocationManager();
        }
        return _instance;
    }

    private AMapLocation mLocation;

    private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
    private AMapLocationClient mlocationClient;
    private boolean mIsLocationning = false;

    private List<onLocationListener> mListListener = new LinkedList<>();

    public interface onLocationListener {
        void onLocationChanged(boolean isSuccess, AMapLocation location);
    }

    public List<onLocationListener> getLocationListeners() {
        return mListListener;
    }

    /**
     * The listener is added before the client is started, so it receives the first fix. If the
     * client cannot be created, the running flag is rolled back but the listener stays in the
     * list. A later registration then finds the client still null and retries initLocation.
     */
    public synchronized void registerLocationListener(Context ctx, onLocationListener l) {
        if (l == null || ctx == null) return;
        mListListener.add(l);
        if (mIsLocationning) {
            startLocation();
        } else {
            mIsLocationning = true;
            if (mlocationClient == null) {
                initLocation(ctx);
            }
            if (mlocationClient == null) {
                mIsLocationning = false;
                return;
            }
            startLocation();
       }
    }

    /**
     * Null or unknown listeners are ignored. Only removing the last one stops the client, through
     * deactivate.
     */
    public synchronized void unRegisterLocationListener(onLocationListener l) {
        if (l == null || !mListListener.contains(l)) return;
        mListListener.remove(l);
        if (mListListener.size() > 0) return;
        deactivate();
    }

    private void notifyLocationMessage(boolean isSuccess, AMapLocation location) {
        for (onLocationListener listener : mListListener) {
            listener.onLocationChanged(isSuccess, location);
        }
    }

    /**
     * A single SDK callback is shared by every registration. A null fix leaves the cache
     * untouched. A non-null fix with a nonzero error code still replaces the cache and is then
     * reported as a failure with that same object. A failure that comes before any fix has been
     * received passes null to listeners.
     */
    private AMapLocationListener mInternalLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                mLocation = aMapLocation;
            }
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                notifyLocationMessage(true, aMapLocation);
            } else {
                notifyLocationMessage(false, mLocation);
            }
        }
    };

    /**
     * Uses the application context, so the singleton keeps no reference to the context the caller
     * passed in. If the client constructor throws, mlocationClient stays null, and
     * registerLocationListener checks for that.
     */
    private void initLocation(Context ctx) {
        //初始化client
        try {
            mlocationClient = new AMapLocationClient(ctx.getApplicationContext());
            //设置定位参数
            mlocationClient.setLocationOption(getDefaultOption());
            mlocationClient.setLocationListener(mInternalLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        //设置定位参数包
        return mOption;
    }

    /**
     * Assumes mlocationClient is non-null. It is reached only after a successful initLocation, or
     * while the running flag is set, and the flag stays set only after one.
     */
    private void startLocation() {
        mlocationClient.setLocationOption(mLocationOption);
        // 设置定位参数
        mlocationClient.startLocation();
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
    }

    /**
     * The running flag guards this, so repeated calls stop the client only once. The client object
     * is kept for reuse.
     */
    private void deactivate() {
        if(!mIsLocationning) return;
        mIsLocationning = false;
        if(mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    /**
     * May be a fix that carried a nonzero error code, because the callback caches any non-null
     * fix. It is null until the first callback.
     */
    public AMapLocation getLastLocation() {
        return mLocation;
    }

}
