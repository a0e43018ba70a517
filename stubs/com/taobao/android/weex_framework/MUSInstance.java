// Stand-in for the Weex 2 framework SDK interface of one page instance (the methods the app's MUSDKInstance copy implements).
package com.taobao.android.weex_framework;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.listeners.IWeexReportInfoListener;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IMUSRenderManager;
import com.taobao.android.weex_framework.ui.IRenderComponent;

import java.util.Map;

public interface MUSInstance {

    interface OnNativeStateChangeListener {
        void onNativeStateChange(String key, String value);
    }

    interface NativeEventCallback {
        void onNativeEvent(String eventName, String detail);
    }

    void bindRenderComponent(IRenderComponent component);
    IRenderComponent getRenderComponent();
    void setRenderManager(IMUSRenderManager renderManager);
    void prepare(byte[] bytecode, Map<String, Object> options);
    void registerJSBindingPlugin(long plugin, String jsBundleUrl);
    void execute(MUSValue[] args);
    void render(JSONObject data, Map<String, Object> options);
    void renderByUrl(String url, String bundleUrl, JSONObject data, Map<String, Object> options);
    void initWithData(byte[] data, Uri bundle);
    void initWithUrl(Uri bundle);
    void initWithURL(Uri bundleUrl);
    void updateContainerSize(float width, float height, boolean rtl);
    void updateContainerSize(float width, float height);
    void updateBaseFontSize(float rem);
    void refresh(JSONObject data, Map<String, Object> options);
    void invokeCallback(int callbackId, MUSValue[] args, boolean keepAlive);
    void invokeCallbackSync(int callbackId, MUSValue[] args, boolean keepAlive);
    void addInstanceEnv(String key, String value);
    void setTag(String key, Object value);
    Object getTag(String key);
    boolean isPrepared();
    boolean isUIReady();
    boolean isRenderCalled();
    boolean isInvalid();
    void switchToBackground();
    boolean isDisplayed();
    boolean switchToForeground();
    View getRenderRoot();
    boolean isDestroyed();
    void destroy();
    void inspect(String url);
    int getInstanceId();
    MUSContext getContext();
    Context getUIContext();
    void registerRenderListener(IMUSRenderListener listener);
    void registerExecuteListener(IMUSExecuteListener listener);
    IMUSRenderListener getRenderListener();
    void removeRenderListener();
    void fireEvent(int target, String eventName, JSONObject data);
    void fireEventOnNode(int nodeId, String eventName, JSONObject data);
    void fireEventOnNode(int nodeId, String eventName, JSONObject data, boolean useFieldMethod);
    void sendInstanceMessage(String target, String eventName, JSONObject data);
    void sendInstanceMessage(String eventName, JSONObject data);
    void onActivityStart();
    void onActivityStop();
    void onActivityResume();
    void onActivityPause();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    int getRootHeight();
    int getRootWidth();
    void updateNativeState(String key, String value);
    String getNativeState(String key);
    void registerNativeStateListener(String key, OnNativeStateChangeListener listener);
    void unregisterNativeStateListener(String key, OnNativeStateChangeListener listener);
    void registerNativeEventCallback(String key, NativeEventCallback callback);
    void removeNativeEventCallback(String key, NativeEventCallback callback);
    void fireNativeEvent(String eventName, String detail);
    double getPerformance(int type);
    MUSMonitorInfo getMonitorInfo();
    void setMonitorDetailTime(String key, long durationMS);
    void setMonitorDetailDims(String key, String value);
    void setExecuteContext(Object object);
    void register(JSONArray object, String jsModule);
    Object getExecuteContext();
    void dispatchEvent(String event, MUSValue param);
    Map<String, Object> getInstanceTags();
    void addEventListener(String event, MUSCallback callback);
    void removeEventListener(String event);
    void callNativeUINode(int uiNode, String method, MUSValue[] params);
    void unicornTraceEvent0(String category, String event);
    void unicornTraceEvent1(String category, String event, String key, String value);
    void unicornTraceEvent2(String category, String event, String key, String value, String key2, String value2);
    void unicornTraceEnd(String category);
    void unicornTraceEventAsyncBegin0(String category, String event, long id);
    void unicornTraceEventAsyncEnd0(String category, String event, long id);
    void unicornTraceEventAsyncBegin1(String category, String event, long id, String key, String value);
    void unicornTraceEventAsyncEnd1(String category, String event, long id, String key, String value);
    void unicornTraceEventInstant1(String category, String event, String key, String value);
    void registerCSSRule(String rule, JSONObject config);
    void setOnOverscrollListener(IRenderComponent.OverscrollListener listener);
    void setGestureStateListener(GestureStateListener mGestureStateListener);
    WMInstanceApm getWeexInstanceApm();
    void onPreRendering(int width, int height);
    void onScreenRendering();
    void offScreenRendering();
    void registerReportInfoListener(IWeexReportInfoListener weexReportInfoListener);
    void setGestureConsumptionView(View gestureConsumptionView);
    void setJSBridgeInvokeContextFactory(String bridgeName, IWeexJSBridgeInvokeContextFactory factory);
    void setJSBridgeEnv(String bridgeName, Map<String, Object> env);
    Map<String, Object> getJSBridgeEnv(String bridgeName);
    boolean resetCorePropsOnPreInit(IMUSOnCreateViewListener onCreateViewListener, Context context);
}
