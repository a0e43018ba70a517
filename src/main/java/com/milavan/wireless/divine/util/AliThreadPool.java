/*
 * Runs submitted tasks one at a time, in submission order, on one shared background thread that is
 * never shut down here.
 */
package com.milavan.wireless.divine.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The diagnose SDK's background worker.
 */
public class AliThreadPool {

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static void runInBackground(Runnable runnable) {
        POOL.execute(runnable);
    }
}
