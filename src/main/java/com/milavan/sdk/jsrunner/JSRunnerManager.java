/*
 * One lock guards mRunner and the queue: asyncSendEvent either queues under the lock or takes the
 * runner and sends outside it, and init flushes the queue after setting the runner.
 */
package com.milavan.sdk.jsrunner;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands events to the background JS runner. Events sent before init are kept and delivered, in
 * order, once a runner is set.
 */
public class JSRunnerManager {

    public interface ResultCallback {
        void onResult(String result);
    }

    private static final JSRunnerManager sInstance = new JSRunnerManager();

    private IJSRunner mRunner;
    /**
     * Each pending entry is {event, data, callback}, read back by position in init.
     */
    private final List<Object[]> mPending = new ArrayList<>();

    public static JSRunnerManager getInstance() {
        return sInstance;
    }

    public synchronized boolean isInited() {
        return mRunner != null;
    }

    public void init(Application application, IJSRunner runner) {
        List<Object[]> pending;
        synchronized (this) {
            // A second init or a null runner is ignored, so the first runner stays.
            if (mRunner != null || runner == null) {
                return;
            }
            runner.init(application);
            mRunner = runner;
            // The queue is copied and cleared under the lock and sent after release, so a runner
            // calling back into this manager cannot deadlock.
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Object[] e : pending) {
            runner.sendEvent((String) e[0], (JSONObject) e[1], (ResultCallback) e[2]);
        }
    }

    public void asyncSendEvent(String event, JSONObject data, ResultCallback callback) {
        IJSRunner runner;
        synchronized (this) {
            runner = mRunner;
            if (runner == null) {
                mPending.add(new Object[]{event, data, callback});
                return;
            }
        }
        runner.sendEvent(event, data, callback);
    }
}
