/*
 * Tests the native site screens reached from task detail. Each flow loads a task reply through
 * TaskDetailActivityTest, opens task detail for shipment S1, waits for its config request, clicks
 * the main button and follows the recorded intent. Robolectric records started activities without
 * launching them, so follow builds each next screen itself from that intent and waits for a chosen
 * text view to fill. The driver's position is never supplied, so the arrive and confirm actions
 * are checked to send nothing and to leave the screen open.
 */
package com.milavan.tmsx.app.android.module.site;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.site.complete.SiteCompleteActivity;
import com.milavan.tmsx.app.android.module.site.correct.AddressCorrectActivity;
import com.milavan.tmsx.app.android.module.site.detail.SiteDetailActivity;
import com.milavan.tmsx.app.android.widget.SlideView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native site screens of the 百果园 task flow, opened from the task-detail screen: the site
 * detail with its slider, the site-complete (depart) screen, and address correction.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SiteScreensTest {
    private static final String REPORT_API = "mtop.milavan.tmsx.practice.platform.task.report";

    private MtopServer server;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        TaskDetailActivityTest.startAppAndSignIn();
        // The config reply is registered for every test because detail() waits until task detail
        // has sent that request.
        server.ok(TaskDetailActivityTest.CONFIG_API, "{}");
    }

    @After
    public void tearDown() {
        TaskDataManager.getInstance().logout();
        server.stop();
    }

    /**
     * Loads the given task reply, then builds task detail for S1 under product key pk1; waiting on
     * the config request keeps the test from clicking before the screen has finished that call.
     */
    private TaskDetailActivity detail(String reply) {
        TaskDetailActivityTest.loadTasks(server, reply);
        Intent intent = IntentHelper.create(RuntimeEnvironment.getApplication()).target(TaskDetailActivity.class)
                .productKey("pk1").loadTaskId("S1").build();
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        MtopServer.await(() -> server.received.containsKey(TaskDetailActivityTest.CONFIG_API));
        return activity;
    }

    /**
     * Takes the intent the previous screen started, asserts it targets the expected class, and
     * builds that screen; a non-empty shownTextId view is the sign that the screen has loaded its
     * task.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen, int shownTextId) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen asks the task service for the task again and shows it when it comes.
        MtopServer.await(() -> !text(activity, shownTextId).isEmpty());
        return activity;
    }

    /**
     * Returns the current text of a TextView; the waits treat an empty string as not yet loaded.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void siteDetailShowsTheSiteDialsItAndNeedsAFixToArrive() {
        // With this task type and no extra stops, the main button leads into the site detail of
        // the first site.
        TaskDetailActivity task = detail(TaskDetailActivityTest.task("BAIGUOYUANCHENGPEI", "", ""));
        task.findViewById(R.id.btn_start_load_task).performClick();
        SiteDetailActivity site = follow(task, SiteDetailActivity.class, R.id.tv_site_name);

        assertEquals("一号站", text(site, R.id.tv_site_name));
        assertEquals("一号站路1号", text(site, R.id.tv_site_address));
        site.findViewById(R.id.btn_site_dial).performClick();
        // The dial button starts an intent whose data carries the site's phone number.
        assertTrue(shadowOf(site).getNextStartedActivity().getData().toString().contains("13800000001"));

        // Sliding to arrive needs the driver's position; without a fix nothing is reported.
        ((SlideView.SlideListener) site).onSlide(true);
        // Idling the main looper first runs anything the slide posted, so the absence of a report
        // request is checked only after that work has run.
        ShadowLooper.idleMainLooper();
        assertFalse(server.received.containsKey(REPORT_API));
        assertFalse(site.isFinishing());
    }

    @Test
    public void arrivedSiteWithADepartureDueOpensSiteCompleteWhoseBackLeadsToTheTask() {
        // P1 is arrived (11001 closed), its departure (16001) is still open.
        String leave = ",{\"b1\":\"S1\",\"b4\":\"T1L\",\"b5\":16001,\"b6\":1,\"b7\":\"P1\",\"b8\":\"一号站\",\"b9\":2,\"b19\":0}";
        // replaceFirst changes only the first b19 in the reply, leaving the appended departure
        // entry at 0.
        TaskDetailActivity task = detail(TaskDetailActivityTest.task("BAIGUOYUANCHENGPEI", "", leave)
                .replaceFirst("\"b19\":0", "\"b19\":2"));
        // In this state the main button shows the continue label and opens site complete instead
        // of site detail.
        assertEquals("继续执行", ((TextView) task.findViewById(R.id.btn_start_load_task)).getText().toString());
        task.findViewById(R.id.btn_start_load_task).performClick();
        SiteCompleteActivity complete = follow(task, SiteCompleteActivity.class, R.id.site_complete_tv_title);

        assertEquals("签收成功", text(complete, R.id.site_complete_tv_title));
        assertEquals("P1", IntentHelper.getSiteId(complete.getIntent()));
        // Back on site complete starts task detail again for the same shipment rather than only
        // finishing.
        complete.onBackPressed();
        Intent back = shadowOf(complete).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("S1", IntentHelper.getLoadTaskId(back));
    }

    @Test
    public void addressCorrectionDeepLinkShowsTheSite() {
        TaskDetailActivityTest.loadTasks(server, TaskDetailActivityTest.task("MILAVAN_2B", "", ""));
        // Shipment and stop point come from the deep link's query parameters; loadTasks runs first
        // so the screen can find stop P2 in the loaded task.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/addressCorrect?shipmentCode=S1&stopPointId=P2"));
        AddressCorrectActivity correct = Robolectric.buildActivity(AddressCorrectActivity.class, link).setup().get();
        MtopServer.await(() -> !text(correct, R.id.tv_site_name).isEmpty());

        assertEquals("二号站", text(correct, R.id.tv_site_name));
        assertEquals("二号站路1号", text(correct, R.id.tv_site_address));
        // Confirming needs the driver's position; without a fix nothing is sent.
        correct.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(server.received.containsKey("mtop.milavan.tmsx.practice.platform.stoppoint.address.correct"));
        assertFalse(correct.isFinishing());
    }

    @Test
    public void confirmingBeforeTheMapHasLoadedDoesNothing() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/addressCorrect?shipmentCode=S1&stopPointId=P2"));
        // Unlike setup(), this chain skips postCreate and visible and no task has been loaded, so
        // the confirm click meets a screen whose map has not loaded.
        AddressCorrectActivity correct = Robolectric.buildActivity(AddressCorrectActivity.class, link).create().start().resume().get();

        correct.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(server.received.containsKey("mtop.milavan.tmsx.practice.platform.stoppoint.address.correct"));
        assertFalse(correct.isFinishing());
    }
}
