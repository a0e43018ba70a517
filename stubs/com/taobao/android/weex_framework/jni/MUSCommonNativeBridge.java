// Stand-in for the Weex 2 framework SDK loader of the engine's native library; this host has none.
package com.taobao.android.weex_framework.jni;

public class MUSCommonNativeBridge {

    /** Returns whether the native engine library is loaded: never in this host. */
    public static boolean loadSo() {
        return false;
    }
}
