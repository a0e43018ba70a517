// Stand-in for the Weex 2 framework SDK registry of JS bridge factories by name.
package com.taobao.android.weex_framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WeexJSBridgeRegistry {

    private static final Map<String, IWeexJSBridgeFactory> sFactories = new ConcurrentHashMap<>();

    public static void register(String name, IWeexJSBridgeFactory factory) {
        sFactories.put(name, factory);
    }

    public static IWeexJSBridgeFactory get(String name) {
        return name == null ? null : sFactories.get(name);
    }
}
