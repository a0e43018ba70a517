/*
 * Sends MTOP API requests for Weex scripts by two routes. request builds an MtopRequest inside a
 * BaseMTopBusiness subclass and reports through WXBusinessListener, which maps each outcome to a
 * WXResponse carrying the server's return code and message. request2 hands the same parameters to
 * HxNetworkSdk and answers through an inline HxRequestListener. Both add the app version as
 * "frontVersion" to businessParam before sending. Both answer the script with a failure if
 * building or starting the request throws.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class WXMtop extends WXModule {

    private static final String TAG = "WXMtop";

    /**
     * Request description from the script; method is the API name and v its version. businessParam
     * must be non-null because both routes write into it, and a null map ends in the catch block's
     * failure answer.
     */
    public static class Params {
        public String method;
        public String v;
        /**
         * Read only by request2.
         */
        public HashMap<String, String> headers;
        public boolean needEcodeSign;
        public boolean needSession;
        /**
         * Defaults to GET when the script omits it; only the request route uses it.
         */
        public MethodEnum reqMethod = MethodEnum.GET;
        public HashMap<String, Object> businessParam;
    }

    /**
     * Response type for request2; its data field is what onSuccess hands to the script.
     */
    public static class WXBaseResponse extends BaseOutDo {
        public JSONObject data;

        @Override
        public Object getData() {
            return data;
        }
    }

    private static class WXMTopBusiness extends BaseMTopBusiness {
        private Params mParams;

        private WXMTopBusiness(Params mParams, JSCallback jsCallback) {
            // needEcodeSign and reqMethod go to the base business, and the listener is built on
            // the application context with the script callback.
            super(mParams.needEcodeSign, false, false, mParams.reqMethod, new WXBusinessListener(TmsxApplication.getInstance(), jsCallback));
            this.mParams = mParams;
        }

        private void request() {
            MtopRequest request = new MtopRequest();
            request.setApiName(mParams.method);
            request.setVersion(mParams.v);
            request.setNeedEcode(mParams.needEcodeSign);
            request.setNeedSession(mParams.needSession);
            // businessParam, including the added frontVersion, is serialized to a JSON string as
            // the request data.
            request.setData(JSON.toJSONString(mParams.businessParam));
            LogUtil.d(TAG, "request, request: " + JSON.toJSONString(request));
            startRequest(request);
        }
    }

    private static class WXBusinessListener extends BaseBusinessListener {
        private JSCallback mJSCallback;

        private WXBusinessListener(Context context, JSCallback jsCallback) {
            super(context);
            this.mJSCallback = jsCallback;
        }

        @Override
        public void onError(MtopResponse mtopResponse, Object o, int i) {
            LogUtil.e(TAG, "onError, mtopResponse: " + mtopResponse.getDataJsonObject());
            invokeCallbackError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }

        @Override
        public void onSystemError(MtopResponse mtopResponse, Object o, int i) {
            LogUtil.e(TAG, "onSystemError, mtopResponse: " + mtopResponse.getDataJsonObject());
            invokeCallbackError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }

        @Override
        public void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o, int i) {
            LogUtil.i(TAG, "onSuccess, mtopResponse: " + mtopResponse.getDataJsonObject());
            invokeCallbackSuccess(mtopResponse);
        }

        @Override
        public void onNoNetWorkError(MtopResponse mtopResponse, Object o, int i) {
            LogUtil.e(TAG, "onNoNetWorkError, mtopResponse: " + mtopResponse.getDataJsonObject());
            invokeCallbackError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        }

        private void invokeCallbackSuccess(MtopResponse mtopResponse) {
            LogUtil.i(TAG, "invokeCallbackSuccess");
            if (mJSCallback != null) {
                // The success flag follows isApiSuccess, so a response that reached onSuccess can
                // still report false to the script.
                WXResponse res = new WXResponse<>(mtopResponse.isApiSuccess());
                res.code = mtopResponse.getRetCode();
                res.message = mtopResponse.getRetMsg();
                // The data JSON object is turned into its string form and parsed again with
                // fastjson, so the script gets a fastjson value.
                res.data = JSON.parse(mtopResponse.getDataJsonObject().toString());
                mJSCallback.invoke(res);
            }
        }

        private void invokeCallbackError(String errorCode, String errorMsg) {
            LogUtil.e(TAG, "invokeCallbackError, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            if (mJSCallback != null) {
                WXResponse res = new WXResponse<>(false);
                res.code = errorCode;
                res.message = errorMsg;
                mJSCallback.invoke(res);
            }
        }
    }

    @JSMethod
    public void request(Params params, JSCallback jsCallback) {
        LogUtil.d(TAG, "request, params: " + JSON.toJSONString(params));
        try {
            // Writes into the script's map; under this key, a value the script supplied is
            // overwritten by the app version.
            params.businessParam.put("frontVersion", PackageUtils.getAppVersionInfo().appVersion);
            new WXMTopBusiness(params, jsCallback).request();
        } catch (Exception e) {
            LogUtil.e(TAG, "request, exception", e);
            e.printStackTrace();
            if (jsCallback != null) {
                // Failures raised before sending use code "WXMtopException" with the exception
                // text as message and, when there is one, the cause text as data.
                WXResponse res = new WXResponse<>(false, "WXMtopException", e.toString());
                if (e.getCause() != null) {
                    res.data = e.getCause().toString();
                }
                jsCallback.invoke(res);
            }
        }
    }

    /**
     * 使用HxNetwork发送MTOP请求
     *
     * @param params
     * @param jsCallback
     */
    @JSMethod
    public void request2(Params params, final JSCallback jsCallback) {
        LogUtil.d(TAG, "request2, params: " + JSON.toJSONString(params));
        try {
            params.businessParam.put("frontVersion", PackageUtils.getAppVersionInfo().appVersion);
            MtopRequestParams requestParam = new MtopRequestParams();
            requestParam.api = params.method;
            requestParam.version = params.v;
            // businessParam becomes the JSON request body, and headers are passed on only by this
            // route.
            requestParam.data = new JSONObject(params.businessParam);
            requestParam.headers = params.headers;
            HxRequestListener listener = new HxRequestListener<WXBaseResponse, Object>() {
                @Override
                public void onFailure(String s, String s1, Map<String, List<String>> map, Object o) {
                    if (jsCallback != null) {
                        // The first string becomes the response code and the second its message;
                        // the header map and the extra object are not used.
                        WXResponse res = new WXResponse<>(false, s, s1);
                        res.data = null;
                        jsCallback.invoke(res);
                    }
                }

                @Override
                public void onSuccess(WXBaseResponse wxBaseResponse, Map<String, List<String>> map) {
                    LogUtil.i(TAG, "invokeCallbackSuccess");
                    if (jsCallback != null) {
                        WXResponse res = new WXResponse<>(true);
                        // Only the response's data object reaches the script; no code or message
                        // is set on success.
                        res.data = wxBaseResponse.data;
                        jsCallback.invoke(res);
                    }
                }
            };
            HxNetworkSdk.getInstance().requestMtop(requestParam, listener);
        } catch (Exception e) {
            LogUtil.e(TAG, "request2, exception", e);
            e.printStackTrace();
            if (jsCallback != null) {
                // Unlike request, an exception here reports the fixed code "-1" and message
                // "native_error" with no exception details.
                WXResponse res = new WXResponse<>(false, "-1", "native_error");
                res.data = null;
                jsCallback.invoke(res);
            }
        }
    }

}
