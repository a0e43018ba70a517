/*
 * Records outgoing requests as JSON for upload and gives each recorded request a callback.
 * MTOP-type requests are always considered, and other requests are considered unless the
 * resource-upload flag is exactly "false". A request is recorded only when the global upload flag
 * is on and its path is not on the block list. When an ATS task id is set, the record is uploaded
 * at once with responseCode -1, before any response exists. Non-MTOP requests then proceed with a
 * ResourceCallback. MTOP requests proceed with a CaptureCallback built from the same JSON and
 * start time, and also trigger a mock-list fetch for the device.
 */
package com.tmall.wireless.disguiser.interceptors;

import android.content.Context;
import android.util.Log;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.callback.CaptureCallback;
import com.tmall.wireless.disguiser.callback.ResourceCallback;
import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.main.GlobalFlags;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Future;

import mtopsdk.common.util.StringUtils;

public class CaptureInterceptor extends BaseInterceptor {

    /**
     * Exact URL paths that are never captured; List.contains needs an exact match, so a different
     * version segment or a missing trailing slash is not blocked.
     */
    static ArrayList<String> blackList=new ArrayList<String>(){{
        add("/gw/mtop.taobao.qa.image.memory.track.upload/1.0/");
        add("/gw/com.tmall.wireless.minsk.status.putstatus/1.0/");
        add("/gw/mtop.tmall.wireless.minsk.pull/1.0/");
        add("/gw/mtop.tmall.coldsteel.abtest.abtestdevicefilterservice/1.0/");
        add("/gw/mtop.taobao.etest.walletmqtask.resultsubmit/1.0/");
    }};

    public CaptureInterceptor(Context context) {
        super(context);
    }
    @Override
    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        String api = request.getUrl().getPath();
        boolean isMtopRequest = isMtopRequest(request);

        // Taken before the request proceeds and passed to whichever callback is built, as the
        // request's start time.
        long startTime=System.currentTimeMillis();

        if (isMtopRequest||!GlobalFlags.getEnableResourceUpload().equals("false")) {
            JSONObject jsonData =new JSONObject();
            if (GlobalFlags.isNeedUpload()&&!blackList.contains(api)) {
                Log.d(TAG, "The request needs be captured: "+api);
                jsonData.put("url", request.getUrlString());
                jsonData.put("api", request.getUrlString().split("\\?")[0]);
                if(jsonData.getString("api").contains("https://ifs.tanx.com/ifs") ){
                    Log.d(TAG,jsonData.getString("api"));
                }
                if(!isMtopRequest){
                    jsonData.put("requestType",resourceType(request.getUrlString().split("\\?")[0]));
                }else {
                    jsonData.put("requestType","mtop");
                }
                jsonData.put("requestHeader", JSON.toJSONString(request.getHeaders()));
                jsonData.put("time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date().getTime()));
                // The body is kept only for POST requests with a non-empty body, and it is decoded
                // with the platform default charset.
                if (request.getMethod().equals("POST")&&request.getBodyBytes()!=null&&request.getBodyBytes().length>0) {
                    jsonData.put("requestBody", new String(request.getBodyBytes()));
                }
                jsonData.put("method", request.getMethod());
                jsonData.put("deviceId", GlobalFlags.getDeviceId());
                jsonData.put("testCase", GlobalFlags.getCurrentCaseId());
                jsonData.put("reqId", GlobalFlags.getReqId());
                jsonData.put("taskId",GlobalFlags.getAtsTaskId());
                Log.d(TAG, "jsonData is created: "+api);
                Log.d(TAG,"Current caseId is : "+GlobalFlags.getCurrentCaseId());
                ResourceCallback resourceCallback=new ResourceCallback(callback,jsonData,startTime);
                if(StringUtils.isNotBlank(GlobalFlags.getAtsTaskId())){
                    // -1 marks an upload sent before any response has arrived.
                    jsonData.put("responseCode",-1);
                    if(!isMtopRequest) {
                        Log.d("disguiserRequsetInfo", "resource request Upload: " + request.getUrlString());
                    }else{
                        Log.d("disguiserRequsetInfo", "mtop request Upload: " + request.getUrlString());
                    }
                    DGDataManager.uploadDataV1(jsonData.toJSONString());
                }

                // Non-MTOP requests leave here with the ResourceCallback, so the CaptureCallback
                // below is built only for MTOP requests.
                if(!isMtopRequest){
                    return chain.proceed(request, resourceCallback);
                }
                callback = new CaptureCallback(chain,jsonData,isMtopRequest,startTime);
                Log.d(TAG,"Capture callback has been created: "+api);

                if(isMtopRequest) {
                    // URLEncoder.encode without a charset uses the platform default encoding.
                    DGDataManager.getMockList(URLEncoder.encode(GlobalFlags.getDeviceId()));
                }
            }
        }

        // Requests that are not recorded arrive here with the chain's own callback, and recorded
        // MTOP requests arrive with the CaptureCallback.
        return chain.proceed(request, callback);
    }

    public String resourceType(String api){
        String[] array=api.split("\\.");
        if(array.length>0){
            if(array[array.length-1].equals("jpg")||array[array.length-1].equals("png")||array[array.length-1].equals("heic")){
                return "pic";
            }else if(array[array.length-1].equals("json")){
                return "json";
            }else if(array[array.length-1].equals("xml")){
                return "xml";
            }else if(array[array.length-1].equals("zip")){
                return "zip";
            }else if(array[array.length-1].equals("mp4")){
                return "mp4";
            }else if(array[array.length-1].equals("html")||array[array.length-1].equals("htm")){
                return "html";
            }
        }
        return "others";
    }
}
