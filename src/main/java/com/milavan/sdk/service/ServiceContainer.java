/*
 * Keeps two name-keyed maps, both in registration order: the registered classes and the objects
 * already made from them. getService(String) makes and caches an object lazily. getService(Class)
 * walks the classes in order and delegates to getService(String) for the first match. The instance
 * methods are synchronized on the one shared instance; the static context is kept apart from that
 * lock.
 */
package com.milavan.sdk.service;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the SDK's services by name. A service is registered as a class and made (through
 * its no-arg constructor) on first use; later look-ups get the same object.
 */
public class ServiceContainer {

    private static final ServiceContainer sInstance = new ServiceContainer();
    private static Context sContext;

    private final Map<String, Class<?>> mClasses = new LinkedHashMap<>();
    private final Map<String, Object> mServices = new LinkedHashMap<>();

    public static ServiceContainer getInstance() {
        return sInstance;
    }

    public static void attachApplicationContext(Context context) {
        // Prefers the application context so that a passed-in activity is not held. It falls back
        // to the given context when that has none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * A new class under a known name replaces the old one and drops the object made from it.
     */
    public synchronized void registerService(String name, Class<?> clazz) {
        // The check compares by identity. Registering the same class again keeps the object
        // already made; a different class forces a new object on the next look-up.
        if (mClasses.get(name) != clazz) {
            mClasses.put(name, clazz);
            mServices.remove(name);
        }
    }

    /**
     * The service under the name, or null when none is registered or it cannot be made.
     */
    public synchronized Object getService(String name) {
        Object service = mServices.get(name);
        if (service == null && mClasses.containsKey(name)) {
            try {
                // If construction fails (no public no-arg constructor, an abstract class, a
                // throwing constructor), nothing is cached. Each later call tries again and
                // returns null.
                service = mClasses.get(name).newInstance();
                mServices.put(name, service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return service;
    }

    /**
     * The first registered service of the given type, or null.
     */
    public synchronized <T> T getService(Class<T> type) {
        for (Map.Entry<String, Class<?>> entry : mClasses.entrySet()) {
            if (type.isAssignableFrom(entry.getValue())) {
                // Matching is by assignability, so asking for an interface returns the first
                // registered implementation. With A then B both implementing it, A wins. If A
                // cannot be made the result is null, and B is not tried.
                return type.cast(getService(entry.getKey()));
            }
        }
        return null;
    }
}
