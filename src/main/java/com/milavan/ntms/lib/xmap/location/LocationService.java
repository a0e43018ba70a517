/*
 * A bound Android service that runs an AMap location client and pushes fixes to registered
 * ILocationListener callbacks, which may live in other processes. Clients bind through
 * bindService, receive mBinder, register callbacks and call startLocation. The nested manager then
 * creates and starts the client, and the SDK delivers each fix to mInternalLocationListener. That
 * listener converts the fix into the shared LocationEntity and calls every registered callback. A
 * callback is dropped when calling it fails with DeadObjectException. Location stops on
 * stopLocation or when the service is destroyed.
 */
package com.milavan.ntms.lib.xmap.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationService extends Service {

    private LocationManager location;
    /**
     * One entity is reused for every conversion, so each callback receives this same object with
     * its fields overwritten by the latest fix.
     */
    private LocationEntity entity = new LocationEntity();
    /**
     * Copy-on-write: the delivery loop iterates over a snapshot, so removing a dead listener, or a
     * register or unregister on another thread, does not disturb it.
     */
    private List<ILocationListener> obersver = new CopyOnWriteArrayList<>();
    /**
     * The last non-null fix from the SDK, successful or not, used as the payload for failure
     * reports.
     */
    private AMapLocation aMapLocation;
    /**
     * 经纬度服务
     */
    ILocationManager.Stub mBinder= new ILocationManager.Stub() {

        @Override
        public void registerCallback(ILocationListener l) throws RemoteException {
            // Null is ignored, and no duplicate check is made.
            if (l != null) {
                obersver.add(l);
            }
        }

        @Override
        public void unregisterCallback(ILocationListener l) throws RemoteException {
            if (l != null) {
                obersver.remove(l);
            }
        }

        // Ignored while location is already running, so a new interval has no effect until
        // stopLocation is called.
        @Override
        public void startLocation(int interval) throws RemoteException {
            if (location != null) {
                if (!location.mIsLocationning) {
                    // The interval is taken as seconds and clamped to at least 5000 ms: 3 becomes
                    // 3000 and then 5000, and 10 becomes 10000. Multiplying by 1000L widens to
                    // long, so large ints cannot overflow.
                    long val = Math.max(5000L, (interval * 1000L));
                    // Each start builds a new SDK client with this service's listener and the
                    // clamped interval, then starts it.
                    location.initLocation(mInternalLocationListener, val);
                    location.startLocation(val);
                }
            }
        }

        @Override
        public void stopLocation() throws RemoteException {
            if (location != null) {
                location.stopLocation();
            }
        }
    };

    /**
     * The SDK calls this for every fix. Success is reported only for a non-null fix with error
     * code 0. Otherwise the cached last fix is converted, or a freshly constructed AMapLocation if
     * there is none yet, so listeners always receive a non-null entity.
     */
    private AMapLocationListener mInternalLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                LocationService.this.aMapLocation = aMapLocation;
            }
            for (ILocationListener listener : obersver) {
                if (listener != null) {
                    try {
                        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                            listener.onLocationMessage(true, amap2Location(aMapLocation));
                        } else {
                            listener.onLocationMessage(false, amap2Location(LocationService.this.aMapLocation != null ? LocationService.this.aMapLocation : new AMapLocation("")));
                        }
                    } catch (RemoteException e) {
                        // A dead remote process means the binder will not work again, so that
                        // listener is removed. Other RemoteExceptions keep the listener and are
                        // only logged.
                        if (e instanceof DeadObjectException) {
                            obersver.remove(listener);
                        }
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running, so onCreate builds the manager
     * before onBind hands out mBinder.
     */
    public static void bindService(Context context, ServiceConnection serviceConnection) {
        Intent intent = new Intent(context, LocationService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Exceptions are swallowed, so unbinding a connection that is not bound does nothing.
     */
    public static void unBindService(Context context, ServiceConnection serviceConnection) {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates only the wrapper. No SDK client exists until a client calls startLocation.
        location = new LocationManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Stops updates so the SDK client does not keep requesting fixes after the service ends.
        if (location != null) {
            location.stopLocation();
        }
        super.onDestroy();
    }

    /**
     * 定位管理器
     */
    private static class LocationManager {

        private Context mCtx;

        private LocationManager(Context ctx) {
            mCtx = ctx;
        }

        private AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        private AMapLocationClient mlocationClient;
        /**
         * True between a successful startLocation and stopLocation. The service's startLocation
         * reads it to ignore repeated requests.
         */
        private boolean mIsLocationning = false;

        private void initLocation(AMapLocationListener listener, long val) {
            //初始化client
            try {
                mlocationClient = new AMapLocationClient(mCtx);
                mLocationOption = getDefaultOption(val);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.setLocationListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private AMapLocationClientOption getDefaultOption(long val) {
            AMapLocationClientOption mOption = new AMapLocationClientOption();
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
            mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
            mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
            mOption.setInterval(val);//可选，设置定位间隔。默认为2秒
            mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
            mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
            mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
            mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
            mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
            //设置定位参数包
            return mOption;
        }

        private void startLocation(long val) {
            // Without a client nothing starts and the running flag stays false, so a later
            // startLocation request tries again.
            if(mlocationClient == null) return;
            mLocationOption.setInterval(val);
            mlocationClient.setLocationOption(mLocationOption);
            // 设置定位参数
            mlocationClient.startLocation();
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mIsLocationning = true;
        }

        private void stopLocation() {
            // Returns early when not running, so repeated stops, including the one in onDestroy,
            // do nothing.
            if(!mIsLocationning) return;
            mIsLocationning = false;
            if(mlocationClient != null) {
                mlocationClient.stopLocation();
            }
        }
    }

    /**
     * Copies each field of the fix into the shared entity, converting latitude, longitude and
     * altitude with String.valueOf, and returns that same instance.
     */
    private LocationEntity amap2Location(AMapLocation aMapLocation) {
        entity.latitude = String.valueOf(aMapLocation.getLatitude());
        entity.longitude = String.valueOf(aMapLocation.getLongitude());
        entity.adCode = aMapLocation.getAdCode();
        entity.address = aMapLocation.getAddress();
        entity.altitude = String.valueOf(aMapLocation.getAltitude());
        entity.aoiName = aMapLocation.getAoiName();
        entity.city = aMapLocation.getCity();
        entity.cityCode = aMapLocation.getCityCode();
        entity.country = aMapLocation.getCountry();
        entity.district = aMapLocation.getDistrict();
        entity.provider = aMapLocation.getProvider();
        entity.errorCode = aMapLocation.getErrorCode();
        entity.satellites = aMapLocation.getSatellites();
        entity.street = aMapLocation.getStreet();
        entity.streetNum = aMapLocation.getStreetNum();
        entity.poiName = aMapLocation.getPoiName();
        entity.province = aMapLocation.getProvince();
        return entity;
    }
}
