// Stand-in for the framework aspect registry: advices by method signature, run by the hooked framework methods.
package com.alipay.mobile.aspect;

import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FrameworkPointCutManager {

    private static final FrameworkPointCutManager sInstance = new FrameworkPointCutManager();

    private final Map<String, List<Advice>> mAdvices = new LinkedHashMap<>();

    public static FrameworkPointCutManager getInstance() {
        return sInstance;
    }

    public synchronized void registerPointCutAdvice(String methodSignature, Advice advice) {
        List<Advice> advices = mAdvices.get(methodSignature);
        if (advices == null) {
            advices = new ArrayList<>();
            mAdvices.put(methodSignature, advices);
        }
        advices.add(advice);
    }

    public synchronized List<Advice> getAdvices(String methodSignature) {
        List<Advice> advices = mAdvices.get(methodSignature);
        return advices == null ? new ArrayList<Advice>() : new ArrayList<>(advices);
    }

    public void onExecutionBefore(String methodSignature, Object target, Object[] params) {
        for (Advice advice : getAdvices(methodSignature)) {
            advice.onExecutionBefore(methodSignature, target, params);
        }
    }

    /** The first advice that takes over the method, or null when the method runs itself. */
    public Pair<Boolean, Object> onExecutionAround(String methodSignature, Object target, Object[] params) {
        for (Advice advice : getAdvices(methodSignature)) {
            Pair<Boolean, Object> result = advice.onExecutionAround(methodSignature, target, params);
            if (result != null && Boolean.TRUE.equals(result.first)) {
                return result;
            }
        }
        return null;
    }

    public void onExecutionAfter(String methodSignature, Object target, Object[] params) {
        for (Advice advice : getAdvices(methodSignature)) {
            advice.onExecutionAfter(methodSignature, target, params);
        }
    }
}
