/*
 * Holds one process-wide registry shared by all facades. checkService is the gate each facade
 * method passes before using its field, and bindService copies a newly registered service into
 * that field by reflection.
 */
package com.milavan.wireless.hybridx.ecology.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the Hx*Sdk facades. Services are registered under their interface's simple name
 * (Initer registers the library's own, the host may register its overrides); a facade binds its
 * service field to the registered one on first use.
 */
public abstract class HxApiSdk {

    /**
     * Keyed by the interface's simple name; a second put under the same name replaces the first.
     */
    private static final Map<String, IProvider> SERVICES = new ConcurrentHashMap<>();

    /**
     * Calls init with the stored context before the service becomes visible, so ContextUtil must
     * already hold a context.
     */
    public static void registerService(Class<? extends IProvider> serviceInterface, IProvider service) {
        service.init(ContextUtil.getContext());
        SERVICES.put(serviceInterface.getSimpleName(), service);
    }

    public abstract IProvider getService();

    public abstract String getServiceName();

    /**
     * @return true when a service is there to serve methodName
     */
    public boolean checkService(String methodName) {
        // A service registered after the field was bound, such as a host override, differs from
        // getService and is rebound here. A missing registration leaves an already bound field as
        // it is.
        IProvider registered = SERVICES.get(getServiceName());
        if (registered != null && registered != getService()) {
            bindService(registered);
        }
        if (getService() == null) {
            LogUtil.log("He", getServiceName() + " not registered, " + methodName + " skipped");
            return false;
        }
        return true;
    }

    private synchronized void bindService(IProvider service) {
        // Walks from the concrete facade up to, but not including, HxApiSdk. It binds the first
        // field whose type has the service's simple name and accepts the instance; for HxAlipaySdk
        // that field is iAlipayService. If nothing matches, nothing is set, and checkService
        // returns false.
        for (Class<?> c = getClass(); c != HxApiSdk.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType().getSimpleName().equals(getServiceName()) && field.getType().isInstance(service)) {
                    try {
                        field.setAccessible(true);
                        field.set(this, service);
                    } catch (IllegalAccessException e) {
                        LogUtil.log("He", "bind " + getServiceName() + " failed " + e);
                    }
                    return;
                }
            }
        }
    }
}
