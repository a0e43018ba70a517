// Stand-in for the BLE scale/dimensioner library: mounts one scale by address and keeps the listeners; what the device reports (stateChanged/received) reaches them, and commands are queued for the device.
package speedata.com.blelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import speedata.com.blelib.base.ICallback;
import speedata.com.blelib.service.CNBLeDevice;

public class CNDeviceManager {
    private static CNDeviceManager instance;

    private final CopyOnWriteArrayList<ICallback> listeners = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> sentCommands = new ArrayList<>();
    private volatile CNBLeDevice balanceDevice;

    public static synchronized CNDeviceManager getInstance() {
        if (instance == null) {
            instance = new CNDeviceManager();
        }
        return instance;
    }

    /**
     * Mounts the scale at a Bluetooth address and starts connecting to it; null for a malformed
     * address. The callback hears the device from then on.
     */
    public CNBLeDevice mountBleBalance(Context context, String address, String name, ICallback callback) {
        if (context == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        registerListener(callback);
        CNBLeDevice device = balanceDevice;
        if (device == null || !device.getAddress().equals(address)) {
            device = new CNBLeDevice(address, name);
            balanceDevice = device;
        }
        stateChanged(BluetoothProfile.STATE_CONNECTING, "connect");
        return device;
    }

    public CNBLeDevice getBalanceDevice() {
        return balanceDevice;
    }

    public void registerListener(ICallback callback) {
        if (callback != null) {
            listeners.addIfAbsent(callback);
        }
    }

    public void unRegisterListener(ICallback callback) {
        listeners.remove(callback);
    }

    /** Queues a command for the mounted device; false when none is mounted. */
    public synchronized boolean sendCommand(String command, Map params) {
        if (balanceDevice == null) {
            return false;
        }
        Map<String, Object> sent = new HashMap<>();
        sent.put("command", command);
        if (params != null) {
            for (Object key : params.keySet()) {
                sent.put(String.valueOf(key), params.get(key));
            }
        }
        sentCommands.add(sent);
        return true;
    }

    /** The commands sent to the device so far, oldest first (what the device side reads). */
    public synchronized List<Map<String, Object>> takeSentCommands() {
        List<Map<String, Object>> taken = new ArrayList<>(sentCommands);
        sentCommands.clear();
        return taken;
    }

    /** The device's connection state changed (BluetoothProfile.STATE_*). */
    public void stateChanged(int state, String command) {
        CNBLeDevice device = balanceDevice;
        if (device == null) {
            return;
        }
        device.setState(state);
        for (ICallback callback : listeners) {
            callback.notifyStateChanged(device, command);
        }
    }

    /** The device sent a reading or an error (error non-null) under a key. */
    public void received(String key, String data, String error) {
        CNBLeDevice device = balanceDevice;
        if (device == null) {
            return;
        }
        for (ICallback callback : listeners) {
            if (error != null) {
                callback.notifyError(device, key, error);
            } else {
                callback.notifyData(device, key, data);
            }
        }
    }
}
