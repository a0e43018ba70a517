package com.milavan.tmsx.app.android.component.octans;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.controller.AppMonitor;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.LocationInterceptParams;
import com.milavan.wireless.locus.LocationProcessListener;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wirelesscloud.android.octans.OctansManager;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Static wrapper around Locus tracking. It configures tracking, starts and stops it, reports
 * foreground and background switches, and forwards location callbacks to one outside listener.
 */
public class OctansWrapper {

    public static final String LOCATION_SAVED_ACTION = "com.milavan.zyb.location.saved";
    private static final String TAG = "OctansWrapper";
    private static final String PREFIX_DEVICE_ID = "app_";

    /**
     * Location callbacks are logged only in debug builds.
     */
    private static boolean openLog = AppUtil.isDebugMode();

    private static Application application;
    private static LocationProcessListener mLocationProcessListener;
    /**
     * Used as seconds by the five-point check in the location listener.
     */
    private static int trackInterval = 20;
    private static int reportInterval = 120;
    private static String trackingEngineName = "native";
    private static String onceEngineName = "gaode";
    private static boolean isInited;

    private static volatile boolean isForeground = false;
    private static AppMonitor.Callback mMonitorCallback;

    private static long lastAlarmTime = 0;

    /**
     * Must run before startTrack and startAlarm, since both use application. The device id sent is
     * "app_" followed by cnUserId.
     */
    public static void init(Application app, String cnUserId, int trackInterval,
                            int reportInterval, String trackingEngineName, String onceEngineName) {

        LogUtil.d(TAG, "init, cnUserId: " + cnUserId + ", trackInterval: "
                + trackInterval + ", reportInterval: " + reportInterval);

        OctansWrapper.application = app;

        String deviceId = PREFIX_DEVICE_ID + cnUserId;
        OctansManager.initLocus(app, "trail_ybb_up", trackInterval, reportInterval, cnUserId,
                trackingEngineName, onceEngineName);

        ExtendParams params = new ExtendParams();
        params.addParams("topic_tag", "ybb");
        // "1" marks the app as foreground and "2" as background. The foreground and background
        // callbacks below rewrite this key.
        params.addParams("applicationState", "1");
        params.addParams("multiDeviceIds", deviceId);
        params.addParams("sdk_version", "0.6.8");
        params.addParams("app_version", AppUtil.getVersionName(app));
        params.addParams("userId", UserManager.getInstance().getAccountId());

        Locus.setExtendParams(params);

        isInited = true;

    }

    /**
     * Without fine location permission it returns and changes nothing. The intervals go back to 20
     * and 120 on every call, so a key dropped from the remote config falls back to its default.
     * The engine names keep their last value instead. A config that fails to parse is printed and
     * leaves the values already read.
     */
    public static void fetchConfigAndStartTrace() {
        if (!PermissionUtil.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            return;
        }

        String locusConfig = OrangeConfig.getInstance().getCustomConfig("locus-config", null);
        Log.d(TAG, "fetchConfigAndStartTrace: " + locusConfig);

        trackInterval = 20;
        reportInterval = 120;

        if (!TextUtils.isEmpty(locusConfig)) {
            try {
                JSONObject json = JSON.parseObject(locusConfig);

                if (json.containsKey("trackInterval")) {
                    trackInterval = json.getInteger("trackInterval");
                }

                if (json.containsKey("reportInterval")) {
                    reportInterval = json.getInteger("reportInterval");
                }

                if (json.containsKey("trackingEngineName")) {
                    trackingEngineName = json.getString("trackingEngineName");
                }

                if (json.containsKey("onceEngineName")) {
                    onceEngineName = json.getString("onceEngineName");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        OctansWrapper.init(TmsxApplication.getInstance(), UserManager.getInstance().getCnUserId(),
                trackInterval, reportInterval, trackingEngineName, onceEngineName);

        OctansWrapper.startTrack();
    }

    public static void startTrack() {
        // Set before the permission check, so the flag reads true even when tracking does not
        // start.
        isForeground = true;
        if (!PermissionUtil.hasPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            return;
        }
        LogUtil.d(TAG, "startTrack");

        if (application != null) {
            Locus.startTrack(application);

            ExtendParams extendParams = Locus.getExtendParams();
            if (extendParams != null) {
                extendParams.addParams("applicationState", "1");
                Locus.setExtendParams(extendParams);
            }

            if (mLocationProcessListener != null) {
                mLocationProcessListener.onStartLocation();
            }

            // The previous callback is unregistered first, so repeated startTrack calls never
            // stack duplicate callbacks.
            if (mMonitorCallback != null) {
                AppMonitor.get().unRegister(mMonitorCallback);
            }

            mMonitorCallback = new AppMonitor.Callback() {
                @Override
                public void onAppForeground() {

                    // "switch_state" is reported only on a real transition. A repeated foreground
                    // call only refreshes applicationState.
                    if (!isForeground) {
                        HashMap<String, String> eventArgs = new HashMap<>();
                        eventArgs.put("state", "1");
                        Locus.reportEvent(CApplication.getInstance(), "switch_state", eventArgs);
                    }

                    isForeground = true;
                    LogUtil.d(TAG, "onAppForeground");
                    ExtendParams extendParams = Locus.getExtendParams();
                    if (extendParams != null) {
                        extendParams.addParams("applicationState", "1");
                        Locus.setExtendParams(extendParams);
                    }
                }

                @Override
                public void onAppBackground() {
                    if (isForeground) {
                        HashMap<String, String> eventArgs = new HashMap<>();
                        eventArgs.put("state", "2");
                        Locus.reportEvent(CApplication.getInstance(), "switch_state", eventArgs);
                    }

                    isForeground = false;
                    LogUtil.d(TAG, "onAppBackground");
                    ExtendParams extendParams = Locus.getExtendParams();
                    if (extendParams != null) {
                        extendParams.addParams("applicationState", "2");
                        Locus.setExtendParams(extendParams);
                    }
                }

                @Override
                public void onAppUIDestroyed() {
                    LogUtil.d(TAG, "onAppUIDestroyed");
                }
            };

            AppMonitor.get().register(mMonitorCallback);

            // A new listener replaces the old one on each startTrack. Its location history and
            // wake lock start empty each time.
            Locus.setOnLocationProcessListener(new LocationProcessListener() {

                private PowerManager.WakeLock mWakeLock;
                LinkedList<SimpleLocation> mLocationLinkedList = new LinkedList<SimpleLocation>();

                @Override
                public void onStartLocation() {
                    if (openLog) {
                        LogUtil.d(TAG, "onStartLocation");
                    }
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onStartLocation();
                    }
                }

                @Override
                public void onStopLocation() {
                    if (openLog) {
                        LogUtil.d(TAG, "onStopLocation");
                    }
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onStopLocation();
                    }
                }

                @Override
                public void onAcquireLocation() {
                    if (openLog) {
                        LogUtil.d(TAG, "onAcquireLocation");
                    }
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onAcquireLocation();
                    }
                }

                @Override
                public void onSaveLocation() {
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onSaveLocation();
                    }
                }

                @Override
                public void onLocationSaved(SimpleLocation location, LocationInterceptParams params) {
                    if (openLog) {
                        LogUtil.d(TAG, "onLocationSaved " + location);
                    }
                    wakeLockInOverPoints(location);
                    // LOCATION_SAVED_ACTION is broadcast for every saved location, before the
                    // outside listener is called.
                    Intent action = new Intent();
                    action.setAction(LOCATION_SAVED_ACTION);
                    application.sendBroadcast(action);
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onLocationSaved(location, params);
                    }
                }

                // Keeps a sliding window of the last five saved locations. Once the window is
                // full, every new point checks the time span from the oldest point to the newest.
                private void wakeLockInOverPoints(SimpleLocation location) {
                    ArrayList<AMapLocation> lastPureLocations = Locus.getFilterLastPureLocations(application, 5);
                    AMapLocation last = null;
                    AMapLocation preLast = null;
                    if (lastPureLocations != null) {
                        int lastSize = lastPureLocations.size();
                        if (lastSize >= 5) {
                            last = lastPureLocations.get(lastSize - 1);
                            preLast = lastPureLocations.get(lastSize - 2);
                        }
                    }
                    if (mLocationLinkedList.size() < 5) {
                        mLocationLinkedList.addLast(location);
                    } else {
                        mLocationLinkedList.removeFirst();
                        mLocationLinkedList.addLast(location);
                        SimpleLocation end = mLocationLinkedList.getLast();
                        SimpleLocation start = mLocationLinkedList.getFirst();
                        long timeIn5Point = end.getTime() - start.getTime();
                        LogUtil.d(TAG, "keyguardManager:needUnlock " + timeIn5Point);
                        // With trackInterval 20, the device is woken when the span is under 18000
                        // ms or over 1200000 ms (20 minutes).
                        if (timeIn5Point < (trackInterval - 2) * 1000L || timeIn5Point > trackInterval * 60 * 1000L) {
                            tryUnlock();
                        }
                    }
                }

                // Dismisses a locked keyguard. When the screen is off, it takes a dim wake lock
                // that turns the screen on for 5 s. A wake lock already held is released before a
                // new one replaces it. Any exception is printed and ignored.
                private void tryUnlock() {
                    try {
                        KeyguardManager keyguardManager = (KeyguardManager) application.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
                        LogUtil.d(TAG, "keyguardManager:isKeyguardLocked " + keyguardManager.isKeyguardLocked());
                        if (keyguardManager.isKeyguardLocked()) {
                            keyguardLock.disableKeyguard();
                        }
                        PowerManager mPowerManager = (PowerManager) application.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                        if (mPowerManager != null) {
                            LogUtil.d(TAG, "mPowerManager:isScreenOn " + mPowerManager.isScreenOn());
                            if (!mPowerManager.isScreenOn()) {
                                if (mWakeLock != null) {
                                    mWakeLock.release();
                                }
                                mWakeLock = mPowerManager.newWakeLock(
                                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                                PowerManager.SCREEN_DIM_WAKE_LOCK, "zyb:bright");
                                mWakeLock.acquire(5000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReportSuccess(String type, String resposeJsonString) {
                    if (openLog) {
                        LogUtil.d(TAG, "onReportSuccess type: " + type);
                    }
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onReportSuccess(type, resposeJsonString);
                    }
                }

                @Override
                public void onReportError(String type, String errorCode, String errorMsg) {
                    if (openLog) {
                        LogUtil.d(TAG, "onReportError type: " + type
                                + " errorCode: " + errorCode + " errorMsg: " + errorMsg);
                    }
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onReportError(type, errorCode, errorMsg);
                    }
                }

                @Override
                public void onBindUserError() {
                    if (openLog) {
                        LogUtil.d(TAG, "onBindUserError");
                    }
                    if (mLocationProcessListener != null) {
                        mLocationProcessListener.onBindUserError();
                    }
                }

                @Override
                public boolean onLocationSaveInterceptWithParams(SimpleLocation simpleLocation, LocationInterceptParams locationInterceptParams) {
                    // Returning false lets every location through to be saved.
                    return false;
                }
            });
        }
    }

    public static void startAlarm() {
        long nowTs = System.currentTimeMillis();
        // A call within 3 minutes of the previous call returns early and still moves lastAlarmTime
        // forward. So calls that keep coming less than 3 minutes apart never schedule an alarm.
        if (nowTs - lastAlarmTime < 3 * 60 * 1000) {
            lastAlarmTime = nowTs;
            return;
        }

        lastAlarmTime = nowTs;
        LogUtil.d(TAG, "startAlarm");
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = Locus.startTrackIntent(application);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Setting it again
        // replaces the pending alarm rather than adding another.
        PendingIntent alarmPendingIntent = PendingIntent.getService(application, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long start = System.currentTimeMillis() + 5 * 1000;
        // Schedules a one-shot wakeup 5 s from now. On API 23+ it may fire in Doze idle, on 19+ it
        // is exact, and on older releases set is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, start, alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, start, alarmPendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, start, alarmPendingIntent);
        }
    }

    /**
     * Only ends Locus tracking. The foreground callback stays registered and isForeground keeps
     * its value.
     */
    public static void stopTrack() {
        LogUtil.d(TAG, "stopTrack");
        if (application != null) {
            Locus.endTrack(application);
        }
    }

    /**
     * Single slot: a new listener replaces the old one, and null stops forwarding.
     */
    public static void setOnLocationProcessListener(LocationProcessListener listener) {
        mLocationProcessListener = listener;
    }
}
