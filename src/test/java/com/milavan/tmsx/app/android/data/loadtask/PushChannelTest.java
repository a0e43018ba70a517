/*
 * Drives the push channel end to end against two local servers. LinkServer answers the
 * channel-secret request, and MqttBroker takes the MQTT connection that the system property points
 * at. A session is set up before each test, and the TaskDataManager singleton is logged out after
 * it. One test follows a pushed intercept notice to its dialog; the other checks that a refused
 * channel is reported and no connection is made.
 */
package com.milavan.tmsx.app.android.data.loadtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.LinkServer;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * The push channel opened after login (TaskDataManager.initialize): channel secret from the Link
 * gateway, MQTT to a broker, both on 127.0.0.1; a pushed parcel-intercept notice shows its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelTest {
    /**
     * Gateway API name the manager calls for the channel secret; the gateway's replies are
     * registered under it.
     */
    private static final String SECRET = "TMSX_V2X_APP_CHANNEL_SECRET_GET";
    private LinkServer gateway;
    private MqttBroker broker;

    @Before
    public void setUp() throws Exception {
        gateway = new LinkServer();
        broker = new MqttBroker();
        // The broker URL is handed over through this property so the connection goes to the local
        // broker; it is cleared after each test.
        System.setProperty("link.mqtt.server", broker.url());
        LinkServer.prepareDevice();
        MtopServer.signIn();
    }

    @After
    public void tearDown() throws Exception {
        // The manager is a singleton, so it is logged out before the servers stop, and the next
        // test starts it again with initialize.
        TaskDataManager.getInstance().logout();
        System.clearProperty("link.mqtt.server");
        gateway.stop();
        broker.stop();
    }

    @Test
    public void connectsAfterLoginAndShowsPushedInterceptNotice() throws Exception {
        gateway.ok(SECRET, "{\"channelSecret\":\"cs\"}");
        SplashEnterHelper.setSplashActivityEnter(true);
        // The page in front registers itself as the pages hosting push notices do.
        ActivityController<TracePermissionActivity> page = Robolectric.buildActivity(TracePermissionActivity.class).setup();
        page.get().setActivityStackKey("tmscy://page/trace");

        TaskDataManager.getInstance().initialize();
        MtopServer.await(() -> TaskDataManager.getInstance().isConnected());
        assertTrue(TaskDataManager.getInstance().isConnected());
        // The subscribed topic carries the account 10086, the same driver account the signed-in
        // session sends in task requests.
        assertTrue(broker.subscribed.contains("/pk/10086/get"));

        // A msgType 9 notice for shipment S1 with two stop points, holding 2 and 1 unit codes.
        broker.publish("/pk/10086/get", "{\"msgType\":9,\"msg\":{\"shipmentCode\":\"S1\",\"stopPointInfoList\":["
                + "{\"stopPointName\":\"一号站\",\"unitCodeList\":[\"U1\",\"U2\"]},"
                + "{\"stopPointName\":\"二号站\",\"unitCodeList\":[\"U3\"]}]}}");
        MtopServer.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog counts the stop points and totals their unit codes: 2 stops, and 2 + 1 = 3
        // parcels.
        assertEquals("2 个派送点", ((TextView) dialog.findViewById(R.id.intercept_tv_site_count)).getText().toString());
        assertEquals("3 个拦截包裹", ((TextView) dialog.findViewById(R.id.intercept_tv_pkg_count)).getText().toString());
        page.destroy();
    }

    @Test
    public void unregisteredChannelIsReportedAndLeftIdle() {
        // A failed reply instead of ok: the manager reports the error code through
        // BizErrorReporter and does not connect to the broker.
        gateway.reply(SECRET, "{\"success\":false,\"errorCode\":\"CHANNEL_NOT_EXIST\"}");

        TaskDataManager.getInstance().initialize();
        MtopServer.await(() -> hasReport("CHANNEL_NOT_EXIST"));

        assertTrue(hasReport("CHANNEL_NOT_EXIST"));
        assertFalse(TaskDataManager.getInstance().isConnected());
    }

    /**
     * Looks through the recorded business errors for one with the given exception code.
     */
    private static boolean hasReport(String code) {
        for (BizErrorModule module : BizErrorReporter.getInstance().getRecords()) {
            if (code.equals(module.exceptionCode)) {
                return true;
            }
        }
        return false;
    }
}
