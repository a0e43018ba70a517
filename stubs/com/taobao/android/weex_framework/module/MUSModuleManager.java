// Stand-in for the Weex 2 framework SDK module registry and the call of a module method from JS.
package com.taobao.android.weex_framework.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.NativeInvokeHelper;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.util.MUSLog;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSModuleManager {

    private static final Map<String, Class<? extends MUSModule>> sModules = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class<? extends MUSModule> moduleClass) {
        sModules.put(name, moduleClass);
    }

    public static Class<? extends MUSModule> getModuleClass(String name) {
        return sModules.get(name);
    }

    /**
     * Runs the @JSMethod of the module registered as {@code moduleName}; the module object is made
     * once per instance. Arguments are converted from JS values; a function becomes a callback.
     * Returns null when there is no such module or method, or when the call throws.
     */
    public static Object callModuleMethod(MUSDKInstance instance, String moduleName, String methodName,
                                          MUSValue[] params, NativeInvokeHelper helper) {
        Class<? extends MUSModule> moduleClass = sModules.get(moduleName);
        if (moduleClass == null) {
            return null;
        }
        try {
            MUSModule module = instance.getModule(moduleName);
            if (module == null) {
                module = moduleClass.getConstructor(String.class, MUSDKInstance.class).newInstance(moduleName, instance);
                instance.addModule(moduleName, module);
            }
            for (Method method : moduleClass.getMethods()) {
                JSMethod jsMethod = method.getAnnotation(JSMethod.class);
                if (jsMethod == null || !method.getName().equals(methodName)) {
                    continue;
                }
                Type[] types = method.getGenericParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    MUSValue value = params != null && i < params.length ? params[i] : null;
                    if (MUSValue.isNill(value)) {
                        continue;
                    }
                    if (method.getParameterTypes()[i] == MUSCallback.class) {
                        args[i] = helper.createCallback(value);
                    } else if (method.getParameterTypes()[i] == MUSValue.class) {
                        args[i] = value;
                    } else {
                        Object raw = value.isString() ? value.getStringValue() : JSON.parse(value.convertToString());
                        args[i] = TypeUtils.cast(raw, types[i], ParserConfig.getGlobalInstance());
                    }
                }
                return method.invoke(module, args);
            }
        } catch (Exception e) {
            MUSLog.e("MUSModuleManager", e);
        }
        return null;
    }
}
