/*
 * Singleton around classic Bluetooth discovery. startScan registers a broadcast receiver for found
 * devices and for the end of discovery, then starts discovery; stopScan cancels discovery and
 * removes that receiver. Only one receiver exists at a time, kept in mReceiver. The context comes
 * from the activity passed to open, else from BtManager.
 */
package com.milavan.btlibrary.normal;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.easybt.BtManager;

import java.util.Collections;
import java.util.Set;

/**
 * Classic Bluetooth: paired devices, turning the adapter on, and device discovery.
 */
public class BluetoothManager {

    /**
     * Request code for the prompt to turn Bluetooth on; BleManager uses its own.
     */
    private static final int REQUEST_ENABLE_BT = 0x0b1f;
    private static final BluetoothManager sInstance = new BluetoothManager();

    private Context mContext;
    private BroadcastReceiver mReceiver;

    public static BluetoothManager getInstance() {
        return sInstance;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private Context context() {
        return mContext != null ? mContext : BtManager.getInstance().getContext();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = adapter();
        return adapter == null ? Collections.<BluetoothDevice>emptySet() : adapter.getBondedDevices();
    }

    /**
     * Asks the user to turn Bluetooth on when it is off.
     */
    public void open(Activity activity) {
        // activity must not be null. Its application context is kept, so later scans do not hold
        // the Activity.
        mContext = activity.getApplicationContext();
        BluetoothAdapter adapter = adapter();
        if (adapter != null && !adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    /**
     * Reports every device found until discovery ends (onScanFinish) or stopScan.
     */
    public void startScan(final ScanListener listener) {
        BluetoothAdapter adapter = adapter();
        Context context = context();
        // Without an adapter or a context, onScanFinish is still sent, so a caller waiting for the
        // end is released.
        if (adapter == null || context == null) {
            if (listener != null) {
                listener.onScanFinish();
            }
            return;
        }
        // Removes any earlier receiver and discovery, so an earlier listener hears nothing more.
        stopScan();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null && listener != null) {
                        listener.onScan(device);
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                    // Unregisters this receiver before reporting, so a repeated finish broadcast
                    // cannot call onScanFinish twice.
                    stopScan();
                    if (listener != null) {
                        listener.onScanFinish();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(mReceiver, filter);
        adapter.startDiscovery();
    }

    public void stopScan() {
        BluetoothAdapter adapter = adapter();
        // A caller of stopScan gets no onScanFinish, because the receiver is removed below before
        // the finish broadcast arrives.
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (mReceiver != null) {
            try {
                context().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }

    public BluetoothDevice getBluetoothDevice(String address) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        // Returns a device object for any valid address, nearby or not. Lower-case addresses give
        // null.
        return adapter.getRemoteDevice(address);
    }
}
