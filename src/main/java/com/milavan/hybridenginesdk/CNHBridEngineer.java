/*
 * Routes JS calls to annotated Java methods. register reads a class's domain and indexes its
 * qualifying methods in a two-level map from domain to method name to Method. call looks up the
 * pair, creates one instance per declaring class on first use, and invokes the method with the
 * call's context. Failures are reported back through the context's onFail rather than thrown.
 */
package com.milavan.hybridenginesdk;

import com.taobao.weex.WXSDKEngine;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Hybrid JS-bridge engine: keeps the registered classes by their @HBDomain name and routes a call
 * "domain.method" to the @HBMethod of that name. Several classes may share one domain.
 */
public class CNHBridEngineer {

    /**
     * Maps domain to method name to Method; a later class in the same domain replaces an earlier
     * method of the same name.
     */
    private static final Map<String, Map<String, Method>> sMethods = new HashMap<>();
    /**
     * Holds one instance per declaring class, created on its first call and reused afterwards;
     * creating it needs an accessible no-argument constructor.
     */
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    public static synchronized void register(Class<? extends IHybrid> clazz) {
        HBDomain domain = clazz.getAnnotation(HBDomain.class);
        if (domain == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no @HBDomain");
        }
        if (sMethods.isEmpty()) {
            // Weex pages reach the engine through its module, registered with the first class.
            try {
                WXSDKEngine.registerModule(CNHBridWeexModule.MODULE_NAME, CNHBridWeexModule.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        Map<String, Method> methods = sMethods.get(domain.name());
        if (methods == null) {
            methods = new HashMap<>();
            sMethods.put(domain.name(), methods);
        }
        for (Method method : clazz.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // getMethods yields public methods, including inherited ones; of these, only instance
            // methods taking exactly one ICNHbridContext are routable.
            if (method.isAnnotationPresent(HBMethod.class) && !Modifier.isStatic(method.getModifiers())
                    && types.length == 1 && types[0] == ICNHbridContext.class) {
                methods.put(method.getName(), method);
            }
        }
    }

    /**
     * Runs the method registered as domain.method; an unknown name or a failing method answers
     * the call with onFail(-1, ...). Returns whether a method was found.
     */
    public static boolean call(String domain, String method, ICNHbridContext context) {
        Method target;
        Object instance;
        // Lookup and instance creation hold the same class lock that register uses. The invoke
        // below runs outside the lock, so one slow method does not block other calls.
        synchronized (CNHBridEngineer.class) {
            Map<String, Method> methods = sMethods.get(domain);
            target = methods == null ? null : methods.get(method);
            if (target == null) {
                context.onFail(-1, "no such method: " + domain + "." + method);
                return false;
            }
            instance = sInstances.get(target.getDeclaringClass());
            try {
                if (instance == null) {
                    instance = target.getDeclaringClass().newInstance();
                    sInstances.put(target.getDeclaringClass(), instance);
                }
            } catch (Exception e) {
                context.onFail(-1, String.valueOf(e));
                // Returns true because the method exists; the creation failure has already been
                // reported through onFail.
                return true;
            }
        }
        try {
            target.invoke(instance, context);
        } catch (Exception e) {
            // invoke wraps the method's own exception in InvocationTargetException, so the cause
            // is reported; other reflection errors are reported as they are.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            context.onFail(-1, String.valueOf(cause));
        }
        return true;
    }
}
