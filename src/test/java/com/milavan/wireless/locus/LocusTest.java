/*
 * Exercises Locus with both its tracking and one-shot engines set to androidNative. GPS fixes are
 * fed through Robolectric's shadow LocationManager, and the tests wait for them to come out of the
 * listener, the last-location store and the recent-fix filter. setUp runs Locus.init before every
 * test, so each call sees the same params. tearDown clears the process-wide listener so that one
 * test's callbacks never collect another test's fixes.
 */
package com.milavan.wireless.locus;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Track recording and single fixes with the device's own location engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocusTest {

    private Application app;
    /**
     * Fixes handed to onLocationSaved by the first test's listener; JUnit builds a new instance,
     * and so a new list, for each test.
     */
    private final List<SimpleLocation> saved = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants fine and coarse location before init, so the start calls below find both
        // permissions granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocusParams params = CNConfig.getDefaultLocusParams();
        // Picks the native engine for both tracking and single requests, so fixes come from
        // android.location.LocationManager, which the tests can feed.
        params.setTrackingEngineName("androidNative");
        params.setOnceEngineName("androidNative");
        params.setTrackInterval(2);
        Locus.init(app, "key", "secret", params);
    }

    @After
    public void tearDown() {
        Locus.setOnLocationProcessListener(null);
    }

    /**
     * Builds a GPS-provider fix with accuracy 5, stamped with the current time so it reads as
     * fresh.
     */
    private static Location gpsFix(double lat, double lon) {
        Location fix = new Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /**
     * Polls the condition, idling the main looper between 20 ms sleeps, and gives up silently
     * after 20 seconds; the caller's assertions then fail on the empty result instead of the test
     * hanging.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void trackSavesTheFixesTheDeviceReports() throws Exception {
        final List<String> steps = new ArrayList<>();
        Locus.setOnLocationProcessListener(new LocationProcessListener() {
            public void onStartLocation() { steps.add("start"); }
            public void onStopLocation() { steps.add("stop"); }
            public void onAcquireLocation() { steps.add("acquire"); }
            public void onSaveLocation() { }
            public void onLocationSaved(SimpleLocation location, LocationInterceptParams params) { saved.add(location); }
            public void onReportSuccess(String type, String responseJson) { }
            public void onReportError(String type, String errorCode, String errorMsg) { }
            public void onBindUserError() { }
            public boolean onLocationSaveInterceptWithParams(SimpleLocation location, LocationInterceptParams params) { return false; }
        });

        Locus.startTrack(app);
        // The engine may hold its own context, so the LocationManager to feed is taken from that
        // context rather than from the application.
        Context engineContext = LocationManager.getInstance(app).getContext();
        android.location.LocationManager device =
                (android.location.LocationManager) engineContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).simulateLocation(gpsFix(30.2741, 120.1551));
        await(() -> !saved.isEmpty());
        Locus.endTrack(app);

        // Only the first two steps are pinned, start then acquire; stop is checked by membership
        // because more steps may come before it.
        assertEquals(Arrays.asList("start", "acquire"), steps.subList(0, 2));
        // Tolerance of 0.02 degrees around the simulated 30.2741, 120.1551.
        assertEquals(30.27, saved.get(0).latitude, 0.02);
        assertEquals(120.15, saved.get(0).longitude, 0.02);
        // Zero tolerance: the stored last location must be exactly the first fix the listener saw.
        assertEquals(saved.get(0).latitude, Locus.getLastLocation(app).latitude, 0);
        assertTrue(steps.contains("stop"));
        assertFalse(LocationManager.getInstance(app).isStartedLocation());
    }

    @Test
    public void onceLocationAnswersWithTheNextFix() throws Exception {
        final List<AMapLocation> answers = new ArrayList<>();

        // The single request reads from the application's own LocationManager, which is the one
        // fed below, unlike the track tests.
        Locus.requestOnceLocation(app, answers::add);
        android.location.LocationManager device = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).simulateLocation(gpsFix(39.9042, 116.4074));
        await(() -> !answers.isEmpty());

        assertEquals(39.90, answers.get(0).getLatitude(), 0.02);
        // A native GPS fix must come back as an AMapLocation of type LOCATION_TYPE_GPS.
        assertEquals(AMapLocation.LOCATION_TYPE_GPS, answers.get(0).getLocationType());
    }

    @Test
    public void nativeFixesPassTheRecentFilter() throws Exception {
        Locus.startTrack(app);
        Context engineContext = LocationManager.getInstance(app).getContext();
        shadowOf((android.location.LocationManager) engineContext.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(gpsFix(31.2304, 121.4737));
        // Waits for a latitude above 31, which only the fix fed here at 31.2304 meets, so a last
        // location kept from an earlier fix does not end the wait early.
        await(() -> Locus.getLastLocation(app) != null && Locus.getLastLocation(app).latitude > 31);
        Locus.endTrack(app);

        // Passes 5 and checks only the last element of the list, which must be the fix fed above.
        List<AMapLocation> recent = Locus.getFilterLastPureLocations(app, 5);
        assertEquals(31.23, recent.get(recent.size() - 1).getLatitude(), 0.02);
    }
}
