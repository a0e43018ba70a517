// Stand-in for the Nebula plugin registry: keeps the plugins and hands each event to those that take its action.
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5PluginManager {

    private final H5CoreNode mNode;
    private final Map<H5Plugin, H5EventFilter> mPlugins = new LinkedHashMap<>();

    public H5PluginManager(H5CoreNode node) {
        mNode = node;
    }

    public boolean register(H5Plugin plugin) {
        if (plugin == null) {
            return false;
        }
        H5EventFilter filter = new H5EventFilter();
        plugin.onInitialize(mNode);
        plugin.onPrepare(filter);
        synchronized (this) {
            mPlugins.put(plugin, filter);
        }
        return true;
    }

    public boolean unregister(H5Plugin plugin) {
        boolean removed;
        synchronized (this) {
            removed = mPlugins.remove(plugin) != null;
        }
        if (removed) {
            plugin.onRelease();
        }
        return removed;
    }

    public synchronized List<H5Plugin> getPlugins() {
        return new ArrayList<>(mPlugins.keySet());
    }

    public synchronized H5EventFilter getFilter(H5Plugin plugin) {
        return mPlugins.get(plugin);
    }

    /**
     * Offers the event to the plugins whose filter has its action: any interceptEvent returning
     * true ends it; else handleEvent runs until one returns true. Returns whether it was taken.
     */
    public boolean dispatch(H5Event event, H5BridgeContext context) {
        List<H5Plugin> takers = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<H5Plugin, H5EventFilter> entry : mPlugins.entrySet()) {
                if (entry.getValue().hasAction(event.getAction())) {
                    takers.add(entry.getKey());
                }
            }
        }
        for (H5Plugin plugin : takers) {
            if (plugin.interceptEvent(event, context)) {
                return true;
            }
        }
        for (H5Plugin plugin : takers) {
            if (plugin.handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}
