// Stand-in for the Weex 2 framework SDK callback bound to one JS function id of an instance.
package com.taobao.android.weex_framework.bridge;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.util.MUSUtils;

public class SimpleMUSCallback implements MUSCallback {

    private final MUSDKInstance mInstance;
    private final int mFunctionId;
    private final Object mExecuteContext;

    public SimpleMUSCallback(MUSDKInstance instance, int functionId, Object executeContext) {
        mInstance = instance;
        mFunctionId = functionId;
        mExecuteContext = executeContext;
    }

    public int getFunctionId() {
        return mFunctionId;
    }

    public Object getExecuteContext() {
        return mExecuteContext;
    }

    @Override
    public void invoke(Object... args) {
        mInstance.invokeCallback(mFunctionId, toValues(args), false);
    }

    @Override
    public void invokeAndKeepAlive(Object... args) {
        mInstance.invokeCallback(mFunctionId, toValues(args), true);
    }

    private static MUSValue[] toValues(Object[] args) {
        MUSValue[] values = new MUSValue[args == null ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = MUSUtils.castToMUSValue(args[i]);
        }
        return values;
    }
}
