/*
 * Contract for Bluetooth LE scanning in two modes: scan ends with the user's pick, while scanOnly
 * streams every device found until stopScan. Initer registers BleService under it, and isScanning
 * and isBleEnabled report current state.
 */
package com.milavan.wireless.hybridx.ecology.api.ble;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanListener;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;

public interface IBleService extends IProvider {

    /** Lets the user pick one of the found devices (or the given custom one). */
    void scan(Activity activity, String title, Device customDevice, String[] supportDeviceNames, OnBleScanListener listener);

    /** Reports every device found until stopScan. */
    void scanOnly(Activity activity, OnBleScanOnlyListener listener);

    void stopScan();

    boolean isScanning();

    boolean isBleEnabled();
}
