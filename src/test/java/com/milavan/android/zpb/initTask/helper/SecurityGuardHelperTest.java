/*
 * Checks that the helper chooses the app key by stage: storeKeys resets the cached helper and sets
 * the keys for indexes 0 to 2 plus one extra value, initialize reads them, and the debug flag
 * together with the PREPARE stage then select index 1.
 */
package com.milavan.android.zpb.initTask.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.milavan.tmsx.middleware.utils.StageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app-key lookup the other parts read (push, login, Link, OCR): the key of the current stage
 * and extra data, from the security store (its stand-in reads securityguard.* properties).
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityGuardHelperTest {

    /** The keys the tests give the security store; the helper reads them afresh at initialize. */
    public static void storeKeys() throws Exception {
        // Setting the private static mInstance to null through reflection makes initialize build a
        // new helper, so keys left by an earlier test are not served from a cached one.
        java.lang.reflect.Field cached = SecurityGuardHelper.class.getDeclaredField("mInstance");
        cached.setAccessible(true);
        cached.set(null, null);
        System.setProperty("securityguard.appkey.0", "key-online");
        System.setProperty("securityguard.appkey.1", "key-pre");
        System.setProperty("securityguard.appkey.2", "key-daily");
        System.setProperty("securityguard.extra.sls_monitor_write_ak", "ak-1");
    }

    @Test
    public void currentStageSelectsItsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeKeys();
        SecurityGuardHelper.initialize(app);
        // A debug build on the pre-release stage.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        StageUtil.setStage(StageUtil.Stage.PREPARE);

        // PREPARE maps to index 1, the value set under securityguard.appkey.1.
        assertEquals("key-pre", SecurityGuardHelper.getInstance().getCurrentAppKey());
        assertEquals(1, SecurityGuardHelper.getInstance().getCurrentAppKeyIndex());
        assertEquals("ak-1", SecurityGuardHelper.getInstance().getExtraData("sls_monitor_write_ak"));
    }
}
