/*
 * Calls the CNCRealtimeLog module's sendEvent through WXModuleManager as a Weex page would, and
 * reads the first result its JS callback received. The first send happens before the ACCS client
 * is initialised. The second happens after init without binding. Both must report success false,
 * and the second must carry code 300 from the channel.
 */
package com.milavan.common.realtimelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.init.FirstIndependentTask;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A Weex page's CNCRealtimeLog.sendEvent hears back how the send over the push link went, also
 * when the link is not set up yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeLogModuleTest {

    /**
     * The arguments are the event options followed by a callback id. The module answers through
     * the callback registered on the page under that id.
     */
    private static JSONObject sendEvent(WXSDKInstance page) throws Exception {
        JSONArray args = new JSONArray();
        args.add(JSON.parseObject("{\"bizInfo\":{\"event\":\"scan_fail\",\"code\":\"E01\"}}"));
        // nanoTime gives each send its own id, so the second call's results are not mixed with the
        // first's.
        String callbackId = "log." + System.nanoTime();
        args.add(callbackId);
        WXModuleManager.callModuleMethod(page, "CNCRealtimeLog", "sendEvent", args);
        // The answer is posted to the main looper, so idling it delivers the callback before it is
        // read.
        ShadowLooper.idleMainLooper();
        SimpleJSCallback callback = page.getJSCallback(callbackId);
        assertFalse("the page heard back", callback.getResults().isEmpty());
        // JSON.toJSON turns whatever map the module returned into a JSONObject, so fields can be
        // read by name.
        return (JSONObject) JSON.toJSON(callback.getResults().get(0));
    }

    @Test
    public void pageHearsHowTheSendWent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registration must come first, or callModuleMethod cannot find CNCRealtimeLog.
        new FirstIndependentTask().run(); // the start-up task that registers the Weex modules
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        // No ACCS client exists yet, and the page must still hear back, with success false.
        assertFalse(sendEvent(page).getBooleanValue("success"));

        ACCSClient.init(app, new AccsClientConfig.Builder().setAppKey("24890001").build());
        JSONObject unbound = sendEvent(page);
        assertFalse(unbound.getBooleanValue("success"));
        assertEquals("300", unbound.getString("code"));
    }
}
