/*
 * Sends print data from a Weex page to the printer through PrinterManager and reports the outcome
 * once. print reads the xml and orientation fields from the JSON param and passes them straight to
 * outPrinter; orientation stays null when absent.
 */
package com.milavan.one.hybrid.common.module.bluetooth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.PrinterManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class DynamicPrintModule extends WXModule {

    /**
     * 打印传入的数据
     *
     * @param param    required: xml, orientation
     * @param callback data
     */
    @JSMethod
    public void print(String param, final JSCallback callback) {
        JSONObject params = JSON.parseObject(param);
        String data = params.getString("xml");
        Integer orientation = params.getInteger("orientation");

        PrinterManager.getInstance().outPrinter(data, orientation, new PrintListener() {
            public void onPrintSuccess() {
                JSONObject result = new JSONObject();
                result.put("success", true);
                callback.invoke(result);
            }

            // Failure replies carry the numeric code plus a message: codes 1 and 2 get their own
            // text, and every other code falls to the default message.
            public void onPrintFail(int code) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("code", code);
                switch (code) {
                    case 1:
                        result.put("message", "未关闭纸仓");
                        break;
                    case 2:
                        result.put("message", "缺纸");
                        break;
                    default:
                        result.put("message", "当前打印机不可用");
                }
                callback.invoke(result);
            }
        });
    }
}
