/*
 * Device variant of the MQTT link. It obtains the channel secret from the product key, product
 * secret and channel id, and after the MQTT connection is up it logs in to get a device token.
 * Both http methods send requests to the device auth URL with that token as sid and a signed
 * digest of the JSON parameters. A response with error code S48 counts as an expired session: the
 * token is fetched again, and the request is retried once only if a different token came back.
 * Without a token, requests fail at once with no network call.
 */
package com.milavan.android.linkiot;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.android.link.LinkCallback;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.util.AbsOkHttpCallback;
import com.milavan.android.util.LinkUrl;
import com.milavan.android.util.LogUtil;
import com.milavan.android.util.OkHttpUtil;
import com.milavan.android.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

class LinkIotDevice extends LinkIotBase {

    private static final String TAG = "LinkIotDevice";

    /**
     * Set by getDeviceTokenIfNeeded; stays empty until a login during connect succeeds.
     */
    private String mDeviceToken;

    @Override
    public <T extends LinkResponse> T http(LinkRequest request, Class<T> clazz) {
        // No token means connect has not completed its login, so an error response is returned
        // without sending anything.
        if (TextUtils.isEmpty(mDeviceToken)) {
            LogUtil.e(TAG, "http, check device token fail");
            return Utils.<T>getErrorResponse("error_mqtt_exception",
                    "\u672a\u5efa\u7acb\u6d88\u606f\u63a8\u9001\u901a\u9053", clazz);
        }
        LogUtil.d(TAG, "http, check device token success");
        Map<String, String> params = getParamsMap(request);
        Response response;
        try {
            response = OkHttpUtil.http(LinkUrl.getAuthDeviceUrl(mLinkEnv), params, request);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "http, exception", e);
            return Utils.<T>getErrorResponse("error_http_exception", e.getMessage(),
                    clazz);
        }
        LinkResponse result = Utils.getLinkResponse(response, clazz, true);
        if (isSessionExpire(result)) {
            LogUtil.e(TAG, "http, session expired");
            String oldToken = mDeviceToken;
            // The token is compared to the old one because a failed refresh keeps the previous
            // token, and getDeviceTokenIfNeeded would still return true.
            if (getDeviceTokenIfNeeded(true) && !TextUtils.equals(oldToken, mDeviceToken)) {
                // 重新请求以下
                try {
                    // Parameters are rebuilt so sid carries the new token. The retry result is
                    // returned as is, with no further refresh even if it expires again.
                    response = OkHttpUtil.http(LinkUrl.getAuthDeviceUrl(mLinkEnv),
                            getParamsMap(request), request);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "http, exception", e);
                    return Utils.<T>getErrorResponse("error_http_exception", e.getMessage(),
                            clazz);
                }
                return Utils.getLinkResponse(response, clazz, true);
            } else {
                LogUtil.e(TAG, "http, retry because of session expire, but fail");
                return Utils.<T>getErrorResponse("error_device_login_fail",
                        "\u667a\u80fd\u8bbe\u5907\u767b\u5f55\u5931\u8d25", clazz);
            }
        }
        return (T) result;
    }

    @Override
    public <T extends LinkResponse> void http(final LinkRequest request, final Class<T> clazz,
            final LinkCallback callback, Handler handler) {
        if (handler == null) {
            // A null handler falls back to the main-thread handler.
            handler = mHandler;
        }
        if (TextUtils.isEmpty(mDeviceToken)) {
            LogUtil.e(TAG, "http, check device token fail");
            if (callback != null) {
                final Handler finalHandler = handler;
                // The failure is posted rather than called directly, so the callback runs on the
                // handler's thread in every case.
                finalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        T result = Utils.<T>getErrorResponse("error_mqtt_exception",
                                "\u672a\u5efa\u7acb\u6d88\u606f\u63a8\u9001\u901a\u9053", clazz);
                        callback.onFailure(request, result.getErrorCode(), result.getErrorMessage());
                    }
                });
            }
            return;
        }
        LogUtil.d(TAG, "http, check device token success");
        Map<String, String> params = getParamsMap(request);
        OkHttpUtil.http(LinkUrl.getAuthDeviceUrl(mLinkEnv), params, request,
                new OkHttpCallback<T>(callback, clazz, handler));
    }

    @Override
    protected String getChannelSecret(InitParams initParams) {
        // The cast requires init to have received an InitParamsDevice. Any exception from the
        // lookup is logged and yields null, which the base class reports as a secret failure.
        InitParamsDevice params = (InitParamsDevice) initParams;
        String channelSecret = null;
        try {
            channelSecret = Utils.getDeviceChannelSecret(mLinkEnv, params.getProductKey(),
                    params.getProductSecret(), params.getChannelId());
            LogUtil.d(TAG, "getChannelSecret, success");
        } catch (Exception e) {
            LogUtil.e(TAG, "getChannelSecret, fail", e);
        }
        return channelSecret;
    }

    @Override
    protected boolean doLoginIfNeeded() {
        LogUtil.d(TAG, "doLoginIfNeeded");
        // Forces a fresh token on every connect, even when one is already held.
        if (!getDeviceTokenIfNeeded(true)) {
            LogUtil.e(TAG, "doLoginIfNeeded fail");
            return false;
        }
        LogUtil.d(TAG, "doLoginIfNeeded success");
        return true;
    }

    private boolean getDeviceTokenIfNeeded(boolean forceGet) {
        LogUtil.d(TAG, "getDeviceTokenIfNeeded, force: " + forceGet);
        // On failure the field keeps its previous value, so the return tells whether any token is
        // held, not whether this fetch worked.
        if (TextUtils.isEmpty(mDeviceToken) || forceGet) {
            try {
                mDeviceToken = Utils.getDeviceToken(mLinkEnv, mInitParams.getProductKey(),
                        mInitParams.getChannelId(), mChannelSecret, mDeviceId);
                LogUtil.d(TAG, "getDeviceTokenIfNeeded, success");
            } catch (Exception e) {
                LogUtil.e(TAG, "getDeviceTokenIfNeeded, fail", e);
            }
        }
        return !TextUtils.isEmpty(mDeviceToken);
    }

    private Map<String, String> getParamsMap(LinkRequest request) {
        Map<String, String> bizParams = new HashMap<String, String>();
        // sid takes the token current when the map is built.
        bizParams.put("app_key", mInitParams.getAppKey());
        bizParams.put("msg_type", request.getApiId());
        bizParams.put("sid", mDeviceToken);
        Map<String, Object> jsonParamMap = request.getParams();
        String jsonParams = "{}";
        // The JSON body is sent only when there are parameters. The digest is always computed,
        // over {} when the map is null or empty.
        if (jsonParamMap != null && !jsonParamMap.isEmpty()) {
            jsonParams = JSON.toJSONString(jsonParamMap);
            bizParams.put("logistics_interface", jsonParams);
        }
        bizParams.put("data_digest",
                Utils.doSign(jsonParams, "UTF-8", mInitParams.getSecretKey()));
        return bizParams;
    }

    private boolean isSessionExpire(LinkResponse response) {
        // A null response never counts as expired.
        return response != null && "S48".equals(response.getErrorCode());
    }

    private class OkHttpCallback<T extends LinkResponse> extends AbsOkHttpCallback {

        protected OkHttpCallback(LinkCallback callback, Class<T> clazz, Handler handler) {
            super(callback, clazz, handler);
        }

        @Override
        public void onResponse(Call call, final Response response) {
            // With no callback, the response is simply closed.
            if (mCallback != null) {
                final Object tag = call.request().tag();
                final LinkRequest request = (LinkRequest) tag;
                final LinkResponse result = getLinkResponse(response, mClazz);
                if (isSessionExpire(result)) {
                    // The token refresh is queued on the single worker thread, where it cannot
                    // overlap a connect.
                    mExecutorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            String oldToken = mDeviceToken;
                            // A retry goes through the asynchronous http again, which checks the
                            // token and attaches a new callback of this kind.
                            if (getDeviceTokenIfNeeded(true)
                                    && !TextUtils.equals(oldToken, mDeviceToken)) {
                                // 重新请求以下
                                http(request, mClazz, mCallback, mHandler);
                            } else {
                                LogUtil.e(TAG, "onResponse, retry because of session expire, but fail");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinkResponse linkResponse = Utils.getErrorResponse(
                                                "error_device_login_fail",
                                                "\u667a\u80fd\u8bbe\u5907\u767b\u5f55\u5931\u8d25", mClazz);
                                        // A failed refresh is delivered through onSuccess carrying
                                        // an error response, not through onFailure.
                                        mCallback.onSuccess(request, linkResponse);
                                    }
                                });
                            }
                        }
                    });
                    return;
                }
                // Normal responses reach the callback on the handler thread, with the request
                // recovered from the call's tag.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSuccess((LinkRequest) tag, result);
                    }
                });
            } else {
                response.close();
            }
        }

        @Override
        protected LinkResponse getLinkResponse(Response response, Class clazz) {
            return Utils.getLinkResponse(response, clazz, true);
        }

    }

}
