/*
 * Drives the app's JS bridge actions on a real H5Activity page under Robolectric. setUp starts the
 * app and the hybrid container, signs in, opens a page URL through H5Util, and builds the activity
 * from the intent that call started. Each test calls page.callAction with an action name, JSON
 * params and a callback id, then reads the action's answers from the returned H5BridgeContext. A
 * local Gateway serves canned mtop replies and records each request, so tests can check both the
 * answer and the headers that were sent; tearDown stops it.
 */
package com.milavan.sdk.cycommon.webview.plugin;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.milavan.sdk.cycommon.util.H5Util;
import com.milavan.tmsx.middleware.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Nebula H5 page opened by the app (J41) calling the app's JS APIs (J42).
 */
@RunWith(RobolectricTestRunner.class)
public class H5JsApiPluginTest {

    /**
     * Created first in setUp and stopped in tearDown; tests register replies on it and read the
     * last request per API name.
     */
    private AppTestSupport.Gateway gateway;
    private H5PageImpl page;

    @Before
    public void setUp() throws Exception {
        gateway = new AppTestSupport.Gateway();
        AppTestSupport.startApp();
        AppTestSupport.startHybrid();
        AppTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        H5Util.startPage("https://h5.example/driver/income?showTitleBar=NO");
        // H5Util.startPage only starts an activity, so the page is built from the intent the
        // application shadow recorded.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() drives the activity through create, start and resume, so the page and its web
        // view exist before any test calls an action.
        page = Robolectric.buildActivity(H5Activity.class, intent).setup().get().getH5Page();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void pageGetsTheSignedInDriver() {
        assertTrue(page.getWebView().getSettings().getUserAgentString().contains(" TMSX Android "));
        // getBaseInfo answers synchronously, so the call helper can read the first result right
        // after idling.
        JSONObject answer = call("getBaseInfo", "{}");
        assertTrue(answer.getBooleanValue("success"));
        // The session id and account id are the ones signIn() established in setUp.
        assertEquals("sid-1", answer.getJSONObject("data").getString("sessionId"));
        assertEquals(7, answer.getJSONObject("data").getIntValue("cnAccountId"));
    }

    @Test
    public void pageMtopCarriesTheSessionOnlyWhenAsked() throws Exception {
        // The reply is registered before the call, because the request leaves as soon as
        // callAction runs.
        gateway.reply("mtop.milavan.h5.income.query", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"total\":88}}");
        // needEcode true is the case in which the request must carry the signed-in session as the
        // X-sid header.
        final H5BridgeContext signed = page.callAction("mtop",
                JSON.parseObject("{\"api\":\"mtop.milavan.h5.income.query\",\"version\":\"1.0\",\"needEcode\":true,\"data\":{\"month\":\"05\"}}"), "c1");
        // mtop answers arrive asynchronously, so the test polls until the bridge context holds a
        // result.
        AppTestSupport.waitFor(() -> !signed.getResults().isEmpty());
        JSONObject answer = signed.getResults().get(0);
        assertTrue(answer.getBooleanValue("success"));
        assertEquals(88, answer.getJSONObject("data").getIntValue("total"));
        // The gateway stores request headers as JSON arrays of values, so the session is the first
        // entry of X-sid.
        assertEquals("sid-1", gateway.last("mtop.milavan.h5.income.query").getJSONObject("headers").getJSONArray("X-sid").getString(0));

        final H5BridgeContext open = page.callAction("mtop",
                JSON.parseObject("{\"api\":\"mtop.milavan.h5.notice.query\",\"version\":\"1.0\",\"needEcode\":false}"), "c2");
        AppTestSupport.waitFor(() -> !open.getResults().isEmpty());
        assertTrue(open.getResults().get(0).getBooleanValue("success"));
        // With needEcode false the same action sends no X-sid header at all.
        assertNull(gateway.last("mtop.milavan.h5.notice.query").getJSONObject("headers").get("X-sid"));
    }

    @Test
    public void chosenCityGoesBackWithItsOwnName() throws Exception {
        File regions = new File(RuntimeEnvironment.getApplication().getFilesDir(), "city.json");
        // One province holding one city: item 0 of the first dialog picks the province and item 0
        // of the second picks its city, so the answer must carry the city's own name and code, not
        // the province's.
        Files.write(regions.toPath(), "[{\"name\":\"浙江省\",\"code\":\"330000\",\"children\":[{\"name\":\"杭州市\",\"code\":\"330100\"}]}]"
                .getBytes(StandardCharsets.UTF_8));
        H5BridgeContext context = page.callAction("CNCChooseCity", new JSONObject(), "c3");
        // Idling runs the posted UI work that shows the first choice dialog.
        AppTestSupport.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AppTestSupport.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        assertEquals("杭州市", context.getResults().get(0).getString("cityName"));
        assertEquals("330100", context.getResults().get(0).getString("adcode"));
    }

    @Test
    public void popToOpensTheTargetWithItsDataAndAnswersNoError() {
        // The target link and a data object whose fields the action turns into query parameters of
        // the link it opens.
        H5BridgeContext context = page.callAction("cnPopTo",
                JSON.parseObject("{\"navurl\":\"tmscy://page/home\",\"data\":{\"tab\":\"task\"}}"), "c4");
        AppTestSupport.idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The data map {tab: task} becomes ?tab=task on the target link; the null guard makes a
        // missing activity fail the assertion rather than throw.
        assertEquals(Uri.parse("tmscy://page/home?tab=task"), next == null ? null : next.getData());
        // cnPopTo sends no answer back to the page, so the context holds no results.
        assertTrue(context.getResults().isEmpty());
    }

    /**
     * Only for actions that answer while the main looper idles; get(0) throws if no result has
     * arrived by then.
     */
    private JSONObject call(String action, String params) {
        H5BridgeContext context = page.callAction(action, JSON.parseObject(params), "c0");
        AppTestSupport.idle();
        return context.getResults().get(0);
    }
}
