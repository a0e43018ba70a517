// Stand-in for the Weex 2 framework SDK engine: init state and the platform-view registry.
package com.taobao.android.weex_framework;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taobao.android.weex_framework.common.MUSConfig;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MUSEngine {

    private static final Map<String, Class<? extends WeexPlatformView>> sPlatformViews = new LinkedHashMap<>();
    private static volatile boolean sInitDone;

    public static boolean isInitDone() {
        return sInitDone;
    }

    public static void setInitDone(boolean done) {
        sInitDone = done;
    }

    public static synchronized void registerPlatformView(String name, Class<? extends WeexPlatformView> viewClass) {
        sPlatformViews.put(name, viewClass);
    }

    public static synchronized Class<? extends WeexPlatformView> getPlatformView(String name) {
        return sPlatformViews.get(name);
    }

    public static synchronized Map<String, Class<? extends WeexPlatformView>> getRegisteredPlatformViews() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(sPlatformViews));
    }

    /**
     * Makes the platform view registered as {@code name}, as the engine does for a tag on a page,
     * and tells it it was created.
     */
    public static WeexPlatformView createPlatformView(String name, Context context, int viewId) throws Exception {
        Class<? extends WeexPlatformView> viewClass = getPlatformView(name);
        if (viewClass == null) {
            return null;
        }
        WeexPlatformView view = viewClass.getConstructor(Context.class, int.class).newInstance(context, viewId);
        view.create();
        return view;
    }

    /** Puts the screen size of the context into the environment values pages read. */
    public static void updateLayoutParams(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        MUSEnvironment.setWXConfig(MUSConfig.DEVICE_WIDTH, String.valueOf(metrics.widthPixels));
        MUSEnvironment.setWXConfig(MUSConfig.DEVICE_HEIGHT, String.valueOf(metrics.heightPixels));
        MUSEnvironment.setWXConfig(MUSConfig.DEVICE_SCALE, String.valueOf(metrics.density));
    }

    /** Native registrations delayed until the first instance; this host has no native side. */
    public static void updateDelayedNativeRegister() {
    }
}
