// Stand-in for the Weex 1 SDK module manager: makes a page's module objects and runs their JS methods.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;

public class WXModuleManager {

    /**
     * Runs module method {@code methodName} of the module registered as {@code moduleName} for the
     * page instance, as the engine does for a JS call: the module object is made once per instance
     * with its instance field set, each argument is JSON, and a callback id argument becomes a
     * {@link SimpleJSCallback} kept by the instance (see {@link WXSDKInstance#getJSCallback}).
     */
    public static Object callModuleMethod(final WXSDKInstance instance, String moduleName, String methodName, JSONArray args) throws Exception {
        Class<? extends WXModule> clazz = WXSDKEngine.getModuleClass(moduleName);
        if (clazz == null) {
            throw new WXException("module not registered: " + moduleName);
        }
        WXModule module = instance.getModule(moduleName);
        if (module == null) {
            module = clazz.newInstance();
            module.mWXSDKInstance = instance;
            module.setModuleName(moduleName);
            instance.addModule(moduleName, module);
        }
        Method method = MethodInvoker.find(clazz, methodName);
        if (method == null) {
            throw new WXException("method not found: " + moduleName + "." + methodName);
        }
        return MethodInvoker.invoke(module, method, args, new MethodInvoker.CallbackFactory() {
            @Override
            public JSCallback create(Object arg) {
                return instance.newJSCallback(String.valueOf(arg));
            }
        });
    }
}
