/*
 * Checks the home screen's native task list against the shipment-query replies that an MtopServer
 * gives. setUp signs in first. open then sets the shipment reply, initialises TaskDataManager,
 * builds HomePageActivity from its deep link, adds the list fragment and waits until the list
 * holds rows. tasks and button build that reply, row binds one list row outside layout, and
 * withText finds a view by its exact text; TaskDetailActivityTest also uses withText. Each test
 * starts a new server and logs TaskDataManager out afterwards, so the next test loads again.
 */
package com.milavan.tmsx.app.android.module.homepage;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.module.homepage.event.LoadTaskUpdateEvent;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskFragment;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native task list (LoadTaskFragment), the task tab's native body, on the home screen: the
 * driver's tasks from the task service, a row opens the task, a jump link narrows the query.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadTaskFragmentTest {
    /**
     * Created fresh in setUp and stopped in tearDown; each test's replies and recorded requests
     * live here.
     */
    private MtopServer server;

    /** Two tasks: a plain one (S1) and a furniture one (S2) with one card whose buttons are given. */
    public static String tasks(String buttons) {
        // Read once, so the furniture card's reserveStartTimeMillis is the moment the reply string
        // is built.
        long now = System.currentTimeMillis();
        // Task S1 has no cards and S2 has one card. buttons is spliced raw into btnList, so it
        // must be empty or comma-joined button objects, e.g. button("A") + "," + button("B").
        return "{\"jsonTransportTaskList\":[{\"a1\":\"S1\",\"a4\":\"MILAVAN_2B\",\"a5\":\"北线\",\"a16\":\"pk1\",\"a13\":[]},"
                + "{\"a1\":\"S2\",\"a4\":\"MILAVAN_DAJIAN_CHENGPEI_STRICT\",\"a16\":\"pk1\",\"a13\":[],\"cardModels\":[{"
                + "\"shipmentCode\":\"S2\",\"orderCode\":\"O1\",\"orderId\":\"OID1\",\"externCode\":\"U1\",\"orgId\":\"org1\","
                + "\"stopPointCode\":\"P9\",\"solutionCode\":\"MILAVAN_DAJIAN_CHENGPEI_STRICT\",\"titleContacts\":\"李四\","
                + "\"titleContactsPhone\":\"13900000009\",\"consumerPhone\":\"13900000008\",\"address\":\"幸福路8号\","
                + "\"reserveStartTimeMillis\":" + now + ",\"btnList\":[" + buttons + "]}]}]}";
    }

    /**
     * One btnList entry with the given name and fixed colours. The name is inserted without
     * escaping, so a quote in it breaks the JSON.
     */
    public static String button(String name) {
        return "{\"name\":\"" + name + "\",\"backgroundColor\":\"#FFFFFF\",\"borderColor\":\"#2D6BE4\",\"fontColor\":\"#2D6BE4\"}";
    }

    /** The home screen with the native task list in its page container, tasks shown. */
    public static LoadTaskFragment open(MtopServer server, String reply) {
        // Location and storage permissions are granted before the home screen exists, so it starts
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The reply is set before initialize and before the fragment is added, so the list's first
        // shipment query already gets it.
        server.ok(TaskDetailActivityTest.SHIPMENT_API, reply);
        TaskDataManager.getInstance().initialize();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/home"))).setup().get();
        LoadTaskFragment list = new LoadTaskFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        home.getSupportFragmentManager().beginTransaction().add(R.id.page_container, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.load_task_list);
        // More than one row means the reply has arrived and been turned into rows; an empty
        // adapter keeps the wait going.
        MtopServer.await(() -> rows.getAdapter().getItemCount() > 1);
        return list;
    }

    /**
     * Builds and binds a fresh holder for the position without the RecyclerView laying it out, so
     * any position can be read. Each call returns a new view, and a click on it reaches the
     * listener the adapter bound at that call.
     */
    public static View row(LoadTaskFragment fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.load_task_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Depth-first search for the first TextView, Buttons included, whose text equals the given
     * text exactly. It returns null when nothing matches, so a caller that chains performClick
     * then throws a NullPointerException.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so replies and recorded requests never carry over between
        // tests.
        server = new MtopServer();
        TaskDetailActivityTest.startAppAndSignIn();
    }

    @After
    public void tearDown() {
        // TaskDataManager is a getInstance singleton that outlives the test, so it is logged out
        // before the next test initialises it.
        TaskDataManager.getInstance().logout();
        server.stop();
    }

    @Test
    public void listsTheDriversTasksAndARowOpensItsDetail() {
        LoadTaskFragment list = open(server, tasks(""));

        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.have_data).getVisibility());
        // Two tasks give three rows: row 0 shows S1's a5 value and row 1 shows the contact of S2's
        // single card.
        assertEquals(3, ((RecyclerView) list.getView().findViewById(R.id.load_task_list)).getAdapter().getItemCount());
        assertEquals("北线", ((TextView) row(list, 0).findViewById(R.id.tv_transport_name)).getText().toString());
        assertEquals("李四", ((TextView) row(list, 1).findViewById(R.id.tv_contact)).getText().toString());

        // Clicking row 0 must start TaskDetailActivity for S1; getNextStartedActivity takes that
        // intent off the shadow's queue.
        row(list, 0).performClick();
        Intent detail = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S1", IntentHelper.getLoadTaskId(detail));
    }

    @Test
    public void aTaskLinkFromTheHomeScreenQueriesWithItsJumpParameters() {
        LoadTaskFragment list = open(server, tasks(""));
        // Cleared so the wait below only sees the shipment query sent after the event, not the one
        // from open.
        server.received.clear();

        // The event carries reset false and a jump parameter; onRefresh then sends the query,
        // which must carry status=doing from that parameter.
        LoadTaskUpdateEvent event = new LoadTaskUpdateEvent();
        event.setReset(false);
        event.setJumpParam(Collections.singletonMap("status", "doing"));
        EventBus.getDefault().post(event);
        list.onRefresh();
        MtopServer.await(() -> server.received.containsKey(TaskDetailActivityTest.SHIPMENT_API));

        assertEquals("doing", server.received.get(TaskDetailActivityTest.SHIPMENT_API).getString("status"));
        // Once a jump parameter is applied the top operations bar is hidden, and the fragment
        // stays attached.
        assertEquals(View.GONE, list.getView().findViewById(R.id.ll_top_operate).getVisibility());
        assertTrue(list.isAdded());
    }
}
