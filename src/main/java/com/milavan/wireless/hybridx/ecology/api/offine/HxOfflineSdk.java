/*
 * Holds one lazily created instance that routes offline-task calls to the IOfflineService provider
 * in iOfflineService. Each method calls the service only after checkService, given the method's
 * own name, passes; otherwise it does nothing or returns a neutral value.
 */
package com.milavan.wireless.hybridx.ecology.api.offine;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;

import java.util.Map;

/**
 * 离线化能力相关SDK
 */

public class HxOfflineSdk extends HxApiSdk {
    private HxOfflineSdk() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the class loader builds the
     * instance once and without a race.
     */
    private static class InstanceHolder {
        static HxOfflineSdk INSTANCE = new HxOfflineSdk();
    }

    public static HxOfflineSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    IOfflineService iOfflineService;

    @Override
    public IProvider getService() {
        return iOfflineService;
    }

    @Override
    public String getServiceName() {
        return IOfflineService.class.getSimpleName();
    }

    public void addTask(String taskType, String params, CallBack<String, String> callBack) {
        if (checkService("addTask")) {
            iOfflineService.addTask(taskType, params, callBack);
        }
    }

    public int[] getTaskCount(String taskType) {
        if (checkService("getTaskCount")) {
            return iOfflineService.getTaskCount(taskType);
        }
        // Fallback when the service check fails: zero running tasks and zero failed tasks.
        return new int[]{0, 0};
    }

    public Map<String, String>[] getTasks(String taskType, boolean isCanPass) {
        if (checkService("getTasks")) {
            return iOfflineService.getTasks(taskType, isCanPass);
        }
        // Fallback when the check fails; HxOfflineApi.getTasks turns this null into an empty list.
        return null;
    }

    public void offlineTaskList(String recordID, String actionType) {
        if (checkService("offlineTaskList")) {
            iOfflineService.offlineTaskList(recordID, actionType);
        }
    }
}
