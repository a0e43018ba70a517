/*
 * Exposes Bluetooth Low Energy operations to Weex JavaScript by wrapping the BleManager singleton:
 * opening the adapter, scanning, connecting, and service, characteristic, notify, read and write
 * calls. Request methods parse a JSON string into CommonModal, answer once through invoke with a
 * success flag, and convert ids with UuidUtils in both directions. The on... methods instead store
 * a listener in a field and register it with BleManager, pushing every later event through
 * invokeAndKeepAlive. A typical order is openBluetoothAdapter, discovery with
 * onBluetoothDeviceFound, createBLEConnection, then the service and characteristic calls.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.ble.BleManager;
import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.OnCharacteristicChangeListener;
import com.milavan.btlibrary.ble.listener.OnConnectionStateChangeListener;
import com.milavan.btlibrary.ble.modal.CommonModal;
import com.milavan.btlibrary.ble.util.UuidUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.List;
import java.util.UUID;

public class BleModule extends WXModule {

    /**
     * Listeners are held in fields so the registered object stays referenced by the module;
     * calling the matching on... or connect method again replaces the stored one.
     */
    private BleScanListener mBleScanListener;
    private OnConnectionStateChangeListener mOnConnectionStateChangeListener;
    private OnCharacteristicChangeListener mOnCharacteristicChangeListener;

    @JSMethod
    public void openBluetoothAdapter(JSCallback callback) {
        // The instance context is cast to Activity, so calling this from a context that is not an
        // Activity throws ClassCastException; the boolean from BleManager is passed back unchanged
        // as success.
        boolean enable = BleManager.getInstance().openBluetoothAdapter((Activity) mWXSDKInstance.getContext());
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", enable);
            callback.invoke(jsonObject);
        }
    }

    @JSMethod
    public void startBluetoothDevicesDiscovery(JSCallback callback) {
        // success is always true here and does not reflect the outcome of the call; devices arrive
        // only through the listener set by onBluetoothDeviceFound.
        BleManager.getInstance().startBluetoothDevicesDiscovery();
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            callback.invoke(jsonObject);
        }
    }

    @JSMethod
    public void onBluetoothDeviceFound(final JSCallback callback) {
        // Each scan hit is sent as a one-element array holding name and deviceId (the address from
        // getAddress), and invokeAndKeepAlive keeps the callback usable for the next hit; getName
        // can return null, which is put into the name key as is.
        mBleScanListener = new BleScanListener() {
            @Override
            public void onLeScan(BluetoothDevice device) {
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", device.getName());
                    jsonObject.put("deviceId", device.getAddress());
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add(jsonObject);
                    callback.invokeAndKeepAlive(jsonArray);
                }
            }
        };
        BleManager.getInstance().onBluetoothDeviceFound(mBleScanListener);
    }

    @JSMethod
    public void stopBluetoothDevicesDiscovery(JSCallback callback) {
        BleManager.getInstance().stopBluetoothDevicesDiscovery();
        if (callback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("success", true);
            callback.invoke(jsonObject);
        }
    }


    @JSMethod
    public void createBLEConnection(String param, final JSCallback callback) {
        // An empty param and a parsed object without deviceId fail the same way with success
        // false; JSON.parseObject throws on malformed JSON rather than returning null.
        if (TextUtils.isEmpty(param)) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        CommonModal mCommonModal = JSON.parseObject(param, CommonModal.class);
        if (mCommonModal == null || TextUtils.isEmpty(mCommonModal.deviceId)) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        // The same callback stays alive for the life of the connection: success true on each
        // connected event and success false on each disconnect, so the page sees a stream of state
        // changes rather than one reply.
        mOnConnectionStateChangeListener = new OnConnectionStateChangeListener() {
            @Override
            public void connected(BluetoothDevice device) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    callback.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void disconnected() {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put("success", false);
                    callback.invokeAndKeepAlive(result);
                }
            }
        };
        // No immediate reply is sent on this path; the first callback comes from the listener once
        // BleManager reports a state change.
        BleManager.getInstance().createBLEConnection(mCommonModal.deviceId, mOnConnectionStateChangeListener);
    }

    @JSMethod
    public void closeBLEConnection(String param, JSCallback callback) {
        if (TextUtils.isEmpty(param)) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        CommonModal mCommonModal = JSON.parseObject(param, CommonModal.class);
        if (mCommonModal == null || TextUtils.isEmpty(mCommonModal.deviceId)) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        // deviceId is required by the checks above but not passed on, since closeBLEConnection
        // takes no argument; success true follows regardless of what the close does.
        BleManager.getInstance().closeBLEConnection();
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            callback.invoke(result);
        }
    }


    @JSMethod
    public void getConnectedBluetoothDevices(JSCallback callback) {
        // Without a callback there is nothing to report, so BleManager is not queried.
        if (callback == null) return;
        List<BluetoothDevice> deviceList = BleManager.getInstance().getConnectedDevices();
        JSONObject result = new JSONObject();
        // A null or empty list reports success false with no data key; otherwise data.devices
        // holds one object of name and deviceId per device, in list order.
        if (deviceList != null && deviceList.size() > 0) {
            JSONArray deviceArr = new JSONArray();
            for (BluetoothDevice device : deviceList) {
                JSONObject deviceObj = new JSONObject();
                deviceObj.put("name", device.getName());
                deviceObj.put("deviceId", device.getAddress());
                deviceArr.add(deviceObj);
            }
            JSONObject data = new JSONObject();
            data.put("devices", deviceArr);
            result.put("success", true);
            result.put("data", data);
        } else {
            result.put("success", false);
        }
        callback.invoke(result);
    }

    @JSMethod
    public void getBLEDeviceServices(String param, JSCallback callback) {
        if (callback == null) return;
        if (TextUtils.isEmpty(param)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            callback.invoke(result);
            return;
        }
        CommonModal mCommonModal = JSON.parseObject(param, CommonModal.class);
        JSONObject result = new JSONObject();
        if (mCommonModal == null || TextUtils.isEmpty(mCommonModal.deviceId)) {
            result.put("success", false);
            callback.invoke(result);
            return;
        }
        // The deviceId only gates the call; the services are fetched from BleManager without
        // naming a device.
        List<BluetoothGattService> serviceList = BleManager.getInstance().getBLEDeviceServices();
        if (serviceList == null || serviceList.size() == 0) {
            result.put("success", false);
            callback.invoke(result);
            return;
        }
        JSONArray serviceArr = new JSONArray();
        for (BluetoothGattService bluetoothGattService : serviceList) {
            JSONObject service = new JSONObject();
            String uuid = bluetoothGattService.getUuid().toString();
            // Service UUIDs that isBaseUUID accepts are converted with UUID_128_to_16bit before
            // returning; all others are sent in full toString form, so one list may mix both
            // forms.
            if (UuidUtils.isBaseUUID(uuid)) {
                uuid = UuidUtils.UUID_128_to_16bit(uuid);
            }
            service.put("serviceId", uuid);
            serviceArr.add(service);
        }
        JSONObject data = new JSONObject();
        data.put("services", serviceArr);
        result.put("success", true);
        result.put("data", data);
        callback.invoke(result);
    }

    @JSMethod
    public void getBLEDeviceCharacteristics(String param, JSCallback callback) {
        if (callback == null) return;

        if (TextUtils.isEmpty(param)) {
            JSONObject result = new JSONObject();
            result.put("success", false);
            callback.invoke(result);
            return;
        }
        CommonModal mCommonModal = JSON.parseObject(param, CommonModal.class);
        JSONObject result = new JSONObject();

        if (mCommonModal == null) {
            result.put("success", false);
            callback.invoke(result);
            return;
        }
        String serviceId = mCommonModal.serviceId;
        // An id with a hyphen counts as a full UUID and is left as is; any other id that
        // isBaseUUID rejects goes through UUID_16bit_128bit before UUID.fromString parses it.
        if (!UuidUtils.isBaseUUID(serviceId) && !isFullUuid(serviceId)) {
            serviceId = UuidUtils.UUID_16bit_128bit(serviceId);
        }
        // UUID.fromString throws IllegalArgumentException if the resulting string is not a valid
        // UUID, and this method does not catch it; unlike the services call, deviceId is not
        // checked here.
        List<BluetoothGattCharacteristic> characteristicList = BleManager.getInstance().getBLEDeviceCharacteristics(UUID.fromString(serviceId));
        // A null or empty characteristic list reports success false with no data key.
        if (characteristicList == null || characteristicList.size() == 0) {
            result.put("success", false);
            callback.invoke(result);
            return;
        }
        JSONArray characteristicArr = new JSONArray();
        for (BluetoothGattCharacteristic bluetoothGattCharacteristic : characteristicList) {
            JSONObject characteristic = new JSONObject();
            String uuid = bluetoothGattCharacteristic.getUuid().toString();
            // Characteristic ids are converted back with the same rule as service ids above before
            // they are listed.
            if (UuidUtils.isBaseUUID(uuid)) {
                uuid = UuidUtils.UUID_128_to_16bit(uuid);
            }
            characteristic.put("characteristicId", uuid);
            characteristicArr.add(characteristic);
        }
        JSONObject data = new JSONObject();
        data.put("characteristics", characteristicArr);
        result.put("success", true);
        result.put("data", data);
        callback.invoke(result);
    }

    /**
     * 启用/关闭notify
     * @param param
     * @param callback
     */
    @JSMethod
    public void notifyBLECharacteristicValueChange(String param, JSCallback callback) {
        if (TextUtils.isEmpty(param)) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        CommonModal mCommonModal = JSON.parseObject(param, CommonModal.class);
        JSONObject result = new JSONObject();
        if (mCommonModal == null) {
            if (callback != null) {
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        // Service and characteristic ids are normalized independently with the same rule as
        // getBLEDeviceCharacteristics, so a short service id can be combined with a full
        // characteristic id.
        String serviceId = mCommonModal.serviceId;
        String characteristicId = mCommonModal.characteristicId;
        if (!UuidUtils.isBaseUUID(serviceId) && !isFullUuid(serviceId)) {
            serviceId = UuidUtils.UUID_16bit_128bit(serviceId);
        }

        if (!UuidUtils.isBaseUUID(characteristicId) && !isFullUuid(characteristicId)) {
            characteristicId = UuidUtils.UUID_16bit_128bit(characteristicId);
        }

        // state from CommonModal is passed straight through; success true is sent once the call
        // returns and does not carry the outcome of the request, and changed values reach
        // JavaScript only through the listener set by onBLECharacteristicValueChange.
        BleManager.getInstance().notifyBLECharacteristicValueChange(mCommonModal.deviceId, serviceId, characteristicId, mCommonModal.state);
        result.put("success", true);
        if (callback != null) {
            callback.invoke(result);
        }
    }


    @JSMethod
    public void onBLECharacteristicValueChange(final JSCallback callback) {
        // Each change is reported with its deviceId, both ids converted with UUID_128_to_16bit
        // when isBaseUUID accepts them, and the value string as BleManager supplied it. The
        // callback null check sits inside the listener, so a listener is still registered when no
        // callback is given.
        mOnCharacteristicChangeListener = new OnCharacteristicChangeListener() {
            @Override
            public void onCharacteristicChanged(String deviceId, String serviceUUID, String characteristicUUID,
                                                String characteristicValue) {
                JSONObject result = new JSONObject();
                result.put("deviceId", deviceId);
                serviceUUID = UuidUtils.isBaseUUID(serviceUUID) ? UuidUtils.UUID_128_to_16bit(serviceUUID) : serviceUUID;
                result.put("serviceId", serviceUUID);
                characteristicUUID = UuidUtils.isBaseUUID(characteristicUUID) ? UuidUtils.UUID_128_to_16bit(characteristicUUID) : characteristicUUID;
                result.put("characteristicId", characteristicUUID);
                result.put("value", characteristicValue);
                if (callback != null) {
                    callback.invokeAndKeepAlive(result);
                }
            }
        };
        BleManager.getInstance().onBLECharacteristicValueChange(mOnCharacteristicChangeListener);
    }


    /**
     * 读取一次
     * @param param
     * @param callback
     */
    @JSMethod
    public void readBLECharacteristicValue(String param, JSCallback callback) {
        if (TextUtils.isEmpty(param)) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        CommonModal mCommonModal = JSON.parseObject(param, CommonModal.class);
        JSONObject result = new JSONObject();
        if (mCommonModal == null) {
            if (callback != null) {
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        String serviceId = mCommonModal.serviceId;
        String characteristicId = mCommonModal.characteristicId;
        if (!UuidUtils.isBaseUUID(serviceId) && !isFullUuid(serviceId)) {
            serviceId = UuidUtils.UUID_16bit_128bit(serviceId);
        }

        if (!UuidUtils.isBaseUUID(characteristicId) && !isFullUuid(characteristicId)) {
            characteristicId = UuidUtils.UUID_16bit_128bit(characteristicId);
        }
        // No characteristic value is returned through this callback; success true only means the
        // read was requested.
        BleManager.getInstance().readBLECharacteristicValue(mCommonModal.deviceId, serviceId, characteristicId);
        result.put("success", true);
        if (callback != null) {
            callback.invoke(result);
        }
    }


    /**
     * 写
     * @param param
     * @param callback
     */
    @JSMethod
    public void writeBLECharacteristicValue(String param, JSCallback callback) {
        if (TextUtils.isEmpty(param)) {
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        CommonModal mCommonModal = JSON.parseObject(param, CommonModal.class);
        JSONObject result = new JSONObject();
        if (mCommonModal == null) {
            if (callback != null) {
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        String serviceId = mCommonModal.serviceId;
        String characteristicId = mCommonModal.characteristicId;
        if (!UuidUtils.isBaseUUID(serviceId) && !isFullUuid(serviceId)) {
            serviceId = UuidUtils.UUID_16bit_128bit(serviceId);
        }

        if (!UuidUtils.isBaseUUID(characteristicId) && !isFullUuid(characteristicId)) {
            characteristicId = UuidUtils.UUID_16bit_128bit(characteristicId);
        }

        // An empty value fails with success false before any bytes are built.
        if (TextUtils.isEmpty(mCommonModal.value)) {
            if (callback != null) {
                result.put("success", false);
                callback.invoke(result);
            }
            return;
        }
        // value is a hex string, two characters per byte
        byte datas[] = new byte[mCommonModal.value.length() / 2];
        // Each pair of characters is parsed in base 16 and cast to byte, so "0AFF" gives 0x0A and
        // 255, which the cast turns into -1. The length is halved with integer division, so for
        // "ABC" only "AB" is used, and a non-hex pair throws NumberFormatException out of this
        // method.
        for (int i = 0; i < mCommonModal.value.length() / 2; i++) {
            datas[i] = (byte) Integer.parseInt(mCommonModal.value.substring(i * 2, i * 2 + 2), 16);
        }

        // The write outcome is not awaited; success true is sent right after the call returns.
        BleManager.getInstance().writeBLECharacteristicValue(mCommonModal.deviceId, serviceId, characteristicId, datas);
        if (callback != null) {
            result.put("success", true);
            callback.invoke(result);
        }
    }

    /**
     * Treats any id containing a hyphen as an already full UUID; a null id yields false.
     */
    private static boolean isFullUuid(String id) {
        return id != null && id.indexOf('-') >= 0;
    }
}
