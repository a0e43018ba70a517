// Stand-in for the Weex 2 framework SDK per-instance monitor: timings by phase, detail times and dimensions.
package com.taobao.android.weex_framework.monitor;

import android.os.SystemClock;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstanceConfig;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.Map;

public class MUSMonitor {

    /** Values recorded under one key. */
    public static class Count {
        private double last;
        private double sum;
        private int n;

        void add(double value) {
            last = value;
            sum += value;
            n++;
        }

        public double last() {
            return last;
        }

        public double avg() {
            return n == 0 ? 0 : sum / n;
        }
    }

    private final MUSDKInstance mInstance;
    private final Map<String, Long> mStarts = new HashMap<>();
    private final Map<Integer, Map<String, Count>> mSummaries = new HashMap<>();
    private final Map<String, Count> mDetail = new HashMap<>();
    private final Map<String, String> mDims = new HashMap<>();
    private MUSInstanceConfig.MUSRenderType mRenderType;

    public MUSMonitor(MUSDKInstance instance) {
        mInstance = instance;
    }

    public void setMusRenderType(MUSInstanceConfig.MUSRenderType renderType) {
        mRenderType = renderType;
    }

    public synchronized void start(int phase, String key) {
        mStarts.put(phase + ":" + key, SystemClock.uptimeMillis());
    }

    public synchronized void end(int phase, String key) {
        Long start = mStarts.remove(phase + ":" + key);
        commitTime(phase, key, start == null ? 0 : SystemClock.uptimeMillis() - start);
    }

    /** Ends a timing at an absolute time (milliseconds on the same clock as System.currentTimeMillis). */
    public synchronized void endWithTimestamp(int phase, String key, long timestamp) {
        commitTime(phase, key, Math.max(0, System.currentTimeMillis() - timestamp));
    }

    public synchronized void commitTime(int phase, String key, long duration) {
        Map<String, Count> summary = summary(phase);
        Count count = summary.get(key);
        if (count == null) {
            count = new Count();
            summary.put(key, count);
        }
        count.add(duration);
    }

    public synchronized void setDetailTime(String key, long duration) {
        Count count = mDetail.get(key);
        if (count == null) {
            count = new Count();
            mDetail.put(key, count);
        }
        count.add(duration);
    }

    public synchronized void setDetailDims(String key, String value) {
        mDims.put(key, value);
    }

    public synchronized String getDim(String key) {
        return mDims.get(key);
    }

    public synchronized Map<String, Count> getDetailSummary() {
        return new HashMap<>(mDetail);
    }

    public synchronized Map<String, Count> getRenderSummary() {
        return new HashMap<>(summary(1));
    }

    private Map<String, Count> summary(int phase) {
        Map<String, Count> summary = mSummaries.get(phase);
        if (summary == null) {
            summary = new HashMap<>();
            mSummaries.put(phase, summary);
        }
        return summary;
    }

    /** Writes the collected values to the log. */
    public synchronized void report() {
        MUSLog.i("MUSMonitor", "instance " + mInstance.getInstanceId() + " " + mRenderType
                + " dims=" + mDims + " detail=" + mDetail.keySet() + " phases=" + mSummaries.keySet());
    }

    public static void reportModuleInvoke(String module, String method, String bundleUrl) {
        MUSLog.d("module invoke " + module + "." + method + " from " + bundleUrl);
    }
}
