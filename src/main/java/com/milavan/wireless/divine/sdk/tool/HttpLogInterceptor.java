/*
 * OkHttp interceptor that times each call and forwards it as an "http" log. The filter from
 * HttpStatTool is read once per call. ALL records every response and ERROR only responses outside
 * 2xx. Calls that fail with an IOException are recorded unless the filter is NONE, and the
 * exception is then rethrown, so the chain sees the same error.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.sdk.DataTypeEnum;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records the OkHttp calls (url, status, time) as HttpStatTool's data type asks.
 */
public class HttpLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // Read before proceeding, so a filter change during the call does not affect its record.
        DataTypeEnum type = HttpStatTool.getDataType();
        String path = request.url().encodedPath();
        try {
            Response response = chain.proceed(request);
            if (type == DataTypeEnum.ALL || (type == DataTypeEnum.ERROR && !response.isSuccessful())) {
                record(request, path, response.code(), null, start);
            }
            return response;
        } catch (IOException e) {
            if (type != DataTypeEnum.NONE) {
                // Code -1 marks a call that got no response; the exception text goes in msg.
                record(request, path, -1, e.toString(), start);
            }
            throw e;
        }
    }

    private static void record(Request request, String path, int code, String error, long start) {
        // Filtered paths and simple mode drop only the record; the response or exception is still
        // passed on unchanged.
        if (DiagnoseSDK.isFilteredNetApi(path) || DiagnoseSDK.instance().isSimpleMode()) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("url", request.url().toString());
        fields.put("method", request.method());
        fields.put("code", String.valueOf(code));
        fields.put("msg", error);
        // Measured up to the moment of recording, after proceed has returned or thrown.
        fields.put("costTime", String.valueOf(System.currentTimeMillis() - start));
        DiagnoseSDK.log("http", fields);
    }
}
