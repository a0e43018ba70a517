// Stand-in for the debug network-mock tool: its client of the QA mock server, whose address the system property "disguiser.server" gives (e.g. http://127.0.0.1:8090); with none set, every call fails as an unreachable server would.
package com.tmall.wireless.disguiser.main;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.bean.ATSReply;
import com.tmall.wireless.disguiser.util.Globals;
import com.tmall.wireless.disguiser.util.TMDisguiserMockUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DGDataManager {
    public static final String SERVER_PROPERTY = "disguiser.server";
    private static final String TAG = "DGDataManager";

    /** GETs the path and query of url from the QA server; "" on failure. */
    public static String getData(String url) {
        try {
            URL u = new URL(url);
            return get(u.getPath() + (u.getQuery() == null ? "" : "?" + u.getQuery()));
        } catch (IOException e) {
            return "";
        }
    }

    /** Uploads a captured call (old format). */
    public static String uploadData(String json) {
        return post("/upload", json);
    }

    /** Uploads a captured call. */
    public static String uploadDataV1(String json) {
        return post("/upload/v1", json);
    }

    /** Uploads a recorded call and gets what to replay: {"status": int, "data": {...}}. */
    public static ATSReply uploadReplayData(String json) {
        String answer = post("/ats/replay", json);
        try {
            JSONObject reply = JSON.parseObject(answer);
            if (reply != null && reply.containsKey("status")) {
                return new ATSReply(reply.getIntValue("status"), reply.getJSONObject("data"));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "bad replay answer", e);
        }
        return new ATSReply(-1, null);
    }

    /** A fuzzed copy of a response body; "" on failure. */
    public static String getFuzzResult(String count, String body) {
        return post("/fuzz?count=" + enc(count), body);
    }

    /** The fuzzed body of a mock for one step; "" on failure. */
    public static String getFuzzResultByIdAndStep(String id, int step) {
        return get("/fuzz/step?id=" + enc(id) + "&step=" + step);
    }

    /** The body the QA engineer set for a mock just now; "" when none. */
    public static String getRealtimeMockdata(String id) {
        return get("/mock/realtime?id=" + enc(id));
    }

    /**
     * Fetches this device's mocks, {caseId, taskId, globalFuzz, mocks: [...]}, and keeps them for
     * the mock interceptor. The answer text, "" on failure.
     */
    public static String getMockList(String deviceId) {
        String answer = get("/mock/list?deviceId=" + deviceId);
        Application app = Globals.getApplication();
        try {
            JSONObject list = JSON.parseObject(answer);
            if (list != null && app != null) {
                TMDisguiserMockUtil.saveMockList(app, list);
                GlobalFlags.setCurrentCaseId(list.getString("caseId"));
                GlobalFlags.setAtsTaskId(list.getString("taskId"));
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "bad mock list", e);
        }
        return answer;
    }

    private static String get(String pathAndQuery) {
        return request("GET", pathAndQuery, null);
    }

    private static String post(String pathAndQuery, String body) {
        return request("POST", pathAndQuery, body == null ? "" : body);
    }

    private static String request(String method, String pathAndQuery, String body) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0) {
            Log.d(TAG, "no QA server set (" + SERVER_PROPERTY + "), " + pathAndQuery + " not sent");
            return "";
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server.replaceAll("/+$", "") + pathAndQuery).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    data.write(buffer, 0, n);
                }
                return data.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w(TAG, method + " " + pathAndQuery + " failed: " + e.getMessage());
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
