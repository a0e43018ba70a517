package com.milavan.tmsx.app.android.module.homepage;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.operate.modal.AppModal;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.hybrid.WXMessageFragment;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.app.android.module.homepage.event.LoadTaskUpdateEvent;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskPermissionFragment2;
import com.milavan.tmsx.app.android.module.homepage.fragment.LoadTaskWeexFragment;
import com.milavan.tmsx.app.android.module.homepage.fragment.UserFragment;
import com.milavan.tmsx.app.android.module.homepage.fragment.homepage.HomePageFragment;
import com.milavan.tmsx.app.android.module.homepage.ui.FloatDialog;
import com.milavan.wireless.hybridx.cpt.dialog.HxAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as the deep link tmscy://page/home opens it: its four tabs, deep links, message
 * dot, logout, the upgrade/contract checks and the entry pop-up.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * mtop API names the home screen calls at start-up; they are the keys for server.ok replies
     * and server.received requests.
     */
    private static final String CONTRACT_API = "mtop.cn.tmsx.transocean.driver.entry.queryContractList";
    private static final String ENTRY_API = "mtop.cn.tmsx.transocean.entry.app.query";
    private static final String UPLOAD_API = "mtop.cn.tmsx.transocean.entry.app.upload";

    private MtopServer server;
    /**
     * Filled by onEvent from EventBus posts; cleared by tests that only care about events after
     * opening.
     */
    private final List<LoadTaskUpdateEvent> events = new ArrayList<>();
    private ActivityController<HomePageActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new MtopServer();
        // What the splash screen does before any screen of the app: the start-up tasks.
        java.lang.reflect.Field hook = com.milavan.android.login.activity.SplashActivity.class.getDeclaredField("sInitListener");
        hook.setAccessible(true);
        ((com.milavan.android.login.activity.SplashActivity.InitListener) hook.get(null)).init();
        SplashEnterHelper.setSplashActivityEnter(true);
        CNSessionManager.getInstance().init(RuntimeEnvironment.getApplication());
        CnLoginInfo info = new CnLoginInfo();
        info.setSessionId("sid-1");
        info.setCnAccountId(10086L);
        // sid-1 and account 10086 make up the session that mtop calls and the per-user message-dot
        // preferences rely on.
        CNSessionManager.getInstance().saveCnLoginInfo(info);
        // Registered after the session exists and unregistered in tearDown, so this test instance
        // stops receiving events once it ends.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(LoadTaskUpdateEvent event) {
        events.add(event);
    }

    private HomePageActivity open() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/home"));
        controller = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        // Runs UI work posted during setup, such as tab selection and fragment transactions,
        // before the activity is returned.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * The tab pages share one container and are shown or hidden; the visible one is the single
     * non-hidden fragment with that id, or null when none is.
     */
    private static Fragment shownTab(HomePageActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.page_container && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static TabLayout tabs(HomePageActivity activity) {
        return activity.findViewById(R.id.tab_layout);
    }

    @Test
    public void opensOnTheTaskTabAndTappingATabShowsItsPage() {
        HomePageActivity activity = open();

        assertEquals(4, tabs(activity).getTabCount());
        // The screen opens with index 1, the task tab, selected out of four.
        assertEquals(1, tabs(activity).getSelectedTabPosition());
        assertTrue(shownTab(activity) instanceof LoadTaskPermissionFragment2);

        // Tabs react to clicks on their custom view, so the click goes there rather than to the
        // Tab object.
        tabs(activity).getTabAt(3).getCustomView().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownTab(activity) instanceof UserFragment);
        // The Weex tabs load their page from the main Weex project (its route table comes from the CDN).
        String main = "/milavan-wireless-yunpei/tms-cy-app-weex/";
        assertTrue(((UserFragment) shownTab(activity)).getmInstance().getBundleUrl().contains(main));
        tabs(activity).getTabAt(0).getCustomView().performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((HomePageFragment) shownTab(activity)).getmInstance().getBundleUrl().contains(main));
    }

    @Test
    public void deepLinksSelectTabsAndTheTaskLinkCarriesItsJumpParameters() {
        HomePageActivity activity = open();
        events.clear();

        // newIntent delivers a link to the running activity, as a second deep link would arrive.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tmscy://page/message")));
        ShadowLooper.idleMainLooper();
        assertEquals(2, tabs(activity).getSelectedTabPosition());
        assertTrue(shownTab(activity) instanceof WXMessageFragment);

        // selectedTab=2 here is a parameter for the task page, passed on in the event, while the
        // tab bar selects the task tab at index 1; jumpParam is URL-encoded JSON that arrives
        // parsed.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("tmscy://page/transportTasks?selectedTab=2&jumpParam=" + Uri.encode("{\"status\":\"doing\"}"))));
        ShadowLooper.idleMainLooper();
        assertEquals(1, tabs(activity).getSelectedTabPosition());
        assertEquals(1, events.size());
        assertEquals(false, events.get(0).isReset());
        assertEquals(Integer.valueOf(2), events.get(0).getSelectedTab());
        assertEquals("doing", events.get(0).getJumpParam().get("status"));

        // Tapping the selected task tab again asks the task page to refresh.
        tabs(activity).getTabAt(1).getCustomView().performClick();
        // The event is posted during the click itself, so no looper idling is needed before
        // counting.
        assertEquals(2, events.size());
        assertTrue(events.get(1).isReset());
    }

    @Test
    public void messageDotFollowsTheUnreadCountAndLogoutClosesTheScreen() {
        HomePageActivity activity = open();
        TextView dot = tabs(activity).getTabAt(2).getCustomView().findViewById(R.id.home_message_dot);
        // The preferences are per user: their name is the signed-in cnUserId followed by
        // MESSAGE_DOT_SP.
        android.content.SharedPreferences sp = activity.getSharedPreferences(
                UserManager.getInstance().getCnUserId() + HomePageActivity.MESSAGE_DOT_SP, Context.MODE_PRIVATE);

        // The dot reacts to the commit itself; no looper idling happens before the checks.
        sp.edit().putString("notifications_page_list", "7").commit();
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("7", dot.getText().toString());
        // Counts above 99 are capped: 150 shows as 99+, 7 shows as is, and 0 hides the dot.
        sp.edit().putString("notifications_page_list", "150").commit();
        assertEquals("99+", dot.getText().toString());
        sp.edit().putString("notifications_page_list", "0").commit();
        assertEquals(View.GONE, dot.getVisibility());

        // The logout broadcast action closes the home screen.
        activity.sendBroadcast(new Intent("com.milavan.ntms.app.common.login.out"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taskTabShowsThePermissionTipUntilGrantedThenTheTaskPage() {
        HomePageActivity activity = open();
        Fragment gate = shownTab(activity);
        assertEquals(View.VISIBLE, gate.getView().findViewById(R.id.permission_tip_view).getVisibility());
        // Until the permissions are granted, the gate hosts no task page in its content container.
        assertNull(gate.getChildFragmentManager().findFragmentById(com.mobile.auth.R.id.content));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // onResume is called directly, so the gate re-checks the permissions that were just
        // granted.
        gate.onResume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, gate.getView().findViewById(R.id.permission_tip_view).getVisibility());
        assertTrue(gate.getChildFragmentManager().findFragmentById(com.mobile.auth.R.id.content) instanceof LoadTaskWeexFragment);
    }

    @Test
    public void withNoUpgradeAnUnsignedContractAsksToSign() {
        // The reply lists two contracts, and only the second carries a name; the test expects a
        // contract-signing dialog to be shown.
        server.ok(CONTRACT_API, "{\"result\":{\"driverContractList\":["
                + "{\"sceneId\":\"13\",\"contractState\":\"2\",\"contractNo\":\"C0\"},"
                + "{\"sceneId\":\"14\",\"contractState\":\"2\",\"contractNo\":\"C1\",\"contractName\":\"运输协议\"}]}}");
        open();
        // The contract query runs asynchronously after opening, so the test waits until the alert
        // dialog appears.
        MtopServer.await(() -> ShadowDialog.getLatestDialog() instanceof HxAlertDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HxAlertDialog);
        assertTrue(dialog.isShowing());
        assertNotNull(server.received.get(CONTRACT_API));
    }

    @Test
    public void optionalUpgradeIsOfferedOncePerDayAForcedOneEveryTime() {
        HomePageActivity activity = open();
        AppModal modal = new AppModal();
        // An upgrade to this version produces a dialog, as the first call below shows.
        modal.appVersion = "99.0.0";
        modal.description = "新版本";

        // false marks an optional upgrade: a second offer on the same day shows no new dialog,
        // while a forced one (true) always shows one.
        activity.onUpgradeData(modal, false);
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first);
        activity.onUpgradeData(modal, false);
        assertSame(first, ShadowDialog.getLatestDialog());
        activity.onUpgradeData(modal, true);
        assertTrue(first != ShadowDialog.getLatestDialog());
    }

    @Test
    public void interceptedEntryShowsThePopUpAndReportsWhatTheDriverDid() {
        // One precondition, id 7, that may be skipped and has no countdown; its texts fill the
        // pop-up.
        server.ok(ENTRY_API, "{\"result\":{\"intercept\":true,\"preconditions\":[{\"id\":7,\"displayType\":2,"
                + "\"allowSkip\":true,\"countDown\":0,\"actionUrls\":{\"android\":{\"chengyun\":{\"type\":\"NATIVE\"}}},"
                + "\"texts\":{\"title\":\"请完善资料\",\"description\":\"完善后可接单\",\"skip\":\"跳过\",\"action\":\"去完善\"}}]}}");
        // The pop-up reports each driver action to the upload API, so it needs a reply too.
        server.ok(UPLOAD_API, "{}");
        HomePageActivity activity = open();
        // Waits for both the pop-up and its SHOW report, which arrive asynchronously after
        // opening.
        MtopServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && server.received.containsKey(UPLOAD_API));

        DialogFragment popUp = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        View view = popUp.getView();
        assertEquals("请完善资料", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("SHOW", server.received.get(UPLOAD_API).getString("actionType"));
        assertEquals(7, server.received.get(UPLOAD_API).getIntValue("id"));

        // Removing the SHOW report lets the next wait see only the report caused by the click.
        server.received.remove(UPLOAD_API);
        // rly_right is the action button: it reports POSITIVE and dismisses the pop-up.
        view.findViewById(R.id.rly_right).performClick();
        MtopServer.await(() -> server.received.containsKey(UPLOAD_API));
        assertEquals("POSITIVE", server.received.get(UPLOAD_API).getString("actionType"));
        assertFalse(popUp.isAdded());
    }

    @Test
    public void aPopUpWithoutAllowSkipShowsWithoutItsSkipButton() {
        // allowSkip is absent here, which must hide the skip button rly_left.
        server.ok(ENTRY_API, "{\"result\":{\"intercept\":true,\"preconditions\":[{\"id\":8,\"displayType\":2,\"countDown\":0,"
                + "\"texts\":{\"title\":\"请完善资料\",\"description\":\"完善后可接单\",\"skip\":\"跳过\",\"action\":\"去完善\"}}]}}");
        server.ok(UPLOAD_API, "{}");
        HomePageActivity activity = open();
        MtopServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);

        DialogFragment popUp = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(popUp);
        assertEquals("请完善资料", ((TextView) popUp.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, popUp.getView().findViewById(R.id.rly_left).getVisibility());
    }

    /**
     * The least a pop-up needs here: display type 2 with a title and an action text.
     */
    private static FloatDialog.DialogModel textPopUp() {
        FloatDialog.DialogModel model = new FloatDialog.DialogModel();
        model.displayType = 2;
        model.texts = JSON.parseObject("{\"title\":\"请完善资料\",\"action\":\"去完善\"}");
        return model;
    }

    @Test
    public void aPopUpHiddenBeforeItAppearsIsNotShown() {
        HomePageActivity activity = open();
        FloatDialog.showDialog(activity, textPopUp());
        // hide() runs before the looper has performed the show, so the pending show must not add
        // the fragment.
        FloatDialog.hide();
        ShadowLooper.idleMainLooper();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aHiddenPopUpLeavesNoStepForTheBackKey() {
        HomePageActivity activity = open();
        FloatDialog.showDialog(activity, textPopUp());
        ShadowLooper.idleMainLooper();
        // Hiding after the pop-up has appeared must leave no back-stack entry for the back key to
        // pop.
        FloatDialog.hide();
        ShadowLooper.idleMainLooper();

        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
