/*
 * Opens the past-orders screen through its deep link while a local MtopServer answers the history
 * query. The test checks that the first request asks for page 1, that load-more requests page 2
 * and appends its order after the first, and that tapping a row starts the task detail for that
 * row's shipment. Both replies declare two pages and hold one order each.
 */
package com.milavan.tmsx.app.android.module.my;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;
import com.milavan.tmsx.app.android.module.loadtask.detail.TaskDetailActivity;
import com.milavan.tmsx.app.android.module.my.loadtask.MyLoadTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driver's past transport orders (tmscy://page/myTransportTasks): pages from the history
 * query, appended on load-more; a row opens the task detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLoadTaskActivityTest {
    private static final String HISTORY_API = "mtop.milavan.tmsx.practice.platform.shipment.history.query";

    private MtopServer server;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        TaskDetailActivityTest.startAppAndSignIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a one-order history reply with the given shipment code and route under the server's
     * short field keys; totalPage is fixed at 2.
     */
    private static String page(String shipmentCode, String route) {
        return "{\"totalPage\":2,\"jsonTransportTaskList\":[{\"a1\":\"" + shipmentCode + "\",\"a4\":\"MILAVAN_2B\","
                + "\"a5\":\"" + route + "\",\"a16\":\"pk1\",\"a13\":[]}]}";
    }

    /**
     * Creates and binds a holder straight through the adapter instead of reading a laid-out child,
     * so any position can be inspected without layout; each call returns a new view.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void listsThePastOrdersPageByPageAndOpensOne() {
        server.ok(HISTORY_API, page("S1", "北线"));
        MyLoadTaskActivity activity = Robolectric.buildActivity(MyLoadTaskActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/myTransportTasks"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_loadtask_list);
        // The adapter counts more items than orders alone, so the wait needs more than 2 with one
        // order and more than 3 once the second order arrives.
        MtopServer.await(() -> list.getAdapter().getItemCount() > 2);

        assertEquals(1, server.received.get(HISTORY_API).getIntValue("pageNumber"));
        assertEquals("北线", ((TextView) row(list, 0).findViewById(R.id.tv_transport_name)).getText().toString());

        // The new reply takes over from the first, so the load-more request receives the second
        // order, and received keeps the latest body, which is why pageNumber then reads 2.
        server.ok(HISTORY_API, page("S2", "南线"));
        activity.onLoadMore();
        MtopServer.await(() -> list.getAdapter().getItemCount() > 3);
        assertEquals(2, server.received.get(HISTORY_API).getIntValue("pageNumber"));
        // Row 0 still showing the first route proves load-more appends rather than replaces.
        assertEquals("北线", ((TextView) row(list, 0).findViewById(R.id.tv_transport_name)).getText().toString());
        assertEquals("南线", ((TextView) row(list, 1).findViewById(R.id.tv_transport_name)).getText().toString());

        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the clicked row's shipment code, read back through
        // IntentHelper.
        assertEquals("S2", IntentHelper.getLoadTaskId(detail));
    }
}
