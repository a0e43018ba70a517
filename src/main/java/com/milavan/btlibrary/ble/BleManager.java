/*
 * Keeps one GATT client at a time in a singleton and forwards the platform callbacks to listeners
 * registered through its setters. Scan results stream to the scan listener. createBLEConnection
 * opens the client, and connected is reported only after service discovery, so services and
 * characteristics can then be looked up by UUID strings. Notify, read and write all act on the
 * current mGatt, and values from notifications and reads return as upper-case hex through report.
 */
package com.milavan.btlibrary.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;
import com.milavan.easybt.BtManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One BLE connection at a time over the platform's Bluetooth LE API: scan, connect, services,
 * characteristics, notify, read and write.
 */
public class BleManager {

    /**
     * The descriptor that notifyBLECharacteristicValueChange writes so the remote device itself
     * starts or stops sending notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Request code passed to startActivityForResult when asking the user to turn Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 0x0b1e;
    private static final BleManager sInstance = new BleManager();

    /**
     * Application context saved by isEnable. While it is null, context() falls back to BtManager.
     */
    private Context mContext;
    private BleScanListener mScanListener;
    private OnCharacteristicChangeListener mCharacteristicListener;
    private OnConnectionStateChangeListener mConnectionListener;
    private BluetoothGatt mGatt;
    /**
     * True from STATE_CONNECTED until STATE_DISCONNECTED or closeBLEConnection. It gates the
     * connected report after discovery and the result of getConnectedDevices.
     */
    private boolean mConnected;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Read into a local once, so the null check and the call use the same listener even if
            // the listener is replaced meanwhile.
            BleScanListener listener = mScanListener;
            if (listener != null && result != null && result.getDevice() != null) {
                listener.onLeScan(result.getDevice());
            }
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            OnConnectionStateChangeListener listener = mConnectionListener;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                // When discovery starts, connected is held back until onServicesDiscovered so the
                // caller finds the services ready. When it cannot start, no discovery callback
                // will follow, so connected is reported at once with no services.
                if (!gatt.discoverServices() && listener != null) {
                    listener.connected(gatt.getDevice());
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mConnected = false;
                if (listener != null) {
                    listener.disconnected();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            OnConnectionStateChangeListener listener = mConnectionListener;
            // The mConnected check drops a discovery that finishes after the link has already
            // dropped or been closed, so a late discovery is not reported as a connection.
            if (listener != null && mConnected) {
                listener.connected(gatt.getDevice());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            report(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read reports nothing, so the caller of readBLECharacteristicValue hears no
            // value at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                report(gatt, characteristic);
            }
        }
    };

    public static BleManager getInstance() {
        return sInstance;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    private Context context() {
        return mContext != null ? mContext : BtManager.getInstance().getContext();
    }

    public boolean isEnable(Activity activity) {
        if (activity != null) {
            // Side effect: the application context is kept for createBLEConnection, so no Activity
            // is held.
            mContext = activity.getApplicationContext();
        }
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * True when Bluetooth is on; otherwise asks the user to turn it on and returns false.
     */
    public boolean openBluetoothAdapter(Activity activity) {
        if (isEnable(activity)) {
            return true;
        }
        if (activity != null && adapter() != null) {
            // The prompt is shown only when an adapter exists. The answer arrives in the
            // activity's onActivityResult with REQUEST_ENABLE_BT, and this call still returns
            // false.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
        return false;
    }

    public void onBluetoothDeviceFound(BleScanListener listener) {
        mScanListener = listener;
    }

    public void startBluetoothDevicesDiscovery() {
        BluetoothAdapter adapter = adapter();
        // Without an adapter or an LE scanner, for example while Bluetooth is off, this is a
        // silent no-op.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(mScanCallback);
        }
    }

    public void stopBluetoothDevicesDiscovery() {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // The same callback object as in startScan, which is how the platform identifies the
            // scan to stop.
            scanner.stopScan(mScanCallback);
        }
    }

    /**
     * Connects to the device with this MAC address; the listener hears connected and every later
     * disconnect. An earlier connection is closed first.
     */
    public void createBLEConnection(String deviceId, OnConnectionStateChangeListener listener) {
        BluetoothAdapter adapter = adapter();
        Context context = context();
        // A missing adapter, a missing context or an invalid address reports disconnected at once
        // and leaves any earlier connection open. The address must be upper case, so
        // "aa:bb:cc:dd:ee:ff" fails this check.
        if (adapter == null || context == null || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            if (listener != null) {
                listener.disconnected();
            }
            return;
        }
        closeBLEConnection();
        // Set after the earlier connection is closed, so its disconnect does not reach this caller.
        mConnectionListener = listener;
        // autoConnect false asks for a direct connection now; the results arrive in mGattCallback.
        mGatt = adapter.getRemoteDevice(deviceId).connectGatt(context, false, mGattCallback);
    }

    public void closeBLEConnection() {
        if (mGatt != null) {
            mGatt.disconnect();
            // close releases the client. mGatt is then cleared, so the lookups below return empty
            // or false until the next connection.
            mGatt.close();
            mGatt = null;
        }
        mConnected = false;
    }

    public List<BluetoothDevice> getConnectedDevices() {
        // Holds at most one device, and only while the link is up.
        List<BluetoothDevice> devices = new ArrayList<>();
        if (mGatt != null && mConnected) {
            devices.add(mGatt.getDevice());
        }
        return devices;
    }

    public List<BluetoothGattService> getBLEDeviceServices() {
        // Until discovery finishes the list is empty; nothing here waits for discovery.
        return mGatt == null ? Collections.<BluetoothGattService>emptyList() : mGatt.getServices();
    }

    public List<BluetoothGattCharacteristic> getBLEDeviceCharacteristics(UUID serviceId) {
        BluetoothGattService service = mGatt == null ? null : mGatt.getService(serviceId);
        return service == null ? Collections.<BluetoothGattCharacteristic>emptyList() : service.getCharacteristics();
    }

    public void onBLECharacteristicValueChange(OnCharacteristicChangeListener listener) {
        mCharacteristicListener = listener;
    }

    public boolean notifyBLECharacteristicValueChange(String deviceId, String serviceId, String characteristicId, boolean state) {
        BluetoothGattCharacteristic characteristic = characteristic(serviceId, characteristicId);
        // setCharacteristicNotification only turns on local delivery to mGattCallback; the
        // descriptor write below tells the device itself.
        if (characteristic == null || !mGatt.setCharacteristicNotification(characteristic, state)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(state ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // Returns whether the descriptor write was started; its completion is not awaited.
            return mGatt.writeDescriptor(descriptor);
        }
        // With no such descriptor only the local switch changed, and the call still returns true.
        return true;
    }

    /**
     * The value arrives through the characteristic change listener.
     */
    public boolean readBLECharacteristicValue(String deviceId, String serviceId, String characteristicId) {
        BluetoothGattCharacteristic characteristic = characteristic(serviceId, characteristicId);
        // True only means the read request was started.
        return characteristic != null && mGatt.readCharacteristic(characteristic);
    }

    public boolean writeBLECharacteristicValue(String deviceId, String serviceId, String characteristicId, byte[] value) {
        BluetoothGattCharacteristic characteristic = characteristic(serviceId, characteristicId);
        if (characteristic == null) {
            return false;
        }
        // value holds the raw bytes; unlike report, no hex conversion happens here.
        characteristic.setValue(value);
        // True means the write was started, not that the device accepted it.
        return mGatt.writeCharacteristic(characteristic);
    }

    private BluetoothGattCharacteristic characteristic(String serviceId, String characteristicId) {
        if (mGatt == null) {
            return null;
        }
        // Both ids must be UUID strings. Anything else makes UUID.fromString throw
        // IllegalArgumentException to the caller of notify, read or write.
        BluetoothGattService service = mGatt.getService(UUID.fromString(serviceId));
        return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicId));
    }

    private void report(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        OnCharacteristicChangeListener listener = mCharacteristicListener;
        if (listener == null) {
            return;
        }
        StringBuilder hex = new StringBuilder();
        byte[] value = characteristic.getValue();
        if (value != null) {
            for (byte b : value) {
                // b & 0xff turns a negative byte into 0..255 so each byte prints as exactly two
                // digits: the bytes {0x0A, (byte) 0xFF} give "0AFF", and a null value gives "".
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
        }
        // The UUIDs go out in UUID.toString form, which is lower-case and 128-bit, even though the
        // value is upper-case hex.
        listener.onCharacteristicChanged(gatt.getDevice().getAddress(),
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(), hex.toString());
    }
}
