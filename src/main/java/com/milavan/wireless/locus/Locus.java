/*
 * Static entry point of the tracking SDK. startTrack wires LocationManager so every fix goes to
 * onTrackLocation and every engine step goes to the host's LocationProcessListener.
 * onTrackLocation drops failed fixes and offers each good one to the listener's intercept, with
 * its work-time flag and its distance from the previous saved fix. It then appends the fix to an
 * in-memory track capped by maxCacheLocationAmount. getLastLocation and getFilterLastPureLocations
 * read that track under its lock. requestOnceLocation bypasses the track for a single fix, and
 * reportEvent sends host events merged with ExtendParams.
 */
package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.LocationManager;
import com.milavan.wireless.locus.location.OnceLocationManager;
import com.milavan.wireless.locus.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Facade of the tracking SDK: continuous tracking with the saved track kept in memory (up to
 * maxCacheLocationAmount fixes), single fixes, and events.
 */
public class Locus {

    public static final String TAG = "Locus";

    /**
     * Saved fixes, oldest at the head; every read and write locks on it. The track lives in memory
     * only, so it starts empty in each process.
     */
    private static final LinkedList<AMapLocation> TRACK = new LinkedList<>();
    private static ExtendParams sExtendParams;
    private static LocationProcessListener sProcessListener;

    /**
     * TrackingConfig keeps the params; startTrack and onTrackLocation later read the interval and
     * the cache cap from there.
     */
    public static void init(Application application, String appKey, String appSecret, LocusParams params) {
        TrackingConfig.setInitParams(params);
    }

    public static void startTrack(Context context) {
        LocationManager manager = LocationManager.getInstance(context);
        // The interval comes from TrackingConfig; the listeners are set and the recorder
        // initialised before startLocation is called.
        manager.initLocationManager(TrackingConfig.getTrackInterval(context));
        manager.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                onTrackLocation(location);
            }
        });
        // Each step checks sProcessListener at call time, so a listener set or cleared after
        // startTrack still takes effect.
        manager.setLocationAidlListener(new ILocationAidlInterface() {
            @Override
            public void onStartLocation() {
                if (sProcessListener != null) {
                    sProcessListener.onStartLocation();
                }
            }

            @Override
            public void onStopLocation() {
                if (sProcessListener != null) {
                    sProcessListener.onStopLocation();
                }
            }

            @Override
            public void onAcquireLocation() {
                if (sProcessListener != null) {
                    sProcessListener.onAcquireLocation();
                }
            }

            @Override
            public void onSaveLocation() {
                if (sProcessListener != null) {
                    sProcessListener.onSaveLocation();
                }
            }
        });
        manager.initRecorder();
        manager.startLocation();
    }

    /** The service Intent that starts the track when delivered (alarm, boot). */
    public static Intent startTrackIntent(Context context) {
        return new Intent(context, LocusService.class);
    }

    public static void endTrack(Context context) {
        // Stops the shared engine; the saved track stays in memory.
        LocationManager.getInstance(context).stopLocation();
    }

    /** Keeps a good fix of the track unless the host drops it. */
    static void onTrackLocation(AMapLocation location) {
        // Failed or null fixes are dropped before the listener sees them.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        // The native engine hands over fixes without a time; such a fix takes the time it is saved.
        if (location.getTime() == 0) {
            location.setTime(System.currentTimeMillis());
        }
        SimpleLocation simple = toSimple(location);
        // distance stays -1 when the track is empty, so the first fix reports no distance.
        LocationInterceptParams params = new LocationInterceptParams();
        params.inWorkTime = TrackingConfig.inWorkTime(null);
        synchronized (TRACK) {
            if (!TRACK.isEmpty()) {
                float[] distance = new float[1];
                // distanceBetween gives metres on the WGS84 ellipsoid from the last kept fix, not
                // the last received one, because dropped fixes never enter the track.
                Location.distanceBetween(TRACK.getLast().getLatitude(), TRACK.getLast().getLongitude(),
                        location.getLatitude(), location.getLongitude(), distance);
                params.distance = distance[0];
            }
        }
        // The host is called outside the lock; returning true drops the fix, so it is neither
        // stored nor reported as saved.
        if (sProcessListener != null && sProcessListener.onLocationSaveInterceptWithParams(simple, params)) {
            return;
        }
        // A null or non-positive cap leaves the track unbounded.
        Long max = TrackingConfig.getInitParams(null).getMaxCacheLocationAmount();
        synchronized (TRACK) {
            TRACK.addLast(location);
            // Trims from the head: with a cap of 500, adding the 501st fix removes the oldest and
            // keeps 500.
            while (max != null && max > 0 && TRACK.size() > max) {
                TRACK.removeFirst();
            }
        }
        // The listener receives the same SimpleLocation and params it saw in the intercept.
        if (sProcessListener != null) {
            sProcessListener.onLocationSaved(simple, params);
        }
    }

    private static SimpleLocation toSimple(AMapLocation location) {
        SimpleLocation simple = new SimpleLocation();
        simple.latitude = location.getLatitude();
        simple.longitude = location.getLongitude();
        simple.altitude = location.getAltitude();
        simple.speed = location.getSpeed();
        simple.accuracy = location.getAccuracy();
        simple.time = location.getTime();
        simple.adCode = location.getAdCode();
        return simple;
    }

    public static void requestOnceLocation(Context context, final OnLocationListener listener) {
        // A single fix goes straight to the caller, including failed or null ones, and is never
        // added to the track.
        OnceLocationManager.createOnceInstance(context).startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    /** The last saved fix of the track, or null. */
    public static SimpleLocation getLastLocation(Context context) {
        synchronized (TRACK) {
            // Each call returns a fresh SimpleLocation copy of the newest fix, so changing it does
            // not touch the track.
            return TRACK.isEmpty() ? null : toSimple(TRACK.getLast());
        }
    }

    /** The saved fixes of the last minutes, oldest first. */
    public static ArrayList<AMapLocation> getFilterLastPureLocations(Context context, int minutes) {
        // Integer.MAX_VALUE as the accuracy lets every fix pass the accuracy test.
        return getFilterLastPureLocations(context, minutes, Integer.MAX_VALUE);
    }

    /** The saved fixes of the last minutes no less accurate than accuracy (metres), oldest first. */
    public static ArrayList<AMapLocation> getFilterLastPureLocations(Context context, int minutes, int accuracy) {
        // E.g. minutes 5 gives a cutoff 300000 ms before now; the long literal keeps large minute
        // counts from overflowing int.
        long since = System.currentTimeMillis() - minutes * 60000L;
        ArrayList<AMapLocation> result = new ArrayList<>();
        synchronized (TRACK) {
            for (AMapLocation location : TRACK) {
                // Both bounds are inclusive. Fixes given a time in onTrackLocation count as
                // recent, and the list holds the track's own AMapLocation objects in track order.
                if (location.getTime() >= since && location.getAccuracy() <= accuracy) {
                    result.add(location);
                }
            }
        }
        return result;
    }

    /** An event of the tracking host, with the extend params. */
    public static void reportEvent(Context context, String event, Map<String, String> args) {
        // A new map per event, so the shared ExtendParams map is never changed here.
        Map<String, String> fields = new HashMap<>();
        if (sExtendParams != null) {
            fields.putAll(sExtendParams.getParams());
        }
        if (args != null) {
            // Added after the extend params, so an arg with the same key replaces that value.
            fields.putAll(args);
        }
        // Sent under the Locus tag with the merged fields.
        SlsStatTool.reportSls(TAG, event, true, null, null, fields);
    }

    public static void setExtendParams(ExtendParams extendParams) {
        sExtendParams = extendParams;
    }

    public static ExtendParams getExtendParams() {
        return sExtendParams;
    }

    public static void setOnLocationProcessListener(LocationProcessListener listener) {
        sProcessListener = listener;
    }

    public static void openLog(Context context) {
        // A process-wide static switch read by LogUtil.
        LogUtil.sOpen = true;
    }

    public static void closeLog(Context context) {
        LogUtil.sOpen = false;
    }
}
