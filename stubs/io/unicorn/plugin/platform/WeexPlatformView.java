// Stand-in for the Unicorn engine's native view embedded in a Weex 2 page (a "platform view").
package io.unicorn.plugin.platform;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WeexPlatformView {

    private final Context mContext;
    private final int mViewId;
    private final List<Map<String, Object>> mFiredEvents = new ArrayList<>();

    public WeexPlatformView(Context context, int viewId) {
        mContext = context;
        mViewId = viewId;
    }

    public abstract View getView();

    public Context getContext() {
        return mContext;
    }

    public int getViewId() {
        return mViewId;
    }

    protected void onCreated() {
    }

    protected void onDispose() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void fireEvent(String name) {
        fireEvent(name, null);
    }

    /** Sends an event to the page; kept here, as this host has no JS engine to take it. */
    public void fireEvent(String name, Object detail) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", name);
        event.put("detail", detail);
        synchronized (mFiredEvents) {
            mFiredEvents.add(event);
        }
    }

    /** Events sent towards the page: maps with type and detail. */
    public List<Map<String, Object>> getFiredEvents() {
        synchronized (mFiredEvents) {
            return Collections.unmodifiableList(new ArrayList<>(mFiredEvents));
        }
    }

    // ---- the engine's side ----

    /** Called by the engine once the view is made. */
    public final void create() {
        onCreated();
    }

    /** Called by the engine when the page drops the view. */
    public final void dispose() {
        onDispose();
    }

    /** Applies tag attributes through the setters marked with @WXComponentProp. */
    public void updateAttrs(Map<String, Object> attrs) throws Exception {
        if (attrs == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : attrs.entrySet()) {
            for (Method method : getClass().getMethods()) {
                WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(entry.getKey()) && method.getParameterTypes().length == 1) {
                    method.invoke(this, convert(entry.getValue(), method.getParameterTypes()[0], method.getGenericParameterTypes()[0]));
                    break;
                }
            }
        }
    }

    /** Runs the @JSMethod called {@code name} with JSON arguments. */
    public Object invokeMethod(String name, JSONArray args) throws Exception {
        for (Method method : getClass().getMethods()) {
            if (method.getAnnotation(JSMethod.class) != null && method.getName().equals(name)) {
                Class<?>[] classes = method.getParameterTypes();
                Type[] types = method.getGenericParameterTypes();
                Object[] values = new Object[classes.length];
                for (int i = 0; i < classes.length; i++) {
                    values[i] = convert(args != null && i < args.size() ? args.get(i) : null, classes[i], types[i]);
                }
                return method.invoke(this, values);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object convert(Object value, Class<?> clazz, Type type) throws Exception {
        if (value == null) {
            return clazz.isPrimitive() ? TypeUtils.cast(0, clazz, ParserConfig.getGlobalInstance()) : null;
        }
        if (clazz == org.json.JSONObject.class) {
            return new org.json.JSONObject(value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        if (clazz == org.json.JSONArray.class) {
            return new org.json.JSONArray(value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        return TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
    }
}
