/*
 * Keeps a persisted on/off state for a power-saving mode in SharedPreferences and decides when the
 * mode may be offered. init must receive a config holding an Application before anything is
 * stored; until then getStatus reports off, canOpen refuses, and turnOn/turnOff do nothing.
 * turnOff counts refusals under "offers", which canOpen compares with maxOp, and trySetLight turns
 * the stored status into a window brightness. The reminder toast is throttled by lastOpTime, which
 * only resetOpTime moves.
 */
package com.milavan.wireless.divine.sdk.electric.lowpower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.milavan.wireless.divine.sdk.electric.PowerConfig;

/**
 * Power-saving mode: offered when the battery runs low, kept on or off as the user chose, and
 * dims the screen while on.
 */
public class LowPowerManager {

    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    private static final String SP_NAME = "divine_low_power";

    /**
     * Singleton built eagerly; the default PowerConfig keeps lowPowerEnable false, so the instance
     * does nothing useful before init.
     */
    private static final LowPowerManager INSTANCE = new LowPowerManager();

    private PowerConfig config = new PowerConfig();
    private SharedPreferences sp;
    /**
     * Millisecond timestamp of the last reminder; it starts at 0, so the first showOpMsg passes
     * the time check.
     */
    private long lastOpTime;

    public static LowPowerManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null config is ignored and the previous one stays. A config without an application
     * replaces the settings but keeps any preferences store opened earlier.
     */
    public void init(PowerConfig powerConfig) {
        if (powerConfig == null) {
            return;
        }
        config = powerConfig;
        if (powerConfig.application != null) {
            sp = powerConfig.application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /** STATUS_ON, or STATUS_OFF (also before init). */
    public int getStatus() {
        return sp == null ? STATUS_OFF : sp.getInt("status", STATUS_OFF);
    }

    /** The mode may be offered: enabled, not yet refused too often, and the battery is low. */
    public boolean canOpen() {
        // Example: with maxOp 3, after three earlier turnOff calls "offers" is 3, and the mode is
        // not offered again.
        if (sp == null || !config.lowPowerEnable || sp.getLong("offers", 0) >= config.maxOp) {
            return false;
        }
        // Each batteryLevel call is a fresh read, and -1 (unknown) fails the first test. Example:
        // level 8 of scale 100 gives 0.08, which is within the default baseLine of 0.10.
        return batteryLevel() >= 0 && batteryLevel() <= config.baseLine;
    }

    private float batteryLevel() {
        // Registering a null receiver only returns the last sticky battery broadcast; it does not
        // subscribe to updates.
        Intent battery = config.application.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing level or a missing or zero scale reports -1 instead of dividing.
        return level < 0 || scale <= 0 ? -1 : level / (float) scale;
    }

    /** @param source who switched it (1: the user) */
    public void turnOn(int source) {
        if (sp != null) {
            // apply writes to disk in the background, but getStatus on the same preferences object
            // sees the new value at once.
            sp.edit().putInt("status", STATUS_ON).putInt("source", source).apply();
        }
    }

    public void turnOff(int source) {
        if (sp != null) {
            // Every turn-off, whatever its source, adds one to the offers count that canOpen
            // limits.
            sp.edit().putInt("status", STATUS_OFF).putInt("source", source)
                    .putLong("offers", sp.getLong("offers", 0) + 1).apply();
        }
    }

    /** Sets the screen brightness of the Activity for the current mode. */
    public void trySetLight(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // When on, the configured lightRate applies. When off, lightRateOff applies, or
        // BRIGHTNESS_OVERRIDE_NONE if it is negative, so the window follows the system setting.
        params.screenBrightness = getStatus() == STATUS_ON ? config.lightRate
                : config.lightRateOff < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : config.lightRateOff;
        // The changed params only take effect once they are set back on the window.
        activity.getWindow().setAttributes(params);
    }

    /** Reminds that the mode is on, at most once per maxOpTime seconds. */
    public void showOpMsg(Activity activity) {
        // Example: a maxOpTime of 120 means a 120000 ms gap. This method does not move lastOpTime;
        // only resetOpTime starts a new gap.
        if (config.disableToast || System.currentTimeMillis() - lastOpTime < config.maxOpTime * 1000) {
            return;
        }
        Toast.makeText(activity, "省电模式已开启", Toast.LENGTH_SHORT).show();
    }

    public void resetOpTime() {
        lastOpTime = System.currentTimeMillis();
    }
}
