// Stand-in for the framework aspect advice run around a hooked method.
package com.alipay.mobile.aspect;

import android.util.Pair;

public interface Advice {

    void onCallBefore(String methodSignature, Object target, Object[] params);

    Pair<Boolean, Object> onCallAround(String methodSignature, Object target, Object[] params);

    void onCallAfter(String methodSignature, Object target, Object[] params);

    void onExecutionBefore(String methodSignature, Object target, Object[] params);

    /** A pair whose first is true replaces the method's own run, with second as its result. */
    Pair<Boolean, Object> onExecutionAround(String methodSignature, Object target, Object[] params);

    void onExecutionAfter(String methodSignature, Object target, Object[] params);
}
