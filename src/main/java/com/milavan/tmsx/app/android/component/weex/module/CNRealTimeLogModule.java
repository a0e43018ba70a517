/*
 * Forwards a real-time log event from Weex JS to RealTimeLogManager and reports the outcome back
 * to the JS callback. params carries bizInfo and an optional baseInfo. When baseInfo is absent, it
 * is built from the current context with container type "weex". Success and failure of the send
 * are logged under TAG and each mapped to a WXResponse.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.common.realtimelog.RealTimeLogBaseInfo;
import com.milavan.common.realtimelog.RealTimeLogEvent;
import com.milavan.common.realtimelog.RealTimeLogListener;
import com.milavan.common.realtimelog.RealTimeLogManager;
import com.milavan.common.realtimelog.RealTimeLogResult;
import com.milavan.tmsx.app.android.component.weex.base.WeexBaseModule;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class CNRealTimeLogModule extends WeexBaseModule {

    private static final String TAG = "CNRealTimeLogModule";


    @JSMethod
    public void sendEvent(JSONObject params, final JSCallback jsCallback) {

        // With null params nothing is sent and the callback is never invoked.
        if (params != null) {
            // Any exception while building or sending the event is caught and ignored, leaving the
            // callback uninvoked.
            try {
                JSONObject bizInfo = params.getJSONObject("bizInfo");
                JSONObject baseInfo = params.getJSONObject("baseInfo");

                Context context = this.mWXSDKInstance.getContext();
                // The default base info is converted to a JSONObject, so setBaseInfo receives the
                // same type whether JS supplied baseInfo or not.
                if (baseInfo == null) {
                    RealTimeLogBaseInfo info = new RealTimeLogBaseInfo(context);
                    info.setContainerType("weex");
                    baseInfo = (JSONObject) JSON.toJSON(info);
                }

                RealTimeLogEvent event = new RealTimeLogEvent(context);
                event.setBaseInfo(baseInfo);
                event.setBizInfo(bizInfo);
                RealTimeLogManager.getInstance().sendEvent(event, new RealTimeLogListener() {

                    @Override
                    public void onSuccess(RealTimeLogResult result) {
                        // Runs on whatever thread RealTimeLogManager uses for its listener; the
                        // callback is optional.
                        Log.d(TAG, "onSuccess: " + result.getResponse());
                        if (jsCallback != null) {
                            jsCallback.invoke(new WXResponse(true));
                        }
                    }

                    @Override
                    public void onFailure(RealTimeLogResult result) {
                        Log.d(TAG, "onFailure: code="
                                + result.getErrorCode()
                                + ", message="
                                + result.getErrorMessage());
                        if (jsCallback != null) {
                            // The error code and message from the log result are passed through to
                            // JS unchanged.
                            jsCallback.invoke(new WXResponse(false, result.getErrorCode(), result.getErrorMessage()));
                        }
                    }
                });
            } catch (Exception ex) {

            }
        }

    }



}
