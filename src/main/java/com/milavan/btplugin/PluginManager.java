/*
 * Registers three module classes with the Weex SDK singleton in a fixed order.
 */
package com.milavan.btplugin;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.module.bluetooth.BleModule;
import com.milavan.one.hybrid.common.module.bluetooth.BluetoothModule;
import com.milavan.one.hybrid.common.module.bluetooth.DynamicPrintModule;

/**
 * Registers the Bluetooth Weex modules (BLE, classic Bluetooth printer, printing), each under its
 * class name.
 */
public class PluginManager {

    public static void registerWeexPlugins() {
        // One try covers all three calls, so an exception stops the remaining registrations and is
        // only printed, never rethrown.
        try {
            WeexSDKManager.getInstance().registerModule(BleModule.class);
            WeexSDKManager.getInstance().registerModule(BluetoothModule.class);
            WeexSDKManager.getInstance().registerModule(DynamicPrintModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
