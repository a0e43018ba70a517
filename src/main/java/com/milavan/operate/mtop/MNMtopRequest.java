/*
 * Sends MTOP calls off the caller's thread. send queues a task that builds an MtopRequest from
 * MtopParams, wraps it in a configured MtopBusiness, registers an RbListener and starts the
 * request. RbListener decodes a successful body as UTF-8 JSON into the caller's response class and
 * hands it to MtopListener.onSuccess. Errors, system errors and cache hits all go to onFail. When
 * needLogin is set, the request is bound to a multi-account session built from CNSessionManager's
 * sid and account id.
 */
package com.milavan.operate.mtop;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

public class MNMtopRequest {

    /**
     * One worker thread is shared by every instance, so queued sends build and start one at a
     * time, in the order they were submitted.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    public <T extends MtopResponse> void send(final MtopParams mtopParams, final Class<T> responseClass,
                                  final MtopListener<T> listener) {

        // Returns at once. A null params object is dropped with no callback, and an exception
        // while building or starting is only printed, so in either case the listener is not
        // called.
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mtopParams == null) {
                        return ;
                    }
                    MtopRequest mtop = buildRequest(mtopParams);
                    // Passes null as the data string, so the User-Agent header branch in
                    // buildRemoteBusiness is skipped on this path.
                    MtopBusiness requestStart = buildRemoteBusiness(mtop, mtopParams, null);
                    requestStart.registerListener(new RbListener<T>(responseClass, listener,mtopParams.timer));
                    requestStart.startRequest();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Adapts the SDK's remote-business and cache callbacks to one MtopListener. onSuccess, onError
     * and onCached synchronize on this instance, so they never run at the same time on it.
     */
    private class RbListener<T extends MtopResponse> implements IRemoteBaseListener, IRemoteCacheListener {

        private boolean isTimeout = false;
        private Class<T> responseClass;
        private MtopListener<T> listener;
        private long timer;

        public RbListener(Class<T> responseClass, MtopListener<T> listener,long timer) {
            this.responseClass = responseClass;
            this.listener = listener;
            this.timer = timer;
        }

        @Override
        public synchronized void onSuccess(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

            if (mtopResponse != null && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onSuccess");
                }
                if (listener != null && mtopResponse.getBytedata() != null) {
                    try {
                        // Any exception here, whether from JSON parsing or thrown by the
                        // listener's own onSuccess, lands in the catch and becomes onFail with the
                        // SDK's ret code and message. A throwing onSuccess therefore leads to both
                        // callbacks.
                        MtopResponse response = JSON.parseObject(new String(mtopResponse.getBytedata(), "utf-8"), responseClass);
                        Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                        listener.onSuccess((T) response, headerFields);
                    }catch (Exception e){
                        e.printStackTrace();
                        if (listener!=null){
                            Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                            listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), headerFields);
                        }
                    }

                }

            }

        }

        @Override
        public synchronized void onError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {

            if (mtopResponse != null && !isTimeout) {
                if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                    TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onError");
                }


            }

            if (listener != null) {
                Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), headerFields);
            }

        }

        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onCached");
            }
            // Because buildRemoteBusiness enables useCache, a cached result never reaches
            // onSuccess. It is reported as a failure with code "-1", a fixed message and no
            // headers.
            if (listener != null) {
                listener.onFail("-1", "缓存数据", null);
            }
        }

        @Override
        public void onSystemError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {
            if (listener != null) {
                Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), headerFields);
            }
        }
    }


    private MtopRequest buildRequest(MtopParams params) {

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(params.api);
        mtopRequest.setVersion(params.v);
        mtopRequest.setNeedEcode(params.ecode);
        // Every request is marked as needing a session, whatever needLogin says.
        mtopRequest.setNeedSession(true);
        // A non-blank dataString wins over the map. dataParams below still receives the map, which
        // is null if addData was never called.
        if (StringUtils.isNotBlank(params.dataString)) {
            mtopRequest.setData(params.dataString);
        }else{
            mtopRequest.setData(ReflectUtil.convertMapToDataStr(params.getDataMap()));
        }

        mtopRequest.dataParams = params.getDataMap();

        return mtopRequest;
    }

    private MtopBusiness buildRemoteBusiness(MtopRequest request, MtopParams paramsV2, String dataString) {
        // The ttid falls back to the SDK's global ttid when the params value is blank.
        MtopBusiness mtopBusiness = MtopBusiness.build(
                request,
                StringUtils.isBlank(paramsV2.ttid) ? SDKConfig.getInstance().getGlobalTtid() : paramsV2.ttid);
        // Login UI is suppressed only for the exact value "AutoLoginOnly"; the default "" from
        // MtopParams gives true.
        mtopBusiness.showLoginUI(paramsV2.sessionOption.equals("AutoLoginOnly") ? false : true);
        mtopBusiness.protocol(ProtocolEnum.HTTP);
        mtopBusiness.useCache();
        // wuaFlag defaults to -1, so useWua is applied only when a caller sets a positive value.
        if (paramsV2.wuaFlag > 0) {
            mtopBusiness.useWua();
        }
        //请求方法，默认Get
        if (!TextUtils.isEmpty(paramsV2.method) && paramsV2.method.toUpperCase().equals("POST")) {
            // The comparison is case-insensitive, so "post" or "Post" selects POST, while null,
            // empty or any other value gives GET.
            mtopBusiness.reqMethod(MethodEnum.POST);
        } else {
            mtopBusiness.reqMethod(MethodEnum.GET);
        }
        //header
        if (paramsV2.getHeaders()!=null) {
            mtopBusiness.headers(paramsV2.getHeaders());
        }

        if (StringUtils.isNotBlank(dataString)) {
            Map<String,String> wxHeaders = new HashMap<String,String>();
            wxHeaders.put("User-Agent",dataString);
            mtopBusiness.headers(wxHeaders);
        }

        if (!StringUtils.isBlank(paramsV2.type)) {

            if ("json".equals(paramsV2.type) || "originaljson".equals(paramsV2.type)) {
                // Only "json" and "originaljson" are mapped, by upper-casing the string into the
                // enum constants JSON and ORIGINALJSON. Any other type leaves the SDK's default.
                mtopBusiness.setJsonType(JsonTypeEnum.valueOf(paramsV2.type.toUpperCase()));
            }
        }
        System.out.println("======================paramObj:" + JSONObject.toJSONString(paramsV2));

        // 注册session信息
        if (paramsV2.needLogin) {
            // Binds the request to the "milavan" session key. setUserInfo below must use the same
            // key.
            mtopBusiness.getMtopInstance().registerMultiAccountSession("milavan", CNSessionManager.getInstance().getCnSid(),
                    "" + CNSessionManager.getInstance().getCnAccountId());
            mtopBusiness.setUserInfo("milavan");
        }

        return mtopBusiness;
    }

}
