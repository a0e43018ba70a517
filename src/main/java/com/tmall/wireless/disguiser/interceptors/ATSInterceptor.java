/*
 * Wraps the callback of every MTOP-type request in an ATSCallback, and passes other requests
 * through the chain unchanged. The ATSCallback holds the chain, the context and a JSON object with
 * the request URL, method, headers and device id. The switch is set true in the constructor and
 * nothing in this class clears it, so every matching request is wrapped.
 */
package com.tmall.wireless.disguiser.interceptors;

import android.content.Context;
import android.util.Log;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.callback.ATSCallback;

import java.util.concurrent.Future;

public class ATSInterceptor extends BaseInterceptor {

    private String deviceId;
    private boolean atsMockSwitch;

    public ATSInterceptor(Context context, String deviceId) {
        super(context);
        this.deviceId = deviceId;
        this.atsMockSwitch = true;
        Log.e(TAG, "ats mock init success! ");

    }

    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        String api = request.getUrl().getPath();
        boolean isMtopRequest = isMtopRequest(request);

        if (!isMtopRequest) {
            return chain.proceed(request, callback);
        }

        JSONObject jsonData = new JSONObject();
        if (atsMockSwitch) {
            Log.e(TAG, "ATS replay switch is open");
            jsonData.put("url", request.getUrlString());
            jsonData.put("method", request.getMethod());
            // Headers are stored as a nested JSON string, not as a sub-object.
            jsonData.put("request_header", JSON.toJSONString(request.getHeaders()));
            jsonData.put("device_id", deviceId);
            callback = new ATSCallback(chain, jsonData, mContext);
            Log.d(TAG, "ATS callback has been created: " + api);
        }


        return chain.proceed(request, callback);
    }


}
