/*
 * Wraps the AMap location SDK behind ILocationEngine. It keeps one continuous client, configured
 * through a shared option object, and a separate single-fix client that is built on first use.
 * initEngine reads the track interval from TrackingConfig and builds the continuous client. That
 * client's fixes pass through onInternalLocationListener to whichever listener setLocationCallback
 * stored most recently. The setters edit locationClientOption and push it back to the client, and
 * they do nothing until initialization has made both the client and the option non-null. release
 * destroys the single-fix client first and then the continuous one.
 */
package com.milavan.wireless.locus.location.engine;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.LocationMode;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.util.LogUtil;

/**
 * 高德地图定位引擎
 */
public class AMapLocationEngine implements ILocationEngine {

    /**
     * Receives continuous fixes forwarded by onInternalLocationListener; while it is null, fixes
     * are dropped.
     */
    private AMapLocationListener locationCallback;

    private AMapLocationClient locationClient;
    /**
     * Used only by requestOnce, so single fixes never change the continuous client's options or
     * running state; it is kept until release.
     */
    private AMapLocationClient locationOnceClient;
    /**
     * Shared option object for locationClient; a setter's edit reaches the client only after
     * setLocationOption is called again.
     */
    private AMapLocationClientOption locationClientOption;
    private Context context;

    public AMapLocationEngine(Context context) {
        this.context = context;
    }

    @Override
    public void initEngine() {
        initLocationManager(TrackingConfig.getTrackInterval(context));
    }

    @Override
    public boolean isInited() {
        // Both fields must be non-null; initLocationManager assigns them together and release
        // clears them together.
        return locationClient != null && locationClientOption != null;
    }

    @Override
    public boolean startLocation() {

        boolean inited = isInited();
        if (!inited) {
            return false;
        }

        // Stopping a running client first makes this call act as a restart, so the client starts
        // again with its current option.
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }

        locationClient.startLocation();
        return true;
    }

    @Override
    public boolean stopLocation() {

        boolean inited = isInited();
        if (!inited) {
            return false;
        }

        // An initialized but idle client skips the stop call and still returns true.
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }

        Log.d(Locus.TAG, "高德.stopLocation 成功");
        return true;
    }

    @Override
    public boolean isStartedLocation() {

        boolean inited = isInited();
        if (!inited) {
            return false;
        }

        return locationClient.isStarted();
    }

    @Override
    public void requestOnce(final AMapLocationListener onceCallback) {

        // Built lazily; because release nulls it, the next call after release builds a fresh
        // client.
        if (locationOnceClient == null) {
            initLocationOnceClient();
        }

        // Each call replaces the listener, so only the latest onceCallback receives fixes; a null
        // fix or a null callback is ignored.
        locationOnceClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                if (aMapLocation != null && onceCallback != null) {
                    Log.d(Locus.TAG, "高德单次定位回调: " + System.currentTimeMillis() + " " + aMapLocation.toString());
                    onceCallback.onLocationChanged(aMapLocation);
                }
            }
        });
        locationOnceClient.startLocation();
    }

    /**
     * Privacy consent is reported to the SDK before the client is constructed, as in
     * initLocationManager; a failure at either step is only printed.
     */
    private void initLocationOnceClient() {
        // 同意隐私政策
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            locationOnceClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AMapLocationClientOption onceLocationOption = new AMapLocationClientOption();
        onceLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        onceLocationOption.setNeedAddress(true);
        onceLocationOption.setOnceLocation(false);

        try {
            // With the cache disabled, each request yields a fresh fix, and once-location mode
            // makes the client stop after a single result.
            onceLocationOption.setLocationCacheEnable(false);
            onceLocationOption.setOnceLocation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        locationOnceClient.setLocationOption(onceLocationOption);
    }

    @Override
    public void setInterval(int second) {

        boolean inited = isInited();
        if (!inited) {
            return ;
        }
        // The SDK takes milliseconds, and the long literal keeps the product in long arithmetic;
        // for example, 30 seconds becomes 30000 ms.
        locationClientOption.setInterval(second * 1000L);
        locationClient.setLocationOption(locationClientOption);
    }

    @Override
    public void setMode(int mode) {

        boolean inited = isInited();
        if (!inited) {
            return ;
        }

        // An unknown mode id falls back to Hight_Accuracy inside getAMapLocationMode.
        AMapLocationMode amapMode = getAMapLocationMode(mode);
        locationClientOption.setLocationMode(amapMode);
        locationClient.setLocationOption(locationClientOption);
    }

    @Override
    public void updateLocationOption(LocationParams params) {

        if (params == null) {
            return;
        }

        boolean inited = isInited();
        if (!inited) {
            return;
        }
        // Copies the cache, address and interval settings from params, then maps the mode, all
        // onto the same shared option.
        locationClientOption.setLocationCacheEnable(params.isLocationCacheEnable());
        locationClientOption.setNeedAddress(params.isNeedAddress());
        locationClientOption.setInterval(params.getTrackInterval() * 1000L);

        // Modes are compared by id; any id other than the three known ones gets Hight_Accuracy,
        // the same result getAMapLocationMode gives.
        if (params.getLocationMode().getId() == LocationMode.Battery_Saving.getId()) {
            // 设置为电池模式
            locationClientOption.setLocationMode(AMapLocationMode.Battery_Saving);
        } else if(params.getLocationMode().getId() == LocationMode.High_Accuracy.getId()) {
            // 设置为高精度模式
            locationClientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        } else if(params.getLocationMode().getId() == LocationMode.Device_Sensors.getId()) {
            // 设置为传感器模式
            locationClientOption.setLocationMode(AMapLocationMode.Device_Sensors);
        } else {
            // 默认高精度模式
            locationClientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        }
        // Until it is re-applied here, the edits to the shared option do not reach the client.
        locationClient.setLocationOption(locationClientOption);
    }

    /**
     * Maps a LocationMode id to the SDK mode, defaulting to Hight_Accuracy. For example, the
     * Device_Sensors id yields Device_Sensors, and an unrecognised int yields Hight_Accuracy.
     */
    private static AMapLocationMode getAMapLocationMode(int mode) {
        AMapLocationMode aMapLocationMode = AMapLocationMode.Hight_Accuracy;
        if (mode == LocationMode.Battery_Saving.id) {
            aMapLocationMode = AMapLocationMode.Battery_Saving;
        } else if (mode == LocationMode.High_Accuracy.id) {
            aMapLocationMode = AMapLocationMode.Hight_Accuracy;
        } else if (mode == LocationMode.Device_Sensors.id) {
            aMapLocationMode = AMapLocationMode.Device_Sensors;
        }
        return aMapLocationMode;
    }

    @Override
    public void setLocationCallback(AMapLocationListener aMapLocationListener) {
        locationCallback = aMapLocationListener;
    }

    @Override
    public void release() {
        // The single-fix client is destroyed even if the continuous engine was never initialized,
        // so release also cleans up after requestOnce alone.
        if (locationOnceClient != null) {
            locationOnceClient.stopLocation();
            locationOnceClient.onDestroy();
            locationOnceClient = null;
        }
        boolean inited = isInited();
        if (!inited) {
            return;
        }

        // If stop or destroy throws, the fields are not nulled and isInited keeps returning true.
        try {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationClientOption = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "destroy location error:" + e.getMessage());
        }
    }

    /**
     * Registered once in initLocationManager. It reads locationCallback on every fix, so the
     * callback can be set or swapped before or after starting.
     */
    private final AMapLocationListener onInternalLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && locationCallback != null) {
                Log.d(Locus.TAG, "高德连续定位回调: " + System.currentTimeMillis() + " " + aMapLocation.toString());
                locationCallback.onLocationChanged(aMapLocation);
            }
        }
    };

    /**
     * Returns true immediately when already initialized, so a repeated call ignores
     * trackingInterval; setInterval changes the interval after that.
     */
    public boolean initLocationManager(int trackingInterval) {
        boolean inited = isInited();
        if (inited) {
            Log.d(Locus.TAG, "initLocationManager already init finish");
            return true;
        }

        // 同意隐私政策
        try {
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
        } catch (Throwable e) {
            LogUtil.e(TAG, "invoke amp  Privacy exception!");
            e.printStackTrace();
        }

        try {
            locationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            LogUtil.e(TAG, "init   AMapLocationClient exception!");
            e.printStackTrace();
        }


        locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        locationClientOption.setNeedAddress(true);
        locationClientOption.setOnceLocation(false);
        // The interval is given in seconds and converted to milliseconds, for example 10 to 10000.
        locationClientOption.setInterval(trackingInterval * 1000L);
        // 不启用设备方向传感器
        locationClientOption.setSensorEnable(false);
        locationClient.setLocationOption(locationClientOption);
        // Registering the internal listener, not locationCallback, lets setLocationCallback swap
        // receivers without touching the client.
        locationClient.setLocationListener(onInternalLocationListener);

        return true;
    }

    @Override
    public String getEngineName() {
        // Fixed identifier that callers can use to tell the engines apart.
        return "aMap";
    }
}
