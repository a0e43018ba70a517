/*
 * Signs requests and opens connections for the endpoints that LinkUrl returns for a LinkEnv. It
 * derives a device id from hardware data and fetches account or device channel secrets and device
 * tokens over HTTP. It opens a connected MQTT client and turns HTTP responses, or error details,
 * into LinkResponse subclasses. All members are static and share no mutable state; signing goes
 * through doSign, getSign or SignUtil, with timestamps taken at the moment of each call. Each
 * fetch returns null on any failure, except the channel-secret calls, which return the literal
 * "CHANNEL_NOT_EXIST" when the server reports that code.
 */
package com.milavan.android.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.data.GetAccountChannelSecretResponse;
import com.milavan.android.data.GetDeviceChannelSecretResponse;
import com.milavan.android.data.GetDeviceTokenResponse;
import com.milavan.android.data.HardwareInfo;
import com.milavan.android.link.LinkEnv;
import com.milavan.android.link.LinkResponse;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class Utils {
    /**
     * Charset used for both the signed text bytes and the Base64 result in doSign, so client and
     * server hash the same bytes.
     */
    public static final String CHARSET = "UTF-8";

    /**
     * Form keys for the account channel-secret request; the values pass to OkHttpUtil.http under
     * these exact names.
     */
    public static final String KEY_SID = "sid";
    public static final String KEY_MSG_TYPE = "msg_type";
    public static final String KEY_LOGISTIC_INTERFACE = "logistics_interface";
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_LOGIN_APP_KEY = "login_appkey";
    public static final String KEY_DATA_DIGEST = "data_digest";

    public static final String KEY_LOGISTIC_PROVIDER_ID = "logistic_provider_id";
    public static final String KEY_TO_CODE = "to_code";
    private static final String KEY_DATA = "data";
    private static final String KEY_CHANNEL_ID = "channelId";

    /**
     * Keys for the device endpoints and the MQTT password; the same key strings must be used when
     * signing and when sending, or signatures will not match.
     */
    private static final String KEY_PRODUCT_KEY = "productKey";
    private static final String KEY_VERSION = "version";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_SIGN_METHOD = "signMethod";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_PRODUCT_SECRET = "productSecret";
    private static final String KEY_METHOD = "method";
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Sign method name sent to the server and passed to SignUtil; getMqttClient also hard-codes
     * "hmacsha1" in its client id, so the two must change together.
     */
    private static final String SIGN_METHOD = "hmacsha1";

    private static final String TAG = "Utils";

    /**
     * Substrings searched for in exception messages by getErrorResponse to pick a friendlier error
     * text.
     */
    private static final String ERROR_MSG_NO_NETWORK = "Unable to resolve host";
    private static final String ERROR_MSG_TIMEOUT = "timeout";



    /**
     * Requires a device English name plus at least one of MAC or serial number, otherwise it
     * throws before hashing.
     */
    public static String getDeviceId(HardwareInfo hardwareInfo) {
        if (TextUtils.isEmpty(hardwareInfo.getDeviceEnName())
                || (TextUtils.isEmpty(hardwareInfo.getMac()) && TextUtils.isEmpty(hardwareInfo.getSn()))) {
            throw new InvalidParameterException("缺少必须的参数");
        }

        String deviceEnName = hardwareInfo.getDeviceEnName();
        String mac = hardwareInfo.getMac();
        String sn = hardwareInfo.getSn();
        // MAC wins when present; the serial is only a fallback. Example: name "cam", MAC empty,
        // serial "X1" gives key "camX1".
        String key = TextUtils.isEmpty(mac) ? sn : mac;
        key = deviceEnName + key;

        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, unlike doSign, which
            // passes CHARSET explicitly.
            md5.update(key.getBytes());
            digest = md5.digest();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // MD5 gives 16 bytes, so the Base64 id is always 24 characters ending in "==".
        return new String(Base64.encodeBase64(digest));
    }

    public static String getAccountChannelSecret(LinkEnv env, String appKey, String accountSecret, String appId, String sid) throws Exception {
        //获取请求Map
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(KEY_MSG_TYPE, "TMSX_V2X_APP_CHANNEL_SECRET_GET");
        paramMap.put(KEY_LOGISTIC_INTERFACE, "{}");

        String logisticInterface = "{}";
        // The signed text must equal the logistics_interface value sent above; both are "{}", so
        // the digest is Base64(MD5("{}" + accountSecret)).
        String dataDigest = doSign(logisticInterface, CHARSET, accountSecret);
        paramMap.put(KEY_DATA_DIGEST, dataDigest);
        paramMap.put(KEY_APP_KEY, appKey);
        paramMap.put(KEY_LOGIN_APP_KEY, appId);
        paramMap.put(KEY_SID, sid);

        // 获取http的url
        String url = LinkUrl.getChannelSecretAccountUrl(env);
        //发起http连接
        Response httpResponse = OkHttpUtil.http(url, paramMap, null);
        String channelSecret = null;
        if (httpResponse != null && httpResponse.isSuccessful()) {
            //取出json串
            GetAccountChannelSecretResponse response = null;
            // string() reads the whole body, which also closes it, so only the failure branch
            // below closes the response explicitly.
            String json = httpResponse.body().string();
            response = JSON.parseObject(json, GetAccountChannelSecretResponse.class);
            if (response != null) {
                if (response.isSuccess()) {
                    channelSecret = response.getResponse().getResult().getChannelSecret();
                } else {
                    LogUtil.e(TAG, "getAccountChannelSecret failed: " + json);
                    String code = response.getErrorCode();
                    // A "CHANNEL_NOT_EXIST" error is returned as that literal string, so callers
                    // can tell it apart from other failures, which return null.
                    if ("CHANNEL_NOT_EXIST".equals(code)) {
                        return "CHANNEL_NOT_EXIST";
                    }
                }
            } else {
                LogUtil.e(TAG, "getAccountChannelSecret, no bizResponse: " + json);
            }
        } else {
            LogUtil.e(TAG, "getAccountChannelSecret, request failed");
            if (httpResponse != null) {
                httpResponse.close();
            }
        }
        return channelSecret;
    }

    public static String getDeviceChannelSecret(LinkEnv env, String productKey, String productSecret, String deviceId) throws Exception {
        long timestamp = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put(KEY_PRODUCT_KEY, productKey);
        params.put(KEY_VERSION, "1");
        // The timestamp is sent as decimal milliseconds and is the same value that getSign puts
        // into the signed text.
        params.put(KEY_TIMESTAMP, "" + timestamp);
        params.put(KEY_SIGN_METHOD, SIGN_METHOD);
        params.put(KEY_SIGN, getSign(timestamp, productKey, productSecret));
        params.put(KEY_CHANNEL_ID, deviceId);
        params.put(KEY_METHOD, "getChannelSecret");
        // 获取http的url
        String url = LinkUrl.getChannelSecretDeviceUrl(env);
        //发起http连接
        Response httpResponse = OkHttpUtil.http(url, params, null);
        String channelSecret = null;
        if (httpResponse != null && httpResponse.isSuccessful()) {
            //取出json串
            GetDeviceChannelSecretResponse response = null;
            String json = httpResponse.body().string();
            response = JSON.parseObject(json, GetDeviceChannelSecretResponse.class);
            if (response != null) {
                if (response.isSuccess()) {
                    // The secret is read from the top level of the response, unlike the account
                    // variant, which reads it through response, then result.
                    channelSecret = response.getChannelSecret();
                } else {
                    LogUtil.e(TAG, "getDeviceChannelSecret failed: " + json);
                    String code = response.getErrorCode();
                    if ("CHANNEL_NOT_EXIST".equals(code)) {
                        return "CHANNEL_NOT_EXIST";
                    }
                }
            } else {
                LogUtil.e(TAG, "getDeviceChannelSecret, no bizResponse: " + json);
            }
        } else {
            LogUtil.e(TAG, "getDeviceChannelSecret, request failed");
            if (httpResponse != null) {
                httpResponse.close();
            }
        }
        return channelSecret;
    }


    public static MqttClient getMqttClient(LinkEnv env, String productKey, String deviceId, String channelId, String secret) throws Exception {
        Map<String, String> params = new HashMap<>();
        // One timestamp is shared by the signed params and the client id, so the broker can check
        // the password against the same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put(KEY_PRODUCT_KEY, productKey);
        params.put(KEY_CHANNEL_ID, channelId);
        params.put(KEY_DEVICE_ID, deviceId);
        params.put(KEY_TIMESTAMP, timestamp);

        // Example: deviceId "d1" and timestamp 1000 give client id
        // "d1|securemode=2,signmethod=hmacsha1,version=2,timestamp=1000|".
        String clientId = deviceId + "|securemode=2,signmethod=hmacsha1,version=2,timestamp="
                + timestamp + "|";
        //mqtt username
        String username = channelId + "&" + productKey;
        // The password is the signature of productKey, channelId, deviceId and timestamp made with
        // the given secret.
        String password = SignUtil.sign(params, secret, SIGN_METHOD);

        // MemoryPersistence keeps in-flight message state only in memory, so it is lost when the
        // process ends.
        MqttClient client = new MqttClient(LinkUrl.getMqttServerUrl(env), clientId, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        options.setAutomaticReconnect(true);
        // With clean session off and auto-reconnect on, the broker may keep this client id's
        // session between connects, and Paho retries after drops.
        options.setCleanSession(false);
        options.setUserName(username);
        options.setPassword(password.toCharArray());
        options.setKeepAliveInterval(60);
        // connect blocks until the broker accepts the connection or throws, so the returned client
        // is already connected.
        client.connect(options);

        return client;
    }

    public static String getDeviceToken(LinkEnv env, String productKey, String channelId, String productSecret,
                                        String deviceId) throws Exception {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> signParams = new HashMap<>();
        signParams.put(KEY_PRODUCT_KEY, productKey);
        signParams.put(KEY_CHANNEL_ID, channelId);
        signParams.put(KEY_DEVICE_ID, deviceId);
        signParams.put(KEY_TIMESTAMP, timestamp);

        //签名签名字符串
        String sign = SignUtil.sign(signParams, productSecret, SIGN_METHOD);
        //拼装请求字符串
        Map<String, String> getTokenParams = new HashMap<>();
        getTokenParams.put(KEY_PRODUCT_KEY, productKey);
        getTokenParams.put(KEY_CHANNEL_ID, channelId);
        getTokenParams.put(KEY_VERSION, "2");
        getTokenParams.put(KEY_SIGN_METHOD, SIGN_METHOD);
        getTokenParams.put(KEY_SIGN, sign);
        getTokenParams.put(KEY_DEVICE_ID, deviceId);
        // Reuses the timestamp string from signParams, because the server must rebuild exactly the
        // signed values.
        getTokenParams.put(KEY_TIMESTAMP, timestamp);

        //请求url
        String url = LinkUrl.getDeviceTokenUrl(env);
        Response httpResponse = OkHttpUtil.http(url, getTokenParams, null);
        String token = null;
        if (httpResponse != null && httpResponse.isSuccessful()) {
            //取出json串
            GetDeviceTokenResponse response = null;
            String json = httpResponse.body().string();
            response = JSON.parseObject(json, GetDeviceTokenResponse.class);
            if (response != null) {
                if (response.isSuccess()) {
                    token = response.getToken();
                } else {
                    LogUtil.e(TAG, "getDeviceToken failed: " + json);
                }
            } else {
                LogUtil.e(TAG, "getDeviceToken, no bizResponse: " + json);
            }
        } else {
            LogUtil.e(TAG, "getDeviceToken, request failed");
            if (httpResponse != null) {
                httpResponse.close();
            }
        }

        return token;
    }

    public static String doSign(String logisticInterface, String charset, String accountSecret) {
        String md5 = null;
        // The secret is appended, not keyed in as with HMAC: the digest is
        // Base64(MD5(logisticInterface + accountSecret)).
        String text = logisticInterface + accountSecret;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes(charset));
            //拿到加密后的字符串不是字符传，所以不能用string,要转换成base64encode
            byte[] b = Base64.encodeBase64(digest.digest());
            //转换
            md5 = new String(b, charset);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return md5;
    }

    private static String getSign(long timestamp, String productKey, String deviceSecret) throws Exception {
        // Example: productKey "pk" and timestamp 1000 give the text "productKeypktimestamp1000",
        // which is HMAC-signed with deviceSecret.
        String content = String.format("productKey%stimestamp%d", productKey, timestamp);
        return SignUtil.encryptHMAC(SIGN_METHOD, content, deviceSecret);
    }

    public static <T extends LinkResponse> T getErrorResponse(String errorCode, String errorMessage, Class<T> clazz) {
        T bizResponse = null;
        try {
            // newInstance needs an accessible no-arg constructor; if it fails, the exception is
            // logged and null is returned.
            bizResponse = clazz.newInstance();
            bizResponse.setSuccess(false);
            bizResponse.setErrorCode(errorCode);

            // Empty or null messages are stored unchanged; otherwise the network check runs first,
            // so a message containing both substrings gets the network text.
            if (TextUtils.isEmpty(errorMessage)) {
                bizResponse.setErrorMessage(errorMessage);
            } else if (errorMessage.contains(ERROR_MSG_NO_NETWORK)) {
                bizResponse.setErrorMessage("网络异常");
            } else if (errorMessage.contains(ERROR_MSG_TIMEOUT)) {
                bizResponse.setErrorMessage("网络超时");
            } else {
                bizResponse.setErrorMessage(errorMessage);
            }
            LogUtil.d(TAG, "getErrorResponse, success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getErrorResponse, fail", e);
        }
        return bizResponse;
    }

    /**
     * isAuthResponse selects the envelope: auth bodies carry success and, on success,
     * response.result; other bodies carry result at the top level.
     */
    public static <T extends LinkResponse> T getLinkResponse(Response httpResponse, Class<T> clazz, boolean isAuthResponse) {
        LogUtil.d(TAG, "getLinkResponse, clazz: " + clazz
                + ", isAuthResponse: " + isAuthResponse);
        LogUtil.d(TAG, "getLinkResponse, httpResponse: " + JSON.toJSONString(httpResponse));
        try {
            String json = null;
            ResponseBody responseBody = httpResponse.body();
            if (responseBody != null) {
                json = responseBody.string();
            }

            if (TextUtils.isEmpty(json)) {
                LogUtil.e(TAG, "getLinkResponse, no body data");
                return getErrorResponse("error_json_parse_fail", "没有响应数据", clazz);
            }

            T bizResponse = null;
            JSONObject jsonObject = JSON.parseObject(json);
            if (isAuthResponse) {
                // success is read as text and parsed, so a missing field, or any text other than a
                // case-insensitive "true", counts as false.
                boolean success = Boolean.parseBoolean(jsonObject.getString("success"));
                if (success) {
                    String response = jsonObject.getString("response");
                    if (TextUtils.isEmpty(response)) {
                        LogUtil.e(TAG, "getLinkResponse, no response data");
                        return getErrorResponse("error_json_parse_fail", "缺少response字段", clazz);
                    }

                    // getString turns a nested object back into its JSON text, so result is parsed
                    // a second time into clazz.
                    String result = JSON.parseObject(response).getString("result");
                    if (TextUtils.isEmpty(result)) {
                        LogUtil.e(TAG, "getLinkResponse, no result data");
                        return getErrorResponse("error_json_parse_fail", "缺少result字段", clazz);
                    }

                    bizResponse = JSON.parseObject(result, clazz);
                    bizResponse.setOriginalJson(result);
                } else {
                    // When the auth call failed, the whole body is mapped onto clazz, so its error
                    // fields fill the response directly.
                    bizResponse = JSON.parseObject(json, clazz);
                    bizResponse.setOriginalJson(json);
                }
            } else {
                String result = jsonObject.getString("result");
                if (TextUtils.isEmpty(result)) {
                    LogUtil.e(TAG, "getLinkResponse, no result data");
                    return getErrorResponse("error_json_parse_fail", "缺少result字段", clazz);
                }

                bizResponse = JSON.parseObject(result, clazz);
                // originalJson keeps only the result text, not the whole body, on both unwrapped
                // paths.
                bizResponse.setOriginalJson(result);
            }
            LogUtil.d(TAG, "getLinkResponse, success");
            return bizResponse;
        } catch (IOException e) {
            LogUtil.e(TAG, "getLinkResponse, IOException", e);
            e.printStackTrace();
            return getErrorResponse("error_http_exception", e.getMessage(), clazz);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getLinkResponse, JSONException", e);
            e.printStackTrace();
            return getErrorResponse("error_json_parse_fail", "json解析异常", clazz);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getLinkResponse, Exception", e);
            return getErrorResponse("error_unknown", e.getMessage(), clazz);
        }
    }
}
