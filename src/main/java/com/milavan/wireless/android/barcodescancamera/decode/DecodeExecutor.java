/*
 * Process-wide singleton, created lazily through the holder class, that runs work on two threads.
 * Decode tasks go to one background HandlerThread named decode_thread and run one at a time in
 * posting order. runOnMainThread posts to the main looper. destroy only clears the pending tasks
 * and does not quit the thread, so the instance can still be used afterwards.
 */
package com.milavan.wireless.android.barcodescancamera.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class DecodeExecutor {

    /**
     * Started in the constructor; nothing here ever quits it, so it lives as long as the process.
     */
    private HandlerThread decodeThread = new HandlerThread("decode_thread");
    private Handler decodeHandler;
    private Handler mainThreadHandler;

    private DecodeExecutor() {
        // The thread must be started before getLooper, which blocks until the thread has prepared
        // its looper.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The JVM initialises the Holder class on first access, which builds exactly one instance even
     * when several threads call this at once.
     */
    public static DecodeExecutor getInstance() {
        return Holder.instance;
    }

    public void runDecode(Runnable runnable) {
        if (null != decodeHandler) {
            decodeHandler.post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        if (null != mainThreadHandler) {
            mainThreadHandler.post(runnable);
        }
    }

    /**
     * Passing null drops every pending message and runnable on each handler. A task already
     * running on decode_thread is not interrupted.
     */
    public void destroy() {
        if (null != decodeHandler) {
            decodeHandler.removeCallbacksAndMessages(null);
        }
        if (null != mainThreadHandler) {
            mainThreadHandler.removeCallbacksAndMessages(null);
        }
    }

    private static class Holder {
        private static final DecodeExecutor instance = new DecodeExecutor();
    }

}
