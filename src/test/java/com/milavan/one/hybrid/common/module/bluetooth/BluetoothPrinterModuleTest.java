/*
 * Exercises two Weex modules on one page instance: BluetoothModule connects and reports the
 * printer, and DynamicPrintModule prints through whatever is connected. Every call goes through
 * the bridge with a fresh callback id. The helper polls until that callback holds an answer, since
 * answers may arrive from other threads. The second test disconnects first, so printing finds no
 * printer and getConnectedDevice returns an empty object.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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

/**
 * A Weex page connects the Bluetooth label printer and prints on it through the registered
 * BluetoothModule and DynamicPrintModule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothPrinterModuleTest {

    private static final String PRINTER = "00:11:22:33:44:55";

    private WXSDKInstance page() {
        // Plugin registration comes before any call so the bridge knows both module names.
        PluginManager.registerWeexPlugins();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new WXSDKInstance(activity);
    }

    /** Calls the module method as a page does, with a callback as its last argument. */
    private static JSONObject call(WXSDKInstance page, String module, String method, Object... args) throws Exception {
        JSONArray arguments = new JSONArray();
        for (Object arg : args) {
            arguments.add(arg);
        }
        // Module, method and nanoTime keep callback ids distinct across calls on the same page.
        String callbackId = module + "." + method + "." + System.nanoTime();
        arguments.add(callbackId);
        WXModuleManager.callModuleMethod(page, module, method, arguments);
        SimpleJSCallback callback = page.getJSCallback(callbackId);
        // Polls at most 100 times, 20 ms apart (about two seconds), draining the main looper each
        // round so posted answers are delivered.
        for (int i = 0; i < 100 && callback.getResults().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails naming the call when no answer came within the poll.
        assertFalse(module + "." + method + " answered", callback.getResults().isEmpty());
        return (JSONObject) JSON.toJSON(callback.getResults().get(0));
    }

    @Test
    public void connectedPrinterPrintsTheTemplate() throws Exception {
        WXSDKInstance page = page();

        JSONObject connected = call(page, "BluetoothModule", "connectDevice", "{\"address\":\"" + PRINTER + "\"}");
        assertTrue(connected.getBooleanValue("isConnectSuccess"));
        assertEquals(PRINTER, call(page, "BluetoothModule", "getConnectedDevice").getString("address"));

        // The template is a minimal XML page with one text element; orientation is passed as a
        // number.
        JSONObject printed = call(page, "DynamicPrintModule", "print", "{\"xml\":\"<page><text>A1</text></page>\",\"orientation\":0}");
        assertTrue(printed.getBooleanValue("success"));
    }

    @Test
    public void printWithoutPrinterReportsItUnavailable() throws Exception {
        WXSDKInstance page = page();
        // Called with no arguments and no callback, so nothing waits for its answer; it only
        // clears any connection before the print below.
        WXModuleManager.callModuleMethod(page, "BluetoothModule", "disconnect", new JSONArray());

        JSONObject printed = call(page, "DynamicPrintModule", "print", "{\"xml\":\"<page/>\"}");

        assertFalse(printed.getBooleanValue("success"));
        // The failure carries the module's fixed message for an unavailable printer.
        assertEquals("当前打印机不可用", printed.getString("message"));
        assertTrue(call(page, "BluetoothModule", "getConnectedDevice").isEmpty());
    }
}
