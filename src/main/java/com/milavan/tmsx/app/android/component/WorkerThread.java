/*
 * Supplies one app-wide background thread with a message queue. The singleton starts a
 * HandlerThread and binds a Handler to its Looper. Both postRunnable overloads enqueue on that
 * handler, so tasks run one at a time in queue order, and delayed ones run once they are due.
 */
package com.milavan.tmsx.app.android.component;

import android.os.Handler;
import android.os.HandlerThread;

import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * worker thread
 */

public class WorkerThread {
    private static final String TAG = "WorkerThread";

    private HandlerThread mWorkerThread = null;
    private Handler mWorkerHandler = null;

    /**
     * The holder class loads on the first getInstance call, so the thread starts only then, and
     * class initialization guarantees a single creation.
     */
    private static final class SingletonHolder {
        private static WorkerThread instance = new WorkerThread();
    }

    public static WorkerThread getInstance() {
        return SingletonHolder.instance;
    }

    private WorkerThread() {
        mWorkerThread = new HandlerThread("WorkerThread");
        mWorkerThread.start();

        // getLooper waits until the started thread has prepared its looper, so start must come
        // first.
        mWorkerHandler = new Handler(mWorkerThread.getLooper());

        LogUtil.i(TAG, "WorkerThread create, tid: " + mWorkerThread.getId());
    }

    public void postRunnable(Runnable runnable) {
        mWorkerHandler.post(runnable);
    }

    public void postRunnable(Runnable runnable, long delay) {
        mWorkerHandler.postDelayed(runnable, delay);
    }
}
