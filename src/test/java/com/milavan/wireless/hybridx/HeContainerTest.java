/*
 * Drives invokeHe through each container's own bridge entry point once Initer.initApp has set up
 * the Weex, WindVane, Weex2 and Nebula containers, using a plain Robolectric Activity as the
 * page's host in every case. Each test reads the answer from that container's callback record:
 * Weex and WindVane give a JSON string that the test parses, while Nebula gives a JSONObject. The
 * custom-view test builds the "cnnativex" Weex component by reflection, backs it with an EchoCpt
 * registered through CustomCptManager, and checks that properties, method calls, callbacks and
 * events flow both ways. The last test switches WXEnvironment into remote debugging from a page
 * URL and restores its static fields afterwards.
 */
package com.milavan.wireless.hybridx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.milavan.wireless.MtopGateway;
import com.milavan.wireless.hybridx.container.weex.container.HxWeexDevHelper;
import com.milavan.wireless.hybridx.framework.nativex.CustomCpt;
import com.milavan.wireless.hybridx.framework.nativex.CustomCptManager;
import com.milavan.wireless.hybridx.framework.nativex.INativeXCpt;
import com.milavan.wireless.mediaservice.PlayerActivity;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * invokeHe from a Weex, a WindVane and a Nebula page once Initer has set the containers up, the
 * Weex native-view slot, and Weex remote debugging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeContainerTest {

    /**
     * Host Activity for every page, rebuilt before each test.
     */
    private Activity page;

    @Before
    public void setUp() {
        // Container setup runs before every test, and the array selects which containers initApp
        // prepares.
        Initer.initApp(RuntimeEnvironment.getApplication(), null,
                new int[]{Initer.CONTAINER_WEEX, Initer.CONTAINER_WINDVANE, Initer.CONTAINER_WEEX2, Initer.CONTAINER_NEBULA});
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void weexPagePlaysAVideoOnItsOwnActivity() throws Exception {
        // The instance is created on the host Activity, so the media service is expected to start
        // the player from that Activity.
        WXSDKInstance instance = new WXSDKInstance(page);
        invokeHe(instance, "media", "play", "{\"url\":\"file:///sdcard/guide.mp4\",\"title\":\"guide\"}", "cb1");

        // Weex callback results hold the answer as a JSON string, and index 0 is the first result
        // delivered to "cb1".
        JSONObject answer = JSON.parseObject((String) instance.getJSCallback("cb1").getResults().get(0));
        assertTrue(answer.getBooleanValue("success"));
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("file:///sdcard/guide.mp4", player.getStringExtra("url"));
    }

    @Test
    public void weexPageMtopCallCarriesItsPageName() throws Exception {
        // The gateway records the requests that reach it in calls, and try-with-resources closes
        // it even when an assertion fails.
        try (MtopGateway gateway = new MtopGateway()) {
            WXSDKInstance instance = new WXSDKInstance(page);
            // The bundle URL has the query "?id=1", and the assertion below expects the pageName
            // header to carry this URL with the query removed.
            instance.renderByUrl("task", "http://127.0.0.1:9/pages/task.js?id=1", null, null, WXRenderStrategy.APPEND_ASYNC);
            invokeHe(instance, "network", "requestMtop", "{\"api\":\"mtop.tms.task.list\",\"ecode\":0}", "cb2");
            // The request is not assumed to have arrived when invokeHe returns, so the test waits
            // until the gateway has recorded one.
            MtopGateway.await(() -> !gateway.calls.isEmpty());

            assertEquals("http://127.0.0.1:9/pages/task.js", gateway.calls.get(0).headers.get("pageName").get(0));
        }
    }

    @Test
    public void windVanePageGetsTheAnswerOfItsCall() {
        WVWebView webView = new WVWebView(page);
        // WindVane takes the whole call as a single JSON string whose params field is itself a
        // JSON string, hence the double escaping, and the inner object saves cacheData {"a":1}
        // under cacheId "wv" in memory mode.
        String call = "{\"domain\":\"cache\",\"method\":\"saveCache\",\"params\":\"{\\\"cacheId\\\":\\\"wv\\\",\\\"mode\\\":\\\"memory\\\",\\\"cacheData\\\":{\\\"a\\\":1}}\"}";

        // The plugin is addressed by its registered name "HeWindvanePlugin" with the action
        // "invokeHe" and callback id "c1", and the returned context records the answers sent back.
        WVCallBackContext answers = WVJsBridge.getInstance().callMethod(webView, "HeWindvanePlugin", "invokeHe", call, "c1");

        JSONObject answer = JSON.parseObject(answers.getAnswers().get(0).data);
        assertTrue(answer.getBooleanValue("success"));
        assertTrue(answer.getJSONObject("data").getBooleanValue("success"));
    }

    @Test
    public void nebulaPageGetsTheAnswerOfItsCall() {
        H5PageImpl h5Page = new H5PageImpl(page, null);
        JSONObject params = new JSONObject();
        // Nebula receives the call as a JSONObject, but its params field stays a JSON string, as
        // in the other containers.
        params.put("domain", "tracker");
        params.put("method", "hit");
        params.put("params", "{\"action\":\"open\"}");

        H5BridgeContext bridge = h5Page.callAction("invokeHe", params, "n1");

        // Only the outer success of the bridge call is checked here.
        assertTrue(bridge.getResults().get(0).getBooleanValue("success"));
    }

    /** A native view a host app offers to Weex pages. */
    public static class EchoCpt extends CustomCpt {
        /**
         * The field is static so that the test can read what the instance created inside the
         * component received, and its value carries over between tests until the next write.
         */
        static JSONObject config;

        @Override
        public String getName() {
            return "echo";
        }

        @Override
        public View getView(OriginData originData) {
            // mNativeXCpt is the component-side handle, and its context is the one the TextView is
            // built on, which the test later finds as the host view's first child.
            return new TextView(mNativeXCpt._getContext());
        }

        @Override
        public void onReceivedJsProperty2Native(JSONObject params) {
            // Keeps the parsed "customCptConfig" object, and the test expects {"color":"red"}.
            config = params;
        }

        @Override
        public void onReceivedJsMethod2Native(String domain, JSONObject params, INativeXCpt.Callback callback) {
            // Echoes the incoming params both as an "echoed" event and as the callback answer, and
            // the test checks each of these separately.
            mNativeXCpt._sendEvent2Js("echoed", params);
            mNativeXCpt._callback2Js(callback, params);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nativeViewSlotHostsTheCustomViewAndPassesCallsBothWays() throws Exception {
        // The name "echo" is what the component's customCptType attribute looks up.
        CustomCptManager.getInstance().registerCustomCpt("echo", EchoCpt.class);
        WXSDKInstance instance = new WXSDKInstance(page);
        // Component ref "n1" with type "cnnativex", and its customCptType attribute selects the
        // EchoCpt registered above.
        BasicComponentData data = new BasicComponentData("n1", "cnnativex", null);
        data.addAttr(Collections.<String, Object>singletonMap("customCptType", "echo"));
        // The component class is taken from the Weex registry and built through its (instance,
        // parent, data) constructor with no parent container.
        WXComponent<View> slot = (WXComponent<View>) WXSDKEngine.getComponentClass("cnnativex")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, null, data);

        // createView builds the FrameLayout host view that must hold the custom view before any
        // property or method call arrives.
        slot.createView();
        // The config arrives as a JSON string and reaches EchoCpt as a JSONObject.
        slot.updateProperties(Collections.<String, Object>singletonMap("customCptConfig", "{\"color\":\"red\"}"));
        // The argument order is the action name, then the params object, then the callback id
        // "cb9".
        JSONArray args = new JSONArray();
        args.add("ping");
        args.add(JSON.parseObject("{\"n\":7}"));
        args.add("cb9");
        slot.invoke("callMethod2Native", args);

        assertTrue(((FrameLayout) slot.getHostView()).getChildAt(0) instanceof TextView);
        assertEquals("red", EchoCpt.config.getString("color"));
        JSONObject result = (JSONObject) instance.getJSCallback("cb9").getResults().get(0);
        // The callback result wraps the echoed params under "cn_nativex_params", so {"n":7} gives
        // 7.
        assertEquals(7, result.getJSONObject("cn_nativex_params").getIntValue("n"));
        // The event is fired as "onCustomCptEvent", with the action name "echoed" under
        // "cn_nativex_action" in its data.
        Map<String, Object> event = instance.getFiredEvents().get(0);
        assertEquals("onCustomCptEvent", event.get("type"));
        assertEquals("echoed", ((Map<String, Object>) event.get("data")).get("cn_nativex_action"));
    }

    @Test
    public void devToolAddressFromThePageUrlTurnsRemoteDebuggingOn() {
        // These WXEnvironment fields are static, so they are saved here and restored in finally to
        // keep debug mode from leaking into later tests.
        String proxy = WXEnvironment.sRemoteDebugProxyUrl;
        boolean connectable = WXEnvironment.sDebugServerConnectable;
        boolean debugging = WXEnvironment.sRemoteDebugMode;
        try {
            // A URL without a "_wx_devtool" query parameter must leave debugging off and return
            // false.
            assertFalse(HxWeexDevHelper.openWeexDebugModeByUrl("http://127.0.0.1:8080/page.js"));

            assertTrue(HxWeexDevHelper.openWeexDebugModeByUrl(
                    "http://127.0.0.1:8080/page.js?_wx_devtool=ws%3A%2F%2F127.0.0.1%3A8088%2FdebugProxy%2Fnative"));

            assertEquals("ws://127.0.0.1:8088/debugProxy/native", WXEnvironment.sRemoteDebugProxyUrl);
            assertTrue(WXEnvironment.sRemoteDebugMode);
        } finally {
            WXEnvironment.sRemoteDebugProxyUrl = proxy;
            WXEnvironment.sDebugServerConnectable = connectable;
            WXEnvironment.sRemoteDebugMode = debugging;
        }
    }

    /**
     * Weex module calls take a JSON array of arguments: first the call object with domain, method
     * and a params string, then the callback id under which the answer is recorded on the
     * instance.
     */
    private static void invokeHe(WXSDKInstance instance, String domain, String method, String params, String callbackId) throws Exception {
        JSONObject data = new JSONObject();
        data.put("domain", domain);
        data.put("method", method);
        data.put("params", params);
        JSONArray args = new JSONArray();
        args.add(data);
        args.add(callbackId);
        WXModuleManager.callModuleMethod(instance, "HeWeexPlugin", "invokeHe", args);
    }
}
