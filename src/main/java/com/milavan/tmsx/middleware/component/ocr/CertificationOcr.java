/*
 * ocrIDCard and ocrDriverLicense both go through post, which builds the request JSON, sends it
 * over HttpURLConnection and returns the reply body as a UTF-8 string or null. ocrIDCard wraps the
 * raw body in IdcardOcrResult, while ocrDriverLicense unwraps the nested dataValue itself. readAll
 * drains a stream into a byte array and closes it, serving both the image file and the response.
 * Every failure is logged and turned into null, so callers test only for null.
 */
package com.milavan.tmsx.middleware.component.ocr;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.component.ocr.idcard.IdcardOcrResult;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the OCR web API: the image goes up base64-encoded with the side to read, authorised by the
 * app code; the reply carries the fields as JSON in outputs[0].outputValue.dataValue. The system
 * properties "ocr.idcard.url" and "ocr.driverlicense.url" give the server; unset, every call fails.
 */
public class CertificationOcr {
    private static final String TAG = "CertificationOcr";

    /**
     * Blocks until the service answers. Null when the image can't be read or the call fails.
     */
    public static IdcardOcrResult ocrIDCard(String imagePath, String side, String appCode) {
        String body = post(System.getProperty("ocr.idcard.url"), imagePath, side, appCode);
        // Only a null body gives null here; any parsing of the body, with the side, happens inside
        // IdcardOcrResult.
        return body == null ? null : new IdcardOcrResult(body, side);
    }

    /**
     * The recognised fields of a driving licence side, or null when the call or the parse fails.
     */
    public static JSONObject ocrDriverLicense(String imagePath, String side, String appCode) {
        String body = post(System.getProperty("ocr.driverlicense.url"), imagePath, side, appCode);
        // A null body, a missing outputs array or a dataValue that is not JSON all throw inside
        // this block and end in the logged null return.
        try {
            JSONObject outputValue = JSON.parseObject(body).getJSONArray("outputs").getJSONObject(0).getJSONObject("outputValue");
            // dataValue holds the fields as a JSON string inside the JSON reply, so it is parsed a
            // second time.
            return JSON.parseObject(outputValue.getString("dataValue"));
        } catch (Exception e) {
            LogUtil.e(TAG, "ocrDriverLicense parse failed", e);
            return null;
        }
    }

    private static String post(String url, String imagePath, String side, String appCode) {
        HttpURLConnection conn = null;
        try {
            JSONObject image = new JSONObject();
            image.put("dataType", 50);
            image.put("dataValue", Base64.encodeToString(readFile(imagePath), Base64.NO_WRAP));
            JSONObject configure = new JSONObject();
            configure.put("dataType", 50);
            // The side goes in as a JSON object written out as a string, the same nested-string
            // form the reply uses for dataValue.
            configure.put("dataValue", "{\"side\":\"" + side + "\"}");
            JSONObject input = new JSONObject();
            input.put("image", image);
            input.put("configure", configure);
            JSONArray inputs = new JSONArray();
            inputs.add(input);
            JSONObject request = new JSONObject();
            request.put("inputs", inputs);

            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Each wait is bounded: up to 15 s to connect, then up to 30 s for each read of the
            // reply.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Authorization", "APPCODE " + appCode);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(request.toJSONString().getBytes("UTF-8"));
            out.close();
            // getResponseCode waits for the status after the body is written; anything but 200,
            // other 2xx codes included, is logged and reported as null.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "ocr failed, http " + code);
                return null;
            }
            return new String(readAll(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            LogUtil.e(TAG, "ocr failed", e);
            return null;
        } finally {
            // disconnect runs on every path, after success as well as failure, so the connection
            // is released either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readFile(String path) throws Exception {
        return readAll(new FileInputStream(path));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
