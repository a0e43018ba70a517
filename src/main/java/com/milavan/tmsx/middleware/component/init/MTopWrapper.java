/*
 * Keeps one instance created by initialize, which is synchronized so concurrent calls create only
 * one. getInstance returns null until initialize has run, and getMtop ignores the stored fields.
 */
package com.milavan.tmsx.middleware.component.init;

import android.app.Application;

import com.milavan.middleware.mtop.AppMtopManager;

import mtopsdk.mtop.intf.Mtop;

/**
 * 仅作转发，实际使用 AppMtopManager
 */
@Deprecated
public class MTopWrapper {
    private static MTopWrapper mInstance;
    private Mtop mMtop;
    private Application mApp;

    public synchronized static void initialize(Application application) {
        if (mInstance == null) {
            mInstance = new MTopWrapper(application);
        }
    }

    public static MTopWrapper getInstance() {
        return mInstance;
    }

    private MTopWrapper(Application application) {
        this.mApp = application;
    }

    public Mtop getMtop() {
        return AppMtopManager.getMTop();
    }
}
