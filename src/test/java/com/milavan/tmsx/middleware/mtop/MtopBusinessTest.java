/*
 * Drives the Weex "mtop" module's request method against AppTestSupport.Gateway. send() builds
 * params with method, version, needEcodeSign flag and businessParam, and calls the module with
 * callback id "cb". request() waits for the callback's first result and returns it as JSON. One
 * test checks the success data and what reached the gateway; the other checks that an error ret is
 * split into code and message for the page.
 */
package com.milavan.tmsx.middleware.mtop;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mtop request base (J19) as a Weex page's "mtop" module uses it, against a gateway on this
 * machine: the answer sorted into success and error.
 */
@RunWith(RobolectricTestRunner.class)
public class MtopBusinessTest {

    private static final String API = "mtop.milavan.tmsx.practice.task.query";
    private AppTestSupport.Gateway gateway;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        gateway = new AppTestSupport.Gateway();
        AppTestSupport.startApp();
        // The request test expects session id "sid-1" in the X-sid header, so sign-in must come
        // before any request.
        AppTestSupport.signIn();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void pageRequestGetsTheAnswerData() throws Exception {
        gateway.reply(API, "{\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"taskCount\":3}}");
        JSONObject answer = request(true);

        assertTrue(answer.getBooleanValue("success"));
        assertEquals(3, answer.getJSONObject("data").getIntValue("taskCount"));
        // gateway.last gives the most recent call recorded for API, with its decoded data and its
        // headers.
        JSONObject sent = gateway.last(API);
        assertEquals("T1", sent.getJSONObject("data").getString("taskId"));
        // Header values are arrays, so the first X-sid value is taken.
        assertEquals("sid-1", sent.getJSONObject("headers").getJSONArray("X-sid").getString(0));
    }

    @Test
    public void businessErrorIsPassedOnToThePage() throws Exception {
        gateway.reply(API, "{\"ret\":[\"FAIL_BIZ_NO_TASK::没有任务\"],\"data\":{}}");
        JSONObject error = request(false);
        assertFalse(error.getBooleanValue("success"));
        // A ret of the form "CODE::message" is expected split at "::" into code and message
        // fields.
        assertEquals("FAIL_BIZ_NO_TASK", error.getString("code"));
        assertEquals("没有任务", error.getString("message"));

    }

    private JSONObject request(boolean needSign) throws Exception {
        final WXSDKInstance instance = send(needSign);
        AppTestSupport.waitFor(() -> !instance.getJSCallback("cb").getResults().isEmpty());
        return (JSONObject) JSON.toJSON(instance.getJSCallback("cb").getResults().get(0));
    }

    private WXSDKInstance send(boolean needSign) throws Exception {
        WXSDKInstance instance = new WXSDKInstance(page);
        // needSign goes in as the needEcodeSign boolean. The success test passes true and the
        // error test false.
        String params = "{\"method\":\"" + API + "\",\"v\":\"1.0\",\"needEcodeSign\":" + needSign
                + ",\"businessParam\":{\"taskId\":\"T1\"}}";
        WXModuleManager.callModuleMethod(instance, "mtop", "request", JSON.parseArray("[" + params + ",\"cb\"]"));
        return instance;
    }
}
