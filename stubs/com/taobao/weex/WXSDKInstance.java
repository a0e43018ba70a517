// Stand-in for the Weex 1 SDK page instance: keeps its modules, components and events; this host has no JS runtime, so a render renders nothing and reports the failure to the render listener.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {

    private static final AtomicInteger sIdCounter = new AtomicInteger(0);

    /** Headers of the bundle response; null while nothing was downloaded. */
    public Map<String, List<String>> responseHeaders;

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final WXPerformance mPerformance = new WXPerformance();
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final List<WXComponent> mComponents = new ArrayList<>();
    private final Map<String, SimpleJSCallback> mCallbacks = new HashMap<>();
    private final List<Map<String, Object>> mFiredEvents = new ArrayList<>();
    private final Map<String, String> mContainerInfo = new HashMap<>();

    private IWXRenderListener mRenderListener;
    private WXComponent mRootComp;
    private String mBundleUrl;
    private boolean mTrackComponent;
    private volatile boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sIdCounter.incrementAndGet());
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    public void setContainerInfo(String key, String value) {
        mContainerInfo.put(key, value);
    }

    public Map<String, String> getContainerInfo() {
        return mContainerInfo;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String url) {
        mBundleUrl = url;
    }

    public WXPerformance getWXPerformance() {
        return mPerformance;
    }

    public WXComponent getRootComponent() {
        return mRootComp;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    // ---- rendering ----

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        render(pageName, template, options, jsonInitData, -1, -1, flag);
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        if (options != null && options.get("bundleUrl") != null) {
            mBundleUrl = String.valueOf(options.get("bundleUrl"));
        }
        // The template, init data, size and strategy are ignored in this stub and every render
        // ends in an error, unlike Weex, which runs the template in its JS runtime and builds the
        // page from it.
        renderInternal(pageName);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        renderByUrl(pageName, url, options, jsonInitData, -1, -1, flag);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, int width, int height, WXRenderStrategy flag) {
        // Only the URL is kept here and nothing is fetched, unlike Weex, which downloads the
        // bundle at this URL before it renders it.
        mBundleUrl = url;
        renderInternal(pageName);
    }

    /** Without a JS runtime the page cannot be created: the failure reaches the listener on the main thread. */
    private void renderInternal(String pageName) {
        if (mDestroyed) {
            return;
        }
        mPerformance.pageName = pageName;
        final long start = SystemClock.uptimeMillis();
        mPerformance.renderTimeOrigin = start;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mPerformance.totalTime = SystemClock.uptimeMillis() - start;
                // This stub always reports WX_RENDER_ERR_JS_RUNTIME through onRenderError and
                // never calls onRenderSuccess itself, whereas Weex reports success to the listener
                // once the page has rendered.
                WXErrorCode code = WXErrorCode.WX_RENDER_ERR_JS_RUNTIME;
                onRenderError(code.getErrorCode(), code.getErrorMsg());
            }
        });
    }

    public void onRenderSuccess(int width, int height) {
        IWXRenderListener listener = mRenderListener;
        if (listener != null && !mDestroyed) {
            listener.onRenderSuccess(this, width, height);
        }
    }

    public void onRenderError(String errCode, String msg) {
        IWXRenderListener listener = mRenderListener;
        if (listener != null && !mDestroyed) {
            listener.onException(this, errCode, msg);
        }
    }

    public void onJSException(String errCode, String function, String exception) {
        IWXJSExceptionAdapter adapter = WXSDKManager.getInstance().getIWXJSExceptionAdapter();
        if (adapter != null) {
            adapter.onJSException(new WXJSExceptionInfo(mInstanceId, mBundleUrl, WXErrorCode.WX_ERR_JS_EXECUTE, function, exception));
        }
        IWXRenderListener listener = mRenderListener;
        if (listener != null && !mDestroyed) {
            listener.onException(this, errCode, exception);
        }
    }

    // ---- events to JS (kept, as there is no JS runtime to take them) ----

    public void fireEvent(String ref, String type) {
        fireEvent(ref, type, null, null);
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        fireEvent(ref, type, data, null);
    }

    public void fireEvent(String ref, String type, Map<String, Object> data, Map<String, Object> domChanges) {
        Map<String, Object> event = new HashMap<>();
        event.put("ref", ref);
        event.put("type", type);
        event.put("data", data);
        event.put("domChanges", domChanges);
        // This stub only keeps the event in a list for getFiredEvents, unlike Weex, which sends it
        // over the bridge to the page's JS.
        synchronized (mFiredEvents) {
            mFiredEvents.add(event);
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        fireEvent(null, eventName, params, null);
    }

    /** Events sent towards JS: maps with ref (null for global events), type, data and domChanges. */
    public List<Map<String, Object>> getFiredEvents() {
        synchronized (mFiredEvents) {
            return Collections.unmodifiableList(new ArrayList<>(mFiredEvents));
        }
    }

    // ---- modules, components and callbacks made by the engine ----

    public WXModule getModule(String name) {
        return mModules.get(name);
    }

    public void addModule(String name, WXModule module) {
        mModules.put(name, module);
    }

    public void addComponent(WXComponent component) {
        mComponents.add(component);
        if (mRootComp == null && component.getParent() == null) {
            mRootComp = component;
        }
    }

    public SimpleJSCallback newJSCallback(String callbackId) {
        SimpleJSCallback callback = new SimpleJSCallback(mInstanceId, callbackId);
        mCallbacks.put(callbackId, callback);
        return callback;
    }

    /** The callback the engine made for a module call with this callback id. */
    public SimpleJSCallback getJSCallback(String callbackId) {
        return mCallbacks.get(callbackId);
    }

    // ---- host activity lifecycle, forwarded to modules and components ----

    public void onActivityCreate() {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityCreate();
        }
    }

    public void onActivityStart() {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResume();
        }
        for (WXComponent component : new ArrayList<>(mComponents)) {
            component.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityPause();
        }
        for (WXComponent component : new ArrayList<>(mComponents)) {
            component.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityStop();
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityDestroy();
        }
        for (WXComponent component : new ArrayList<>(mComponents)) {
            component.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        for (WXComponent component : new ArrayList<>(mComponents)) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mModules.clear();
        mComponents.clear();
        mCallbacks.clear();
        mRootComp = null;
        mRenderListener = null;
        mMainHandler.removeCallbacksAndMessages(null);
        WXSDKManager.getInstance().removeInstance(this);
    }
}
