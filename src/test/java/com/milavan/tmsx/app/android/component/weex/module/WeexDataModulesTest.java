/*
 * Calls the Weex 1 data modules through WeexPage.call with the module name, the method name and
 * arguments in the order the page's JS passes them. CB marks where the JS callback goes, and the
 * returned SimpleJSCallback records what the module answered; answer reads the latest result as
 * JSON. await blocks for modules that answer later. LocalBackend stands in for the network: its
 * replies map holds canned bodies keyed by API name or path, and its requests list records what
 * arrived. A new backend and page are made for every test, and the backend is stopped after it.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.component.LocalBackend;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Map;

import static com.milavan.tmsx.app.android.component.weex.WeexPage.CB;
import static com.milavan.tmsx.app.android.component.weex.WeexPage.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Weex 1 modules that fetch, store and report data for a page, called as the page's JS calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexDataModulesTest {

    private LocalBackend backend;
    private WeexPage page;

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend();
        page = new WeexPage();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static JSONObject obj(String json) {
        return JSON.parseObject(json);
    }

    @Test
    public void mtopRequestAnswersWithTheBackEndData() throws Exception {
        // The reply is keyed by API name. ret holds the status string, and data is the part that
        // reaches the page.
        backend.replies.put("mtop.test.echo", "{\"api\":\"mtop.test.echo\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"n\":1}}");

        SimpleJSCallback cb = page.call("mtop", "request",
                obj("{\"method\":\"mtop.test.echo\",\"v\":\"1.0\",\"businessParam\":{\"a\":\"x\"}}"), CB);
        // The answer arrives later than the call returns, so the test waits for the callback
        // before reading it.
        WeexPage.await(cb);

        JSONObject answer = answer(cb);
        assertTrue(answer.getBooleanValue("success"));
        assertEquals(1, answer.getJSONObject("data").getIntValue("n"));
        // The module adds a frontVersion field to the outgoing request besides the business
        // params.
        assertTrue(backend.requests.get(0).contains("frontVersion"));
    }

    @Test
    public void mtopErrorsReachThePageFromBothRequestPaths() throws Exception {
        backend.replies.put("mtop.test.fail", "{\"api\":\"mtop.test.fail\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_NO_TASK::no task\"],\"data\":{}}");
        String params = "{\"method\":\"mtop.test.fail\",\"v\":\"1.0\",\"businessParam\":{}}";

        // request and request2 go to the same failing API. Both are sent before either is awaited.
        SimpleJSCallback first = page.call("mtop", "request", obj(params), CB);
        SimpleJSCallback second = page.call("mtop", "request2", obj(params), CB);
        WeexPage.await(first);
        WeexPage.await(second);

        assertFalse(answer(first).getBooleanValue("success"));
        // From the ret FAIL_BIZ_NO_TASK::no task, the code the page gets is the part before the
        // double colon.
        assertEquals("FAIL_BIZ_NO_TASK", answer(first).getString("code"));
        assertFalse(answer(second).getBooleanValue("success"));
    }

    @Test
    public void addressAskedBeforeAnyLocationFixIsAnswered() throws Exception {
        // No location fix is made in this test, yet the page still gets an answer: a failure.
        assertFalse(answer(page.call("WXLocation", "requestAddress", CB)).getBooleanValue("success"));
    }

    @Test
    public void storageKeepsAValueUntilRemoved() throws Exception {
        assertTrue(answer(page.call("WXStorage", "setItem", "car", "A-1", CB)).getBooleanValue("success"));
        assertEquals("A-1", answer(page.call("WXStorage", "getItem", "car", CB)).getString("data"));
        page.call("WXStorage", "removeItem", "car", CB);

        JSONObject gone = answer(page.call("WXStorage", "getItem", "car", CB));
        // Reading a removed key answers failure with code -1.
        assertFalse(gone.getBooleanValue("success"));
        assertEquals("-1", gone.getString("code"));
        // An empty key is refused with the same code, -1.
        assertEquals("-1", answer(page.call("WXStorage", "setItem", "", "v", CB)).getString("code"));
    }

    @Test
    public void personalConfigIsReadAsJson() throws Exception {
        // The first call comes before the preference exists and answers failure. After the
        // preference is set, its string is parsed and handed over as a JSON object rather than as
        // text.
        assertFalse(answer(page.call("PersonalConfig", "requirePersonalConfig", CB)).getBooleanValue("success"));
        SPUtils.instance().putString("personalConfig", "{\"voice\":true}");

        JSONObject answer = answer(page.call("PersonalConfig", "requirePersonalConfig", CB));
        assertTrue(answer.getJSONObject("data").getBooleanValue("voice"));
    }

    @Test
    public void linkRequestAnswersWithTheGatewayResult() throws Exception {
        // The gateway reply is keyed by method name. The object under result becomes the page's
        // data, so waybill WB-1 reaches data.waybill.
        backend.replies.put("TMSX_QUERY", "{\"result\":{\"success\":true,\"waybill\":\"WB-1\"}}");

        SimpleJSCallback cb = page.call("YLink", "request",
                obj("{\"needLogin\":false,\"fromCpCode\":\"CP\",\"method\":\"TMSX_QUERY\",\"businessParam\":{\"no\":\"WB-1\"}}"), CB);
        WeexPage.await(cb);

        JSONObject answer = answer(cb);
        // The whole answer is the failure message, so the module's code and message show when it
        // fails.
        assertTrue(answer.toJSONString(), answer.getBooleanValue("success"));
        assertEquals("WB-1", answer.getJSONObject("data").getString("waybill"));
    }

    @Test
    public void qrCodeDrawnForThePageDecodesBackToItsContent() throws Exception {
        JSONObject created = answer(page.call("WXBarCode", "createQrCode",
                obj("{\"content\":\"WB-42\",\"width\":300,\"height\":300}"), CB));
        assertTrue(created.getBooleanValue("success"));
        String path = created.getString("data").substring("path://".length());
        assertTrue(new File(path).exists());

        JSONObject decoded = answer(page.call("WXBarCode", "decodeImage",
                obj("{\"absoluteFilePath\":\"" + path + "\"}"), CB));
        assertEquals("WB-42", decoded.getJSONObject("data").getString("content"));
    }

    @Test
    public void userTrackingHitsAreRecorded() throws Exception {
        // The callback's first result is a Boolean: true for a click with params, false when the
        // params are null.
        assertTrue((Boolean) page.call("UTWeexModule", "click",
                obj("{\"pageName\":\"page_task\",\"action\":\"btn_go\"}"), CB).getResults().get(0));
        assertFalse((Boolean) page.call("UTWeexModule", "click", null, CB).getResults().get(0));

        // The newest record in the analytics log is the hit this test just made.
        Map<String, String> hit = UTAnalytics.getInstance().getRecords().get(UTAnalytics.getInstance().getRecords().size() - 1);
        assertTrue(hit.toString(), hit.containsValue("page_task") && hit.toString().contains("btn_go"));

        // This module names the control ctrlName instead of action and is called without a
        // callback.
        page.call("WXUserTrack", "click", obj("{\"pageName\":\"page_task\",\"ctrlName\":\"btn_unload\"}"));
        assertTrue(UTAnalytics.getInstance().getRecords().toString().contains("btn_unload"));
    }

    @Test
    public void logLinesReachTheirChannels() throws Exception {
        // The line is logged under the page's tag, TaskPage.
        page.call("YLog", "info", "TaskPage", "loaded 3 tasks");
        assertTrue(ShadowLog.getLogsForTag("TaskPage").toString().contains("loaded 3 tasks"));

        // the real-time log goes over the push channel, which is not bound here
        SimpleJSCallback cb = page.call("CNCRealtimeLog", "sendEvent", obj("{\"bizInfo\":{\"step\":\"load\"}}"), CB);
        // Even with no push channel, the callback is answered: a failure that carries a non-null
        // code.
        WeexPage.await(cb);
        assertFalse(answer(cb).getBooleanValue("success"));
        assertTrue(answer(cb).getString("code") != null);
    }

    @Test
    public void messageCentreSupportAnswersThePage() throws Exception {
        // saveCache stores cacheResult under dir, getCache reads it back by the same dir, and
        // setTabBarRedDot takes its params as a JSON string rather than an object.
        assertEquals("C_Y", answer(page.call("CNCIMCenter", "getAppSource", CB)).getString("data"));
        assertTrue(answer(page.call("CNCIMCenter", "saveCache",
                obj("{\"dir\":\"msg\",\"cacheResult\":\"[1]\"}"), CB)).getBooleanValue("success"));
        assertEquals("[1]", answer(page.call("CNCIMCenter", "getCache", "msg", CB)).getString("data"));
        assertTrue(answer(page.call("CNCIMCenter", "setTabBarRedDot",
                "{\"tab\":\"msg\",\"redDotDesc\":\"3\"}", CB)).getBooleanValue("success"));
    }
}
