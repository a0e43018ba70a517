/*
 * Builds GeoFenceManagerImpl with a callback that records calls, and reports one created fence
 * with custom id "site" by calling onGeoFenceCreateFinished directly. It then sends fence
 * broadcasts with the stayed and the location-failed status. After each broadcast the main looper
 * is idled and an "after" marker is added, so the order of the list shows which broadcast produced
 * which call.
 */
package com.milavan.tmsx.app.android.component.amap.geofence;

import android.app.Application;
import android.content.Intent;

import com.amap.api.fence.GeoFence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Fence broadcasts of the location SDK reach the fence callbacks by their status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoFenceManagerImplTest {

    @Test
    public void stayedFenceCallsStayAndLocationFailureNone() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        GeoFenceManagerImpl manager = new GeoFenceManagerImpl(app, new IGeoFenceCallback() {
            public void onFenceIn(String customId) { calls.add("in"); }
            public void onFenceOut(String customId) { calls.add("out"); }
            public void onFenceStay(String customId) { calls.add("stay " + customId); }
        });
        // The SDK reports the created fence (it creates none under Robolectric).
        GeoFence fence = new GeoFence();
        fence.setCustomId("site");
        manager.onGeoFenceCreateFinished(Collections.singletonList(fence), GeoFence.ADDGEOFENCE_SUCCESS, "site");
        // start comes after the fence is reported; the assertion shows the receiver is live by the
        // time the broadcasts are sent.
        manager.start();

        for (int status : new int[] {GeoFence.STATUS_STAYED, GeoFence.STATUS_LOCFAIL}) {
            // setPackage limits the broadcast to this app's receivers; the action and the two
            // extras are what the manager reads.
            app.sendBroadcast(new Intent("com.milavan.tmsx.app.android.geofence").setPackage(app.getPackageName())
                    .putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status).putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, "site"));
            ShadowLooper.idleMainLooper();
            calls.add("after " + status);
        }

        // The stayed status (3) calls onFenceStay with the custom id, and the location failure (4)
        // calls nothing, so "after 4" follows "after 3" directly.
        assertEquals(Arrays.asList("stay site", "after 3", "after 4"), calls);
    }
}
