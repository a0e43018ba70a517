/*
 * Starts NativeWebViewActivity on a LocalBackend page and checks both the page load and the
 * JavaScript bridge. A request handed to the bridge goes to the backend by API name. The answer
 * comes back as a receiveResult call evaluated in the WebView, which the test polls for and
 * unpacks.
 */
package com.milavan.tmsx.app.android.component.weexv2;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.AppStart;
import com.milavan.tmsx.app.android.component.LocalBackend;
import com.milavan.tmsx.app.android.component.weex.WeexPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native web screen loads its page and lets the page call the back-end through its bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeWebViewActivityTest {

    @Test
    public void pageLoadsAndItsBridgeRequestIsAnswered() throws Exception {
        AppStart.run();
        AppStart.signIn();
        LocalBackend backend = new LocalBackend();
        try {
            // The backend answers by API name; the reply's "data" object is what the page should
            // receive.
            backend.replies.put("mtop.test.web", "{\"api\":\"mtop.test.web\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"n\":5}}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class)
                    .putExtra("url", backend.url() + "/page.html");
            NativeWebViewActivity activity = Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
            ShadowWebView web = shadowOf((WebView) activity.findViewById(com.milavan.android.zpb.R.id.webview));
            assertEquals(backend.url() + "/page.html", web.getLastLoadedUrl());

            // The activity registers the bridge on its WebView under this name, which is how the
            // page reaches it.
            NativeWebViewBridge bridge = (NativeWebViewBridge) web.getJavascriptInterface("NativeWebViewBridge");
            bridge.request("{\"api\":\"mtop.test.web\",\"version\":\"1.0\",\"data\":{}}");
            // The answer arrives asynchronously, so this polls for up to 200 rounds of 25 ms until
            // some script has been evaluated.
            for (int i = 0; i < 200 && web.getLastEvaluatedJavascript() == null; i++) {
                Thread.sleep(25);
                WeexPage.idle();
            }

            String js = web.getLastEvaluatedJavascript();
            assertTrue(js, js.startsWith("javascript:receiveResult("));
            String arg = js.substring("javascript:receiveResult(".length(), js.length() - 1);
            // The argument is a JSON string literal that holds the JSON result. It is parsed
            // twice: first to the string, then to the object with "success" and "data".
            JSONObject result = JSON.parseObject(JSON.parseObject(arg, String.class));
            assertTrue(result.getBooleanValue("success"));
            assertEquals(5, result.getJSONObject("data").getIntValue("n"));

            // Finishing through the bridge closes the hosting activity itself.
            bridge.finish();
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop();
        }
    }
}
