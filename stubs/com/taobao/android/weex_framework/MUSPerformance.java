// Stand-in for the Weex 2 framework SDK per-instance timing record.
package com.taobao.android.weex_framework;

import android.util.SparseArray;

public class MUSPerformance {

    private final SparseArray<Double> mValues = new SparseArray<>();

    public synchronized void addPerformance(int type, double value) {
        mValues.put(type, value);
    }

    public synchronized double getPerformance(int type) {
        Double value = mValues.get(type);
        return value == null ? -1 : value;
    }
}
