/*
 * Checks TaskDetailActivity for task S1 as the shipment and config queries describe it. It covers
 * the summary row, site rows, start button, site taps, dialling, pushed site changes, the more
 * menu and short-haul attendance. Its static helpers also serve the other task tests: task and
 * site build the shipment reply, startAppAndSignIn runs start-up and stores a session, loadTasks
 * fills TaskDataManager, and dialogSays searches the latest dialog. Each test logs TaskDataManager
 * out afterwards, and tests that open the screen twice also log out in between, so the second
 * reply is loaded.
 */
package com.milavan.tmsx.app.android.module.loadtask;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.android.login.activity.SplashActivity;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.accs.ACCSPushManager;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.loadtask.attend.CarAttendActivity;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.tmsx.app.android.module.site.detail.SiteDetailActivity;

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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task-detail screen as the task list and the new-task dialogs open it: a signed-in driver's
 * task from the task service (mtop on 127.0.0.1), its sites, buttons and actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskDetailActivityTest {
    /**
     * Shipment query whose reply lists the driver's tasks; other test classes set and read it
     * through this constant.
     */
    public static final String SHIPMENT_API = "mtop.milavan.tmsx.practice.platform.shipment.query";
    /**
     * Business config query; the screen reads flags such as needDriverDirection and
     * needPrivacyPhone from its reply.
     */
    public static final String CONFIG_API = "mtop.milavan.tmsx.practice.platform.app.business.config.query";
    /**
     * Queried for a privacy number when the config asks for one.
     */
    static final String ALITEL_API = "mtop.milavan.tmsx.practice.homeappliance.alitel.query";
    /**
     * Receives the trip attendance, with the scanned code and the load.
     */
    static final String DRIVE_OUT_API = "mtop.milavan.tmsx.practice.shortbarge.driveout";

    private MtopServer server;

    /** Task S1 on the wire (short keys): sites P1 then P2, extra top-level fields as given. */
    public static String task(String solutionCode, String extra, String extraSubTasks) {
        // extra is spliced into the task object after a11, and extraSubTasks after the two sites
        // inside a13. Both must therefore be empty or begin with a comma, e.g. ",\"a15\":2".
        return "{\"jsonTransportTaskList\":[{\"a1\":\"S1\",\"a3\":\"沪A12345\",\"a4\":\"" + solutionCode + "\","
                + "\"a5\":\"北线\",\"a16\":\"pk1\",\"orgId\":\"org1\",\"a11\":[\"P1\",\"P2\"]" + extra + ",\"a13\":["
                + site("T1", "P1", 1, "一号站", "13800000001") + "," + site("T2", "P2", 2, "二号站", "13800000002")
                + extraSubTasks + "]}]}";
    }

    /**
     * One sub-task of S1. siteId comes back through IntentHelper.getSiteId, name shows as the site
     * name and inside the address, and phone is the number a dial falls back to.
     */
    static String site(String taskId, String siteId, int seq, String name, String phone) {
        return "{\"b1\":\"S1\",\"b4\":\"" + taskId + "\",\"b5\":11001,\"b6\":" + seq + ",\"b7\":\"" + siteId
                + "\",\"b8\":\"" + name + "\",\"b9\":2,\"b10\":\"" + name + "路1号\",\"b12\":\"" + phone
                + "\",\"b13\":120.1,\"b14\":30.2,\"b19\":0}";
    }

    /** What the app has done before this screen opens: start-up, sign-in. */
    public static void startAppAndSignIn() throws Exception {
        // The session is saved only after start-up has run, with both a session id and an account
        // id set.
        startApp();
        CNSessionManager.getInstance().init(RuntimeEnvironment.getApplication());
        CnLoginInfo info = new CnLoginInfo();
        info.setSessionId("sid-1");
        info.setCnAccountId(10086L);
        CNSessionManager.getInstance().saveCnLoginInfo(info);
    }

    /** The app's start-up, which the launcher's splash screen runs before any other screen. */
    public static void startApp() throws Exception {
        // SplashActivity keeps its start-up in a private static listener, and calling init on it
        // by reflection runs that start-up without the splash screen. If no listener is set, the
        // call fails with a NullPointerException.
        Field hook = SplashActivity.class.getDeclaredField("sInitListener");
        hook.setAccessible(true);
        ((SplashActivity.InitListener) hook.get(null)).init();
        SplashEnterHelper.setSplashActivityEnter(true);
    }

    /** The task service holds the driver's tasks as this reply gives them. */
    public static void loadTasks(MtopServer server, String reply) {
        // The reply is set before initialize and the request, so the first query gets it.
        server.ok(SHIPMENT_API, reply);
        TaskDataManager manager = TaskDataManager.getInstance();
        manager.initialize();
        manager.reqTransportTasks();
        // Waits on S1 only, so any reply given here must contain a task whose a1 is S1.
        MtopServer.await(() -> manager.getTransportTask("S1") != null);
    }

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        startAppAndSignIn();
    }

    @After
    public void tearDown() {
        TaskDataManager.getInstance().logout();
        server.stop();
    }

    private TaskDetailActivity open(String reply, String config) {
        // Set before the screen starts, so its first config request gets this reply.
        server.ok(CONFIG_API, config);
        loadTasks(server, reply);
        Intent intent = IntentHelper.create(RuntimeEnvironment.getApplication()).target(TaskDetailActivity.class)
                .productKey("pk1").loadTaskId("S1").orgId("org1").build();
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        // The screen has its config once the presenter stored the reply (a second screen's request is not new).
        Object presenter = ReflectionHelpers.getField(activity, "mPresenter");
        MtopServer.await(() -> ReflectionHelpers.getField(presenter, "mBusinessConfig") != null);
        return activity;
    }

    /**
     * Row 0 is the summary and rows 1 and 2 are the sites P1 and P2; the holder is built and bound
     * outside layout.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.loadtask_site_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if there is no such view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through the
     * started activities and return null once none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheTaskSitesAndStartsAtTheFirstSite() {
        TaskDetailActivity activity = open(task("MILAVAN_2B", "", ""), "{\"needDriverDirection\":true}");

        RecyclerView list = activity.findViewById(R.id.loadtask_site_list);
        // Two sites plus the summary row.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("一号站", text(row(activity, 1), R.id.tv_site_name));
        assertEquals("二号站", text(row(activity, 2), R.id.tv_site_name));
        Button start = activity.findViewById(R.id.btn_start_load_task);
        assertEquals("开始执行", start.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_adjust_sequence).getVisibility());

        // Start opens the weex page for the first site, marked current; the looper is idled so a
        // posted start has run before the intent is read.
        start.performClick();
        ShadowLooper.idleMainLooper();
        Intent page = next(activity);
        String url = page.getStringExtra("key_weex_url");
        assertEquals("page_main_stopPoint", page.getStringExtra("key_router_key"));
        assertTrue(url, url.contains("stopPointId=P1") && url.contains("isCurrent=true") && url.contains("shipmentCode=S1"));
    }

    @Test
    public void summaryShowsPlannedFiguresForAnOpenTaskAndActualOnesForAClosedOne() {
        // The assertions read a19 as seconds and a20 as metres: 5430 s shows as 1小时30分 with the
        // leftover 30 s dropped, and 12345 m shows as 12.3公里.
        View open = row(open(task("MILAVAN_2B", ",\"a19\":\"5430\",\"a20\":\"12345\"", ""), "{}"), 0);
        assertEquals("北线", text(open, R.id.loadtask_tv_title));
        assertEquals("预计时长", text(open, R.id.loadtask_label_duration));
        assertEquals("1小时30分", text(open, R.id.loadtask_tv_duration));
        assertEquals("12.3公里", text(open, R.id.loadtask_tv_mileage));

        // Logged out so the second reply replaces the first version of task S1.
        TaskDataManager.getInstance().logout();
        // With a15 set to 2 the summary switches to actual figures. a27 90000 s is exactly 25
        // hours, and an a26 of 0 shows as --.
        View closed = row(open(task("MILAVAN_2B", ",\"a15\":2,\"a27\":90000,\"a26\":0", ""), "{}"), 0);
        assertEquals("实际时长", text(closed, R.id.loadtask_label_duration));
        assertEquals("25小时", text(closed, R.id.loadtask_tv_duration));
        assertEquals("--", text(closed, R.id.loadtask_tv_mileage));
    }

    @Test
    public void nativeSiteCodesOpenTheNativeSiteScreen() {
        // For this solution code, both a site row and the start button open SiteDetailActivity
        // instead of a weex page.
        TaskDetailActivity activity = open(task("BAIGUOYUANCHENGPEI", "", ""), "{}");

        row(activity, 2).performClick();
        Intent tapped = next(activity);
        assertEquals(SiteDetailActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("P2", IntentHelper.getSiteId(tapped));
        assertEquals("S1", IntentHelper.getLoadTaskId(tapped));

        activity.findViewById(R.id.btn_start_load_task).performClick();
        Intent started = next(activity);
        assertEquals(SiteDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P1", IntentHelper.getSiteId(started));
    }

    @Test
    public void startingNeedsTheDriversLocation() {
        // Location permission is granted, so the refusal below comes from having no fix rather
        // than from a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The extra sub-task T0 has b5 10001 and no site fields.
        TaskDetailActivity activity = open(task("MILAVAN_2B", "",
                ",{\"b1\":\"S1\",\"b4\":\"T0\",\"b5\":10001,\"b19\":0}"), "{}");

        activity.findViewById(R.id.btn_start_load_task).performClick();
        ShadowLooper.idleMainLooper();

        // The map vendor's location client has no fix here, so the start is refused.
        assertTrue(dialogSays("无法获取当前位置信息"));
        // The refusal is followed by neither a task report request nor a new screen.
        assertNull(server.received.get("mtop.milavan.tmsx.practice.platform.task.report"));
        assertNull(next(activity));
    }

    @Test
    public void dialingASiteUsesThePrivacyNumberWhenTheTaskAsksForIt() {
        // The privacy query answers with a number that the dial intent must contain.
        server.ok(ALITEL_API, "{\"telPhone\":\"17100000001\"}");
        TaskDetailActivity activity = open(task("MILAVAN_2B", "", ""), "{\"needPrivacyPhone\":true}");

        row(activity, 1).findViewById(R.id.btn_site_dial).performClick();
        // peek leaves the intent queued so that next can take it below; the dial starts only after
        // the privacy reply arrives.
        MtopServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The query names the tapped site's stop point.
        assertEquals("P1", server.received.get(ALITEL_API).getString("processStopPointCode"));
        assertTrue(next(activity).getData().toString().contains("17100000001"));

        // Without a privacy number the site's own contact phone is dialled.
        server.fail(ALITEL_API, "FAIL_BIZ_NO_NUMBER", "none");
        row(activity, 2).findViewById(R.id.btn_site_dial).performClick();
        MtopServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(next(activity).getData().toString().contains("13800000002"));
    }

    @Test
    public void callInfoPushUpdatesTheSiteOfThisTaskOnly() throws Exception {
        TaskDetailActivity activity = open(task("MILAVAN_2B", "", ""), "{}");
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_consumer_call_habit).getVisibility());

        // A push for another shipment, S9, with the same stop point leaves the row unchanged.
        push("{\"category\":\"STOP_POINT_HAS_CHANGED\",\"shipmentCode\":\"S9\",\"stopPointId\":\"P1\",\"consumerCallHabit\":\"NO_CALL\"}");
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.tv_consumer_call_habit).getVisibility());

        // The same push for S1 labels site P1 with the call habit, while P2's label stays hidden.
        push("{\"category\":\"STOP_POINT_HAS_CHANGED\",\"shipmentCode\":\"S1\",\"stopPointId\":\"P1\",\"consumerCallHabit\":\"NO_CALL\"}");
        View site = row(activity, 1);
        assertEquals(View.VISIBLE, site.findViewById(R.id.tv_consumer_call_habit).getVisibility());
        assertEquals("无需电联", text(site, R.id.tv_consumer_call_habit));
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.tv_consumer_call_habit).getVisibility());
    }

    @Test
    public void aBlockedConsumerGetsTheServiceNumberInsteadOfADial() {
        // String.replace changes every match, so both sites get urbanHeavyGoodsFlag true.
        TaskDetailActivity activity = open(task("MILAVAN_2B", "", "")
                .replace("\"b19\":0}", "\"b19\":0,\"urbanHeavyGoodsFlag\":true}"), "{}");

        // The blocking push for P1 carries a reason and a service number. Tapping dial then shows
        // them as reason【number】 instead of dialling.
        push("{\"category\":\"ELECTRIC_BLOCKING\",\"shipmentCode\":\"S1\",\"stopPointId\":\"P1\","
                + "\"prohibitCallReason\":\"消费者已投诉\",\"officialPhoneNumber\":\"95000\"}");
        row(activity, 1).findViewById(R.id.btn_site_dial).performClick();
        assertTrue(dialogSays("消费者已投诉【95000】"));
        com.milavan.tmsx.app.android.module.homepage.LoadTaskFragmentTest
                .withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "联系客服").performClick();

        Intent dial = next(activity);
        // ACTION_DIAL only opens the dialler with the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95000", dial.getDataString());
    }

    private static void push(String json) {
        // What the app's push service does with a message of its channel.
        ACCSPushManager.getInstance().dispatchMessage(json.getBytes(StandardCharsets.UTF_8), "10086");
        // Idled so anything the dispatch posted to the main thread has run before the caller reads
        // rows.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void exceptionReportOpensFromTheMoreMenuUntilADayAfterTheTaskClosed() {
        // With MILAVAN_DEFAULT the toolbar's right button reads 更多操作.
        TaskDetailActivity activity = open(task("MILAVAN_DEFAULT", "", ""), "{}");
        assertEquals("更多操作", text(activity.getWindow().getDecorView(), R.id.toolbar_btn_right));

        // Item 0 opens the exception-report weex page for S1.
        tapMoreMenuItem(activity, 0);
        Intent report = next(activity);
        assertNotNull(report);
        String url = report.getStringExtra("key_weex_url");
        assertTrue(url, url.contains("source=transportTask") && url.contains("shipmentCode=S1") && url.contains("biz=1"));
        activity.finish();

        // Two days back puts a25 past the one-day window in the test name, so item 0 shows the
        // timeout toast and opens nothing.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        TaskDataManager.getInstance().logout();
        TaskDetailActivity closed = open(task("MILAVAN_DEFAULT", ",\"a15\":2,\"a25\":" + twoDaysAgo, ""), "{}");
        tapMoreMenuItem(closed, 0);
        assertNull(next(closed));
        assertEquals(closed.getString(R.string.tip_exception_report_timeout), ShadowToast.getTextOfLatestToast());
    }

    private static void tapMoreMenuItem(Activity activity, int position) {
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // Robolectric records the last popup shown. Its RecyclerView is measured and laid out by
        // hand, 600 pixels wide and at most 600 high, because a RecyclerView creates child views
        // only during layout and nothing lays out the popup here.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.popup_menu_rv);
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 600, 600);
        // position must be an item that fits within that 600-pixel height, or getChildAt returns
        // null.
        items.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shortHaulTripAttendanceScansThenReportsTheLoad() {
        // attendStatus 1 turns the start button into 车次考勤 for this short-haul solution code.
        TaskDetailActivity activity = open(task("MILAVAN_ZHONGXIAOJIAN_DUANBO", ",\"attendStatus\":1", ""), "{}");
        // Set after open, since the drive-out request is sent only at the end of the attendance.
        server.ok(DRIVE_OUT_API, "{}");
        Button trip = activity.findViewById(R.id.btn_start_load_task);
        assertEquals("车次考勤", trip.getText().toString());

        trip.performClick();
        Intent scan = next(activity);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // receiveResult hands the scan back as if ScanActivity returned RESULT_OK with result
        // CAR-01; the screen then starts CarAttendActivity.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "CAR-01"));
        Intent load = next(activity);
        assertEquals(CarAttendActivity.class.getName(), load.getComponent().getClassName());

        // The driver enters 5 pieces on the load screen.
        CarAttendActivity attend = Robolectric.buildActivity(CarAttendActivity.class, load).setup().get();
        ((TextView) attend.findViewById(R.id.et_piece)).setText("5");
        attend.findViewById(R.id.tv_confirm).performClick();
        assertTrue(attend.isFinishing());
        // The load screen's own result code and intent are handed back to the detail screen, which
        // then sends the drive-out request.
        shadowOf(activity).receiveResult(load, shadowOf(attend).getResultCode(), shadowOf(attend).getResultIntent());
        MtopServer.await(() -> server.received.containsKey(DRIVE_OUT_API));

        assertEquals("CAR-01", server.received.get(DRIVE_OUT_API).getString("attendanceCode"));
        assertEquals(5, server.received.get(DRIVE_OUT_API).getIntValue("pieceSize"));
        // Only the entered pieces are sent; palletSize is absent rather than zero.
        assertFalse(server.received.get(DRIVE_OUT_API).containsKey("palletSize"));
        assertEquals("车次考勤成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Looks only at the latest dialog, so text shown in an earlier dialog no longer counts, and
     * returns false when no dialog has been shown. The decor view is measured within 1080 by 1920
     * and laid out before the search.
     */
    public static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return false;
        }
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return contains(root, text);
    }

    /**
     * Depth-first exact match on TextView text, subclasses such as Button included. A partial
     * match does not count, so callers pass the whole text.
     */
    public static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
