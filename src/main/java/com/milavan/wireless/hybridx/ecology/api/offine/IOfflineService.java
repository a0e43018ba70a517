/*
 * Contract for a queue of offline tasks grouped by type: tasks can be added with a callback,
 * counted, listed and run again. Initer registers OfflineService under it.
 */
package com.milavan.wireless.hybridx.ecology.api.offine;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IOfflineService extends IProvider {

    /** Queues a task of the type; its outcome reaches callBack. */
    void addTask(String taskType, String params, CallBack<String, String> callBack);

    /** {running, failed} task counts of the type. */
    int[] getTaskCount(String taskType);

    /** The type's tasks as {id, data}; onlyCanRun leaves the failed ones out. */
    Map<String, String>[] getTasks(String taskType, boolean onlyCanRun);

    /** Runs again the type's queued tasks. */
    void offlineTaskList(String recordID, String taskType);
}
