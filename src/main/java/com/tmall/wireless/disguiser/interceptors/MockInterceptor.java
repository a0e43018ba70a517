/*
 * Answers MTOP-type requests, and the shop index page path, from stored mock data instead of the
 * network when a record matches the URL, body and path. The record supplies the status, headers
 * and body. The callback gets the response code, then one data chunk, then a finish event, and
 * intercept returns null without proceeding. When fuzzing is on for the path, the body comes from
 * the next fuzz step for the record id and the step counter advances. Otherwise a realtime copy of
 * the mock, when one exists, replaces the stored body. Requests with no record proceed unchanged.
 */
package com.tmall.wireless.disguiser.interceptors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.util.FileUtil;
import com.tmall.wireless.disguiser.util.TMDisguiserMockUtil;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class MockInterceptor extends BaseInterceptor {
    public MockInterceptor(Context context) {
        super(context);
    }

    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        String api = request.getUrlString();
        String url = request.getUrl().getPath();
        boolean isMtopRequest = isMtopRequest(request);
        boolean hasOriginData = false;
        boolean isInfoModify = false;

        // The shop index path is considered for mocking even when it fails the MTOP-type test.
        if (!isMtopRequest && !url.equals("/pagedata/shop/index")) {
            return chain.proceed(request, callback);
        }

        String body = "";
        // The lookup key includes the POST body, so one URL with different bodies can match
        // different records; for other methods the body stays empty.
        if (request.getMethod().equals("POST")&&request.getBodyBytes()!=null&&request.getBodyBytes().length>0) {

            body = new String(request.getBodyBytes());
        }
        String originData = TMDisguiserMockUtil.getOriginData(this.mContext, api, body, url);
        hasOriginData = !TextUtils.isEmpty(originData);
        isInfoModify = TMDisguiserMockUtil.isFuzzed(mContext, url);
        if (hasOriginData) {
            Log.d(TAG, "The request should be mocked: "+url);
            byte[] mockBodyBytes;
            // Stays 200 when the record has no status; a non-numeric status makes parseInt throw
            // NumberFormatException.
            int mockStatusCode = 200;
            Map<String, List<String>> responseHeader = new HashMap<String, List<String>>();
            String mockBody;
            String mockStatus;
            String headersJSONStr;
            String dataID;
            dataID = TMDisguiserMockUtil.getMockData(originData, "id");
            mockBody = TMDisguiserMockUtil.getMockData(originData, "mockBody");
            mockStatus = TMDisguiserMockUtil.getMockData(originData, "responseStatus");
            headersJSONStr = TMDisguiserMockUtil.getMockData(originData, "responseHeader");
            String apiUrl = TMDisguiserMockUtil.getMockData(originData, "api");
            if (!TextUtils.isEmpty(mockStatus)) {
                mockStatusCode = Integer.parseInt(mockStatus);
                Log.d(TAG, "Mock status code has been set: "+url);
            }
            if (!TextUtils.isEmpty(headersJSONStr)) {
                responseHeader.clear();
                JSONObject headersJSON = JSON.parseObject(headersJSONStr);
                Iterator<Map.Entry<String, Object>> keys = headersJSON.entrySet().iterator();
                while (keys.hasNext()) {
                    Map.Entry<String, Object> entry = keys.next();
                    // Each header becomes a one-element list made by toString, so a JSON array
                    // value becomes one string of JSON text, not several values.
                    String[] value = new String[]{entry.getValue().toString()};
                    responseHeader.put(entry.getKey(), Arrays.asList(value));
                }
                Log.d(TAG, "Mock headers have been set: "+url);
            }

            // The code and headers must reach the callback before the body chunk and the finish
            // event.
            callback.onResponseCode(mockStatusCode, responseHeader);

            if (isInfoModify) {
                Log.d(TAG, "The request should be fuzzed: "+url);
                int index = TMDisguiserMockUtil.getNextFuzzStep(this.mContext, dataID);
                String fuzzData =DGDataManager.getFuzzResultByIdAndStep(dataID, index);
                Log.d(TAG,"fuzzData is: "+url+": "+fuzzData);
                // A fuzz result is used only when it is non-empty and does not contain -20. E.g.
                // if step 3 succeeds, step 4 is stored for the next request. Otherwise the stored
                // body is served and the record's fuzz id is removed.
                if (!TextUtils.isEmpty(fuzzData) && !fuzzData.contains("-20")) {
                    FileUtil.saveFuzzData(fuzzData);
                    mockBodyBytes = fuzzData.getBytes(Charset.forName("utf-8"));
                    TMDisguiserMockUtil.setNextFuzzStep(this.mContext, dataID, index+1);
                } else {
                    mockBodyBytes =mockBody.getBytes(Charset.forName("utf-8"));
                    TMDisguiserMockUtil.removeFuzzID(this.mContext,dataID, apiUrl);
                }
            } else {

                Log.d(TAG, "getRealtimeMockdata: "+ dataID);
                String realtimeMockdata = DGDataManager.getRealtimeMockdata(dataID);
                Log.d(TAG,"realtimeMockdata: "+realtimeMockdata);
                // A realtime copy from the data manager takes precedence; the stored body is the
                // fallback when none is returned.
                if (TextUtils.isEmpty(realtimeMockdata)){

                    mockBodyBytes = mockBody.getBytes(Charset.forName("utf-8"));
                } else {
                    mockBodyBytes = realtimeMockdata.getBytes(Charset.forName("utf-8"));
                }
            }
            Log.d(TAG, "Mock data has been set: "+url);
            Log.d(TAG,"Mock data is: "+new String(mockBodyBytes));
            // The whole body goes in one chunk: index 0 and a total size equal to its length.
            callback.onDataReceiveSize(0, mockBodyBytes.length, ByteArray.wrap(mockBodyBytes));
            DefaultFinishEvent defaultFinishEvent = new DefaultFinishEvent(mockStatusCode);
            callback.onFinish(defaultFinishEvent);
            // Answered from the mock: the real request is not sent, so the callback fires once.
            return null;
        }

        return chain.proceed(request, callback);
    }

}
