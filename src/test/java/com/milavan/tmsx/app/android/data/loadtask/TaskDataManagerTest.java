package com.milavan.tmsx.app.android.data.loadtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.mtop.SessionExpiredReceiver;
import com.milavan.tmsx.app.android.sdk.SdkManager;
import com.milavan.tmsx.app.android.sdk.WrappedData;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.DataListener;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The task service as the home screen uses it: TaskDataManager after login, fetching the driver's
 * tasks over mtop (a gateway on 127.0.0.1) and handing them and pushed changes to listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDataManagerTest {
    /**
     * Shipment query API, used both for the full task list and for a single task.
     */
    static final String SHIPMENT_API = "mtop.milavan.tmsx.practice.platform.shipment.query";
    /**
     * Manual stop-order API, asked when a single task is refreshed.
     */
    static final String SORT_API = "mtop.milavan.tmsx.practice.platform.stoppoint.manualsort.query";
    // One task S1 with two stops, planned P2 then P1; sub-task keys are the short wire keys.
    static final String TASKS = "{\"jsonTransportTaskList\":[{\"a1\":\"S1\",\"a3\":\"沪A12345\",\"a16\":\"pk1\","
            + "\"a11\":[\"P2\",\"P1\"],\"a13\":["
            + "{\"b1\":\"S1\",\"b4\":\"T1\",\"b6\":1,\"b7\":\"P1\",\"b8\":\"一号站\",\"b13\":\"121.4\",\"b14\":\"31.2\",\"b19\":0},"
            + "{\"b1\":\"S1\",\"b4\":\"T2\",\"b6\":2,\"b7\":\"P2\",\"b8\":\"二号站\",\"b13\":\"121.4\",\"b14\":\"31.2\",\"b19\":0}]}]}";

    private MtopServer server;
    /**
     * Every WrappedData the listener receives, in arrival order; tests clear it before the step
     * they check.
     */
    private final List<WrappedData> heard = new ArrayList<>();
    private final DataListener listener = heard::add;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        MtopServer.signIn();
        SdkManager.init(RuntimeEnvironment.getApplication(), 0);
    }

    @After
    public void tearDown() {
        TaskDataManager.getInstance().logout();
        server.stop();
    }

    /**
     * Returns the singleton after initialize, with heard's listener registered.
     */
    private TaskDataManager start() {
        TaskDataManager manager = TaskDataManager.getInstance();
        manager.initialize();
        manager.addDataListener(listener);
        return manager;
    }

    /**
     * Loads the fixture as the first step of later tests. The reply is set before the request, and
     * the first event in heard marks the list as stored.
     */
    private List<TransportTask> loadTasks(TaskDataManager manager) {
        server.ok(SHIPMENT_API, TASKS);
        manager.reqTransportTasks();
        MtopServer.await(() -> !heard.isEmpty());
        return manager.getTransportTaskList();
    }

    private static List<String> siteIds(TransportTask task) {
        List<String> ids = new ArrayList<>();
        for (SiteInfo site : task.getSiteInfoList()) {
            ids.add(site.getSiteId());
        }
        return ids;
    }

    @Test
    public void fetchesDriverTasksWithDailyHeadersAndTellsListeners() {
        // With the daily-project switch on, the saved mock headers are sent with the shipment
        // request, here x-mock-project: p42.
        RemoteSPUtils.instance().putBoolean("gp_daily_project_open", true);
        SPUtils.instance().putString("mockHeaders", "{\"x-mock-project\":\"p42\"}");
        TaskDataManager manager = start();
        server.ok(SHIPMENT_API, TASKS);

        // Extra params go into the request data next to the driver account taken from the session.
        manager.reqTransportTasks(Collections.singletonMap("roadSeq", "true"));
        MtopServer.await(() -> !heard.isEmpty());

        assertEquals("10086", server.received.get(SHIPMENT_API).getString("driverAccount"));
        assertEquals("true", server.received.get(SHIPMENT_API).getString("roadSeq"));
        assertEquals("p42", server.headers.get(SHIPMENT_API).get("x-mock-project"));
        assertEquals(DataListener.TYPE_ALL, heard.get(0).getDataType());
        TransportTask task = manager.getTransportTask("S1");
        assertEquals("沪A12345", task.getPlateNum());
        // Stops follow the planned order in a11, P2 then P1, not their b6 sequence numbers, which
        // would put P1 first.
        assertEquals(Arrays.asList("P2", "P1"), siteIds(task));
        // b8 is the stop's name, so the first stop, P2, is "二号站".
        assertEquals("二号站", task.getSiteInfoList().get(0).getSiteName());
    }

    @Test
    public void refreshingOneTaskAppliesManualStopOrderThenDropsAGoneTask() {
        TaskDataManager manager = start();
        loadTasks(manager);
        heard.clear();
        // Refreshing one task also asks the manual-sort API for that shipment, and its result P1,
        // P2 reorders the stops.
        server.ok(SORT_API, "{\"result\":[\"P1\",\"P2\"]}");
        final TransportTask[] got = reqTaskS1(manager);
        MtopServer.await(() -> !heard.isEmpty());

        // The single-task request carries the productKey "pk1" from the loaded task's a16.
        assertEquals("pk1", server.received.get(SHIPMENT_API).getString("productKey"));
        assertEquals("S1", server.received.get(SORT_API).getString("shipmentCode"));
        assertEquals(Arrays.asList("P1", "P2"), siteIds(got[0]));
        assertEquals(DataListener.TYPE_UPDATE_TASK, heard.get(0).getDataType());
        // The refreshed task replaces the loaded one, so the list still holds one task.
        assertEquals(1, manager.getTransportTaskList().size());

        heard.clear();
        // An empty list for a known shipment means the task is gone: listeners get
        // TYPE_FINISH_TASK and the task is removed.
        server.ok(SHIPMENT_API, "{\"jsonTransportTaskList\":[]}");
        manager.reqTransportTask("S1");
        MtopServer.await(() -> !heard.isEmpty());
        assertEquals(DataListener.TYPE_FINISH_TASK, heard.get(0).getDataType());
        assertTrue(manager.getTransportTaskList().isEmpty());
    }

    @Test
    public void aReplyWithNoDataStillReachesListeners() {
        TaskDataManager manager = start();
        // "null" as the data still produces a TYPE_ALL event.
        server.ok(SHIPMENT_API, "null");

        manager.reqTransportTasks();
        MtopServer.await(() -> !heard.isEmpty());

        assertEquals(DataListener.TYPE_ALL, heard.get(0).getDataType());
    }

    @Test
    public void refreshingATaskWithAStopTaskOfNoStatusReachesTheCaller() {
        TaskDataManager manager = start();
        loadTasks(manager);
        heard.clear();
        // stop P2's task comes back with no status
        server.ok(SHIPMENT_API, TASKS.replace(",\"b19\":0}]}]}", "}]}]}"));
        final TransportTask[] got = reqTaskS1(manager);
        // Waits on the callback holder rather than on heard, since the caller's result is what is
        // checked.
        MtopServer.await(() -> got[0] != null);

        assertEquals("S1", got[0].getShipmentCode());
    }

    @Test
    public void failedFetchGivesListenersTheErrorAndReportsIt() {
        TaskDataManager manager = start();
        // The error code given here is both what the listener's CommonData carries and the
        // exception code reported through BizErrorReporter.
        server.fail(SHIPMENT_API, "FAIL_BIZ_NO_DRIVER", "no driver");

        manager.reqTransportTasks();
        MtopServer.await(() -> !heard.isEmpty());

        assertEquals(DataListener.TYPE_REQ_ERROR, heard.get(0).getDataType());
        assertEquals("FAIL_BIZ_NO_DRIVER", ((CommonData) heard.get(0).getData()).getErrorCode());
        boolean reported = false;
        for (BizErrorModule module : BizErrorReporter.getInstance().getRecords()) {
            reported |= "FAIL_BIZ_NO_DRIVER".equals(module.exceptionCode);
        }
        assertTrue(reported);
    }

    @Test
    public void pushedTaskMessagesReachListeners() {
        TaskDataManager manager = start();
        loadTasks(manager);
        heard.clear();

        // 700 removes the listed stops and 200 finishes the shipment. heard receives them in that
        // order, the first with the removed SiteInfo list as its data.
        manager.onMessageArrived("{\"msgType\":700,\"msg\":{\"shipmentCode\":\"S1\",\"stopPointIds\":[\"P1\"]}}");
        manager.onMessageArrived("{\"msgType\":200,\"msg\":{\"shipmentCode\":\"S1\"}}");
        MtopServer.await(() -> heard.size() >= 2);

        assertEquals(DataListener.TYPE_SITE_DELETE, heard.get(0).getDataType());
        assertEquals("P1", ((List<SiteInfo>) heard.get(0).getData()).get(0).getSiteId());
        assertEquals(DataListener.TYPE_FINISH_TASK, heard.get(1).getDataType());
        assertNull(manager.getTransportTask("S1"));
    }

    @Test
    public void expiredSessionOnATaskCallAsksToSignInAgain() {
        // each test has a new application: the once-per-process receiver registers on this one
        ReflectionHelpers.setStaticField(SessionExpiredReceiver.class, "sInstance", null);
        TaskDataManager manager = start();
        server.fail(SHIPMENT_API, "FAIL_SYS_SESSION_EXPIRED", "Session过期");

        manager.reqTransportTasks();
        // The sign-in prompt appears as a toast, so the test waits on the latest toast text.
        MtopServer.await(() -> "会话已过期，请重试!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("会话已过期，请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsServedAfterLogout() {
        TaskDataManager manager = start();
        loadTasks(manager);

        manager.logout();

        // Logout sets the task list to null, not to an empty list, even though a fetch had been
        // made.
        assertNull(manager.getTransportTaskList());
        assertNotNull(server.received.get(SHIPMENT_API));
    }

    /** Asks for task S1 again; the returned holder gets the task the caller's callback receives. */
    private static TransportTask[] reqTaskS1(TaskDataManager manager) {
        // One-element holder so the anonymous callback can hand the task back; it stays null if
        // onError is called, since onError does nothing.
        final TransportTask[] got = new TransportTask[1];
        manager.reqTransportTask("S1", new ReqCallback<TransportTask>() {
            @Override
            public void onSuccess(TransportTask data) {
                got[0] = data;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        return got;
    }
}
