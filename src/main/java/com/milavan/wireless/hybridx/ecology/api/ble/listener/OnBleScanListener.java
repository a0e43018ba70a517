/*
 * Outcome of IBleService.scan: the chosen device, or a failure code and message.
 */
package com.milavan.wireless.hybridx.ecology.api.ble.listener;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;

public interface OnBleScanListener {

    void onBleItemClick(Device device);

    void onFailed(String code, String message);
}
