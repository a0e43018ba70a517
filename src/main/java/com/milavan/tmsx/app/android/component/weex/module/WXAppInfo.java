/*
 * Gives Weex JS map, app, device and network diagnostic data. getAMapInfo and getDeviceInfo build
 * their answer and invoke the callback at once. getNetworkInfo runs blocking checks on a shared
 * background thread: a host lookup, an HTTP GET, the MQTT state and a ping of each DNS server. It
 * then posts the collected JSON to the main looper, where the callback runs. The helpers turn
 * their errors into strings placed in the report instead of throwing.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.milavan.android.util.OkHttpUtil;
import com.milavan.android.zpb.CApplication;
import com.milavan.middleware.common.utils.NetworkUtil;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.app.android.widget.map.MapView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXAppInfo extends WXModule {

    private static final String TAG = "WXAppInfo";
    //获取高德地图审图号信息
    @JSMethod
    public void getAMapInfo(JSCallback weexJsCallback){
        // A MapView is created only to reach its AMap for the two approval numbers; it is never
        // attached to a screen.
        MapView mapView = new MapView(TmsxApplication.getInstance());
        AMap aMap = mapView.getMap();
        ACEAppUtils.AMapInfo aMapInfo = new ACEAppUtils.AMapInfo();
        aMapInfo.contentApprovalNumber = aMap.getMapContentApprovalNumber();
        aMapInfo.satelliteImageApprovalNumber = aMap.getSatelliteImageApprovalNumber();

        WXResponse wxResponse = new WXResponse(true);
        wxResponse.data = aMapInfo;
        weexJsCallback.invoke(wxResponse);
    }

    //获取应用及设备信息
    @JSMethod
    public void getDeviceInfo(JSCallback weexJsCallback){
        JSONObject deviceInfo = new JSONObject();
        // Keys are fixed; JS reads packageName, appName, appVersion and machineName.
        deviceInfo.put("packageName", TmsxApplication.getInstance().getPackageName());
        deviceInfo.put("appName", AppUtil.getAppName());
        deviceInfo.put("appVersion", AppUtil.getVersionName());
        deviceInfo.put("machineName", Build.MODEL);
        WXResponse wxResponse = new WXResponse(true);
        wxResponse.data = deviceInfo;
        weexJsCallback.invoke(wxResponse);
    }

    /**
     * Posts the network result back to the main thread, so the JS callback is not invoked from the
     * executor thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static and single-threaded, so getNetworkInfo calls from every module instance queue up and
     * run one after another.
     */
    private static ExecutorService sExecutorService = Executors.newSingleThreadExecutor();

    @JSMethod
    public void getNetworkInfo(final JSCallback weexJsCallback){
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject networkData = new JSONObject();

                boolean netAvailable = NetworkUtil.getInstance(CApplication.getInstance()).isNetworkAvailable();
                networkData.put("netAvailable", netAvailable);
                String netType = NetworkUtil.getInstance(CApplication.getInstance()).getCurrentNetworkType();
                networkData.put("netType", netType);
                String ip = NetworkUtil.getInstance(CApplication.getInstance()).getLocalIpAddress();
                networkData.put("ip", ip);
                // Holds the first resolved address of the host, or the lookup's exception message.
                String linkIp = parseHostGetIPAddress("link.example");
                networkData.put("linkIp", linkIp);
                // Reports whether TaskDataManager's MQTT connection is up.
                boolean isMqtt = TaskDataManager.getInstance().isConnected();
                networkData.put("linkMqttState", isMqtt);
                String linkHttpResult = sendGet();
                networkData.put("linkHttpResult", linkHttpResult);
                List<String> dnsList = getDnsList();
                JSONObject dnsJson = new JSONObject();
                if (dnsList != null && !dnsList.isEmpty()) {
                    for (String dns : dnsList) {
                        dnsJson.put(dns, ping(dns));
                    }
                }
                networkData.put("dnsResult", dnsJson);
                // The report is complete before posting; the main-thread runnable only wraps and
                // delivers it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WXResponse wxResponse = new WXResponse(true);
                        wxResponse.data = networkData;
                        weexJsCallback.invoke(wxResponse);
                    }
                });
            }
        });
    }

    private String parseHostGetIPAddress(String host) {
        String ipAddress = "";
        try {
            // Only the first address is used when the host resolves to several.
            InetAddress[] ads = InetAddress.getAllByName(host);
            if (ads != null && ads.length > 0) {
                ipAddress = ads[0].getHostAddress();
            }
        } catch (UnknownHostException e) {
            // On failure the returned string is the exception message, not an address, so JS has
            // to tell them apart by content.
            ipAddress = e.getMessage();
        }
        return ipAddress;
    }


    private String sendGet() {
        String result = "";

        try {
            String url = "http://link.example/gateway/link.do";
            Map<String, String> kvs = new HashMap<String, String>();

            // Sends an empty parameter map and returns the response body as text; an IOException
            // yields its message instead.
            return OkHttpUtil.http(url, kvs, null).body().string();

        } catch (IOException e) {
            result = e.getMessage();
        }

        return result;
    }

    private String ping(String ip) {
        String result = "";
        Process p;
        try {
            // With -c 3, three packets are sent; -w 100 puts a deadline on the whole ping, so the
            // call can block this background thread for that long.
            p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
            // waitFor blocks until ping exits; exit status 0 is treated as success and any other
            // status as failure.
            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }

            // ping的状态
            if (status == 0) {
                result = "成功";
            } else {
                result = "失败";
            }

        } catch (IOException e) {
            e.printStackTrace();
            result = e.getMessage();
        } catch (InterruptedException e) {
            e.printStackTrace();
            result = e.getMessage();
        }

        return result;
    }

    private List<String> getDnsList() {
        List<String> dnsList = new ArrayList<>();
        try {
            // android.os.SystemProperties is not public API, so its static get(String) is reached
            // by reflection.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", new Class[]{String.class});

            String[] names = new String[]{"net.dns1", "net.dns2", "net.dns3", "net.dns4"};
            for (String name : names) {
                String dns = (String) method.invoke(null, name);
                if (dns != null && !"".equals(dns) && !dnsList.contains(dns)) {
                    dnsList.add(dns);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If reflection fails, the list holds the exception message instead of an address, and
            // getNetworkInfo pings that string like a server.
            dnsList.add(e.getMessage());
        }

        return dnsList;
    }

}
