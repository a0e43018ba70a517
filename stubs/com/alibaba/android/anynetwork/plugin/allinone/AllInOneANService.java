// Stand-in for the network library's all-in-one service.
package com.alibaba.android.anynetwork.plugin.allinone;

import android.content.Context;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * An HTTP POST to the server named by the system property "update.server.url"; with none set, every
 * call fails as a network error does.
 */
public class AllInOneANService {
    public static final String SERVER_URL_PROPERTY = "update.server.url";
    private final Context mContext;

    public AllInOneANService(Context context) {
        mContext = context;
    }

    /** Sends the parameters as a JSON body; blocks, so call it off the main thread. */
    public ANResponse request(Map<String, ?> params) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.isEmpty()) {
            return new ANResponse(false, null);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(JSON.toJSONString(params).getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new ANResponse(code >= 200 && code < 300, body.toByteArray());
        } catch (Exception e) {
            return new ANResponse(false, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
