/*
 * Answers connection questions through one lazily created instance backed by the application
 * context. Connection state comes from ConnectivityManager's active network, the IP from walking
 * all network interfaces, and the Wi-Fi MAC from WifiManager. When a service or value is missing,
 * each query falls back to false, "NONE" or "" instead of throwing.
 */
package com.milavan.middleware.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device.
 */
public class NetworkUtil {

    private static NetworkUtil sInstance;

    private final Context mContext;

    private NetworkUtil(Context context) {
        // Keeps the application context so the singleton holds no Activity; the first caller's
        // context is the one used for good.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; contexts from later
     * calls are ignored.
     */
    public static synchronized NetworkUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkUtil(context);
        }
        return sInstance;
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null, which both callers treat as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" and so on, or "NONE" when not connected. */
    public String getCurrentNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    /** First IPv4 address of a non-loopback interface, or "" when there is none. */
    public String getLocalIpAddress() {
        try {
            // Interfaces and addresses are scanned in the order the platform lists them, so with
            // several active interfaces the first match wins; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null interface list reaching Collections.list, is logged
            // and falls through to the empty result.
            LogUtil.printErr(e);
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public String getWifiMacAddress() {
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }
}
