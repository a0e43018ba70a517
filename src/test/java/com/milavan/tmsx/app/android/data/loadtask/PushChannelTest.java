package com.milavan.tmsx.app.android.data.loadtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The push channel opened after login (TaskDataManager.initialize): channel secret from the Link
 * gateway, MQTT to a broker, both on 127.0.0.1; a pushed parcel-intercept notice shows its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    private HttpServer gateway;
    private MqttBroker broker;
    private volatile String secretReply;

    @Before
    public void setUp() throws Exception {
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            byte[] bytes = secretReply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        gateway.start();
        broker = new MqttBroker();
        System.setProperty("link.gateway.domain", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
        System.setProperty("link.mqtt.server", broker.url());
        System.setProperty("securityguard.extra.link_app_key_online", "ak");
        System.setProperty("securityguard.extra.link_secret_key_online", "sk");
        System.setProperty("securityguard.extra.iot_product_key_online", "pk");
        System.setProperty("securityguard.extra.iot_product_secret_online", "ps");
        System.setProperty("securityguard.appkey.0", "login-ak");
        SecurityGuardHelper.initialize(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setImei("860000000000001");
        TaskDataManagerTest.signIn();
    }

    @After
    public void tearDown() throws Exception {long t0=System.currentTimeMillis();
        TaskDataManager.getInstance().logout();
        System.clearProperty("link.gateway.domain");
        System.clearProperty("link.mqtt.server");
        gateway.stop(0);
        broker.stop();System.out.println("TT teardown "+(System.currentTimeMillis()-t0));
    }

    @Test
    public void connectsAfterLoginAndShowsPushedInterceptNotice() throws Exception {
        secretReply = "{\"success\":true,\"response\":{\"result\":{\"channelSecret\":\"cs\"}}}";
        SplashEnterHelper.setSplashActivityEnter(true);
        // The page in front registers itself as the pages hosting push notices do.
        ActivityController<TracePermissionActivity> page = Robolectric.buildActivity(TracePermissionActivity.class).setup();
        page.get().setActivityStackKey("tmscy://page/trace");

        long t0=System.currentTimeMillis();TaskDataManager.getInstance().initialize();
        MtopServer.await(() -> TaskDataManager.getInstance().isConnected());System.out.println("TT connected "+(System.currentTimeMillis()-t0));
        assertTrue(TaskDataManager.getInstance().isConnected());
        assertTrue(broker.subscribed.contains("/pk/10086/get"));

        broker.publish("/pk/10086/get", "{\"msgType\":9,\"msg\":{\"shipmentCode\":\"S1\",\"stopPointInfoList\":["
                + "{\"stopPointName\":\"一号站\",\"unitCodeList\":[\"U1\",\"U2\"]},"
                + "{\"stopPointName\":\"二号站\",\"unitCodeList\":[\"U3\"]}]}}");
        MtopServer.await(() -> ShadowDialog.getLatestDialog() != null);System.out.println("TT dialog "+(System.currentTimeMillis()-t0));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("2 个派送点", ((TextView) dialog.findViewById(R.id.intercept_tv_site_count)).getText().toString());
        assertEquals("3 个拦截包裹", ((TextView) dialog.findViewById(R.id.intercept_tv_pkg_count)).getText().toString());
        page.destroy();
    }

    @Test
    public void unregisteredChannelIsReportedAndLeftIdle() {
        secretReply = "{\"success\":false,\"errorCode\":\"CHANNEL_NOT_EXIST\"}";

        TaskDataManager.getInstance().initialize();
        MtopServer.await(() -> hasReport("CHANNEL_NOT_EXIST"));

        assertTrue(hasReport("CHANNEL_NOT_EXIST"));
        assertFalse(TaskDataManager.getInstance().isConnected());
    }

    private static boolean hasReport(String code) {
        for (BizErrorModule module : BizErrorReporter.getInstance().getRecords()) {
            if (code.equals(module.exceptionCode)) {
                return true;
            }
        }
        return false;
    }
}
