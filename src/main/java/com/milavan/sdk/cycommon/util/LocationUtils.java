/*
 * Wraps the Locus location library and keeps a short history of recent fixes.
 * startMutiLocationTrack starts one Timer for the process. The Timer polls the last known location
 * at a fixed interval, prepends each fix to historyLoations and trims the list to a set size. It
 * also saves the fix to SharedPreferences when it differs from the newest entry. Polling settings
 * come from the "sop_config" OrangeConfig entry, with defaults of 30 s and 5 entries. The history
 * list and the preferences handle are static and shared by all callers.
 */
package com.milavan.sdk.cycommon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.orange.OrangeConfig;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class LocationUtils {

    /**
     * Non-null once tracking has been started; nothing here cancels or clears it, so later start
     * calls return at once.
     */
    private static Timer timer;
    /**
     * Newest entry first; written on the timer thread and handed out as the same list object by
     * getHistoryLoations.
     */
    private static LinkedList<JSONObject> historyLoations = new LinkedList<JSONObject>();

    /**
     * Created lazily by whichever of saveLastLocationToCache or getCachedLastLocation runs first,
     * then reused whatever context later calls pass.
     */
    private static SharedPreferences sharedPreferences = null;

    public static boolean isGpsOpen(Context context) {
        try {
            LocationManager locationManager
                    = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Returns false both when the GPS provider is off and when any exception occurs, such
            // as a null context.
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return gpsEnabled;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取最近一次定位
     * 可能为null
     *
     * @return 最近一次定位
     */
    public static SimpleLocation getLatestLocation(Context context) {

        return Locus.getLastLocation(context);
    }

    /**
     * 请求一次定位
     *
     * @param locationListener 定位回调
     */
    public static void getCurrentLocation(final Context context, OnLocationListener locationListener) {
        Locus.requestOnceLocation(context, locationListener);
    }

    /**
     * 开启轮询定位
     */
    public static void startMutiLocationTrack(final Context context) {

        if (timer != null) {
            return;
        }

        boolean open = true;
        long interval = 30 * 1000;
        int size = 5;

        // The timer is assigned before the config is read. If the config says open=false, the
        // method returns with the timer set and no task scheduled, so later calls also return at
        // the null check and tracking stays off.
        timer = new Timer();
        historyLoations.clear();

        String value = OrangeConfig.getInstance().getCustomConfig("sop_config", null);
        if (!TextUtils.isEmpty(value)) {
            try {
                // Any parse failure or missing key lands in the empty catch, keeping whatever was
                // assigned before it. A missing "open" unboxes null and throws at once, so both
                // defaults stay. A missing "size" after a valid "interval" keeps the new interval
                // and the default size of 5. Example: {"open":true,"interval":60000,"size":10}
                // polls every 60 s and keeps 10 entries.
                JSONObject jsonObject = JSON.parseObject(value);
                if (jsonObject != null) {
                    open = jsonObject.getBoolean("open");

                    if (!open) {
                        return;
                    }

                    interval = jsonObject.getLong("interval");
                    size = jsonObject.getInteger("size");

                }
            } catch (Exception e) {
            }
        }

        final int _size = size;

        // The first run comes one interval after scheduling, then one every interval milliseconds
        // on the Timer's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Reads the last known location rather than requesting a fresh one, so identical
                // readings repeat while no new fix arrives.
                SimpleLocation location = LocationUtils.getLatestLocation(context);
                if (location == null) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("latitude", location.getLatitude());
                    jsonObject.put("longitude", location.getLongitude());
                    jsonObject.put("gather_time", System.currentTimeMillis());

                    if (historyLoations.size() > 0) {

                        JSONObject lastJSONObject = historyLoations.getFirst();

                        if (lastJSONObject != null) {
                            // The cache is written only when both latitude and longitude differ
                            // from the newest entry. From (30.1, 120.2), a reading of (30.1,
                            // 120.3) is not saved, while (30.2, 120.3) is.
                            if (!lastJSONObject.getDouble("latitude").equals(jsonObject.getDouble("latitude"))
                                    &&
                                    (!lastJSONObject.getDouble("longitude").equals(jsonObject.getDouble("longitude")))) {
                                // capture
                                LocationUtils.saveLastLocationToCache(context, location);
                            }
                        }
                    } else {
                        // capture
                        LocationUtils.saveLastLocationToCache(context, location);
                    }

                    // Prepended after the comparison, so each reading is compared with the
                    // previous one rather than with itself.
                    historyLoations.addFirst(jsonObject);

                    // One entry is added per tick, so one removal keeps at most _size entries.
                    // With size 0 the list ends each tick empty, and every tick writes the cache.
                    if (historyLoations.size() > _size) {
                        historyLoations.removeLast();
                    }

                } catch (Exception e) {
                    Log.e("exception", "startMutiLocationTrack", e);
                }
            }
        }, interval, interval);
    }

    /**
     * 获取所有历史
     *
     * @return 历史定位列表
     */
    public static LinkedList<JSONObject> getHistoryLoations() {
        return historyLoations;
    }


    /**
     * Skips null input, formats the fix as "lat,lng" and writes it with apply, which does not wait
     * for the disk write.
     */
    private static void saveLastLocationToCache(Context context, SimpleLocation location) {
        if (context == null) {
            return;
        }

        if (location == null) {
            return;
        }

        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("location_util", Context.MODE_PRIVATE);
        }

        String lastLocation = formatLocation(location);

        sharedPreferences.edit().putString("cached_last_location", lastLocation).apply();
    }

    public static String getCachedLastLocation(Context context) {
        if (context == null) {
            return null;
        }

        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("location_util", Context.MODE_PRIVATE);
        }

        // Null until a fix has been saved under this key.
        return sharedPreferences.getString("cached_last_location", null);
    }

    private static String formatLocation(SimpleLocation location) {

        // Latitude 30.25 and longitude 120.16 give "30.25,120.16"; a null location gives an empty
        // string.
        StringBuilder builder = new StringBuilder();
        if (location != null) {

            builder.append(location.getLatitude());
            builder.append(",");
            builder.append(location.getLongitude());

        }
        return builder.toString();
    }
}
