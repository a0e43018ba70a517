/*
 * Builds MTOP requests from MtopRequestParams and sends them either asynchronously through request
 * or blocking through requestSync. Both paths make the same choices: POST unless the method is
 * GET, a version of "1.0" when none is given, and encoding only when isSec is 1, which also
 * registers the current session under the user info "milavan". Only the asynchronous path adds
 * debug and mock headers when the stage is not ONLINE. ListenerWrapper turns MTOP callbacks into
 * HxRequestListener results, parsing the UTF-8 body into the listener's success type or reporting
 * a failure with a fixed negative code.
 */
package com.milavan.sdk.cycommon.hybridx.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.milavan.wireless.networkservice.TypeUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopImpl {
    /**
     * When params is null, no request is sent and the listener gets "-1001" right away. A null
     * listener together with null params does nothing at all.
     */
    public static <T, P> void request(MtopRequestParams params, HxRequestListener<T, P> listener) {
        if (params == null) {
            if (listener != null) {
                listener.onFailure("-1001", "参数空", null, null);
            }
        } else {
            String api = params.api;
            String method = params.method;
            String version = params.version;
            JSONObject data = params.data;
            Map<String, String> headers = params.headers;
            // Only a value of exactly 1 turns encoding on; 0, 2 or any other value sends the
            // request plain and skips the session registration below.
            boolean ecode = params.isSec == 1;
            MethodEnum methodEnum = MethodEnum.POST;
            // The match ignores case but not spaces: "get" selects GET, while " GET", null or
            // "PUT" all stay POST.
            if (!StringUtil.isTrimEmptyOrNull(method) && method.equalsIgnoreCase("GET")) {
                methodEnum = MethodEnum.GET;
            }

            // A null, empty or whitespace-only version becomes "1.0".
            if (StringUtil.isTrimEmptyOrNull(version)) {
                version = "1.0";
            }

            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(api);
            mtopRequest.setVersion(version);
            mtopRequest.setNeedEcode(ecode);
            // Without data, no body is set on the request.
            if (data != null) {
                mtopRequest.setData(data.toJSONString());
            }

            MtopBusiness mtopBusiness = MtopBusiness.build(mtopRequest);
            mtopBusiness.protocol(ProtocolEnum.HTTP);
            mtopBusiness.reqMethod(methodEnum);
            // After this point headers is never null. When the caller supplied a map, it is the
            // same object as params.headers, so the debug entries below are also written into the
            // caller's map.
            if (headers == null) {
                headers = new HashMap();
            }

            // extra debug headers outside the online stage
            if (StageUtil.getStage() != StageUtil.Stage.ONLINE) {
                // The header is added only when the flag is on and the project id is non-empty,
                // giving "EagleEye-UserData: scm_project=<id>".
                if (RemoteSPUtils.instance().getBoolean("daily_project_open", false)) {
                    String projectId = RemoteSPUtils.instance().getString("daily_project_id", null);
                    if (!TextUtils.isEmpty(projectId)) {
                        headers.put("EagleEye-UserData", "scm_project=" + projectId);
                    }
                }

                // The flag is read from RemoteSPUtils, but the JSON comes from SPUtils. Mock
                // entries are added last, so they replace any caller or EagleEye header with the
                // same key.
                if (RemoteSPUtils.instance().getBoolean("gp_daily_project_open", false)) {
                    String mockHeadersJson = SPUtils.instance().getString("mockHeaders", "");
                    if (!TextUtils.isEmpty(mockHeadersJson)) {
                        JSONObject jsonObject = JSON.parseObject(mockHeadersJson);
                        Map<String, String> mockHeaders = convertJson2StringMap(jsonObject);
                        if (mockHeaders != null) {
                            headers.putAll(mockHeaders);
                        }
                    }
                }
            }

            if (headers != null) {
                mtopBusiness.headers(headers);
            }

            // Secure requests run under the "milavan" user info with the current session id. The
            // account id is turned into text by concatenation.
            if (ecode) {
                mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getCnAccountId() + "");
                mtopBusiness.setUserInfo("milavan");
            }

            // A wrapper is registered even for a null listener; all its callbacks then do nothing.
            mtopBusiness.registerListener(new ListenerWrapper(listener));
            mtopBusiness.startRequest();
        }
    }

    /**
     * Blocks until the call finishes and returns the raw MtopResponse without parsing it. It
     * returns null for null params or if building or sending throws. Unlike request, it adds no
     * debug or mock headers, and a null headers map is simply not set.
     */
    public static <T> MtopResponse requestSync(MtopRequestParams params) {
        if (params == null) {
            return null;
        } else {
            try {
                String api = params.api;
                String method = params.method;
                String version = params.version;
                JSONObject data = params.data;
                Map<String, String> headers = params.headers;
                boolean ecode = params.isSec == 1;
                MethodEnum methodEnum = MethodEnum.POST;
                if (!StringUtil.isTrimEmptyOrNull(method) && method.equalsIgnoreCase("GET")) {
                    methodEnum = MethodEnum.GET;
                }

                if (StringUtil.isTrimEmptyOrNull(version)) {
                    version = "1.0";
                }

                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName(api);
                mtopRequest.setVersion(version);
                mtopRequest.setNeedEcode(ecode);
                if (data != null) {
                    mtopRequest.setData(data.toJSONString());
                }

                MtopBusiness mtopBusiness = MtopBusiness.build(mtopRequest);
                mtopBusiness.protocol(ProtocolEnum.HTTP);
                mtopBusiness.reqMethod(methodEnum);
                if (headers != null) {
                    mtopBusiness.headers(headers);
                }

                if (ecode) {
                    mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getCnAccountId() + "");
                    mtopBusiness.setUserInfo("milavan");
                }

                return mtopBusiness.syncRequest();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Flattens only the top-level entries into strings. String values are kept as they are, and
     * other values go through string concatenation, so 3 becomes "3", a nested object becomes its
     * JSON text and a null value becomes the text "null". A null input returns null, which the
     * caller skips.
     */
    private static Map<String, String> convertJson2StringMap(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        } else {
            Map<String, String> result = new HashMap();
            Iterator iterator = jsonObj.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<String, Object> entry = (Entry)iterator.next();
                if (entry.getValue() instanceof String) {
                    result.put(entry.getKey(), (String)entry.getValue());
                } else if ("" + entry.getValue() != null) {
                    result.put(entry.getKey(), "" + entry.getValue());
                }
            }

            return result;
        }
    }

    /**
     * Adapts MTOP callbacks to an HxRequestListener and does nothing when that listener is null. A
     * missing response or body gets a code that tells which callback saw it: -2001 for system
     * error, -3001 for error, -4001 and -4002 for cached, and -5001 and -5002 for success.
     * Otherwise a failure passes on the server's ret code, message and headers.
     */
    private static class ListenerWrapper<T, P> implements IRemoteBaseListener, IRemoteCacheListener {
        private final HxRequestListener<T, P> listener;

        private ListenerWrapper(HxRequestListener<T, P> listener) {
            this.listener = listener;
        }

        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            if (this.listener != null) {
                if (mtopResponse == null) {
                    this.listener.onFailure("-2001", "onSystemError # response null", null, null);
                } else {
                    String code = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    Map headers = mtopResponse.getHeaderFields();
                    this.listener.onFailure(code, msg, headers, null);
                }

            }
        }

        public void onError(int i, MtopResponse mtopResponse, Object o) {
            if (this.listener != null) {
                if (mtopResponse == null) {
                    this.listener.onFailure("-3001", "onError # response null", null, null);
                } else {
                    String code = mtopResponse.getRetCode();
                    String msg = mtopResponse.getRetMsg();
                    Map headers = mtopResponse.getHeaderFields();
                    this.listener.onFailure(code, msg, headers, null);
                }

            }
        }

        /**
         * Takes the response from the cache event and goes through the same checks and parsing as
         * onSuccess.
         */
        public void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (this.listener != null) {
                T t = null;
                Map headers = null;
                MtopResponse mtopResponse = mtopCacheEvent != null ? mtopCacheEvent.mtopResponse : null;
                if (mtopResponse == null) {
                    this.listener.onFailure("-4001", "onCached # response null", null, null);
                } else if (mtopResponse.getBytedata() == null) {
                    this.listener.onFailure("-4002", "onCached # bytedata null", null, null);
                } else {
                    try {
                        // The target type is resolved from the listener object by TypeUtil, so it
                        // follows the listener's declared success type.
                        Type type = TypeUtil.getSucceedType(this.listener);
                        String jsonString = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
                        t = JSONObject.parseObject(jsonString, type);
                        headers = mtopResponse.getHeaderFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.listener.onSuccess(t, headers);
                }

            }
        }

        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (this.listener != null) {
                T t = null;
                Map headers = null;
                if (mtopResponse == null) {
                    this.listener.onFailure("-5001", "onSuccess # response null", null, null);
                } else if (mtopResponse.getBytedata() == null) {
                    this.listener.onFailure("-5002", "onSuccess # bytedata null", null, null);
                } else {
                    try {
                        // Same parsing as onCached: the body bytes are decoded as UTF-8 and parsed
                        // by fastjson into the listener's success type.
                        Type type = TypeUtil.getSucceedType(this.listener);
                        String jsonString = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
                        t = JSONObject.parseObject(jsonString, type);
                        headers = mtopResponse.getHeaderFields();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.listener.onSuccess(t, headers);
                }

            }
        }
    }
}
