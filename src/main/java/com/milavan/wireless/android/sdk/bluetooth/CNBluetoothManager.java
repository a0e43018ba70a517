package com.milavan.wireless.android.sdk.bluetooth;

import android.Manifest;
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
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.android.barcodescancamera.permission.PermissionRequestActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bluetooth LE barcode scanners: finds them, connects over GATT, listens to every notifying
 * characteristic and turns the bytes into codes, one per line.
 */
public class CNBluetoothManager {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static CNBluetoothManager sInstance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Map<String, BluetoothDevice> connected = new ConcurrentHashMap<>();
    private final Map<String, StringBuilder> buffers = new ConcurrentHashMap<>();
    private final Map<String, List<BluetoothGattDescriptor>> pendingDescriptors = new ConcurrentHashMap<>();
    private boolean autoPermission;
    private boolean enable = true;
    private ScanCallback leScanCallback;
    private Runnable scanTimeoutTask;
    private CNBluetoothConnectCallback connectCallback;
    private CNBluetoothDisconnectCallback disconnectCallback;
    private CNBluetoothOnReadDataCallback onReadDataCallback;

    private CNBluetoothManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CNBluetoothManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CNBluetoothManager(context);
        }
        return sInstance;
    }

    public void setAutoPermission(boolean autoPermission) {
        this.autoPermission = autoPermission;
    }

    /** While disabled, codes read from scanners are dropped. */
    public void enable(boolean enable) {
        this.enable = enable;
    }

    public void setConnectCallback(CNBluetoothConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public void setDisconnectCallback(CNBluetoothDisconnectCallback disconnectCallback) {
        this.disconnectCallback = disconnectCallback;
    }

    public void setOnReadDataCallback(CNBluetoothOnReadDataCallback onReadDataCallback) {
        this.onReadDataCallback = onReadDataCallback;
    }

    private String[] neededPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    private boolean hasPermissions() {
        for (String permission : neededPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isScanning() {
        return leScanCallback != null;
    }

    public void startScan(final int timeoutMs, final CNScanCallback callback) {
        if (!hasPermissions()) {
            if (autoPermission) {
                PermissionRequestActivity.gotoPActivity(context, neededPermissions(), new PermissionRequestActivity.PermissionListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        if (hasPermissions()) {
                            startScan(timeoutMs, callback);
                        } else {
                            callback.onScanStarted(false, "no bluetooth permission");
                        }
                    }
                });
            } else {
                callback.onScanStarted(false, "no bluetooth permission");
            }
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false, "bluetooth is off");
            return;
        }
        stopScan();
        final List<BluetoothDevice> found = new ArrayList<>();
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final BluetoothDevice device = result.getDevice();
                if (!found.contains(device)) {
                    found.add(device);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onScanResult(device);
                        }
                    });
                }
            }
        };
        try {
            scanner.startScan(leScanCallback);
        } catch (SecurityException e) {
            leScanCallback = null;
            callback.onScanStarted(false, e.getMessage());
            return;
        }
        callback.onScanStarted(true, "");
        scanTimeoutTask = new Runnable() {
            @Override
            public void run() {
                stopScan();
                callback.onBatchScanResults(found);
                callback.onScanFinished();
            }
        };
        mainHandler.postDelayed(scanTimeoutTask, timeoutMs);
    }

    public void stopScan() {
        if (scanTimeoutTask != null) {
            mainHandler.removeCallbacks(scanTimeoutTask);
            scanTimeoutTask = null;
        }
        ScanCallback callback = leScanCallback;
        leScanCallback = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (callback != null && adapter != null && adapter.getBluetoothLeScanner() != null) {
            try {
                adapter.getBluetoothLeScanner().stopScan(callback);
            } catch (SecurityException ignored) {
            }
        }
    }

    public List<BluetoothDevice> getAllConnectedDevices() {
        return new ArrayList<>(connected.values());
    }

    public void connect(BluetoothDevice device) {
        try {
            BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
            if (gatt != null) {
                BluetoothGatt previous = gatts.put(device.getAddress(), gatt);
                if (previous != null && previous != gatt) {
                    previous.disconnect();
                    previous.close();
                }
            }
        } catch (SecurityException e) {
            if (connectCallback != null) {
                connectCallback.onConnectFail(device, BluetoothGatt.GATT_FAILURE, e.getMessage());
            }
        }
    }

    public void disconnect(BluetoothDevice device) {
        BluetoothGatt gatt = gatts.get(device.getAddress());
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (SecurityException ignored) {
            }
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            final BluetoothDevice device = gatt.getDevice();
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.discoverServices();
                    return;
                }
            } catch (SecurityException ignored) {
            }
            gatts.remove(device.getAddress());
            buffers.remove(device.getAddress());
            boolean wasConnected = connected.remove(device.getAddress()) != null;
            gatt.close();
            if (wasConnected) {
                if (disconnectCallback != null) {
                    disconnectCallback.onDisconnected(device);
                }
            } else if (connectCallback != null) {
                connectCallback.onConnectFail(device, status, "connect failed, status " + status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            List<BluetoothGattDescriptor> descriptors = new ArrayList<>();
            try {
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            gatt.setCharacteristicNotification(c, true);
                            BluetoothGattDescriptor descriptor = c.getDescriptor(CCCD);
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                descriptors.add(descriptor);
                            }
                        }
                    }
                }
            } catch (SecurityException ignored) {
            }
            pendingDescriptors.put(gatt.getDevice().getAddress(), descriptors);
            writeNextDescriptor(gatt);
            connected.put(gatt.getDevice().getAddress(), gatt.getDevice());
            if (connectCallback != null) {
                connectCallback.onConnectSuccess(gatt.getDevice());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            writeNextDescriptor(gatt);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onData(gatt.getDevice().getAddress(), characteristic.getValue());
        }
    };

    /** Bytes from a scanner: a code ends at a line break and may span notifications. */
    void onData(String address, byte[] value) {
        if (value == null) {
            return;
        }
        String text = new String(value, UTF8);
        StringBuilder buffer = buffers.get(address);
        if (buffer == null) {
            buffer = new StringBuilder();
            buffers.put(address, buffer);
        }
        buffer.append(text);
        if (text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            return;
        }
        String[] lines = buffer.toString().split("[\r\n]+", -1);
        buffer.setLength(0);
        buffer.append(lines[lines.length - 1]);
        for (int i = 0; i < lines.length - 1; i++) {
            deliver(lines[i].trim());
        }
    }

    private void writeNextDescriptor(BluetoothGatt gatt) {
        List<BluetoothGattDescriptor> queue = pendingDescriptors.get(gatt.getDevice().getAddress());
        while (queue != null && !queue.isEmpty()) {
            try {
                if (gatt.writeDescriptor(queue.remove(0))) {
                    return;
                }
            } catch (SecurityException ignored) {
                return;
            }
        }
    }

    private void deliver(final String barcode) {
        if (!enable || barcode.isEmpty() || onReadDataCallback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onReadDataCallback != null) {
                    onReadDataCallback.onReadBarcodeData(barcode);
                }
            }
        });
    }
}
