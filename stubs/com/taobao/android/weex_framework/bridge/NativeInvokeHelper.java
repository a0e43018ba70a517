// Stand-in for the Weex 2 framework SDK helper that turns JS function arguments into native callbacks.
package com.taobao.android.weex_framework.bridge;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

public class NativeInvokeHelper {

    private final MUSDKInstance mInstance;

    public NativeInvokeHelper(MUSDKInstance instance) {
        mInstance = instance;
    }

    public MUSCallback createCallback(MUSValue function) {
        if (function == null || !function.isFunction()) {
            return null;
        }
        return new SimpleMUSCallback(mInstance, function.getFunctionId(), mInstance.getExecuteContext());
    }
}
