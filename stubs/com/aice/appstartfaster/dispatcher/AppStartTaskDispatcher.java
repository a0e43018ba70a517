// Stand-in for the appstartfaster library: runs start-up tasks in dependency order (main-thread ones on the caller, the rest in the background) and awaits them.
package com.aice.appstartfaster.dispatcher;

import android.util.Log;

import com.aice.appstartfaster.task.AppStartTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AppStartTaskDispatcher {
    private static final String TAG = "AppStartTaskDispatcher";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final List<AppStartTask> tasks = new ArrayList<>();
    private final Map<Class<? extends AppStartTask>, CountDownLatch> finished = new HashMap<>();
    private CountDownLatch backgroundDone = new CountDownLatch(0);
    private boolean showLog;
    private long allTaskWaitTimeOut = 10000;

    public static AppStartTaskDispatcher create() {
        return new AppStartTaskDispatcher();
    }

    public AppStartTaskDispatcher setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public AppStartTaskDispatcher setAllTaskWaitTimeOut(long timeOutMillis) {
        this.allTaskWaitTimeOut = timeOutMillis;
        return this;
    }

    public AppStartTaskDispatcher addAppStartTask(AppStartTask task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    /**
     * Runs every task once its dependencies have finished: main-thread tasks here, in order, the
     * others on background threads. Returns when the main-thread tasks are done.
     */
    public AppStartTaskDispatcher start() {
        List<AppStartTask> sorted = sort();
        int background = 0;
        for (AppStartTask task : sorted) {
            finished.put(task.getClass(), new CountDownLatch(1));
            if (!task.isRunOnMainThread()) {
                background++;
            }
        }
        backgroundDone = new CountDownLatch(background);
        for (final AppStartTask task : sorted) {
            if (task.isRunOnMainThread()) {
                runTask(task);
            } else {
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runTask(task);
                        } finally {
                            backgroundDone.countDown();
                        }
                    }
                });
            }
        }
        return this;
    }

    /** Waits for the background tasks, at most the wait time-out. */
    public void await() {
        try {
            if (!backgroundDone.await(allTaskWaitTimeOut, TimeUnit.MILLISECONDS)) {
                log("tasks still running after " + allTaskWaitTimeOut + " ms");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void runTask(AppStartTask task) {
        List<Class<? extends AppStartTask>> depends = task.getDependsTaskList();
        if (depends != null) {
            for (Class<? extends AppStartTask> depend : depends) {
                CountDownLatch latch = finished.get(depend);
                if (latch != null) {
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        long start = System.currentTimeMillis();
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.e(TAG, task.getClass().getSimpleName() + " failed", e);
        } finally {
            finished.get(task.getClass()).countDown();
            log(task.getClass().getSimpleName() + " done in " + (System.currentTimeMillis() - start) + " ms on "
                    + Thread.currentThread().getName());
        }
    }

    /** Orders the tasks so each comes after the added tasks it depends on, keeping the added order otherwise. */
    private List<AppStartTask> sort() {
        Map<Class<? extends AppStartTask>, AppStartTask> byClass = new HashMap<>();
        for (AppStartTask task : tasks) {
            byClass.put(task.getClass(), task);
        }
        List<AppStartTask> sorted = new ArrayList<>();
        Set<AppStartTask> visiting = new HashSet<>();
        for (AppStartTask task : tasks) {
            visit(task, byClass, visiting, sorted);
        }
        return sorted;
    }

    private void visit(AppStartTask task, Map<Class<? extends AppStartTask>, AppStartTask> byClass,
            Set<AppStartTask> visiting, List<AppStartTask> sorted) {
        if (sorted.contains(task)) {
            return;
        }
        if (!visiting.add(task)) {
            throw new IllegalStateException("start-up tasks depend on each other: " + task.getClass().getName());
        }
        List<Class<? extends AppStartTask>> depends = task.getDependsTaskList();
        if (depends != null) {
            for (Class<? extends AppStartTask> depend : depends) {
                AppStartTask dependTask = byClass.get(depend);
                if (dependTask != null) {
                    visit(dependTask, byClass, visiting, sorted);
                }
            }
        }
        visiting.remove(task);
        sorted.add(task);
    }

    private void log(String text) {
        if (showLog) {
            Log.i(TAG, text);
        }
    }
}
