// Stand-in for the Weex 1 SDK callback through which a native method answers a JS call.
package com.taobao.weex.bridge;

public interface JSCallback {

    /** Answers once; the callback is released afterwards. */
    void invoke(Object data);

    /** Answers and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}
