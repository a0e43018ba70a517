// Stand-in for the client libraries' proxy registry: the last registered proxy answers service look-ups.
package com.alibaba.android.common;

public class ServiceProxyFactory {
    private static volatile ServiceProxy sProxy;

    public static void registerProxy(ServiceProxy proxy) {
        sProxy = proxy;
    }

    /** The named service from the registered proxy, or null. */
    public static Object getService(String name) {
        ServiceProxy proxy = sProxy;
        return proxy == null ? null : proxy.getService(name);
    }
}
