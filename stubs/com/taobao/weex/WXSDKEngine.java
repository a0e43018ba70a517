// Stand-in for the Weex 1 SDK engine entry: keeps the module and component registries.
package com.taobao.weex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules = new LinkedHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new LinkedHashMap<>();
    private static volatile boolean sInit;

    /** Starts the engine for the application; the JS framework itself is absent in this host. */
    public static synchronized void initialize(Application application) {
        if (sInit) {
            return;
        }
        WXEnvironment.sApplication = application;
        WXBridgeManager.getInstance().initScriptsFramework(null);
        sInit = true;
    }

    public static boolean isInitialized() {
        return sInit;
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.addCustomOptions(key, value);
    }

    public static void setJSExcetptionAdapter(IWXJSExceptionAdapter adapter) {
        WXSDKManager.getInstance().setIWXJSExceptionAdapter(adapter);
    }

    public static synchronized boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        // A null class throws WXException here, where Weex returns false.
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("registerModule: empty name or class");
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (TextUtils.isEmpty(type) || componentClass == null) {
            throw new WXException("registerComponent: empty type or class");
        }
        sComponents.put(type, componentClass);
        return true;
    }

    public static synchronized Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    public static synchronized Class<? extends WXComponent> getComponentClass(String type) {
        return sComponents.get(type);
    }

    public static synchronized Map<String, Class<? extends WXModule>> getRegisteredModules() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(sModules));
    }

    public static synchronized Map<String, Class<? extends WXComponent>> getRegisteredComponents() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(sComponents));
    }

    /** Restarts the JS framework, e.g. after switching to remote debugging. */
    public static void reload(Context context, boolean remoteDebug) {
        WXEnvironment.sRemoteDebugMode = remoteDebug;
        // Only the framework restarts here; Weex's reload also registers the modules and
        // components again.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WXBridgeManager.getInstance().initScriptsFramework(null);
            }
        });
    }
}
