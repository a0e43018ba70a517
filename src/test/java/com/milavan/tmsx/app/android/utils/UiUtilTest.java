/*
 * Raises each task-flow dialog from UiUtil on a live TracePermissionActivity and checks the
 * dialog's content and what its buttons start. setUp builds a fresh host page before each test,
 * setting the splash-entered flag first, and started intents are read from that page's shadow.
 * Each dialog is fetched as the latest one the dialog shadow has seen, so each test reads only the
 * dialog it has just raised.
 */
package com.milavan.tmsx.app.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The task-flow dialogs the task screens raise: a new task, a finished task, arriving outside the
 * stop, and a failed location.
 */
@RunWith(RobolectricTestRunner.class)
public class UiUtilTest {
    /**
     * The host page for the dialogs; any screen that builds would do.
     */
    private TracePermissionActivity page;

    @Before
    public void setUp() {
        SplashEnterHelper.setSplashActivityEnter(true);
        page = Robolectric.buildActivity(TracePermissionActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        // Throws if the id does not belong to a TextView in the dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void newTaskDialogShowsTheRouteAndOpensItsDetail() {
        // Builds a task with a route title, three stop ids under a11, shipment code S9 and product
        // key pk1.
        TransportTask task = new TransportTask(JSON.parseObject("{\"a1\":\"S9\",\"a5\":\"上海-苏州\",\"a16\":\"pk1\","
                + "\"a11\":[\"P1\",\"P2\",\"P3\"],\"a13\":[]}", JsonTransportTask.class));

        UiUtil.showNewTaskDialog(page, task);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上海-苏州", text(dialog, R.id.loadtask_tv_title));
        // The site count is the number of entries in a11.
        assertEquals("3", text(dialog, R.id.loadtask_tv_site_count));
        dialog.findViewById(R.id.loadtask_btn_view).performClick();

        // Viewing the task closes the dialog and opens its detail, with the shipment code and
        // product key as extras.
        assertFalse(dialog.isShowing());
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S9", detail.getStringExtra("key_load_task_id"));
        assertEquals("pk1", detail.getStringExtra("key_product_key"));
    }

    @Test
    public void finishedTaskDialogOnlyLeadsHome() {
        UiUtil.showTaskCompleteDialog(page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The finished-task dialog cannot be cancelled, so its single button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.dialog_confirm_btn_confirm_single).performClick();

        assertEquals(HomePageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The button opens home and also finishes the page the dialog was raised on.
        assertTrue(page.isFinishing());
    }

    @Test
    public void arrivalOutsideTheStopAsksToScanTheHandoverCode() {
        // The second argument is null; only the confirm button is used here.
        UiUtil.showOutsideSiteDialog(page, null);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.dialog_confirm_btn_confirm).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result with this fixed request code and a prompt extra.
        assertEquals(8194, scan.requestCode);
        assertEquals("请扫描负责人的交接二维码", scan.intent.getStringExtra("key_scan_prompt"));
    }

    @Test
    public void locationOffSendsTheDriverToLocationSettings() {
        // Switches location off in the system settings.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

        UiUtil.showGetLocationFail(page);

        assertEquals(page.getString(R.string.tip_no_location), ShadowToast.getTextOfLatestToast());
        // A failed location with location switched off gives a toast and opens the location-source
        // settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
    }
}
