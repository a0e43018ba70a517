/*
 * Process-wide singleton that watches mobile signal strength and Wi-Fi and connectivity
 * broadcasts. init registers the listeners once through registerNetworkReceiver. That method
 * creates a SignalPhoneStateListener attached to the TelephonyManager for signal-strength updates,
 * and a WifiStateReceiver registered for connectivity, Wi-Fi state and RSSI broadcasts.
 * unRegisterNetworkReceiver detaches both and drops them but does not reset isInited, so a later
 * init call will not register again. Unregistering must use the same Context on which the receiver
 * was registered.
 */
package com.milavan.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.weex.listener.SignalPhoneStateListener;
import com.milavan.sdk.common.weex.receiver.WifiStateReceiver;

/**
 * 网络状态监听帮助类
 *
 */
public class NetWorkStateHelper {

    private TelephonyManager mTelephonyManager;
    private WifiStateReceiver mWifiStateReceiver;
    private SignalPhoneStateListener mPhoneStateListener;

    /**
     * Set only by init and never cleared here; direct calls to registerNetworkReceiver bypass it.
     */
    boolean isInited = false;

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialisation ensures only one is built.
     */
    private static class SingleInstance{
        private static NetWorkStateHelper sInstance = new NetWorkStateHelper();
    }

    private NetWorkStateHelper(){

    }

    public static NetWorkStateHelper getInstance(){
        return SingleInstance.sInstance;
    }

    public void init(Context context){
        if(context == null) return;
        if(!isInited){
            registerNetworkReceiver(context);
            isInited = true;
        }
    }

    /**
     * 注册网络状态监听广播
     */
    public void registerNetworkReceiver(Context context) {

        if(context == null) return;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Wi-Fi is looked up through the application context, while telephony uses the given
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mPhoneStateListener = new SignalPhoneStateListener(context,mTelephonyManager);
        mWifiStateReceiver = new WifiStateReceiver(wifiManager);

        // Without a telephony service only the Wi-Fi receiver is registered.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        // mWifiStateReceiver was just created, so this check always passes.
        if (mWifiStateReceiver != null) {
            registerWifiReceiver(context,mWifiStateReceiver);
        }
    }

    /**
     * 移除网络状态监听广播
     */
    public void unRegisterNetworkReceiver(Context context) {

        if(context == null) return;

        // LISTEN_NONE stops all callbacks for this listener. Nulling the fields makes a second
        // unregister call a no-op, so a receiver is never unregistered twice.
        if (mTelephonyManager != null && mPhoneStateListener != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }

        if(mWifiStateReceiver != null){
            unRegisterWifiReceiver(context,mWifiStateReceiver);
            mWifiStateReceiver = null;
        }
    }

    private void registerWifiReceiver(Context context,BroadcastReceiver receiver){
        if(context == null) return;
        // The receiver listens for connectivity changes, Wi-Fi enabled state and Wi-Fi signal
        // level (RSSI).
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);

        context.registerReceiver(receiver,filter);
    }

    private void unRegisterWifiReceiver(Context context,BroadcastReceiver receiver){
        if(context == null) return;
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered
        // on this context.
        context.unregisterReceiver(receiver);
    }


}
