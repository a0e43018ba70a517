/*
 * Runs OctansManager.initLocus twice under Robolectric and reads back the LocusParams that
 * TrackingConfig holds for the application. Each time it checks the two intervals, the transfer
 * type and the engine names that follow from the engine arguments. The second call passes null for
 * both engines and expects the tracking and once engines to swap sides.
 */
package com.milavan.wirelesscloud.android.octans;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.TrackingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Track start-up (J34): the intervals and the engines chosen by name reach the track service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OctansManagerTest {

    @Test
    public void trackTakesTheIntervalsAndTheEnginesByName() {
        Application app = RuntimeEnvironment.getApplication();

        // Names gaode for tracking and native for the one-shot engine. The test expects these to
        // map to aMap and androidNative, with 10 and 60 kept as the track and report intervals and
        // private_mtop as the transfer type.
        OctansManager.initLocus(app, "trail_ybb_up", 10, 60, "7", "gaode", "native");
        LocusParams params = TrackingConfig.getInitParams(app);
        assertEquals(10, params.getTrackInterval());
        assertEquals(60, params.getReportInterval());
        assertEquals("private_mtop", params.getTransferType());
        assertEquals("aMap", params.getTrackingEngineName());
        assertEquals("androidNative", params.getOnceEngineName());

        // With both engine names null, the expected pairing is the reverse: tracking on
        // androidNative, once on aMap.
        OctansManager.initLocus(app, "trail_ybb_up", 10, 60, "7", null, null);
        params = TrackingConfig.getInitParams(app);
        assertEquals("androidNative", params.getTrackingEngineName());
        assertEquals("aMap", params.getOnceEngineName());
    }
}
