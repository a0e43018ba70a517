/*
 * Calls the plugin manager's Weex registration once, then checks that WXSDKEngine maps each of the
 * three Bluetooth module names to its class.
 */
package com.milavan.btplugin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.milavan.one.hybrid.common.module.bluetooth.BleModule;
import com.milavan.one.hybrid.common.module.bluetooth.BluetoothModule;
import com.milavan.one.hybrid.common.module.bluetooth.DynamicPrintModule;
import com.taobao.weex.WXSDKEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Bluetooth bridges get their Weex module names at start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app class is not in the build yet
public class PluginManagerTest {

    @Test
    public void registersTheBluetoothModules() {
        // Registration writes into WXSDKEngine's global module table, so the lookups below read
        // what this call stored; each module name equals its class's simple name.
        PluginManager.registerWeexPlugins();

        assertEquals(BleModule.class, WXSDKEngine.getModuleClass("BleModule"));
        assertEquals(BluetoothModule.class, WXSDKEngine.getModuleClass("BluetoothModule"));
        assertEquals(DynamicPrintModule.class, WXSDKEngine.getModuleClass("DynamicPrintModule"));
    }
}
