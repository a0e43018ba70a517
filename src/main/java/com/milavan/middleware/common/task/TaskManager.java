/*
 * Runs persisted tasks on a two-thread pool and stores them in TaskStorage, so pending work can be
 * resubmitted with startWaitTask. executeTask replaces any stored task with the same id, stores
 * the new one, attaches a TaskProgressListener and submits it. That listener updates status and
 * storage on start, progress and stop, then forwards each callback to the per-call listener and to
 * every global listener. Retries are capped by MAX_RETRY_TIME rather than by each task's
 * maxRetryCount, and setContext must be called for failures to count against that cap.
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
public class TaskManager {
    /**
     * Applies to every task: with a value of 3, the third online failure cancels and removes the
     * task.
     */
    public static final int MAX_RETRY_TIME = 3;
    /**
     * Two workers, so up to two tasks can run at once and they may finish in any order.
     */
    private static final int MAX_THREAD_COUNT = 2;

    private static TaskManager mInstance = null;

    private ExecutorService mExecutorService;

    private List<OnTaskProgressListener> mListeners = new CopyOnWriteArrayList<>();

    private TaskStorage mTaskStorge;

    /**
     * Checked only when a task fails; while it is null, failures never consume retries.
     */
    private Context mContext;

    private TaskManager() {
        mExecutorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);
        mTaskStorge = new TaskStorage();
    }

    public static synchronized TaskManager instance() {
        if (mInstance == null) {
            mInstance = new TaskManager();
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
        List<ITask> waits = mTaskStorge.readAllTasks();
        for (ITask task : waits) {
            // Results are ignored: a task not in STOP is skipped silently, and no attempt is
            // counted for it.
            executeTask(task);
        }
    }

    public void executeTask(ITask task) {
        executeTask(task, null);
    }

    public void executeTask(ITask task, OnTaskProgressListener listener) {
        // Only STOP tasks are accepted, so a queued or running task is never submitted a second
        // time.
        if (TaskStatus.STOP != task.getTaskStatus()) {
            return;
        }

        // delete same task
        ITask sameTask = null;
        // The constructor is private, so instance() returns this object. Tasks match by id but not
        // by identity, and only the first match is cancelled and removed.
        List<ITask> allTasks = instance().allTasks();
        for (ITask tmp : allTasks) {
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
        mTaskStorge.addTask(task);
        // Unlike in the background manager, the task is stored before its listener is attached.
        task.setOnTaskProgressListener(createTaskProgressListener(listener));

        // No wait callback is sent, and onTaskWait below does nothing, so listeners never see the
        // WAIT state. Set before submit, so it cannot overwrite what the worker reports.
        task.setTaskStatus(TaskStatus.WAIT);

        // execute new task
        mExecutorService.submit(task);
    }

    public void saveTasks() {
        mTaskStorge.saveTasks();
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
            // Status becomes STOP first, so the task can be passed to executeTask again, for
            // example by startWaitTask.
            task.setTaskStatus(TaskStatus.STOP);
            // A failure that was not cancelled stays stored; success or cancellation removes the
            // task from storage.
            if (!success && !task.isCancel()) {
                // 判断当前网络状态
                if (mContext != null &&
                        NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                    // An online failure counts an attempt. Counts 1 and 2 keep the task for a
                    // later run, and count 3 reaches MAX_RETRY_TIME, so the task is cancelled and
                    // removed. Nothing here resubmits it.
                    int retryCount = task.getRetryCount() + 1;
                    task.setRetryCount(retryCount);
                    if (retryCount < MAX_RETRY_TIME) {
                        mTaskStorge.updateTask(task);
                    } else {
                        task.cancel();
                        mTaskStorge.removeTask(task);

                    }
                } else {
                    // When offline or without a context, the task is kept and no attempt is
                    // counted.
                    mTaskStorge.updateTask(task);
                }
            } else {
                mTaskStorge.removeTask(task);
            }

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
            // Each progress step marks the task RUNNING and saves storage before notifying
            // listeners.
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
