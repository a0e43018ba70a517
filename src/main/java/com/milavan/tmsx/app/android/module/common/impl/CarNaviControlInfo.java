/*
 * Holds one shared vehicle profile (truck flag, type, plate, load, total weight, dimensions, axle
 * count) that navigation code reads from its public fields. The constructor takes the truck flag
 * from the HxCacheSdk cache and subscribes to "carInfoChanged", whose handler copies the cached
 * vehicle JSON into the fields and then notifies the single registered listener. refresh fills the
 * same fields either from that cache right away or, when the cache has no entry, from a
 * QueryVehicleBusiness request whose results are applied on the main thread. Callers should read
 * the fields only after OnRefreshCallback fires, since the network path updates them later.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.mtop.business.QueryVehicleBusiness;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.hybridx.ecology.api.event.HxEventSdk;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

import java.util.UUID;

public class CarNaviControlInfo {

    private static final String TAG = "CarNaviControlInfo";

    /**
     * Created eagerly when the class initializes, so the cache read and event registration in the
     * constructor run once, on whichever thread first touches the class.
     */
    private static final CarNaviControlInfo sCarInfo = new CarNaviControlInfo();

    /**
     * Network results are posted through this main-looper handler, so those field writes and the
     * refresh callback happen on the main thread.
     */
    private Handler mainThread  = new Handler(Looper.getMainLooper());
    public  boolean isTruck;    // 是否是货车，true：是货车，false，小车

    /**
     * Stays 2 until a cache read replaces it; the network path never changes it.
     */
    public int truckType        = 2;   // 车型
    /**
     * refresh sets this to the passed plate, but the cache path then replaces it with the cached
     * "license" value, which is null when that key is absent.
     */
    public String license;          // 车牌号

    public float load              ;              // 实载
    public float weight            ;              // 总重
    public float length            ;              // 长
    public float width             ;              // 宽
    public float height            ;              // 高
    /**
     * Axle count; the network path always resets it to DEFAULT_AXES.
     */
    public int   axis             = 2;

    private static final String TYPE_KEY        = "type";
    private static final String LENGTH_KEY      = "length";
    private static final String TOTAL_WEIGHT_KEY= "totalWeight";
    private static final String RATED_WEIGHT_KEY= "ratedWeight";
    private static final String WIDTH_KEY       = "width";
    private static final String HEIGHT_KEY      = "height";
    private static final String LICENSE_KEY     = "license";
    private static final String AXES_KEY        = "axes";

    /**
     * Cache entry holding the vehicle JSON read by refresh and by the change handler.
     */
    private static final String CACHE_KEY   = "tmsx.vehicleInfo.cache";

    /**
     * Cache entry whose "enable" boolean decides isTruck at construction.
     */
    private static final String IS_TRUCK_KEY= "tmsx.vehicleInfo.isTruck";
    private static final String ENABLE_KEY  = "enable";

    private static final int DEFAULT_AXES       = 2;
    /**
     * Added to the network load to derive the total weight.
     */
    private static final int DEFAULT_LOAD_ADD_T = 5;
    /**
     * Only one listener is kept; setting another replaces it.
     */
    private OnCarInfoChangedListener mOnCarInfoChangedListener;

    /**
     * Fired once refresh has filled the fields; never fired when the network request fails or its
     * result cannot be parsed.
     */
    public interface  OnRefreshCallback{
        void onRefresh();
    }

    public interface OnCarInfoChangedListener{
        void onCarInfoChanged();
    }

    private CarNaviControlInfo()
    {
        // Defaults to truck, and stays true when the cache has no entry, lacks "enable", or the
        // read throws.
        isTruck = true;
        try {
            JSONObject jsonObject = HxCacheSdk.getInstance().getCache(IS_TRUCK_KEY, "all");
            if (jsonObject != null && jsonObject.containsKey(ENABLE_KEY)) {
                isTruck = jsonObject.getBoolean(ENABLE_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On each "carInfoChanged" event this handler reloads the fields from the cache and then
        // notifies the listener.
        HxEventSdk.getInstance().onEvent("carInfo", "carInfoChanged", new EventListener() {
            @Override
            public String getId() {
                return UUID.randomUUID().toString();
            }

            @Override
            public void onEvent(Object o) {
                JSONObject jsonObject = HxCacheSdk.getInstance().getCache(CACHE_KEY, "all");
                if (jsonObject != null) {
                    try {
                        // All fields are set inside one try in this order, so a failure stops the
                        // copy partway: getFloatValue and getIntValue give 0 for a missing key,
                        // but a missing "axes" makes getInteger return null and unboxing it
                        // throws, leaving axis unchanged after every other field was updated.
                        CarNaviControlInfo.this.length = jsonObject.getFloatValue("length");
                        CarNaviControlInfo.this.weight = jsonObject.getFloatValue("totalWeight");
                        CarNaviControlInfo.this.load   = jsonObject.getFloatValue("ratedWeight");
                        CarNaviControlInfo.this.height = jsonObject.getFloatValue("height");
                        CarNaviControlInfo.this.width  = jsonObject.getFloatValue("width");
                        CarNaviControlInfo.this.truckType = jsonObject.getIntValue("type");
                        CarNaviControlInfo.this.license = jsonObject.getString("license");
                        CarNaviControlInfo.this.axis = jsonObject.getInteger("axes");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the cache is empty, so the listener hears of the event whether or
                // not any field changed.
                if (mOnCarInfoChangedListener != null) {
                    mOnCarInfoChangedListener.onCarInfoChanged();
                }
            }
        });
        // No listener can be set while the constructor runs, because the instance is not reachable
        // yet, so a delivery during this post only copies cached fields.
        HxEventSdk.getInstance().postGlobalEvent("carInfoChanged", "1234");
    }

    /**
     * Uses the cache when it has a vehicle entry and queries the network only otherwise; callback
     * may be null.
     */
    public void refresh(String carLicense, final OnRefreshCallback callback){
        // On the network path this value is kept, because that path never writes license.
        this.license  = carLicense;
        JSONObject jsonObject = HxCacheSdk.getInstance().getCache(CACHE_KEY, "all");
        if (jsonObject != null) {
            try {
                CarNaviControlInfo.this.length = jsonObject.getFloatValue("length");
                CarNaviControlInfo.this.weight = jsonObject.getFloatValue("totalWeight");
                CarNaviControlInfo.this.load   = jsonObject.getFloatValue("ratedWeight");
                CarNaviControlInfo.this.height = jsonObject.getFloatValue("height");
                CarNaviControlInfo.this.width  = jsonObject.getFloatValue("width");
                CarNaviControlInfo.this.truckType = jsonObject.getIntValue("type");
                CarNaviControlInfo.this.license = jsonObject.getString("license");
                CarNaviControlInfo.this.axis = jsonObject.getInteger("axes");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally, so the callback runs on the caller's thread even when the
                // copy stopped partway.
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        } else {
            Log.d(TAG, "use network car info");
            license = carLicense;
            QueryVehicleBusiness business = new QueryVehicleBusiness();
            business.setCallback(new BaseMTopBusiness.Callback() {
                @Override
                public void onData(Object data) {
                    Log.d(TAG, data.toString());
                    try {
                        // A missing "result" or dimension makes this throw, through a null JSON
                        // object or by unboxing a null Float; the catch below shows a toast and
                        // skips the callback.
                        JSONObject rst = ((JSONObject)data).getJSONObject("result");
                        // Each raw value is scaled by division, so a width of 250 becomes 2.5.
                        final float width = rst.getFloat("width")/100;
                        final float height = rst.getFloat("height")/100;
                        final float length = rst.getFloat("length")/100;
                        // A ratedLoad of 8000000 gives a load of 8.
                        final float load = rst.getFloat("ratedLoad")/1000000;
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only axis, dimensions, load and weight change here; truckType
                                // keeps its earlier value.
                                axis = DEFAULT_AXES;
                                CarNaviControlInfo.this.height = height;
                                CarNaviControlInfo.this.width = width;
                                // With the example load of 8, load becomes 8 and weight becomes
                                // 13.
                                CarNaviControlInfo.this.load = load;
                                CarNaviControlInfo.this.weight = load + DEFAULT_LOAD_ADD_T;
                                CarNaviControlInfo.this.length = length;
                                if (callback != null) {
                                    callback.onRefresh();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CApplication.getInstance(), "车辆数据异常!", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(ErrorEvent errorEvent) {
                    // Only shows the error message; the callback is not called, so a caller
                    // waiting on it gets no failure signal.
                    if (errorEvent != null) {
                        LogUtil.d(TAG, errorEvent.toString());
                        Toast.makeText(CApplication.getInstance(), errorEvent.getRetMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            business.query(carLicense);
        }
    }

    /**
     * Every caller shares the one instance built at class initialization, and with it one set of
     * fields.
     */
    public static CarNaviControlInfo getInstance()
    {
        return sCarInfo;
    }

    /**
     * Passing null stops notifications.
     */
    public void setOnCarInfoChangedListener(OnCarInfoChangedListener listener) {
        mOnCarInfoChangedListener = listener;
    }

    @Override
    public String toString() {
        return "CarNaviControlInfo{" +
                "isTruck=" + isTruck +
                ", truckType=" + truckType +
                ", license='" + license + '\'' +
                ", load=" + load +
                ", weight=" + weight +
                ", length=" + length +
                ", width=" + width +
                ", height=" + height +
                ", axis=" + axis +
                '}';
    }

}
