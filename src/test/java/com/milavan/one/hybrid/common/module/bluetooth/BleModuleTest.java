/*
 * Drives BleModule through the same bridge a Weex page uses and reads each call's answer from the
 * callback registered under its id. connect registers the plugins, enables the shadow adapter,
 * makes a page instance and opens the adapter. It then starts a connection, gives the newest
 * shadow GATT the test's service and reports it connected. The tests then list services and
 * characteristics and write bytes, checking what the shadow GATT received. Order matters: the
 * adapter is opened and the device connected before anything is listed or written.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btplugin.PluginManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;

/**
 * A Weex page connects a BLE device through the registered BleModule, lists its services and
 * characteristics, and writes a hex value to one by the ids the module handed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleModuleTest {

    private static final String DEVICE = "AA:BB:CC:DD:EE:01";

    private WXSDKInstance page;

    /** Opens the adapter and connects the device offering this service, as a page does. */
    private BluetoothGatt connect(BluetoothGattService service) throws Exception {
        // Registers the Weex plugins so the bridge can find BleModule by name.
        PluginManager.registerWeexPlugins();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before the page opens the adapter below.
        shadowOf(adapter).setEnabled(true);
        page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(first(call("openBluetoothAdapter")).getBooleanValue("success"));

        SimpleJSCallback connection = call("createBLEConnection", "{\"deviceId\":\"" + DEVICE + "\"}");
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(DEVICE)).getBluetoothGatts();
        // The device's shadow may hold GATTs from earlier connects; the newest one is the
        // connection this call opened.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // The service is added before the connection is reported, so it is already there when the
        // module reacts to the connection.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(DEVICE);
        assertTrue(first(connection).getBooleanValue("success"));
        return gatt;
    }

    /** Calls a BleModule method with a callback as its last argument. */
    private SimpleJSCallback call(String method, Object... args) throws Exception {
        JSONArray arguments = new JSONArray();
        for (Object arg : args) {
            arguments.add(arg);
        }
        // Method name plus nanoTime gives each call its own callback id, so a lookup never picks
        // up an earlier call's callback.
        String callbackId = method + "." + System.nanoTime();
        arguments.add(callbackId);
        WXModuleManager.callModuleMethod(page, "BleModule", method, arguments);
        // Runs the main-thread work the module posted, so the callback holds its answer before it
        // is read.
        ShadowLooper.idleMainLooper();
        return page.getJSCallback(callbackId);
    }

    /**
     * Converts the first answer to a JSONObject, whatever type the module passed.
     */
    private static JSONObject first(SimpleJSCallback callback) {
        return (JSONObject) JSON.toJSON(callback.getResults().get(0));
    }

    /**
     * Reads the key from the first entry of data.list, e.g. data.services[0].serviceId.
     */
    private static String firstId(JSONObject answer, String list, String key) {
        return answer.getJSONObject("data").getJSONArray(list).getJSONObject(0).getString(key);
    }

    private static BluetoothGattService service(String serviceId, String characteristicId) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(serviceId),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(characteristicId),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    private String write(String serviceId, String characteristicId, String hex) {
        return "{\"deviceId\":\"" + DEVICE + "\",\"serviceId\":\"" + serviceId + "\",\"characteristicId\":\""
                + characteristicId + "\",\"value\":\"" + hex + "\"}";
    }

    @Test
    public void connectListAndWriteByShortIds() throws Exception {
        // Both ids are 16-bit ids on the Bluetooth base UUID, so the module lists them in short
        // upper-case form: 0000ffe0-0000-1000-8000-00805f9b34fb becomes FFE0.
        BluetoothGatt gatt = connect(service("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb"));

        assertEquals("FFE0", firstId(first(call("getBLEDeviceServices", "{\"deviceId\":\"" + DEVICE + "\"}")), "services", "serviceId"));
        // Only the service id is passed, and the short id handed out above is accepted back.
        assertEquals("FFE1", firstId(first(call("getBLEDeviceCharacteristics", "{\"serviceId\":\"FFE0\"}")),
                "characteristics", "characteristicId"));
        assertTrue(first(call("writeBLECharacteristicValue", write("FFE0", "FFE1", "0AFF"))).getBooleanValue("success"));
        // The hex string is read two digits per byte: 0A is 10, and FF is 255, held as the signed
        // byte -1.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, shadowOf(gatt).getLatestWrittenBytes());
    }

    /** Printers often use full 128-bit vendor ids: the ids the module lists must work when passed back. */
    @Test
    public void vendorIdsWorkWhenPassedBack() throws Exception {
        String serviceId = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
        String characteristicId = "49535343-8841-43f4-a8d4-ecbe34729bb3";
        BluetoothGatt gatt = connect(service(serviceId, characteristicId));

        // Ids off the base UUID are listed in full, in the lower case they were given in.
        assertEquals(serviceId, firstId(first(call("getBLEDeviceServices", "{\"deviceId\":\"" + DEVICE + "\"}")), "services", "serviceId"));
        assertEquals(characteristicId, firstId(first(call("getBLEDeviceCharacteristics", "{\"serviceId\":\"" + serviceId + "\"}")),
                "characteristics", "characteristicId"));
        assertTrue(first(call("writeBLECharacteristicValue", write(serviceId, characteristicId, "1B40"))).getBooleanValue("success"));
        // 1B40 gives the bytes 0x1B and 0x40.
        assertArrayEquals(new byte[]{0x1B, 0x40}, shadowOf(gatt).getLatestWrittenBytes());
    }
}
