/*
 * Sends MTOP requests on a background thread and hands parsed results to a caller's MtopListener.
 * Each send queues a task. The task turns the MtopParams into an MtopRequest and wraps it in an
 * MtopBusiness configured from the same params. It then registers an RbListener and starts the
 * request. RbListener decodes the response bytes as UTF-8 JSON into the caller's response class.
 * Errors, system errors and cache hits all go to onFail. The single executor is shared by every
 * instance, so requests are built and started one at a time in submission order.
 */
package com.milavan.android.impaas.motp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.ReflectUtil;

public class IMMtopRequest {
    /**
     * Static and sized one, so all instances share a single worker thread and queued sends run in
     * the order they were submitted.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    /**
     * Returns at once and does the work on the executor. A null mtopParams is dropped silently.
     * Any exception while building or starting is only printed, so the listener is never called in
     * those cases.
     */
    public <T extends MtopResponse> void send(final MtopParams mtopParams,
                                              final Class<T> responseClass,
                                              final MtopListener<T> listener) {
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mtopParams == null) {
                        return;
                    }
                    MtopRequest request = buildRequest(mtopParams);
                    // A null user agent is passed, so requests started from send get no User-Agent
                    // header from buildRemoteBusiness.
                    MtopBusiness mtopBusiness = buildRemoteBusiness(request, mtopParams, null);
                    RbListener rbListener = new RbListener(responseClass, listener, mtopParams.timer);
                    mtopBusiness.registerListener(rbListener);
                    mtopBusiness.startRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the api name, version and ecode flag, and always asks for a session. A non-blank
     * dataString wins as the body; otherwise the data map is turned into the data string.
     * dataParams is set to the map either way, so with dataString it may be null or differ from
     * the body.
     */
    private MtopRequest buildRequest(MtopParams params) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.v);
        request.setNeedEcode(params.ecode);
        request.setNeedSession(true);
        if (StringUtils.isNotBlank(params.dataString)) {
            request.setData(params.dataString);
        } else {
            request.setData(ReflectUtil.convertMapToDataStr(params.getDataMap()));
        }
        request.dataParams = params.getDataMap();
        return request;
    }

    /**
     * 构建请求发送对象，MtopBusiness对象。
     *
     * @param request   请求信息
     * @param mtopParams 请求其它参数
     * @return MtopBusiness
     */
    private MtopBusiness buildRemoteBusiness(MtopRequest request, MtopParams mtopParams, String userAgent) {
        MtopBusiness mtopBusiness = MtopBusiness.build(request,
                StringUtils.isBlank(mtopParams.ttid) ? SDKConfig.getInstance().getGlobalTtid() : mtopParams.ttid); // ttid若为空，使用全局ttId
        // Login UI is shown unless sessionOption is exactly "AutoLoginOnly"; the default "" shows
        // it. sessionOption must not be null here.
        mtopBusiness.showLoginUI(!mtopParams.sessionOption.equals("AutoLoginOnly"));// 是否需要登陆

        mtopBusiness.protocol(ProtocolEnum.HTTP);
        mtopBusiness.useCache(); // 是否需要使用网络通道缓存
        // wuaFlag defaults to -1, so WUA is only turned on when a caller sets a positive value.
        if (mtopParams.wuaFlag > 0) {
            mtopBusiness.useWua();
        }

        // Only the exact uppercase "POST" selects POST; "post", null or anything else falls back
        // to GET.
        if (!TextUtils.isEmpty(mtopParams.method) && mtopParams.method.equals("POST")) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        } else {
            mtopBusiness.reqMethod(MethodEnum.GET);
        }
        // Headers collected through addHeader go in first; a User-Agent, when given, is passed in
        // a separate headers call below.
        if (mtopParams.getHeaders() != null) {
            mtopBusiness.headers(mtopParams.getHeaders());
        }
        if (StringUtils.isNotBlank(userAgent)) {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", userAgent);
            mtopBusiness.headers(headers);
        }
        // Reads the type field. Only "json" and "originaljson" are accepted, and toUpperCase turns
        // them into the enum names JSON and ORIGINALJSON. Any other value leaves the SDK default
        // in place.
        if (!StringUtils.isBlank(mtopParams.type) &&
                (("json".equals(mtopParams.type)) || ("originaljson".equals(mtopParams.type)))) {
            mtopBusiness.setJsonType(JsonTypeEnum.valueOf(mtopParams.type.toUpperCase()));
        }
        //如果需要带多账号，需要加上userInfo,
        if (mtopParams.needLogin) {
            // The session is registered under the "milavan" key and the request is tagged with the
            // same key, so the two strings must match.
            mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getCnAccountId() + "");
            mtopBusiness.setUserInfo("milavan");
        }

        return mtopBusiness;
    }

    /**
     * Adapts the SDK callbacks to MtopListener. onSuccess, onError and onCached synchronize on
     * this listener object; onSystemError does not.
     */
    private class RbListener<T extends MtopResponse> implements IRemoteBaseListener, IRemoteCacheListener {
        private Class<T> responseClass;
        private MtopListener<T> listener;
        private boolean isTimeout = false;
        private long timer;

        public RbListener(Class<T> clazz, MtopListener<T> listener, long timer) {
            this.responseClass = clazz;
            this.listener = listener;
            this.timer = timer;
        }

        @Override
        public synchronized void onSuccess(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // A null response or the timeout state drops the callback without telling the
            // listener.
            if (mtopResponse == null || isTimeout) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onSuccess");
            }
            if (listener != null && mtopResponse.getBytedata() != null) {
                try {
                    // The body is decoded as UTF-8 and parsed by fastjson into the caller's class.
                    // For GetTokenResponse, the nested payload lands in its data field. With no
                    // byte body, or on a parse error that is only printed, the listener is not
                    // called.
                    String dataStr = new String(mtopResponse.getBytedata(), "utf-8");
                    T resonse = JSON.parseObject(dataStr, responseClass);
                    Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                    listener.onSuccess(resonse, headers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public synchronized void onError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {
            if (mtopResponse != null && !isTimeout && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onError");
            }
            // Passes the SDK ret code, ret message and response headers on to onFail.
            if (listener != null) {
                Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), headers);
            }
        }

        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onCached");
            }
            // A cache hit reaches the caller only as a failure with code "-1" and null headers;
            // the cached BaseOutDo is not passed on.
            if (listener != null) {
                listener.onFail("-1", "缓存数据", null);
            }
        }

        @Override
        public void onSystemError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {
            // Reports system errors the same way as onError, with code, message and headers.
            if (listener != null) {
                Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), headers);
            }
        }
    }
}
