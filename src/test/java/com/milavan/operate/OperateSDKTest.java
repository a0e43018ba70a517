/*
 * Runs the SDK's login and low-battery guide against a script runner defined here, which records
 * every event it is sent. Each test first calls config, which builds a bare AbsConfig on the test
 * application and hands it, with that runner, to the SDK. Login is tried first with no route
 * server and fails, then again against a local HTTP server whose address goes in a system
 * property. tearDown clears the property and stops the server so later tests see neither.
 */
package com.milavan.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The operate SDK's login hand-off and power-saving guide. (Its whole set-up, init, needs Volley,
 * whose helper class does not load on this JVM: it names the legacy Apache HTTP classes.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperateSDKTest {

    /** The background script: records events and accepts every feature guide it is asked to show. */
    private static final List<String> SCRIPT_EVENTS = new ArrayList<>();
    /**
     * Records each event as its name, or name:method when data is present, and answers only
     * addLocalScenes; other events get no callback at all.
     */
    private static final IJSRunner SCRIPT = new IJSRunner() {
        @Override
        public void init(Application application) {
        }

        @Override
        public void sendEvent(String event, JSONObject data, JSRunnerManager.ResultCallback callback) {
            SCRIPT_EVENTS.add(event + (data == null ? "" : ":" + data.getString("method")));
            if (callback != null && data != null && "addLocalScenes".equals(data.getString("method"))) {
                callback.onResult("{\"param\":{\"finish\":true}}");
            }
        }
    };

    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(DmopConfigurer.PROP_CONFIG_URL);
        if (server != null) {
            server.stop(0);
        }
    }

    private static AbsConfig config() {
        AbsConfig config = new AbsConfig() {
        };
        config.application = RuntimeEnvironment.getApplication();
        config.context = config.application;
        config.evn = SDKEnv.ONLINE;
        // Each call hands the SDK this same runner, so events from every test land in the one
        // static SCRIPT_EVENTS list, which is never cleared.
        OperateSDK.getInstance().initJsRunnerManager(config, SCRIPT);
        return config;
    }

    /** Logs in through the SDK and waits for the callback's answer. */
    private static String login() throws InterruptedException {
        // A one-element array lets the anonymous callback store its answer; null means no answer
        // yet.
        final String[] answer = {null};
        OperateSDK.getInstance().login(RuntimeEnvironment.getApplication(), new IAccountService.LoginCallback() {
            @Override
            public void onSuccess() {
                answer[0] = "ok";
            }

            @Override
            public void onFail(String code, String message) {
                answer[0] = code + " " + message;
            }
        }, null);
        // Polls up to 200 times, 20 ms apart (about four seconds), draining the main looper;
        // returns null if neither callback ran.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    @Test
    public void loginFetchesRoutesThenTellsTheScript() throws Exception {
        config();
        // With no config URL set, login fails with code -888 and the SDK's init-failure message.
        assertEquals("-888 初始化失败", login());

        // Port 0 lets the system pick a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // An empty router map is enough for the route fetch to succeed.
            byte[] body = "{\"router\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the SDK's config fetch at the local server; tearDown clears it.
        System.setProperty(DmopConfigurer.PROP_CONFIG_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        assertEquals("ok", login());
        // The script hears onLogin once routes are fetched; the check only needs the entry to be
        // present, whatever else the shared list holds.
        assertTrue(SCRIPT_EVENTS.contains("onLogin"));
    }

    @Test
    public void lowBatteryGuideTurnsPowerSavingOn() {
        Application app = RuntimeEnvironment.getApplication();
        // apm-config is itself a JSON string inside the config-center value, hence the double
        // escaping; lp_mode true turns the low-power feature on.
        app.getSharedPreferences("dmop_config", 0).edit()
                .putString("config-center", "{\"apm-config\":\"{\\\"lp_mode\\\":true}\"}").commit();
        // A sticky broadcast stays readable after it is sent, so the SDK can read level 5 of scale
        // 100, i.e. 5% battery.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 5).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AbsConfig config = config();
        // Low-power set-up uses the config above, which also installs the script that accepts the
        // guide.
        OperateSDK.getInstance().initLowpowerMode(config, null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        OperateSDK.getInstance().checkAndShowLPMode(page);
        // Runs the guide and the status change posted to the main thread.
        ShadowLooper.idleMainLooper();

        assertEquals(LowPowerManager.STATUS_ON, LowPowerManager.getInstance().getStatus());
        // A toast holding the fixed power-saving-on text shows the guide was accepted.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("省电模式已开启"));
    }
}
