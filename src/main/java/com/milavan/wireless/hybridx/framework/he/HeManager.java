/*
 * Registry and dispatcher for He calls. registerHybridApi builds one instance per annotated
 * CustomApi class and keys it by its @HeDomain name. process looks that instance up by the
 * context's domain and finds a public @HeMethod with the call's name and a single context
 * parameter. It then records the handler on the context and invokes the method reflectively. A
 * failed lookup, or an invocation that throws either of the caught exceptions, is answered through
 * the context's onFailure.
 */
package com.milavan.wireless.hybridx.framework.he;

import com.milavan.wireless.hybridx.framework.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dispatches He calls: the domain names a registered CustomApi (@HeDomain), the method one of its
 * @HeMethod methods.
 */
public class HeManager {

    /**
     * ERROR_NOT_FOUND answers an unknown domain or method. ERROR_INVOKE answers a failed handler
     * call, and ActivityForResultUtil also uses it.
     */
    public static final String ERROR_NOT_FOUND = "-1";
    public static final String ERROR_INVOKE = "-2";

    /**
     * One shared handler instance serves every call of its domain; the concurrent map lets
     * registration and lookups run on different threads.
     */
    private final Map<String, CustomApi> mApis = new ConcurrentHashMap<>();
    private IHybridUT mHybridUT;

    private HeManager() {
    }

    private static class InstanceHolder {
        static final HeManager INSTANCE = new HeManager();
    }

    public static HeManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The host's sink for the framework's tracking points. */
    public void setHybridUT(IHybridUT hybridUT) {
        mHybridUT = hybridUT;
    }

    public IHybridUT getHybridUT() {
        return mHybridUT;
    }

    public void registerHybridApi(Class<? extends CustomApi> apiClass) {
        HeDomain domain = apiClass.getAnnotation(HeDomain.class);
        if (domain == null) {
            LogUtil.log("He", "HeManager # registerHybridApi no @HeDomain on " + apiClass.getName());
            return;
        }
        try {
            // newInstance needs an accessible no-argument constructor; registering the same domain
            // again replaces the earlier instance.
            mApis.put(domain.name(), apiClass.newInstance());
        } catch (Exception e) {
            LogUtil.log("He", "HeManager # registerHybridApi failed " + apiClass.getName() + " " + e);
        }
    }

    public void process(HybridContext context) {
        // Example: a call to "pay.start" with no handler registered under "pay" gets null here and
        // is answered with ERROR_NOT_FOUND and the message "no He api pay.start".
        CustomApi api = context.getDomain() == null ? null : mApis.get(context.getDomain());
        Method method = api == null ? null : findMethod(api.getClass(), context.getMethod());
        if (method == null) {
            context.onFailure(HxResultUtil.formatFailure(ERROR_NOT_FOUND,
                    "no He api " + context.getDomain() + "." + context.getMethod(), null));
            return;
        }
        // Stored before invoking, so that ActivityForResultUtil can route a later Activity result
        // back to this handler.
        context.mCustomApi = api;
        try {
            method.invoke(api, context);
        } catch (InvocationTargetException e) {
            LogUtil.log("He", "HeManager # process " + context + " failed: " + e.getCause());
            context.onFailure(HxResultUtil.formatFailure(ERROR_INVOKE, String.valueOf(e.getCause()), null));
        } catch (IllegalAccessException e) {
            context.onFailure(HxResultUtil.formatFailure(ERROR_INVOKE, e.toString(), null));
        }
    }

    private static Method findMethod(Class<?> apiClass, String name) {
        if (name == null) {
            return null;
        }
        for (Method method : apiClass.getMethods()) {
            // getMethods lists public methods only, including inherited ones, and the first match
            // wins. The parameter may be HybridContext or any supertype, such as IHybridContext.
            if (method.getName().equals(name) && method.isAnnotationPresent(HeMethod.class)
                    && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isAssignableFrom(HybridContext.class)) {
                return method;
            }
        }
        return null;
    }
}
