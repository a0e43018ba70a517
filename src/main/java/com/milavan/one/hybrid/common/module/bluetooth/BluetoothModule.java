/*
 * Exposes classic Bluetooth and printer connection to Weex JavaScript. Discovery and bonded-device
 * lookups go through the BluetoothManager singleton, while connecting, disconnecting, registered
 * printer names and the current device all go through the one PrinterManager singleton. Scanning
 * replies through a kept-alive callback, and the other methods reply at most once.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.normal.BluetoothManager;
import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.btlibrary.printer.PrinterManager;
import com.milavan.btlibrary.util.CollectionUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Iterator;
import java.util.Set;

public class BluetoothModule extends WXModule {

    /**
     * 获取已配对设备
     */
    @JSMethod
    public void getBondedDevices(JSCallback callback) {
        // A null or empty set still reports success true with an empty deviceArray; otherwise each
        // bonded device is listed with name and address in the set's iteration order.
        Set<BluetoothDevice> set = BluetoothManager.getInstance().getBondedDevices();
        JSONObject result = new JSONObject();
        JSONArray deviceArr = new JSONArray();

        if (!CollectionUtils.isEmpty(set)) {
            Iterator<BluetoothDevice> it = set.iterator();
            while (it.hasNext()) {
                JSONObject deviceObj = new JSONObject();
                BluetoothDevice device = it.next();
                deviceObj.put("name", device.getName());
                deviceObj.put("address", device.getAddress());
                deviceArr.add(deviceObj);
            }
        }

        result.put("success", true);
        result.put("deviceArray", deviceArr);
        callback.invoke(result);
    }

    @JSMethod
    public void startScan(final JSCallback callback) {
        // The adapter is opened only when the instance context is an Activity; scanning starts
        // either way.
        Context context = mWXSDKInstance.getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null) {
                BluetoothManager.getInstance().open(activity);
            }
        }

        // Each discovered device is sent with success true and the BluetoothDevice under
        // newDevice. The end of the scan is sent separately with endScanDevice true and no success
        // key, both on the same kept-alive callback.
        BluetoothManager.getInstance().startScan(new ScanListener() {
            public void onScan(final BluetoothDevice device) {
                JSONObject result = new JSONObject();
                result.put("success", true);
                result.put("newDevice", device);
                callback.invokeAndKeepAlive(result);
            }

            public void onScanFinish() {
                JSONObject result = new JSONObject();
                result.put("endScanDevice", true);
                callback.invokeAndKeepAlive(result);
            }
        });
    }

    @JSMethod
    public void stopScan() {
        BluetoothManager.getInstance().stopScan();
    }

    /**
     * 断开连接
     */
    @JSMethod
    public void disconnect() {
        PrinterManager.getInstance().disconnectSocket();
    }

    /**
     * 连接蓝牙，会先停止扫描
     * 提供一个蓝牙Address（String）来获取设备
     */
    @JSMethod
    public void connectDevice(String param, final JSCallback callback) {
        JSONObject dataJO = JSON.parseObject(param);
        if (dataJO != null) {
            String address = dataJO.getString("address");

            if (!TextUtils.isEmpty(address)) {
                // Scanning is stopped before the device is looked up and connected.
                BluetoothManager.getInstance().stopScan();
                final BluetoothDevice device = BluetoothManager.getInstance().getBluetoothDevice(address);

                // The callback is invoked only by the connection listener, so no reply is sent
                // when param, address or device is missing; a failed connection also carries a
                // failTip message.
                if (device != null) {
                    PrinterManager.getInstance().connectSocket(device, new OnSocketConnectionListener() {
                        public void onSuccess() {
                            JSONObject result = new JSONObject();
                            result.put("isConnectSuccess", true);
                            callback.invoke(result);
                        }

                        public void onFail() {
                            JSONObject result = new JSONObject();
                            result.put("isConnectSuccess", false);
                            result.put("failTip", "蓝牙连接失败");
                            callback.invoke(result);
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取已注册设备名称
     */
    @JSMethod
    public void getRegisteredDevices(JSCallback callback) {
        JSONArray devices = new JSONArray();
        // Names in the raw set are cast to String one by one, and the array keeps the set's
        // iteration order.
        Set names = PrinterManager.getInstance().getPrintersName();
        Iterator iterator = names.iterator();

        while(iterator.hasNext()) {
            String name = (String) iterator.next();
            devices.add(name);
        }
        JSONObject result = new JSONObject();
        result.put("registeredDevices", devices);
        callback.invoke(result);
    }

    @JSMethod
    public void registerDevices(String param) {
    }


    /**
     * 检查是否有连接的设备
     */
    @JSMethod
    public void getConnectedDevice(JSCallback callback) {
        BluetoothDevice device = PrinterManager.getInstance().getConnectedDevice();
        JSONObject object = new JSONObject();
        // With no connected device the callback still fires, with an empty object, so callers test
        // for the address key.
        if (device != null) {
            object.put("address", device.getAddress());
            object.put("name", device.getName());
        }
        callback.invoke(object);
    }
}
