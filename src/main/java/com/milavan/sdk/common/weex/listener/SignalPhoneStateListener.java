/*
 * The level is static, so every instance writes the same value and getSignalLevel reads it without
 * an instance.
 */
package com.milavan.sdk.common.weex.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Keeps the latest mobile signal level (0 none .. 4 great; -1 before the first report).
 */
public class SignalPhoneStateListener extends PhoneStateListener {

    /**
     * volatile so a read on another thread sees the latest reported level.
     */
    private static volatile int sSignalLevel = -1;

    public SignalPhoneStateListener(Context context, TelephonyManager telephonyManager) {
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        sSignalLevel = signalStrength.getLevel();
    }

    public static int getSignalLevel() {
        return sSignalLevel;
    }
}
