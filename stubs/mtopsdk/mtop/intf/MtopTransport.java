// Stand-in part of the mtop SDK: the wire format of a request and its reply, sent over HTTP through the interceptors.
package mtopsdk.mtop.intf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * A request goes to {gateway}/gw/{api}/{v}/ with the parameters data (the request's data JSON) and
 * type (json / originaljson): in the query for GET, as a form body for POST. The gateway is the
 * system property "mtop.gateway" ("http://127.0.0.1:8080", or "127.0.0.1:8080" with the scheme taken
 * from the protocol and the SSL switch); with none set every request fails as a network error.
 * The reply is the JSON {"api":..,"v":..,"ret":["CODE::message"],"data":{..}}.
 */
final class MtopTransport {

    private static final String TAG = "mtopsdk.MtopTransport";
    static final String GATEWAY_PROPERTY = "mtop.gateway";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private MtopTransport() {
    }

    static MtopResponse send(MtopBuilder builder) {
        MtopRequest request = builder.request;
        if (request == null || StringUtils.isBlank(request.getApiName())) {
            return new MtopResponse(request == null ? null : request.getApiName(),
                    request == null ? null : request.getVersion(), "ANDROID_SYS_MTOP_REQUEST_NULL", "MTOP REQUEST为空");
        }
        String api = request.getApiName();
        String v = StringUtils.isBlank(request.getVersion()) ? "1.0" : request.getVersion();
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (StringUtils.isBlank(gateway)) {
            TBSdkLog.w(TAG, api + ": no gateway set (system property " + GATEWAY_PROPERTY + ")");
            return networkError(api, v, "no gateway set");
        }
        Request wire;
        try {
            wire = toWire(builder, gateway.trim(), api, v);
        } catch (IOException e) {
            return networkError(api, v, e.toString());
        }
        TBSdkLog.d(TAG, "send " + wire.getMethod() + " " + wire.getUrlString());
        Collector collector = new Collector();
        Future<?> future = proceed(0, wire, collector, collector);
        collector.await(future, builder.connectionTimeout + builder.socketTimeout);
        return toResponse(api, v, collector);
    }

    private static Request toWire(MtopBuilder builder, String gateway, String api, String v) throws IOException {
        String base = gateway;
        if (!base.contains("://")) {
            boolean plain = builder.protocol == ProtocolEnum.HTTP || !NetworkConfigCenter.isSSLEnabled();
            base = (plain ? "http://" : "https://") + base;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String data = builder.request.getData() == null ? "{}" : builder.request.getData();
        String params = "data=" + encode(data) + "&type=" + builder.jsonType.getJsonType();
        String url = base + "/gw/" + encode(api) + "/" + encode(v) + "/";
        byte[] body = null;

        Map<String, String> headers = new LinkedHashMap<>();
        String callerAgent = null;
        for (Map.Entry<String, String> entry : builder.requestHeaders.entrySet()) {
            if ("user-agent".equalsIgnoreCase(entry.getKey())) {
                callerAgent = entry.getValue();
            } else if (entry.getKey() != null && entry.getValue() != null) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        Mtop mtop = builder.mtopInstance;
        String ttid = builder.ttid != null ? builder.ttid : mtop.getTtid();
        putIfSet(headers, "x-ttid", ttid);
        putIfSet(headers, "x-appkey", mtop.getAppKey());
        putIfSet(headers, "x-app-ver", mtop.getMtopConfig().appVersion);
        headers.put("x-t", String.valueOf(System.currentTimeMillis() / 1000));
        putIfSet(headers, "x-sid", mtop.getMultiAccountSid(builder.userInfo));
        putIfSet(headers, "x-uid", mtop.getMultiAccountUserId(builder.userInfo));
        // The network layer's interceptors tell mtop requests by this user agent.
        headers.put("user-agent", (StringUtils.isBlank(callerAgent) ? "" : callerAgent + " ") + "MTOPSDK/stub");

        if (builder.method == MethodEnum.POST) {
            body = params.getBytes(UTF8);
            headers.put("content-type", "application/x-www-form-urlencoded;charset=UTF-8");
        } else {
            url = url + "?" + params;
        }
        return new Request(url, builder.method.getMethod(), headers, body,
                builder.connectionTimeout, builder.socketTimeout);
    }

    /** Runs the interceptors from index on; after the last one the request is sent. */
    private static Future<?> proceed(final int index, Request request, Callback callback, final Collector root) {
        if (index < InterceptorManager.getSize()) {
            Interceptor interceptor = InterceptorManager.getInterceptor(index);
            final Request chainRequest = request;
            final Callback chainCallback = callback;
            return interceptor.intercept(new Interceptor.Chain() {
                @Override
                public Request request() {
                    return chainRequest;
                }

                @Override
                public Callback callback() {
                    return chainCallback;
                }

                @Override
                public Future proceed(Request next, Callback nextCallback) {
                    return MtopTransport.proceed(index + 1, next, nextCallback, root);
                }
            });
        }
        final Request finalRequest = request;
        final Callback finalCallback = callback;
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                // An interceptor that already answered (a mock) leaves nothing to send.
                if (!root.isFinished()) {
                    exchange(finalRequest, finalCallback);
                }
            }
        }, null);
        task.run();
        return task;
    }

    private static void exchange(Request request, Callback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) request.getUrl().openConnection();
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setRequestMethod(request.getMethod());
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBodyBytes();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            callback.onResponseCode(code, headers);
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = readAll(in);
            callback.onDataReceiveSize(0, bytes.length, ByteArray.wrap(bytes));
            callback.onFinish(new DefaultFinishEvent(code));
        } catch (IOException | RuntimeException e) {
            TBSdkLog.w(TAG, request.getUrl().getPath() + ": " + e);
            callback.onFinish(new DefaultFinishEvent(-1, e.toString()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static MtopResponse toResponse(String api, String v, Collector collector) {
        if (!collector.isFinished() || collector.code <= 0) {
            return networkError(api, v, collector.isFinished() ? collector.desc : "no answer in time");
        }
        MtopResponse response = new MtopResponse(api, v, null, null);
        response.setResponseCode(collector.code);
        response.setHeaderFields(collector.headers);
        byte[] body = collector.body.toByteArray();
        response.setBytedata(body);
        JSONObject json = null;
        try {
            Object parsed = JSON.parse(new String(body, UTF8));
            if (parsed instanceof JSONObject) {
                json = (JSONObject) parsed;
            }
        } catch (RuntimeException e) {
            json = null;
        }
        JSONArray ret = json == null ? null : json.getJSONArray("ret");
        if (ret == null || ret.isEmpty()) {
            boolean ok = collector.code >= 200 && collector.code < 300;
            response.setRetCode(ok ? ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR : ErrorConstant.ERRCODE_HTTP_ERROR);
            response.setRetMsg(ok ? ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR : ErrorConstant.ERRMSG_HTTP_ERROR);
            return response;
        }
        String[] rets = new String[ret.size()];
        for (int i = 0; i < rets.length; i++) {
            rets[i] = ret.getString(i);
        }
        response.setRet(rets);
        String first = rets[0] == null ? "" : rets[0];
        int split = first.indexOf("::");
        String retCode = split < 0 ? first : first.substring(0, split);
        String retMsg = split < 0 ? "" : first.substring(split + 2);
        String mapped = ErrorConstant.getMappingMsg(retCode);
        response.setRetCode(retCode);
        response.setRetMsg(mapped != null ? mapped : retMsg);
        if (json.containsKey("api")) {
            response.setApi(json.getString("api"));
        }
        if (json.containsKey("v")) {
            response.setV(json.getString("v"));
        }
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            try {
                response.setDataJsonObject(new org.json.JSONObject(data.toJSONString()));
            } catch (org.json.JSONException e) {
                TBSdkLog.w(TAG, api + ": data is no JSON object: " + e);
            }
        }
        TBSdkLog.d(TAG, "reply " + response);
        return response;
    }

    private static MtopResponse networkError(String api, String v, String desc) {
        MtopResponse response = new MtopResponse(api, v, ErrorConstant.ERRCODE_NETWORK_ERROR,
                ErrorConstant.ERRMSG_NETWORK_ERROR);
        response.setResponseCode(-1);
        response.setHeaderFields(Collections.<String, List<String>>emptyMap());
        TBSdkLog.w(TAG, api + " failed: " + desc);
        return response;
    }

    private static void putIfSet(Map<String, String> headers, String name, String value) {
        if (StringUtils.isNotBlank(value)) {
            headers.put(name, value);
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** The callback the chain starts with: keeps status, headers and body; ignores anything after the end. */
    private static final class Collector implements Callback {
        private final CountDownLatch done = new CountDownLatch(1);
        volatile int code;
        volatile String desc;
        volatile Map<String, List<String>> headers = Collections.emptyMap();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();

        boolean isFinished() {
            return done.getCount() == 0;
        }

        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            if (!isFinished()) {
                this.code = code;
                this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
            }
        }

        @Override
        public synchronized void onDataReceiveSize(int index, int total, ByteArray buffer) {
            if (!isFinished() && buffer != null && buffer.getBuffer() != null) {
                body.write(buffer.getBuffer(), 0, buffer.getBuffer().length);
            }
        }

        @Override
        public synchronized void onFinish(DefaultFinishEvent event) {
            if (isFinished()) {
                return;
            }
            int finishCode = event == null ? -1 : event.getHttpCode();
            if (finishCode <= 0) {
                code = finishCode;
                desc = event == null ? null : event.getDesc();
            } else if (code <= 0) {
                code = finishCode;
            }
            done.countDown();
        }

        /** Waits for the end when an interceptor answers later than the chain returns. */
        void await(Future<?> future, long timeoutMs) {
            try {
                if (future != null && !isFinished()) {
                    future.get(timeoutMs, TimeUnit.MILLISECONDS);
                }
                done.await(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                TBSdkLog.w(TAG, "waiting for the reply: " + e);
            }
        }
    }
}
