/*
 * Exposes Bluetooth scanning to the hybrid layer under the "ble" domain; each @HeMethod reads the
 * call from an IHybridContext and delegates to the HxBleSdk singleton. Results go back through
 * _success or _failure, or through _successKeepAlive for each device found by scanOnly, with
 * values packed by JsonUtil. An HeApiException thrown by the SDK is passed to handleHeApiException
 * with the same context. stopScan ends a session started by either scan or scanOnly, and
 * isScanning and isBleEnabled report the SDK's boolean state.
 */
package com.milavan.wireless.hybridx.ecology.api.ble;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.ScanParam;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanListener;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name =  "ble")
public class HxBleApi extends CustomApi {


    /**
     * 1、支持自定义名称
     * 2、支持自定义mac地址
     * 3、支持自定义设备类型
     * 4、可支持多种设备类型扫描
     */
    @HeMethod
    public void scan(final IHybridContext context) {
        try {
            // The request parameters arrive as a JSON string and are mapped onto ScanParam by
            // fastjson.
            ScanParam param = JSONObject.parseObject(context.getParams(), ScanParam.class);

            Device customDevice = null;
            // A custom device is built only when both address and name are non-empty; for example,
            // name "X" with an empty address leaves it null, so no custom device is passed to the
            // SDK.
            if (!TextUtils.isEmpty(param.address) && !TextUtils.isEmpty(param.name)) {
                customDevice = new Device(param.name, param.address, param.type);
            }
            // The listener reports the single device the user picks as a one-time success carrying
            // address, name and type, or as a failure with the SDK's code and message.
            HxBleSdk.getInstance().scan(context.getActivity(), param.title, customDevice, param.supportDeviceNames, new OnBleScanListener() {
                @Override
                public void onBleItemClick(Device device) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("address", device.address);
                    jsonUtil.addParamString("name", device.name);
                    jsonUtil.addParamInt("type", device.type);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onFailed(String code, String message) {
                    _failure(context, code, message);
                }
            });
        } catch (HeApiException hae) {
            handleHeApiException(hae, context);
        }
    }

    /**
     * 该方法会常驻连续回调，每找到一个设备回调一次，停止扫描时回调结束
     */
    @HeMethod
    public void scanOnly(final IHybridContext context) {
        try {
            // Uses the activity of the calling page, and the listener can fire many times before
            // the final onStop.
            HxBleSdk.getInstance().scanOnly(context.getActivity(),new OnBleScanOnlyListener() {
                @Override
                public void onFind(Device device) {
                    //蓝牙设备触发事件
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamString("address", device.address);
                    jsonUtil.addParamString("name", device.name);
                    jsonUtil.addParamInt("type", device.type);
                    // A keep-alive success lets the same context receive another result for each
                    // later device found.
                    _successKeepAlive(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onFailed(String code, String message) {
                    _failure(context, code, message);
                }

                @Override
                public void onStop() {
                    // The closing result is a plain success with stop set to true, marking the end
                    // of the stream of found devices.
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamBoolean("stop", true);
                    _success(context, jsonUtil.buildParamJSONObject());
                }
            });
        } catch (HeApiException hae) {
            handleHeApiException(hae, context);
        }
    }
    /**
    * 不管使用scan方法或scanOnly方法开启了搜索蓝牙会话，立刻通过stopScan强制终止搜索。
    */
    @HeMethod
    public void stopScan(final IHybridContext context) {
        try {
            HxBleSdk.getInstance().stopScan();
            // Replies with an empty JSON object once the stop request has been forwarded.
            _success(context,new JsonUtil().buildParamJSONObject());
        } catch (HeApiException hae) {
            handleHeApiException(hae, context);
        }
    }

    @HeMethod
    public void isScanning(final IHybridContext context) {
        try {
            // HxBleSdk returns false when its service check fails without throwing, so the reply
            // then carries false.
            boolean isScanning = HxBleSdk.getInstance().isScanning();
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamBoolean("isScanning", isScanning);
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException hae) {
            handleHeApiException(hae, context);
        }
    }

    @HeMethod
    public void isBleEnabled(final IHybridContext context) {
        try {
            boolean enabled = HxBleSdk.getInstance().isBleEnabled();
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamBoolean("enabled", enabled);
            _success(context, jsonUtil.buildParamJSONObject());
        } catch (HeApiException hae) {
            handleHeApiException(hae, context);
        }
    }

}
