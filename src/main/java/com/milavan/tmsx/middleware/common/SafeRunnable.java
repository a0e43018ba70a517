/*
 * Runnable whose run calls safeRun and silently discards any Throwable, errors included.
 */
package com.milavan.tmsx.middleware.common;

public abstract class SafeRunnable implements Runnable {
    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable ignored) {}
    }

    protected abstract void safeRun();
}
