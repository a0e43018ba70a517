/*
 * Plain settings holder passed to LowPowerManager.init; its fields are public and read directly,
 * and the defaults below hold until the host overwrites them.
 */
package com.milavan.wireless.divine.sdk.electric;

import android.app.Application;

import java.util.Map;

/**
 * Settings of the power-saving mode.
 */
public class PowerConfig {
    /**
     * Also supplies the SharedPreferences store; without it, LowPowerManager reports off and
     * ignores every state change.
     */
    public Application application;
    public boolean debug;
    public Map<String, String> bizParam;
    /** Battery level (0..1) below which the mode is offered. */
    public float baseLine = 0.10f;
    public boolean disableDialog = true;
    public boolean disableToast = true;
    /**
     * False by default, so canOpen refuses until the host sets it.
     */
    public boolean lowPowerEnable;
    /** Most offers per period, and the fewest screens before an offer. */
    public long maxOp = 3;
    public long minOp = 10;
    /** Seconds between operation messages. */
    public long maxOpTime = 120;
    /** Screen brightness (0..1) with the mode on, and when turned off (-1: the system's). */
    public float lightRate = 0.75f;
    public float lightRateOff = -1.0f;
}
