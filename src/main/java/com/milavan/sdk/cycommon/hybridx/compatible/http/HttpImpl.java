/*
 * Sends a hybrid page's HTTP request asynchronously through one shared OkHttp client and reports
 * the outcome to an HxRequestListener. Both entry points reduce the method to GET or POST, force
 * JSON Content-Type and Accept headers, attach a JSON body only for POST, and enqueue the call;
 * they differ only in how a successful body is delivered, as a parsed object in request or as the
 * raw string in requestNonJsonResult. Failures reach the listener as string codes: -1001 for null
 * params, -2001 for transport errors, -3001 for a missing body, otherwise the HTTP status code.
 */
package com.milavan.sdk.cycommon.hybridx.compatible.http;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.divine.sdk.tool.HttpLogInterceptor;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.milavan.wireless.networkservice.TypeUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpImpl {

    /**
     * Built once in the static block and shared by every call, so the connection pool and
     * interceptors are common to all requests.
     */
    private static final OkHttpClient HTTP_CLIENT;

    static {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Full bodies are logged only in debug builds, while HttpLogInterceptor is added in every
        // build.
        httpLoggingInterceptor.setLevel(AppUtil.isDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        HTTP_CLIENT = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new HttpLogInterceptor())
                .build();
    }

    /**
     * Both public methods reduce the method to GET or POST before calling this, so of these names
     * only POST is ever matched there; matching is case-sensitive.
     */
    private static boolean requiresRequestBody(String method) {

        return method.equals("POST")
                || method.equals("PUT")
                || method.equals("PATCH")
                || method.equals("PROPPATCH") // WebDAV
                || method.equals("REPORT"); // CalDAV/CardDAV (defined in WebDAV Versioning)
    }

    public static <T, P> void request(HttpRequestParams params, HxRequestListener<T, P> listener) {

        // With null params nothing is sent, and with a null listener the failure goes unreported.
        if (params == null) {

            if (listener != null) {
                listener.onFailure("-1001", "参数空", null, null);
            }
        }
        else {


            String url = params.url;
            String method = params.method;
            Map<String, String> headers = params.headers;
            JSONObject data = params.data;

            // Blank or null becomes POST, and anything other than GET in any letter case also
            // becomes POST: "get" gives GET, while "PUT" or "delete" give POST.
            method = StringUtil.isTrimEmptyOrNull(method) ? "POST" : method;

            if (!StringUtil.isTrimEmptyOrNull(method) && method.equalsIgnoreCase("GET")) {
                method = "GET";
            } else {
                method = "POST";
            }

            Map<String, String> headerMap = new HashMap<>();
            if (headers != null) {
                headerMap.putAll(headers);
            }

            // Put after the caller's headers, so these two values replace any Content-Type or
            // Accept the caller supplied.
            headerMap.put("Content-Type", "application/json;charset=UTF-8");
            headerMap.put("Accept", "application/json;charset=UTF-8");

            // An invalid url makes url() throw on the caller's thread, before any listener
            // callback can run.
            Request.Builder builder = new Request
                    .Builder()
                    .url(url)
                    .headers(Headers.of(headerMap));

            if (requiresRequestBody(method)) {

                RequestBody requestBody = RequestBody
                        .create(
                                MediaType.get("application/json;charset=UTF-8"),
                                data == null ? "" : data.toJSONString()
                        );
                builder.method(method, requestBody);
            }
            else {

                // OkHttp rejects a body on GET, so the body must be null here.
                builder.method(method, null);
            }

            Request request = builder.build();
            Call call = HTTP_CLIENT.newCall(request);
            // enqueue returns at once; one of the callbacks below runs later on an OkHttp worker
            // thread, not the caller's.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    // The IOException details are dropped; the listener receives only -2001.
                    HxRequestListener requestListener = listener;
                    if (requestListener != null) {
                        requestListener.onFailure("-2001", "onFailure # 异常", null, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    HxRequestListener requestListener = listener;
                    if (requestListener != null) {

                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {

                            requestListener.onFailure("-3001", "onResponse # body null", null, null);
                            return;
                        }

                        // toMultimap keeps repeated headers as a list per name, e.g. two
                        // Set-Cookie lines give one key with two values.
                        Map<String, List<String>> responseHeaders = null;
                        if (response.headers() != null) {

                            responseHeaders = response.headers().toMultimap();
                        }

                        if (response.isSuccessful()) {

                            // string() reads the whole body and closes it, so this path needs no
                            // separate close.
                            String responseString = responseBody.string();
                            T data = null;
                            try {

                                // The target type comes from the listener's generic success type;
                                // if parsing fails, the error is only logged and onSuccess still
                                // runs with null data.
                                data = JSONObject.parseObject(
                                        responseString,
                                        TypeUtil.getSucceedType(requestListener)
                                );
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            requestListener.onSuccess(data, responseHeaders);
                        }
                        else {

                            // The error body is closed unread, and the status code and message
                            // become the failure code and text, e.g. a 404 gives code "404".
                            responseBody.close();
                            requestListener.onFailure(Integer.toString(response.code()), response.message(), responseHeaders, null);
                        }
                    }
                }
            });
        }
    }


    /**
     * Builds and sends the request exactly as request does, but a successful body is handed to
     * onSuccess as the raw string with no JSON parsing.
     */
    public static <T, P> void requestNonJsonResult(HttpRequestParams params, HxRequestListener<T, P> listener) {

        if (params == null) {

            if (listener != null) {
                listener.onFailure("-1001", "参数空", null, null);
            }
        }
        else {


            String url = params.url;
            String method = params.method;
            Map<String, String> headers = params.headers;
            JSONObject data = params.data;

            method = StringUtil.isTrimEmptyOrNull(method) ? "POST" : method;
            if (!StringUtil.isTrimEmptyOrNull(method) && method.equalsIgnoreCase("GET")) {
                method = "GET";
            } else {
                method = "POST";
            }

            Map<String, String> headerMap = new HashMap<>();
            if (headers != null) {
                headerMap.putAll(headers);
            }

            headerMap.put("Content-Type", "application/json;charset=UTF-8");
            headerMap.put("Accept", "application/json;charset=UTF-8");

            Request.Builder builder = new Request
                    .Builder()
                    .url(url)
                    .headers(Headers.of(headerMap));

            if (requiresRequestBody(method)) {

                RequestBody requestBody = RequestBody
                        .create(
                                MediaType.get("application/json;charset=UTF-8"),
                                data == null ? "" : data.toJSONString()
                        );
                builder.method(method, requestBody);
            }
            else {

                builder.method(method, null);
            }

            Request request = builder.build();
            Call call = HTTP_CLIENT.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    HxRequestListener requestListener = listener;
                    if (requestListener != null) {
                        requestListener.onFailure("-2001", "onFailure # 异常", null, null);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    HxRequestListener requestListener = listener;
                    if (requestListener != null) {

                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {

                            requestListener.onFailure("-3001", "onResponse # body null", null, null);
                            return;
                        }

                        Map<String, List<String>> responseHeaders = null;
                        if (response.headers() != null) {

                            responseHeaders = response.headers().toMultimap();
                        }

                        if (response.isSuccessful()) {

                            String responseString = null;
                            try {

                                // An exception from reading the body or thrown by onSuccess itself
                                // is caught and reported as -3002 with its message.
                                responseString = responseBody.string();
                                requestListener.onSuccess(responseString, responseHeaders);
                            } catch (Exception e) {
                                e.printStackTrace();
                                requestListener.onFailure("-3002", e.getMessage(), responseHeaders, null);
                            }
                        }
                        else {

                            responseBody.close();
                            requestListener.onFailure(Integer.toString(response.code()), response.message(), responseHeaders, null);
                        }
                    }
                }
            });
        }
    }
}
