// Stand-in for the Weex 2 framework SDK runnable whose exceptions are logged instead of thrown.
package com.taobao.android.weex_framework.util;

public abstract class RunnableEx implements Runnable {

    public abstract void safeRun() throws Exception;

    @Override
    public void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            MUSLog.e("RunnableEx", e);
        }
    }
}
