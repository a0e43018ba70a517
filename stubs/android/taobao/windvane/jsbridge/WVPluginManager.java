// Stand-in for the WindVane plugin registry: plugin classes by the name pages call them with.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class WVPluginManager {

    private static final Map<String, Class<? extends WVApiPlugin>> sPlugins = new LinkedHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass) {
        registerPlugin(name, pluginClass, true);
    }

    /** isAlive: whether one plugin object serves a web view for its whole life (always so here). */
    public static synchronized void registerPlugin(String name, Class<? extends WVApiPlugin> pluginClass, boolean isAlive) {
        if (name != null && pluginClass != null) {
            sPlugins.put(name, pluginClass);
        }
    }

    public static synchronized void unregisterPlugin(String name) {
        sPlugins.remove(name);
    }

    public static synchronized Class<? extends WVApiPlugin> getPluginClass(String name) {
        return sPlugins.get(name);
    }

    public static synchronized Map<String, Class<? extends WVApiPlugin>> getRegisteredPlugins() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(sPlugins));
    }

    /** Makes the plugin registered as {@code name} for a page, or null when none is registered. */
    public static WVApiPlugin createPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> pluginClass = getPluginClass(name);
        if (pluginClass == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = pluginClass.newInstance();
            plugin.initialize(context, webView);
            return plugin;
        } catch (Exception e) {
            return null;
        }
    }
}
