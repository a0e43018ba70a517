/*
 * Implements the location engine on Android's LocationManager and turns each fix into an
 * AMapLocation with converted coordinates and a geocoded address. Fixes arrive on the
 * convert_thread looper, so conversion and geocoding run off the main thread. The result is then
 * posted to the main looper for locationCallback or a one-shot callback. A Criteria object selects
 * bestProviderName; when that is null, startLocation and requestOnce fall back to GPS and then
 * network. When the chosen provider is not network, they also subscribe to network. Interval and
 * power changes restart a running request through stopLocation followed by startLocation, and
 * isStarted records whether continuous updates are registered.
 */
package com.milavan.wireless.locus.location.engine;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.milavan.wireless.locus.LocationMode;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.config.TrackingConfig;

import java.util.List;

/**
 * Android原生定位引擎
 */
@SuppressWarnings("MissingPermission")
public class AndroidNativeLocationEngine implements ILocationEngine {

    /**
     * Result of getBestProvider over enabled providers only; while it is null, startLocation and
     * requestOnce choose GPS or network themselves.
     */
    private String bestProviderName;
    // 系统定位时间间隔，单位：S
    private long interval;

    private AMapLocationListener locationCallback;
    private Context context;
    private LocationManager nativeLocationManager;
    private Criteria criteria;
    private Geocoder geocoder;
    /**
     * Every fix is delivered through this main-looper handler, so both continuous and single-fix
     * callbacks run on the main thread.
     */
    private Handler mainHandler;
    /**
     * Its looper receives all LocationManager callbacks. After release nulls it, startLocation and
     * requestOnce return without registering anything.
     */
    private HandlerThread convertThread;
    /**
     * Replaced on each requestOnce call; each instance carries the callback for its own request.
     */
    private OnceLocationListener onceLocationListener;
    /**
     * Set only after registration succeeds and cleared by stopLocation; the setters check it to
     * decide whether to restart.
     */
    private boolean isStarted = false;

    public AndroidNativeLocationEngine(Context context) {
        this.context = context;
        // The thread is started here so that its looper exists before any request is registered.
        convertThread = new HandlerThread("convert_thread");
        convertThread.start();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void initEngine() {

        try {
            // Stored in seconds. An exception here is only printed, which can leave isInited
            // false.
            interval = TrackingConfig.getTrackInterval(context);
            initAndroidLocationSDK();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isInited() {
        // Only the manager is checked; criteria and geocoder are created in the same step right
        // after it.
        return nativeLocationManager != null;
    }

    @Override
    public boolean startLocation() {

        try {

            if (nativeLocationManager == null) {
                return false;
            }

            // A quit thread has no looper to receive callbacks, so the request is not made.
            if (convertThread == null) {
                return false;
            }

            String provider;
            if (bestProviderName != null) {
                provider = bestProviderName;
            } else {
                if (isSupportProvider(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                } else if (isSupportProvider(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                } else {
                    return false;
                }
            }

            // Interval seconds become milliseconds (10 becomes 10000). A minimum distance of 0
            // means updates are paced by time alone.
            nativeLocationManager.requestLocationUpdates(provider, interval *1000, 0, locationListener, convertThread.getLooper());

            // 同时使用网络定位
            if (!provider.equals(LocationManager.NETWORK_PROVIDER)) {
                // Network shares locationListener with the main provider, so fixes from both take
                // the same conversion path and one removeUpdates stops both.
                if (isSupportProvider(LocationManager.NETWORK_PROVIDER)) {
                    nativeLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval * 1000, 0, locationListener, convertThread.getLooper());
                }
            }
            // Reached only when every registration above succeeded.
            isStarted = true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean stopLocation() {

        if (nativeLocationManager == null) {
            return false;
        }
        boolean successed = true;
        try {
            // Removes every registration of locationListener, GPS and network alike; a pending
            // OnceLocationListener is left untouched.
            nativeLocationManager.removeUpdates(locationListener);
            isStarted = false;
            Log.d(Locus.TAG, "Android原生.stopLocation 成功");
        } catch (Exception e) {
            successed = false;
            e.printStackTrace();
        }
        return successed;
    }

    @Override
    public boolean isStartedLocation() {
        // Reflects this engine's own bookkeeping, not whether any provider is actually delivering
        // fixes.
        return isStarted;
    }

    /**
     * Continuous listener; its callbacks run on the convert_thread looper.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            if (location == null) {
                return;
            }

            try {
                Log.d(Locus.TAG, "Android原生连续定位回调 onLocationChanged:" + System.currentTimeMillis() + "  " + location.toString());
                // Conversion, including a geocoder lookup that may block, runs here on the
                // background thread before the hand-off.
                final AMapLocation aMapLocation = convertToAMapLocation(location);
                if (mainHandler == null) {
                    return;
                }

                // locationCallback is read when the Runnable runs, so the fix goes to whichever
                // listener is set at delivery time.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (locationCallback != null) {
                            locationCallback.onLocationChanged(aMapLocation);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {

            if (nativeLocationManager != null && criteria != null) {
                // When a provider becomes enabled, the best provider is recomputed; a running
                // request is restarted so the new choice takes effect.
                bestProviderName = nativeLocationManager.getBestProvider(criteria, true);
            }

            if (isStarted) {
                stopLocation();
                startLocation();
            }
        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * One-shot listener tied to a single callback and registered with up to two providers.
     */
    class OnceLocationListener implements android.location.LocationListener {
        private AMapLocationListener onceCallback;
        public OnceLocationListener(AMapLocationListener onceCallback) {
            this.onceCallback = onceCallback;
        }

        @Override
        public void onLocationChanged(Location location) {

            try {
                // Unregisters this instance before the null check, so the other provider's
                // pending request is cancelled too.
                nativeLocationManager.removeUpdates(this);
                if (location == null) {
                    return;
                }
                Log.d(Locus.TAG, "Android原生单次定位 onLocationChanged:" + System.currentTimeMillis() + "  " + location.toString());
                final AMapLocation aMapLocation = convertToAMapLocation(location);
                if (mainHandler == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onceCallback != null) {
                            onceCallback.onLocationChanged(aMapLocation);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    @Override
    public void requestOnce(final AMapLocationListener onceCallback) {

        try {

            // Initializes lazily, so a single fix can be requested without initEngine having been
            // called.
            if (!isInited()) {
                initAndroidLocationSDK();
            }

            if (convertThread == null) {
                return;
            }

            String provider;
            if (bestProviderName != null) {
                provider = bestProviderName;
            } else {
                if (isSupportProvider(LocationManager.GPS_PROVIDER)) {
                    provider = LocationManager.GPS_PROVIDER;
                } else if (isSupportProvider(LocationManager.NETWORK_PROVIDER)) {
                    provider = LocationManager.NETWORK_PROVIDER;
                } else {
                    return;
                }
            }

            onceLocationListener = new OnceLocationListener(onceCallback);
            nativeLocationManager.requestSingleUpdate(provider, onceLocationListener, convertThread.getLooper());

            // 同时使用网络定位
            if (!provider.equals(LocationManager.NETWORK_PROVIDER)) {
                if (isSupportProvider(LocationManager.NETWORK_PROVIDER)) {
                    // Registering the same listener with network means the first fix from either
                    // provider is delivered, and its removeUpdates cancels the other request.
                    nativeLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, onceLocationListener, convertThread.getLooper());
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setInterval(int second) {
        // Stored in seconds. The rate is fixed when a request is registered, so a running request
        // is restarted to apply it.
        interval = second;
        if (isStarted) {
            stopLocation();
            startLocation();
        }
    }

    @Override
    public void setMode(int mode) {

        if (!isInited()) {
            return;
        }

        if (criteria == null) {
            return;
        }

        // Only Battery_Saving and High_Accuracy change the power requirement; another id such as
        // Device_Sensors keeps the current one but still recomputes the provider.
        if (mode == LocationMode.Battery_Saving.id) {
            criteria.setPowerRequirement(Criteria.POWER_LOW);
        } else if(mode == LocationMode.High_Accuracy.id) {
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
        }

        bestProviderName = nativeLocationManager.getBestProvider(criteria, true);

        if (isStarted) {
            stopLocation();
            startLocation();
        }
    }

    @Override
    public void updateLocationOption(LocationParams params) {


        if (!isInited()) {
            return;
        }

        if (criteria == null) {
            return;
        }

        // Only the interval, in seconds, and the mode from params are applied by this engine.
        interval = params.getTrackInterval();

        int mode = params.getLocationMode().id;
        if (mode == LocationMode.Battery_Saving.id) {
            criteria.setPowerRequirement(Criteria.POWER_LOW);
        } else if(mode == LocationMode.High_Accuracy.id) {
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
        }

        bestProviderName = nativeLocationManager.getBestProvider(criteria, true);

        if (isStarted) {
            stopLocation();
            startLocation();
        }
    }

    @Override
    public void setLocationCallback(AMapLocationListener aMapLocationListener) {
        locationCallback = aMapLocationListener;
    }

    @Override
    public void release() {

        try {

            // Updates are removed before the thread quits, so no callback targets a looper that
            // has stopped.
            stopLocation();
            stopConvertThread();

            nativeLocationManager = null;
            geocoder = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopConvertThread() {
        if (convertThread != null && convertThread.getLooper() != null) {
            convertThread.quit();
            try {
                // join waits for the looper thread to exit; an interruption is only printed, and
                // the field is still cleared.
                convertThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            convertThread = null;
        }
    }

    /**
     * Leaves nativeLocationManager unset, so isInited stays false, when there is no context or no
     * location service; otherwise it builds a fine-accuracy, high-power criteria without altitude,
     * speed or bearing.
     */
    private void initAndroidLocationSDK() {

        if (context == null) {
            return;
        }

        nativeLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (nativeLocationManager == null) {
            return;
        }

        // 设置定位的criteria
        criteria = new Criteria();
        // 设置精度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置强耗电模式
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        // 设置是否收费
        criteria.setCostAllowed(true);
        // 设置是否需要返回海拔信息
        criteria.setAltitudeRequired(false);
        // 设置是否需要返回速度信息
        criteria.setSpeedRequired(false);
        // 设置是否需要返回方向信息
        criteria.setBearingRequired(false);
        // 设置水平方向精确度
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        // 设置垂直方向精确度
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

        // 自动匹配最优的provider
        bestProviderName = nativeLocationManager.getBestProvider(criteria, true);
        Log.d(Locus.TAG, "bestProviderName:" + bestProviderName);
        geocoder = new Geocoder(context);
    }

    private AMapLocation convertToAMapLocation(Location location) {

        if (location == null) {
            return null;
        }

        // The location type comes from the provider: network maps to LOCATION_TYPE_WIFI, gps to
        // LOCATION_TYPE_GPS, and any other provider gets type 6.
        AMapLocation aMapLocation = new AMapLocation(location.getProvider());
        // 设置定位类型
        if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            aMapLocation.setLocationType(AMapLocation.LOCATION_TYPE_WIFI);
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            aMapLocation.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        } else {
            aMapLocation.setLocationType(6);
        }


        // If conversion fails, latitude and longitude stay unset, but the object is still
        // returned.
        try {
            // 设置经纬度
            DPoint dPoint = convert(location.getLatitude(), location.getLongitude());
            aMapLocation.setLatitude(dPoint.getLatitude());
            aMapLocation.setLongitude(dPoint.getLongitude());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (geocoder != null) {
                // Geocodes the raw device coordinates, not the converted ones, and asks for at
                // most one address.
                List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && list.size() >= 1) {
                    Address address = list.get(0);
                    aMapLocation.setCountry(address.getCountryName());
                    aMapLocation.setProvince(address.getAdminArea());
                    aMapLocation.setCity(address.getLocality());
                    aMapLocation.setDistrict(address.getSubLocality());
                    aMapLocation.setStreet(address.getThoroughfare());
                    // The thoroughfare fills both the street and the road fields.
                    aMapLocation.setRoad(address.getThoroughfare());
                    aMapLocation.setAddress(address.getAddressLine(0));
                    aMapLocation.setAoiName(address.getFeatureName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return aMapLocation;
    }

    // gps坐标系转高德坐标系
    private DPoint convert(double lat, double lon) throws Exception {

        // Wraps the raw latitude and longitude, marks their source as GPS and returns the
        // converted point; each call builds a new converter.
        DPoint dPoint = new DPoint();
        dPoint.setLatitude(lat);
        dPoint.setLongitude(lon);
        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter.coord(dPoint);
        return coordinateConverter.convert();
    }

    private boolean isSupportProvider(String provider) {

        if (nativeLocationManager == null) {
            return false;
        }

        // Only enabled providers are listed, so a provider that exists but is disabled counts as
        // unsupported.
        List<String> providerList = nativeLocationManager.getProviders(true);
        if (providerList != null) {
            return providerList.contains(provider);
        }

        return false;
    }

    @Override
    public String getEngineName() {
        // Fixed identifier that callers can use to tell the engines apart.
        return "androidNative";
    }
}
