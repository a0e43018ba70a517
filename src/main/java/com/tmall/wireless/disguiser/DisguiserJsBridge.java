/*
 * Serves the WindVane JS action "openCapture", which turns on capture upload for a user. The
 * action parses JSON params, saves an expiry time to shared preferences and registers the device
 * with the QA server on a background thread. If registration succeeds, it sets the upload flag and
 * adds one CaptureInterceptor. The result reaches the page later through the WindVane callback.
 * The static fields hold the most recent call's values and are shared by all plugin instances.
 */
package com.tmall.wireless.disguiser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import anet.channel.util.StringUtils;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.fastjson.JSON;
import com.tmall.wireless.disguiser.interceptors.CaptureInterceptor;
import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.main.GlobalFlags;
import com.tmall.wireless.disguiser.util.Globals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DisguiserJsBridge extends WVApiPlugin {

    private static final String OPEN_CAPTURE = "openCapture";
    private static final String ENABLE_RESOURCE_UPLOAD = "enableResourceUpload";
    public static final String JSBRIDGE_SDK_NAME = "DisguiserJsBridge";
    // The QA server is the one the "disguiser.server" setting names; without it registering fails.
    private static final String REQUEST_URL = "%s/api/easymock/deviceRegister?userId=%s&deviceId=%s";
    /**
     * Held as text; each openCapture call overwrites it with the page's value.
     */
    public static String enableResourceUpload = "false";
    public static String userId = "";

    /**
     * Only "openCapture" is handled; returning false for any other action tells WindVane it was
     * not served.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (OPEN_CAPTURE.equals(action)) {
            return openCapture(params, callback);
        }
        return false;
    }

    private boolean openCapture(String params, final WVCallBackContext callback) {
        final WVResult wvResult = new WVResult();
        try {
            // org.json's getString throws when a key is missing, so absent userId, expireTime or
            // enableResourceUpload ends in the catch below and reports its message as errMsg.
            JSONObject jsonObject = new org.json.JSONObject(params);
            enableResourceUpload = jsonObject.getString(ENABLE_RESOURCE_UPLOAD);
            userId = jsonObject.getString("userId");
            String expireTime = jsonObject.getString("expireTime");
            if (StringUtils.isNotBlank(expireTime)) {
                // clear() wipes every other key in this preference file before the expiry is
                // stored. The value is read back by TMDisguiser.judgeExpireTime as seconds, and a
                // non-numeric string throws in Long.valueOf.
                SharedPreferences.Editor edit = Globals.getApplication().getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE).edit();
                edit.clear();
                edit.putLong("key_disguiser_expireTime", Long.valueOf(expireTime));
                edit.apply();
            }

            // The blank-userId check runs after the expiry has already been saved.
            if (StringUtils.isBlank(userId)) {
                wvResult.addData("errMsg", "userId不能为空");
                callback.error(wvResult);
                return false;
            }
            // Only the exact string "true" reaches GlobalFlags; any other value leaves the earlier
            // flag unchanged.
            if ("true".equals(enableResourceUpload)) {
                GlobalFlags.setEnableResourceUpload(enableResourceUpload);
            }

            // Registration runs on a background thread and its result is handled back on the UI
            // thread in onPostExecute.
            new AsyncTask<Void, Void, com.alibaba.fastjson.JSONObject>() {
                @Override
                protected com.alibaba.fastjson.JSONObject doInBackground(Void... voids) {
                    String jsonString = register(userId);
                    // "[]" is what register returns on IOException, so failure becomes null and
                    // then the deviceRegister error; a server reply of "[]" is treated the same
                    // way.
                    if ("[]".equals(jsonString)) {
                        return null;
                    }
                    return JSON.parseObject(jsonString);
                }

                @Override
                protected void onPostExecute(com.alibaba.fastjson.JSONObject jsonObject) {
                    if (jsonObject != null) {
                        GlobalFlags.setNeedUpload(true);
                        // 检查是否有CaptureInterceptor的实例
                        int isCaptureExist = 0;
                        // Matching on the exact class adds at most one CaptureInterceptor however
                        // often the action is called.
                        int size = InterceptorManager.getSize();
                        for (int i = 0; i < size; i++) {
                            if (InterceptorManager.getInterceptor(i).getClass() == CaptureInterceptor.class) {
                                isCaptureExist = 1;
                                break;
                            }
                        }
                        if (isCaptureExist == 0) {
                            InterceptorManager.addInterceptor(new CaptureInterceptor(Globals.getApplication().getApplicationContext()));
                        }
                        wvResult.addData("result", "true");
                        callback.success(wvResult);
                    } else {
                        wvResult.addData("errMsg", "deviceRegister failed");
                        callback.error(wvResult);
                    }
                }
            }.execute();
            // True only means the action was accepted; success or failure is reported later
            // through the callback.
            return true;
        } catch (Throwable throwable) {
            wvResult.addData("errMsg", throwable.getMessage());
            callback.error(wvResult);
            return false;
        }
    }

    private String register(String userId) {
        try {
            // If the server property is unset, the base formats as "null" and new URL throws
            // MalformedURLException, an IOException, so register returns "[]".
            URL url = new URL(String.format(REQUEST_URL, System.getProperty(DGDataManager.SERVER_PROPERTY), URLEncoder.encode(userId), URLEncoder.encode(GlobalFlags.getDeviceId())));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, so the JSON must not depend on newlines.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "[]";
    }
}
