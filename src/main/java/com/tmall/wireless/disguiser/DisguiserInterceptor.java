/*
 * Sends requests whose user-agent contains "MTOPSDK" into one of several test modes and passes all
 * other requests through unchanged. Detail-API requests carrying "mockId" are answered from a
 * remote mock service, and ATS replay uploads each exchange and may swap its body for the server's
 * reply. Other modes record exchanges, replace bodies with mutated data, or answer from a stored
 * mock without sending the request. Switches come from persisted settings read through the context
 * and from GlobalFlags. A wrapper callback buffers the response and forwards it only in onFinish,
 * while the JSONObject it shares with intercept collects request fields before the call and
 * response fields after it.
 */
package com.tmall.wireless.disguiser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.main.GlobalFlags;
import com.tmall.wireless.disguiser.main.bean.ATSReply;
import com.tmall.wireless.disguiser.util.ByteUtil;
import com.tmall.wireless.disguiser.util.FileUtil;
import com.tmall.wireless.disguiser.util.TMDisguiserMockUtil;
import com.tmall.wireless.disguiser.util.TMDisguiserUtil;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Intercepts mtop requests for ATS replay, capture upload, fuzzing and mocking.
 */
public class DisguiserInterceptor implements Interceptor {

    String TAG = "TMDisguiser";

    /**
     * Passed to every TMDisguiserMockUtil lookup, so the persisted switches, mock records and fuzz
     * steps are read through this context.
     */
    private Context mContext;

    public DisguiserInterceptor(Context context) {
        mContext = context;
        Log.d(TAG, "DisguiserInterceptor has been constructed");
    }

    /**
     * Returns null when the request is answered locally (replay or mock body); otherwise returns
     * the future from chain.proceed.
     */
    @Override
    public Future intercept(final Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        // Replay needs both the persisted switch and the in-memory GlobalFlags switch; a 500 reply
        // clears only the in-memory one, so replay stops for this run while the persisted setting
        // stays on.
        boolean isRepSwitchOpen = TMDisguiserMockUtil.getAtsReplaySwitch(mContext);
        boolean isRep = GlobalFlags.getAtsReplaySwitch();
        final boolean isFuzized = TMDisguiserMockUtil.isGlobalFuzz(mContext);
        final String apiUrl = request.getUrl().getPath();
        // Per-API fuzz flag keyed by the URL path, unlike the global fuzz flag above.
        final boolean isApiFuzzStart = TMDisguiserMockUtil.isFuzzed(mContext, apiUrl);
        String url = request.getUrlString();

        String originData = TMDisguiserMockUtil.getOriginData(mContext, url, null, apiUrl);
        // A non-empty mock record for this URL marks the API as mocked; the record is parsed
        // further down only when the mock branch runs.
        final boolean isApiMock = !TextUtils.isEmpty(originData);
        boolean atsRequest = false;
        // Final so the anonymous callbacks can keep filling it after chain.proceed returns;
        // request fields go in first, response fields in onFinish.
        final JSONObject jsonData = new JSONObject();

        if (request.getHeaders().containsKey("user-agent") && request.getHeaders().get("user-agent").contains("MTOPSDK")) {
            atsRequest = true;
            Log.d(TAG, "It's a mtop request: " + apiUrl);
        } else {
            Log.d(TAG, "It's not a mtop request: " + apiUrl);
        }

        if (!atsRequest) {
            return chain.proceed(request, callback);
        }

        // Both checks are substring matches, so "mockId" anywhere in the full URL, query included,
        // qualifies.
        final boolean isReplayAPI = (apiUrl.contains("mtop.taobao.detail.getdetail") && url.contains("mockId"));

        if (isReplayAPI) {
            // split("[?]")[1] takes the text between the first and second '?', i.e. the query, and
            // forwards it to the mock service; if the reply is empty the code falls through and,
            // since every later branch excludes isReplayAPI, the request proceeds with the
            // original callback.
            String replyData = DGDataManager.getData("http://detailcenter.example/fastmock/api/fastmockAPI/getMockResponse.do?" + request.getUrlString().split("[?]")[1]);

            if (!TextUtils.isEmpty(replyData)) {
                byte[] buffer = replyData.getBytes(Charset.forName("utf-8"));
                // The whole reply is delivered as one chunk at index 0 followed by a 200 finish;
                // onResponseCode is not called on this path.
                chain.callback().onDataReceiveSize(0, buffer.length, ByteArray.wrap(buffer));
                chain.callback().onFinish(new DefaultFinishEvent(HttpURLConnection.HTTP_OK));
                // Answered from the replay: the real request is not sent.
                return null;
            }
        }
        if (isRepSwitchOpen && isRep && !isReplayAPI) {
            // 开启回放模式
            Log.d(TAG, "ATS replay switch is open");
            jsonData.put("url", request.getUrlString());
            jsonData.put("method", request.getMethod());
            jsonData.put("request_header", JSON.toJSONString(request.getHeaders()));

            String serialNo = "";
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                // Reads the hidden static SystemProperties.get by reflection; if any step throws,
                // the device_id stays the empty string.
                serialNo = (String) get.invoke(c, "ro.serialno");
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonData.put("device_id", serialNo);   //设备号

            // Replacing the local callback makes the chain.proceed at the end deliver the real
            // response here instead of to the caller.
            callback = new Callback() {
                // Starts empty so each merge appends; chunks of 100, 200 and 50 bytes give a
                // 350-byte body.
                byte[] responseBody = new byte[0];

                @Override
                public void onResponseCode(int i, Map<String, List<String>> map) {
                    Log.d(TAG, "onResponseCode is invoked");
                    jsonData.put("response_header", TMDisguiserUtil.parseToJson(map));
                    chain.callback().onResponseCode(i, map);
                }

                @Override
                public void onDataReceiveSize(int index, int total, ByteArray buffer) {
                    Log.d(TAG, "onDataReceiveSize is invoked index: " + index + " total: " + total + " buffer: " + buffer.getBuffer().length);
                    // Chunks are held back rather than forwarded so onFinish can choose between
                    // the real body and the server's replacement.
                    responseBody = ByteUtil.byteMerger(responseBody, buffer.getBuffer());
                }

                @Override
                public void onFinish(DefaultFinishEvent event) {
                    Log.d(TAG, "onFinish is invoked");
                    Log.d(TAG, "responseBody: " + responseBody.length + ":" + new String(responseBody));
                    jsonData.put("response_body", new String(responseBody));

                    ATSReply data = DGDataManager.uploadReplayData(jsonData.toJSONString());

                    // 200 swaps in the server's body; 500 and 505 stop replay (505 also clears the
                    // persisted switch) and forward the real body; any other status forwards the
                    // real body unchanged.
                    switch (data.getStatus()) {
                        case 200 : {
                            // 回放mock
                            if (data.getData() != null && !TextUtils.isEmpty(data.getData().getString("response_body"))) {
                                // The server returns the body with HTML-escaped quotes, so
                                // "{&quot;a&quot;:1}" becomes "{\"a\":1}" before encoding as
                                // UTF-8; if the reply has no response_body, no body is forwarded
                                // at all.
                                String result = data.getData().getString("response_body").replaceAll("&quot;", "\"");
                                byte[] buffer = result.getBytes(Charset.forName("utf-8"));
                                chain.callback().onDataReceiveSize(0, buffer.length, ByteArray.wrap(buffer));
                            }
                            break;
                        }
                        case 500 : {
                            // 回放失败
                            GlobalFlags.setAtsReplaySwitch(false);
                            Log.d(TAG, "ATS replay switch is closed");
                            chain.callback().onDataReceiveSize(0, responseBody.length, ByteArray.wrap(responseBody));
                            break;
                        }
                        case 505 : {
                            // 结束回放
                            TMDisguiserMockUtil.setAtsReplaySwitch(mContext, false);
                            GlobalFlags.setAtsReplaySwitch(false);
                            Log.d(TAG, "ATS replay switch is closed");
                            chain.callback().onDataReceiveSize(0, responseBody.length, ByteArray.wrap(responseBody));
                            break;
                        }
                        default :
                            // 回放失败
                            chain.callback().onDataReceiveSize(0, responseBody.length, ByteArray.wrap(responseBody));
                    }
                    // Finish is forwarded once in every case, after whatever body was chosen.
                    chain.callback().onFinish(event);  // For mtop api
                }
            };
        } else if (!isReplayAPI && (GlobalFlags.isNeedUpload() || isFuzized || (isApiFuzzStart && !isApiMock))) {
            // 是否需要上传？
            if (GlobalFlags.isNeedUpload()) {
                Log.d(TAG, "The request needs be uploaded: " + apiUrl);

                jsonData.put("url", request.getUrlString());
                jsonData.put("request_header", JSON.toJSONString(request.getHeaders()));

                // request_body is recorded only for URLs containing this fixed value; any POST
                // body is recorded separately under requestBody below.
                if (url.contains("535833622198") && request.getBodyBytes() != null && request.getBodyBytes().length > 0) {
                    jsonData.put("request_body", new String(request.getBodyBytes()));
                }

                if (request.getMethod().equals("POST") && request.getBodyBytes() != null && request.getBodyBytes().length > 0) {
                    jsonData.put("requestBody", new String(request.getBodyBytes()));
                }

                jsonData.put("method", request.getMethod());

                // Tags the upload with the case id current when the request starts, not when it
                // finishes.
                jsonData.put("test_case", GlobalFlags.getCurrentCaseId());
                Log.d(TAG, "jsonData is created: " + apiUrl);
                Log.d(TAG, "Current caseId is : " + GlobalFlags.getCurrentCaseId());

                //在callback中对收到的数据进行处理
            }

            // Installed when uploading is on, global fuzzing is on, or this API is fuzzed but has
            // no mock record; the response is buffered and forwarded only from onFinish.
            callback = new Callback(){
                byte[] responseBody = new byte[0];
                @Override
                public void onResponseCode(int i, Map<String, List<String>> map) {
                    Log.d(TAG, "onResponseCode is invoked");

                    jsonData.put("response_header", TMDisguiserUtil.parseToJson(map));

                    //将回调再传回给原先的callback
                    chain.callback().onResponseCode(i, map);
                }

                @Override
                public void onDataReceiveSize(int index, int total, ByteArray buffer) {
                    Log.d(TAG, "onDataReceiveSize is invoked index: " + index + " total: " + total + " buffer: " + buffer.getBuffer().length);
                    //将数据拼接起来
                    responseBody = ByteUtil.byteMerger(responseBody, buffer.getBuffer());
                }

                @Override
                public void onFinish(DefaultFinishEvent event) {
                    Log.d(TAG, "onFinish is invoked");
                    // The upload flag is read again at finish time, so a change made while the
                    // request is in flight decides whether this exchange is uploaded.
                    if(GlobalFlags.isNeedUpload()) {
                        Log.d(TAG, "responseBody: " + responseBody.length + ":" + new String(responseBody));
                        jsonData.put("response_body", new String(responseBody));

                        DGDataManager.uploadData(jsonData.toJSONString());

                        // Forwards the real body only when the fuzz block below will not run; for
                        // example upload on, global fuzz off, API fuzz on and a mock record
                        // present sends the real body here.
                        if(!isFuzized && (!isApiFuzzStart || (isApiFuzzStart && isApiMock))) {
                            chain.callback().onDataReceiveSize(0, responseBody.length, ByteArray.wrap(responseBody));
                        }
                    }

                    // Same condition under which this wrapper was installed for fuzzing; the
                    // mutated text replaces the real body and is also saved to a file.
                    if(isFuzized || (isApiFuzzStart && !isApiMock)) {
                        String fuzzData = DGDataManager.getFuzzResult("10", new String(responseBody));
                        Log.d(TAG, "fuzzData is: "+ apiUrl +": "+ fuzzData);

                        FileUtil.saveFuzzData(fuzzData);
                        byte[] buffer = fuzzData.getBytes(Charset.forName("utf-8"));
                        chain.callback().onDataReceiveSize(0, buffer.length, ByteArray.wrap(buffer));
                    }

                    chain.callback().onFinish(event);
                }
            };
            Log.d(TAG, "New callback has been created: " + apiUrl);
        }

        // Local mock applies outside both replay modes when a mock record exists and global
        // fuzzing is off; callback may already be the upload wrapper, in which case the mock
        // response is recorded and uploaded before reaching the caller.
        if (!isReplayAPI && !(isRepSwitchOpen && isRep) && isApiMock && !isFuzized) {
            //一般模式 && 有mock数据
            Log.d(TAG, "The request should be mocked: " + apiUrl);
            // 对于mock的api，直接返回mock数据
            Map<String, List<String>> header = new HashMap<>();
            String mockData = TMDisguiserMockUtil.getMockData(originData, "mock_body");
            String httpcode = TMDisguiserMockUtil.getMockData(originData, "response_status");
            String header_json = TMDisguiserMockUtil.getMockData(originData, "response_header");
            String id = TMDisguiserMockUtil.getMockData(originData, "id");
            String api = TMDisguiserMockUtil.getMockData(originData, "api");

            byte[] resultBody;
            // Stays 200 when the record has no response_status; a non-numeric status makes
            // parseInt throw.
            int status_code = 200;

            // set httpcode
            if (!TextUtils.isEmpty(httpcode)) {
                status_code = Integer.parseInt(httpcode);
                Log.d(TAG,"Mock status code has been set: " + apiUrl);
            }

            // set header
            if (!TextUtils.isEmpty(header_json)) {
                header.clear();
                JSONObject jsonObject = JSON.parseObject(header_json);
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    // Each header value becomes a single-element list of its string form, so a
                    // JSON array value arrives as one string of its text.
                    header.put(entry.getKey(), Arrays.asList(entry.getValue().toString()));
                }
                Log.d(TAG,"Mock headers have been set: " + apiUrl);
                // Response code and headers are delivered only when the record has headers;
                // without them the caller gets body and finish only.
                callback.onResponseCode(status_code, header);
            }

            // set body
            if (!TextUtils.isEmpty(mockData)) {
                if (isApiFuzzStart) {
                    Log.d(TAG, "The request should be fuzzed: " + apiUrl);
                    // Per-mock-id step counter; step 3 fetches variant 3 and stores 4, so the next
                    // request gets the next variant.
                    int fuzzStep = TMDisguiserMockUtil.getNextFuzzStep(mContext, id);
                    String fuzzData = DGDataManager.getFuzzResultByIdAndStep(id, fuzzStep);
                    Log.d(TAG, "fuzzData is: "+ apiUrl +": "+ fuzzData);
                    // An empty reply or "step is end" ends fuzzing for this id: the plain mock
                    // body is used and the id is removed from the fuzz list.
                    if(!TextUtils.isEmpty(fuzzData) && !fuzzData.contains("step is end")) {
                        FileUtil.saveFuzzData(fuzzData);    //保存变异后的数据
                        resultBody = fuzzData.getBytes(Charset.forName("utf-8"));
                        TMDisguiserMockUtil.setNextFuzzStep(mContext, id, ++fuzzStep);
                    } else {
                        resultBody = mockData.getBytes(Charset.forName("utf-8"));
                        TMDisguiserMockUtil.removeFuzzID(mContext, id, api);
                    }
                } else {
                    // get mock data
                    String realTimeMockData = DGDataManager.getRealtimeMockdata(id);
                    // Live data from the server for this mock id takes precedence over the stored
                    // mock_body.
                    if (TextUtils.isEmpty(realTimeMockData)) {
                        resultBody = mockData.getBytes(Charset.forName("utf-8"));
                    } else {
                        resultBody = realTimeMockData.getBytes(Charset.forName("utf-8"));
                    }
                }

                // Stored so an upload wrapper, if installed, sends the stored mock body alongside
                // the actual response.
                jsonData.put("mock_body", mockData);
                Log.d(TAG, "Mock data has been set: " + apiUrl);
                Log.d(TAG, "Mock data is: " + new String(resultBody));
                callback.onDataReceiveSize(0, resultBody.length, ByteArray.wrap(resultBody));
                // The mock status becomes the finish code, so a record with status 404 finishes
                // with 404 and no request goes out.
                callback.onFinish(new DefaultFinishEvent(status_code));
                // Answered from the mock: the real request is not sent.
                return null;
            }
        }
        // Also reached when a mock record has an empty mock_body; the request is then sent even
        // though mock headers may already have been passed to the callback.
        return chain.proceed(request, callback);
    }
}
