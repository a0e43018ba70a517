/*
 * Drives the task list fragment against a local MtopServer that records each request body by API
 * name and answers with canned JSON. Each test signs in, opens the list through
 * LoadTaskFragmentTest's helpers, clicks a view inside the card bound at adapter position 1, and
 * then waits on server.received or on the UI before asserting. tearDown logs out of the
 * TaskDataManager singleton so the session does not carry into the next test, and stops the server
 * this test created.
 */
package com.milavan.tmsx.app.android.module.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskFragment;
import com.milavan.tmsx.app.android.module.loadtask.TaskDetailActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.milavan.tmsx.app.android.module.homepage.LoadTaskFragmentTest.button;
import static com.milavan.tmsx.app.android.module.homepage.LoadTaskFragmentTest.open;
import static com.milavan.tmsx.app.android.module.homepage.LoadTaskFragmentTest.row;
import static com.milavan.tmsx.app.android.module.homepage.LoadTaskFragmentTest.tasks;
import static com.milavan.tmsx.app.android.module.homepage.LoadTaskFragmentTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A card's buttons, detail and contact on the native task list (furniture cards).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardOperationsTest {
    private static final String CANCEL_API = "mtop.milavan.tmsx.practice.platform.cancel.claim.order";
    private static final String RELATION_API = "mtop.milavan.tmsxpractice.furniture.so.relationbeforetransport";

    /**
     * A new server is created in every setUp, so received only ever holds requests from the
     * current test.
     */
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

    @Test
    public void cancelClaimButtonAsksThenReportsTheCardsUnit() {
        // The reply is registered before any click so the request sent after confirming gets an
        // answer.
        server.ok(CANCEL_API, "{}");
        // tasks(button(...)) builds a list reply whose card carries a button with that label,
        // which the click below finds by its text.
        LoadTaskFragment list = open(server, tasks(button("取消领单")));

        withText(row(list, 1), "取消领单").performClick();
        // The click by itself only opens a confirmation dialog; the test expects the cancel
        // request only after the dialog's confirm button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(TaskDetailActivityTest.dialogSays("确认取消领单"));
        confirm.findViewById(R.id.dialog_confirm_btn_confirm).performClick();
        // The request is sent asynchronously, so the test polls until the server has recorded it
        // instead of reading received at once.
        MtopServer.await(() -> server.received.containsKey(CANCEL_API));

        JSONObject sent = server.received.get(CANCEL_API);
        assertEquals("22001", sent.getString("actionType"));
        // The unit codes travel as a JSON array string, so one card with unit U1 yields exactly
        // ["U1"].
        assertEquals("[\"U1\"]", sent.getString("unitCodeList"));
        // The toast appears only after the reply is handled, so it is awaited; the assert then
        // reports the actual text if the wait ends without a match.
        MtopServer.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardDetailOpensTheFurnitureWaybillPageAndContactDialsTheConsumer() {
        server.ok(RELATION_API, "{}");
        LoadTaskFragment list = open(server, tasks(""));
        View card = row(list, 1);

        card.findViewById(R.id.ll_detail).performClick();
        // The detail area starts a page activity, and its URL extra must name this card's shipment
        // S2, unit U1 and a cardModel parameter.
        Intent page = shadowOf(list.getActivity()).getNextStartedActivity();
        String url = page.getStringExtra("key_weex_url");
        assertTrue(url, url.contains("shipmentCode=S2") && url.contains("externCode=U1") && url.contains("cardModel="));

        card.findViewById(R.id.rl_contact).performClick();
        // Contact starts a dial intent whose data holds the consumer's number; the relation
        // request and the dialed marker follow asynchronously.
        assertTrue(shadowOf(list.getActivity()).getNextStartedActivity().getData().toString().contains("13900000008"));
        MtopServer.await(() -> card.findViewById(R.id.iv_has_dial).getVisibility() == View.VISIBLE);
        // practiceReserveRequestList arrives as a JSON string inside the body, so it is parsed a
        // second time to read the first entry's shipment and order codes.
        JSONObject relation = JSON.parseArray(server.received.get(RELATION_API).getString("practiceReserveRequestList")).getJSONObject(0);
        assertEquals("S2", relation.getString("shipmentCode"));
        assertEquals("O1", relation.getString("orderCodeStr"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_has_dial).getVisibility());
    }
}
