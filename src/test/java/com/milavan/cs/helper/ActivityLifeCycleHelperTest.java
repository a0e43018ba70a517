/*
 * Checks ActivityLifeCycleHelper once startListen has run. fetchConfig serves a fixed body from a
 * local HTTP server, points DmopConfigurer at it through PROP_CONFIG_URL and waits for onSuccess.
 * tearDown undoes both. One test watches PopLayer.ACTION_POP broadcasts as a plain Activity
 * resumes. The other dispatches a pushed config message through ACCSPushManager and clicks the
 * resulting dialog's positive button. startListen is always called before the Activity is built,
 * so its resume is observed.
 */
package com.milavan.cs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.operate.DmopConfigurer;
import com.milavan.sdk.user.push.AgooListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Once listening, the helper follows the resumed page, pops the operation layer the remote config
 * names for it, and shows a dialog pushed as config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifeCycleHelperTest {

    /**
     * This is created only by fetchConfig, so it is null in tests that don't fetch; hence the
     * check in tearDown.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(DmopConfigurer.PROP_CONFIG_URL);
        if (server != null) {
            server.stop(0);
        }
    }

    /** Fetches the remote config groups from a config server on this machine, as the app does. */
    private void fetchConfig(String groups) throws Exception {
        final byte[] body = groups.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same body with status 200, so the "/config" path in the URL is not
        // checked.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(DmopConfigurer.PROP_CONFIG_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
        // A one-element array lets the listener flag completion from inside the anonymous class.
        final boolean[] done = {false};
        DmopConfigurer.getInstance().run(RuntimeEnvironment.getApplication(), new DmopConfigurer.FetchRemoteListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        // The loop waits at most 200 rounds of 20 ms, about four seconds. Each round idles the
        // main looper so callbacks posted there can run.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("config fetched", done[0]);
    }

    @Test
    public void resumedPageGetsItsConfiguredPopLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        String pops = "{\"pop_sign\":{\"pages\":[\"native://android.app.Activity\"],\"poplayer\":{\"type\":\"image\",\"imageUrl\":\"x.png\"}}}";
        // The pop config is nested as a string inside config_operation. It is URI-encoded, then
        // each encoded quote %22 becomes &quot;. For example, {"a" becomes %7B&quot;a&quot;.
        fetchConfig("{\"config_pop_layer\":{\"config_operation\":\"" + Uri.encode(pops).replace("%22", "&quot;") + "\"}}");
        final Map<String, String> popped = new HashMap<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each pop is recorded by its event with its param. A later pop with the same
                // event overwrites the earlier one.
                popped.put(intent.getStringExtra("event"), intent.getStringExtra("param"));
            }
        }, new IntentFilter(PopLayer.ACTION_POP));

        ActivityLifeCycleHelper.getInstance().startListen(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // The resumed Activity becomes the helper's current activity.
        assertEquals(page, ActivityLifeCycleHelper.getInstance().getCurrentActivity());
        boolean configLayer = false;
        String signLayer = null;
        for (Map.Entry<String, String> event : popped.entrySet()) {
            // Both a config_pop_layer event and a pop_sign event are required. The pop_sign key
            // and param are joined so type=image can be found in either.
            configLayer |= event.getKey().startsWith("poplayer://config_pop_layer");
            if (event.getKey().startsWith("poplayer://pop_sign")) {
                signLayer = event.getKey() + " " + event.getValue();
            }
        }
        assertTrue(configLayer);
        assertNotNull(signLayer);
        assertTrue(signLayer.contains("type=image"));
    }

    @Test
    public void pushedConfigDialogShowsAndOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        ActivityLifeCycleHelper.getInstance().startListen(app);
        // OperateSDK.init joins the SDK's push listener so; init itself needs Volley, which does not load here.
        ACCSPushManager.getInstance().registerListener(new AgooListener(30001, "secret"));
        // The resumed Activity gives the helper a current page on which the dialog can show.
        Robolectric.buildActivity(Activity.class).setup();

        // The push names config_dialog and carries the dialog's title, content, right button text
        // and the link that button opens.
        String push = "{\"configName\":\"config_dialog\",\"configContent\":{\"dialog\":{\"title\":\"新功能\","
                + "\"content\":\"去看看\",\"rightBtnText\":\"好的\",\"rightBtnClickUrl\":\"https://page.example/new\"}}}";
        ACCSPushManager.getInstance().dispatchMessage(push.getBytes(StandardCharsets.UTF_8), "u1");
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the pushed dialog shows", dialog);
        assertEquals("新功能", shadowOf(dialog).getTitle().toString());
        // The positive button is the right button, and clicking it must start an activity for
        // rightBtnClickUrl.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The started intent's data must be exactly the pushed link.
        assertEquals("https://page.example/new", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
