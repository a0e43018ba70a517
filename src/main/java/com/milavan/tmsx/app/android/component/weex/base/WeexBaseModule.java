/*
 * Base Weex module with shared helpers for its subclasses: it registers modules under a "cn-"
 * prefix, invokes JS callbacks only when they are not null, keeps a static key-to-callback
 * registry, and builds JSON results. A callback stored with addCallback can be fired later by its
 * key through invokeCallBack(String). That call keeps the callback alive, so it can fire again
 * until removeCallback drops it.
 */
package com.milavan.tmsx.app.android.component.weex.base;

import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.utils.Dlog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.utils.WXLogUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexBaseModule extends WXModule {

    private static final String TAG = WeexBaseModule.class.getSimpleName();

    public static final String WEEX_CATEGORY = "com.milavan.android.intent.category.WEEX";
    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    public static final String TMS_PRODUCT_ID = "tmsProductId";
    public static final String HOST_MAC = "host_mac";
    public static final String USERNAME = "username";
    public static final String PASSWD = "passwd";
    public static final String PARAMS = "params";
    public static final String PARAM = "param";
    public static final String MSG_PARAM_ERR = "MSG_PARAM_ERR";
    public static final String MSG_FAILED = "MSG_FAILED";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAILED = "failed";
    public static final String MSG_SUCCESS = "WX_SUCCESS";
    public static final String NET_TYPE = "net_type";

    /**
     * Static, so every module instance shares this one registry keyed by callbackKey.
     */
    private static Map<String, CallbackItem> sCallbackMap = new HashMap<String, CallbackItem>();

    @WXModuleAnno
    public void example(String msg) {
        Dlog.d(TAG, "this is a example api");
    }

    /**
     * Registers the module with the Weex engine under "cn-" plus the given name, so a name "foo"
     * is exposed to JS as "cn-foo". A registration failure is logged and swallowed, not thrown to
     * the caller.
     */
    protected static void registerModule(String moduleName, Class<? extends WXModule> module) {
        try {
            WXSDKEngine.registerModule("cn-" + moduleName, module);
        } catch (WXException e) {
            WXLogUtils.e(e.getMessage());
            e.printStackTrace();
        }

    }

    protected void invokeCallBack(JSCallback callback, Object result) {
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * Unlike invoke, invokeAndKeepAlive leaves the JS callback usable for further results.
     */
    protected void invokeAndKeepAlive(JSCallback callback, Object result) {
        if (callback != null) {
            callback.invokeAndKeepAlive(result);
        }
    }

    /**
     * Looks the callback up in the shared registry and fires it with keep-alive, so the entry
     * stays usable for later results; an unknown key does nothing.
     */
    protected void invokeCallBack(String callbackKey, Object result) {
        CallbackItem item = getCallback(callbackKey);
        if (item != null) {
            invokeAndKeepAlive(item.callback, result);
        }
    }

    /**
     * Any entry under the same key is replaced, so only the latest callback and param for a key
     * are kept.
     */
    public static void addCallback(String callbackKey, JSCallback callback, Object param) {
        sCallbackMap.remove(callbackKey);
        sCallbackMap.put(callbackKey, new CallbackItem(callbackKey, callback, param));
    }

    public static CallbackItem getCallback(String callbackKey) {
        return sCallbackMap.get(callbackKey);
    }

    public static CallbackItem removeCallback(String callbackKey) {
        return sCallbackMap.remove(callbackKey);
    }

    /**
     * Registry entry that pairs a JS callback with its key and an arbitrary extra object given at
     * registration.
     */
    public static class CallbackItem {
        public String callbackKey;
        public JSCallback callback;
        public Object additional;

        public CallbackItem() {
        }

        public CallbackItem(String key, JSCallback jsCallback, Object extra) {
            callbackKey = key;
            callback = jsCallback;
            additional = extra;
        }
    }

    /**
     * Fluent wrapper over a fastjson JSONObject. build returns the same object it filled, so a
     * later put on the builder still changes a result already returned.
     */
    public static class ResultBuilder {
        private JSONObject jsonObject = new JSONObject();

        private ResultBuilder() {
        }

        public static ResultBuilder newInstance() {
            return new ResultBuilder();
        }

        public ResultBuilder put(String key, Object value) {
            jsonObject.put(key, value);
            return this;
        }

        public ResultBuilder putAll(Map<? extends String, ? extends Object> m) {
            jsonObject.putAll(m);
            return this;
        }

        public JSONObject build() {
            return jsonObject;
        }
    }

}
