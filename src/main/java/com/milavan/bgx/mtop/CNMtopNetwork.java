/*
 * Sets up a shared, static Mtop client from caller-supplied config, user-info and monitor objects,
 * then sends requests through it either synchronously or on a background executor. init stores
 * those objects in static fields, tunes SDK logging and app-key indexes, adjusts the SDK's
 * internal config for the chosen build environment, and keeps the resulting Mtop instance. Each
 * request merges the provider's user parameters into its data, is wrapped in an MtopBusiness with
 * secure protocol, POST or the request's method, and JSON output. Results are turned into a
 * CNMtopResult for a parser, and the monitor, when set, gets each response with a start time.
 */
package com.milavan.bgx.mtop;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CNSessionManager;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.util.MtopConvert;

import org.json.JSONObject;

public class CNMtopNetwork {
    private static final String TAG = "CNMtopNetwork";
    /**
     * Set only by the private init; getMtopBusiness uses it only when an instance id was also
     * given.
     */
    private static Mtop mtop;
    /**
     * One worker thread, so queued tasks are dispatched in submission order.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private static ICNMTopMonitor scnMtopMonitor;
    private static ICNMtopConfig smtopConfig;
    private static ICNMtopUserInfoProvider smtopUserInfoProvider;
    private static String mtopInstanceId;

    public static Mtop init(Context context, ICNMtopUserInfoProvider userInfoProvider, ICNMTopMonitor monitor, ICNMtopConfig mtopConfig) {
        return init(context, userInfoProvider, monitor, mtopConfig, null);
    }

    /**
     * The static fields must be assigned before the private init runs, because that method reads
     * smtopConfig for every setting; a null provider or config is rejected with an
     * IllegalArgumentException before any state changes. The monitor may be null and is then
     * skipped.
     */
    public static Mtop init(Context context, ICNMtopUserInfoProvider userInfoProvider, ICNMTopMonitor monitor, ICNMtopConfig mtopConfig, String instanceId) {
        checkLogEnable();
        CNMtopLog.i("CNMtop", "init mtop");
        if (userInfoProvider == null || mtopConfig == null) {
            throw new IllegalArgumentException("初始化mtop数据不能为空");
        }
        scnMtopMonitor = monitor;
        smtopUserInfoProvider = userInfoProvider;
        smtopConfig = mtopConfig;
        mtopInstanceId = instanceId;
        return init(context,instanceId);
    }

    /**
     * Class.forName throws when the logging class is not on the classpath, so the catch is what
     * sets the flag to false in that case.
     */
    private static void checkLogEnable() {
        try {
            Class<?> cnLog = Class.forName("com.milavan.android.log.CNLog");
            CNMtopLog.sIsCNlogEnable = cnLog != null;
        } catch (Throwable e) {
            CNMtopLog.sIsCNlogEnable = false;
        }
    }
    /**
     * Log and app-key settings go on MtopSetting before Mtop.instance is called, and
     * buildMtopConfig edits the SDK config for the same id first. The instance is then stored in
     * the static mtop for later requests.
     */
    private static Mtop init(Context context,String instanceId) {
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(smtopConfig.isDebug());
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        MtopSetting.setAppVersion(smtopConfig.getAppVersion());
        MtopSetting.setAppKeyIndex(smtopConfig.getMtopOnlineIndex(), smtopConfig.getMtopDailyIndex());
        buildMtopConfig(context,instanceId);
        Mtop mInstengce = Mtop.instance(instanceId,context,smtopConfig.getTtid());
        mInstengce.registerTtid(smtopConfig.getTtid());
        mtop = mInstengce;
        return mInstengce;
    }

    // Reads the SDK's internal config via reflection and applies the configured environment to it.
    private static MtopConfig buildMtopConfig(Context context,String instanceId) {
        MtopConfig mtopConfig = null;
        try {
            // A null id is mapped to "INNER" so that the lookup names a concrete config entry.
            if(instanceId == null){
                instanceId = "INNER";
            }
            // getMtopConfigByID is not public, so it is called through reflection; any failure,
            // including a missing method, is caught and printed, and null is returned.
            Method method = MtopSetting.class.getDeclaredMethod("getMtopConfigByID", new Class[]{String.class});
            method.setAccessible(true);
            mtopConfig = (MtopConfig) method.invoke(null, new Object[]{instanceId});
            if (!(mtopConfig == null || smtopConfig == null)) {
                // TEST pairs the test environment with the daily app-key index; PREPARE and ONLINE
                // both use the online index. Other values leave the config untouched. The returned
                // object is ignored by init; the effect comes from changing the SDK's own config
                // object in place.
                switch (smtopConfig.getBuildEnv()) {
                    case TEST:
                        mtopConfig.envMode = EnvModeEnum.TEST;
                        mtopConfig.appKeyIndex = mtopConfig.dailyAppkeyIndex;
                        break;
                    case PREPARE:
                        mtopConfig.envMode = EnvModeEnum.PREPARE;
                        mtopConfig.appKeyIndex = mtopConfig.onlineAppKeyIndex;
                        break;
                    case ONLINE:
                        mtopConfig.envMode = EnvModeEnum.ONLINE;
                        mtopConfig.appKeyIndex = mtopConfig.onlineAppKeyIndex;
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mtopConfig;
    }

    /**
     * An instance method that still uses only static state. The task is queued on the shared
     * executor and the listener is reached through a CNMtopStringParser, which builds a JSON
     * string.
     */
    public void send(Context context, final CNMtopRequest request, ICNNetWorkResultListener<String> listener, boolean needFormat) {
        CNMtopStringParser resultParser = new CNMtopStringParser(listener, needFormat);
        scheduledExecutorService.submit(new NetworkFetcherTask(request, resultParser));
    }

    /**
     * Same path as send, but the response is handed to a CNMtopDOParser bound to tClass.
     */
    public <T extends BaseOutDo> void requestData(final CNMtopRequest request, Class<T> tClass, ICNNetWorkResultListener<T> listener) {
        CNMtopDOParser<T> resultParser = new CNMtopDOParser<>(listener, tClass);
        scheduledExecutorService.submit(new NetworkFetcherTask(request, resultParser));
    }

    /**
     * Converts the data object to an MtopRequest and delegates; a null object returns null, not an
     * error response.
     */
    public static MtopResponse syncRequest(IMTOPDataObject domain, String scm) {
        if (domain != null) {
            return syncRequest(MtopConvert.inputDoToMtopRequest(domain), scm);
        }
        return null;
    }

    /**
     * Blocks the calling thread until the SDK returns. A null request gets a synthetic error
     * response, which is reported to the monitor with start time 0.
     */
    public static MtopResponse syncRequest(MtopRequest mtopRequest, String scm) {
        if (mtopRequest != null) {
            Map<String, String> params = null;
            ICNMtopUserInfoProvider provider = smtopUserInfoProvider;
            if (provider != null) {
                params = provider.getParams();
            }
            // Provider parameters only fill keys the request lacks. For example, request
            // {"id":"1"} and provider {"id":"9","uid":"7"} give {"id":"1","uid":"7"}.
            if (!(params == null || mtopRequest.dataParams == null)) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    if (!mtopRequest.dataParams.containsKey(key)) {
                        mtopRequest.dataParams.put(key, entry.getValue());
                    }
                }
            }
            // When the request had no map, the provider's map itself becomes dataParams.
            if (mtopRequest.dataParams == null) {
                mtopRequest.dataParams = params;
            }
            // The data JSON is only rewritten when there are parameters; otherwise whatever data
            // the request already holds is sent.
            if (mtopRequest.dataParams != null && !mtopRequest.dataParams.isEmpty()) {
                mtopRequest.setData(new JSONObject(mtopRequest.dataParams).toString());
            }
            MtopBusiness business = getMtopBusiness(mtopRequest);
            business.showLoginUI(false);
            business.protocol(ProtocolEnum.HTTPSECURE);
            business.useCache();
            // -1 is passed here, whereas the async path passes 0 only for requests that ask for
            // it.
            business.useWua(-1);
            business.reqMethod(MethodEnum.POST);
            business.setJsonType(JsonTypeEnum.valueOf("JSON"));
            Map<String, String> headMap = new HashMap<>();
            // This reads smtopConfig without a null check, so init must have run first.
            if (!TextUtils.isEmpty(smtopConfig.getUserAgent())) {
                headMap.put("User-Agent", smtopConfig.getUserAgent());
            }
            if (!TextUtils.isEmpty(scm)) {
                // For scm "abc" the header value is "scm_project=abc".
                headMap.put("EagleEye-UserData", "scm_project=" + scm);
            }
            Map<String, String> headers = smtopConfig.getHeaders();
            if (headers != null) {
                // Configured headers are added last, so they replace User-Agent or
                // EagleEye-UserData when they use the same key.
                headMap.putAll(headers);
            }
            business.headers(headMap);
            long start = System.currentTimeMillis();
            MtopResponse mtopResponse = business.syncRequest();
            ICNMTopMonitor monitor = scnMtopMonitor;
            if (monitor != null) {
                monitor.reportNetResult(mtopRequest, mtopResponse, start);
            }
            return mtopResponse;
        }
        MtopResponse response = new MtopResponse("", "", "ANDROID_SYS_MTOP_REQUEST_NULL", "MTOP REQUEST为空");
        ICNMTopMonitor monitor = scnMtopMonitor;
        if (monitor != null) {
            monitor.reportNetResult(mtopRequest, response, 0);
        }
        return response;
    }

    /**
     * Without an instance id the request is built from the ttid alone, even if init has already
     * stored an instance.
     */
    private static MtopBusiness getMtopBusiness(MtopRequest mtopRequest){
        if(mtopInstanceId!=null && mtop!=null){
            return MtopBusiness.build(mtop,mtopRequest);
        }else{
            return MtopBusiness.build(mtopRequest, smtopConfig.getTtid());
        }
    }

    private class NetworkFetcherTask implements Runnable {
        private CNMtopRequest request;
        private IMtopResultParser resultParser;

        public NetworkFetcherTask(CNMtopRequest r, IMtopResultParser resultParser) {
            CNMtopLog.i("CNMtop", r.toString());
            this.request = r;
            this.resultParser = resultParser;
        }

        /**
         * Runs on the executor thread but only starts the request; the listener callbacks arrive
         * later. A null request yields no business, and the parser is then never called.
         */
        public void run() {
            final long start = System.currentTimeMillis();
            final MtopRequest mtopRequest = buildMtopRequest();
            MtopBusiness business = buildRemoteBusiness(mtopRequest, request, CNMtopNetwork.smtopConfig.getUserAgent());
            if (business != null) {
                business.registerListener(new IRemoteListener() {
                    // The parser gets the result before the monitor is told, so a slow monitor
                    // does not delay the caller's result.
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        CNMtopResult result = parseResult(mtopResponse);
                        if (resultParser != null) {
                            resultParser.onMtopResponse(result);
                        }
                        if (CNMtopNetwork.scnMtopMonitor != null) {
                            CNMtopNetwork.scnMtopMonitor.reportNetResult(mtopRequest, mtopResponse, start);
                        }
                    }

                    // Failures go through the same parser, with errors carried inside the result;
                    // the monitor gets 0 as the start time here.
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        CNMtopResult result = parseResult(mtopResponse);
                        if (resultParser != null) {
                            resultParser.onMtopResponse(result);
                        }
                        if (CNMtopNetwork.scnMtopMonitor != null) {
                            CNMtopNetwork.scnMtopMonitor.reportNetResult(mtopRequest, mtopResponse, 0);
                        }
                    }
                });
                business.startRequest();
            }
        }

        /**
         * Session is always required. User parameters go in first and request data second, so
         * request data wins on a shared key: user {"city":"A"} and request {"city":"B"} send "B".
         */
        private MtopRequest buildMtopRequest() {
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(request.getApi());
            mtopRequest.setVersion(request.getVersion());
            mtopRequest.setNeedEcode(request.isNeedEcode());
            mtopRequest.setNeedSession(true);
            Map<String, String> userParam = null;
            if (CNMtopNetwork.smtopUserInfoProvider != null) {
                userParam = CNMtopNetwork.smtopUserInfoProvider.getParams();
            }
            Map<String, String> param = request.getData();
            Map<String, String> dataParam = new HashMap<>();
            if (userParam != null) {
                dataParam.putAll(userParam);
            }
            if (param != null) {
                dataParam.putAll(param);
            }
            // With no parameters at all, neither data nor dataParams is set.
            if (!dataParam.isEmpty()) {
                mtopRequest.setData(new JSONObject(dataParam).toString());
                mtopRequest.dataParams = dataParam;
            }
            return mtopRequest;
        }

        private MtopBusiness buildRemoteBusiness(MtopRequest mtopRequest, CNMtopRequest request, String userAgent) {
            if (request == null) {
                return null;
            }
            CNSessionManager sessionManager = CNSessionManager.getInstance();
            // An account session is registered on the default SDK instance only for encoded
            // requests when auto-login is on and a session manager exists; the account id is
            // turned into a string by concatenation.
            if (sessionManager != null && CNMtopNetwork.smtopConfig.isSupportAutoLogin() && mtopRequest.isNeedEcode()) {
                Mtop.instance(null, CNMtopNetwork.smtopConfig.getTtid()).registerMultiAccountSession("milavan", sessionManager.getCnSid(), sessionManager.getCnAccountId() + "");
            }
            MtopBusiness business = getMtopBusiness(mtopRequest);
            business.showLoginUI(false);
            business.protocol(ProtocolEnum.HTTPSECURE);
            business.useCache();
            // WUA is requested with 0 only when the request asks for it; otherwise -1 is passed.
            business.useWua(request.isWua() ? 0 : -1);
            // The user-info key must match the one the session was registered under above.
            if (smtopConfig.isSupportAutoLogin() && mtopRequest.isNeedEcode()) {
                business.setUserInfo("milavan");
            }
            business.reqMethod(request.getMethod());
            if (request.getHeaders() != null && !request.getHeaders().isEmpty()) {
                business.headers(request.getHeaders());
            }
            // A User-Agent from config is applied in a separate headers call after the request's
            // own headers.
            if (StringUtils.isNotBlank(userAgent)) {
                Map<String, String> headMap = new HashMap<>();
                headMap.put("User-Agent", userAgent);
                business.headers(headMap);
            }
            business.setJsonType(JsonTypeEnum.valueOf("JSON"));
            return business;
        }

        /**
         * Builds the result in three cases: a null response gives code "-1"; an invalid session
         * copies the SDK's code and message; otherwise the raw bytes and data JSON are copied and
         * success follows isApiSuccess.
         */
        private CNMtopResult parseResult(MtopResponse mtopResponse) {
            CNMtopLog.i("CNMtop", String.valueOf(mtopResponse));
            long start = System.currentTimeMillis();
            CNMtopResult result = new CNMtopResult();
            if (mtopResponse == null) {
                result.setSuccess(false);
                result.setErrorCode("-1");
                result.setErrorMsg("请求返回数据为空");
                TBSdkLog.d("CNMtopNetwork", "parseResult: time out");
            } else {
                if (mtopResponse.isSessionInvalid()) {
                    result.setSuccess(false);
                    result.setErrorCode(mtopResponse.getRetCode());
                    result.setErrorMsg(mtopResponse.getRetMsg());
                } else {
                    try {
                        result.setResponseData(mtopResponse.getBytedata());
                        if (mtopResponse.getDataJsonObject() != null) {
                            result.setDataJsonObject(mtopResponse.getDataJsonObject());
                        }
                        if (mtopResponse.isApiSuccess()) {
                            result.setSuccess(true);
                        } else {
                            result.setSuccess(false);
                            // Failed calls are tagged "network" or "biz" so callers can tell
                            // transport errors from business errors.
                            if (mtopResponse.isNetworkError()) {
                                result.setErrorDomain("network");
                            } else {
                                result.setErrorDomain("biz");
                            }
                            result.setErrorCode(mtopResponse.getRetCode());
                            result.setErrorMsg(mtopResponse.getRetMsg());
                        }
                    } catch (Exception e) {
                        if (TBSdkLog.isPrintLog()) {
                            TBSdkLog.e("CNMtopNetwork", "parseResult mtop response parse fail, content: " + mtopResponse.toString());
                        }
                        CNMtopLog.i("CNMtop", e.getMessage());
                    }
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d("CNMtopNetwork", "parseResult cost time(ms):" + (System.currentTimeMillis() - start));
                    }
                }
            }
            return result;
        }
    }

}
