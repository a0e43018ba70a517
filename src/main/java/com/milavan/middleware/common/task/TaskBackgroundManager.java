/*
 * Runs persisted tasks on a single background thread and keeps a stored list, so unfinished work
 * survives restarts and can be resumed with startWaitTask. executeTask replaces any stored task
 * with the same id, saves the new one, wraps its listener and submits it. The wrapping
 * TaskProgressListener updates the task's status and storage on each callback, then forwards it to
 * the per-call listener and to every registered global listener. A failed task stays stored for a
 * later startWaitTask until its retry limit is reached, and setContext must be called for failures
 * to count against that limit.
 */
package com.milavan.middleware.common.task;

import android.content.Context;

import com.milavan.middleware.common.utils.NetworkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * task manager
 *
 */
public class TaskBackgroundManager {
    /**
     * One worker thread, so submitted tasks run one after another in submission order.
     */
    private static final int MAX_THREAD_COUNT = 1;

    private static TaskBackgroundManager mInstance = null;

    private ExecutorService mExecutorService;

    /**
     * Global listeners notified for every task; copy-on-write lets callbacks iterate on the worker
     * thread while other threads add or remove listeners.
     */
    private List<OnTaskProgressListener> mListeners = new CopyOnWriteArrayList<>();

    private TaskBackgroundStorage mTaskStorge;

    /**
     * Used only to check network state when a task fails; while it is null, failures never use up
     * retries.
     */
    private Context mContext;

    private TaskBackgroundManager() {
        mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
        mTaskStorge = new TaskBackgroundStorage();
    }

    public static synchronized TaskBackgroundManager instance() {
        if (mInstance == null) {
            mInstance = new TaskBackgroundManager();
        }
        return mInstance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 开启等待任务
     */
    public void startWaitTask() {
        // Only STOP tasks can start. Tasks loaded from preferences are reset to STOP, but one
        // still waiting or running here is refused and charged an attempt: with retryCount 2 and
        // maxRetryCount 3 it becomes 3, and the task is cancelled and dropped.
        List<ITask> waits = mTaskStorge.readAllTasks();
        for (ITask task : waits) {
            boolean start = executeTask(task);
            if (!start) {
                int retryCount = task.getRetryCount() + 1;
                task.setRetryCount(retryCount);
                if (retryCount < task.maxRetryCount()) {
                    mTaskStorge.updateTask(task);
                } else {
                    task.cancel();
                    mTaskStorge.removeTask(task);
                }
            }
        }
    }

    public boolean executeTask(ITask task) {
        return executeTask(task, null);
    }

    public boolean executeTask(ITask task, OnTaskProgressListener listener) {
        // Returns false without side effects unless the task is STOP, so a queued or running task
        // is not submitted twice.
        if (TaskStatus.STOP != task.getTaskStatus()) {
            return false;
        }

        // delete same task
        ITask sameTask = null;
        List<ITask> allTasks = allTasks();
        for (ITask tmp : allTasks) {
            // Matches by id but not by identity, and only the first match is cancelled and
            // removed, leaving the new object as the stored entry for that id.
            if (tmp.getTaskId().equals(task.getTaskId()) && tmp != task) {
                sameTask = tmp;
                break;
            }
        }
        if (sameTask != null) {
            sameTask.cancel();
            mTaskStorge.removeTask(sameTask);
        }
        // save new task
        OnTaskProgressListener taskListener = createTaskProgressListener(listener);
        // Attached before storing and before the wait callback, because every status change and
        // storage update flows through this wrapper.
        task.setOnTaskProgressListener(taskListener);
        mTaskStorge.addTask(task);

        // Marked waiting before submit, so it cannot overwrite what the worker reports.
        task.setTaskStatus(TaskStatus.WAIT);
        // Runs on the caller's thread, so listeners see WAIT before the worker can report a start.
        taskListener.onTaskWait(task);

        // execute new task
        mExecutorService.submit(task);
        return true;
    }

    public List<ITask> allTasks() {
        return mTaskStorge.readAllTasks();
    }

    public void addOnTaskProgressListener(OnTaskProgressListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public boolean removeOnTaskProgressListener(OnTaskProgressListener listener) {
        return mListeners.remove(listener);
    }

    public TaskProgressListener createTaskProgressListener(OnTaskProgressListener listener) {
        return new TaskProgressListener(listener);
    }

    private class TaskProgressListener implements OnTaskProgressListener {
        private OnTaskProgressListener listener;

        public TaskProgressListener(OnTaskProgressListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void onTaskWait(ITask task) {
            task.setTaskStatus(TaskStatus.WAIT);
            if (listener != null) {
                listener.onTaskWait(task);
            }

            for (OnTaskProgressListener l : mListeners) {
                l.onTaskWait(task);
            }
        }

        @Override
        public void onTaskStart(ITask task) {
            task.setTaskStatus(TaskStatus.RUNNING);
            if (listener != null) {
                listener.onTaskStart(task);
            }

            for (OnTaskProgressListener l : mListeners) {
                l.onTaskStart(task);
            }
        }

        @Override
        public void onTaskStop(ITask task, boolean success, String message) {
            // Each stop stamps the current time into gmtCreate, so the field holds the latest stop
            // time rather than the creation time.
            task.setGmtCreate(System.currentTimeMillis());
            task.setTaskStatus(TaskStatus.STOP);

            // A failure that was not cancelled keeps the task stored; success or cancellation
            // removes it.
            if (!success && !task.isCancel()) {
                // 判断当前网络状态
                if (mContext != null &&
                        NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                    // Online failures use up an attempt. With maxRetryCount 3, the first and
                    // second failures keep the task (counts 1 and 2), and the third reaches 3, so
                    // it is cancelled and removed. Nothing here resubmits it; a kept task runs
                    // again only when startWaitTask or executeTask is called.
                    int retryCount = task.getRetryCount() + 1;
                    task.setRetryCount(retryCount);
                    if (retryCount < task.maxRetryCount()) {
                        mTaskStorge.updateTask(task);
                    } else {
                        task.cancel();
                        mTaskStorge.removeTask(task);

                    }
                } else {
                    // An offline failure, or one with no context set, keeps the task without
                    // counting an attempt.
                    mTaskStorge.updateTask(task);
                }
            } else {
                mTaskStorge.removeTask(task);
            }

            // Listeners are told after storage is updated, so they see the final retry count and
            // whether the task was cancelled.
            if (listener != null) {
                listener.onTaskStop(task, success, message);
            }

            for (OnTaskProgressListener l : mListeners) {
                l.onTaskStop(task, success, message);
            }
        }

        @Override
        public void onTaskProgress(ITask task, int index, String message) {
            task.setTaskStatus(TaskStatus.RUNNING);
            // Every progress step rewrites the whole stored list to preferences.
            mTaskStorge.updateTask(task);

            if (listener != null) {
                listener.onTaskProgress(task, index, message);
            }

            for (OnTaskProgressListener l : mListeners) {
                l.onTaskProgress(task, index, message);
            }
        }

    }
}
