/*
 * Builds a WeexContainerActivity around a Weex URL after running start-up and signing in, and
 * keeps the activity, its controller and the WXSDKInstance read from its private mInstance field.
 * call passes module methods through WXModuleManager as the engine does for a page's JS, component
 * builds a registered component the way the engine would, and answers, answer and await read what
 * a SimpleJSCallback received. Everything runs on the paused main looper, so each step ends with
 * idle to run what it posted. callbackIds numbers both callback ids and component refs, so every
 * id is unique within one page.
 */
package com.milavan.tmsx.app.android.component.weex;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.tmsx.app.android.component.AppStart;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * A Weex 1 page in the app's container screen, with the app's modules registered as at start-up;
 * module methods are called as the engine calls them for the page's JS.
 */
public class WeexPage {

    /** Stands for a JS callback argument. */
    public static final Object CB = new Object();

    public final ActivityController<WeexContainerActivity> controller;
    public final WeexContainerActivity activity;
    public final WXSDKInstance instance;
    /**
     * Shared counter for the "cb" callback ids and the "ref" component refs; it only grows.
     */
    private int callbackIds;

    /**
     * Each page repeats start-up and sign-in, so every page starts with session sid-7.
     */
    public WeexPage(String weexUrl) {
        SplashEnterHelper.setSplashActivityEnter(true);
        AppStart.run();
        AppStart.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexContainerActivity.class)
                .putExtra(RouterManager.KEY_WEEX_URL, weexUrl);
        controller = Robolectric.buildActivity(WeexContainerActivity.class, intent).setup();
        activity = controller.get();
        // Read by reflection because the field is private; call and component both need this
        // instance.
        instance = ReflectionHelpers.getField(activity, "mInstance");
        idle();
    }

    public WeexPage() {
        this("http://127.0.0.1:9/biz/order/list.vue.js");
    }

    /** Calls module.method(args); {@link #CB} stands for the callback. Returns that callback. */
    public SimpleJSCallback call(String module, String method, Object... args) throws Exception {
        JSONArray jsArgs = new JSONArray();
        String callbackId = null;
        for (Object arg : args) {
            // The check compares identity, so only the CB object itself becomes a callback. For
            // example, call("YLogin", "getSessionId", CB) sends ["cb1"] and returns the callback
            // registered under "cb1".
            if (arg == CB) {
                callbackId = "cb" + (++callbackIds);
                jsArgs.add(callbackId);
            } else {
                jsArgs.add(arg);
            }
        }
        WXModuleManager.callModuleMethod(instance, module, method, jsArgs);
        idle();
        // Returns null when no CB was passed; when several were passed, only the callback for the
        // last id is returned.
        return callbackId == null ? null : instance.getJSCallback(callbackId);
    }

    /**
     * Makes the component registered for the tag, as the engine does for the tag on the page,
     * with its view and attributes.
     */
    public WXComponent component(String tag, Map<String, Object> attrs) throws Exception {
        Class<? extends WXComponent> type = WXSDKEngine.getComponentClass(tag);
        BasicComponentData data = new BasicComponentData("ref" + (++callbackIds), tag, null);
        WXComponent component;
        try {
            // Tries the constructor with three parameters first, and falls back to the one that
            // also takes a boolean, passed as false, when the class lacks the first.
            component = type.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                    .newInstance(instance, null, data);
        } catch (NoSuchMethodException e) {
            component = type.getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                    .newInstance(instance, null, false, data);
        }
        // The view is created before updateProperties, so the attributes are applied to an
        // existing view.
        component.createView();
        component.updateProperties(attrs);
        idle();
        return component;
    }

    /** Every answer the callback got, as the JSON the page receives. */
    public static List<JSONObject> answers(SimpleJSCallback callback) {
        // The results are serialized and parsed again, so they take the JSONObject form that the
        // page would receive.
        return JSON.parseArray(JSON.toJSONString(callback.getResults()), JSONObject.class);
    }

    /** The last answer the callback got; fails when none came. */
    public static JSONObject answer(SimpleJSCallback callback) {
        List<JSONObject> all = answers(callback);
        if (all.isEmpty()) {
            throw new AssertionError("the page got no answer");
        }
        // Only the last answer counts; earlier ones, such as those from keep-alive calls, are
        // skipped.
        return all.get(all.size() - 1);
    }

    /** Runs the main looper until background work has answered (at most about 5 s). */
    public static void await(SimpleJSCallback callback) throws InterruptedException {
        // 200 rounds of 25 ms, about 5 s. It returns quietly on time-out, so the caller's answer()
        // then reports that no answer came.
        for (int i = 0; i < 200 && callback.getResults().isEmpty(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
