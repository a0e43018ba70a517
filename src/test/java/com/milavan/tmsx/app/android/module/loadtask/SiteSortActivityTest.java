/*
 * Reaches SiteSortActivity the way a driver does, from TaskDetailActivity's adjust-sequence
 * button. It checks that a reversed order is reported with the stop point ids, shipment code and
 * product key, and that leaving or a failed save keeps the screen open. openFromTaskDetail builds
 * the second activity from the intent the first one started, so it receives exactly the extras the
 * detail screen sets.
 */
package com.milavan.tmsx.app.android.module.loadtask;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.loadtask.sequence.SiteSortActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adjusting the delivery order from the task-detail screen's "调整顺序" button: reverse, save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SiteSortActivityTest {
    /**
     * Gets the new stop order as comma-joined stop point ids.
     */
    private static final String SORT_API = "mtop.milavan.tmsx.practice.platform.stoppoint.manualsort.report";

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

    private SiteSortActivity openFromTaskDetail() {
        // needDriverDirection true is the config under which TaskDetailActivityTest sees the
        // adjust button shown; the reply is set before the detail screen requests it.
        server.ok(TaskDetailActivityTest.CONFIG_API, "{\"needDriverDirection\":true}");
        // Task S1 with sites P1 and P2, in that order.
        TaskDetailActivityTest.loadTasks(server, TaskDetailActivityTest.task("MILAVAN_2B", "", ""));
        Intent detailIntent = IntentHelper.create(RuntimeEnvironment.getApplication()).target(TaskDetailActivity.class)
                .productKey("pk1").loadTaskId("S1").orgId("org1").build();
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, detailIntent).setup().get();
        // The button is pressed only after the config request was sent.
        MtopServer.await(() -> server.received.containsKey(TaskDetailActivityTest.CONFIG_API));

        detail.findViewById(R.id.btn_adjust_sequence).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The started intent must target SiteSortActivity and carry the org id from the detail
        // screen.
        assertEquals(SiteSortActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("org1", IntentHelper.getOrgId(intent));
        SiteSortActivity sort = Robolectric.buildActivity(SiteSortActivity.class, intent).setup().get();
        RecyclerView list = sort.findViewById(R.id.loadtask_site_list);
        // More than one row means the site rows are there, since the list always has one extra
        // row.
        MtopServer.await(() -> list.getAdapter().getItemCount() > 1);
        return sort;
    }

    @Test
    public void reversedOrderIsSavedAndTheScreenCloses() {
        server.ok(SORT_API, "{}");
        SiteSortActivity sort = openFromTaskDetail();
        // The list holds one row more than the two sites.
        assertEquals(2, ((RecyclerView) sort.findViewById(R.id.loadtask_site_list)).getAdapter().getItemCount() - 1);

        sort.findViewById(R.id.ic_invert).performClick();
        sort.findViewById(R.id.btnSiteSortSave).performClick();
        MtopServer.await(() -> sort.isFinishing());

        JSONObject sent = server.received.get(SORT_API);
        // After the reverse the ids go P2 then P1.
        assertEquals("P2,P1", sent.getString("stopPointIds"));
        assertEquals("S1", sent.getString("shipmentCode"));
        assertEquals("pk1", sent.getString("productKey"));
        assertTrue(sort.isFinishing());
    }

    @Test
    public void leavingWithoutSavingAsksFirstAndAFailedSaveKeepsTheScreen() {
        // Every save gets a business failure, and the screen shows its message in a dialog.
        server.fail(SORT_API, "FAIL_BIZ_SORT", "排序失败");
        SiteSortActivity sort = openFromTaskDetail();

        // Back on an unsaved screen shows a confirm dialog instead of finishing; cancelling that
        // dialog keeps the screen.
        sort.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TaskDetailActivityTest.dialogSays("返回至运输单详情页面"));
        assertFalse(sort.isFinishing());
        confirm.findViewById(R.id.dialog_confirm_btn_cancel).performClick();

        // The failed save shows the server's message and leaves the screen open.
        sort.findViewById(R.id.btnSiteSortSave).performClick();
        MtopServer.await(() -> TaskDetailActivityTest.dialogSays("排序失败"));
        assertTrue(TaskDetailActivityTest.dialogSays("排序失败"));
        assertFalse(sort.isFinishing());
    }
}
