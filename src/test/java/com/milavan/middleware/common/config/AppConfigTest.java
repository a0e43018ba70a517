/*
 * Makes Robolectric's Build report a listed device's manufacturer, brand and model, then
 * initialises SPUtils and AppConfig. isThisPDA must be false for that device and true once
 * savePDASetting(true) is stored, so the saved choice wins over the list.
 */
package com.milavan.middleware.common.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.milavan.middleware.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * PDA detection (J29): a listed phone is no PDA even without a front camera, unless the user
 * saved otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    @Test
    public void listedPhoneIsNoPdaUntilTheUserSavesOtherwise() {
        ShadowBuild.setManufacturer("LANDI");
        ShadowBuild.setBrand("LANDI");
        ShadowBuild.setModel("P990");
        // The build values and SPUtils are set up before AppConfig.initialize and before isThisPDA
        // is asked.
        SPUtils.instance().init(RuntimeEnvironment.getApplication());
        AppConfig.initialize();

        assertFalse(AppConfig.isThisPDA());

        // After this save, the same device must count as a PDA.
        AppConfig.savePDASetting(true);
        assertTrue(AppConfig.isThisPDA());
    }
}
