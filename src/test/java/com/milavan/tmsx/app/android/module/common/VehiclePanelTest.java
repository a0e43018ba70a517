/*
 * Robolectric tests of the vehicle panel inside TaskDetailActivity, with MtopServer answering the
 * navigation-config and vehicle queries by API name. setUp signs in and primes the config and
 * vehicle answers; each test then sets the navigation answer before calling open, because open
 * loads one task, starts the activity and waits until both queries have been received and the
 * plate text is filled in. The navigation choice is checked in three places that must agree: the
 * car-type text, the CarNaviControlInfo singleton and the HxCacheSdk cache entry.
 */
package com.milavan.tmsx.app.android.module.common;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.common.impl.CarNaviControlInfo;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;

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

/**
 * The vehicle panel over the task map: the vehicle from the back-end, the navigation type
 * picker (truck only where the org may use it) and the vehicle card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehiclePanelTest {
    /**
     * API names that MtopServer keys both its canned answers and its received parameters by.
     */
    private static final String NAV_API = "mtop.milavan.cnsc.tmsx.os.navigation.config.query";
    private static final String VEHICLE_API = "mtop.cn.tmsx.transocean.transportpoint.queryVehicle";

    private MtopServer server;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        TaskDetailActivityTest.startAppAndSignIn();
        server.ok(TaskDetailActivityTest.CONFIG_API, "{}");
        // Dimensions as the back end sends them; a height of 380 shows on the vehicle card as 3.8
        // metres, so the card divides it by 100.
        server.ok(VEHICLE_API, "{\"result\":{\"width\":250,\"height\":380,\"length\":960,\"ratedLoad\":8000000}}");
    }

    @After
    public void tearDown() {
        // Logging out and stopping the server keep the session and canned answers from carrying
        // into the next test.
        TaskDataManager.getInstance().logout();
        server.stop();
    }

    private TaskDetailActivity open() {
        // One task is loaded before the activity starts, so the detail page has task S1 to show.
        TaskDetailActivityTest.loadTasks(server, TaskDetailActivityTest.task("MILAVAN_2B", "", ""));
        Intent intent = IntentHelper.create(RuntimeEnvironment.getApplication()).target(TaskDetailActivity.class)
                .productKey("pk1").loadTaskId("S1").orgId("org1").build();
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        // Waits for both queries and for the panel to show the plate shortened to its first
        // character, an ellipsis and its last two characters.
        MtopServer.await(() -> server.received.containsKey(NAV_API) && server.received.containsKey(VEHICLE_API)
                && "沪...45".equals(text(activity, R.id.car_no_text)));
        return activity;
    }

    private static String text(TaskDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void driverPicksTruckNavigationAndSeesTheVehicle() throws Exception {
        server.ok(NAV_API, "{\"truckServiceEnabled\":true}");
        TaskDetailActivity activity = open();
        // The org id given in the intent is sent to the navigation query as orgIds.
        assertEquals("org1", server.received.get(NAV_API).getString("orgIds"));
        assertEquals("沪...45", text(activity, R.id.car_no_text));

        activity.findViewById(R.id.car_type_switch_btn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's wheel is found by walking the dialog's decor view.
        NumberPicker wheel = findPicker(picker.getWindow().getDecorView());
        // With truck service enabled the wheel offers values 0 and 1, and choosing 1 then
        // submitting switches to truck navigation.
        assertEquals(1, wheel.getMaxValue());
        wheel.setValue(1);
        picker.findViewById(com.milavan.sdk.base.R.id.btnSubmit).performClick();

        assertEquals("货车导航", text(activity, R.id.car_type_text));
        assertTrue(CarNaviControlInfo.getInstance().isTruck);
        assertTrue(HxCacheSdk.getInstance().getCache("tmsx.vehicleInfo.isTruck", "all").getBooleanValue("enable"));

        // The vehicle card shows the full plate, while the panel shows it shortened.
        activity.findViewById(R.id.car_info_btn).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("3.8米", ((TextView) card.findViewById(R.id.car_total_height_text)).getText().toString());
        assertEquals("沪A12345", ((TextView) card.findViewById(R.id.car_no_text)).getText().toString());
    }

    @Test
    public void withoutTruckPermissionATruckChoiceFallsBackToCar() throws Exception {
        // A truck choice is set beforehand so the test can show that an org answering
        // truckServiceEnabled false resets it to car.
        CarNaviControlInfo.getInstance().isTruck = true;
        server.ok(NAV_API, "{\"truckServiceEnabled\":false}");
        TaskDetailActivity activity = open();
        ShadowLooper.idleMainLooper();

        assertFalse(CarNaviControlInfo.getInstance().isTruck);
        assertEquals("客车导航", text(activity, R.id.car_type_text));
        assertFalse(HxCacheSdk.getInstance().getCache("tmsx.vehicleInfo.isTruck", "all").getBooleanValue("enable"));
        activity.findViewById(R.id.car_type_switch_btn).performClick();
        // Without truck service the wheel's maximum is 0, leaving only the car option.
        assertEquals(0, findPicker(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getMaxValue());
    }

    /**
     * Depth-first search that returns the first NumberPicker in child order, or null when the tree
     * holds none.
     */
    private static NumberPicker findPicker(android.view.View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
