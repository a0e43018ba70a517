/*
 * Sends a LinkRequest as signed form parameters to the endpoint that LinkUrl picks for the
 * configured environment, either blocking or with a callback. Both paths first build the same
 * parameter map. The blocking path turns an IOException into an error response object. The async
 * path hands conversion to OkHttpCallback, with results going to the caller's Handler or the
 * main-looper one.
 */
package com.milavan.android.link;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.android.util.AbsOkHttpCallback;
import com.milavan.android.util.LinkUrl;
import com.milavan.android.util.LogUtil;
import com.milavan.android.util.OkHttpUtil;
import com.milavan.android.util.Utils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * <p>
 *     和菜鸟联通，就是用http将数据传给菜鸟
 * </p>
 *
 */
public class Link implements ILink {
    private static final String TAG = "Link";

    private final LinkEnv mEnv;
    private final String mSecretKey;
    private Handler mHandler;

    /**
     * Rejects a null environment or an empty secret up front, since every request is signed with
     * the secret.
     */
    public Link(LinkEnv env, String secretKey) {
        if (env == null || TextUtils.isEmpty(secretKey)) {
            throw new InvalidParameterException("无效的参数");
        }

        mEnv = env;
        mSecretKey = secretKey;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public <T extends LinkResponse> T http(final LinkRequest request, final Class<T> clazz) {
        // 获取参数Map
        Map<String, String> paramsMap = getParamsMap(request);
        Response response;
        try {
            // Network failures surface here as IOException, and any other exception propagates to
            // the caller.
            response = OkHttpUtil.http(LinkUrl.getLinkUrl(mEnv), paramsMap, request);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "http, exception", e);
            // The error is returned, not thrown, with code "error_http_exception" and the
            // exception's message.
            return Utils.getErrorResponse("error_http_exception", e.getMessage(), clazz);
        }

        // Passes false as the last flag, whereas LinkIotAccount passes true for the same
        // conversion.
        return Utils.getLinkResponse(response, clazz, false);
    }

    @Override
    public <T extends LinkResponse> void http(final LinkRequest request, final Class<T> clazz,
            final LinkCallback callback, final Handler callbackHandler) {
        // A null callbackHandler falls back to the main-looper handler created in the constructor.
        Handler handler = callbackHandler == null ? mHandler : callbackHandler;

        // 获取参数Map
        Map<String, String> paramsMap = getParamsMap(request);
        OkHttpUtil.http(LinkUrl.getLinkUrl(mEnv), paramsMap, request, new OkHttpCallback(callback, clazz, handler));
    }

    /**
     * 获取参数Map
     *
     * @param request
     */
    private Map<String, String> getParamsMap(final LinkRequest request) {
        // With null or empty params, "{}" is signed but no logistics_interface entry is sent.
        String interfaceInfo = "{}";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("msg_type", request.getApiId());
        // Empty provider codes are left out rather than sent as empty values.
        if (!TextUtils.isEmpty(request.getFromCpCode())) {
            paramsMap.put("logistic_provider_id", request.getFromCpCode());
        }
        if (!TextUtils.isEmpty(request.getToCpCode())) {
            paramsMap.put("to_code", request.getToCpCode());
        }
        // 计算data_digest
        Map<String, Object> params = request.getParams();
        if (params != null && !params.isEmpty()) {
            interfaceInfo = JSON.toJSONString(params);
            paramsMap.put("logistics_interface", interfaceInfo);
        }
        // The digest covers exactly the string placed in logistics_interface, so both must come
        // from the same serialization.
        String dataDigest = Utils.doSign(interfaceInfo, "UTF-8", mSecretKey);
        paramsMap.put("data_digest", dataDigest);
        return paramsMap;
    }

    /**
     * 异步请求回调
     * @param <T> LinkResponse扩展类型
     */
    private class OkHttpCallback<T extends LinkResponse> extends AbsOkHttpCallback {
        private OkHttpCallback(LinkCallback callback, Class<T> clazz, Handler handler) {
            super(callback, clazz, handler);
        }

        @Override
        protected LinkResponse getLinkResponse(Response response, Class clazz) {
            return Utils.getLinkResponse(response, clazz, false);
        }
    }
}
