/*
 * Covers two diagnostics pieces. WSLifeCycleCallback watches activity lifecycles and hands each
 * paused page through WhiteScreenManager to the UploadListener, and NetWorkUtils names the kind of
 * the active connection. Host is that listener and adds every report to the shared list; tearDown
 * detaches both it and the lifecycle callback so neither carries into other tests.
 */
package com.milavan.wireless.divine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.whitescreen.WhiteScreenManager;
import com.milavan.wireless.divine.sdk.whitescreen.bean.PageType;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.ImageUploadListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.UploadListener;
import com.milavan.wireless.divine.sdk.whitescreen.listeners.WSLifeCycleCallback;
import com.milavan.wireless.divine.util.NetWorkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Diagnostics: white-screen pages reported when left, and the network kind. (Telling a blank page
 * from one with content needs a real renderer, which this machine's graphics mode lacks on Arm.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnoseTest {

    /**
     * One map per page report, added by Host.upload.
     */
    private final List<Map<String, String>> reports = new ArrayList<>();
    /**
     * Kept in a field so tearDown can unregister it.
     */
    private WSLifeCycleCallback callback;

    @After
    public void tearDown() {
        WhiteScreenManager.getInstance().setUploadListener(null);
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(callback);
    }

    /** The host's side of white-screen monitoring. */
    private class Host implements UploadListener {
        /**
         * Declines the image step, so only the data report goes through upload and uploadImage
         * stays empty.
         */
        public boolean willUploadImage() { return false; }
        public void uploadImage(String imagePath, ImageUploadListener callback) { }
        public void upload(HashMap<String, String> data) { reports.add(data); }
        /**
         * Pages are named by their simple class name, which is what the assertion matches as
         * "BlankPage".
         */
        public String getPageName(Object page) { return page.getClass().getSimpleName(); }
        public PageType getPageType(Object page) { return null; }
        public Map<String, String> extraParam(Object rawPage) { return null; }
        public boolean ignorePage(Object page) { return false; }
        public boolean countFragment(Object page) { return false; }
    }

    /**
     * Empty activities whose class names tell the pages apart in reports and in the black list.
     */
    public static class BlankPage extends Activity {
    }

    public static class ScanPage extends Activity {
    }

    @Test
    public void pageLeftBlankIsReportedUnlessBlackListed() {
        Application app = RuntimeEnvironment.getApplication();
        WhiteScreenManager.getInstance().setUploadListener(new Host());
        // Black-listing by fully qualified class name keeps ScanPage out of the reports.
        WhiteScreenManager.getInstance().addBlackPage(ScanPage.class.getName());
        callback = new WSLifeCycleCallback();
        // Registered after the listener is set and before any page starts, so both pages'
        // lifecycles are seen.
        app.registerActivityLifecycleCallbacks(callback);

        ActivityController<BlankPage> blank = Robolectric.buildActivity(BlankPage.class).setup();
        // A plain white decor background is what makes this page blank.
        blank.get().getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        // Pausing is the point at which the page is checked and reported.
        blank.pause();
        Robolectric.buildActivity(ScanPage.class).setup().pause();

        // Exactly one report: the blank page, and not the black-listed ScanPage.
        assertEquals(1, reports.size());
        assertEquals("BlankPage", reports.get(0).get("pageName"));
    }

    @Test
    public void networkKindFollowsTheActiveConnection() {
        Application app = RuntimeEnvironment.getApplication();
        DiagnoseSDK.instance().init(app, new DiagnoseConfig());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi NetworkInfo with subtype 0 and marked available.
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifiInfo, "mTypeName", "WIFI"); // as the system names it
        shadowOf(connectivity).setActiveNetworkInfo(wifiInfo);
        // Read while Wi-Fi is active; the active network is then cleared to check the
        // no-connection case.
        String wifi = NetWorkUtils.getNetWork();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertEquals("wifi", wifi);
        // With no active network the kind is "none".
        assertEquals("none", NetWorkUtils.getNetWork());
    }
}
