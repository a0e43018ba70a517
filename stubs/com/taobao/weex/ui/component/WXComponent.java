// Stand-in for the Weex 1 SDK base class of native components (tags) on a page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.MethodInvoker;
import com.taobao.weex.common.WXException;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {

    public static final int TYPE_COMMON = 0;
    public static final int TYPE_VIRTUAL = 1;

    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private final int mType;
    private final boolean mLazy;

    private T mHost;
    private boolean mDisabled;
    private float mLayoutWidth;
    private float mLayoutHeight;
    private float mLayoutLeft;
    private float mLayoutTop;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, TYPE_COMMON, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, type, false, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, TYPE_COMMON, isLazy, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, TYPE_COMMON, isLazy, basicComponentData);
    }

    private WXComponent(WXSDKInstance instance, WXVContainer parent, int type, boolean isLazy, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mType = type;
        mLazy = isLazy;
        mBasicComponentData = basicComponentData;
        if (parent != null) {
            parent.addChild(this);
        }
        if (instance != null) {
            instance.addComponent(this);
        }
    }

    // ---- view ----

    protected T initComponentHostView(Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }

    /** The engine's view step: makes the host view, then the component is created. */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
            if (mHost != null) {
                onHostViewInitialized(mHost);
            }
            onCreate();
        }
    }

    protected void onCreate() {
    }

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.getRef();
    }

    public String getComponentType() {
        return mBasicComponentData == null ? null : mBasicComponentData.getComponentType();
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public boolean isLazy() {
        return mLazy;
    }

    // ---- events ----

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) {
            // The event is only recorded in the instance's fired-event list in this stub, unlike
            // Weex, which delivers it to the page's JS.
            mInstance.fireEvent(getRef(), type, params, null);
        }
    }

    // ---- properties ----

    /** Handles the common properties; returns false for a key the component must bind itself. */
    protected boolean setProperty(String key, Object param) {
        if ("disabled".equals(key)) {
            Boolean disabled = WXUtils.getBoolean(param, null);
            if (disabled != null) {
                setDisabled(disabled);
            }
            return true;
        }
        return false;
    }

    public void setDisabled(boolean disabled) {
        mDisabled = disabled;
        if (mHost != null) {
            mHost.setEnabled(!disabled);
        }
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    /** The engine's attribute update: setProperty first, then the setter named by @WXComponentProp. */
    public void updateProperties(Map<String, Object> props) throws Exception {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (setProperty(entry.getKey(), entry.getValue())) {
                continue;
            }
            for (Method method : getClass().getMethods()) {
                WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(entry.getKey()) && method.getParameterTypes().length == 1) {
                    Object value = entry.getValue() == null ? null
                            : TypeUtils.cast(entry.getValue(), method.getGenericParameterTypes()[0], ParserConfig.getGlobalInstance());
                    method.invoke(this, value);
                    break;
                }
            }
        }
    }

    /** The engine's call of a component method exposed with @JSMethod. */
    public Object invoke(String methodName, JSONArray args) throws Exception {
        Method method = MethodInvoker.find(getClass(), methodName);
        if (method == null) {
            throw new WXException("method not found: " + getComponentType() + "." + methodName);
        }
        return MethodInvoker.invoke(this, method, args, new MethodInvoker.CallbackFactory() {
            @Override
            public JSCallback create(Object arg) {
                return mInstance.newJSCallback(String.valueOf(arg));
            }
        });
    }

    // ---- layout ----

    /** The engine's layout step: keeps the computed box and applies it to the host view. */
    public void setLayout(float width, float height, float left, float top) {
        mLayoutWidth = width;
        mLayoutHeight = height;
        mLayoutLeft = left;
        mLayoutTop = top;
        if (mHost != null) {
            setHostLayoutParams(mHost, (int) width, (int) height, (int) left, 0, (int) top, 0);
        }
    }

    protected void setHostLayoutParams(T host, int width, int height, int left, int right, int top, int bottom) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        host.setLayoutParams(params);
    }

    public float getLayoutWidth() {
        return mLayoutWidth;
    }

    public float getLayoutHeight() {
        return mLayoutHeight;
    }

    public float getCSSLayoutLeft() {
        return mLayoutLeft;
    }

    public float getCSSLayoutTop() {
        return mLayoutTop;
    }

    // ---- host activity lifecycle ----

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
