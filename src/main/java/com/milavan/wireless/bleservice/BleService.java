/*
 * Implements IBleService with the platform BLE scanner. Only one scan runs at a time:
 * mScanCallback marks the running scan, and startScan stops any earlier scan before starting a new
 * one. scan shows a dialog whose list fills as devices arrive, deduplicated by address and
 * filtered by name prefix, and picking a row stops the scan and reports the device. scanOnly
 * forwards every result and keeps its listener so that stopScan can send it onStop.
 */
package com.milavan.wireless.bleservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.milavan.wireless.hybridx.ecology.api.ble.IBleService;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanListener;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE device discovery for hybrid pages (scales, rulers): a pick list or a stream of finds.
 */
public class BleService implements IBleService {

    /**
     * Codes passed to onFailed. ERROR_BLE_OFF means the scan could not start because there is no
     * adapter, Bluetooth is off or permission was refused. ERROR_SCAN means the system reported a
     * scan failure.
     */
    public static final String ERROR_BLE_OFF = "-1";
    public static final String ERROR_SCAN = "-2";

    private ScanCallback mScanCallback;
    private OnBleScanOnlyListener mScanOnlyListener;

    @Override
    public void init(Context context) {
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns null both when the device has no adapter and when Bluetooth is switched off.
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private static Device toDevice(BluetoothDevice device) {
        String name;
        try {
            // Reading the name may throw SecurityException without the Bluetooth permission. The
            // device is then kept with a null name.
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        return new Device(name, device.getAddress(), device.getType());
    }

    private static boolean supported(Device device, String[] names) {
        // A null or empty list accepts every device. Otherwise the name must start with one of the
        // entries, case-sensitive: {"Scale"} accepts "Scale-01" but rejects "scale-01" and any
        // device with a null name.
        if (names == null || names.length == 0) {
            return true;
        }
        for (String name : names) {
            if (device.name != null && name != null && device.name.startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean startScan(ScanCallback callback) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            return false;
        }
        // Stopping first also sends onStop to a previous scanOnly listener before the new scan
        // takes over.
        stopScan();
        try {
            scanner.startScan(callback);
        } catch (SecurityException e) {
            return false;
        }
        mScanCallback = callback;
        return true;
    }

    @Override
    public void scan(Activity activity, String title, final Device customDevice, final String[] supportDeviceNames,
                     final OnBleScanListener listener) {
        // devices and the adapter rows are added in the same order, so a clicked row index maps
        // directly to devices.
        final List<Device> devices = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        // The custom device is always row 0 and also takes part in deduplication, so a scanned
        // device with the same address is not listed again.
        if (customDevice != null) {
            devices.add(customDevice);
            adapter.add(customDevice.name + "\n" + customDevice.address);
        }
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Device device = toDevice(result.getDevice());
                for (Device known : devices) {
                    // The scanner reports the same device repeatedly; comparing addresses keeps
                    // one row per device.
                    if (known.address != null && known.address.equals(device.address)) {
                        return;
                    }
                }
                if (supported(device, supportDeviceNames)) {
                    devices.add(device);
                    adapter.add(device.name + "\n" + device.address);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                listener.onFailed(ERROR_SCAN, "scan failed " + errorCode);
            }
        };
        // When the scan cannot start, no dialog is shown.
        if (!startScan(callback)) {
            listener.onFailed(ERROR_BLE_OFF, "蓝牙未开启");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The scan stops before the listener hears of the choice, so the listener
                        // can connect without a scan still running.
                        stopScan();
                        listener.onBleItemClick(devices.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling stops the scan but tells the OnBleScanListener nothing.
                        stopScan();
                    }
                })
                .show();
    }

    @Override
    public void scanOnly(Activity activity, final OnBleScanOnlyListener listener) {
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Every report is forwarded, so the same device can arrive many times.
                listener.onFind(toDevice(result.getDevice()));
            }

            @Override
            public void onScanFailed(int errorCode) {
                listener.onFailed(ERROR_SCAN, "scan failed " + errorCode);
            }
        };
        if (!startScan(callback)) {
            listener.onFailed(ERROR_BLE_OFF, "蓝牙未开启");
            return;
        }
        // The listener is stored only after the start, because startScan's internal stopScan would
        // otherwise call onStop on this new listener.
        mScanOnlyListener = listener;
    }

    @Override
    public void stopScan() {
        // The field is cleared even when the scanner is gone, for example because Bluetooth was
        // switched off. isScanning then turns false although no stop call reached the scanner.
        ScanCallback callback = mScanCallback;
        mScanCallback = null;
        BluetoothLeScanner scanner = scanner();
        if (callback != null && scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException ignored) {
            }
        }
        OnBleScanOnlyListener listener = mScanOnlyListener;
        mScanOnlyListener = null;
        if (listener != null) {
            // onStop is sent only for scanOnly sessions, once per session, since the field is
            // cleared first.
            listener.onStop();
        }
    }

    @Override
    public boolean isScanning() {
        return mScanCallback != null;
    }

    @Override
    public boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
