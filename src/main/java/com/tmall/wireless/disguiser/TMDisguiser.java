/*
 * Entry point that registers disguiser interceptors with InterceptorManager; each init overload
 * adds a different set. Interceptors are added in call order, and the init methods never check for
 * one already registered, so repeat calls add duplicates. judgeExpireTime gates the capture
 * interceptor on the expiry that DisguiserJsBridge stores. openCapture turns on upload and adds a
 * capture interceptor only if none exists.
 */
package com.tmall.wireless.disguiser;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import anetwork.channel.interceptor.InterceptorManager;

import com.tmall.wireless.disguiser.interceptors.ATSInterceptor;
import com.tmall.wireless.disguiser.interceptors.CaptureInterceptor;
import com.tmall.wireless.disguiser.interceptors.MockInterceptor;
import com.tmall.wireless.disguiser.interceptors.ProxyInterceptor;
import com.tmall.wireless.disguiser.main.GlobalFlags;
import com.tmall.wireless.disguiser.util.Globals;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * TMDisguiser registers network interceptors for
 * capturing Http data and mocking of API.</br>
 * Call one of the {@link #init} methods
 * with your {@link Application} instance.
 */
public class TMDisguiser implements Serializable {

    /**
     * Adds the ATS interceptor.
     *
     * @param context Application's context
     * @param atsAddress Address
     */
    public static void init(Application context, String atsAddress) {
        // atsAddress is handed straight to ATSInterceptor without checks.
        InterceptorManager.addInterceptor(new ATSInterceptor(context, atsAddress));
    }

    /**
     * Adds the proxy interceptor; the options are not used.
     *
     * @param context  Application's context
     * @param options options for initializing
     */
    public static void init(Application context, HashMap<String, Object> options) {
        InterceptorManager.addInterceptor(new ProxyInterceptor(context));
    }

    /**
     * Adds the capture and mock interceptors when enabled.
     *
     * @param context     Application's context
     * @param enableMonkey enable monkey test
     */
    public static void init(Application context, boolean enableMonkey) {
        Context applicationContext = context.getApplicationContext();
        // When enableMonkey is false nothing is registered and the device id stays unset.
        if (enableMonkey) {
            // Build.SERIAL becomes the device id that DisguiserJsBridge.register and openCapture
            // later URL-encode.
            GlobalFlags.setDeviceId(Build.SERIAL);
            // Add Capture & Mock interceptor
            InterceptorManager.addInterceptor(new CaptureInterceptor(applicationContext));
            InterceptorManager.addInterceptor(new MockInterceptor(applicationContext));
            Log.d("TMDisguiser", "Interceptor init success");
        }
    }

    /**
     * Capture data && Mock request
     * @param context Application's context
     */
    public static void init(Application context) {
        // Order: mock first, then proxy, then capture only while the stored expiry is still ahead;
        // the JS plugin is registered in every case so a page can turn on capture later.
        InterceptorManager.addInterceptor(new MockInterceptor(context));
        InterceptorManager.addInterceptor(new ProxyInterceptor(context));
        if (judgeExpireTime()){
            InterceptorManager.addInterceptor(new CaptureInterceptor(context));
        }
        WVPluginManager.registerPlugin(DisguiserJsBridge.JSBRIDGE_SDK_NAME, DisguiserJsBridge.class, false);

    }

    /**
     * Globals.getApplication must already be set. The stored value is in seconds and 0 means
     * unset; a value 100 seconds past now returns true, while one equal to now returns false.
     */
    public static boolean judgeExpireTime() {
        SharedPreferences sp = Globals.getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE);
        long expireTime = sp.getLong("key_disguiser_expireTime", 0L);
        Log.d("TMDisguiser", "expireTime：" + expireTime);
        if (expireTime != 0L && expireTime > System.currentTimeMillis() / 1000L) {
            Log.d("TMDisguiser", "expireTime return true");
            return true;
        }
        return false;
    }

    /**
     * Turns on capture upload and adds a CaptureInterceptor if none is registered.
     *
     * @return URL-encoded device id
     */
    public static String openCapture(Application application) {
            // 检查是否有CaptureInterceptor的实例
            int isCaptureExist = 0;
            int size = InterceptorManager.getSize();
            // The upload flag is set before the scan, so it is turned on even when a capture
            // interceptor is already registered.
            GlobalFlags.setNeedUpload(true);
            for (int i = 0; i < size; i++) {
                if (InterceptorManager.getInterceptor(i).getClass() == CaptureInterceptor.class) {
                    isCaptureExist = 1;
                    break;
                }
            }
            if(isCaptureExist == 0) {
                InterceptorManager.addInterceptor(new CaptureInterceptor(application));
            }
        // The one-argument URLEncoder.encode uses the platform default charset.
        String deviceID = URLEncoder.encode(GlobalFlags.getDeviceId());
        return deviceID;
    }
}
