/*
 * Each received broadcast re-reads Wi-Fi state from the WifiManager into static volatile fields,
 * which the static getters read from any thread.
 */
package com.milavan.sdk.common.weex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Keeps the latest Wi-Fi state: whether it is on and the connection's signal level (0..4, -1 when
 * not connected).
 */
public class WifiStateReceiver extends BroadcastReceiver {

    private final WifiManager mWifiManager;
    private static volatile boolean sWifiEnabled;
    private static volatile int sWifiLevel = -1;

    public WifiStateReceiver(WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a WifiManager nothing is updated and the previous values stay.
        if (mWifiManager == null) {
            return;
        }
        sWifiEnabled = mWifiManager.isWifiEnabled();
        WifiInfo info = mWifiManager.getConnectionInfo();
        // A network id of -1 means no configured connection, giving -1; otherwise
        // calculateSignalLevel splits the RSSI into five buckets, 0 to 4.
        sWifiLevel = info == null || info.getNetworkId() == -1 ? -1 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
    }

    public static boolean isWifiEnabled() {
        return sWifiEnabled;
    }

    public static int getWifiLevel() {
        return sWifiLevel;
    }
}
