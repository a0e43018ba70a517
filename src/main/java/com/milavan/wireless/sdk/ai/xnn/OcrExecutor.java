/*
 * Runs recognition tasks on one shared worker with a one-slot queue, so extra frames are dropped
 * instead of piling up. open must come before execute, and after close a later open builds a fresh
 * pool.
 */
package com.milavan.wireless.sdk.ai.xnn;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One worker with room for one waiting task: recognition never piles up camera frames.
 */
class OcrExecutor {

    private static ThreadPoolExecutor sExecutor;

    static synchronized void open() {
        if (sExecutor == null || sExecutor.isShutdown()) {
            // One core and one maximum thread with a queue of capacity 1: while one task runs and
            // one waits, a third submission is rejected.
            sExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1));
        }
    }

    static synchronized boolean isFull() {
        // True when no pool exists, or when a task is running and the single queue slot is taken,
        // which is the point at which execute would drop a task.
        return sExecutor == null || sExecutor.getActiveCount() > 0 && sExecutor.getQueue().remainingCapacity() == 0;
    }

    /** Dropped when closed or full. */
    static synchronized void execute(Runnable task) {
        if (sExecutor == null || sExecutor.isShutdown()) {
            return;
        }
        try {
            sExecutor.execute(task);
        } catch (RuntimeException ignored) {
        }
    }

    /** Lets queued tasks finish, then stops. */
    static synchronized void close() {
        if (sExecutor != null) {
            sExecutor.shutdown();
        }
    }
}
