/*
 * Runs the app's first start-up task once, then asks the Weex engine for the class registered
 * under each shared module name. Any name that has no class fails the assertion, with that name as
 * its message.
 */
package com.milavan.one.hybrid.common.module;

import static org.junit.Assert.assertNotNull;

import com.milavan.android.zpb.init.FirstIndependentTask;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start-up gives every shared CNC Weex module its name.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridModuleRegisterTest {

    @Test
    public void startUpRegistersTheSharedModules() {
        // Registration happens as a side effect of this task, so it must run before any lookup.
        new FirstIndependentTask().run();

        String[] names = {"CNCCalendar", "CNCKVStorage", "CNCFile", "CNCInternationalization", "CNCNavigator",
                "CNCPhone", "CNCPay", "CNCVoice", "CNCUtils", "CNCActionSheet", "CNCLogin", "CNCDownloadFile",
                "CNCDatabase", "CNCSpm", "CNCContact", "CNCLoadingView", "CNCPhoto", "CNCUploadImage", "CNCPicker",
                "CNCLocation", "CNCLog", "CNCNetwork", "CNCUploadFile", "CNCToast", "CNCTaskCenterModule",
                "CNCKeyboardListener"};
        for (String name : names) {
            assertNotNull(name, WXSDKEngine.getModuleClass(name));
        }
    }
}
