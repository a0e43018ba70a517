/*
 * Calls the CNBanlance Weex module by name with fastjson argument arrays. It then plays the
 * scale's side through CNDeviceManager: a connected state and one weight reading. The page's
 * callbacks are found by the ids passed as arguments, mount and data; each may hold several
 * answers, so the last one is read. setModel is checked through the commands the manager recorded,
 * and the instance is destroyed at the end.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import speedata.com.blelib.CNDeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Weex BLE scale module (J25) as a page calls it: mount the scale, hear its state and
 * readings, set its mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CNBanlanceTest {

    @Test
    public void pageMountsTheScaleAndReadsItsMeasurements() throws Exception {
        AppTestSupport.startApp();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);

        // The arguments are the address, the name, and the callback id that receives connection
        // answers.
        call(instance, "mountBanlace", "[\"00:11:22:33:44:55\",\"scale-1\",\"mount\"]");
        // The only argument is the callback id for readings.
        call(instance, "registerReceiveData", "[\"data\"]");
        // Comes after mounting and registering, so the module's callbacks already exist when the
        // state arrives.
        CNDeviceManager.getInstance().stateChanged(BluetoothProfile.STATE_CONNECTED, "connected");
        // A reading sent under the weight notification action comes back under the key W.
        CNDeviceManager.getInstance().received("com.example.bluetooth.le.NOTIFICATION_DATA_W", "12.5", null);
        call(instance, "setModel", "[2]");

        List<Object> mount = instance.getJSCallback("mount").getResults();
        // The latest answer reflects the connected state; earlier ones may come from mounting.
        JSONObject connected = answer(mount.get(mount.size() - 1));
        assertTrue(connected.getBooleanValue("success"));
        assertEquals("00:11:22:33:44:55", connected.getJSONObject("data").getString("address"));
        // The state is answered as a string, e.g. "2" for STATE_CONNECTED.
        assertEquals(String.valueOf(BluetoothProfile.STATE_CONNECTED), connected.getJSONObject("data").getString("state"));
        List<Object> data = instance.getJSCallback("data").getResults();
        assertEquals("12.5", answer(data.get(data.size() - 1)).getJSONObject("data").getString("W"));
        List<Map<String, Object>> sent = CNDeviceManager.getInstance().takeSentCommands();
        assertEquals("setModel", sent.get(0).get("command"));
        // The mode keeps the number passed as setModel's argument.
        assertEquals(2, sent.get(0).get("mode"));
        instance.onActivityDestroy();
    }

    private static void call(WXSDKInstance instance, String method, String args) throws Exception {
        WXModuleManager.callModuleMethod(instance, "CNBanlance", method, JSON.parseArray(args));
    }

    private static JSONObject answer(Object result) {
        return (JSONObject) JSON.toJSON(result);
    }
}
