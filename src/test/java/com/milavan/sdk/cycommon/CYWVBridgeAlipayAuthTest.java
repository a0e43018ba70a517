/*
 * Calls the bridge action alipayAuth from a WVWebView on a plain activity and checks the failure
 * answer the page receives. The app and the hybrid layer are started first, then the call is made
 * through WVJsBridge. The test then polls until the callback holds an answer and parses that
 * answer's data as JSON.
 */
package com.milavan.sdk.cycommon;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A page's "alipayAuth" through the WindVane bridge reaches the Alipay service the app registers.
 */
@RunWith(RobolectricTestRunner.class)
public class CYWVBridgeAlipayAuthTest {

    @Test
    public void pageGetsTheAuthorisationAnswer() throws Exception {
        AppTestSupport.startApp();
        AppTestSupport.startHybrid();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The params string wraps authInfo in a params object, and "cb1" is the callback id under
        // which the answer is recorded.
        final WVCallBackContext callback = WVJsBridge.getInstance().callMethod(new WVWebView(page),
                CYWVBridge.PLUGIN_NAME, "alipayAuth", "{\"params\":{\"authInfo\":\"app_id=1&sign=x\"}}", "cb1");
        // The answer arrives asynchronously, so the test polls the callback's answer list instead
        // of reading it right after the call.
        AppTestSupport.waitFor(() -> !callback.getAnswers().isEmpty());

        // No Alipay app here: the stand-in answers as a user who backed out.
        JSONObject answer = JSON.parseObject(callback.getAnswers().get(0).data);
        assertFalse(answer.getBooleanValue("success"));
        assertEquals(6001, answer.getIntValue("errorCode"));
    }
}
