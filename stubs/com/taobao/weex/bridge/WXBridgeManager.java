// Stand-in for the Weex 1 SDK JS bridge thread; this host has no JS runtime, so the framework never starts.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.weex.utils.WXLogUtils;

public class WXBridgeManager {

    private static volatile WXBridgeManager sInstance;

    private final Handler mJSHandler;
    private volatile boolean mFrameworkInit;

    private WXBridgeManager() {
        HandlerThread thread = new HandlerThread("WeexJSBridgeThread");
        thread.start();
        mJSHandler = new Handler(thread.getLooper());
    }

    public static WXBridgeManager getInstance() {
        if (sInstance == null) {
            synchronized (WXBridgeManager.class) {
                if (sInstance == null) {
                    sInstance = new WXBridgeManager();
                }
            }
        }
        return sInstance;
    }

    /** Runs the task on the JS bridge thread. */
    public void post(Runnable task) {
        mJSHandler.post(task);
    }

    public void initScriptsFramework(String framework) {
        // The framework script is ignored and never run in this stub, so isJSFrameworkInit stays
        // false, unlike Weex, which loads the script into its JS engine here.
        mFrameworkInit = false;
        WXLogUtils.e("WXBridgeManager", "initScriptsFramework: no JS runtime in this host");
    }

    public boolean isJSFrameworkInit() {
        return mFrameworkInit;
    }
}
