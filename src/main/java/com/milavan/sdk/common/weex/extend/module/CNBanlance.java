/*
 * Exposes a Bluetooth balance to Weex JavaScript: JS methods mount or look up the device through
 * the CNDeviceManager singleton, register listeners for its state and measurement data, and send a
 * mode command. Each reply is built by toResult, handleData or getCurrentBanlace as a CNWXResponse
 * and passed through WeexManager.getResponseMap to the JS callback. Listeners created by
 * mountBanlace and registerReceiveData are kept in a shared list, so doFree, which also runs when
 * the activity is destroyed, can unregister them all and then start a new list.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import speedata.com.blelib.CNDeviceManager;
import speedata.com.blelib.base.ICallback;
import speedata.com.blelib.base.IDevice;
import speedata.com.blelib.service.CNBLeDevice;

public class CNBanlance extends WXModule {
    /**
     * Holds each listener this module hands to the device manager, so doFree can unregister them
     * later.
     */
    private List<ICallback> list = new ArrayList<>();
    @JSMethod
    public void mountBanlace(String address, String name, final JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // Without a context nothing is mounted, and the callback gets no reply.
        if (context == null) {
            return;
        }
        ICallback iCallback = new ICallback() {
            @Override
            public void notifyStateChanged(IDevice device, String command) {
                // On every state change, the address, name and state are sent again, and the
                // callback is kept alive so later changes also reach JS.
                toResult(device, callback, true);
            }

            @Override
            public void notifyData(IDevice device, String key, String data) {
            }

            @Override
            public void notifyError(IDevice device, String key, String error) {
            }
        };
        // The listener is added to the list before mounting, so doFree can unregister it even when
        // mounting returns null.
        list.add(iCallback);
        CNBLeDevice baseDevice = CNDeviceManager.getInstance().mountBleBalance(context, address, name, iCallback);
        if (baseDevice == null) {
            return;
        }
        // A successful mount answers at once with the device's current state. A null device
        // returns here without a reply.
        toResult(baseDevice, callback, true);
    }

    @JSMethod
    public void getCurrentBanlace(JSCallback callback) {
        CNBLeDevice baseDevice = CNDeviceManager.getInstance().getBalanceDevice();
        if (baseDevice == null) {
            // When there is no device yet, one reply is sent with success false and no data.
            CNWXResponse response = new CNWXResponse();
            response.success = false;
            if (callback != null) {
                callback.invoke(WeexManager.getResponseMap(response));
            }
        } else {
            // alive is false because this is a single query, so the callback is released after one
            // invoke.
            this.toResult(baseDevice, callback, false);
        }
    }

    // Forwards L/W/H/G measurements; skipped when the action carries raw or error data.
    private void handleData(String action, String data, JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        JSONObject json = new JSONObject();
        response.success = true;
        String l = null;
        String w = null;
        String h = null;
        String g = null;

        // Only an exact action match puts data into available or error. For any other action both
        // stay null, and the measurement checks below run.
        String available = "com.example.bluetooth.le.EXTRA_DATA".equals(action) ? data : null;
        String error = "com.example.bluetooth.le.NOTIFICATION_DATA_ERR".equals(action) ? data : null;

        if (TextUtils.isEmpty(available) && TextUtils.isEmpty(error)) {
            // Each call matches at most one action, so each reply carries a single key. For
            // example, action ..._DATA_W with data "12.5" sends {"W":"12.5"}. Empty data sends
            // nothing.
            if ("com.example.bluetooth.le.NOTIFICATION_DATA_L".equals(action)) {
                l = data;
            }

            if (!TextUtils.isEmpty(l)) {
                json.put("L", l);
                response.data = json;
                if (callback != null) {
                    // The callback is kept alive because it receives every later reading.
                    callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                }
            }

            if ("com.example.bluetooth.le.NOTIFICATION_DATA_W".equals(action)) {
                w = data;
            }
            if (!TextUtils.isEmpty(w)) {
                if (!TextUtils.isEmpty(w)) {
                    json.put("W", w);
                    response.data = json;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                    }
                }
            }

            if ("com.example.bluetooth.le.NOTIFICATION_DATA_H".equals(action)) {
                h = data;
            }

            if (!TextUtils.isEmpty(h)) {
                if (!TextUtils.isEmpty(h)) {
                    json.put("H", h);
                    response.data = json;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                    }
                }
            }

            if ("com.example.bluetooth.le.NOTIFICATION_DATA_G".equals(action)) {
                g = data;
            }

            if (!TextUtils.isEmpty(g)) {
                if (!TextUtils.isEmpty(g)) {
                    json.put("G", g);
                    response.data = json;
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
                    }
                }
            }
        }

    }

    @JSMethod
    public void registerReceiveData(final JSCallback callback) {
        ICallback iCallback = new ICallback() {
            @Override
            public void notifyStateChanged(IDevice device, String command) {
                toResult(device, callback, true);
            }

            @Override
            public void notifyData(IDevice device, String key, String data) {
                // The action arrives as key, and handleData turns the reading into a reply on this
                // same JS callback.
                handleData(key, data, callback);
            }

            @Override
            public void notifyError(IDevice device, String key, String error) {

            }
        };
        list.add(iCallback);
        // This listener is registered with the manager directly, with no mount involved, unlike
        // the one in mountBanlace.
        CNDeviceManager.getInstance().registerListener(iCallback);
    }

    @JSMethod
    public void setModel(int model) {
        CNBLeDevice baseDevice = CNDeviceManager.getInstance().getBalanceDevice();
        // Without a mounted balance, the command is dropped without any reply.
        if (baseDevice != null) {
            Map hashMap = new HashMap();
            // The mode value goes under the key "mode" of the setModel command.
            hashMap.put("mode", model);
            CNDeviceManager.getInstance().sendCommand("setModel", hashMap);
        }
    }

    private void toResult(IDevice baseBlutoothDevice, JSCallback callback, boolean alive) {
        CNWXResponse result = new CNWXResponse();
        JSONObject deviceData = new JSONObject();
        result.success = true;
        deviceData.put("address", baseBlutoothDevice.getAddress());
        deviceData.put("name", baseBlutoothDevice.getName());
        // Concatenating with an empty string turns the state into text for the JS side.
        deviceData.put("state", baseBlutoothDevice.getState() + "");
        result.data = deviceData;
        if (callback != null) {
            // In Weex, invoke releases the callback after one call, while invokeAndKeepAlive lets
            // it fire again.
            if (alive)
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(result));
            else
                callback.invoke(WeexManager.getResponseMap(result));
        }

    }

    @JSMethod
    public void doFree() {
        if (list == null) {
            return;
        }
        for (ICallback callback : list) {
            CNDeviceManager.getInstance().unRegisterListener(callback);
        }
        // A fresh list replaces the old one, so listeners already unregistered are not
        // unregistered again by a later doFree.
        list = new ArrayList<>();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Unregisters this module's listeners when its activity goes away.
        doFree();
    }


}
