// Stand-in for the Weex 2 framework SDK callback into a page's JS function.
package com.taobao.android.weex_framework.bridge;

public interface MUSCallback {

    void invoke(Object... args);

    void invokeAndKeepAlive(Object... args);
}
