/*
 * Opens each developer-tool screen in a debuggable app and checks what its buttons start and what
 * its inputs store. The stage goes to StageUtil and mock headers to SPUtils, while the callee,
 * proxy host and proxy version go to RemoteSPUtils, which RouterManager then reads. Screens are
 * driven through Robolectric shadows: started intents are read back, scan results are fed in with
 * receiveResult, and delayed work is run by idling the main looper. tearDown puts the stage back
 * to online because the environment test changes it and the menu test expects the online label.
 */
package com.milavan.tmsx.app.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.LinkServer;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.tools.daily.DailySettingActivity;
import com.milavan.tmsx.app.android.tools.link.LinkTestActivity;
import com.milavan.tmsx.app.android.tools.remote.NetPhoneActivity;
import com.milavan.tmsx.app.android.tools.remote.host.WeexHostActivity;
import com.milavan.tmsx.app.android.tools.remote.version.WeexVersionActivity;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

/**
 * The developer tools of a debug build: the menu, the floating entry, and the settings screens it
 * opens (mock headers, debug callee, Weex proxy host and version, Link demo).
 */
@RunWith(RobolectricTestRunner.class)
public class DevelopToolsTest {

    @Before
    public void setUp() {
        // Marks the application debuggable before any screen is built, since the tools are meant
        // for debug builds.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SplashEnterHelper.setSplashActivityEnter(true);
    }

    @After
    public void tearDown() {
        // Resets the stage changed by the environment test, so the online label does not depend on
        // test order.
        StageUtil.setStage(StageUtil.Stage.ONLINE);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String nextScreen(Activity from) {
        // Returns the class name of the next screen started, and throws if nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuShowsTheEnvironmentAndOpensItsScreens() {
        DevelopToolActivity menu = open(DevelopToolActivity.class);
        // The label reflects the online stage left by tearDown.
        assertEquals("当前环境：线上", ((TextView) menu.findViewById(R.id.tv_environment)).getText().toString());

        menu.findViewById(R.id.btn_link_demo).performClick();
        assertEquals(LinkTestActivity.class.getName(), nextScreen(menu));
        menu.findViewById(R.id.btn_weex_remote).performClick();
        assertEquals(WeexHostActivity.class.getName(), nextScreen(menu));

        menu.findViewById(R.id.btn_scan_Windvane).performClick();
        // The scan button starts a scanner for a result, and the test answers it with a URL
        // instead of scanning.
        Intent scan = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "https://h5.test/page.html"));
        Intent page = shadowOf(menu).getNextStartedActivity();
        // A scanned URL opens in the web container, with the URL passed as pageUrl.
        assertEquals(HxWVContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.test/page.html", page.getStringExtra("pageUrl"));
    }

    @Test
    public void environmentButtonKeepsTheStageAndRestartsTheApp() {
        DevelopToolActivity menu = open(DevelopToolActivity.class);

        menu.findViewById(R.id.btn_env_daily).performClick();
        // The restart is delayed, so two seconds of looper time are run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The chosen stage is saved before the process is killed, so the restarted app starts on
        // daily.
        assertEquals(StageUtil.Stage.DAILY, StageUtil.getStage());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void floatingEntryAppearsOnceOverlaysAreAllowedAndOpensTheMenu() {
        DevelopToolActivity menu = open(DevelopToolActivity.class);
        menu.findViewById(R.id.btn_float_tool).performClick();
        // Without the overlay permission, the button first asks for it through the system
        // settings.
        Intent settings = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // Returning from settings with the permission now granted is what adds the floating entry.
        shadowOf(menu).receiveResult(settings, Activity.RESULT_OK, null);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View entry = null;
        // The entry is looked for among the views the shadow window manager holds. If none was
        // added, entry stays null and the touch below throws.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof com.milavan.android.zpb.test.CustomMoveButton) {
                entry = view;
            }
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap, not a drag.
        entry.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        entry.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        // The menu is started from the application context, not from an activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DevelopToolActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void dailySettingKeepsTheScannedMockHeadersAndTheSwitch() {
        DailySettingActivity daily = open(DailySettingActivity.class);

        daily.findViewById(R.id.toolbar_btn_right).performClick();
        Intent scan = shadowOf(daily).getNextStartedActivityForResult().intent;
        // The mockHeaders query parameter is URL-encoded JSON, and it is stored and shown decoded.
        shadowOf(daily).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "https://mock.test/?mockHeaders=%7B%22x-project%22%3A%22p9%22%7D"));
        ((SwitchButton) daily.findViewById(R.id.gp_switch_button)).setChecked(true);

        assertEquals("{\"x-project\":\"p9\"}", SPUtils.instance().getString("mockHeaders", ""));
        assertEquals("{\"x-project\":\"p9\"}", ((TextView) daily.findViewById(R.id.tv_result)).getText().toString());
        // Turning the switch on stores the daily-project flag.
        assertTrue(RemoteSPUtils.instance().getBoolean("gp_daily_project_open", false));
    }

    @Test
    public void netPhoneKeepsTheDebugCalleeAndItsSwitch() {
        NetPhoneActivity netPhone = open(NetPhoneActivity.class);

        ((EditText) netPhone.findViewById(R.id.et_number)).setText(" 13911112222 ");
        ((SwitchButton) netPhone.findViewById(R.id.switch_button)).setChecked(true);

        // The callee is stored trimmed of the spaces typed around it.
        assertEquals("13911112222", RemoteSPUtils.instance().getString("develop_tool_net_phone", ""));
        assertTrue(RemoteSPUtils.instance().getBoolean("develop_tool_net_phone_switch", false));
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_project);
        // A measure spec of 0 is unspecified. Laying out at 1000 by 2000 gives the list room to
        // bind its rows; without this, findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // A row outside the laid-out area would give a null holder here and throw.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void proxyHostOfAProjectServesItsWeexPages() {
        WeexHostActivity host = open(WeexHostActivity.class);

        ((EditText) host.findViewById(R.id.et_ip)).setText("192.168.1.5");
        ((SwitchButton) row(host, 1).findViewById(R.id.switch_button)).setChecked(true);

        // The row shows the typed IP with port 8080.
        assertEquals("http://192.168.1.5:8080", ((TextView) row(host, 1).findViewById(R.id.tv_url)).getText().toString());
        // Row 1 belongs to this project, so its pages now load from the proxy, with a trailing
        // slash on the prefix.
        assertEquals("http://192.168.1.5:8080/", RouterManager.getInstance().getWeexUrlPrefix("milavan-tmsx/tmsx-app-weex"));
        // Another project keeps no proxy host, so the switch affects only its own row.
        assertFalse(RemoteSPUtils.instance().hasProxyHost("cntmsx/miniapp-h5"));
    }

    @Test
    public void proxyVersionOfAProjectIsTheVersionItsPagesUse() {
        WeexVersionActivity version = open(WeexVersionActivity.class);

        View tmsx = row(version, 1);
        ((SwitchButton) tmsx.findViewById(R.id.switch_button)).setChecked(true);
        ((EditText) tmsx.findViewById(R.id.et_version)).setText("9.9.9");

        // With the switch on, the typed version is the one the router uses for this project.
        assertEquals("9.9.9", RouterManager.getInstance().getWeexVersionByBizCode("milavan-tmsx/tmsx-app-weex"));
        ((SwitchButton) tmsx.findViewById(R.id.switch_button)).setChecked(false);
        // Turning the switch off removes the stored version rather than leaving it in place.
        assertFalse(RemoteSPUtils.instance().hasProxyVersion("milavan-tmsx/tmsx-app-weex"));
    }

    @Test
    public void linkDemoShowsTheGatewayAnswer() throws Exception {
        // A local Link gateway stub, stopped in finally even when an assertion fails.
        LinkServer gateway = new LinkServer();
        try {
            gateway.reply("TMSX_V2X_APP_CONFIG_GET", "{\"result\":{\"success\":true,\"data\":{\"weexVersion\":\"3.1.0\"}}}");
            LinkServer.prepareDevice();
            LinkTestActivity demo = open(LinkTestActivity.class);
            TextView result = demo.findViewById(R.id.tv_result);

            demo.findViewById(R.id.btn_non_auth_http_async).performClick();
            // The answer arrives asynchronously, so the wait ends once the result text is filled.
            MtopServer.await(() -> result.getText().length() > 0);

            // The request carried the APP business code, and the text shown is the gateway's JSON
            // with the stubbed version.
            assertEquals("APP", gateway.params("TMSX_V2X_APP_CONFIG_GET").getString("bizCode"));
            assertEquals("3.1.0", JSON.parseObject(result.getText().toString()).getJSONObject("data").getString("weexVersion"));
        } finally {
            gateway.stop();
        }
    }
}
