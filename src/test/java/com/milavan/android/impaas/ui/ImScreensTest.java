/*
 * Drives the IM activities and fragments under Robolectric with a signed-in user and an
 * MtopGateway serving contact data. Screens open through ActivityControllers, which tearDown takes
 * back down. Fragments are hosted in a plain FragmentActivity. RecyclerViews are measured and laid
 * out by hand at 480x800 before their rows are read, because nothing else lays them out here. A
 * tap that starts an activity is followed by opening the recorded intent.
 */
package com.milavan.android.impaas.ui;

import static com.milavan.android.impaas.ImTest.login;
import static com.milavan.android.impaas.ImTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.ark.AIMConversation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.impaas.ImTest;
import com.milavan.android.impaas.MtopGateway;
import com.milavan.android.impaas.R;
import com.milavan.android.impaas.ui.chat.ChatActivity;
import com.milavan.android.impaas.ui.contact.ContactFragment;
import com.milavan.android.impaas.ui.search.SearchActivity;
import com.milavan.android.impaas.ui.session.SessionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The native IM screens: contacts (from the mtop gateway on this machine), new chat by id, the
 * conversation list and the chat screen, with the user signed in to IM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.milavan.android.impaas")
public class ImScreensTest {

    private MtopGateway gateway;
    /**
     * Every controller a test opened, so tearDown can close each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gateway = new MtopGateway();
        // Sign-in comes before any screen opens, because the screens use the IM session.
        login("me");
    }

    @After
    public void tearDown() {
        // Closing the screens takes their IM listeners away again.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        gateway.stop();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume so its views exist.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = open(FragmentActivity.class, null);
        // commitNow attaches the fragment synchronously, so its view exists as soon as host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Measure and layout are forced on every call so rows added since the last call become
        // children; without them getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // Reads a TextView inside the laid-out child at that index, which is not an adapter
        // position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the first row of a list and opens the screen it starts, as the system would. */
    private ChatActivity openFirstRow(RecyclerView rows) {
        rows.getChildAt(0).performClick();
        // Robolectric only records the started intent, so the test must open it itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return open(ChatActivity.class, intent);
    }

    private static RecyclerView chatRows(ChatActivity chat) {
        return list(chat.findViewById(android.R.id.content), R.id.recycler_view);
    }

    @Test
    public void contactTapOpensChatWhereTypedTextIsSent() {
        // The contact API is answered before the fragment asks for it, and the request must carry
        // the signed-in uid as accountId.
        gateway.answer("mtop.milavan.transport.platform.tmsEmployeeMtopFacade.all",
                "{\"result\":[{\"name\":\"Sun Li\",\"uid\":\"sun\",\"mobile\":\"139\"}]}");
        ContactFragment contacts = new ContactFragment();
        host(contacts);
        // Rows load asynchronously from the gateway, so the list is laid out again until one row
        // shows.
        waitFor(() -> list(contacts.getView(), R.id.rv_contact).getChildCount() == 1);
        RecyclerView rows = list(contacts.getView(), R.id.rv_contact);
        assertEquals("Sun Li", text(rows, 0, R.id.tv_name));
        JSONObject asked = JSON.parseObject(gateway.requests("mtop.milavan.transport.platform.tmsEmployeeMtopFacade.all").get(0));
        assertEquals("me", asked.getString("accountId"));

        ChatActivity chat = openFirstRow(rows);
        // The chat title must equal the tapped contact's name.
        assertEquals("Sun Li", chat.getTitle().toString());
        ((EditText) chat.findViewById(R.id.et_msg)).setText("hi");
        chat.findViewById(R.id.tv_send).performClick();
        waitFor(() -> chatRows(chat).getChildCount() == 1);
        assertEquals("hi", text(chatRows(chat), 0, R.id.tv_msg));
        // After sending, the message shows as the only row and the input field is cleared.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
    }

    @Test
    public void newChatByIdShowsInConversationListAndOpens() {
        SessionFragment sessions = new SessionFragment();
        host(sessions);
        // The conversation list is already open, so the new conversation must reach it while it is
        // showing.
        SearchActivity search = open(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.et_id)).setText("qian");
        search.findViewById(R.id.btn_create).performClick();
        // Success is detected through the text of the latest toast, and the search screen must
        // finish itself.
        waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(search.isFinishing());

        waitFor(() -> list(sessions.getView(), R.id.recycler_view).getChildCount() > 0);
        RecyclerView rows = list(sessions.getView(), R.id.recycler_view);
        // The row and the chat it opens must both show the same expected name.
        assertEquals("别人", text(rows, 0, R.id.tv_name));
        assertEquals("别人", openFirstRow(rows).getTitle().toString());
    }

    @Test
    public void chatShowsAnImageMessageFromThePage() throws Exception {
        SessionFragment sessions = new SessionFragment();
        host(sessions);
        // The conversation and the image message are made through the bridge, as a page would,
        // while the list screen is open.
        ImTest.call("createSingleConversation", "{\"corpId\":\"c1\",\"memberList\":{\"me\":{},\"zhao\":{}}}");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Three arbitrary bytes are enough for the file to send.
            out.write(new byte[]{1, 2, 3});
        }
        ImTest.call("sendImageMessage", "{\"path\":\"" + image.getPath() + "\",\"corpId\":\"c1\",\"cid\":\"me:zhao\"}");
        waitFor(() -> list(sessions.getView(), R.id.recycler_view).getChildCount() > 0);

        ChatActivity chat = openFirstRow(list(sessions.getView(), R.id.recycler_view));
        // The chat screen must show the image message as its single row.
        waitFor(() -> chatRows(chat).getChildCount() == 1);
    }
}
