/*
 * Collects nearby Bluetooth LE devices found by a BleManager scan into an in-memory JSON array,
 * keeping one entry per device address. startCollect registers a scan listener and starts
 * discovery on a timer after a delay. Each scan result is converted to JSON, tagged with whether
 * its address appears in BleManager's connected-device list, and replaces any older entry with the
 * same address. getLastCollectInfo returns the current array, and stopCollect halts discovery,
 * cancels the timer and discards the array. The collecting flag is static, so it is shared by
 * every instance of the collector.
 */
package com.milavan.sdk.environmentinfo.impl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.sdk.environmentinfo.inter.IEnviromentInfoCollector;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 蓝牙数据收集器
 */
public class BleBluetoothCollector implements IEnviromentInfoCollector {

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Static guard that makes repeated startCollect calls return true without registering again;
     * only stopCollect clears it.
     */
    private static boolean isCollecting;
    /**
     * Replaced by a new array on stop, so a reference obtained earlier from getLastCollectInfo
     * keeps the old contents.
     */
    private JSONArray cachedResult = new JSONArray();
    /**
     * A cancelled Timer cannot schedule again, so startCollect cancels this one and creates a
     * fresh instance before scheduling.
     */
    private Timer innerTimer = new Timer();

    public BleBluetoothCollector() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Only an Activity context can be checked; any other context, including null, reports false.
     */
    public boolean isEnable(Context context) {
        if(context instanceof Activity){
            return BleManager.getInstance().isEnable((Activity) context);
        }

        return false;
    }

    /**
     * Only an Activity can open the adapter; the result is whatever
     * BleManager.openBluetoothAdapter returns, and false otherwise.
     */
    public boolean setEnable(Context context,boolean enable) {
        if(context instanceof Activity){
            return BleManager.getInstance().openBluetoothAdapter((Activity) context);
        }

        return false;
    }

    @Override
    public boolean startCollect(Context context, long period, long delay) {

        // Already collecting counts as success, so the listener and timer are not set up twice.
        if (isCollecting) return true;
        try{
            BleManager.getInstance().onBluetoothDeviceFound(new BleScanListener() {
                @Override
                public void onLeScan(BluetoothDevice device) {
                    JSONObject result = convertBluetoothDevice2Json(device);
                    // Devices that cannot be converted (null, or a read failure) are dropped.
                    if (result == null) {
                        return;
                    }
                    List<BluetoothDevice> connectedDevices = BleManager.getInstance().getConnectedDevices();
                    boolean isConnected = false;
                    String address = device.getAddress();
                    // The device counts as connected when its address equals that of any device in
                    // the connected list; with no list or no address it stays false.
                    if(connectedDevices != null && address != null){
                        for(BluetoothDevice connectedDevice:connectedDevices){
                            if(address.equals(connectedDevice.getAddress())){
                                isConnected = true;
                            }
                        }
                    }
                    result.put("connected",isConnected);
                    JSONObject oldObject = null;
                    // Linear search for an entry with the same address, ignoring case; a device
                    // seen twice keeps only its latest JSON, which moves to the end of the array.
                    for (int i = 0; i < cachedResult.size(); i++) {
                        JSONObject json = cachedResult.getJSONObject(i);
                        if(json.getString("address") != null && json.getString("address").equalsIgnoreCase(device.getAddress())) {
                            oldObject = json;
                            break;
                        }
                    }
                    if(oldObject != null) {
                        cachedResult.remove(oldObject);
                    }
                    cachedResult.add(result);
                }
            });
            innerTimer.cancel();
            innerTimer = new Timer();
            //延迟启动采集
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    BleManager.getInstance().startBluetoothDevicesDiscovery();
                }
            };
            // Discovery begins on the timer thread after delay milliseconds, while the flag is set
            // at once, before the scan actually starts.
            innerTimer.schedule(task, delay);
            isCollecting = true;
            return true;
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean stopCollect(Context context) {

        // Clears the flag and the cached results, so getLastCollectInfo returns an empty array
        // until a new scan reports devices.
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
        isCollecting = false;
        innerTimer.cancel();
        cachedResult = new JSONArray();
        return true;
    }

    @Override
    public JSONArray getLastCollectInfo() {
        return cachedResult;
    }

    /**
     * 将蓝牙设备对象转换为json对象
     */
    private JSONObject convertBluetoothDevice2Json(BluetoothDevice device) {
        // Builds name, address, bond state, LE type (only on JELLY_BEAN_MR2 and later) and major
        // device class. Any exception, e.g. from a null Bluetooth class, yields null so the caller
        // skips the device.
        if (device == null) return null;
        JSONObject result = null;
        try{
            result = new JSONObject();
            result.put("name", device.getName());
            result.put("address", device.getAddress());
            result.put("bondState", device.getBondState());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                result.put("type", device.getType());
            }
            result.put("deviceType", device.getBluetoothClass().getMajorDeviceClass());
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public String getInfoCategory() {
        return "bluetooth";
    }
}
