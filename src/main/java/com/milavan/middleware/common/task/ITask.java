/*
 * Contract for a runnable, retryable unit of work that the task managers store, deduplicate by id,
 * submit to an executor and drive through WAIT, RUNNING and STOP.
 */
package com.milavan.middleware.common.task;

import java.util.concurrent.ExecutorService;

public interface ITask extends Runnable {
    String getTaskId();

    /**
     * Attempt limit read by TaskBackgroundManager; TaskManager uses its own constant instead.
     */
    int maxRetryCount();

    int getRetryCount();

    void setRetryCount(int retryCount);

    TaskStatus getTaskStatus();

    void setTaskStatus(TaskStatus status);

    boolean isSameTask(ITask task);

    void setOnTaskProgressListener(OnTaskProgressListener listener);

    void execute(ExecutorService executerService);

    void cancel();

    boolean isCancel();

    boolean isFinish();

    void setGmtCreate(long gmtCreate);

    long getGmtCreate();
}
