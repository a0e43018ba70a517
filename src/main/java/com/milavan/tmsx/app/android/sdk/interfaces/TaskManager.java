package com.milavan.tmsx.app.android.sdk.interfaces;

import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;
import java.util.Map;

/**
 * 任务管理器，主要用于请求中转任务。
 */
public interface TaskManager {

    /**
     * <p>
     *     获取已分配在APP上进行配送的任务。<br/>
     *     同步接口，主动reqXXXTask后才可以获得。<br/>
     *     当然，也可以通过提取SDK拉去的数据。<br/>
     * </p>
     *
     * @return 中转任务列表
     */
    List<TransportTask> getTransportTaskList();

    /**
     * 根据Id，获取中转任务。
     * @param accessKey 中转任Id
     */
    TransportTask getTransportTask(String accessKey);

    /**
     * 异步拉去已分配给网点的中转任务。
     * 当然，也会通过DataListener 回调任务列表。
     * @param callback 回调监听器
     */
    void reqTransportTasks(ReqCallback<List<TransportTask>> callback);

    /**
     * 异步拉去指定中转任务对应的任务详情。
     * 当然，也会通过DataListener 回调任务详情。
     * @param taskId 中转任务id
     * @param callback 回调监听器
     */
    void reqTransportTask(String taskId, ReqCallback<TransportTask> callback);

    /**
     * 异步拉去已分配给网点的中转任务。
     * 当然，也会通过DataListener 回调任务列表。
     */
    void reqTransportTasks();

    /**
     * 拉去指定中转任务对应的任务详情。
     * 当然，也会通过DataListener 回调任务详情。
     * @param taskId 中转任务id
     */
    void reqTransportTask(String taskId);

    /**
     * 异步拉去已分配给网点的中转任务。
     * 当然，也会通过DataListener 回调任务列表。
     * @param extParams 额外参数
     */
    void reqTransportTasks(Map<String, String> extParams);

    /**
     * 添加数据回调监听。
     * @param dataListener 数据回调监听
     */
    void addDataListener(DataListener dataListener);

    /**
     * 移除数据回调监听。
     * @param dataListener 数据回调监听
     */
    void removeDataListener(DataListener dataListener);

}
