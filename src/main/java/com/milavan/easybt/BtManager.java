/*
 * Holds one shared set of Bluetooth settings. init stores the application context, and the fluent
 * setters return the same instance so calls can be chained, e.g.
 * getInstance().enableLog(true).setReConnectCount(3, 2000). Connect and operation time-outs start
 * at 10000 and 5000 ms, and the reconnect count and interval start at zero until set.
 */
package com.milavan.easybt;

import android.app.Application;
import android.content.Context;

/**
 * Bluetooth settings shared by the Bluetooth libraries: the application context, logging,
 * reconnect attempts and time-outs.
 */
public class BtManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BtManager sInstance = new BtManager();

    private Context mContext;
    private boolean mLogEnabled;
    private int mReConnectCount;
    private long mReConnectInterval;
    private long mConnectOverTime = 10000;
    private long mOperateTimeout = 5000;

    public static BtManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // Keeps the application context rather than the passed object; getContext returns null
        // until init runs.
        mContext = application.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public BtManager enableLog(boolean enable) {
        mLogEnabled = enable;
        return this;
    }

    /**
     * Reconnects at most count times, interval milliseconds apart.
     */
    public BtManager setReConnectCount(int count, long interval) {
        mReConnectCount = count;
        mReConnectInterval = interval;
        return this;
    }

    public BtManager setConnectOverTime(long millis) {
        mConnectOverTime = millis;
        return this;
    }

    public BtManager setOperateTimeout(long millis) {
        mOperateTimeout = millis;
        return this;
    }
}
