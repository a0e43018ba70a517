/*
 * Drives CYWVBridge actions through WVJsBridge on a WVWebView, with AppTestSupport.Gateway
 * answering mtop calls. setUp creates the gateway, starts the app and the hybrid layer, signs in,
 * and builds the web view; tearDown stops the gateway. Every test goes through call, which runs
 * the action and idles so synchronous answers and started activities are ready. The mtop tests
 * also poll, because those answers come later. The checks cover what the gateway received, the app
 * info reply, and the URL the router starts for openPage.
 */
package com.milavan.sdk.cycommon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WindVane bridge "CYWVBridge" (J27) called from a web page, with the app's hybrid services
 * behind it: app info (J34) and the router (J37).
 */
@RunWith(RobolectricTestRunner.class)
public class CYWVBridgeTest {

    private AppTestSupport.Gateway gateway;
    private WVWebView webView;

    @Before
    public void setUp() throws Exception {
        gateway = new AppTestSupport.Gateway();
        AppTestSupport.startApp();
        AppTestSupport.startHybrid();
        // Signing in provides the session whose id, sid-1, the mtop test expects in the X-sid
        // header.
        AppTestSupport.signIn();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WVWebView(page);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void pageMtopRequestIsSentWithTheSessionAndAnswered() throws Exception {
        // Replies are keyed by api name, so only a request for exactly this api receives this
        // body.
        gateway.reply("mtop.milavan.h5.order.query", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"orders\":2}}");
        final WVCallBackContext callback = call("requestMtop",
                "{\"params\":{\"api\":\"mtop.milavan.h5.order.query\",\"version\":\"1.0\",\"data\":{\"day\":\"today\"},\"needLogin\":true}}");
        AppTestSupport.waitFor(() -> !callback.getAnswers().isEmpty());

        JSONObject answer = JSON.parseObject(callback.getAnswers().get(0).data);
        assertTrue(answer.getBooleanValue("success"));
        // The page gets the whole mtop answer under data.data.
        assertEquals(2, answer.getJSONObject("data").getJSONObject("data").getJSONObject("data").getIntValue("orders"));
        JSONObject sent = gateway.last("mtop.milavan.h5.order.query");
        assertEquals("today", sent.getJSONObject("data").getString("day"));
        // The page never sent frontVersion, so its presence shows the bridge adds the field to the
        // outgoing data.
        assertTrue(sent.getJSONObject("data").containsKey("frontVersion"));
        // Header values arrive as arrays, and the session id is the first element of X-sid.
        assertEquals("sid-1", sent.getJSONObject("headers").getJSONArray("X-sid").getString(0));
    }

    @Test
    public void pageMtopRequestWithoutDataIsSentAndAnswered() throws Exception {
        gateway.reply("mtop.milavan.h5.order.query", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"orders\":2}}");
        // Here the params have no data key at all. The request must still go out, and frontVersion
        // must still be added, so the bridge has to supply a data object itself.
        final WVCallBackContext callback = call("requestMtop",
                "{\"params\":{\"api\":\"mtop.milavan.h5.order.query\",\"version\":\"1.0\"}}");
        AppTestSupport.waitFor(() -> !callback.getAnswers().isEmpty());

        assertTrue(JSON.parseObject(callback.getAnswers().get(0).data).getBooleanValue("success"));
        assertTrue(gateway.last("mtop.milavan.h5.order.query").getJSONObject("data").containsKey("frontVersion"));
    }

    @Test
    public void pageGetsTheAppInfoAndOpensPages() throws Exception {
        // getAppInfo answers synchronously, so its first answer is read right after call's idle
        // without any polling.
        JSONObject info = JSON.parseObject(call("getAppInfo", "{}").getAnswers().get(0).data).getJSONObject("data");
        assertEquals("tmsx", info.getString("appId"));
        assertEquals("online", info.getString("appEnv"));

        Application app = RuntimeEnvironment.getApplication();
        // Clearing the earlier starts makes getNextStartedActivity return the activity caused by
        // this openPage call.
        shadowOf(app).clearNextStartedActivities();
        call("openPage", "{\"params\":{\"keyOrUrl\":\"https://h5.example/task/detail.js\",\"query\":{\"taskId\":\"T 1\"}}}");
        Intent weex = shadowOf(app).getNextStartedActivity();
        // The query map is appended to the URL with form encoding, so the space in "T 1" becomes
        // "+" and the result is taskId=T+1.
        assertEquals("https://h5.example/task/detail.js?taskId=T+1", weex.getStringExtra(RouterManager.KEY_WEEX_URL));
    }

    @Test
    public void queryGoesIntoTheInnerPageBeforeItsFragment() throws Exception {
        // The query is inserted after the path and before "#/home", so it belongs to the page URL
        // rather than to the fragment route.
        assertEquals("https://h5.example/app?taskId=T1#/home", openInnerPageWithTaskId("https://h5.example/app#/home"));
    }

    @Test
    public void queryGoesBeforeTheFragmentOfAHashRoutedPage() throws Exception {
        // Even when the fragment already carries its own "?from=list", taskId still goes before
        // the "#", and the fragment is left unchanged.
        assertEquals("https://h5.example/app?taskId=T1#/home?from=list",
                openInnerPageWithTaskId("https://h5.example/app#/home?from=list"));
    }

    /** Opens the inner page through tmsx://windvane with query taskId=T1; returns the url the web screen gets. */
    private String openInnerPageWithTaskId(String innerUrl) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        call("openPage", "{\"params\":{\"keyOrUrl\":\"tmsx://windvane?url=" + Uri.encode(innerUrl) + "\",\"query\":{\"taskId\":\"T1\"}}}");
        // The started web screen carries the final page address in its url query parameter, and
        // getQueryParameter decodes it.
        return shadowOf(app).getNextStartedActivity().getData().getQueryParameter("url");
    }

    private WVCallBackContext call(String action, String params) {
        WVCallBackContext callback = WVJsBridge.getInstance().callMethod(webView, CYWVBridge.PLUGIN_NAME, action, params, "cb1");
        // Idling runs work posted to the main looper, so a synchronous answer or a started
        // activity exists by the time call returns.
        AppTestSupport.idle();
        return callback;
    }
}
