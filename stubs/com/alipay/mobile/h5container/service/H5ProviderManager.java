// Stand-in for the Nebula registry of providers by interface name.
package com.alipay.mobile.h5container.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5ProviderManager {

    private final Map<String, Object> mProviders = new ConcurrentHashMap<>();

    public void setProvider(String name, Object provider) {
        if (name == null) {
            return;
        }
        if (provider == null) {
            mProviders.remove(name);
        } else {
            mProviders.put(name, provider);
        }
    }

    public Object getProvider(String name) {
        return name == null ? null : mProviders.get(name);
    }
}
