/*
 * Turns an MtopRequestParams into an mtopsdk request through MtopBusiness and passes the outcome
 * to an HxRequestListener. requestMtop merges common data and headers from the optional static
 * adapter without overriding values the caller set. It then sets the method, version, ecode and
 * security options, registers a ListenerWrapper and starts the request. ListenerWrapper reports
 * each result to the adapter with the request and its start time. It then parses the response
 * bytes as UTF-8 JSON into the listener's success or failure type. Every early-failure branch uses
 * its own string code, so callers can tell which path produced it.
 */
package com.milavan.wireless.networkservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.wireless.hybridx.ecology.api.network.INetworkService;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class NetworkService implements INetworkService {

    /**
     * Static and optional, and every use checks it for null. Without it, requests go out with no
     * common params or headers, no pageName and no custom Mtop instance.
     */
    public static INetWorkServiceAdapter netWorkServiceAdapter;

    private Context context;

    public NetworkService() {
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public <T, P> void requestMtop(MtopRequestParams params, HxRequestListener<T, P> callback) {
        // Passes a null context, so the overload below adds no pageName header and gives
        // Mtop.instance a null context.
        requestMtop(null, params, callback);
    }

    @Override
    public <T, P> void requestMtop(Context context, MtopRequestParams params, HxRequestListener<T, P> callback) {
        // A null params reports "-1001" when a listener exists, and sends nothing.
        if (params == null) {
            if (callback != null) {
                callback.onFailure("-1001", "参数空", null, null);
            }
            return;
        }

        String apiName = params.api;
        String methodStr = params.method;
        String v = params.version;
        // Filling in data, and the merge below, both change the caller's params object.
        if (params.data == null) {
            params.data = new com.alibaba.fastjson.JSONObject();
        }
        Map<String, String> commonParam = null;
        if (netWorkServiceAdapter != null) {
            commonParam = netWorkServiceAdapter.getCommonParams(params);
        }
        // Caller keys win, because a common param is added only when data lacks that key. Example:
        // data {"a":"1"} with common {"a":"2","b":"3"} becomes {"a":"1","b":"3"}.
        if (commonParam != null && commonParam.size() != 0) {
            Set<Map.Entry<String, String>> entrySet = commonParam.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                if (!params.data.containsKey(key)) {
                    params.data.put(entry.getKey(), entry.getValue());
                }

            }
        }
        // Caller headers are copied into a new map, so later puts do not touch params.headers.
        Map<String, String> headers = new HashMap<>();

        if (params.headers != null) {
            headers.putAll(params.headers);
        }


        String pageName = null;
        if (context != null && netWorkServiceAdapter != null) {
            pageName = netWorkServiceAdapter.getPageName(context);
        }

        // pageName is written after the caller headers, so it replaces a caller-supplied
        // "pageName". Common headers come last and only fill keys still missing.
        if (TextUtils.isEmpty(pageName) == false) {
            headers.put("pageName", pageName);
        }
        Map<String, String> commonHeaders = null;
        if (netWorkServiceAdapter != null) {
            commonHeaders = netWorkServiceAdapter.getCommonHeaders(params);
        }

        if (commonHeaders != null && commonHeaders.size() != 0) {
            Set<Map.Entry<String, String>> headerEntrySet = commonHeaders.entrySet();
            for (Map.Entry<String, String> entry : headerEntrySet) {
                if (!headers.containsKey(entry.getKey())) {
                    headers.put(entry.getKey(), entry.getValue());
                }

            }
        }

        // Any method other than GET (case-insensitive), including a blank one, becomes POST.
        MethodEnum method = MethodEnum.POST;
        if (!StringUtil.isTrimEmptyOrNull(methodStr)) {
            if (methodStr.equalsIgnoreCase("GET")) {
                method = MethodEnum.GET;
            }
        }

        // A null or whitespace-only version defaults to "1.0".
        if (StringUtil.isTrimEmptyOrNull(v)) {
            v = "1.0";
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(v);
        // Ecode is requested only when ecode is 1 and needLogin is true. Ecode 1 on its own still
        // registers the account session below.
        if (params.ecode == 1 && params.needLogin) {
            mtopRequest.setNeedEcode(true);
        } else {
            mtopRequest.setNeedEcode(false);
        }
        mtopRequest.setData(params.data.toJSONString());
        String ttid = null;
        if (netWorkServiceAdapter != null) {
            ttid = netWorkServiceAdapter.getTtid();
        }
        MtopBusiness mtopBusiness;
        // The adapter's instance for this ttid is used when it returns non-null. Otherwise the
        // "INNER" instance is built from this method's context and ttid.
        if (netWorkServiceAdapter != null && netWorkServiceAdapter.getMtopInstance(ttid) != null) {
            mtopBusiness = MtopBusiness.build(netWorkServiceAdapter.getMtopInstance(ttid), mtopRequest);
        } else {
            mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", context, ttid), mtopRequest);
        }

        mtopBusiness.showLoginUI(false);

        // Cache use is turned on. ListenerWrapper also implements IRemoteCacheListener so that it
        // receives onCached results.
        mtopBusiness.useCache();

        // isSec 1 maps to useWua(0). Every other value passes -1.
        int isSec = -1;
        if (params.isSec == 1)
            isSec = 0;
        mtopBusiness.useWua(isSec);
        mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);


        mtopBusiness.reqMethod(method);
        // Headers are attached only when at least one entry exists.
        if (headers.size() != 0) {
            mtopBusiness.headers(headers);
        }
        // Register the "milavan" account session for this request
        if (params.ecode == 1) {
            // The session id and account id come from CNSessionManager. The account id is turned
            // into a string by concatenating it with "".
            mtopBusiness.getMtopInstance().
                    registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(), "" + CNSessionManager.getInstance().getCnAccountId());
            mtopBusiness.setUserInfo("milavan");
        }

        // valueOf resolves the JSON constant by its name.
        mtopBusiness.setJsonType(JsonTypeEnum.valueOf("JSON"));
        // The start time is taken just before startRequest, and every result callback passes it to
        // the adapter.
        mtopBusiness.registerListener(new ListenerWrapper(callback, mtopRequest, System.currentTimeMillis()));
        mtopBusiness.startRequest();
    }

    /**
     * Each requestMtop call creates one instance, which receives that request's system-error,
     * error, cached and success events.
     */
    private static class ListenerWrapper<T, P> implements IRemoteBaseListener, IRemoteCacheListener {

        private final MtopRequest request;
        private final HxRequestListener<T, P> listener;
        private final long startTime;

        private ListenerWrapper(HxRequestListener<T, P> listener, MtopRequest request, long startTime) {
            this.listener = listener;
            this.request = request;
            this.startTime = startTime;
        }

        @Override
        public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
            // The adapter is notified before the listener check, so results are reported to it
            // even when there is no listener.
            if (netWorkServiceAdapter != null) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }

            if (listener == null) {
                return;
            }

            if (response == null) {
                listener.onFailure("-2001", "onSystemError # response null", null, null);
                return;
            }

            String code = response.getRetCode();
            String msg = response.getRetMsg();
            Map<String, List<String>> header = response.getHeaderFields();
            P obj = null;
            // Parse failures are swallowed and obj stays null, so onFailure still receives the
            // code, message and headers.
            try {
                if (response.getBytedata() != null && response.getBytedata().length > 0) {
                    obj = com.alibaba.fastjson.JSONObject.parseObject(new String(response.getBytedata(), Charset.forName("UTF-8")),
                            TypeUtil.getFailureType(listener));
                }
            } catch (Exception e) {

            }

            listener.onFailure(code, msg, header, obj);

        }

        @Override
        public void onError(int requestType, MtopResponse response, Object requestContext) {
            if (netWorkServiceAdapter != null) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }

            if (listener == null) {
                return;
            }

            if (response == null) {
                listener.onFailure("-3001", "onError # response null", null, null);
                return;
            }

            String code = response.getRetCode();
            String msg = response.getRetMsg();
            Map<String, List<String>> header = response.getHeaderFields();
            P obj = null;
            try {
                if (response.getBytedata() != null && response.getBytedata().length > 0) {
                    obj = com.alibaba.fastjson.JSONObject.parseObject(new String(response.getBytedata(), Charset.forName("UTF-8")),
                            TypeUtil.getFailureType(listener));
                }
            } catch (Exception e) {

            }
            listener.onFailure(code, msg, header, obj);
        }

        @Override
        public void onCached(MtopCacheEvent cacheEvent, BaseOutDo outDo, Object requestContext) {

            // The response is taken from the cache event, and a null event ends in "-4001" below.
            MtopResponse response = null;
            if (cacheEvent != null) {
                response = cacheEvent.mtopResponse;
            }

            if (netWorkServiceAdapter != null) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }

            if (listener == null) {
                return;
            }

            if (response == null) {
                listener.onFailure("-4001", "onCached # response null", null, null);
                return;
            }

            // On this path a null body is itself a failure ("-4002"). A JSON parse exception gives
            // "-4003" without headers.
            if (response.getBytedata() == null) {
                listener.onFailure("-4002", "onCached # bytedata null", null, null);
                return;
            }

            T obj;
            Map<String, List<String>> header;
            try {
                obj = com.alibaba.fastjson.JSONObject.parseObject(new String(response.getBytedata(), Charset.forName("UTF-8")),
                        TypeUtil.getSucceedType(listener));
                header = response.getHeaderFields();
            } catch (Exception e) {
                listener.onFailure("-4003", "Json解析异常", null, null);
                return;
            }

            listener.onSuccess(obj, header);
            return;
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
            if (netWorkServiceAdapter != null) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }

            if (listener == null) {
                return;
            }

            if (response == null) {
                listener.onFailure("-5001", "onSuccess # response null", null, null);
                return;
            }

            if (response.getBytedata() == null) {
                listener.onFailure("-5002", "onSuccess # bytedata null", null, null);
                return;
            }

            T obj;
            Map<String, List<String>> header;
            try {
                obj = com.alibaba.fastjson.JSONObject.parseObject(new String(response.getBytedata(), Charset.forName("UTF-8")),
                        TypeUtil.getSucceedType(listener));
                header = response.getHeaderFields();
            } catch (Exception e) {
                listener.onFailure("-5003", "Json解析异常", null, null);
                return;
            }

            listener.onSuccess(obj, header);
            return;
        }
    }

}
