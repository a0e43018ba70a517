// Stand-in for the Weex 2 framework SDK listener of gesture consumption changes.
package com.taobao.android.weex_framework.ui;

public interface GestureStateListener {

    void onGestureStateChanged(boolean consumedByPage);
}
