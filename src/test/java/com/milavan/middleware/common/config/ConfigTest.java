/*
 * Initialises Config with environment index 2 while securityguard.appkey.2 holds a test key. The
 * ttid must be the channel string, then "@zyb_android_", then the app version, and the app key
 * must come from that property. setBuildEnv must keep the daily environment for the unknown value
 * 7 and switch to online for the resource onlineIndex.
 */
package com.milavan.middleware.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.middleware.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's environment and channel (J28): the ttid is the channel with the app version, the app
 * key comes from the security store under the environment's index, and an unknown environment is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigTest {

    @After
    public void tearDown() {
        // Clearing the key property keeps it from reaching later tests, since the gateway server
        // sets the same key names.
        System.clearProperty("securityguard.appkey.2");
    }

    @Test
    public void environmentGivesTheTtidTheAppKeyAndRefusesUnknownValues() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("securityguard.appkey.2", "test-app-key");

        // Index 2 must pick the daily environment and the key stored under appkey.2, as the checks
        // below expect.
        Config.init(app, 2);

        assertEquals(app.getString(R.string.channel) + "@zyb_android_" + Config.getVersion(app), Config.getTtid());
        assertEquals("test-app-key", Config.getAppKey(app));
        assertTrue(Config.isDaily());
        // 7 is not a known environment, so the previous daily setting must stay.
        Config.setBuildEnv(7);
        assertTrue(Config.isDaily());
        Config.setBuildEnv(app.getResources().getInteger(R.integer.onlineIndex));
        assertTrue(Config.isOnline());
    }
}
