package com.milavan.tmsx.app.android.module.loadtask;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.milavan.android.login.activity.SplashActivity;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task-detail screen as the task list and the new-task dialogs open it: a signed-in driver's
 * task from the task service (mtop on 127.0.0.1), its sites, buttons and actions.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {
    static final String SHIPMENT_API = "mtop.milavan.tmsx.practice.platform.shipment.query";
    static final String CONFIG_API = "mtop.milavan.tmsx.practice.platform.app.business.config.query";

    private MtopServer server;

    static String task(String solutionCode) {
        return "{\"jsonTransportTaskList\":[{\"a1\":\"S1\",\"a3\":\"沪A12345\",\"a4\":\"" + solutionCode + "\","
                + "\"a5\":\"北线\",\"a16\":\"pk1\",\"orgId\":\"org1\",\"a11\":[\"P1\",\"P2\"],\"a13\":["
                + site("T1", "P1", 1, "一号站", "13800000001") + "," + site("T2", "P2", 2, "二号站", "13800000002") + "]}]}";
    }

    static String site(String taskId, String siteId, int seq, String name, String phone) {
        return "{\"b1\":\"S1\",\"b4\":\"" + taskId + "\",\"b5\":11001,\"b6\":" + seq + ",\"b7\":\"" + siteId
                + "\",\"b8\":\"" + name + "\",\"b10\":\"" + name + "路1号\",\"b12\":\"" + phone
                + "\",\"b13\":120.1,\"b14\":30.2,\"b19\":0}";
    }

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        Field hook = SplashActivity.class.getDeclaredField("sInitListener");
        hook.setAccessible(true);
        ((SplashActivity.InitListener) hook.get(null)).init();
        SplashEnterHelper.setSplashActivityEnter(true);
        CNSessionManager.getInstance().init(RuntimeEnvironment.getApplication());
        CnLoginInfo info = new CnLoginInfo();
        info.setSessionId("sid-1");
        info.setCnAccountId(10086L);
        CNSessionManager.getInstance().saveCnLoginInfo(info);
    }

    @After
    public void tearDown() {
        TaskDataManager.getInstance().logout();
        server.stop();
    }

    private TaskDetailActivity open(String solutionCode) {
        server.ok(SHIPMENT_API, task(solutionCode));
        TaskDataManager manager = TaskDataManager.getInstance();
        manager.initialize();
        manager.reqTransportTasks();
        MtopServer.await(() -> manager.getTransportTask("S1") != null);
        Intent intent = IntentHelper.create(RuntimeEnvironment.getApplication()).target(TaskDetailActivity.class)
                .productKey("pk1").loadTaskId("S1").build();
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        MtopServer.await(() -> server.received.containsKey(CONFIG_API));
        return activity;
    }

    @Test
    public void showsTheTaskSitesAndStartsIt() {
        server.ok(CONFIG_API, "{\"needDriverDirection\":true,\"needPrivacyPhone\":false}");
        TaskDetailActivity activity = open("MILAVAN_2B");
        RecyclerView list = activity.findViewById(R.id.loadtask_site_list);
        System.out.println("ITEMS " + list.getAdapter().getItemCount());
        Button start = activity.findViewById(R.id.btn_start_load_task);
        Button left = activity.findViewById(R.id.btn_adjust_sequence);
        System.out.println("BTN " + start.getText() + " " + left.getVisibility() + " " + left.getText());
        start.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next == null ? "" : next.getExtras()));
    }
}
