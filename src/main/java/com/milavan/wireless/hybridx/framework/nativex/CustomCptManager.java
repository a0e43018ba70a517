/*
 * Maps type names to CustomCpt classes and creates a fresh instance per lookup through the
 * no-argument constructor.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the CustomCpt types; each find makes a new instance for one page slot.
 */
public class CustomCptManager {

    private final Map<String, Class<? extends CustomCpt>> mTypes = new ConcurrentHashMap<>();

    private CustomCptManager() {
    }

    private static class InstanceHolder {
        static final CustomCptManager INSTANCE = new CustomCptManager();
    }

    public static CustomCptManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerCustomCpt(String type, Class<? extends CustomCpt> cptClass) {
        // Registering a type again replaces its class.
        mTypes.put(type, cptClass);
    }

    public CustomCpt findCustomCpt(String type) {
        // A null type returns null before the map is touched, since ConcurrentHashMap rejects null
        // keys.
        Class<? extends CustomCpt> cptClass = type == null ? null : mTypes.get(type);
        if (cptClass == null) {
            return null;
        }
        try {
            return cptClass.newInstance();
        } catch (Exception e) {
            // Construction failures are swallowed, so callers see the same null as for an unknown
            // type.
            return null;
        }
    }
}
