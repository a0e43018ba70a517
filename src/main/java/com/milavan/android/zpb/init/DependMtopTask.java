/*
 * Startup task that installs the static NetworkService adapter, which supplies headers, ttid and
 * the Mtop instance. It then empties mtop's server error-code mapping table through reflection. It
 * runs off the main thread after FirstIndependentTask. When the stage is not ONLINE and the remote
 * switch gp_daily_project_open is on, getCommonHeaders adds mock headers to each request's
 * headers; these are saved in SPUtils as a JSON object string. getMap and getString expose private
 * ErrorConstant statics the same reflective way.
 */
package com.milavan.android.zpb.init;

import android.content.Context;
import android.text.TextUtils;

import com.aice.appstartfaster.task.AppStartTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.networkservice.INetWorkServiceAdapter;
import com.milavan.wireless.networkservice.NetworkService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;

public class DependMtopTask extends AppStartTask {

    @Override
    public void run() {
        LogUtil.i("AppStartTask", "DependMtopTask start");
        long startTime = System.currentTimeMillis();
        // Static field: any adapter assigned earlier is replaced, and later requests read this
        // one.
        NetworkService.netWorkServiceAdapter = new INetWorkServiceAdapter() {
            @Override
            public void onRequestResult(MtopRequest request, MtopResponse response, long apiCostTime) {

            }

            @Override
            public Map<String, String> getCommonParams(MtopRequestParams params) {
                return null;
            }

            @Override
            public Map<String, String> getCommonHeaders(MtopRequestParams mtopRequestParams) {
                // A fresh map on each call, so an empty map comes back when the mock conditions
                // fail.
                Map<String, String> headers = new HashMap<>();
                // Both checks must pass: the ONLINE stage never gets mock headers, whatever the
                // switch says.
                if (StageUtil.getStage() != StageUtil.Stage.ONLINE && RemoteSPUtils.instance().getBoolean("gp_daily_project_open", false)) {
                    String mockHeaders = SPUtils.instance().getString("mockHeaders", "");
                    if (!TextUtils.isEmpty(mockHeaders)) {
                        // For example, mockHeaders {"x-a":"1","n":2} yields x-a=1 and n=2, both as
                        // strings.
                        Map<String, String> map = convertJson2StringMap(JSON.parseObject(mockHeaders));
                        if (map != null) {
                            headers.putAll(map);
                        }
                    }
                }
                return headers;
            }

            @Override
            public String getTtid() {
                // Config must already be initialised by the time a request asks for this.
                return Config.getTtid();
            }

            @Override
            public String getPageName(Context context) {
                return null;
            }

            @Override
            public Mtop getMtopInstance(String appKey) {
                // Defers to the interface's default method to get the Mtop instance for appKey.
                return INetWorkServiceAdapter.super.getMtopInstance(appKey);
            }


        };
        // Runs after the adapter is installed; both finish before the end-time log.
        invalidMtopServerError();
        LogUtil.i("AppStartTask", "DependMtopTask end 执行耗时 " + (System.currentTimeMillis() - startTime));

    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }


    // Clears mtop's server error code mapping table via reflection
    private static void invalidMtopServerError() {
        try {
            // Creating an instance runs ErrorConstant's static initialiser before the field is
            // read, so the map is populated when it is cleared.
            new ErrorConstant();
            Field field = ErrorConstant.class.getDeclaredField("mtopServerErrCodeMappingMap");
            field.setAccessible(true);
            // get(null) reads a static field; a missing field or a failed cast lands in the catch
            // below.
            HashMap<String, String> map = (HashMap<String, String>) field.get(null);
            // Clears in place, so any code already holding this same map object sees it empty.
            map.clear();
        } catch (Exception e) {
            // Failure is only printed; startup goes on with the table unchanged.
            e.printStackTrace();
        }
    }


    /**
     * Same reflective read as above without clearing; reflection errors are thrown to the caller.
     */
    public static HashMap<String, String> getMap() throws NoSuchFieldException, IllegalAccessException {
        Field field = ErrorConstant.class.getDeclaredField("mtopServerErrCodeMappingMap");
        field.setAccessible(true);
        return (HashMap<String, String>) field.get(null);
    }


    public static String getString() throws NoSuchFieldException, IllegalAccessException {
        // Reads the private static FAIL_SYS_PREFIX string the same way.
        Field field = ErrorConstant.class.getDeclaredField("FAIL_SYS_PREFIX");
        field.setAccessible(true);
        return (String) field.get(null);
    }


    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> dependTasks = new ArrayList<>();
        //这里放置你的任务需要依赖的其他任务
        dependTasks.add(FirstIndependentTask.class);
        return dependTasks;
    }

    /**
     * Returns null only for a null object; an empty object gives an empty map.
     */
    private static Map<String, String> convertJson2StringMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        Set<Map.Entry<String, Object>> entrys = jsonObject.entrySet();
        for (Map.Entry<String, Object> entry : entrys) {
            // Strings are copied as they are; other values go through String.valueOf, so 2 becomes
            // "2" and true becomes "true".
            if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            } else {
                if (String.valueOf(entry.getValue()) != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }
}
