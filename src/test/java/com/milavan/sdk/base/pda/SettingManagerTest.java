/*
 * Starts the app with a manufacturer string that has a leading space, then marks the device a PDA
 * through the pdaDevice hybrid call. It then collects the extras of every scanner-configuration
 * broadcast the app sent. The extra names must appear in the asserted order, and isPDA must
 * afterwards report success.
 */
package com.milavan.sdk.base.pda;

import android.app.Activity;
import android.content.Intent;

import com.milavan.tmsx.middleware.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PDA scanner set-up (J23): marking the device a PDA from a hybrid page configures the maker's
 * scanner service.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    @Test
    public void markingANewlandPdaConfiguresItsScanner() {
        // The leading space is kept as given, and the scanner set-up still follows.
        ShadowBuild.setManufacturer(" Newland");
        AppTestSupport.startApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        AppTestSupport.HeCall call = new AppTestSupport.HeCall(page, "pdaDevice", "setPDA", "{\"isPda\":true}").run();
        assertTrue(call.answers.get(0).getBooleanValue("success"));

        List<String> settings = new ArrayList<>();
        // Goes through every broadcast the application sent, keeping only the
        // scanner-configuration ones.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("ACTION_BAR_SCANCFG".equals(sent.getAction())) {
                settings.addAll(sent.getExtras().keySet());
            }
        }
        // The keys are compared as one string, so both the set of settings and their order must
        // match.
        assertEquals("[EXTRA_SCAN_POWER, EXTRA_SCAN_NOTY_SND, EXTRA_SCAN_NOTY_VIB, OUTPUT_RECOVERABLE, EXTRA_SCAN_AUTOENT, EXTRA_SCAN_MODE]",
                settings.toString());
        assertTrue(new AppTestSupport.HeCall(page, "pdaDevice", "isPDA", "{}").run().answers.get(0).getBooleanValue("success"));
    }
}
