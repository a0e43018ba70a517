// Stand-in for the Weex 1 SDK reflection call of a JS-exposed method with JSON arguments.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModuleAnno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodInvoker {

    public interface CallbackFactory {
        JSCallback create(Object arg);
    }

    /** The JS name of the method, or null when it is not exposed to JS. */
    public static String jsName(Method method) {
        JSMethod jsMethod = method.getAnnotation(JSMethod.class);
        if (jsMethod != null) {
            return "_".equals(jsMethod.alias()) ? method.getName() : jsMethod.alias();
        }
        if (method.getAnnotation(WXModuleAnno.class) != null) {
            return method.getName();
        }
        return null;
    }

    public static Method find(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            if (name.equals(jsName(method))) {
                return method;
            }
        }
        return null;
    }

    /**
     * Converts each JSON argument to the parameter type (a JSCallback parameter takes a callback
     * made by the factory) and calls the method; on the main thread when the method asks for the
     * UI thread and the caller is elsewhere, in which case null is returned at once.
     */
    public static Object invoke(final Object target, final Method method, JSONArray args, CallbackFactory factory) throws Exception {
        Type[] types = method.getGenericParameterTypes();
        Class<?>[] classes = method.getParameterTypes();
        final Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args != null && i < args.size() ? args.get(i) : null;
            if (JSCallback.class.isAssignableFrom(classes[i])) {
                values[i] = arg instanceof JSCallback ? arg : (arg == null ? null : factory.create(arg));
            } else if (arg == null) {
                values[i] = classes[i].isPrimitive() ? TypeUtils.cast(0, classes[i], ParserConfig.getGlobalInstance()) : null;
            } else {
                values[i] = TypeUtils.cast(arg, types[i], ParserConfig.getGlobalInstance());
            }
        }
        JSMethod jsMethod = method.getAnnotation(JSMethod.class);
        boolean uiThread = jsMethod == null || jsMethod.uiThread();
        if (uiThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(target, values);
                    } catch (Exception e) {
                        com.taobao.weex.utils.WXLogUtils.e("MethodInvoker", String.valueOf(e));
                    }
                }
            });
            return null;
        }
        try {
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw e;
        }
    }
}
