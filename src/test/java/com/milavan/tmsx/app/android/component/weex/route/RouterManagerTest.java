/*
 * Exercises the singleton RouterManager against route tables kept in the weex_project_info_cache
 * preferences and fetched from local backends. setUp runs app start, points the singleton at this
 * test's Application, seeds the main project's cached table and calls initProjectInfoList so the
 * router loads it. Tests then turn route keys, bundle URLs and links into Intents with openUrl, or
 * into bundle URLs with buildWeexUrl. Other tests trigger downloads or sign-in events and poll
 * until background work shows up. Setting the debuggable flag and saving a proxy host makes the
 * router take a project's files from that host.
 */
package com.milavan.tmsx.app.android.component.weex.route;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.android.login.config.UserLoginInfo;
import com.milavan.operate.DmopConfigurer;
import com.milavan.tmsx.app.android.component.AppStart;
import com.milavan.tmsx.app.android.component.LocalBackend;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
import com.milavan.tmsx.app.android.component.weex.route.pojo.ProjectInfo;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.component.weexv2.NativeWebViewActivity;
import com.milavan.tmsx.app.android.component.weexv2.Weex2ContainerActivity;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's router: route keys and links become the screens that show them, from route tables
 * kept on the device and refreshed from the bundle host.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterManagerTest {

    /**
     * The main project's bizCode: it is both its key in the cache preferences and a segment of its
     * bundle URLs.
     */
    private static final String MAIN = "milavan-wireless-yunpei/tms-cy-app-weex";
    private Application app;
    private RouterManager router;

    @Before
    public void setUp() {
        AppStart.run();
        app = RuntimeEnvironment.getApplication();
        router = RouterManager.getInstance();
        // the router keeps the application it was first set up with; each test here has a new one
        ReflectionHelpers.setField(router, "mContext", app);
        // the route table of the main project as a previous download left it
        app.getSharedPreferences("weex_project_info_cache", Context.MODE_PRIVATE).edit()
                .putString(MAIN, "{\"bizName\":\"main\",\"bizCode\":\"" + MAIN + "\",\"weexVersion\":\"1.60.0\","
                        + "\"platform\":\"founder\",\"route\":{\"main/home\":\"pages/home.js\"}}").commit();
        // Must follow the commit, so that the router reads the seeded table.
        router.initProjectInfoList();
    }

    @Test
    public void routeKeysAndLinksBecomeTheirScreens() {
        // The key main/home maps to pages/home.js, which is joined to the CDN base, the bizCode
        // and the version 1.60.0; the query a=1 is kept.
        Intent weex = router.openUrl(app, "tmscy://weex/main/home?a=1");
        assertEquals(WeexContainerActivity.class.getName(), weex.getComponent().getClassName());
        assertEquals("https://cn.cdn.example/" + MAIN + "/1.60.0/pages/home.js?a=1", weex.getStringExtra(RouterManager.KEY_WEEX_URL));
        // The page name is the route key with slashes turned into underscores and a page_ prefix:
        // main/home gives page_main_home.
        assertEquals("page_main_home", weex.getStringExtra(RouterManager.KEY_PAGE_NAME_KEY));

        Intent weex2 = router.openUrl(app, "tmscy://weex2/main/home");
        assertEquals(Weex2ContainerActivity.class.getName(), weex2.getComponent().getClassName());

        // Map parameters are appended form-encoded: the value "a b" becomes a+b.
        Intent bundle = router.openUrl(app, "http://127.0.0.1:9/biz/list.js", Collections.singletonMap("id", "a b"));
        assertEquals("http://127.0.0.1:9/biz/list.js?id=a+b", bundle.getStringExtra(RouterManager.KEY_WEEX_URL));

        // A relative bundle path is resolved against the named project's CDN base and current
        // version.
        Intent relative = router.openUrl(app, "pages/task.js", MAIN);
        assertEquals("https://cn.cdn.example/" + MAIN + "/1.60.0/pages/task.js", relative.getStringExtra(RouterManager.KEY_WEEX_URL));

        // A native page link is passed through unchanged as the intent's data.
        Intent nativePage = router.openUrl(app, "tmscy://page/home");
        assertEquals("tmscy://page/home", nativePage.getDataString());
        assertEquals("1.60.0", router.getWeexVersionByBizCode(MAIN));
    }

    @Test
    public void webPagesAreOpenedByTheRouterItself() {
        // A null result means the router started the screen itself, which isOpenedByRouter then
        // reports.
        assertNull(router.openUrl(app, "tmsx://cnnative/webview?url=http://127.0.0.1:9/a.html"));
        assertTrue(router.isOpenedByRouter());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/a.html", web.getStringExtra("url"));

        // A plain http link is also opened by the router, in the hybrid web container.
        assertNull(router.openUrl(app, "http://127.0.0.1:9/help.html"));
        assertEquals(HxWVContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadedRouteTableIsUsedAndKept() throws Exception {
        LocalBackend backend = new LocalBackend();
        try {
            // a debug build with the developer's bundle host on this machine
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            String bizCode = "milavan-tmsx/tmsx-app-weex";
            // The proxy host is stored per bizCode, so only this project's files come from the
            // backend.
            RemoteSPUtils.instance().saveProxyHost(bizCode, backend.url() + "/dev");
            backend.replies.put("/dev/static/weex-route-config.json", "{\"tmsxMain/order/list\":\"pages/order/list.js\"}");

            // The version and platform given here do not appear in the expected URLs, which are
            // built from the proxy host path.
            router.downloadRouteInfo(new ProjectInfo("tmsxMain", bizCode, "3.9.0", "def"));
            // While the route is unknown, buildWeexUrl returns a URL ending in "/"; the loop waits
            // up to 200 rounds of 25 ms (5 s), running pending page work each round.
            for (int i = 0; i < 200 && router.buildWeexUrl("tmscy://weex/tmsxMain/order/list").endsWith("/"); i++) {
                Thread.sleep(25);
                WeexPage.idle();
            }

            assertEquals(backend.url() + "/dev/pages/order/list.js?a=1", router.buildWeexUrl("tmscy://weex/tmsxMain/order/list?a=1"));
            // Reloading from the preferences must keep the downloaded route, which shows the table
            // was written to the cache.
            router.initProjectInfoList();
            assertEquals(backend.url() + "/dev/pages/order/list.js", router.buildWeexUrl("tmscy://weex/tmsxMain/order/list"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void routeTablesAreFetchedAtSignInAndAgainAfterFiveMinutes() throws Exception {
        LocalBackend backend = new LocalBackend();
        // Points the configuration fetch at the local backend; the property is cleared in finally
        // so it does not reach other tests.
        System.setProperty(DmopConfigurer.PROP_CONFIG_URL, backend.url() + "/dmop");
        try {
            UserLoginInfo signedIn = new UserLoginInfo();
            signedIn.loginSuccess = true;
            // A successful sign-in posted on the EventBus triggers the first route-table fetch.
            EventBus.getDefault().post(signedIn);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 200 && fetches(backend) == 0; i++) {
                Thread.sleep(25);
            }
            // Advancing main-looper time by 299 s must not trigger a second fetch; the sleep gives
            // a wrongly started fetch time to arrive.
            ShadowLooper.idleMainLooper(299, TimeUnit.SECONDS);
            Thread.sleep(300);
            assertEquals(1, fetches(backend));

            // One more second brings the total to 300 s, five minutes, at which the second fetch
            // is due.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (int i = 0; i < 200 && fetches(backend) == 1; i++) {
                Thread.sleep(25);
            }
            assertEquals(2, fetches(backend));
        } finally {
            System.clearProperty(DmopConfigurer.PROP_CONFIG_URL);
            backend.stop();
        }
    }

    @Test
    public void h5RouteTableTakesTheVersionSetAtSignIn() throws Exception {
        String h5 = "cntmsx/miniapp-h5";
        app.getSharedPreferences("weex_project_info_cache", Context.MODE_PRIVATE).edit()
                .putString(h5, "{\"bizName\":\"h5Main\",\"bizCode\":\"" + h5 + "\",\"weexVersion\":\"0.23.0\","
                        + "\"platform\":\"cone_non_assets\",\"route\":{}}").commit();
        router.initProjectInfoList();
        LocalBackend backend = new LocalBackend();
        try {
            // a debug build with the developer's bundle host on this machine
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            RemoteSPUtils.instance().saveProxyHost(h5, backend.url() + "/h5");
            UserLoginInfo signedIn = new UserLoginInfo();
            signedIn.loginSuccess = true;
            EventBus.getDefault().post(signedIn);

            // The cached table says 0.23.0, so the expected 1.10.1 can only come from what the
            // sign-in event set.
            assertEquals("1.10.1", router.getWeexVersionByBizCode(h5, false));
        } finally {
            backend.stop();
        }
    }

    /**
     * Counts only the configuration fetches, recognised by their /dmop?cpCodes= prefix, and
     * ignores any other request to the backend.
     */
    private static int fetches(LocalBackend backend) {
        int n = 0;
        // Iterates over an array copy of the recorded requests rather than over the list itself.
        for (String request : backend.requests.toArray(new String[0])) {
            n += request.startsWith("/dmop?cpCodes=") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void mainRouteTablePreloadsItsPagesThroughTheDownloadService() throws Exception {
        LocalBackend backend = new LocalBackend();
        try {
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            RemoteSPUtils.instance().saveProxyHost(MAIN, backend.url() + "/dev");
            backend.replies.put("/dev/static/weex-route-config.json", "{\"main/home\":\"pages/home.js\"}");
            backend.replies.put("/dev/pages/home.js", "// home");

            router.downloadRouteInfo(new ProjectInfo("main", MAIN, "1.60.0", "founder"));
            // The preloaded bundle is stored under the app's external downloads directory, at the
            // same relative path it has on the proxy host.
            File bundle = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dev/pages/home.js");
            for (int i = 0; i < 200 && !bundle.exists(); i++) {
                Thread.sleep(25);
                WeexPage.idle();
            }
            assertTrue(bundle.exists());
        } finally {
            backend.stop();
        }
    }
}
