/*
 * Tests the navigation flows against a real app start. Each test starts a local Gateway, runs the
 * start-up tasks and signs in, then drives NavigationAdapterImpl or CustomNavActivity. It checks
 * the intents, toasts, clipboard text, mtop calls and windows these produce. openRoutePage sets
 * the static options and lets the navigation page library build the launch intent, which then
 * builds the activity, so the page reads its options the way a normal start would. The gateway is
 * stopped after each test so its system property does not carry over.
 */
package com.milavan.tmsx.middleware.component.amap.nav;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.milavan.tmsx.app.android.widget.SlideView;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.milavan.tmsx.middleware.component.amap.window.CustomNaviWindowView;
import com.milavan.wireless.cacheservice.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Navigation: the external map app (J2), and the in-app navigation page (J3) with its arrival
 * report, its float window (J4) and the home-key watcher (J13).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Created fresh for each test; setUp creates it before startApp.
     */
    private AppTestSupport.Gateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new AppTestSupport.Gateway();
        AppTestSupport.startApp();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void externalMapAppGetsTheRouteAndTheNameIsCopied() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the map app installed, nothing is started and a toast asks the user to download
        // it.
        NavigationAdapterImpl.navGaoDe(121.5, 31.2, "上海 站");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("请先下载高德app", ShadowToast.getTextOfLatestToast());

        PackageInfo mapApp = new PackageInfo();
        mapApp.packageName = "com.autonavi.minimap";
        // Registering the package is enough for the installed-app check to pass.
        shadowOf(app.getPackageManager()).installPackage(mapApp);
        NavigationAdapterImpl.navGaoDe(121.5, 31.2, "上海 站");

        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("com.autonavi.minimap", route.getPackage());
        // Latitude goes to dlat and longitude to dlon, which shows that the longitude-first
        // argument order was followed.
        assertEquals("31.2", route.getData().getQueryParameter("dlat"));
        assertEquals("121.5", route.getData().getQueryParameter("dlon"));
        assertEquals("上海 站", route.getData().getQueryParameter("dname"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The destination name is also put on the clipboard.
        assertEquals("上海 站", clipboard.getText().toString());
    }

    @Test
    public void arrivalSliderReportsTheStopAndClosesThePage() throws Exception {
        CustomNavActivity page = openRoutePage(true).get();
        SlideView slider = find(page.getWindow().getDecorView(), SlideView.class);
        View container = (View) slider.getParent();
        // The arrival slider is hidden until the engine reports arrival.
        assertEquals(View.GONE, container.getVisibility());

        // The navigation engine tells the page it has arrived.
        page.onArriveDestination(true);
        assertEquals(View.VISIBLE, container.getVisibility());
        // Lays the slider out 600 pixels wide, so a drag to 200 is a partial slide and a drag to
        // 600 covers the full width.
        slider.layout(0, 0, 600, 100);

        drag(slider, 200);
        // A second of looper time plus a short real sleep gives any report from the partial drag a
        // chance to reach the gateway before the test checks that none did.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertNull("a partial slide reports nothing", gateway.last("mtop.milavan.tmsx.practice.platform.task.report"));

        drag(slider, 600);
        // A full drag is expected to send the report and finish the page; waitFor covers the
        // network round trip.
        AppTestSupport.waitFor(page::isFinishing);
        com.alibaba.fastjson.JSONObject data = gateway.last("mtop.milavan.tmsx.practice.platform.task.report").getJSONObject("data");
        // shipmentCode and stopPointId come from the options openRoutePage sets, S1 and P1.
        assertEquals("S1", data.getString("shipmentCode"));
        assertEquals("P1", data.getString("stopPointId"));
        assertEquals(11001, data.getIntValue("actionType"));
        assertEquals("到达成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeKeyDuringNavigationMinimizesToTheFloatWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted and the stored flag is set before the page opens, so the
        // home key is expected to go straight to the float window.
        ShadowSettings.setCanDrawOverlays(true);
        SpUtil.getInstance().putBoolean("hasShowNaviFloatWindow", true);
        ActivityController<CustomNavActivity> controller = openRoutePage(false);
        CustomNavActivity page = controller.get();
        // The page is told that navigation has started before the home key arrives.
        page.onStartNavi(1);

        // The home-key press arrives as a close-system-dialogs broadcast with reason "homekey",
        // which the page's watcher receives.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The window appears only after the broadcast is handled, so the test waits until the
        // window manager holds it.
        AppTestSupport.waitFor(() -> floatWindow(app) != null);
        CustomNaviWindowView window = floatWindow(app);

        // A tap on the window brings the navigation page back.
        shadowOf(app).clearNextStartedActivities();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The up lands 2 and 1 pixels from the down, close enough to count as a tap rather than a
        // drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 52, 51, 0));
        // The window may start the page from the page's context or from the application's, so both
        // are checked.
        Intent back = shadowOf(page).getNextStartedActivity();
        if (back == null) {
            back = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(CustomNavActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("restore", false));

        // Its close icon ends the navigation, and the closed page takes the window away.
        window.getChildAt(window.getChildCount() - 1).performClick();
        AppTestSupport.waitFor(page::isFinishing);
        // Destroying the page is expected to remove the window, so floatWindow no longer finds it.
        controller.pause().stop().destroy();
        assertNull(floatWindow(app));
    }

    private static ActivityController<CustomNavActivity> openRoutePage(boolean canInStation) {
        NavigatorOptions options = new NavigatorOptions();
        options.latitude = 31.2;
        options.longitude = 121.5;
        options.extendInfo = new NavigatorOptions.ExtendInfo();
        options.extendInfo.canInStation = canInStation;
        options.extendInfo.stopPointInfo = new NavigatorOptions.StopPointInfo();
        options.extendInfo.stopPointInfo.shipmentCode = "S1";
        options.extendInfo.stopPointInfo.stopPointCode = "P1";
        options.extendInfo.stopPointInfo.orgId = "O1";
        // What startNavigation does once it has a location fix.
        NavigationAdapterImpl.mNavigatorOptions = options;
        Application app = RuntimeEnvironment.getApplication();
        // The library is asked to open its route page with CustomNavActivity as the page class;
        // the intent it starts is read back and used to build the activity.
        AmapNaviPage.getInstance().showRouteActivity(app, new AmapNaviParams(new Poi("", new LatLng(31.0, 121.0), ""), null,
                new Poi("站", new LatLng(31.2, 121.5), ""), AmapNaviType.DRIVER, AmapPageType.ROUTE), null, CustomNavActivity.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume.
        return Robolectric.buildActivity(CustomNavActivity.class, intent).setup();
    }

    /**
     * A down at x 40, one move straight to toX, then an up there, 10 ms apart with no intermediate
     * moves.
     */
    private static void drag(View view, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    private static CustomNaviWindowView floatWindow(Application app) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists every view added through the window manager; the first
        // CustomNaviWindowView found is the float window, and the result is null when none is
        // attached.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        for (View view : views) {
            if (view instanceof CustomNaviWindowView) {
                return (CustomNaviWindowView) view;
            }
        }
        return null;
    }

    /**
     * A depth-first search of the view tree that returns the first view of the type, including the
     * root itself, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
