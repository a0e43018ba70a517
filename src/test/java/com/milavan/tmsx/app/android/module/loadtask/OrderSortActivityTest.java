/*
 * Opens OrderSortActivity from its deep link after the shipment query returns card tasks. It
 * checks which cards the screen lists, the departure lines it builds from the departure query, and
 * what it sends when saving a reversed order. open waits for both the departure request and a
 * non-empty list, so each test sets the departure reply first. A second test checks that next-day
 * cards trigger the picked-up query and, with a true answer and a departure not from a custom
 * address, a reminder dialog.
 */
package com.milavan.tmsx.app.android.module.loadtask;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.loadtask.sequence.order.OrderSortActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Route-order planning for card tasks (tmscy://page/orderSort?filter_id=0): today's cards, the
 * departure info, reverse and save; the next-day departure reminder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderSortActivityTest {
    /**
     * Departure time and place for the header; its isFromCustomAddress flag takes part in the
     * reminder test.
     */
    private static final String DEPARTURE_API = "mtop.milavan.tmsx.basic.address.queryDefDepartureInfo";
    /**
     * Receives the whole reordered task list when saving.
     */
    private static final String SAVE_API = "mtop.milavan.tmsx.practice.furniture.operate.saveReCalcuPlanTime";
    /**
     * Asked with the shipment codes of tomorrow's cards.
     */
    private static final String PICKED_UP_API = "mtop.milavan.tmsx.practice.general.app.checkPackagesArePickedUp";

    private MtopServer server;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        TaskDetailActivityTest.startAppAndSignIn();
    }

    @After
    public void tearDown() {
        TaskDataManager.getInstance().logout();
        server.stop();
    }

    /**
     * One task with a single card whose shipment code matches the task's a1. reserveStart is in
     * epoch milliseconds and decides which day the card falls on.
     */
    private static String cardTask(String shipmentCode, String orderCode, long reserveStart) {
        return "{\"a1\":\"" + shipmentCode + "\",\"a4\":\"MILAVAN_DAJIAN_CHENGPEI_STRICT\",\"a16\":\"pk1\",\"a13\":[],"
                + "\"cardModels\":[{\"shipmentCode\":\"" + shipmentCode + "\",\"orderCode\":\"" + orderCode + "\","
                + "\"orgId\":\"org1\",\"lonLat\":\"120.1,30.2\",\"titleContacts\":\"客户" + orderCode + "\","
                + "\"solutionCode\":\"MILAVAN_DAJIAN_CHENGPEI_STRICT\",\"reserveStartTimeMillis\":" + reserveStart + "}]}";
    }

    /**
     * tasks is a comma-joined list of cardTask strings, placed inside jsonTransportTaskList.
     */
    private OrderSortActivity open(String tasks) {
        server.ok(TaskDetailActivityTest.SHIPMENT_API, "{\"jsonTransportTaskList\":[" + tasks + "]}");
        TaskDataManager.getInstance().initialize();
        OrderSortActivity activity = Robolectric.buildActivity(OrderSortActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/orderSort?filter_id=0"))).setup().get();
        // Waiting on both conditions keeps the test from reading the header before the departure
        // request went out, or the list before it has cards.
        MtopServer.await(() -> server.received.containsKey(DEPARTURE_API)
                && ((RecyclerView) activity.findViewById(R.id.loadtask_site_list)).getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void todaysCardsAreReversedAndSavedInTheNewOrder() {
        long now = System.currentTimeMillis();
        server.ok(DEPARTURE_API, "{\"relatedTime\":\"07:30\",\"isFromCustomAddress\":true,\"address\":\"一号仓\"}");
        server.ok(SAVE_API, "{}");
        // Two cards start now and one starts two days later, so only O1 and O2 fall on today.
        OrderSortActivity activity = open(cardTask("S2", "O1", now) + "," + cardTask("S3", "O2", now)
                + "," + cardTask("S4", "O3", now + 2 * 24 * 3600_000L));

        // The shipment query sent from this screen carries roadSeq=true.
        assertEquals("true", server.received.get(TaskDetailActivityTest.SHIPMENT_API).getString("roadSeq"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.loadtask_site_list)).getAdapter().getItemCount());
        // The header joins a label with relatedTime and address from the departure reply.
        assertEquals("发车时间: 07:30", ((TextView) activity.findViewById(R.id.tv_depart_time)).getText().toString());
        assertEquals("发车地点: 一号仓", ((TextView) activity.findViewById(R.id.tv_depart_address)).getText().toString());

        // Reverse, then save; the screen finishes once the save reply has arrived.
        activity.findViewById(R.id.tv_invert).performClick();
        activity.findViewById(R.id.btnSiteSortSave).performClick();
        MtopServer.await(activity::isFinishing);

        // transportTaskVOList arrives as a JSON string. After the reverse, the first task's card
        // is O2 and the second's is O1.
        JSONArray order = JSON.parseArray(server.received.get(SAVE_API).getString("transportTaskVOList"));
        assertEquals("O2", order.getJSONObject(0).getJSONArray("cardModels").getJSONObject(0).getString("orderCode"));
        assertEquals("O1", order.getJSONObject(1).getJSONArray("cardModels").getJSONObject(0).getString("orderCode"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tomorrowsPickedUpShipmentsFromTheWarehouseBringTheDepartureReminder() {
        // One day ahead, so S5 falls on the next day while S2 stays today.
        long tomorrow = System.currentTimeMillis() + 24 * 3600_000L;
        server.ok(DEPARTURE_API, "{\"isFromCustomAddress\":false}");
        server.ok(PICKED_UP_API, "{\"result\":true}");
        open(cardTask("S2", "O1", System.currentTimeMillis()) + "," + cardTask("S5", "O5", tomorrow));
        MtopServer.await(() -> TaskDetailActivityTest.dialogSays("发车地点调整提醒"));

        // Only the next-day shipment S5 is sent, as a plain string; today's S2 is left out.
        assertEquals("S5", server.received.get(PICKED_UP_API).getString("shipmentCodes"));
        assertTrue(TaskDetailActivityTest.dialogSays("发车地点调整提醒"));
    }
}
