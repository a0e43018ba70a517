/*
 * In-memory queue of tasks mirrored as a JSON list in SharedPreferences; init must run first,
 * because every save writes through mSp. addTask stores a task, saves it, then runs it at once
 * through HxNetworkSdk. A success removes the task, and a non-network failure or bad params sets
 * failed. offlineTaskList clears failed and re-runs every task of a type. Counts and listings are
 * read from the same map under its lock.
 */
package com.milavan.wireless.offlineservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.api.offine.CallBack;
import com.milavan.wireless.hybridx.ecology.api.offine.IOfflineService;
import com.milavan.wireless.hybridx.ecology.api.offine.constants.TaskConstants;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Offline task queue: a task is an mtop request (MtopRequestParams as JSON) that is kept, on disk,
 * until the server has taken it. A network failure leaves it queued to run again; any other
 * failure marks it failed.
 */
public class OfflineService implements IOfflineService {

    /**
     * Preference file and key holding the whole task list as one JSON array.
     */
    private static final String SP_NAME = "hx_offline_tasks";
    private static final String SP_KEY = "tasks";

    /**
     * Serialized field by field by fastjson, so renaming a field breaks reading lists saved
     * earlier.
     */
    public static class Task {
        public String id;
        public String type;
        public String data;
        /**
         * True after bad params or a non-network failure. It is cleared only by offlineTaskList.
         */
        public boolean failed;
    }

    /**
     * LinkedHashMap keeps tasks in insertion order for listings and saves. All access synchronizes
     * on this map.
     */
    private final Map<String, Task> mTasks = new LinkedHashMap<>();
    /**
     * Null until init; save() before init throws.
     */
    private SharedPreferences mSp;

    @Override
    public void init(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Restores saved tasks as they were, failed flags included. They are not re-run here; only
        // offlineTaskList runs them again. A duplicate id keeps the last entry.
        List<Task> saved = JSON.parseArray(mSp.getString(SP_KEY, "[]"), Task.class);
        synchronized (mTasks) {
            for (Task task : saved) {
                mTasks.put(task.id, task);
            }
        }
    }

    private void save() {
        synchronized (mTasks) {
            // Rewrites the whole list on every change. apply() writes to disk asynchronously.
            mSp.edit().putString(SP_KEY, JSON.toJSONString(new ArrayList<>(mTasks.values()))).apply();
        }
    }

    @Override
    public void addTask(String taskType, String params, CallBack<String, String> callBack) {
        Task task = new Task();
        task.id = UUID.randomUUID().toString();
        task.type = taskType;
        task.data = params;
        synchronized (mTasks) {
            mTasks.put(task.id, task);
        }
        // Saved before the request starts, so the task survives a process death while the request
        // is in flight.
        save();
        run(task, callBack);
    }

    private void run(final Task task, final CallBack<String, String> callBack) {
        MtopRequestParams request = JsonUtil.json2Object(task.data, MtopRequestParams.class);
        // Unparsable JSON or params without an api are never sent. The task stays stored but
        // marked failed.
        if (request == null || request.api == null) {
            task.failed = true;
            save();
            if (callBack != null) {
                callBack.onFailed(task.id, TaskConstants.Error.PARAMS_ERROR.errorCode, "no mtop api in task params");
            }
            return;
        }
        HxNetworkSdk.getInstance().requestMtop(request, new HxRequestListener<JSONObject, JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, Map<String, List<String>> headers) {
                synchronized (mTasks) {
                    // The server took the task, so it leaves the queue and the disk.
                    mTasks.remove(task.id);
                }
                save();
                if (callBack != null) {
                    callBack.onSuccess(data == null ? null : data.toJSONString());
                }
            }

            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, JSONObject data) {
                // Any code containing "network" in any case counts as a network failure. The task
                // keeps failed=false and stays runnable, and the caller gets NETWORK_ERROR in
                // place of the raw code.
                boolean network = code != null && code.toUpperCase().contains("NETWORK");
                if (!network) {
                    task.failed = true;
                    save();
                }
                if (callBack != null) {
                    callBack.onFailed(task.id, network ? TaskConstants.Error.NETWORK_ERROR.errorCode : code, msg);
                }
            }
        });
    }

    private List<Task> tasksOf(String taskType) {
        List<Task> result = new ArrayList<>();
        synchronized (mTasks) {
            for (Task task : mTasks.values()) {
                // A null type matches every task.
                if (taskType == null || taskType.equals(task.type)) {
                    result.add(task);
                }
            }
        }
        return result;
    }

    @Override
    public int[] getTaskCount(String taskType) {
        int running = 0;
        int failed = 0;
        for (Task task : tasksOf(taskType)) {
            if (task.failed) {
                failed++;
            } else {
                running++;
            }
        }
        // running counts every task not marked failed, including those waiting again after a
        // network failure. Example: three tasks, one of them failed, gives {2, 1}.
        return new int[]{running, failed};
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, String>[] getTasks(String taskType, boolean onlyCanRun) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Task task : tasksOf(taskType)) {
            // With onlyCanRun true, failed tasks are left out. Each entry carries only "id" and
            // "data", the stored params JSON.
            if (onlyCanRun && task.failed) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            map.put("id", task.id);
            map.put("data", task.data);
            result.add(map);
        }
        return result.toArray(new Map[0]);
    }

    @Override
    public void offlineTaskList(String recordID, String taskType) {
        for (Task task : tasksOf(taskType)) {
            // The reset is not saved here. It reaches disk only when the run's outcome saves, and
            // a network failure does not save.
            task.failed = false;
            run(task, null);
        }
    }
}
