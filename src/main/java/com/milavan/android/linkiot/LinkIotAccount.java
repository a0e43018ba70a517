/*
 * Account-mode link that sends signed requests to the account authentication URL for the
 * environment, using the inherited environment, init parameters and default Handler. Every request
 * carries app_key, msg_type, login_appkey and the current session id, plus the JSON params and
 * their digest. getChannelSecret asks Utils for a channel secret with the same account values and
 * reports failure as null.
 */
package com.milavan.android.linkiot;

import android.os.Handler;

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

import okhttp3.Response;

/**
 * <p>
 * 通过账号联通
 * </p>
 */
class LinkIotAccount extends LinkIotBase {
    private static final String TAG = "LinkIotAccount";

    @Override
    public <T extends LinkResponse> T http(final LinkRequest request, final Class<T> clazz) {
        // 获取参数Map
        Map<String, String> paramsMap = getParamsMap(request);

        Response response;
        try {
            // Only IOException is caught, and it comes back as an error response with code
            // "error_http_exception".
            response = OkHttpUtil.http(LinkUrl.getAuthAccountUrl(mLinkEnv), paramsMap, request);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "http, exception", e);
            return Utils.getErrorResponse("error_http_exception", e.getMessage(), clazz);
        }

        // Uses true as the conversion flag, unlike Link, which passes false.
        return Utils.getLinkResponse(response, clazz, true);
    }

    @Override
    public <T extends LinkResponse> void http(final LinkRequest request, final Class<T> clazz,
            final LinkCallback callback, final Handler callbackHandler) {
        // A null callbackHandler falls back to the inherited mHandler.
        Handler handler = callbackHandler == null ? mHandler : callbackHandler;

        // 获取参数Map
        Map<String, String> paramsMap = getParamsMap(request);
        OkHttpUtil.http(LinkUrl.getAuthAccountUrl(mLinkEnv), paramsMap, request, new OkHttpCallback(callback, clazz, handler));
    }

    /**
     * <p>
     *     获取联通密匙
     * </p>
     * @param initParams 初始化参数
     * @return 联通密匙，失败时为null
     */
    @Override
    protected String getChannelSecret(InitParams initParams) {
        // The cast requires account parameters, and LinkIot pairs this delegate with
        // InitParamsAccount.
        InitParamsAccount params = (InitParamsAccount) initParams;
        String channelSecret = null;
        try {
            // The session id is fetched from the getter at call time.
            channelSecret = Utils.getAccountChannelSecret(mLinkEnv, params.getAppKey(),
                    params.getSecretKey(), params.getLoginAppKey(),
                    params.getInitDataGetter().getSessionId());
            LogUtil.d(TAG, "getChannelSecret, success");
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving null as the result.
            LogUtil.e(TAG, "getChannelSecret, fail", e);
        }

        return channelSecret;
    }

    /**
     * 获取参数Map
     *
     * @param request 请求消息对象
     */
    private Map<String, String> getParamsMap(final LinkRequest request) {
        // init must have stored an InitParamsAccount in mInitParams first. Another type fails this
        // cast, and null fails on the next line.
        InitParamsAccount params = (InitParamsAccount) mInitParams;

        String interfaceInfo = "{}";
        Map<String, String> paramsMap = new HashMap<>();  //http模式，键值对数据格式
        paramsMap.put("app_key", mInitParams.getAppKey());
        paramsMap.put("msg_type", request.getApiId()); //接口ID

        paramsMap.put("login_appkey", params.getLoginAppKey());
        // Read on every request, so a changed session shows up without re-init.
        paramsMap.put("sid", params.getInitDataGetter().getSessionId());

        //数据签名
        Map<String, Object> params2 = request.getParams();
        // With null or empty params, "{}" is signed and no logistics_interface is sent, as in
        // Link.
        if (params2 != null && !params2.isEmpty()) {
            interfaceInfo = JSON.toJSONString(params2);
            paramsMap.put("logistics_interface", interfaceInfo);
        }
        // Signed with the secret key from init, not with the channel secret.
        String dataDigest = Utils.doSign(interfaceInfo, "UTF-8", mInitParams.getSecretKey());
        paramsMap.put("data_digest", dataDigest);  //签名

        return paramsMap;
    }

    /**
     * 异步请求回调
     *
     * @param <T> LinkResponse扩展类
     */
    private class OkHttpCallback<T extends LinkResponse> extends AbsOkHttpCallback {

        protected OkHttpCallback(LinkCallback callback, Class<T> clazz, Handler handler) {
            super(callback, clazz, handler);
        }

        @Override
        protected LinkResponse getLinkResponse(Response response, Class clazz) {
            // Same flag as the blocking path, so both paths convert responses alike.
            return Utils.getLinkResponse(response, clazz, true);
        }
    }
}
