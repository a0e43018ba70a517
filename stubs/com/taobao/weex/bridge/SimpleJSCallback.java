// Stand-in for the Weex 1 SDK callback the engine hands to a module method; keeps what it is given.
package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleJSCallback implements JSCallback {

    private final String mInstanceId;
    private final String mCallbackId;
    private final List<Object> mResults = new ArrayList<>();
    private boolean mInvoked;

    public SimpleJSCallback(String instanceId, String callbackId) {
        mInstanceId = instanceId;
        mCallbackId = callbackId;
    }

    @Override
    public synchronized void invoke(Object data) {
        if (mInvoked) {
            return;
        }
        // This stub only records the data for getResults, unlike Weex's SimpleJSCallback, which
        // sends it to the page's JS through the bridge.
        mResults.add(data);
        mInvoked = true;
    }

    @Override
    public synchronized void invokeAndKeepAlive(Object data) {
        if (mInvoked) {
            return;
        }
        mResults.add(data);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    /** What the native side answered, in order. */
    public synchronized List<Object> getResults() {
        return Collections.unmodifiableList(new ArrayList<>(mResults));
    }

    /** True once invoke() released the callback. */
    public synchronized boolean isReleased() {
        return mInvoked;
    }
}
