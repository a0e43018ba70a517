/*
 * Single process-wide Handler bound to the main looper. The nested holder class defers creating it
 * until instance() is first called, and class initialization makes that creation happen once.
 */
package com.milavan.android.impaas.util;

import android.os.Handler;
import android.os.Looper;

public class MainLooperHandler extends Handler{
    public static MainLooperHandler instance(){
        return HandlerInstanceHolder.instance;
    }
    protected MainLooperHandler(Looper looper) {
        super(looper);
    }

    private static class HandlerInstanceHolder{
        static MainLooperHandler instance = new MainLooperHandler(Looper.getMainLooper());
    }
}
