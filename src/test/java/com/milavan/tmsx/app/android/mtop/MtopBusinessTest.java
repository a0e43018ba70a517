/*
 * Runs each business class against a local MtopServer stub. A test stubs an API's answer with
 * server.ok, starts the call, and waits with MtopServer.await until the shared callback has
 * recorded something. It then checks both the request the stub received and the recorded answer.
 * setUp starts the stub and signs in before every test and tearDown stops it, so each test gets a
 * fresh server. answers is shared by all calls and must be cleared before each new call, or
 * answers.get(0) would read an older result.
 */
package com.milavan.tmsx.app.android.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.action.ActionBusiness;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;
import com.milavan.tmsx.app.android.mtop.business.QuerySingleTaskBusiness;
import com.milavan.tmsx.app.android.mtop.business.QueryVehicleBusiness;
import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.app.android.widget.dialog.ConfirmDialog;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The task app's own mtop calls (history task, action report, real-name check, vehicle lookup)
 * against a gateway on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MtopBusinessTest {
    /**
     * These are the API names the stub matches requests on; server.received is keyed by them as
     * well.
     */
    private static final String SHIPMENT_API = "mtop.milavan.tmsx.practice.platform.shipment.query";
    private static final String REPORT_API = "mtop.milavan.tmsx.practice.platform.task.report";
    private static final String VERIFY_API = "mtop.milavan.tmsx.basic.user.checkVerify";
    private static final String VEHICLE_API = "mtop.cn.tmsx.transocean.transportpoint.queryVehicle";

    private MtopServer server;
    /**
     * Results in arrival order: data objects, error events, or the string null.
     */
    private final List<Object> answers = new ArrayList<>();
    private final BaseMTopBusiness.Callback callback = new BaseMTopBusiness.Callback() {
        @Override
        public void onData(Object data) {
            // Null data is recorded as the string null so that an empty success still makes the
            // list non-empty and ends the await.
            answers.add(data == null ? "null" : data);
        }

        @Override
        public void onError(ErrorEvent event) {
            answers.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        MtopServer.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a body holding one task with the given code and plate, the fixed product key pk9 and
     * an empty a13 list.
     */
    private static String task(String code, String plate) {
        return "{\"jsonTransportTaskList\":[{\"a1\":\"" + code + "\",\"a3\":\"" + plate + "\",\"a16\":\"pk9\",\"a13\":[]}]}";
    }

    /**
     * Stubs the shipment API with that task, clears earlier answers and queries. The first answer
     * is cast to TransportTask without a check, so an error event here fails with a
     * ClassCastException.
     */
    private TransportTask queryHistory(String code, String plate) {
        server.ok(SHIPMENT_API, task(code, plate));
        answers.clear();
        QuerySingleTaskBusiness business = new QuerySingleTaskBusiness();
        business.setCallback(callback);
        business.query(code, "pk9");
        MtopServer.await(() -> !answers.isEmpty());
        return (TransportTask) answers.get(0);
    }

    @Test
    public void historyTaskQueryKeepsOneEntryPerShipment() {
        queryHistory("H1", "沪A00001");
        // The same shipment code comes back with a new plate, and the second answer must replace
        // the history entry rather than add another.
        TransportTask again = queryHistory("H1", "沪A00002");

        assertEquals("H1", server.received.get(SHIPMENT_API).getString("shipmentCode"));
        assertEquals("pk9", server.received.get(SHIPMENT_API).getString("productKey"));
        TransportTaskManager manager = TransportTaskManager.getTransportTaskManager();
        // The task kept for H1 is the one from the second query.
        assertEquals(again, manager.getHisSpecifiedTask("H1"));
        int count = 0;
        for (TransportTask t : manager.historyTransportTaskList) {
            count += "H1".equals(t.getShipmentCode()) ? 1 : 0;
        }
        assertEquals(1, count);
    }

    @Test
    public void actionReportCarriesThePlateAndProductKeyOfTheTask() {
        // Loads the task into history first, because the report below takes the plate and product
        // key from it rather than from its arguments.
        queryHistory("H2", "沪B12345");
        server.ok(REPORT_API, "{}");
        answers.clear();

        ActionBusiness business = new ActionBusiness();
        business.setCallback(callback);
        business.doOutStationRequest("H2", "P7", "https://img/1.jpg", 121.5, 31.2);
        MtopServer.await(() -> !answers.isEmpty());

        JSONObject sent = server.received.get(REPORT_API);
        // This is a fixed action type for the out-station report. The driver account is not passed
        // to doOutStationRequest, so the business fills it in itself.
        assertEquals(16001, sent.getIntValue("actionType"));
        assertEquals("P7", sent.getString("stopPointId"));
        assertEquals("沪B12345", sent.getString("plateNumber"));
        assertEquals("pk9", sent.getString("productKey"));
        assertEquals("10086", sent.getString("driverAccount"));
        assertEquals("https://img/1.jpg", sent.getString("imageUrls"));
        // The stub's empty object came back as null data.
        assertEquals("null", answers.get(0));
    }

    @Test
    public void mustVerifyNowGivesASingleButtonDialogAndMayVerifyLaterCanBeCancelled() {
        SplashEnterHelper.setSplashActivityEnter(true);
        // Any activity can host the dialogs; this one only needs the splash-entered flag set
        // first.
        TracePermissionActivity page = Robolectric.buildActivity(TracePermissionActivity.class).setup().get();
        server.ok(VERIFY_API, "{\"verifyStatus\":1,\"deadLine\":\"2030-01-01\"}");
        UserManager.getInstance().refreshVerifyInfo();
        // Waits until the refreshed data carries status 1, because checking only for non-null data
        // could pass on data left over from before.
        MtopServer.await(() -> UserManager.getInstance().getVerifyData() != null
                && Integer.valueOf(1).equals(UserManager.getInstance().getVerifyData().getVerifyStatus()));

        UiUtil.showVerifyDialog(page, UserManager.getInstance().getVerifyData());
        ConfirmDialog must = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(must.isShowing());
        // Status 1 gives the single confirm button with the two-button row hidden, and the dialog
        // cannot be cancelled.
        assertEquals(View.VISIBLE, must.findViewById(R.id.dialog_confirm_btn_confirm_single).getVisibility());
        assertEquals(View.GONE, must.findViewById(R.id.dialog_confirm_layout_btn).getVisibility());
        assertFalse(shadowOf(must).isCancelable());

        server.ok(VERIFY_API, "{\"verifyStatus\":2}");
        UserManager.getInstance().refreshVerifyInfo();
        // The data object is known to be non-null by now, so only the status is polled.
        MtopServer.await(() -> Integer.valueOf(2).equals(UserManager.getInstance().getVerifyData().getVerifyStatus()));
        UiUtil.showVerifyDialog(page, UserManager.getInstance().getVerifyData());
        ConfirmDialog may = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Showing the status 2 dialog has closed the earlier one.
        assertFalse(must.isShowing());
        may.findViewById(R.id.dialog_confirm_btn_cancel).performClick();

        assertFalse(may.isShowing());
        // Any cancel_verify_dialog broadcast among all those sent counts; the order is not
        // checked.
        boolean broadcast = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "cancel_verify_dialog".equals(intent.getAction());
        }
        assertTrue(broadcast);
    }

    @Test
    public void vehicleLookupHandsBackTheVehicleData() {
        server.ok(VEHICLE_API, "{\"license\":\"沪C77777\",\"height\":3.2,\"weight\":12}");

        QueryVehicleBusiness business = new QueryVehicleBusiness();
        business.setCallback(callback);
        business.query("沪C77777");
        MtopServer.await(() -> !answers.isEmpty());

        assertEquals("沪C77777", server.received.get(VEHICLE_API).getString("license"));
        // The vehicle answer is handed back as the raw JSON object, so height is read straight
        // from it.
        JSONObject vehicle = (JSONObject) answers.get(0);
        assertNotNull(vehicle);
        assertEquals(3.2, vehicle.getDoubleValue("height"), 0.001);
    }
}
