/*
 * Listener for IBleService.scanOnly: onFind per device, plus onStop and onFailed for its end or
 * errors.
 */
package com.milavan.wireless.hybridx.ecology.api.ble.listener;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;

public interface OnBleScanOnlyListener {

    void onFind(Device device);

    void onFailed(String code, String message);

    void onStop();
}
