// Stand-in for the Weex 2 framework SDK JNI bridge to the native JS engine and renderer; this host has no native engine, so binding gives pointer 0 and every call is dropped.
package com.taobao.android.weex_framework.jni;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

import java.util.HashMap;

public class MUSInstanceNativeBridge {

    /** Returns the native instance pointer; 0 means no native instance could be made. */
    public static long bindInstance(MUSDKInstance instance, int instanceId, String debugIdentity, int renderType,
                                    boolean useDomApi, boolean isDarkMode, boolean allowInspectorEdit, String abSettings) {
        return 0;
    }

    public static void destroyInstance(long nativePtr) {
    }

    /**
     * Always an empty new map in this stub, so a caller never finds any engine timing here; in the
     * SDK this is a JNI call that reads the measures from the native engine instance behind the
     * pointer.
     */
    public static HashMap<String, Double> nativeUnicornGetPerformanceMeasures(long nativePtr) {
        return new HashMap<>();
    }

    public static void init(MUSDKInstance instance, String options) {
    }

    public static void createAppContext(MUSDKInstance instance, String config) {
    }

    public static void prepare(MUSDKInstance instance, byte[] bytecode, String scriptUrl, String options) {
    }

    public static void executeScript(MUSDKInstance instance, byte[] script, String fileName, String config) {
    }

    public static void registerJSPlugin(MUSDKInstance instance, String libPath, String libName) {
    }

    public static void registerJSBindingPlugin(MUSDKInstance instance, long plugin, String jsBundleUrl) {
    }

    public static void register(MUSDKInstance instance, String modules, String jsModule) {
    }

    public static void execute(MUSDKInstance instance, MUSValue[] args) {
    }

    public static void render(MUSDKInstance instance, String data, String options) {
    }

    public static void refresh(MUSDKInstance instance, String data, String options) {
    }

    public static void reload(MUSDKInstance instance, byte[] bytecode, String scriptUrl, String data, String options) {
    }

    public static void updateSize(MUSDKInstance instance, float width, float height, boolean rtl) {
    }

    public static void updateBaseFontSize(MUSDKInstance instance, float rem) {
    }

    public static void setVisible(MUSDKInstance instance, boolean visible) {
    }

    public static void invokeCallback(MUSDKInstance instance, int callbackId, MUSValue[] args, boolean keepAlive) {
    }

    public static void fireEvent(MUSDKInstance instance, int target, MUSValue eventName, MUSValue data) {
    }

    public static void fireEventOnNode(MUSDKInstance instance, int nodeId, MUSValue eventName, MUSValue data) {
    }

    public static void fireEventOnNodeDataPtr(MUSDKInstance instance, int nodeId, MUSValue eventName, long dataPtr) {
    }

    public static void sendInstanceMessage(MUSDKInstance instance, String target, String eventName, MUSValue data) {
    }

    public static void dispatchEvent(MUSDKInstance instance, String event, MUSValue param) {
    }

    public static void callNativeNode(MUSDKInstance instance, int nodeId, String method, MUSValue[] params) {
    }

    public static void nativeRegisterCSSRule(MUSDKInstance instance, MUSValue rule, MUSValue config) {
    }

    public static void dumpEngine(MUSDKInstance instance) {
    }

    public static void unicornTraceEvent0(String category, String event, long method) {
    }

    public static void unicornTraceEvent1(String category, String event, String key, String value, long method) {
    }

    public static void unicornTraceEvent2(String category, String event, String key, String value, String key2,
                                          String value2, long method) {
    }

    public static void unicornTraceEnd(String category, long method) {
    }

    public static void unicornTraceEventAsyncBegin0(String category, String event, long id, long method) {
    }

    public static void unicornTraceEventAsyncEnd0(String category, String event, long id, long method) {
    }

    public static void unicornTraceEventAsyncBegin1(String category, String event, long id, String key, String value,
                                                    long method) {
    }

    public static void unicornTraceEventAsyncEnd1(String category, String event, long id, String key, String value,
                                                  long method) {
    }

    public static void unicornTraceEventInstant1(String category, String event, String key, String value, long method) {
    }
}
