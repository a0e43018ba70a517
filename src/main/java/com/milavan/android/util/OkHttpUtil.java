/*
 * Sends form-encoded POST requests through one shared OkHttpClient, either blocking and returning
 * the Response or queued with a Callback such as AbsOkHttpCallback. Both paths build the request
 * the same way and attach the caller's tag.
 */
package com.milavan.android.util;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";

    private static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder().build();

    private static Request buildRequest(String url, Map<String, String> params, Object tag) {
        FormBody.Builder paramsBuilder = new FormBody.Builder(Charset.forName("UTF-8"));
        // Entries with a null key or value are dropped instead of causing a failure; a null map
        // throws NullPointerException.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                paramsBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(paramsBuilder.build()).tag(tag).build();
    }

    /**
     * The timing covers only execute(). The caller owns the returned Response and must close it.
     * Parameters are logged only after execute() returns, so an IOException skips both log lines.
     */
    public static Response http(String url, Map<String, String> params, Object tag)
            throws IOException {
        long startTimeMs = System.currentTimeMillis();
        Request request = buildRequest(url, params, tag);
        Response response = sOkHttpClient.newCall(request).execute();
        long costMs = System.currentTimeMillis() - startTimeMs;
        LogUtil.d(TAG, "httpSync params: " + JSON.toJSONString(params));
        LogUtil.d(TAG, "httpSync cost " + costMs + " ms");
        return response;
    }

    public static void http(String url, Map<String, String> params, Object tag, Callback callback) {
        LogUtil.d(TAG, "httpAsync params: " + JSON.toJSONString(params));
        Request request = buildRequest(url, params, tag);
        // Returns at once; the callback methods run later on OkHttp's dispatcher threads.
        sOkHttpClient.newCall(request).enqueue(callback);
    }

}
